/*
 * Broadcast receiver for the logged-in screen. It refreshes user info when the intent's
 * refresh_type_extra_key is 0, and ignores other values and intents without that key.
 */
package com.alnoVo.View.UserModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginedRefreshReceiver extends BroadcastReceiver{

    final LoginedActivity activity;

    LoginedRefreshReceiver(LoginedActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras().containsKey("refresh_type_extra_key")){
            switch (intent.getExtras().getInt("refresh_type_extra_key")){
                case 0:
                    activity.refreshUserInfo();
                    break;
            }
        }
    }

}
