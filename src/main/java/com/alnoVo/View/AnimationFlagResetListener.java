/*
 * Clears the download manager screen's isEditing flag once its animation ends; start and repeat
 * events are ignored, so only the end changes state.
 */
package com.alnoVo.View;

import android.view.animation.Animation;

class AnimationFlagResetListener implements Animation.AnimationListener {
    final DownloadManagerActivity activity;

    AnimationFlagResetListener(DownloadManagerActivity activity) {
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
