/*
 * Broadcast receiver for the profile detail screen. An intent whose refresh_type_extra_key is 0
 * reloads user info, the same broadcast the upload and nickname handlers send.
 */
package com.alnoVo.View.UserModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyDetailRefreshReceiver extends BroadcastReceiver{

    final MyDetailActivity activity;

    MyDetailRefreshReceiver(MyDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras().containsKey("refresh_type_extra_key")){
            switch (intent.getExtras().getInt("refresh_type_extra_key")){
                case 0:
                    //刷新登录上来的用户信息
                    activity.loadUserInfo();
                    break;
            }
        }
    }
}
