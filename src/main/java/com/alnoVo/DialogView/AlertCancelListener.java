/*
 * Click listener that dismisses its dialog first and then forwards the same view to an optional
 * listener; with a null listener it only dismisses.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.view.View;

final class AlertCancelListener implements View.OnClickListener {
	final Dialog dialog;
	final View.OnClickListener listener;

	AlertCancelListener(Dialog dialog, View.OnClickListener cancelOnClickListener) {
		this.dialog = dialog;
		listener = cancelOnClickListener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (listener != null)
			listener.onClick(v);

	}

}
