/*
 * Flips one game's speed-up flag when its row switch is clicked and shows the matching on or off
 * image.
 */
package com.alnoVo.View;

import android.view.View;

import com.alnoVo.oozhushou.R;

class GameSpeedSwitchClickListener implements View.OnClickListener {
	final GameSpeedAdapter adapter;
	final String prefKey;
	final GameSpeedViewHolder holder;

	GameSpeedSwitchClickListener(GameSpeedAdapter adapter, String prefKey, GameSpeedViewHolder holder) {
		this.adapter = adapter;
		this.prefKey = prefKey;
		this.holder = holder;
	}
	@Override
	public void onClick(View paramAnonymousView) {
		// Reads the current value with the same false default the adapter uses, so the stored
		// value and the drawn image agree.
		boolean isOpen = adapter.activity.preferences.getBoolean(prefKey, false);
		adapter.activity.preferences.edit().putBoolean(prefKey, !isOpen).commit();// 更改这个key值里的含包名的Boolean值
		// Branches on the old value: false was just stored as true, so the "on" image is shown.
		if (!isOpen) {
			holder.switchImage
					.setImageResource(R.drawable.icon_switch_on);
		} else {
			holder.switchImage
					.setImageResource(R.drawable.icon_switch_off);
		}
	}
}
