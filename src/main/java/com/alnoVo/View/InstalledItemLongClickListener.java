/*
 * Opens the delete dialog for an installed plugin on a long press. The chosen GameInfo is handed
 * to the dialog through its static plugin field.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnoVo.DialogView.DeletePluginWindowActivity;
import com.alnoVo.model.CompanionUpdateInfo;

class InstalledItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final InstalledActivity activity;
	InstalledItemLongClickListener(InstalledActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent,
			View view, int position, long id) {
		if ((InstalledActivity.installedList != null)
				&& (position < InstalledActivity.installedList.size())) {
			Intent intent = new Intent(activity,
					DeletePluginWindowActivity.class);
			// Set before startActivity, so the dialog finds it already set when it starts.
			DeletePluginWindowActivity.plugin = ((CompanionUpdateInfo) InstalledActivity.installedList
					.get(position)).getGameInfo();
			activity.startActivity(intent);
		}
		// Always consumes the long press, including on tool rows, so onItemClick does not also
		// fire.
		return true;
	}
}
