/*
 * Header for the pull-to-refresh history list: it grows in height as the list is pulled and swaps
 * between an arrow with a hint and a progress bar. States are 0 normal, 1 ready to refresh and 2
 * refreshing; setState plays the arrow rotation fitting each transition and ignores a repeat of
 * the current state. The list sets the visible height through setVisiableHeight while dragging and
 * reads it back with getVisiableHeight.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

public class PullRefreshHeader extends LinearLayout {

    /**
     * Duration in milliseconds of each arrow flip.
     */
    private final int rotateDuration = 180; // 旋转动画时间

    private LinearLayout headerLayout;

    private ImageView arrowImage;

    private ProgressBar progressBar;

    private TextView tipsText;

    private Animation rotateUpAnimation, rotateDownAnimation;

    /**
     * Starts at 0, the normal state.
     */
    private int state = 0;

    public PullRefreshHeader(Context context) {
        super(context);

        // 初始化界面
        initView(context);
    }

    /**
     * 初始化界面
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        // 头部layout
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // The inner layout starts at height 0, so the header is hidden until setVisiableHeight
        // enlarges it.
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_danmu_history_listview_head, null);
        addView(headerLayout, lp);

        // 设置headerlayout重心
        setGravity(Gravity.BOTTOM);

        // 头部箭头图标
        arrowImage = (ImageView) findViewById(R.id.head_arrowImageView);

        // 头部箭头旁边的提示文字
        tipsText = (TextView) findViewById(R.id.head_tipsTextView);

        // 头部进度条
        progressBar = (ProgressBar) findViewById(R.id.head_progressBar);

        // 箭头向上旋转动画
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the arrow at the final angle, so it stays pointing up until
        // rotateDownAnimation brings it back.
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);

        // 箭头向下旋转动画
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    /**
     * 获取可见高度
     *
     * @return 可见高度
     */
    public int getVisiableHeight() {
        // Returns the laid-out height, which may trail a setVisiableHeight call until the next
        // layout pass.
        return headerLayout.getHeight();
    }

    /**
     * 设置状态
     *
     * @param stateToSet 头部状态
     */
    public void setState(int stateToSet) {
        // A repeated state would replay the animation and reset the text, so it is skipped.
        if (stateToSet == state)
            return;

        // 显示进度
        if (stateToSet == 2) {
            // Clearing the animation first keeps a flipped arrow from staying drawn while the
            // progress bar shows.
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else { // 其他状态隐藏进度条并显示箭头
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (stateToSet) {
            case 0: // 普通状态
                // Only a move back from ready plays the downward flip; from refreshing the arrow
                // is reset without animation.
                if (state == 1) {
                    arrowImage.startAnimation(rotateDownAnimation);
                }
                if (state == 2) {
                    arrowImage.clearAnimation();
                }
                tipsText.setText(R.string.xlistview_header_hint_normal);
                break;
            case 1: // 准备刷新
                if (state != 1) {
                    arrowImage.clearAnimation();
                    // The arrow turns from 0 to -180 degrees about its center, so it points the
                    // other way.
                    arrowImage.startAnimation(rotateUpAnimation);
                    tipsText.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case 2: // 刷新中
                tipsText.setText(R.string.xlistview_header_hint_loading);
                break;
        }

        state = stateToSet;
    }

    /**
     * 设置可见高度
     *
     * @param height 可见高度
     */
    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0: a pull of -15 hides the header instead of failing the
        // layout.
        if (height < 0) {
            height = 0;
        }

        LayoutParams lp = (LayoutParams) headerLayout.getLayoutParams();
        lp.height = height;
        headerLayout.setLayoutParams(lp);
    }

}
