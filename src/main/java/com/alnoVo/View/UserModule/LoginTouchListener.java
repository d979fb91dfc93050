/*
 * Touch listener for LoginActivity that closes the screen on an upward swipe.
 */
package com.alnoVo.View.UserModule;

import android.view.MotionEvent;
import android.view.View;

import com.alnoVo.Utils.file.ActivityTouchHelper;

class LoginTouchListener implements View.OnTouchListener {
    final LoginActivity activity;

    LoginTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.touchPoints[0] = event.getX();
            activity.touchPoints[1] = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 向上滑动超过150像素时关闭
            if (activity.touchPoints[1] - event.getY() > 150) {
                activity.finish();
            }
        }

        ActivityTouchHelper.handleTouch(activity);

        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }
}
