/*
 * Plays the login window's appear animation on LoginActivity's back and info layouts when message
 * 0 arrives; other message codes are ignored.
 */
package com.alnoVo.View.UserModule;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alnoVo.oozhushou.R;

class LoginAnimationHandler extends Handler {
    final LoginActivity activity;

    LoginAnimationHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 0: {

                // The animation is loaded with the static LoginActivity.currentActivity as
                // context, and one Animation instance drives both layouts.
                Animation anim = AnimationUtils.loadAnimation(LoginActivity.currentActivity, R.anim.loginwindow_appear);
                activity.backLayout.startAnimation(anim);
                activity.infoLayout.startAnimation(anim);
                break;
            }
        }
    }
}
