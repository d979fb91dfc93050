/*
 * A TimerTask that clears the static MainActivity.exitPressed flag, so a later back press is again
 * treated as the first.
 */
package com.alnoVo.View;

import java.util.TimerTask;

/** Ends the two seconds in which a second back press leaves the app. */
class MainFlagResetTask extends TimerTask {
    final MainActivity activity;

    MainFlagResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.exitPressed = false;
    }
}
