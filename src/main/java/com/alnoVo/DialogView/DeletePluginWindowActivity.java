/*
 * Confirmation dialog for removing the plugin held in the static field plugin, which must be set
 * before launch. ok deletes the plugin's file under the app_plugin path, updates the assistant
 * JSON, removes the database row, shows a toast and reports the uninstall. It then closes this
 * dialog, calls AssistDetailActivity.finishIfActive, refreshes the installed list when that screen
 * is active and broadcasts com.alnoVo.plugin_switch with plugin_switch set to true.
 */
package com.alnoVo.DialogView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.Utils.Utility;
import com.alnoVo.View.AssistDetailActivity;
import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.View.InstalledActivity;
import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.GameInfo;

import java.io.File;
import java.io.IOException;

public class DeletePluginWindowActivity extends BaseActivity {
	public static GameInfo plugin;
	private Context context;
	private Intent switchIntent;
	public static int requestCode = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_deleteplugin);
		switchIntent = new Intent();
		switchIntent.setAction("com.alnoVo.plugin_switch");
		context = this;
		// Result 1 is set up front and ok never changes it, so cancel, back and ok all return 1.
		this.setResult(1);
	}

	public void cancel(View v) {
		this.finish();
	}

	public void ok(View v) {
		File file = new File("/data/data/com.alnoVo.oozhushou/app_plugin/" + plugin.getId());
		if (file.exists()) {
			// File.delete fails on a non-empty directory, for example; Utility.forceDelete is then
			// tried, and its IOException is only logged.
			if (!file.delete()) {
				try {
					Utility.forceDelete(file.getPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// This runs only when the path existed, whereas the database row below is removed in
			// either case.
			Utility.doUpdateAssistantJSON(2, new int[] { plugin.getId() });

		}
		

		InstalledPluginManager dbManager = new InstalledPluginManager(this);
		dbManager.delete(plugin.getId());

		showShortToast(getResources().getString(R.string.delete_success));

		StatsReporter.reportPluginUninstall(this, plugin.getBaseInfo().getPackageName());

		// finish only schedules the close, so every step after it still runs in this call.
		finish();

		AssistDetailActivity.finishIfActive();

		if (InstalledActivity.isActive) {
			InstalledActivity.pluginAdapter.notifyDataSetChanged();
		}

		switchIntent.putExtra("plugin_switch", true);
		context.sendBroadcast(switchIntent);
	}

}
