/*
 * Lists stored update downloads and offers a button to start every pending update. initData
 * registers a download change receiver, loads the stored tasks and copies the pending updates. It
 * then builds the adapter, which onCreate binds to the static list view. The back control and the
 * back key both unregister the receiver before finishing. updateall starts a task for each pending
 * update that has none, keyed by the checksum of its file URL.
 */
package com.alnoVo.View;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.db.AppDataStore;
import com.alnoVo.manager.DownloadManager;
import com.alnoVo.gameupdate.GameListLoader;
import com.alnoVo.model.GameUpdateInfo;
import com.alnoVo.download.DownloadTask;
import com.alnoVo.oozhushou.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UpdateManagerActivity extends BaseActivity {
	public Map taskMap;
	/**
	 * Static, so the receiver and other code can reach the current adapter and list.
	 */
	public static UpdateManagerAdapter taskAdapter;
	public static ListView downloadListView;
	public static boolean isTop = false;
	public static boolean isActive = false;
	AppDataStore dataStore;
	LinearLayout noDownloadLayout;
	/**
	 * updateList holds the stored tasks. pendingList is a copy of the pending updates taken when
	 * the screen opened and is not refreshed later.
	 */
	public static ArrayList updateList, pendingList;
	RelativeLayout updateAllLayout;
	UpdateManagerDownloadReceiver downloadReceiver;

	private void bindAdapter() {
		downloadListView.setAdapter(taskAdapter);
	}
 
	/**
	 * Shows sizes in megabytes of 1e6 bytes, cut to one decimal and not rounded. Example: now
	 * 12345678 gives "12.3", total 50000000 gives "50.0", shown as "12.3M/50.0M".
	 */
	final void setSizeText(TextView textView, int now, int total) {
		String sizeNowString = String.valueOf(now / 1e6f);
		int index = sizeNowString.indexOf(".");

		sizeNowString = sizeNowString.substring(0, index + 1 + 1);
		String sizeTotalString = String.valueOf(total / 1e6f);
		index = sizeTotalString.indexOf(".");
		sizeTotalString = sizeTotalString.substring(0, index + 1 + 1);
		textView.setText(sizeNowString + "M/" + sizeTotalString + "M");
	}

	private void findViews() {
		noDownloadLayout = (LinearLayout) findViewById(R.id.no_download);
		downloadListView = (ListView) findViewById(R.id.download_list);
		updateAllLayout = (RelativeLayout) findViewById(R.id.updateall);
	}

	private void initData() {
		isActive = true;
		dataStore = new AppDataStore(this);

		downloadReceiver = new UpdateManagerDownloadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alnoVo.download_change");
		registerReceiver(downloadReceiver, filter);
		updateList = (ArrayList) dataStore.getAll();
		pendingList = new ArrayList();
		if (GameListLoader.pendingUpdates != null) {
			Collection collection = GameListLoader.pendingUpdates.values();
			pendingList.addAll(collection);
		}
		// Created empty, before the adapter that receives this activity.
		taskMap = new HashMap();
		taskAdapter = new UpdateManagerAdapter(this, this);
	}

	/**
	 * onDestroy does not unregister, so this is where the receiver is released.
	 */
	public void back(View view) {
		unregisterReceiver(downloadReceiver);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_manager_update);

		findViews();
		initData();
		bindAdapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			unregisterReceiver(downloadReceiver);
			finish();
		}
		// Back is always consumed, and other keys go to the base class.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the update-all button only when some pending update still lacks a download task.
	 * Example: 3 pending with 2 already downloading gives count 1, so the button is visible.
	 */
	final void updateAllVisibility() {
		Set entrySet = GameListLoader.pendingUpdates.entrySet();
		int count = 0;
		for (Iterator iter = entrySet.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			// If the checksum throws, g stays "" and that key is looked up instead.
			String g = "";
			try {
				g = String.valueOf(ChecksumUtils.getChecksum(((GameUpdateInfo) entry
						.getValue()).getAppInfo().getGame().getBaseInfo().getFileInfo().getUrl()));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (DownloadManager.getTask(g) == null) {
				count++;
			}
		}
		if (count != 0)
			updateAllLayout.setVisibility(View.VISIBLE);
		else
			updateAllLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.a.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.a.a.a(this);
	}

	/**
	 * For each pending update without a task, records it in the data store, then creates,
	 * registers and starts its download under the checksum key.
	 */
	public void updateall(View v) {
		Set entrySet = GameListLoader.pendingUpdates.entrySet();
		for (Iterator iter = entrySet.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			String g = "";
			try {
				g = String.valueOf(ChecksumUtils.getChecksum(((GameUpdateInfo) entry
						.getValue()).getAppInfo().getGame().getBaseInfo().getFileInfo().getUrl()));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (DownloadManager.getTask(g) == null) {
				dataStore.add(g, ((GameUpdateInfo) entry
						.getValue()).getAppInfo().getGame());
				// 将任务存入数据表中
				DownloadTask downloader = new DownloadTask(this
						.getApplicationContext(),
						((GameUpdateInfo) entry.getValue()).getAppInfo()
								.getGame());
				// Added before startTask, which looks the task up by the same key.
				DownloadManager.addTask(g, downloader);
				// 放入下载管理器中
				DownloadManager.startTask(g);
				// 开始下载
			}
		}
		// Hidden unconditionally because every pending update now has a task.
		updateAllLayout.setVisibility(View.GONE);
	}
}
