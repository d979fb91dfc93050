/*
 * Lists installed plugins and cached tools in two sections, "辅助" and "实用工具". Most state sits in
 * static fields so that refreshInstalled can run without an instance; it acts only while isActive,
 * which initState sets and onDestroy clears. onCreate order matters: initState creates the
 * ConfigManager and InstalledPluginManager, initReceiver reads them to fill installedList,
 * cachedList and sectionCounts, and initList hands those lists, the counts and the plugin-switch
 * intent to the adapters. A receiver for "com.alnoVo.download_change" stays registered until
 * onDestroy.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.a;
import com.alnoVo.Widget.SectionList.SectionListAdapter;
import com.alnoVo.adapter.PluginListAdapter;
import com.alnoVo.db.ConfigManager;
import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.oozhushou.R;

import java.util.ArrayList;

/**
 * 已安装插件页面
 */
public class InstalledActivity extends Activity {
	/**
	 * Gates refreshInstalled; it is true from initState until the end of onDestroy.
	 */
	public static boolean isActive = false;

	@SuppressWarnings("rawtypes")
	public static ArrayList cachedList;

	@SuppressWarnings("rawtypes")
	public static ArrayList installedList;
	private static ConfigManager installedManager;

	private static InstalledPluginManager pluginManager;

	public static PluginListAdapter pluginAdapter;

	static ListView pluginListView;
	/**
	 * Index 0 holds the installed plugin count and index 1 the cached tool count. It lines up with
	 * sectionTitles by position.
	 */
	static int[] sectionCounts = { 0, 0 };
	private RelativeLayout backLayout;
	Context context;
	public LinearLayout loadingLayout;

	private LinearLayout noAssistLayout;

	SectionListAdapter sectionAdapter;

	private Intent switchIntent;

	private InstallStateReceiver updateReceiver;

	Handler handler = new InstalledHandler(this);

	LinearLayout headLayout;

	TextView headTitle;

	String[] sectionTitles = { "辅助", "实用工具" };
	int selectedSection = -1;
	int visibleCount = 0;

	/**
	 * Does nothing unless the screen is active, because pluginManager, installedManager and
	 * pluginAdapter are only set once onCreate has run. It replaces both static lists and rewrites
	 * the counts in place. When the adapter reports zero rows, the list is made invisible.
	 */
	public static void refreshInstalled() {
		if (isActive) {
			installedList = pluginManager.getInstalledList();
			// Copies the collection returned by getAll into a new ArrayList.
			cachedList = new ArrayList(installedManager.getAll());
			// For example, 3 installed plugins and 2 cached tools give sectionCounts {3, 2}, lined
			// up with the two section titles.
			sectionCounts[0] = installedList.size();
			sectionCounts[1] = cachedList.size();
			if (pluginAdapter.getCount() == 0) {
				pluginListView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Must run after initState, which creates the two managers it reads. The lists and counts are
	 * filled before the receiver is registered.
	 */
	private void initReceiver() {
		installedList = pluginManager.getInstalledList();
		cachedList = new ArrayList(installedManager.getAll());

		sectionCounts[0] = installedList.size();
		sectionCounts[1] = cachedList.size();
		updateReceiver = new InstallStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alnoVo.download_change");
		registerReceiver(updateReceiver, filter);
	}

	private void initViews() {
		headTitle = (TextView) findViewById(R.id.installed_head_tittle);
		headLayout = (LinearLayout) findViewById(R.id.installed_head);
		backLayout = (RelativeLayout) findViewById(R.id.installed_back);
		noAssistLayout = (LinearLayout) findViewById(R.id.installed_no_assist);
		loadingLayout = (LinearLayout) findViewById(R.id.installed_loading);
		backLayout.setOnClickListener(new InstalledBackListener(InstalledActivity.this));
	}

	private void initState() {
		isActive = true;
		context = this;
		// Carries only the "com.alnoVo.plugin_switch" action and is handed to the
		// PluginListAdapter.
		switchIntent = new Intent();
		installedManager = new ConfigManager(context);
		pluginManager = new InstalledPluginManager(context);
		switchIntent.setAction("com.alnoVo.plugin_switch");
	}

	private void initList() {
		sectionAdapter = new SectionListAdapter(sectionTitles, sectionCounts);
		// Replaces the manager that initState created with a new one built from the same activity.
		pluginManager = new InstalledPluginManager(InstalledActivity.this);
		pluginListView = (ListView) findViewById(R.id.my_plugin_list);
		// Receives the lists and counts loaded by initReceiver, along with the empty and loading
		// layouts and the list view itself.
		pluginAdapter = new PluginListAdapter(sectionAdapter, context, cachedList, installedList, switchIntent, noAssistLayout,
				loadingLayout, pluginListView);
		pluginListView.setAdapter(pluginAdapter);
		pluginListView.setOnItemClickListener(new InstalledItemClickListener(this));
		pluginListView.setOnItemLongClickListener(new InstalledItemLongClickListener(InstalledActivity.this));
		pluginListView.setOnScrollListener(new InstalledScrollListener(InstalledActivity.this));

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_installed);

		initViews();
		initState();
		initReceiver();
		initList();

	}

	@Override
	protected void onDestroy() {
		// Registered for the screen's whole life, so state changes made on a detail screen
		// opened from here still reach the list. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered; the catch keeps that
		// from skipping super.onDestroy.
		try {
			if (updateReceiver != null) {
				unregisterReceiver(updateReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		// Cleared after super.onDestroy, so any later refreshInstalled call leaves this screen's
		// views alone.
		isActive = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		// Back finishes the screen and consumes the event; other keys fall through to the default
		// handling.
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
	}
}
