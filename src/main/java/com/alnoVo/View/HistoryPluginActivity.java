/*
 * Shows the history plugin list for the uid passed in the launching intent. onCreate registers a
 * receiver for the "com.alnoVo.download_change" broadcast, binds the views, then starts a search
 * whose results come back through the HistoryPluginHandler. While a search is pending, the loading
 * view is shown and the no-assist view is hidden. Tapping the no-assist layout repeats the search
 * with the same uid. onResume refreshes the adapter when one is set, and onStop passes the
 * activity to ReportManager.checkAndUpload.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.b.a.a;
import com.alnoVo.Utils.ReportManager;
import com.alnoVo.adapter.HistoryPluginAdapter;
import com.alnoVo.oozhushou.R;
import com.alnoVo.download.SearchAssistRequest;

import java.util.List;

/**
 * 历史插件列表页面
 */
public class HistoryPluginActivity extends Activity {

	/**
	 * Stays 0 when the intent has no extras; otherwise it is read from the "uid" extra, which
	 * getInt also reports as 0 when the key is absent.
	 */
	private int uid;
	public static boolean isShowing = false;
	List historyItems;

	public HistoryPluginAdapter adapter;
	RelativeLayout backButton;
	ListView historyListView;

	private Context context;
	View listLoadingView;
	View noAssistView;
	View itemLoadingView;

	private HistoryPluginReceiver downloadReceiver;

	/**
	 * Built with the instance, before onCreate, so it already exists when loadHistory passes it to
	 * the search request.
	 */
	Handler handler = new HistoryPluginHandler(this);

	private void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.back);
		backButton.setOnClickListener(new HistoryPluginBackListener(HistoryPluginActivity.this));
		noAssistView = findViewById(R.id.no_assist);
		itemLoadingView = findViewById(R.id.item_loading);
		listLoadingView = findViewById(R.id.list_loading);

	}

	private void initState() {

		isShowing = true;
		context = this;
	}

	private void initList() {
		historyListView = (ListView) findViewById(R.id.my_history_plugin_list);
		historyListView.setAdapter(adapter);
		historyListView.setOnItemClickListener(new HistoryPluginItemClickListener(HistoryPluginActivity.this));
		if (getIntent().getExtras() != null) {
			uid = getIntent().getExtras().getInt("uid");
		}
		loadHistory();
	}

	/**
	 * Starts the request first and only then switches the views, so the loading view stays visible
	 * until the handler reacts; this runs both at startup and on retry.
	 */
	private void loadHistory() {
		SearchAssistRequest.search(HistoryPluginActivity.this, uid, handler);
		noAssistView.setVisibility(View.GONE);
		listLoadingView.setVisibility(View.VISIBLE);
	}

	private void registerDownloadReceiver() {
		downloadReceiver = new HistoryPluginReceiver(HistoryPluginActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alnoVo.download_change");
		registerReceiver(downloadReceiver, filter);

	}

	public void onClickNoAssistLayout(View view) {
		loadHistory();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_history_plugin);
		// Registered before the views are bound; onDestroy unregisters it only if it was created.
		registerDownloadReceiver();
		initViews();
		initState();
		initList();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		// Back finishes and stops here; other keys, such as volume, keep their usual handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		a.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a.a(this);
		// The null check skips the refresh while the public adapter field is unset.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		ReportManager.checkAndUpload(HistoryPluginActivity.this);
	}

}
