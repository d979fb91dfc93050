/*
 * Handles messages for the installed screen but does nothing with any of them.
 */
package com.alnoVo.View;

import android.os.Handler;
import android.os.Message;

class InstalledHandler extends Handler {
	final InstalledActivity activity;
	InstalledHandler(InstalledActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {}
}
