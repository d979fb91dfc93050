/*
 * Start-up screen: it plays the alpha animation on the splash layout and attaches
 * SplashAnimationListener for its callbacks. While the animation runs, it starts plugin cleanup,
 * drops a stored login whose token is empty, creates the filter directory and reports the app
 * start.
 */
package com.alnoVo.View;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.CleanupLauncher;
import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.Utils.Utility;
import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.oozhushou.R;

public class SplashActivity extends BaseActivity {
	
	Handler nextPageHandler = new SplashHandler(this);
	Handler delayHandler = new Handler();
	 
	 // 检查本地存储的登录信息，判断是否过期
	 private void checkLogin() {
		 // A login flag with an empty token is treated as expired: the user is told to log in
		 // again, and both the stored user info and the session are cleared.
		 if (AccountManager.isLoggedIn()) {
				if (AccountManager.loadUserInfo().getToken().equals("")) {
					Toast.makeText(SplashActivity.this, "请重新登录", Toast.LENGTH_LONG).show();
					AccountManager.resetUserInfo();		
					AccountManager.clearSession();
				}
			}
	 }
	 
	 private void startSplashAnimation(View splashScreen) {
		 // 启动动画 
		 Animation splashAnim = AnimationUtils.loadAnimation(this, R.anim.alpha);
		 splashScreen.startAnimation(splashAnim);
		 splashAnim.setAnimationListener(new SplashAnimationListener(this));
	 }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View mainView = View.inflate(this, R.layout.view_splash, null);
		setContentView(mainView);
		startSplashAnimation(mainView);
		CleanupLauncher.startPluginCleanup(this);		
		checkLogin();
		// A fixed path in this app's private data folder.
		Utility.doMkdir("/data/data/com.alnoVo.oozhushou/xx-filter"); 		
		StatsReporter.reportStartApp(this);
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.a.b(this); //在Activity的onStart()或onResume() 和 onPause()方法中添加以下调用来记录“获得焦点”和“失去焦点”事件
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.a.a.a(this); //在Activity的onStart()或onResume() 和 onPause()方法中添加以下调用来记录“获得焦点”和“失去焦点”事件
	}
}
