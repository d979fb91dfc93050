/*
 * Chains a fade-out into a fade-in between two labels. The start of the outgoing animation marks
 * the activity as editing; its end hides the outgoing label, shows the incoming one and starts the
 * given fade-in.
 */
package com.alnoVo.View;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class FadeSwapListener implements Animation.AnimationListener {
    final DownloadManagerActivity activity;
    final TextView fadeOutView, fadeInView;
    final Animation fadeInAnimation;

    FadeSwapListener(DownloadManagerActivity activity, TextView fadeOut, TextView fadeIn, Animation fadeAnimation) {
        this.activity = activity;
        fadeOutView = fadeOut;
        fadeInView = fadeIn;
        fadeInAnimation = fadeAnimation;
    }

    /**
     * The incoming label is made visible before its animation starts, since a GONE view draws
     * nothing.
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
