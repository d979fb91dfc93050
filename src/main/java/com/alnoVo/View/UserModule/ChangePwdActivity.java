/*
 * Lets a logged-in user change the password. The commit button checks the two new entries locally,
 * then passes the old password and the confirmed new one to UserService.updateUserProfile, with a
 * ChangePwdHandler to receive the reply. While loadingView is visible, the back, commit and
 * forgot-password buttons do nothing, so a request cannot be sent twice. The forgot-password path
 * marks the shared register info as a password reset before opening ForgetPswActivity.
 */
package com.alnoVo.View.UserModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.Utils.UserService;
import com.alnoVo.Utils.file.ActivityTouchHelper;
import com.alnoVo.download.AccountManager;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.SmsCodeReqType;

/**
 * 修改密码
 * 
 */
public class ChangePwdActivity extends Activity {

	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private View errorLayout;
	private TextView errorText;
	View loadingView;
	/**
	 * Built with this activity at construction, before onCreate, and handed to the update request
	 * as its reply target.
	 */
	private Handler handler = new ChangePwdHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.view_guopan_logined_reset_pwd);

		oldPwdEdit = (EditText) findViewById(R.id.input_old_pwd);
		newPwdEdit = (EditText) findViewById(R.id.input_new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.input_new_pwd_confirm);
		errorLayout = findViewById(R.id.layout_error);
		errorText = (TextView) findViewById(R.id.txt_error);
		loadingView = findViewById(R.id.loading);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ActivityTouchHelper.handleTouch(this);
		return super.onTouchEvent(event);
	}

	public void onClickBack(View view) {
		if (loadingView.getVisibility() == View.VISIBLE) {
			return;
		}
		finish();
	}

	public void onClickCommit(View view) {
		if (loadingView.getVisibility() == View.VISIBLE) {
			return;
		}
		// Clears any earlier error before the checks run again.
		errorLayout.setVisibility(View.INVISIBLE);

		String newPwd = newPwdEdit.getText().toString();
		String confirmPwd = confirmPwdEdit.getText().toString();

		if (newPwd.equals("") || confirmPwd.equals("") || newPwd == null
				|| confirmPwd == null) {
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText("密码不能为空");
			return;
		}
		// Checks run in this order: empty, longer than 16, shorter than 6, mismatch. For example,
		// "abc" and "abcd" are reported as too short before the mismatch test is reached.
		if (newPwd.length() > 16 || confirmPwd.length() > 16) {
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText("密码长度过长");
			return;
		}
		if (newPwd.length() < 6 || confirmPwd.length() < 6) {
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText("密码长度不够6位");
			return;
		}
		if (!newPwd.equals(confirmPwd)) {
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText("密码输入不一致");
			return;
		}

		loadingView.setVisibility(View.VISIBLE);
		// The old password is sent as typed; only the new entries are checked here.
		UserService.updateUserProfile(this, oldPwdEdit.getText().toString(),
				confirmPwd, handler);
	}

	public void onClickForgetPwd(View view) {
		if (loadingView.getVisibility() == View.VISIBLE) {
			return;
		}

		// Set before ForgetPswActivity starts so the later code screen requests a reset code.
		// ForgetPswActivity writes the same value again on its next step.
		AccountManager.getInstance().registerInfo.reqType = SmsCodeReqType.XXSMSCodeReqType_Pwd;
		startActivity(new Intent(this, ForgetPswActivity.class));
	}

}
