/*
 * Shows each message's obj, cast to String, as a long toast using the context that DanMuSender
 * stored last.
 */
package com.alnoVo.DanMuKu.Network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {

	ToastHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(DanMuSender.context, (String) msg.obj,  Toast.LENGTH_LONG).show();
		super.handleMessage(msg);
	}

}
