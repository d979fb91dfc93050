/*
 * Plays the login window's appear animation on LoginedActivity's backLayout and infoLayout when
 * message 0 arrives. The animation is loaded through the activity's currentActivity context, so
 * both layouts and that field must be set before the message is sent.
 */
package com.alnoVo.View.UserModule;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alnoVo.oozhushou.R;

class LoginedAnimationHandler extends Handler {

    final LoginedActivity activity;

    LoginedAnimationHandler(LoginedActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        // Only what 0 is handled; other messages are ignored.
        switch (msg.what){
            case 0: //登录窗口出现动画
                // One animation is shared by both layouts so they appear together.
                Animation animation = AnimationUtils.loadAnimation(activity.currentActivity, R.anim.loginwindow_appear);
                activity.backLayout.startAnimation(animation);
                activity.infoLayout.startAnimation(animation);
                break;
        }
    }

}
