/*
 * Login screen for an account name and password. onCreate records the screen in the static
 * currentActivity, which finishCurrent later closes. It also queues a timer task and a delayed
 * handler message, binds the views and fills the account field. login checks lengths and hands the
 * request to UserLoginHelper, using a salted hash when a stored account has a salt. The back key
 * is swallowed while keyBackIntercepted is true. A preference flag drives the floating-window
 * button, and helper listeners and runnables receive this activity to reach its views and flags.
 */
package com.alnoVo.View.UserModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnoVo.DialogView.CloseGuopanFloatWindowActivity;
import com.alnoVo.DialogView.UserLoginErrorWindowActivity;
import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.PasswordEncoder;
import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.Utils.file.ActivityTouchHelper;
import com.alnoVo.View.MainActivity;
import com.alnoVo.View.RegisterModule.PhoneRegisterActivity;
import com.alnoVo.View.xxApplication;
import com.alnoVo.Widget.ResizeLayout;
import com.alnoVo.download.UserLoginHelper;
import com.alnoVo.model.AccountEntry;
import com.alnoVo.oozhushou.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends Activity {

	AutoCompleteTextView usernameEdit;
	EditText passwordEdit;

	/**
	 * Static so it outlives this instance; onResume fills it only when the launch intent marks a
	 * return from the warning login.
	 */
	public static String packageName = "";
	public static boolean warningLoginViewReturn;

	private LinearLayout loadingLayout;

	/**
	 * Static, so it keeps pointing at the last bound row until another instance's initViews
	 * replaces it.
	 */
	static RelativeLayout bottomBtnLayout;
	RelativeLayout backLayout, infoLayout;
	ScrollView scrollView;
	private TextView closeFloatBtn;
	/**
	 * Two-element buffer created in initViews just before the scroll view's touch listener is
	 * attached.
	 */
	float[] touchPoints;

	/**
	 * Created at construction with this activity; initDelayed sends it message 0 after 500 ms.
	 */
	Handler handler = new LoginAnimationHandler(this);

	public static Activity currentActivity;

	/**
	 * Starts true, so onKeyDown swallows the back key and back(View) does nothing until the flag
	 * is cleared.
	 */
	boolean keyBackIntercepted = true;
	/**
	 * Set by hideBottomButtons to whether the password field had focus at that moment.
	 */
	boolean passwordFocused = false;

	private ResizeLayout resizeLayout;

	/**
	 * Called by the registration upload handlers after success to close the login screen; it does
	 * nothing if no login screen has been created.
	 */
	public static void finishCurrent() {

		if (currentActivity != null) {
			currentActivity.finish();
		}
	}

	private void initDelayed() {
		// Set first, so finishCurrent and register see this instance.
		currentActivity = this;

		// Runs ResetFlagTask once on a timer thread after 1 s, independent of the 500 ms handler
		// message.
		Timer timer = new Timer();
		TimerTask timerTask = new ResetFlagTask(this);
		timer.schedule(timerTask, 1000);

		handler.sendEmptyMessageDelayed(0, 500);
	}

	private void initViews() {
		resizeLayout = (ResizeLayout) findViewById(R.id.login_view_root);
		closeFloatBtn = (TextView) findViewById(R.id.closeFloatInformationBtn);
		usernameEdit = (AutoCompleteTextView) findViewById(R.id.Login_View_username);
		passwordEdit = (EditText) findViewById(R.id.Login_View_password);

		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		backLayout = (RelativeLayout) findViewById(R.id.back);
		infoLayout = (RelativeLayout) findViewById(R.id.info);
		scrollView = (ScrollView) findViewById(R.id.login_view_input_layout);
		bottomBtnLayout = (RelativeLayout) findViewById(R.id.login_view_bottom_btn_layout);

		// The preference defaults to true, so the floating window counts as shown until the flag
		// is stored as false.
		if (!xxApplication.sharedPrefs
				.getBoolean("isGuopanFloatShowing", true)) {
			closeFloatBtn.setText("开启悬浮窗");
			closeFloatBtn.setTextColor(0xFF02A0EF);
		}

		// 设置上次输入的帐号
		usernameEdit.setText(AccountManager.getLastAccountId() == null ? ""
				: AccountManager.getLastAccountId());

		usernameEdit.setFocusable(true);
		passwordEdit.setFocusable(true);
		usernameEdit.setFocusableInTouchMode(true);
		passwordEdit.setFocusableInTouchMode(true);

		touchPoints = new float[2];
		scrollView.setOnTouchListener(new LoginTouchListener(this));

		resizeLayout.setSizeChangeListener(new LoginWidgetListener(this));
	}

	/**
	 * Records password focus before the layout changes. The bottom row is hidden right away, and
	 * ScrollFocusRunnable runs 500 ms later.
	 */
	final void hideBottomButtons() {
		passwordFocused = false;
		if (passwordEdit.isFocused()) {
			passwordFocused = true;
		}

		if (scrollView != null) {
			new Handler().postDelayed(new ScrollFocusRunnable(this), 500);
		}

		if (bottomBtnLayout != null) {
			bottomBtnLayout.setVisibility(View.GONE);
		}
	}

	final void showBottomButtons() {

		if (bottomBtnLayout != null) {
			// A zero delay still queues ShowLayoutRunnable behind the work in progress on this
			// thread's looper instead of running it inline.
			new Handler().postDelayed(new ShowLayoutRunnable(this), 0);
		}

	}

	public void back(View view) {
		// The same gate as onKeyDown: the button has no effect while keyBackIntercepted is true.
		if (!keyBackIntercepted) {
			finish();
		}
	}

	public void closeFloatInformation(View view) {
		// If the window is shown or the flag is unset, the user is asked through
		// CloseGuopanFloatWindowActivity, whose result code onActivityResult handles. If it is
		// hidden, it is turned back on at once without asking.
		if (xxApplication.sharedPrefs.getBoolean(
				"isGuopanFloatShowing", true)) {
			Intent intent = new Intent(this,
					CloseGuopanFloatWindowActivity.class);
			startActivityForResult(intent, 0);
		} else {
			xxApplication.sharedPrefs
					.edit()
					.putBoolean("isGuopanFloatShowing", true)
					.commit();
			closeFloatBtn.setText("关闭悬浮窗");
			closeFloatBtn.setTextColor(0xFFFFFFFF);
		}

	}

	/**
	 * Every finish, including one triggered through finishCurrent, plays the login window
	 * animations.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.loginwindow_appear,
				R.anim.loginwindow_disappear);

	}

	public void forgetpsd(View view) {
		startActivity(new Intent(this, ForgetPswActivity.class));
	}

	public void login(View view) {
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();

		// Empty fields are ignored silently. Names outside 6 to 15 and passwords outside 6 to 16
		// characters, the lengths that the change-password screen allows, show the same dialog.
		if (username.equals("") || username == null || password.equals("")
				|| password == null)
			return;
		else if (username.length() > 15 || password.length() > 16) {
			Intent intent = new Intent(this, UserLoginErrorWindowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title_name", "提示");
			bundle.putString("content_name", "帐号或密码有误，请重新填写");
			bundle.putString("button_name", "确定");
			intent.putExtras(bundle);
			startActivity(intent);

			return;
		} else if (username.length() < 6 || password.length() < 6) {
			Intent intent = new Intent(this, UserLoginErrorWindowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title_name", "提示");
			bundle.putString("content_name", "帐号或密码有误，请重新填写");
			bundle.putString("button_name", "确定");
			intent.putExtras(bundle);
			startActivity(intent);

			return;
		}
		// From here the request is in flight, and the loading layout is passed to UserLoginHelper.
		loadingLayout.setVisibility(View.VISIBLE);

		AccountEntry account = AccountManager.findAccount(username);
		// A stored account with a non-empty salt takes the bind path with encrypt(salt +
		// password); for example, salt "ab" and password "secret1" encrypt "absecret1". Any other
		// case uses plain login with the typed password.
		if (account != null) {
			if (!account.getPasswordSalt().equals("")) {
				UserLoginHelper.bindAccount(this, username, password, null,
						PasswordEncoder.encrypt(account.getPasswordSalt()
								+ password), loadingLayout);
				return;
			}
		}
		UserLoginHelper.login(username, password, this, loadingLayout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 from the float-window screen is read as switched off, so the button gets
		// the same label and colour initViews uses for that state. Other codes leave the button
		// unchanged.
		if (resultCode == 2) {
			closeFloatBtn.setText("开启悬浮窗");
			closeFloatBtn.setTextColor(0xFF02A0EF);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(LoginActivity.this, MainActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_guopan_login);

		// Runs before initViews, so the 500 ms message and the 1 s task are already queued when
		// the views are bound.
		initDelayed();
		initViews();
		// Replaces the last account id set in initViews, so the saved last_username is what the
		// field finally shows.
		usernameEdit.setText(xxApplication.sharedPrefs.getString(
				"last_username", ""));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && keyBackIntercepted) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A launch without the extra reads it as false, so an earlier warning login is not kept.
		try {
			warningLoginViewReturn = getIntent().getBooleanExtra(
					"isWarningLoginViewReturn", false);

			if (warningLoginViewReturn) {
				packageName = getIntent().getExtras().getString("packageName");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ActivityTouchHelper.handleTouch(this);
		return super.onTouchEvent(event);
	}

	public void register(View view) {
		// Reports with the static currentActivity, which is this instance unless a later login
		// screen has replaced it.
		StatsReporter.reportGuoPanRegisterClick(currentActivity);
		startActivity(new Intent(this, PhoneRegisterActivity.class));
	}
}
