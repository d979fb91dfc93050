/*
 * An animation listener whose only work is at the end of the animation; the start and repeat
 * callbacks are intentionally empty.
 */
package com.alnoVo.View.Detail;

import android.view.View;
import android.view.animation.Animation;

/** Leaves the detail screen's bottom bar shown once its animation ends. */
class BottomBarAppearListener implements Animation.AnimationListener {
    final DetailAnimationHandler handler;

    BottomBarAppearListener(DetailAnimationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Setting visibility at the end fixes the bar's final state once the animation stops
        // applying its transform.
        handler.detail.bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
