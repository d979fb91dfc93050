/*
 * Click listener that closes the LoginInputNumActivity it was built with, whichever view it is
 * attached to.
 */
package com.alnoVo.View.UserModule;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final LoginInputNumActivity activity;

    CloseClickListener(LoginInputNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
