/*
 * Any message leaves the splash. The isGuideShowed preference picks GuideActivity or MainActivity,
 * and finish removes the splash from the back stack.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Leaves the splash: the guide on the first start, the main screen afterwards.
 */
class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Class next = MainActivity.class;
        if (!xxApplication.sharedPrefs.getBoolean("isGuideShowed", false)) {
            // The flag is committed synchronously before leaving, so only the first start sees the
            // guide.
            xxApplication.sharedPrefs.edit().putBoolean("isGuideShowed", true).commit();
            next = GuideActivity.class;
        }
        activity.startActivity(new Intent(activity, next));
        activity.finish();
    }
}
