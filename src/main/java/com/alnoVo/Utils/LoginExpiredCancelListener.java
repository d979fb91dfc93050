/*
 * Holds the activity given at construction. On a click it finishes that activity and opens nothing
 * else.
 */
package com.alnoVo.Utils;

import android.app.Activity;
import android.view.View;

/** Leaves the screen that needed the expired session. */
class LoginExpiredCancelListener implements View.OnClickListener {
    final Activity activity;

    LoginExpiredCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
