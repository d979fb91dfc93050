/*
 * An animation listener whose only work is at the end of the animation; the start and repeat
 * callbacks are intentionally empty.
 */
package com.alnoVo.View.Detail;

import android.view.View;
import android.view.animation.Animation;

/** Leaves the detail screen's bottom bar hidden once its animation ends. */
class BottomBarDisappearListener implements Animation.AnimationListener {
    final DetailAnimationHandler handler;

    BottomBarDisappearListener(DetailAnimationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE frees the bar's layout space as well as hiding it, and it is set only once the
        // animation has finished.
        handler.detail.bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
