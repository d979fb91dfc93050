/*
 * Holds the activity given at construction. On a click it starts LoginActivity from that activity
 * and then finishes it, so the login screen takes its place on the back stack.
 */
package com.alnoVo.Utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alnoVo.View.UserModule.LoginActivity;

/** Logs in again: opens the login screen in place of the one whose session expired. */
class LoginExpiredConfirmListener implements View.OnClickListener {
    final Activity activity;

    LoginExpiredConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
