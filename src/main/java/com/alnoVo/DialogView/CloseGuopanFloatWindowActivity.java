/*
 * Confirmation dialog for turning off the in-game floating window. The left button saves
 * isGuopanFloatShowing as false, stops DanMuKuService, returns result code 2 and finishes. The
 * right button only finishes, leaving the default RESULT_CANCELED for the caller.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.View.xxApplication;
import com.alnoVo.oozhushou.R;

public class CloseGuopanFloatWindowActivity extends Activity {
	
	TextView leftButton,rightButton,contentText,titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base_twobutton);
		bindViews();
		setTexts();
	}
	
	private void bindViews(){
		leftButton=(TextView) findViewById(R.id.button_left);
		rightButton=(TextView) findViewById(R.id.button_right);
		contentText=(TextView) findViewById(R.id.content);
		titleText=(TextView) findViewById(R.id.title);
	}
	
	private void setTexts(){
		leftButton.setText("关闭");
		rightButton.setText("取消");
		contentText.setText("关闭游戏内的悬浮窗后，你将不能使用弹幕及资讯功能");
		titleText.setText("确定关闭悬浮窗吗？");
	}

	public void button_left_click(View v) {
		SharedPreferences prefs = xxApplication.sharedPrefs;
		// commit writes synchronously, so the flag is stored before the service stops and the
		// result is returned.
		prefs.edit().putBoolean("isGuopanFloatShowing", false).commit();
		stopService(new Intent(this, com.alnoVo.DanMuKu.Main.DanMuKuService.class));
		setResult(2);
		this.finish();
	}

	public void button_right_click(View v) {
		this.finish();
	}

}
