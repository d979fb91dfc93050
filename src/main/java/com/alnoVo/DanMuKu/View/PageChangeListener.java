/*
 * Reacts to a ViewPager page change by reporting the opened tab (0, 1 or 2) to StatsReporter with
 * the service's auth key. It then slides the tab cursor under the new tab. currentTab must still
 * hold the previous tab while the animation is built, so it is updated only afterward.
 */
package com.alnoVo.DanMuKu.View;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.DanMuKu.Main.DanMuKuService;

public class PageChangeListener implements ViewPager.OnPageChangeListener{
    final InfoView owner;

    public PageChangeListener(InfoView owner){
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int whichItem) {
        Animation animation =null;
        switch (whichItem) {
            case 0:
                StatsReporter.reportNewsOpen(owner.context,DanMuKuService.authKey);
                // Slides from currentTab * tabWidth to whichItem * tabWidth. With tabWidth 120,
                // going from tab 2 to tab 0 runs from 240 to 0.
                animation = new TranslateAnimation(owner.tabWidth * owner.currentTab, 0, 0.0f, 0.0f);
                break;
            case 1:
                StatsReporter.reportStrategyOpen(owner.context,DanMuKuService.authKey);
                animation = new TranslateAnimation(owner.tabWidth * owner.currentTab, owner.tabWidth, 0.0f, 0.0f);
                break;
            case 2:
                StatsReporter.reportVideoOpen(owner.context,DanMuKuService.authKey);
                animation = new TranslateAnimation(owner.tabWidth * owner.currentTab, owner.tabWidth * 2, 0.0f, 0.0f);
                break;

        }


        owner.currentTab = whichItem;
        // fillAfter keeps the cursor at its end position once the 400 ms overshoot animation
        // finishes.
        animation.setFillAfter(true);
        animation.setDuration(400);
        animation.setInterpolator(new OvershootInterpolator());
        owner.cursor.startAnimation(animation);
    }
}
