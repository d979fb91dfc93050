/*
 * Base for the listeners of one danmaku line's animation. It holds the line's view, two further
 * views and the lane, all fixed at construction, and leaves every AnimationListener callback to
 * subclasses.
 */
package com.alnoVo.DanMuKu.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * The animation listener of a danmaku line: targetView is the line's view, lane its lane.
 */
public abstract class DanmuAnimationListener implements Animation.AnimationListener {
    protected final View targetView;
    protected final View firstExtra;
    protected final View secondExtra;
    protected final int lane;

    protected DanmuAnimationListener(View targetView, View firstExtra, View secondExtra, int lane) {
        this.targetView = targetView;
        this.firstExtra = firstExtra;
        this.secondExtra = secondExtra;
        this.lane = lane;
    }
}
