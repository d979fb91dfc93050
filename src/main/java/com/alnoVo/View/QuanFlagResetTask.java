/*
 * A TimerTask that clears the static QuanActivity.exitPending flag, so the next back press counts
 * as the first again.
 */
package com.alnoVo.View;

import java.util.TimerTask;

/** Ends the two seconds in which a second back press leaves the app. */
class QuanFlagResetTask extends TimerTask {
    final QuanActivity activity;

    QuanFlagResetTask(QuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        QuanActivity.exitPending = false;
    }
}
