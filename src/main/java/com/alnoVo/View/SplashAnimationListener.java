/*
 * Bridges the splash animation to the next screen: when the animation ends it sends empty message
 * 0 to nextPageHandler, which decides where to go. Start and repeat events are ignored.
 */
package com.alnoVo.View;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
    final SplashActivity activity;

    SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.nextPageHandler.sendEmptyMessage(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
