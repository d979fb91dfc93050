/*
 * Feeds the game speed list with rows built from the installed apps that AppScanner collected,
 * each with an icon, a name and an on/off switch. The switch state lives in the activity's shared
 * preferences, under a key built from the package name, and defaults to off. A new row inflates
 * its views into a GameSpeedViewHolder kept as the view's tag. A recycled row reuses that holder
 * and rebinds the image, the listener, the icon and the name for its new position. Clicking the
 * switch flips the stored value and swaps the image.
 */
package com.alnoVo.View;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.gameupdate.AppScanner;
import com.alnoVo.model.InstalledApp;
import com.alnoVo.oozhushou.R;

import java.util.ArrayList;

class GameSpeedAdapter extends BaseAdapter {
	
	final GameSpeedActivity activity;
	/**
	 * Refers to the same list object as AppScanner.appList, so getCount always follows that list's
	 * current size.
	 */
	private ArrayList gameList = AppScanner.appList;
	
	public GameSpeedAdapter(GameSpeedActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return gameList.size(); 
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			GameSpeedViewHolder holder = new GameSpeedViewHolder(activity);
			view = View.inflate(activity.getApplicationContext(),
					R.layout.item_gamespeed, null);
			holder.icon = (ImageView) view
					.findViewById(R.id.gamespeed_listitem_game_Icon);
			holder.nameText = (TextView) (view
					.findViewById(R.id.gamespeed_listitem_game_Name));
			holder.switchLayout = (RelativeLayout) (view
					.findViewById(R.id.gamespeed_listitem_switch_lay));
			holder.switchImage = (ImageView) view
					.findViewById(R.id.gamespeed_listitem_switch);

			view.setTag(holder);

			// Example: package "com.example.game" gives the key "gamespeed_com.example.game", so
			// each app gets its own switch.
			String switchColumnKey = "gamespeed_"
					+ ((InstalledApp) gameList.get(position)).getPackageName();// 取得游戏列短的包名
			// A key that was never written reads as false, so new apps start with the switch off.
			if (!activity.preferences.getBoolean(switchColumnKey, false)) {// 判断是否在preferences里存在含包名的Boolean值
				holder.switchImage
						.setImageResource(R.drawable.icon_switch_off);
			} else
				holder.switchImage.setImageResource(R.drawable.icon_switch_on);
			// A new listener is attached on every bind, so the key it flips belongs to this
			// position and not to the row's earlier use.
			holder.switchImage
					.setOnClickListener(new GameSpeedSwitchClickListener(this, switchColumnKey,
							holder));
			holder.icon.setBackgroundDrawable(((InstalledApp) gameList
					.get(position)).getIcon());// 游戏图标
			holder.nameText.setText(((InstalledApp) gameList.get(position)).getName());// 游戏名字

		} else {
			// The holder was stored by setTag when this row was first inflated, so the
			// findViewById lookups are not repeated.
			GameSpeedViewHolder holder = (GameSpeedViewHolder) convertView
					.getTag();
			view = convertView;

			String switchColumnKey = "gamespeed_"
					+ ((InstalledApp) gameList.get(position)).getPackageName();

			if (!activity.preferences.getBoolean(switchColumnKey, false)) {
				holder.switchImage
						.setImageResource(R.drawable.icon_switch_off);
			} else
				holder.switchImage.setImageResource(R.drawable.icon_switch_on);
			// GameSpeedSwitchTagListener does the same toggle as GameSpeedSwitchClickListener in
			// the new-row branch.
			holder.switchImage
					.setOnClickListener(new GameSpeedSwitchTagListener(this, switchColumnKey,
							holder));

			holder.icon.setBackgroundDrawable(((InstalledApp) gameList
					.get(position)).getIcon());
			holder.nameText.setText(((InstalledApp) gameList.get(position)).getName());

		}

		return view;
	}

}
