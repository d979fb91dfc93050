/*
 * Refills the shared static pluginList and starts the banner load. It then asks the handler with
 * 110 to redraw the list and ends the refresh indicator.
 */
package com.alnoVo.View;

/** The pull refresh of My games: the games and the banners are loaded again. */
class BannerLoadTask implements Runnable {
    final MyGameActivity activity;

    BannerLoadTask(MyGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clear then addAll keeps the same static list instance instead of replacing it.
        MyGameActivity.pluginList.clear();
        MyGameActivity.pluginList.addAll(activity.pluginLoader.getSortedGames());
        activity.bannerController.load(activity.uiHandler, MyGameHandler.BANNERS_LOADED);
        activity.uiHandler.sendEmptyMessage(110);
        activity.finishRefresh();
    }
}
