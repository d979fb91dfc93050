/*
 * Closes the history plugin screen when the back control is clicked.
 */
package com.alnoVo.View;

import android.view.View;

class HistoryPluginBackListener implements View.OnClickListener {
	final HistoryPluginActivity activity;
	HistoryPluginBackListener(HistoryPluginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramAnonymousView) {
		activity.finish();
	}
}
