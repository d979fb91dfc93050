/*
 * Clears RecommandActivity's static exitPending flag when the timer fires, so a later back press
 * starts the two-second window again.
 */
package com.alnoVo.View;

import java.util.TimerTask;

/** Ends the two seconds in which a second back press leaves the app. */
class RecommandFlagResetTask extends TimerTask {
    final RecommandActivity activity;

    RecommandFlagResetTask(RecommandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecommandActivity.exitPending = false;
    }
}
