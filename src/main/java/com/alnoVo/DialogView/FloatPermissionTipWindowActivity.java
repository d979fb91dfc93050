/*
 * Fills the shared one-button dialog layout with a title, text and button label about the
 * float-window permission. button_click takes a View, as an onClick handler must, and only closes
 * the screen.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

/**
 * A one-button tip about the float-window permission.
 */
public class FloatPermissionTipWindowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base_onebutton);
		((TextView) findViewById(R.id.title)).setText("悬浮窗权限");
		((TextView) findViewById(R.id.content)).setText("请在系统设置中允许本应用显示悬浮窗，游戏中的弹幕和悬浮球才能显示。");
		((TextView) findViewById(R.id.button)).setText("知道了");
	}

	public void button_click(View v) {
		this.finish();
	}
}
