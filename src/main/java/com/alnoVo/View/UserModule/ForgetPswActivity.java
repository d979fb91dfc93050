/*
 * First step of password recovery. It takes a phone number and checks that it is present, well
 * formed and that a network is available. It then stores the number with a password-reset request
 * type in the shared register info and opens LoginInputNumActivity, which requests the SMS code.
 */
package com.alnoVo.View.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.alnoVo.Utils.file.AccountValidator;
import com.alnoVo.Utils.ReportManager;
import com.alnoVo.View.RegisterModule.RegisterBaseActivity;
import com.alnoVo.download.AccountManager;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.ConnectType;
import com.zalraRel.proto.SmsCodeReqType;

public class ForgetPswActivity extends RegisterBaseActivity {

	private EditText phoneEdit;
	/**
	 * Points at the most recently created instance; nothing here clears it.
	 */
	public static ForgetPswActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_guopan_find_psd);
		instance = this;
		initView();
	}

	private void initView() {
		phoneEdit = (EditText) findViewById(R.id.forget_psw_edit);
		phoneEdit.setFocusable(true);
		// The phone input type brings up a numeric keypad for this field.
		phoneEdit.setInputType(EditorInfo.TYPE_CLASS_PHONE);
	}

	public void back(View view) {
		finish();
	}

	public void forgetnext(View view) {
		String numStr = phoneEdit.getText().toString();
		if (numStr.equals("")) {
			Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_LONG).show();
			return;
		}

		if (!AccountValidator.isValidPhoneNumber(numStr)) {
			Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
			return;

		}

		// Checked last, so empty or malformed numbers are reported even when offline.
		if (ReportManager.getNetworkType(this) == ConnectType.EConnect_NoWeb) {
			Toast.makeText(this, "没有网络连接！", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(this, LoginInputNumActivity.class);
		// Both fields must be written before startActivity, because LoginInputNumActivity reads
		// them in onCreate and closes itself if the phone number is invalid.
		AccountManager.getInstance().registerInfo.reqType = SmsCodeReqType.XXSMSCodeReqType_Pwd;
		AccountManager.getInstance().registerInfo.phone = numStr;
		startActivity(intent);
	}
}
