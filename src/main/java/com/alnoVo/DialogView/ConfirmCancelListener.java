package com.alnoVo.DialogView;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel wrapper for the titled confirm dialog. It dismisses first, and a null callback just
 * closes the dialog.
 */
final class ConfirmCancelListener implements View.OnClickListener {
	final Dialog dialog;
	final View.OnClickListener listener;

	ConfirmCancelListener(Dialog dialog, View.OnClickListener cancelOnClickListener) {
		this.dialog = dialog;
		this.listener = cancelOnClickListener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (listener != null)
			listener.onClick(v);

	}

}
