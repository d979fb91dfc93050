/*
 * Dialog that takes DownloadManager's task map when it is created and acts on every key in it.
 * cancel pauses each task. ok restarts only the tasks that pass the check below. Both buttons then
 * close the dialog.
 */
package com.alnoVo.DialogView;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.manager.DownloadManager;
import com.alnoVo.download.DownloadTask;
import com.alnoVo.oozhushou.R;

import java.util.Map;
import java.util.Set;

public class ConnectyChangeWindowActivity extends BaseActivity {
	private TextView contentText, okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wifitogprs);

		contentText = (TextView) findViewById(R.id.content);
		okButton = (TextView) findViewById(R.id.ok);

		entryMap = DownloadManager.getTasks();
		// keySet returns a view backed by entryMap, not a copy, so both buttons walk the keys
		// present in that map at the time of the click.
		pluginKeys = entryMap.keySet();

	}

	Set pluginKeys;
	private Map entryMap;

	public void cancel(View v) {
		// The size test only skips an empty loop; an empty set would pause nothing either way.
		if (pluginKeys.size() != 0) {
			for (String key : (Set<String>) pluginKeys) {
				DownloadManager.pauseTask(key);
			}
		}
		this.finish();
	}

	public void ok(View v) {
		if (pluginKeys.size() != 0) {
			for (String key : (Set<String>) pluginKeys) {
				DownloadTask task = (DownloadTask) entryMap.get(key);

				// resume only unfinished tasks in state 3
				if (task.totalSize != task.downloadedSize && task.state == 3) {
					DownloadManager.startTask(key);
				}
			}
		}
		this.finish();
	}
}
