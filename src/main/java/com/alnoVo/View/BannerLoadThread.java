/*
 * Calls bannerController.load on its own thread with the UI handler and BANNERS_LOADED, the code
 * that MyGameHandler answers by building the banner pager.
 */
package com.alnoVo.View;

/** Fetches the banners of My games. */
class BannerLoadThread extends Thread {
    final MyGameActivity activity;

    BannerLoadThread(MyGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bannerController.load(activity.uiHandler, MyGameHandler.BANNERS_LOADED);
    }
}
