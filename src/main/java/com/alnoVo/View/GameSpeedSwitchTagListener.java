/*
 * Flips one game's stored speed flag on a click of its row switch, and updates the switch image to
 * match.
 */
package com.alnoVo.View;

import android.view.View;

import com.alnoVo.oozhushou.R;

class GameSpeedSwitchTagListener implements View.OnClickListener {
	
	final GameSpeedAdapter adapter;
	final String prefKey;
	final GameSpeedViewHolder holder;

	GameSpeedSwitchTagListener(GameSpeedAdapter adapter, String prefKey, GameSpeedViewHolder holder) {
		this.adapter = adapter;
		this.prefKey = prefKey;
		this.holder = holder;
	}
	@Override
	public void onClick(View paramAnonymousView) {
		// The value defaults to false when the key is missing, which matches the adapter's "off"
		// image.
		boolean bool = adapter.activity.preferences
				.getBoolean(prefKey, false);
		adapter.activity.preferences.edit()
				.putBoolean(prefKey, !bool).commit();
		// bool is the value before the flip, so the "on" image is shown when it was false.
		if (!bool) {
			holder.switchImage
					.setImageResource(R.drawable.icon_switch_on);
		} else {
			holder.switchImage
					.setImageResource(R.drawable.icon_switch_off);
		}
	}
}
