/*
 * Run by a timer after a first back press. Clearing the static flag makes the next press count as
 * a first one again.
 */
package com.alnoVo.DialogView;

import java.util.TimerTask;

/** Ends the two seconds in which a second back press closes the update dialog. */
class BackPressResetTask extends TimerTask {
    final UpdateWindowActivity activity;

    BackPressResetTask(UpdateWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UpdateWindowActivity.backPressed = false;
    }
}
