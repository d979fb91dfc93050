/*
 * A broadcast receiver that hides InstalledActivity's loading layout and tells the static
 * pluginAdapter to redraw from the data it already holds.
 */
package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** A download or install changed: the installed list is shown again. */
class InstallStateReceiver extends BroadcastReceiver {
    final InstalledActivity activity;

    InstallStateReceiver(InstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadingLayout.setVisibility(View.GONE);
        // This only redraws; the adapter's data is not reloaded here.
        InstalledActivity.pluginAdapter.notifyDataSetChanged();
    }
}
