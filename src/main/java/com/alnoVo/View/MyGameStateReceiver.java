/*
 * A broadcast receiver that reloads the sorted games into the static pluginList on the receiving
 * thread, then sends 110 so the UI handler redraws the list.
 */
package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A download or a plugin switch changes the games: the list is loaded again. */
class MyGameStateReceiver extends BroadcastReceiver {
    final MyGameActivity activity;

    MyGameStateReceiver(MyGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Clear then addAll keeps the same list instance instead of replacing it.
        MyGameActivity.pluginList.clear();
        MyGameActivity.pluginList.addAll(activity.pluginLoader.getSortedGames());
        activity.uiHandler.sendEmptyMessage(110);
    }
}
