/*
 * Shows a list of plugins fetched from a server with protobuf list requests. initPluginList builds
 * the request config and report info once and keeps them, so onLoadMore can rebuild a request with
 * a larger count. The first request is posted with arguments 0 and 30, and RecommandListCallback
 * handles the reply. Refresh and load-more both run one second later through tasks posted on the
 * handler, and refreshList resets the list's pull indicators.
 */
package com.alnoVo.View;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alnoVo.Utils.ListRequestBuilder;
import com.alnoVo.Utils.ReportInfoBuilder;
import com.alnoVo.Utils.ReportManager;
import com.alnoVo.Utils.RequestBuilder;
import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.DanMuKu.View.DanmuHistoryListView;
import com.alnoVo.DanMuKu.View.DanmuHistoryRefreshListener;
import com.alnoVo.download.http.HttpClient;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.ReportInfo;
import com.zalraRel.proto.RequestConfig;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecommandActivity extends BaseActivity implements DanmuHistoryRefreshListener{
	DanmuHistoryListView pluginListView;
	LinearLayout noDataLayout;
	com.alnoVo.adapter.AllPluginListAdapter pluginAdapter;
	List pluginList;
	ProgressBar progressBar;
	/**
	 * isRunning is true from onCreate until onDestroy; isPaused is only cleared here, in
	 * onDestroy.
	 */
	public static boolean isRunning = false;
	public static boolean isPaused = false;
	
	Handler uiHandler = new RecommandHandler(this);

	/**
	 * Package-private so the callback and task classes in this package can end a pull or a
	 * load-more.
	 */
	final void refreshList() {
		pluginListView.stopRefresh();
		pluginListView.stopLoadMore();
		pluginListView.refreshTime();
	}
	
	byte[] requestData;
	private RequestConfig requestConfig; 
	private ReportInfo requestBuilder;
	
	
	private void initNoDataView() {
		noDataLayout = (LinearLayout)findViewById(R.id.noDataLay);
	}
	
	// initialize the plugin list view, called by onCreate
	private void initPluginList() {
		progressBar = (ProgressBar)findViewById(R.id.progressBar);

		pluginListView = (DanmuHistoryListView)findViewById(R.id.all_plugin_list);
		requestConfig = RequestBuilder.buildDefaultRequest("REQUEST_XXDATA_LIST");
		requestBuilder = ReportInfoBuilder.buildDataReportInfo(this);
		// The request bytes are built once, when the screen is created.
		requestData = ListRequestBuilder.buildListRequest(requestConfig, requestBuilder, 0, 30).toByteArray();
		
		pluginListView.setXListViewListener(this);
		HttpClient.post("http://api.gamebox.example/xxdatalist.php", requestData, new RecommandListCallback(this));
	}
	
	private void initListeners() {
		// Tapping the empty-state view retries, so a failed first load can be reloaded by hand.
		noDataLayout.setOnClickListener(new RecommandRetryClickListener(this));
		
		pluginListView.setOnItemClickListener(new RecommandItemClickListener(this));
	}
	
	static Boolean exitPending = false;
	
	Timer exitTimer = new Timer();
	TimerTask exitTask = new RecommandFlagResetTask(this);
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(! exitPending) {
				exitPending = true;
				showToast("再按一次退出");
				exitTask = null;
				exitTask = new RecommandFlagResetTask(this);
				exitTimer.schedule(exitTask, 2000);
			}else {
				finish();
				// Unlike the game and forum screens, the exit here sends no leave-app report
				// before the process ends.
				System.exit(0);
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	
	
	@Override
	public void onRefresh() {
		com.b.a.a.a(this, "user_allplugin_refresh");
		
		ReportManager.reportEvent(RecommandActivity.this, 1022);
		// Message 6 is sent only while the empty-state view is showing, before the delayed
		// refresh.
		if(noDataLayout.getVisibility() == View.VISIBLE) {
			uiHandler.sendEmptyMessage(6);
		}
		uiHandler.postDelayed(new RecommandRefreshTask(this), 1000);
	}
	
	@Override
	public void onLoadMore() {
		// The first argument stays 0, and the second is the current list size plus 30; for
		// example, 30 shown entries give 60, and a null list gives 30.
		byte[] moreData = ListRequestBuilder.buildListRequest(requestConfig, requestBuilder, 0, (pluginList == null ? 0 : pluginList.size()) + 30).toByteArray();
		uiHandler.postDelayed(new RecommandLoadMoreTask(this, moreData), 1000);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_recommand);
		isRunning = true;
		initNoDataView();
		initPluginList();
		// register listeners
		initListeners();
	}

	/**
	 * Public and takes a View so that the layout can bind it as a click handler.
	 */
	public void refresh(View v) {
		this.onRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning = false;
		isPaused = false;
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
}
