/*
 * Message dialog with a single button that closes it. Its title and text come from the static
 * defaultTitle and defaultContent, read once at construction, so callers must set them before
 * creating the dialog; later changes do not reach a dialog already built.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

//弹窗内只有一个按钮的弹窗
public class OneButtonDialog extends LinearLayout {
    /**
     * Static and shared by all instances; copied into the title view only in initViews.
     */
    public static String defaultTitle = "";
    public static String defaultContent = "";
    TextView button, contentText, titleText;
    Context context;

    public OneButtonDialog(Context c) {
        super(c);
        this.context = c;
        LayoutInflater.from(c).inflate(R.layout.dialog_base_onebutton, this);
        initViews();
        bindListeners();
    }

    /**
     * 按钮点击事件
     */
    private void bindListeners() {
        button.setOnClickListener(new OneButtonClickListener(this));
    }

    /**
     * Runs after the layout is inflated in the constructor, so the ids resolve.
     */
    private void initViews() {
        button = (TextView) findViewById(R.id.button);
        contentText = (TextView) findViewById(R.id.content);
        titleText = (TextView) findViewById(R.id.title);
        button.setText("确定");
        contentText.setText(defaultContent);
        titleText.setText(defaultTitle);
    }

}
