/*
 * Builds the "More" tab: its click methods open the about, feedback, settings, download, update,
 * login and profile screens. The instance and several views are published in static fields, which
 * outlive this instance. onCreate binds the views, loads a small head image from the app's
 * external files directory, shows the update badges when GameListLoader holds pending updates, and
 * shows MainActivity's notice text, from which actionUrl is built. onResume sends message 0 to the
 * MoreMessageHandler. Back needs a second press within two seconds to end the process.
 */
package com.alnoVo.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Utils.AccountManager;
import com.alnoVo.Utils.ChecksumUtils;
import com.alnoVo.Utils.ReportInfoBuilder;
import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.Utils.UpdateScheduler;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.UserModule.MyDetailActivity;
import com.alnoVo.View.UserModule.MyDetailImageActivity;
import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.gameupdate.GameListLoader;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.RequestType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 更多页面的Activity 
 *
 */
public class MoreActivity extends BaseActivity {
    /**
     * Kept separately from MainActivity's flag; the first back press here sets it and schedules a
     * MoreFlagResetTask 2000 ms later.
     */
    static Boolean exitPressed = false;
    public static MoreActivity instance;
    public static RelativeLayout loginedLayout;
    public static RelativeLayout unloginLayout;

    public static ImageView headImage;
    public static TextView nameText;
    
    public static Bitmap smallHeadBitmap;

    public static boolean isActive = false;

    Timer timer = new Timer();
    /**
     * Replaced on every first back press, because a TimerTask can be scheduled only once.
     */
    TimerTask exitTask = new MoreFlagResetTask(MoreActivity.this);

    public void about(View v) {
        Intent detailIntent = new Intent(this, AboutActivity.class);
        this.startActivity(detailIntent);
    }
public static ImageView activityTip;
    /**
     * Hides the tip in every case. When the label still reads "活动" (no notice replaced it in
     * onCreate), it starts an ActivityListThread; otherwise the label holds the notice text and
     * actionUrl is opened with ACTION_VIEW.
     */
    public void action(View v) {

        StatsReporter.reportActivityOnlineClick(MoreActivity.this);
        activityTip.setVisibility(View.INVISIBLE);
        if (activityText.getText().toString().equals("活动")) {
            ActivityListThread alt = new ActivityListThread(MoreActivity.this);
            alt.start();

        } else {

            Uri uri = Uri.parse(actionUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Needs mounted external storage; without it, the method shows update_nosdcard and returns
     * before any update request, which is sent with RequestType.RT_User.
     */
    public void clientupdate(View v) {
        StatsReporter.reportClientUpdate(MoreActivity.this);
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            showLongToast(this.getResources().getString(R.string.update_nosdcard));
            return;
        }

        UpdateScheduler.requestUpdate(this, RequestType.RT_User);

    }

    public void downloadmanager(View v) {
        Intent intent = new Intent(this, DownloadManagerActivity.class);
        startActivity(intent);
    }

    public void feedback(View v) {
        Intent detailIntent = new Intent(this, FeedbackActivity.class);
        this.startActivity(detailIntent);
    }

    public void gamespeed(View v) {
        Intent detailIntent = new Intent(this, GameSpeedActivity.class);
        this.startActivity(detailIntent);
    }

    public static ImageView updateTip;
    public static ImageView updateAssistTip;

    /**
     * Clears the assistant-update badge before opening the installed list.
     */
    public void installed(View v) {
        updateAssistTip.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(this, InstalledActivity.class);
        this.startActivity(intent);
    }

    /**
     * Does nothing when already logged in.
     */
    public void login(View v) {
        if (!AccountManager.isLoggedIn()) {
            Intent loginIntent = new Intent(MoreActivity.this,
                    LoginActivity.class);
            startActivity(loginIntent);
        }
    }

    /**
     * The image path is the checksum of the user id followed by ".jpg". An IOException from
     * getChecksum means no screen opens.
     */
    public void onClickHeadImg(View v) {
    	try {
			Intent intent = new Intent(this, MyDetailImageActivity.class).putExtra("image_path", String.valueOf(ChecksumUtils.getChecksum
					(AccountManager.getUserInfo().getUserId()) + ".jpg"));
			startActivity(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    Context context;
    public static TextView activityText;
    Handler handler = new MoreMessageHandler(this);

    String actionUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_more);
        isActive = true;
        context = MoreActivity.this;
        instance = this;
        loginedLayout = (RelativeLayout) findViewById(R.id.more_view_logined_relalayout);
        unloginLayout = (RelativeLayout) findViewById(R.id.more_view_unlogin_relalayout);

        activityTip = (ImageView) findViewById(R.id.activity_tip);
        activityText = (TextView) findViewById(R.id.activity);

        updateTip = (ImageView) findViewById(R.id.update_tip);
        updateAssistTip = (ImageView) findViewById(R.id.update_assist_tip);
        headImage = (ImageView) findViewById(R.id.more_view_logined_preson_img);
        nameText = (TextView) findViewById(R.id.more_view_logined_relalayout_nametext);
        
         // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
         // smallHeadBitmap can be null.
         smallHeadBitmap = BitmapFactory.decodeFile(getExternalFilesDir("")+"/xx_user_small_head_img.jpg");

        // Any non-empty update list shows its badge; update and installed hide them again.
        if (GameListLoader.pendingUpdates.size() != 0) {
            updateTip.setVisibility(View.VISIBLE);
        }
        if (GameListLoader.companionUpdates.size() != 0) {
            updateAssistTip.setVisibility(View.VISIBLE);
        }

        // The notice text replaces the "活动" label only when it is non-empty and noticeType is not
        // 1. action later tests this label.
        if (!MainActivity.noticeText.equals("") && MainActivity.noticeType != 1) {
            MoreActivity.activityText.setText(MainActivity.noticeText);
            activityTip.setVisibility(View.VISIBLE);
        }
        
        // actionUrl is noticeUrl plus "?userinfo=" plus the report info URL-encoded as UTF-8; for
        // example, a space becomes "+".
        try {
			actionUrl = MainActivity.noticeUrl
			    + "?userinfo="
			    + URLEncoder.encode(ReportInfoBuilder.encodeReportInfo(this), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 两秒内再按一次返回键退出程序
                if (!exitPressed) {
                    exitPressed = true;
                    showShortToast(MoreActivity.this.getResources().getString(R
                            .string.exit));
                    exitTask = null;
                    exitTask = new MoreFlagResetTask(MoreActivity.this);
                    timer.schedule(exitTask, 2000);
                } else {
                    // Finishes, reports leaving, then ends the whole process.
                    finish();

                    StatsReporter.reportLeaveApp(MoreActivity.this);
                    System.exit(0);
                }
                break;
        }
        // Consumes back; other keys, such as volume, keep their usual handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.a.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.a.a(this);
        // Message 0 is sent on every resume, including the first one after onCreate.
        handler.sendEmptyMessage(0);
    }

    /**
     * Opens the profile screen only when logged in; otherwise the tap is ignored.
     */
    public void presonDetailed(View v) {
        if (AccountManager.isLoggedIn()) {
            Intent detailIntent = new Intent(this, MyDetailActivity.class);
            this.startActivity(detailIntent);
        }

    }

    public void setting(View v) {
        Intent detailIntent = new Intent(this, SettingActivity.class);
        this.startActivity(detailIntent);
    }

    /**
     * Clears the update badge before opening the update manager.
     */
    public void update(View v) {
        updateTip.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(this, UpdateManagerActivity.class);
        startActivity(intent);
    }

}
