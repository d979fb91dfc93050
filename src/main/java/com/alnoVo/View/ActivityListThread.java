/*
 * Runs ActivityFetcher.fetch on its own thread, passing the activity, its private activity_info
 * preferences and the activity's handler, so the fetch doesn't block the UI thread.
 */
package com.alnoVo.View;

import android.content.Context;

import com.alnoVo.download.ActivityFetcher;

/** Asks the server for the current activity; the answer reaches MoreMessageHandler. */
class ActivityListThread extends Thread {
    final MoreActivity activity;

    ActivityListThread(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new ActivityFetcher().fetch(activity, activity.getSharedPreferences("activity_info", Context.MODE_PRIVATE), activity.handler);
    }
}
