/*
 * Cancel handler for the login prompt: a click hides it through DanMuViewManager.hideLoading,
 * using the dialog's context.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuViewManager;

class LoginWarningCancelListener implements View.OnClickListener {

    private final LoginWarningDialog dialog;

    LoginWarningCancelListener(LoginWarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DanMuViewManager.hideLoading(dialog.context);
    }
}
