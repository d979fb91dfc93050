/*
 * Closes the activity on an upward swipe: the down event records the touch point, and an up event
 * more than 150 pixels higher calls close(null), e.g. down at y 600 and up at y 400 gives 200.
 * Returning true consumes every event.
 */
package com.zalraRel.SocketTest;

import android.view.MotionEvent;
import android.view.View;

class SwipeCloseListener implements View.OnTouchListener {
    final TestIMActivity2 activity;

    SwipeCloseListener(TestIMActivity2 testIMActivity2) {
        this.activity = testIMActivity2;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.touchPosition[0] = event.getX();
            this.activity.touchPosition[1] = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && this.activity.touchPosition[1] - event.getY() > 150.0f) {
            this.activity.close(null);
        }
        return true;
    }
}
