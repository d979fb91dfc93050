/*
 * Closes the installed list screen when the back control is clicked.
 */
package com.alnoVo.View;

import android.view.View;

class InstalledBackListener implements View.OnClickListener {
	
	final InstalledActivity activity;
	InstalledBackListener(InstalledActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramAnonymousView) {
		activity.finish();
	}
}
