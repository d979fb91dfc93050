/*
 * Click listener that closes the number-input login screen by finishing its activity, whichever
 * view was clicked.
 */
package com.alnoVo.View.UserModule;

import android.view.View;

class LoginInputNumCloseListener implements View.OnClickListener {

    final LoginInputNumActivity activity;

    LoginInputNumCloseListener(LoginInputNumActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
