/*
 * Shows the bound phone number by filling the placeholder in a layout text view, and offers a back
 * button and a rebind button that opens PhoneBindActivity without closing this screen.
 */
package com.alnoVo.View.UserModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Utils.AccountManager;
import com.alnoVo.View.RegisterModule.PhoneBindActivity;
import com.alnoVo.oozhushou.R;

/**
 * 显示手机号码
 * 
 */
public class ChangePhoneNumActivity extends Activity {

	private TextView phoneNumText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_guopan_logined_change_phone_num);
		phoneNumText = (TextView) findViewById(R.id.txt_phone_num);
		// The layout text is a format pattern whose placeholder gets the value from
		// AccountManager.getUserAvatar().
		String text = phoneNumText.getText().toString();
		text = String.format(text, AccountManager.getUserAvatar());
		phoneNumText.setText(text);
	}

	public void onClickBack(View view) {
		finish();
	}

	public void onClickChangeBind(View view) {
		// This screen stays on the back stack. Its text is formatted only in onCreate, so
		// returning from the bind screen still shows the value read at creation.
		startActivity(new Intent(this, PhoneBindActivity.class));
	}

}
