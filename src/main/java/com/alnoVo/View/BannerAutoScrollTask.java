/*
 * Only posts BANNER_NEXT to the UI handler; MyGameHandler changes the page on the thread that
 * handler runs on.
 */
package com.alnoVo.View;

/** Moves the banner on; scheduled every 4 s. */
class BannerAutoScrollTask implements Runnable {
    final MyGameActivity activity;

    BannerAutoScrollTask(MyGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(MyGameHandler.BANNER_NEXT);
    }
}
