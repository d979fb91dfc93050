/*
 * Click listener that dismisses its dialog and then, if an ok listener was given, passes the
 * clicked view on to it.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.view.View;

final class AlertOkListener implements android.view.View.OnClickListener {
	final Dialog dialog;
	final View.OnClickListener listener;

	AlertOkListener(Dialog dialog, View.OnClickListener okOnClickListener) {
		this.dialog = dialog;
		listener = okOnClickListener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}

}
