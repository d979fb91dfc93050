/*
 * Settings screen whose button handlers are public methods taking a View, bound from the layout.
 * The auto-clean switch reads the auto_clean_memory flag from xxApplication.sharedPrefs, flips it
 * and redraws the switch icon to match; onCreate shows the stored state. A client update runs only
 * when external storage is mounted, and every stop calls ReportManager.checkAndUpload.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.alnoVo.Utils.ReportManager;
import com.alnoVo.Utils.UpdateScheduler;
import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.RequestType;

public class SettingActivity extends BaseActivity {
	
	ImageView autoCleanSwitch; 
	SharedPreferences prefs;
	
	public void  about(View v) {
		startActivity(new Intent(this,AboutActivity.class));
	}
	

	public void auto_clean_switch_click(View v) {
		// A missing key counts as on, so the first tap on a fresh install writes false and shows
		// the off icon.
		boolean autoCleanFlag = prefs.getBoolean("auto_clean_memory", true);
		if (autoCleanFlag == true) {
			autoCleanSwitch.setBackgroundResource(R.drawable.icon_switch_off);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("auto_clean_memory", false);
			// commit writes to storage at once, on the UI thread, before the method returns.
			editor.commit();
		}else {
			autoCleanSwitch.setBackgroundResource(R.drawable.icon_switch_on);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("auto_clean_memory", true);
			editor.commit();
		}
	}

	public void back(View v) {
		finish();
	}
	
	public void clientupdate(View v) {
		com.b.a.a.a(this, "client_update");
		ReportManager.reportEvent(SettingActivity.this, 1021);
		
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			UpdateScheduler.requestUpdate(SettingActivity.this, RequestType.RT_User);
		} else {// 如果扩展存储尚未准备好，提示用户
			showLongToast(getResources().getString(R.string.update_nosdcard));
		}
		
	}
	
	public void feedback(View v) {
		startActivity(new Intent(this,FeedbackActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_setting);
		autoCleanSwitch = (ImageView)findViewById(R.id.auto_clean_switch);
		prefs =	 xxApplication.sharedPrefs;
		boolean autoCleanFlag = prefs.getBoolean("auto_clean_memory", true);
		if(autoCleanFlag == true) {
			autoCleanSwitch.setBackgroundResource(R.drawable.icon_switch_on);
		}else {
			autoCleanSwitch.setBackgroundResource(R.drawable.icon_switch_off);
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, including when another screen such as About or Feedback covers this
		// one.
		ReportManager.checkAndUpload(this);
	}

}
