/*
 * Timer task that sets the logged-in activity's backEnabled flag to false when it fires, on the
 * timer's own thread.
 */
package com.alnoVo.View.UserModule;

import java.util.TimerTask;

class TouchFlagResetTask extends TimerTask {

    final LoginedActivity activity;

    TouchFlagResetTask(LoginedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backEnabled = false;
    }

}
