/*
 * Swaps one label for another across two animations, setting the activity's isEditing flag when
 * the first starts; at its end the first label is hidden and the second appears and runs its own
 * animation.
 */
package com.alnoVo.View;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class FadeSwapTaskListener implements Animation.AnimationListener {
    final DownloadManagerActivity activity;
    final TextView fadeOutView, fadeInView;
    final Animation fadeInAnimation;

    FadeSwapTaskListener(DownloadManagerActivity activity, TextView fadeOut, TextView fadeIn, Animation fadeAnimation) {
        this.activity = activity;
        fadeOutView = fadeOut;
        fadeInView = fadeIn;
        fadeInAnimation = fadeAnimation;
    }

    /**
     * Hiding, then showing, then animating in this order keeps both labels from being shown at
     * once.
     */
    public void onAnimationEnd(Animation animation) {
        fadeOutView.setVisibility(View.GONE);
        fadeInView.setVisibility(View.VISIBLE);
        fadeInView.startAnimation(fadeInAnimation);
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {
        activity.isEditing = true;
    }
}
