/*
 * Opens the about screen's home page link: each click passes the about_home_http string resource
 * to the activity's openUrl.
 */
package com.alnoVo.View;

import android.view.View;

import com.alnoVo.oozhushou.R;

class AboutClickListener implements View.OnClickListener {
	final AboutActivity activity;
	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramAnonymousView) {
		activity.openUrl(activity.getResources().getString(
				R.string.about_home_http));
	}
}
