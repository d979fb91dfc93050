/*
 * A TimerTask that clears the static MyGameActivity.exitPending flag when it fires, so the next
 * back press is treated as the first again.
 */
package com.alnoVo.View;

import java.util.TimerTask;

/** Ends the two seconds in which a second back press leaves the app. */
class GameFlagResetTask extends TimerTask {
    final MyGameActivity activity;

    GameFlagResetTask(MyGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyGameActivity.exitPending = false;
    }
}
