/*
 * A TimerTask that clears MainActivity.loginPending when it fires, ending the pause between login
 * attempts.
 */
package com.alnoVo.View;

import java.util.TimerTask;

/** Lets the GuoPan icon open the login screen again. */
class MainBusyResetTask extends TimerTask {
    final MainActivity activity;

    MainBusyResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loginPending = false;
    }
}
