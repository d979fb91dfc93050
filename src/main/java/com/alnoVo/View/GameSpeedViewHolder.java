/*
 * Holds one game speed row's views so a recycled row can be rebound without calling findViewById
 * again.
 */
package com.alnoVo.View;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GameSpeedViewHolder {
	public ImageView icon, switchImage;
	public TextView nameText;
	public RelativeLayout switchLayout;
	
	final GameSpeedActivity activity;
	GameSpeedViewHolder(GameSpeedActivity activity) {
		this.activity = activity;
	}
}
