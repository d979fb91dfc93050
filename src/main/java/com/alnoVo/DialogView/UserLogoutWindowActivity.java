/*
 * Confirmation dialog for logging out. The left button calls AccountManager.logout, returns result
 * 1 and finishes. The right button finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Utils.AccountManager;
import com.alnoVo.oozhushou.R;

public class UserLogoutWindowActivity extends Activity {
	TextView leftButton, rightButton, contentText, titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base_twobutton);
		bindViews();
		setTexts();
	}

	private void bindViews() {
		leftButton = (TextView) findViewById(R.id.button_left);
		rightButton = (TextView) findViewById(R.id.button_right);
		contentText = (TextView) findViewById(R.id.content);
		titleText = (TextView) findViewById(R.id.title);
	}

	private void setTexts() {
		leftButton.setText("注销");
		rightButton.setText("取消");
		contentText.setText("注销后将不能在游戏内进行发弹幕功能");
		titleText.setText("确定注销帐号吗？");
	}

	public void button_left_click(View v) {
		// Logout runs before setResult, so by the time the caller sees 1 the account call has
		// already been made.
		AccountManager.logout(this);
		setResult(1);
		this.finish();
	}

	public void button_right_click(View v) {
		this.finish();
	}
}
