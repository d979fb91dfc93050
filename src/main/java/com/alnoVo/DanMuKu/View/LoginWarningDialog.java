/*
 * Two-button prompt telling the user a login is needed to send danmu: the left button opens the
 * login screen and the right one dismisses the prompt. It fills the shared two-button layout with
 * fixed texts, and the constructor must run inflate, then initViews, then bindListeners, since
 * each step uses the views the one before it made.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

//提示需要登录才能发送弹幕的弹窗
public class LoginWarningDialog extends LinearLayout {

    /**
     * Package-private so the button listeners can read the context.
     */
    TextView leftButton, rightButton, contentText, titleText;
    Context context;

    public LoginWarningDialog(Context c) {
        super(c);
        this.context = c;
        LayoutInflater.from(c).inflate(R.layout.dialog_base_twobutton, this);
        initViews();
        bindListeners();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        leftButton.setOnClickListener(new LoginWarningClickListener(this));
        rightButton.setOnClickListener(new LoginWarningCancelListener(this));
    }

    private void initViews() {
        leftButton = (TextView) findViewById(R.id.button_left);
        rightButton = (TextView) findViewById(R.id.button_right);
        contentText = (TextView) findViewById(R.id.content);
        titleText = (TextView) findViewById(R.id.title);

        // The layout is shared with ShieldConfirmDialog, so each dialog sets its own texts here.
        leftButton.setText("马上登录");
        rightButton.setText("取消");
        contentText.setText("需要登录才能发送弹幕哦！");
        titleText.setText("提示");
    }
}
