/*
 * When the animation finishes, queues a RemoveViewTask for the inherited target view on the shared
 * executor, which leads to that view's removal. Start and repeat events are ignored.
 */
package com.alnoVo.DanMuKu.Main;

import android.view.View;
import android.view.animation.Animation;

import com.alnoVo.DanMuKu.animation.DanmuAnimationListener;

final class FadeOutAnimationListener extends DanmuAnimationListener {

    FadeOutAnimationListener(View view1, View view2, View view3, int value) {
        super(view1, view2, view3, value);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DanMuViewManager.executor.execute(new RemoveViewTask(targetView));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
