/*
 * Forwards height-change callbacks to LoginActivity: a shrinking height hides the bottom buttons
 * and a growing one shows them again.
 */
package com.alnoVo.View.UserModule;

import com.alnoVo.Widget.ActionCallback;

class LoginWidgetListener implements ActionCallback {
    final LoginActivity activity;

    LoginWidgetListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeightDecreased() {
        activity.hideBottomButtons();
    }

    @Override
    public void onHeightIncreased() {
        activity.showBottomButtons();
    }
}
