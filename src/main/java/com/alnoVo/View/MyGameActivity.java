/*
 * Hosts the user's game list with a banner pager as its fixed header, pull-to-refresh and a
 * double-press-back exit. onCreate sets things up in a fixed order: it publishes static references
 * to this instance, inflates the banner, attaches the banner as the list header, starts the two
 * background threads, and finally attaches the adapter to the list that initViews loaded. Much of
 * the state sits in public static fields so that the handler, listeners and tasks in companion
 * classes can reach the live screen. The banner auto-advances on a single-thread scheduler that
 * exists only between onStart and onStop.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.DialogView.KillProcessWindowActivity;
import com.alnoVo.Utils.GameLauncher;
import com.alnoVo.Utils.PlistDeployer;
import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.DanMuKu.View.DanmuHistoryListView;
import com.alnoVo.DanMuKu.View.DanmuHistoryRefreshListener;
import com.alnoVo.Widget.ViewPagerCompat;
import com.alnoVo.oozhushou.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyGameActivity extends BaseActivity implements DanmuHistoryRefreshListener {
	
	// fields for banner cycling
	ArrayList bannerImages = null;
	ViewPagerCompat bannerPager = null;
	int bannerPosition = 0;
	ViewGroup indicatorLayout = null;
	ArrayList indicatorList = null;
	com.alnoVo.Widget.banner.BannerController bannerController = null; 
	boolean initialized = false;
	int selectedIndex = -1;
	FrameLayout bannerLayout;
	/**
	 * Null whenever the activity is stopped; onStart uses the null to decide whether to create and
	 * schedule a new executor.
	 */
	private ScheduledExecutorService refreshExecutor;
	
	/**
	 * Built when the object is constructed, before onCreate runs; onResume sends it message 110 on
	 * every resume.
	 */
	Handler uiHandler = new MyGameHandler(this); 
	
	public static com.alnoVo.Widget.SectionList.SectionListAdapter sectionInfo;
	
	com.alnoVo.adapter.MyGameListAdapter adapter;
	com.alnoVo.adapter.MyGameListAdapter sectionAdapter;
	com.alnoVo.gameupdate.GameListLoader pluginLoader;

	int messageCode = 101;
	
	/**
	 * Set at the start of onCreate and never cleared in this class, so it keeps pointing at the
	 * most recently created screen.
	 */
	public static MyGameActivity instance = null; 

	public static ArrayList pluginList;
	public static DanmuHistoryListView pluginListView;
		
	public static ProgressBar loadingBar;
	public static LinearLayout noGameLayout;
	/**
	 * Starts true before any refresh has finished; onRefresh sets it to true and finishRefresh
	 * sets it back to false.
	 */
	public static boolean refreshing = true;
	
	public static Activity activity;
	
	com.alnoVo.db.AppDataStore contentCache;
	com.alnoVo.db.InstalledPluginManager statusCache;
	TextView tipText;
	
	public static boolean activityReady = false;
	LinearLayout headerParent;
	TextView headerText;
	
	private MyGameStateReceiver downloadReceiver;

	private void initBanner() {
		// banner slide view initialize
		bannerImages = new ArrayList();
		View view = getLayoutInflater().inflate(R.layout.banner_slide_image_layout, null);
		bannerLayout = (FrameLayout) view
				.findViewById(R.id.image_slide_layout);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, bannerLayout.getHeight());
		// The layout becomes a ListView header, so it needs AbsListView.LayoutParams rather than
		// the FrameLayout params it was inflated with.
		bannerLayout.setLayoutParams(params);
		bannerPager = (ViewPagerCompat) view
				.findViewById(R.id.image_slide_page);
		indicatorList = new ArrayList();
		indicatorLayout = (ViewGroup) view
				.findViewById(R.id.layout_circle_images);
		bannerController = new com.alnoVo.Widget.banner.BannerController(this);
		bannerController.setMode(com.alnoVo.Widget.banner.BannerMode.ACTIVE_TYPE);
	}
	

	private void initActivityState() {
		instance = this;
		activity = this;	
		activityReady = true;
	}
	
	
	/**
	 * Must run after initBanner, because it focuses bannerPager and adds bannerLayout as a header;
	 * the header is added here, before initAdapter calls setAdapter.
	 */
	private void initViews() {
		// find views on current screen by id
		loadingBar = (ProgressBar) findViewById(R.id.progressBar);
		
		noGameLayout = (LinearLayout) findViewById(R.id.no_game);
		noGameLayout.setVisibility(View.GONE);
		
		pluginLoader = new com.alnoVo.gameupdate.GameListLoader(this);
		
		headerParent = (LinearLayout) findViewById(R.id.header_parent);
		headerParent.setVisibility(View.GONE);
		headerText = (TextView) findViewById(R.id.header);
		
		// The static list is handed to the adapter later, so the adapter and other classes share
		// this one list object.
		pluginList = pluginLoader.getSortedGames();
		bannerPager.requestFocus();
		
		pluginListView = (DanmuHistoryListView) findViewById(R.id.loaded_plugin_list);
		// The last argument makes the banner header not selectable, so item clicks on the list
		// never report it.
		pluginListView.addHeaderView(this.bannerLayout, null, false);
		
		// Thread.start throws if a thread is started twice, so these field threads allow onCreate
		// to run only once per instance.
		refreshThread.start();
	}
	
	
	private void initDataHelpers() {
		statusCache = new com.alnoVo.db.InstalledPluginManager(this);
		contentCache = new com.alnoVo.db.AppDataStore(this);
	}
	
	
	private void initListeners() {
		pluginListView.setOnItemClickListener(new MyGameItemClickListener(this));
		pluginListView.setXListViewListener(this);
	}

	
	private void initAdapter() {
		String[] sections = new String[1];
		sections[0] = "叉叉游戏盒子";
		String[] items = new String[1];
		items[0] = "叉叉游戏盒子";
		int[] itemNum = new int[1];
		// The section count is fixed at 12, whatever the size of pluginList.
		itemNum[0] = 12;
		sectionInfo = new com.alnoVo.Widget.SectionList.SectionListAdapter(sections, itemNum);
		// The adapter receives the progress bar and the empty-state layout so that it can show or
		// hide them as data arrives.
		adapter = new com.alnoVo.adapter.MyGameListAdapter(this, pluginList, loadingBar, noGameLayout);
		adapter.setSectionInfo(sectionInfo);
		pluginListView.setAdapter(adapter);
		pluginListView.setOnScrollListener(new MyGameScrollListener(this));
	}
	
	
	/**
	 * Package-private so that helper classes in this package can end a refresh; it stops both the
	 * pull header and the load-more footer and stamps the refresh time.
	 */
	final void finishRefresh() {
		pluginListView.stopRefresh();
		pluginListView.stopLoadMore();
		pluginListView.refreshTime();
		MyGameActivity.refreshing = false;
	}

	
	@Override
	public void onRefresh() {
		StatsReporter.reportUserIndexRefresh(activity);
		MyGameActivity.refreshing = true;
		// The actual reload runs one second later on the UI thread, through the handler.
		uiHandler.postDelayed(new BannerLoadTask(this), 1000);
	}

	
	/**
	 * Left empty, so pulling up to load more never fetches anything on this screen.
	 */
	@Override
	public void onLoadMore() {
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads the uid (0 if the extra is absent) and the package name, deploys the plist for
		// them, and then launches pendingPackageName.
		if(resultCode == KillProcessWindowActivity.requestCode) {
			int uid = data.getIntExtra("uid", 0);
			String packageName = data.getStringExtra("packagename");				
			PlistDeployer.deployPlist(this, uid, packageName);
			GameLauncher.launch(pendingPackageName, this, null);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_my_game);
		
		// init steps, note the order matters
		initActivityState();
		initBanner();
		initViews();

		// Starts while the data helpers and adapter are still unset; only the two threads run
		// ahead of the rest of onCreate.
		loadThread.start();
		
		initDataHelpers();
		initListeners();
		initAdapter();

		// The receiver listens for download changes and plugin switches; it is registered once
		// here and unregistered in onDestroy.
		downloadReceiver = new MyGameStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alnoVo.download_change");
		filter.addAction("com.alnoVo.plugin_switch");
		registerReceiver(downloadReceiver, filter);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	
	protected void onDestroy() {		
		// Unregistering is paired with the registerReceiver call in onCreate; if it were dropped,
		// the receiver would leak with the destroyed activity.
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	
	/**
	 * Static, so it outlives a single instance; it is separate from the same-named flags in
	 * QuanActivity and RecommandActivity.
	 */
	static Boolean exitPending = false;
	Timer exitTimer = new Timer();
	TimerTask exitTask = new GameFlagResetTask(this);
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!exitPending) {
				exitPending = true;
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				// A TimerTask can be scheduled only once (Timer throws IllegalStateException
				// otherwise), so each first press builds a fresh task to run after 2000 ms.
				exitTask = null;
				exitTask = new GameFlagResetTask(this);
				exitTimer.schedule(exitTask, 2000);
			} else {
				finish();
				StatsReporter.reportLeaveApp(activity);
				// Ends the whole process right after the leave-app report call, so anything queued
				// but not yet sent by then is lost.
				System.exit(0);
			}
		}
		// Back always returns true, so the default back handling never finishes the activity;
		// other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.a.b(this); 
	}

	
	@Override
	protected void onRestart() {
		// Redraws the list when the user returns, since install states may have changed while the
		// screen was hidden.
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	
	@Override
	protected void onResume() {
		uiHandler.sendEmptyMessage(110);
		com.b.a.a.a(this); 
		super.onResume();
		
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		
		if (refreshExecutor == null) {
			refreshExecutor = Executors.newSingleThreadScheduledExecutor();
			// The first banner step comes 4 seconds after start, then one every 4 seconds, on the
			// executor's own thread rather than the UI thread.
			refreshExecutor.scheduleAtFixedRate(new BannerAutoScrollTask(this), 4, 4, TimeUnit.SECONDS);
		}
	}
	
	
	Thread loadThread = new BannerLoadThread(this);
	
	Thread refreshThread = new GameLoadPollThread(this);

	String pendingPackageName;
	
	
	@Override
	protected void onStop() {
		// The banner stops turning while the screen is hidden; onStart starts it again.
		if (refreshExecutor != null) {
			refreshExecutor.shutdown();
			refreshExecutor = null;
		}
		super.onStop();
	}
	
}
