/*
 * Runs the speed switch's toggleSwitch each time the attached view is clicked.
 */
package com.alnoVo.View;

import android.view.View;

class GameSpeedRefreshListener implements View.OnClickListener {
	final GameSpeedActivity activity;
	GameSpeedRefreshListener(GameSpeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramAnonymousView) {
		activity.speedSwitch.toggleSwitch();
	}
}
