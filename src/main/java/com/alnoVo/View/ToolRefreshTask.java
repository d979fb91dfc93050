/*
 * Calls UtilityPlist.fetchUtility with the activity and then refreshListViews, in that order, on
 * whatever thread runs it.
 */
package com.alnoVo.View;

import com.alnoVo.download.UtilityPlist;

/** Asks the server for the tool catalogue again; the screen refreshes when it arrives. */
class ToolRefreshTask implements Runnable {
    final ToolActivity activity;

    ToolRefreshTask(ToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UtilityPlist.fetchUtility(activity);
        activity.refreshListViews();
    }
}
