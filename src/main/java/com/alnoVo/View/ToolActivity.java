/*
 * Lists utility tools in two sections, installed and then not installed. loadTools reads the tool
 * list from UtilityPlist and saves each tool whose package check passes in the ConfigManager
 * store. It then rebuilds installedTools as everything in the store followed by the tools not yet
 * installed, and writes the two sizes into sectionCounts for the headers. The state is static so
 * refreshTools can rebuild the adapter from other classes, but only while isLoaded shows that a
 * screen exists.
 */
package com.alnoVo.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.DanMuKu.View.DanmuHistoryListView;
import com.alnoVo.DanMuKu.View.DanmuHistoryRefreshListener;
import com.alnoVo.DialogView.GamespeedTipWindowActivity;
import com.alnoVo.Utils.PackageChecker;
import com.alnoVo.Utils.UpdateScheduler;
import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.Widget.SectionList.SectionListAdapter;
import com.alnoVo.adapter.ToolListAdapter;
import com.alnoVo.db.ConfigManager;
import com.alnoVo.model.InstalledTool;
import com.alnoVo.download.UtilityPlist;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ToolActivity extends BaseActivity implements DanmuHistoryRefreshListener{
	
	public static DanmuHistoryListView toolListView;
	/**
	 * Cleared on every load; a tool whose package name is a key here is left out of the
	 * not-installed section.
	 */
	public static Map packageStates;

	private static LinearLayout noDataLayout;

	static List installedTools;
	static Context appContext;
	static SectionListAdapter sectionInfo;
	private static ToolListAdapter toolAdapter;
	LinearLayout headLayout; 
	TextView headTitle;
	int selectedIndex = -1; 
	int headHeight = 0;
	static ConfigManager toolStore;
	/**
	 * Index 0 counts the installed section and index 1 the not-installed one, matching
	 * sectionTitles.
	 */
	static int[] sectionCounts = new int[]{0, 0};
	static String[] sectionTitles = new String[]{"已安装", "未安装"};

	private static boolean isLoaded = false;

	Handler uiHandler = new ToolHandler(this);

	/**
	 * Does nothing when no screen is loaded; otherwise it builds a new adapter over the reloaded
	 * list instead of notifying the old one.
	 */
	public static void refreshTools() {
		if (isLoaded) {
			loadTools();
			sectionInfo = new SectionListAdapter(sectionTitles, sectionCounts);
			toolAdapter = new ToolListAdapter(sectionInfo,
					appContext, installedTools, packageStates, noDataLayout); 
			toolListView.setAdapter(toolAdapter);
		}
	}
	
	
	private void showGamespeedTip() {
		// An entry for this package in the store acts as a one-time marker: it is deleted and the
		// tip is shown. Otherwise the tip appears only if the package is installed and the tip was
		// never shown.
		if (toolStore.find("com.alnovo.gamespeed") != null) {
			xxApplication.sharedPrefs.edit().putBoolean("isShowGamespeedTip", true).commit();
			toolStore.delete("com.alnovo.gamespeed");
			startActivity(new Intent(this,GamespeedTipWindowActivity.class));
		} else if (PackageChecker.isPackageInstalled(this, "com.alnovo.gamespeed")) {
			if (! xxApplication.sharedPrefs.getBoolean("isShowGamespeedTip", false)) {
				xxApplication.sharedPrefs.edit().putBoolean("isShowGamespeedTip", true).commit();
				startActivity(new Intent(this,GamespeedTipWindowActivity.class));
			}
		}
	}

	private void checkUpdateTime() {
		SharedPreferences prefs = getSharedPreferences("lastupdatetime", Context.MODE_PRIVATE);
		Time nowtime = new Time();
		nowtime.setToNow();
		int year = nowtime.year;
		// Time.month counts from 0, so January is passed as 0.
		int month = nowtime.month;
		int day = nowtime.monthDay;
		int hour = nowtime.hour;
		boolean isInTimeWindow = UpdateScheduler.checkToolTimeWindow(appContext, prefs, year, month, day, hour);
		if(isInTimeWindow) {
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(ToolActivity.this,"正在刷新工具列表",0).show();
			onRefresh();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_tool);

		// 初始化所有控件
		initViews();

		// 初始化状态
		initState();

		// Must follow initState, which sets packageStates, appContext and toolStore; initListeners
		// then builds the adapter from the list and counts this fills in.
		loadTools();

		// 注册监听器
		initListeners();
		
		checkUpdateTime();
		
		showGamespeedTip();
	}

	private void initViews() {
		toolListView = (DanmuHistoryListView) findViewById(R.id.tool_list);
		headLayout = (LinearLayout) findViewById(R.id.tool_head);
		headTitle = (TextView) findViewById(R.id.tool_head_tittle);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data);
	}

	private void initState() {
		isLoaded = true;
		// 50 scaled by MainActivity.density; for example, density 2 gives 100 pixels.
		headHeight = (int) (MainActivity.density * 50);

		appContext = this;
		packageStates = new HashMap();
		toolStore = new ConfigManager(appContext);
	}

	private void initListeners() {	
		sectionInfo = new SectionListAdapter(sectionTitles, sectionCounts);
		toolAdapter = new ToolListAdapter(sectionInfo,
				appContext, installedTools, packageStates, noDataLayout);

		toolListView.setAdapter(toolAdapter);
		toolListView.setXListViewListener(this);
		toolListView.setOnScrollListener(new ToolScrollListener(this));
		toolListView.setOnItemClickListener(new ToolItemClickListener(this));
	}
	
	private static void loadTools() {
		List installedList = new ArrayList();
		List uninstalledList = new ArrayList();
		
		packageStates.clear();
		
		// If the list comes back null, installedTools stays null and sectionCounts keep their
		// earlier values.
		installedTools = UtilityPlist.loadUtilityList();
		if (installedTools != null) {
			for (Iterator iterator = installedTools.iterator(); iterator.hasNext();) {
				AppInfo app = (AppInfo)iterator.next();
				
				boolean packageLoaded = PackageChecker.checkPackageVersion(appContext, app.getPackageName(), app.getGame().getBaseInfo().getVersion(), app);
				if (packageLoaded) {
					// add the plugin to the manager if not added before
					if (toolStore.find(app.getPackageName()) == null) {
						toolStore.add(app.getGame().getBaseInfo().getName(), app, app.getPackageName());
					}
					continue;
				}
				
				if (! packageStates.containsKey(app.getPackageName())) {
					uninstalledList.add(app);
				}
			}
			
			// installed tools go to the top of the list
			for (Iterator iterator = toolStore.getAll().iterator(); iterator.hasNext();) {
				installedList.add(((InstalledTool) iterator.next()).getAppInfo());
			}
			installedTools = new ArrayList();		
			installedTools.addAll(installedList);
			installedTools.addAll(uninstalledList);
			
			// update the section header counts
			sectionCounts[0] = installedList.size();
			sectionCounts[1] = uninstalledList.size();
			
			// installedTools holds copies made by addAll, so clearing these temporary lists leaves
			// it intact.
			installedList.clear();
			uninstalledList.clear();
		}
	}
	
	final void refreshListViews() {
		toolListView.stopRefresh();
		toolListView.stopLoadMore();
		toolListView.refreshTime();
	}
	

	@Override
	public void onRefresh() {
		// The reload runs one second later on the UI thread.
		uiHandler.postDelayed(new ToolRefreshTask(this), 1000);
	}
	@Override
	public void onLoadMore() {
	}
	
	public void back(View v) {
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, refreshTools does nothing until a new screen runs initState.
		isLoaded = false;
	}
}
