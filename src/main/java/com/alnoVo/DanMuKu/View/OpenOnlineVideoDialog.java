/*
 * Prompt asking whether to open an online video. It keeps the context and the video URL for its
 * two listeners: confirm only hides the prompt, while cancel hands the URL to showError and then
 * hides the prompt.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

public class OpenOnlineVideoDialog extends LinearLayout {
    //显示文字
    TextView messageText, cancelButton, okButton;
    //上下文变量
    Context context;
    /**
     * Read by the cancel listener when the user declines.
     */
    String videoUrl;

    public OpenOnlineVideoDialog(Context context, String videoUrl) {
        super(context);
        this.context = context;
        this.videoUrl = videoUrl;
        LayoutInflater.from(context).inflate(
                R.layout.dialog_open_online_video, this);
        // Views are found after inflation and listeners bound after that, since bindListeners uses
        // the found buttons.
        initViews();
        bindListeners();
    }

    /**
     * 各按钮点击事件
     */
    private void bindListeners() {
        okButton.setOnClickListener(new OpenOnlineVideoOkListener(this));
        cancelButton.setOnClickListener(new OpenOnlineVideoCancelListener(this));
    }

    /**
     * 初始化弹窗中各组件
     */
    private void initViews() {
        okButton = (TextView) findViewById(R.id.ok);
        cancelButton = (TextView) findViewById(R.id.cancel);
        messageText = (TextView) findViewById(R.id.txt_message);
    }

}
