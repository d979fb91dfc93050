/*
 * Wraps the inflated footer layout and changes only its layout params and hint text. Each change
 * is applied through setLayoutParams, which requests a new layout.
 */
package com.alnoVo.Widget.SectionList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

/**
 * The load-more row of a pull list. Its bottom margin follows an upward pull; state 0 is normal,
 * 1 ready to load and 2 loading.
 */
public class SectionListFooter extends LinearLayout {
    private final View content;
    private final TextView hint;

    public SectionListFooter(Context context) {
        super(context);
        // Inflated without a parent and added with explicit params, so the content holds
        // LinearLayout params, which every cast below relies on.
        content = LayoutInflater.from(context).inflate(R.layout.section_list_footer, null);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hint = (TextView) content.findViewById(R.id.section_footer_hint);
    }

    public int getBottomMargin() {
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    public void setBottomMargin(int margin) {
        // Negative values are ignored, not clamped, so the margin keeps its last value.
        if (margin < 0) {
            return;
        }
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.bottomMargin = margin;
        content.setLayoutParams(params);
    }

    public void setState(int state) {
        // Any state other than 1 or 2 shows the normal hint.
        hint.setText(state == 2 ? "正在加载…" : state == 1 ? "松开载入更多" : "查看更多");
    }

    public void hide() {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        // Height 0 hides the row while keeping it in the list; show restores WRAP_CONTENT.
        params.height = 0;
        content.setLayoutParams(params);
    }

    public void show() {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(params);
    }
}
