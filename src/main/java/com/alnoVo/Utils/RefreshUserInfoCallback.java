/*
 * Parses the reply on the calling thread, then acts on it on the activity's UI thread. Result 1004
 * starts the expired-login handling, 0 stores the profile and broadcasts a refresh of type 0, and
 * any other code does nothing.
 */
package com.alnoVo.Utils;

import android.app.Activity;
import android.content.Intent;

import com.alnoVo.download.UserLoginHelper;
import com.alnoVo.download.http.HttpCallback;
import com.zalraRel.proto.CommonRequest;

/** Keeps the profile that the server sent and tells the screens; an expired session logs out. */
class RefreshUserInfoCallback implements HttpCallback {
    final Activity activity;

    RefreshUserInfoCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] data) {
        final CommonRequest reply = ReplyCodes.reply(data);
        if (reply == null) {
            // An empty or unreadable reply is dropped without touching the UI.
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reply.getResult() == 1004) {
                    UserService.handleLoginExpired(activity);
                } else if (reply.getResult() == 0) {
                    UserLoginHelper.keepProfile(reply.getResponse().getUser());
                    // The broadcast goes out only after the profile is stored, so receivers that
                    // read it see the new one.
                    Intent intent = new Intent("refresh_user_info_action");
                    intent.putExtra("refresh_type_extra_key", 0);
                    activity.sendBroadcast(intent);
                }
            }
        });
    }
}
