/*
 * A TimerTask that clears the static MoreActivity.exitPressed flag, so a later back press counts
 * as the first again.
 */
package com.alnoVo.View;

import java.util.TimerTask;

/** Ends the two seconds in which a second back press leaves the app. */
class MoreFlagResetTask extends TimerTask {
    final MoreActivity activity;

    MoreFlagResetTask(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MoreActivity.exitPressed = false;
    }
}
