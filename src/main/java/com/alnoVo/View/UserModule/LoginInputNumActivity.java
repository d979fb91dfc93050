/*
 * SMS verification screen used by both registration and password reset. onCreate reads the phone
 * number and request type that the previous screen left in AccountManager's registerInfo and
 * closes at once if the number is missing or invalid. Otherwise it shows the number, starts a
 * 60-second resend countdown on a background thread and requests the code. nextinput checks the
 * typed code and sends it for verification, guarded by the base class's loading flag; regetnum
 * restarts the countdown and asks for a new code. Several views, the context and the seconds
 * counter are static and so shared across instances.
 */
package com.alnoVo.View.UserModule;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.DialogView.AlertDialogHelper;
import com.alnoVo.Utils.file.AccountValidator;
import com.alnoVo.Utils.file.ActivityTouchHelper;
import com.alnoVo.View.RegisterModule.RegisterBaseActivity;
import com.alnoVo.download.AccountManager;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.SmsCodeReqType;

public class LoginInputNumActivity extends RegisterBaseActivity {

	/**
	 * While this is true, startCountdown still updates the labels but starts no countdown thread.
	 */
	public static boolean countdownStopped;
	private Thread countdownThread;
	private String phoneNum;

	private TextView numText;
	/**
	 * Static; each onCreate that passes the phone check rebinds these in initViews.
	 */
	static RelativeLayout regetLayout;
	private EditText checkNumEdit;
	static TextView secondText;
	static int countdownSeconds = 60;

	/**
	 * Set on every onCreate, even when the screen then finishes for a bad phone number.
	 */
	static Context context;

	TextView regetTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_guopan_input_checknum);
		context = this;

		// Written by ForgetPswActivity or RegisterNextClickListener before this screen starts.
		phoneNum = AccountManager.getInstance().registerInfo.phone;
		if (phoneNum == null || phoneNum.equals("")
				|| !AccountValidator.isValidPhoneNumber(phoneNum)) {
			// Returning before initViews also keeps startCountdown away from views that were never
			// bound.
			finish();
			return;
		}
		initViews();
		startCountdown();

		SmsCodeReqType reqType = AccountManager.getInstance().registerInfo.reqType;
		// The code is requested after the countdown starts, with the request type the previous
		// screen stored.
		AccountManager.getInstance().requestSmsCode(this, phoneNum, reqType);
	}

	@Override
	public void onBackPressed() {
		// System back asks for confirmation first, and LoginInputNumCloseListener decides what
		// closing does.
		AlertDialogHelper.showTitledConfirmDialog(this, "提示", "确认取消本次操作？",
				new LoginInputNumCloseListener(this), null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ActivityTouchHelper.handleTouch(this);
		return super.onTouchEvent(event);
	}

	private void initViews() {
		numText = (TextView) findViewById(R.id.view_input_checknum_numText);
		numText.setText(phoneNum);

		checkNumEdit = (EditText) findViewById(R.id.view_input_checknum_edit);
		regetTextView = (TextView) findViewById(R.id.view_input_checknum_regetnum_textview);

		regetLayout = (RelativeLayout) findViewById(R.id.view_input_checknum_regetnum_layout);
		secondText = (TextView) findViewById(R.id.icon_login_checknum_second_text);

		secondText.setVisibility(View.VISIBLE);
		regetLayout.setEnabled(false);

	}

	public void back(View view) {
		// The on-screen back button uses a different dialog call and listener than system back.
		AlertDialogHelper.showConfirmDialog(this, new CloseClickListener(this),
				null);
	}

	public void nextinput(View view) {
		// loading is the base-class flag; ignoring taps while it is set stops a second verify
		// request.
		if (loading) {
			return;
		}
		String checkNumStr = checkNumEdit.getText().toString();
		// An empty entry or one longer than 8 characters sends message 2 to LoginInputNumHandler
		// instead of a request; for example, a 9-digit entry never reaches verifyCode.
		if (checkNumStr.equals("") || checkNumStr == null
				|| checkNumStr.length() > 8) {

			messageHandler.sendEmptyMessage(2);
			return;
		}

		showLoading(this);
		AccountManager.getInstance().verifyCode(this, phoneNum, checkNumStr);
	}

	/**
	 * synchronized serialises calls on this instance, whether they come from onCreate or from
	 * regetnum.
	 */
	private synchronized void startCountdown() {
		secondText.setVisibility(View.VISIBLE);
		regetLayout.setEnabled(false);
		secondText.setText(String.valueOf(countdownSeconds) + "秒后");
		regetTextView.setTextColor(getResources().getColor(R.color.Black));

		// Reset to 60 before the thread starts, so each new countdown runs from 60.
		countdownSeconds = 60;
		if (!countdownStopped) {
			countdownThread = new Thread(countdownRunnable);
			countdownThread.start();
		}
	}

	/**
	 * Field initialisers run at construction, before onCreate, so this runnable and the handler
	 * below already exist when startCountdown and nextinput use them, even though they are
	 * declared further down.
	 */
	Runnable countdownRunnable = new CountdownRunnable(this);

	Handler messageHandler = new LoginInputNumHandler(this);

	public void regetnum(View view) {
		startCountdown();
		// Unlike onCreate, the resend takes its request type from getReqType().
		AccountManager.getInstance().requestSmsCode(this, phoneNum,
				AccountManager.getInstance().getReqType());
	}
}
