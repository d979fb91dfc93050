/*
 * Acts as the outermost screen. onCreate first checks for root: on failure it opens
 * ComplitityWindowActivity with "compatible_vale" set to -1, otherwise it opens that screen with
 * any non-zero compatibility result. Setup continues in either case. initState caches display
 * metrics, the current date, preferences and version strings; the external folders are created;
 * UpdateScheduler gets the time and preferences; the tab views and intents are bound and
 * MyGameActivity is embedded through the LocalActivityManager; then an update-check thread starts
 * and a download task is queued for each stored item. Static fields such as currentActivity,
 * density and the notice fields are shared with other screens. Back needs a second press within
 * two seconds to end the process.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.DialogView.ComplitityWindowActivity;
import com.alnoVo.DialogView.FloatPermissionTipWindowActivity;
import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.Utils.DirUtils;
import com.alnoVo.Utils.FloatPermissionUtils;
import com.alnoVo.Utils.ReportManager;
import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.Utils.UpdateScheduler;
import com.alnoVo.Utils.Utility;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.UserModule.LoginedActivity;
import com.alnoVo.db.AppDataStore;
import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.manager.DownloadManager;
import com.alnoVo.model.CompanionUpdateInfo;
import com.alnoVo.model.DownloadItem;
import com.alnoVo.oozhushou.R;
import com.alnoVo.download.DownloadTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 最外层的ActivityGroup：检查root与兼容性，并承载各标签页<br>
 */
public class MainActivity extends ActivityGroup {

	/**
	 * Taken from the display metrics in initState; for example, 2.0 on a screen where one dp spans
	 * two pixels.
	 */
	public static float density;
	public static Display display;
	/**
	 * Set to this activity in initState and used as the context for updateAssistantJson and
	 * several reports.
	 */
	public static Activity currentActivity;
	public static RelativeLayout shareLayout;
	public static ImageView activityTip;
	public static boolean isCreated = false;
	/**
	 * MoreActivity shows noticeText when it is non-empty and noticeType is not 1, and builds its
	 * action URL from noticeUrl.
	 */
	public static String noticeText = "";
	public static String noticeUrl = "";
	public static int noticeType = 0;
	public static int noticeFlag = 0;
	/** 是否已按过一次返回键 **/
	static Boolean exitPressed = false;

	public RelativeLayout guopanLayout;
	RelativeLayout mainView;
	TextView viewName;
	ImageView shareBg;

	/** 当前时间 **/
	int year;
	int month;
	int day;
	int hour;
	String versionName;
	String savedVersion;
	/**
	 * Created with the instance and started once, at the end of onCreate.
	 */
	Thread updateThread = new UpdateCheckThread(MainActivity.this);

	FrameLayout mineView;
	FrameLayout pluginView;
	FrameLayout quanView;
	FrameLayout moreView;

	TextView mineText;
	TextView pluginText;
	TextView quanText;
	TextView moreText;

	/** 不同tab页面的Intent **/
	Intent myGameIntent;
	Intent recommandIntent;
	Intent quanIntent;
	Intent moreIntent;

	/** 用来显示activity的layout参数 **/
	RelativeLayout.LayoutParams layoutParams = null;

	/**
	 * onKeyDown treats tab 2 as the one whose QuanActivity.webView gets back navigation first.
	 */
	int currentTab = 0;

	/** 不同tab的控件 **/
	View myGameView = null;
	View recommandView = null;
	View quanTabView = null;
	View moreTabView = null;

	/**
	 * Blocks repeat taps in loginGuoPan until the MainBusyResetTask scheduled 1500 ms after the
	 * tap runs.
	 */
	boolean loginPending = false;

	Handler handler = new MainTabHandler(MainActivity.this);
	Timer timer = new Timer();

	/**
	 * Replaced on every first back press, because a TimerTask can be scheduled only once and Timer
	 * throws IllegalStateException on a second schedule.
	 */
	TimerTask exitTask = new MainFlagResetTask(MainActivity.this);

	private void initState() {

		currentActivity = MainActivity.this;
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		display = getWindowManager().getDefaultDisplay();
		isCreated = true;
		// These two preference files are what checkUpdateByTime receives from onCreate.
		updatePrefs = getSharedPreferences("lastupdatetime", MODE_PRIVATE);
		activityPrefs = getSharedPreferences("activity_info", MODE_PRIVATE);

		// android.text.format.Time counts months from 0, so March is stored as month 2.
		Time time = new Time();
		time.setToNow();
		year = time.year;
		month = time.month;
		day = time.monthDay;
		hour = time.hour;

		// Both assignments sit inside the try, so a NameNotFoundException leaves defaultPrefs and
		// savedVersion unset. When "version" has never been stored, savedVersion is "0.0.0".
		try {
			versionName = this.getPackageManager().getPackageInfo(
					"com.alnoVo.oozhushou", 0).versionName;
			defaultPrefs = PreferenceManager
					.getDefaultSharedPreferences(MainActivity.this);
			savedVersion = defaultPrefs.getString("version", "0.0.0");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Shows the floating-window permission tip at most once: the flag is written with commit
		// right after the tip screen starts, and the check fails on later launches.
		if (FloatPermissionUtils.isFloatPermissionRequired() && !xxApplication.sharedPrefs.getBoolean("isFloatPermissionTipShowed", false)) {
			Intent tipIntent = new Intent(MainActivity.this, FloatPermissionTipWindowActivity.class);
			startActivity(tipIntent);
			xxApplication.sharedPrefs.edit().putBoolean("isFloatPermissionTipShowed", true).commit();
		}
	}

	/**
	 * Creates the com.alnoVo folder first, then its download subfolder, under the external storage
	 * root.
	 */
	private void createAssistantDirs() {
		DirUtils.ensureDir(Environment.getExternalStorageDirectory().toString()
				+ "/com.alnoVo/");

		DirUtils.ensureDir(Environment.getExternalStorageDirectory().toString()
				+ "/com.alnoVo/download/");
	}

	private void initViews() {
		rootMessage = (TextView) findViewById(R.id.root_messsage);
		activityTip = (ImageView) findViewById(R.id.activity_tip);
		viewName = (TextView) findViewById(R.id.viewName);

		shareLayout = (RelativeLayout) findViewById(R.id.share_chacha);
		shareBg = (ImageView) findViewById(R.id.share_bg);

		mineView = (FrameLayout) findViewById(R.id.mine_view);
		// The first tab starts selected, which matches initTabs embedding MyGameActivity.
		mineView.setSelected(true);
		pluginView = (FrameLayout) findViewById(R.id.plugin_view);
		quanView = (FrameLayout) findViewById(R.id.quan_view);
		moreView = (FrameLayout) findViewById(R.id.more_view);
		mineText = (TextView) findViewById(R.id.text_mine);
		mineText.setSelected(true);
		pluginText = (TextView) findViewById(R.id.text_plugin);
		quanText = (TextView) findViewById(R.id.text_quan);
		moreText = (TextView) findViewById(R.id.text_more);
		guopanLayout = (RelativeLayout) findViewById(R.id.guopan_layout);

		shareLayout.setOnClickListener(new ToolClickListener(MainActivity.this));
		mineView.setOnClickListener(new MineClickListener(MainActivity.this));
		pluginView
				.setOnClickListener(new PluginClickListener(MainActivity.this));
		quanView.setOnClickListener(new QuanClickListener(MainActivity.this));
		moreView.setOnClickListener(new MoreClickListener(MainActivity.this));

	}

	private void initIntents() {
		myGameIntent = new Intent(this, MyGameActivity.class);
		recommandIntent = new Intent(this, RecommandActivity.class);
		quanIntent = new Intent(this, QuanActivity.class);
		moreIntent = new Intent(this, MoreActivity.class);
	}

	/**
	 * Only the first tab is started here; its window's decor view is added to mainView and fills
	 * the parent in both directions.
	 */
	private void initTabs() {
		mainView = (RelativeLayout) findViewById(R.id.mainview);// 得到主窗口的引用

		myGameView = getLocalActivityManager().startActivity("MyGameActivity",
				myGameIntent).getDecorView();
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainView.addView(myGameView, layoutParams);
	}

	/**
	 * Queues a DownloadTask with DownloadManager for every item stored in AppDataStore.
	 */
	private void loadPluginIcons() {
		AppDataStore adStore = new AppDataStore(getApplicationContext());
		// Each task is keyed by the checksum of its file URL, as the download list looks it up.
		// An IOException from getChecksum skips only that item.
		for (DownloadItem item : adStore.getAll()) {
			String iconUrl = item.getData().getBaseInfo().getFileInfo().getUrl();
			String md5Name;
			try {
				md5Name = ChecksumUtils.getChecksum(iconUrl);
				DownloadManager.addTask(String.valueOf(md5Name), new DownloadTask(this, item.getData()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects the uid of each installed companion in list order and passes them, with 1, to
	 * Utility.doUpdateAssistantJSON. For example, installed uids 12 and 40 give {12, 40}; with no
	 * companions the array is empty.
	 */
	final void updateAssistantJson() {
		InstalledPluginManager manager = new InstalledPluginManager(currentActivity);
		ArrayList<CompanionUpdateInfo> companionList = manager.getInstalledList();
		int[] uids = new int[companionList.size()];
		for (int i = 0; i < companionList.size(); i++) {
			CompanionUpdateInfo info = companionList.get(i);
			uids[i] = info.getUid();
		}
		Utility.doUpdateAssistantJSON(1, uids);
	}

	public void loginGuoPan(View v) {
		// 未登录时打开登录页面，已登录时打开已登录页面。
		if (!loginPending) {
			// Each accepted tap creates its own Timer to clear the flag 1500 ms later.
			loginPending = true;
			Timer ti = new Timer();
			ti.schedule(new MainBusyResetTask(MainActivity.this), 1500);

			Intent loginIntent;

			if (!AccountManager.isLoggedIn()) {
				loginIntent = new Intent(MainActivity.this, LoginActivity.class);
			} else {
				loginIntent = new Intent(MainActivity.this,
						LoginedActivity.class);
			}
			startActivity(loginIntent);
			// The login screens open with custom enter and exit animations.
			overridePendingTransition(R.anim.loginwindow_appear,
					R.anim.loginwindow_disappear);
			StatsReporter.reportGuoPanIconClick(currentActivity);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_main);
		com.b.a.a.b(true);

		// Both branches fall through to the normal setup below, so the main UI is built behind the
		// ComplitityWindowActivity screen.
		if (!Utility.checkRoot()) {
			StatsReporter.reportRootFail(MainActivity.this);
			Intent rootIntent = new Intent(MainActivity.this,
					ComplitityWindowActivity.class);
			rootIntent.putExtra("compatible_vale", -1);
			MainActivity.this.startActivity(rootIntent);
		} else {
			StatsReporter.reportRootSuccess(MainActivity.this);

			// 获取root后判断兼容性，如果有问题。弹出窗口提示用户。
			int result = Utility.compatibilityCheck();
			// 0 counts as compatible; any other value is passed on unchanged as "compatible_vale".
			if (result != 0) {
				Intent rootIntent = new Intent(MainActivity.this,
						ComplitityWindowActivity.class);
				rootIntent.putExtra("compatible_vale", result);
				startActivity(rootIntent);
			}
		}

		// initState must come first, because it sets currentActivity, the preference objects and
		// the date fields that checkUpdateByTime receives. initIntents must precede initTabs,
		// which starts myGameIntent.
		initState();
		createAssistantDirs();
		UpdateScheduler.checkUpdateByTime(currentActivity, updatePrefs, year,
				month, day, hour, activityPrefs, handler);
		initViews();
		initIntents();
		initTabs();
		updateThread.start();
		loadPluginIcons();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isCreated = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// On tab 2, back first steps through the QuanActivity web view's history; the exit
			// logic runs only when the web view is null or cannot go back.
			if (currentTab == 2) {
				if ((QuanActivity.webView != null)
						&& QuanActivity.webView.canGoBack()) {
					QuanActivity.webView.goBack();
				} else {
					// The first press shows the toast and arms a 2000 ms reset. A later press
					// before the reset runs finishes the activity, reports leaving and ends the
					// process with System.exit(0); for example, presses 1500 ms apart exit.
					if (!exitPressed) {
						exitPressed = true;
						Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT)
								.show();
						exitTask = null;
						exitTask = new MainFlagResetTask(MainActivity.this);
						timer.schedule(exitTask, 2000);
					} else {
						finish();
						StatsReporter.reportLeaveApp(currentActivity);
						System.exit(0);
					}
				}
			} else {
				// Same two-press exit as on tab 2, without the web view step.
				if (!exitPressed) {
					exitPressed = true;
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					exitTask = null;
					exitTask = new MainFlagResetTask(MainActivity.this);
					timer.schedule(exitTask, 2000);
				} else {
					finish();
					StatsReporter.reportLeaveApp(currentActivity);
					System.exit(0);
				}
			}
			break;
		}
		// Consumes back; other keys, such as volume and menu, keep their usual handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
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
	 * Only calls super; nothing extra is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs each time the screen stops, including when another screen covers it.
		ReportManager.checkAndUpload(MainActivity.this);
	}

	TextView rootMessage;

	SharedPreferences defaultPrefs;

	SharedPreferences updatePrefs;

	SharedPreferences activityPrefs;

}
