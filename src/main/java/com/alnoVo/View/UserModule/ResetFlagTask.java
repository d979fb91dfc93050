/*
 * Timer task that clears LoginActivity.keyBackIntercepted on the Timer's thread when it fires.
 */
package com.alnoVo.View.UserModule;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final LoginActivity activity;

    ResetFlagTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.keyBackIntercepted = false;
    }
}
