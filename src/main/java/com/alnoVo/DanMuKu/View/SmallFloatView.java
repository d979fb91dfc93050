/*
 * Shows the small floating button kept on screen by the window manager. It can be dragged by
 * touch, and a tap with little movement opens the danmu menu in place of the button. A static tip
 * image marks the not-connected state, and static show/hide methods let other code toggle it
 * without a reference to the view. setParams must provide the window layout params before the
 * first drag, because updateWindowPosition writes into them.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.oozhushou.R;

// 小浮窗
public class SmallFloatView extends LinearLayout {

    /**
     * Copied from the layout params of the inflated root layout, and static so they can be read
     * without an instance.
     */
    public static int floatWidth, floatHeight;
    /**
     * Static so showUnconnectTip and hideUnconnectTip can reach the last view built. Both methods
     * do nothing before the first construction.
     */
    static ImageView unconnectTip;
    LinearLayout smallWindowLayout;
    private WindowManager.LayoutParams windowParams;
    private WindowManager windowManager;
    private float mRawX;
    private float mRawY;
    /**
     * The touch position inside the view at the moment of pressing. Subtracting it keeps the same
     * point of the view under the finger while dragging.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Raw screen position at the press, compared with the last position on release to tell a tap
     * from a drag.
     */
    private float mDownRawX;
    private float mDownRawY;

    public SmallFloatView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.view_danmuku_smallfloat, this);
        smallWindowLayout = (LinearLayout) findViewById(R.id.small_window_layout);
        unconnectTip = (ImageView) findViewById(R.id.float_window_unconnect_tip);
        floatWidth = findViewById(R.id.all_window_layout).getLayoutParams().width;
        floatHeight = findViewById(R.id.all_window_layout).getLayoutParams().height;
        // The tip is hidden only when the state is 1002. Otherwise it keeps the visibility from
        // the layout.
        if (DanMuViewManager.danMuState == 1002) {
            unconnectTip.setVisibility(View.INVISIBLE);
        }
    }

    public static void showUnconnectTip() {
        if (unconnectTip != null) {
            unconnectTip.setVisibility(View.VISIBLE);
        }
    }

    public static void hideUnconnectTip() {
        if (unconnectTip != null) {
            unconnectTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For example, a raw position of (500, 800) with a touch offset of (20, 30) puts the window at
     * (480, 770). Any exception from updateViewLayout is swallowed.
     */
    private void updateWindowPosition() {
        windowParams.x = (int) (mRawX - touchOffsetX);
        windowParams.y = (int) (mRawY - touchOffsetY);
        try {
            windowManager.updateViewLayout(this, windowParams);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the menu in the current run mode and hides the floating button.
     */
    private void onFloatClick() {
        DanMuViewManager.showMenu(getContext(), DanmuMenuView.runMode);
        DanMuViewManager.hideButton(getContext());
    }

    /**
     * Reads the status bar dimension id from the internal resource class by reflection and caches
     * the pixel size in a static field. If it fails, the value stays 0 and the lookup is tried
     * again on the next call.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    private static int statusBarHeight;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed by returning true, so the view handles the whole gesture itself.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchOffsetX = event.getX();
            touchOffsetY = event.getY();
            mDownRawX = event.getRawX();
            mDownRawY = event.getRawY();
            mRawX = event.getRawX();
            mRawY = event.getRawY();
            smallWindowLayout.setBackgroundResource(R.drawable.btn_dm_float_pressed);
            break;
        case MotionEvent.ACTION_MOVE:
            mRawX = event.getRawX();
            mRawY = event.getRawY();
            updateWindowPosition();
            break;
        case MotionEvent.ACTION_UP:
            // A release counts as a tap when the last recorded position is within 5 px of the
            // press on both axes. The release event's own coordinates are not read. For example, a
            // press at (100, 200) with a last position of (104, 197) is a tap, while (106, 200) is
            // a drag only.
            if (mDownRawX <= mRawX + 5 && mDownRawX >= mRawX - 5 && mDownRawY <= mRawY + 5 && mDownRawY >= mRawY - 5) {
                onFloatClick();
            }
            // The normal background is restored on every release, whether or not it was a tap.
            smallWindowLayout.setBackgroundResource(R.drawable.btn_dm_float_normal);
            break;
        }
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }
}
