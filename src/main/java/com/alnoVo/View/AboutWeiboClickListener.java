/*
 * A click listener that passes a URL from the string resources to AboutActivity.openUrl.
 */
package com.alnoVo.View;

import android.view.View;

import com.alnoVo.oozhushou.R;

/**
 * Opens the weibo page URL held in R.string.about_weibo_http.
 */
class AboutWeiboClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutWeiboClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The string is read at click time, so the value for the current configuration is used.
		activity.openUrl(activity.getResources().getString(R.string.about_weibo_http));
	}
}
