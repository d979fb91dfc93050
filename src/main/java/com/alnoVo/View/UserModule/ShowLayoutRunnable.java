/*
 * Makes LoginActivity's static bottom button layout visible when run; it touches only that static
 * field, not the activity it holds.
 */
package com.alnoVo.View.UserModule;

import android.view.View;

class ShowLayoutRunnable implements Runnable {
    final LoginActivity activity;

    ShowLayoutRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginActivity.bottomBtnLayout.setVisibility(View.VISIBLE);
    }
}
