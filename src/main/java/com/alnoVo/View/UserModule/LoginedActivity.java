/*
 * Shows the logged-in user's page: the avatar and nickname from a local file and AccountManager, a
 * float-window toggle stored in xxApplication.sharedPrefs, and an embedded WebView page. onCreate
 * sets the layout, then initState registers a receiver for "refresh_user_info_action" and queues
 * delayed work, then initViews binds and fills the views. Result codes from the logout, detail and
 * float-window screens arrive in onActivityResult, and every finish also starts MainActivity with
 * the login window transitions.
 */
package com.alnoVo.View.UserModule;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.DialogView.CloseGuopanFloatWindowActivity;
import com.alnoVo.DialogView.UserLogoutWindowActivity;
import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.ImageUtils;
import com.alnoVo.Utils.file.ActivityTouchHelper;
import com.alnoVo.View.MainActivity;
import com.alnoVo.View.xxApplication;
import com.alnoVo.oozhushou.R;

import java.util.Timer;

public class LoginedActivity extends Activity {
    Activity currentActivity;
    private ImageView userHeadView;
    private TextView nicknameView;
    private View rootView;
    float[] touchPoint;
    /**
     * While true, the back key is swallowed in onKeyDown and the back(View) button does nothing;
     * leaving through either needs it false.
     */
    boolean backEnabled = true;
    RelativeLayout backLayout;
    RelativeLayout infoLayout;
    private TextView closeFloatText;
    Handler messageHandler = new LoginedAnimationHandler(this);

    private WebView guopanWebView;
    private Bitmap headBitmap;

    private LoginedRefreshReceiver userInfoReceiver;

    private void initState() {
        currentActivity = this;
        touchPoint = new float[2];

        //注册刷新用户信息接收器
        userInfoReceiver = new LoginedRefreshReceiver(this);
        // The receiver lives from here until onDestroy unregisters it; the action string must
        // match the one senders broadcast, such as MyDetailActivity.logout.
        IntentFilter filter = new IntentFilter("refresh_user_info_action");
        registerReceiver(userInfoReceiver, filter);
        //延迟执行任务
        Timer timer = new Timer();
        // The task runs once after 1000 ms on the Timer's own background thread, not on the UI
        // thread.
        timer.schedule(new TouchFlagResetTask(this), 1000);
        //发送消息
        messageHandler.sendEmptyMessageDelayed(0, 500);
    }

    private void initViews() {
        closeFloatText = (TextView) findViewById(R.id.closeFloatInformationBtn);
        userHeadView = (ImageView) findViewById(R.id.login_view_userhead);
        nicknameView = (TextView) findViewById(R.id.login_view_nickname);

        backLayout = (RelativeLayout) findViewById(R.id.back);
        infoLayout = (RelativeLayout) findViewById(R.id.info);

        rootView = findViewById(R.id.login_view_root);

        String nickname = AccountManager.getUserNickname();
        // A missing or empty nickname shows the default name instead of a blank label.
        if (nickname == null || nickname.equals("")) {
            nicknameView.setText("果果");
        } else {
            nicknameView.setText(nickname);
        }

        // The flag defaults to true, so with no stored value the button keeps its layout text;
        // only a stored false switches it to the reopen label and alternate color.
        if (!xxApplication.sharedPrefs.getBoolean("isGuopanFloatShowing", true)) {
            closeFloatText.setText("开启悬浮窗");
            closeFloatText.setTextColor(0xff02a0ef);
        }

        // When the cached small head image in the external files directory is missing or cannot be
        // decoded, the bundled default head is used instead; both pass through
        // toLoginedHeadBitmap.
        headBitmap = BitmapFactory.decodeFile(getExternalFilesDir("")
                + "/xx_user_small_head_img.jpg");
        if (headBitmap != null) {
            userHeadView.setImageBitmap(ImageUtils.toLoginedHeadBitmap(headBitmap));
        } else {
            userHeadView.setImageBitmap(ImageUtils.toLoginedHeadBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_register_default_user_head)));
        }


        rootView.setOnTouchListener(new LoginedSwipeListener(this));

        guopanWebView = (WebView) findViewById(R.id.login_view_guopan);
        guopanWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        guopanWebView.getSettings().setJavaScriptEnabled(true); //启用JS脚本
        guopanWebView.getSettings().setUseWideViewPort(false);
        guopanWebView.getSettings().setLoadWithOverviewMode(true);
        guopanWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); //行布局
        guopanWebView.getSettings().setSupportZoom(false);     //不支持缩放
        guopanWebView.getSettings().supportMultipleWindows();  //多窗口
        guopanWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        guopanWebView.getSettings().setAllowFileAccess(true); //设置可以访问文件
        guopanWebView.getSettings().setNeedInitialFocus(true); //当webview调用requestFocus时为webview设置节点
        guopanWebView.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        guopanWebView.getSettings().setBuiltInZoomControls(false); //不显示缩放按钮
        guopanWebView.setInitialScale(10);  //初始缩放比例
        guopanWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); // webview中滚动条
        guopanWebView.getSettings().setGeolocationEnabled(true);
        guopanWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        guopanWebView.getSettings().setGeolocationDatabasePath("/sdcard/temp");
        // Page events go to LoginedWebViewClient; the query string carries xxApplication.imei as
        // uin.
        guopanWebView.setWebViewClient(new LoginedWebViewClient(this));
        guopanWebView.loadUrl("https://www.app.example/fankui.php?uin="
                + xxApplication.imei + "&p=a");

    }

    /**
     * Rereads the head image file and the nickname so the page can be updated while it is open;
     * unlike initViews, it reads the nickname through AccountManager.getUserInfo() and falls back
     * to the default name on null or empty.
     */
    final void refreshUserInfo() {
        Bitmap bitmap = BitmapFactory.decodeFile(getExternalFilesDir("")
                + "/xx_user_small_head_img.jpg");
        if (bitmap != null) {
            bitmap = ImageUtils.toLoginedHeadBitmap(bitmap);
            userHeadView.setImageBitmap(bitmap);
        } else {
            userHeadView.setImageBitmap(ImageUtils.toLoginedHeadBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_register_default_user_head)));
        }

        if (AccountManager.getUserInfo().getNickname() != null
                && !AccountManager.getUserInfo().getNickname().equals("")) {
            nicknameView.setText(AccountManager.getUserInfo().getNickname());
        } else {
            nicknameView.setText("果果");
        }

    }

    public void back(View v) {
        // Finishes only when backEnabled is false; otherwise the tap does nothing.
        if (!backEnabled) {
            finish();
        }
    }

    public void closeFloatInformation(View v) {
        // Closing is handed to CloseGuopanFloatWindowActivity, whose result code 2 updates the
        // label in onActivityResult; reopening is done here directly, and commit() writes the flag
        // synchronously.
        if (xxApplication.sharedPrefs.getBoolean("isGuopanFloatShowing", true)) { // 正在显示，选择关闭
            startActivityForResult(new Intent(LoginedActivity.this,
                            CloseGuopanFloatWindowActivity.class),
                    0);
        } else { // 重新显示悬浮窗
            xxApplication.sharedPrefs.edit()
                    .putBoolean("isGuopanFloatShowing", true)
                    .commit();
            closeFloatText.setText("关闭悬浮窗");
            closeFloatText.setTextColor(0xffffffff);
        }

    }

    @Override
    public void finish() {
        // Because of this override, every way out of this page, including result code 1, returns
        // to MainActivity.
        super.finish();
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.loginwindow_appear,
                R.anim.loginwindow_disappear);
    }

    public void logout(View v) {
        startActivityForResult(
                new Intent(LoginedActivity.this, UserLogoutWindowActivity.class),
                0);
    }

    public void myDetail(View v) {
        startActivityForResult(
                new Intent(LoginedActivity.this, MyDetailActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logout and detail screens both use request code 0, so only resultCode decides: 1, as set
        // by MyDetailActivity.logout, closes this page, and 2 switches the float button to its
        // reopen label.
        if (resultCode == 1) {// 关闭此activity
            finish();
        }

        if (resultCode == 2) { // 悬浮窗已关闭
            closeFloatText.setText("开启悬浮窗");
            closeFloatText.setTextColor(0xff02a0ef);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_logined);
        initState();
        // initState runs before initViews, so the receiver is registered and the delayed message
        // queued before any view is bound.
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (userInfoReceiver != null) {
            unregisterReceiver(userInfoReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the system does not close the activity
            // while backEnabled holds.
            if (backEnabled)
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch on the activity goes to ActivityTouchHelper before default handling.
        ActivityTouchHelper.handleTouch(this);
        return super.onTouchEvent(event);
    }

}
