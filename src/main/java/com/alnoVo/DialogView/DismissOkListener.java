package com.alnoVo.DialogView;

import android.app.Dialog;
import android.view.View;

/**
 * Ok wrapper for the single-button alert. It is the only way to close that dialog, and a null
 * callback is skipped.
 */
final class DismissOkListener implements android.view.View.OnClickListener {
	final Dialog dialog;
	final View.OnClickListener listener;

	DismissOkListener(Dialog dialog, View.OnClickListener onClickListener) {
		this.dialog = dialog;
		this.listener = onClickListener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (listener != null)
			listener.onClick(v);
	}

}
