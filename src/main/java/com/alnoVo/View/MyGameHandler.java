/*
 * A handler that updates MyGameActivity's list adapter, rebuilds the banner pager and its
 * indicator dots, and advances the banner. bannerPosition is shared between the banner cases.
 */
package com.alnoVo.View;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.alnoVo.adapter.ImageSliderAdapter;
import com.alnoVo.oozhushou.R;

/**
 * My games' UI work: 101 the games are loaded, 110 the list is shown again, 1 the banners are
 * in, 2 the banner moves on.
 */
class MyGameHandler extends Handler {
    /**
     * These codes are sent by BannerLoadThread, BannerLoadTask and BannerAutoScrollTask.
     */
    static final int BANNERS_LOADED = 1;
    static final int BANNER_NEXT = 2;

    final MyGameActivity activity;

    MyGameHandler(MyGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 101 first ends the pull refresh, then shares the redraw done for 110.
            case 101:
                activity.finishRefresh();
                // falls through: show the list
            case 110:
                // The adapter may not exist yet, which is why GameLoadPollThread waits for it
                // before sending its code.
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case BANNERS_LOADED:
                activity.bannerImages = activity.bannerController.createBanners();
                // The old dots are cleared first so a reload doesn't add to them. One dot is made
                // per banner, so indicatorList and bannerImages stay the same length.
                activity.indicatorLayout.removeAllViews();
                activity.indicatorList.clear();
                for (int i = 0; i < activity.bannerImages.size(); i++) {
                    ImageView dot = new ImageView(activity);
                    dot.setPadding(4, 0, 4, 0);
                    activity.indicatorList.add(dot);
                    activity.indicatorLayout.addView(dot);
                }
                activity.bannerPager.setAdapter(new ImageSliderAdapter(activity.bannerImages));
                // A new pager always starts at the first banner.
                activity.bannerPosition = 0;
                showBanner();
                break;
            case BANNER_NEXT:
                // An empty banner list skips the modulo, which would otherwise divide by zero.
                if (!activity.bannerImages.isEmpty()) {
                    // The position wraps at the end: with 3 banners it goes 0, 1, 2, 0.
                    activity.bannerPosition = (activity.bannerPosition + 1) % activity.bannerImages.size();
                    showBanner();
                }
                break;
        }
    }

    /**
     * Moves the pager and marks only the dot at bannerPosition as selected; with no banners it
     * does nothing.
     */
    private void showBanner() {
        if (activity.bannerImages.isEmpty()) {
            return;
        }
        activity.bannerPager.setCurrentItem(activity.bannerPosition);
        for (int i = 0; i < activity.indicatorList.size(); i++) {
            ((ImageView) activity.indicatorList.get(i)).setImageResource(
                    i == activity.bannerPosition ? R.drawable.dot_selected : R.drawable.dot_none);
        }
    }
}
