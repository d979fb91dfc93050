package com.alnoVo.DialogView;

import android.app.Dialog;
import android.view.View;

/**
 * Ok wrapper for the titled confirm dialog. It dismisses first, then calls the callback only when
 * one was given.
 */
final class ConfirmOkListener implements android.view.View.OnClickListener {
	final Dialog dialog;
	final View.OnClickListener listener;

	ConfirmOkListener(Dialog dialog, View.OnClickListener okOnClickListener) {
		this.dialog = dialog;
		this.listener = okOnClickListener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}

}
