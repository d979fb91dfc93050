/*
 * When the animation finishes it clears the download manager screen's isEditing flag, which the
 * fade-swap listeners set when their animations start.
 */
package com.alnoVo.View;

import android.view.animation.Animation;

class AnimationFlagListener implements Animation.AnimationListener {
    final DownloadManagerActivity activity;

    AnimationFlagListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.isEditing = false;
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {

    }

}
