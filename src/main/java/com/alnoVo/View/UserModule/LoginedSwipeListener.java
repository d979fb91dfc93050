/*
 * Touch listener that closes the logged-in screen on an upward swipe. It stores the press point in
 * the activity's touchPoint on down and finishes on release when the finger has risen more than
 * 150 pixels.
 */
package com.alnoVo.View.UserModule;

import android.view.MotionEvent;
import android.view.View;

class LoginedSwipeListener implements View.OnTouchListener{

    final LoginedActivity activity;

    LoginedSwipeListener(LoginedActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            /*
             *保存当前上下滑动坐标，以便于判断是向上还是向下滑动
             */
            activity.touchPoint[0] = event.getX();
            activity.touchPoint[1] = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP){
            // Screen y grows downward: a press at y=900 and a release at y=700 give 200 > 150, so
            // the screen finishes.
            if (activity.touchPoint[1] - event.getY() > 150){
                activity.finish();
            }
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }

}
