package com.alnoVo.View;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnoVo.DialogView.DeletePluginWindowActivity;
import com.alnoVo.model.CompanionUpdateInfo;

/**
 * Only rows from installedList react. The plugin is handed over through the static
 * DeletePluginWindowActivity.plugin, set before the window starts. Returning true consumes the
 * long press, so no click follows it.
 */
class InstalledItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final InstalledActivity activity;
	InstalledItemLongClickListener(InstalledActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView paramAnonymousAdapterView,
			View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
		if ((InstalledActivity.installedList != null)
				&& (paramAnonymousInt < InstalledActivity.installedList.size())) {
			Intent localIntent = new Intent(activity,
					DeletePluginWindowActivity.class);
			DeletePluginWindowActivity.plugin = ((CompanionUpdateInfo) InstalledActivity.installedList
					.get(paramAnonymousInt)).getGameInfo();
			activity.startActivity(localIntent);
		}
		return true;
	}
}
