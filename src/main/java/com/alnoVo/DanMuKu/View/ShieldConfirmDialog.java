/*
 * Prompt confirming that danmu should be shielded, warning that danmu can no longer be sent or
 * received in real time. It fills the shared two-button layout: the left button confirms and the
 * right one cancels, and the constructor must inflate, then find the views, then bind the
 * listeners.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

public class ShieldConfirmDialog extends LinearLayout {

    /**
     * Package-private so the listeners can reach the context.
     */
    TextView leftButton, rightButton, contentText, titleText;
    Context context;

    public ShieldConfirmDialog(Context c) {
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
        leftButton.setOnClickListener(new ShieldConfirmClickListener(this));
        rightButton.setOnClickListener(new ShieldCancelClickListener(this));
    }

    private void initViews() {
        leftButton = (TextView) findViewById(R.id.button_left);
        rightButton = (TextView) findViewById(R.id.button_right);
        contentText = (TextView) findViewById(R.id.content);
        titleText = (TextView) findViewById(R.id.title);

        // These texts replace the layout's own, since the same layout also serves
        // LoginWarningDialog.
        leftButton.setText("确定");
        rightButton.setText("取消");
        contentText.setText("屏蔽后将不能实时收发弹幕");
        titleText.setText("确定屏蔽弹幕？");
    }
}
