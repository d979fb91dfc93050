/*
 * Opens a detail screen for a tapped installed row. The list shows installed plugins first and
 * cached tools after them, so the position chooses which static list to read from. Plugin rows go
 * to AssistDetailActivity with their GameInfo bytes. Tool rows go to ToolDetailActivity with their
 * AppInfo bytes and two flags.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alnoVo.model.InstalledTool;
import com.alnoVo.model.CompanionUpdateInfo;
import com.zalraRel.proto.AppInfo;

class InstalledItemClickListener implements AdapterView.OnItemClickListener {
	
	final InstalledActivity activity;
	InstalledItemClickListener(InstalledActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		if (InstalledActivity.installedList != null) {
			// Rows below installedList.size() are plugins.
			if (position < InstalledActivity.installedList.size()) {
				Bundle bundle = new Bundle();
				bundle.putByteArray(
						"message",
						((CompanionUpdateInfo) InstalledActivity.installedList
								.get(position)).getGameInfo().toByteArray());// 传递
																		// 应用信息
				Intent intent = new Intent(activity,
						AssistDetailActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {
				// Moves the index into cachedList. Example: with sectionCounts[0] = 3, tapped
				// position 5 becomes cachedList index 2.
				position -= InstalledActivity.sectionCounts[0];
				// A row that maps outside cachedList, such as a section header, does nothing.
				if (position < InstalledActivity.cachedList.size()
						&& position >= 0) {
					AppInfo appEntry = ((InstalledTool) InstalledActivity.cachedList
							.get(position)).getAppInfo();
					Bundle bundle = new Bundle();
					bundle.putByteArray("message", appEntry.toByteArray());
					// In ToolDetailActivity, "installed" hides the download button and
					// "fromInstalledList" shows the bottom bar.
					bundle.putBoolean("installed", true);
					bundle.putBoolean("fromInstalledList", true);
					Intent intent = new Intent(activity.context,
							ToolDetailActivity.class);
					intent.putExtras(bundle);
					activity.context.startActivity(intent);
				}
			}
		}
	}
}
