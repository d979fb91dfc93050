/*
 * Fills the tool detail screen from the intent's AppInfo bytes. onCreate's order matters: the
 * receiver is registered first, both view setups run before initListeners, and initListeners
 * stores the extras and the static activityContext that loadGameDetail then reads. Name, version
 * and icon fall back to the installed app's values when the server's are empty. The static
 * isActive, activityContext and currentTool let other code see the open tool and close it through
 * initImageSlider.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.View.Detail.GameDetailActivity;
import com.alnoVo.fragment.ToolDetailFragment;
import com.alnoVo.gameupdate.AppScanner;
import com.alnoVo.model.InstalledApp;
import com.alnoVo.download.ImageLoader;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.AppInfo;
import com.zalraRel.proto.GameInfo;

import java.io.File;
import java.io.IOException;

/**
 * Detail screen for one tool. It reads a serialized AppEntry from the "message" extra and listens
 * for "com.alnoVo.download_change" broadcasts while open.
 */
public class ToolDetailActivity extends GameDetailActivity {
	private ImageView toolIcon;// 游戏图标
	private TextView uninstallButton, gameName, gameVersion, viewName;// 卸载按钮,游戏名字,游戏版本,页面标题
	private ImageView downloadButton; // 下载
	private RelativeLayout backLayout, shareLayout, toolBottomBar;

	LinearLayout loadingLayout;
	private Bundle intentExtras;// Intent扩展
	/**
	 * When true, the back key is still consumed but the screen stays open.
	 */
	boolean blockBack = false;
	Handler toolHandler = new ToolDetailHandler(this);
	ToolDetailInstallReceiver downloadReceiver; // 下载改变的receiver
	String apkFileName; // 文件名字
	public static GameInfo currentTool; // 当前的应用信息
	/**
	 * Lets the static initImageSlider finish this screen, and loadGameDetail uses it for
	 * resources.
	 */
	static Context activityContext;
	public static boolean isActive = false;

	/**
	 * Must run before loadGameDetail, which needs intentExtras set here.
	 */
	private void initListeners() {
		isActive = true;
		activityContext = this;

		backLayout.setOnClickListener(new ToolDetailStartClickListener(this));

		shareLayout.setOnClickListener(new ToolDetailStopClickListener(this));

		intentExtras = getIntent().getExtras();

	}

	/**
	 * Deletes the stored package at downloadDir plus the URL checksum plus ".apk". If the checksum
	 * throws, the error is printed and nothing is deleted.
	 */
	private void deleteApkFile() {
		try {
			String g = String.valueOf(ChecksumUtils.getChecksum(gameDetail.getGame().getBaseInfo()
					.getFileInfo().getUrl()));
			File file = new File(xxApplication.downloadDir + g + ".apk");
			if (file.exists())
				file.delete();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.loading);

		backLayout = (RelativeLayout) findViewById(R.id.back);
		shareLayout = (RelativeLayout) findViewById(R.id.share);

		gameName = (TextView) findViewById(R.id.game_name);
		gameVersion = (TextView) findViewById(R.id.game_version);
		toolIcon = (ImageView) findViewById(R.id.game_icon);
		viewName = (TextView) findViewById(R.id.view_name);

		downloadButton = (ImageView) findViewById(R.id.download_button);
		uninstallButton = (TextView) findViewById(R.id.uninstall_button);

		toolBottomBar = (RelativeLayout) findViewById(R.id.bottombar);

		uninstallButton
				.setOnClickListener(new ToolDetailOpenClickListener(this));

	}

	/**
	 * The receiver is unregistered on back while gameDetail is non-null, and in onDestroy, where
	 * the exception of a second attempt is swallowed.
	 */
	@Override
	protected void updateDownloadState() {
		downloadReceiver = new ToolDetailInstallReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alnoVo.download_change");
		registerReceiver(downloadReceiver, filter);
	}

	/**
	 * Uses extras "message" (AppEntry bytes), "isFromWeb", "installed" and "fromInstalledList".
	 * With no extras, or an entry that does not parse, the screen is finished.
	 */
	@Override
	protected void loadGameDetail() {
		if (intentExtras != null) {
			try {
				gameDetail = AppInfo.parseFrom(intentExtras.getByteArray("message"));
				if (gameDetail == null)
					finish();
				fromWeb = intentExtras.getBoolean("isFromWeb", false);// 判断是否从WEB启动

				// An installed tool gets no download button. It reappears with the update icon
				// only when ToolActivity.packageStates lists the package and the screen was not
				// opened from the installed list.
				if (intentExtras.getBoolean("installed", false)) {
					downloadButton.setVisibility(View.GONE);
					if (intentExtras.getBoolean("fromInstalledList", false)) {
						toolBottomBar.setVisibility(View.VISIBLE);
					} else if (ToolActivity.packageStates != null
							&& ToolActivity.packageStates
									.containsKey(gameDetail.getPackageName())) {
						downloadButton.setVisibility(View.VISIBLE);
						downloadButton
								.setBackgroundDrawable(activityContext
										.getResources()
										.getDrawable(
												R.drawable.icon_update_app));
					}
				}
				currentTool = gameDetail.getGame();

				try {
					apkFileName = String.valueOf(ChecksumUtils
							.getChecksum(gameDetail.getGame().getBaseInfo().getFileInfo().getUrl()));
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				InstalledApp appInfo = AppScanner.installedApps.get(gameDetail
						.getPackageName());
				String toolName = gameDetail.getGame().getBaseInfo().getName();
				String toolVersion = gameDetail.getGame().getBaseInfo().getVersion();
				// Empty server values are replaced by the installed app's own version and name.
				if (appInfo != null) {
					if (toolVersion.length() == 0)
						toolVersion = appInfo.getVersion();
					if (toolName.length() == 0)
						toolName = appInfo.getName();
				}

				// A null result from ImageLoader, or an empty icon URL, falls back to the
				// installed app's icon, or to the logo when the app is not installed.
				if (gameDetail.getGame().getIcon().getUrl().length() != 0) {
					// 返回游戏图标值
					Drawable iconDrawable = new ImageLoader()
							.loadDrawable(gameDetail.getGame().getIcon().getUrl(), toolIcon,
									new ToolDetailImageCallback(this));// 获取游戏图标
					if (iconDrawable == null) {
						if (appInfo == null)
							toolIcon
									.setBackgroundResource(R.drawable.icon_logo);
						else
							toolIcon.setBackgroundDrawable(appInfo.getIcon());
					} else {
						toolIcon.setBackgroundDrawable(iconDrawable);
					}
				} else {
					if (appInfo == null)
						toolIcon.setBackgroundResource(R.drawable.icon_logo);
					else
						toolIcon.setBackgroundDrawable(appInfo.getIcon());
				}
				gameVersion.setText(toolVersion);
				gameName.setText(toolName);
				this.setRating(gameDetail.getGame().getScore());
				// Runs once the screen is filled.
				deleteApkFile();
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				e.printStackTrace();
				// an entry that does not parse leaves nothing to show
				finish();
				// Returns so that viewName and the download listener are not set up for an entry
				// that failed to parse.
				return;
			}
			viewName.setText(gameDetail.getGame().getBaseInfo().getName());
			downloadButton.setOnClickListener(new ToolDetailClickListener(this));
		} else if (intentExtras == null) {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_tool_detail);
		updateDownloadState();
		// The base class's views are set up first, and then this screen's own views.
		super.initViews();
		initViews();
		initListeners();
		loadGameDetail();
		initTabs(ToolDetailFragment.class, "工具详情", false, null, null,false);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
		try {
			unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
		}
		gameDetail = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When not blocked, the back key unregisters the receiver and clears the shared tab state
		// before finishing, and it always returns true. Other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!blockBack) {
				try {
					if (gameDetail != null)
						unregisterReceiver(downloadReceiver);
				} catch (Exception e) {
				}
				gameDetail = null;
				isActive = false;
				currentTab = 0;
				tabInfos.clear();
				tabPagerAdapter.reset();
				finish();
			}
		} else
			return super.onKeyDown(keyCode, event);
		return true;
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
	 * Static, so other code can close the open tool screen. It does nothing unless isActive is
	 * set, and it resets the shared tab state before finishing.
	 */
	public static void initImageSlider() {
		if (isActive) {
			isActive = false;
			currentTab = 0;
			tabInfos.clear();
			tabPagerAdapter.reset();
			if (activityContext != null)
				((Activity) activityContext).finish();
		}
	}

	/**
	 * Starts the system uninstall screen for packageName, then deletes downloadDir + dir +
	 * fileName + ".apk". Example: dir "a/" and fileName "123" give downloadDir + "a/123.apk".
	 * startActivity returns at once, so the file is deleted before the user answers.
	 */
	void uninstallPackage(String packageName, String dir, String fileName) {

		Uri packageUri = Uri.parse("package:" + packageName);
		Intent deleteIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		startActivity(deleteIntent);
		File file = new File(xxApplication.downloadDir + dir + fileName
				+ ".apk");
		if (file.exists())
			file.delete();
	}
}
