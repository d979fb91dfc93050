/*
 * Reacts to connectivity changes: when wifi is connected it restarts unfinished downloads, and
 * when only mobile data is connected it shows a dialog if a task is running. The static
 * notifyEnabled flag carries state between broadcasts so the dialog is offered once. The dialog
 * path clears it. It is set back to 1 when wifi connects or when both wifi and mobile report a
 * non-connected state.
 */
package com.alnoVo.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.alnoVo.DialogView.ConnectyChangeWindowActivity;
import com.alnoVo.download.DownloadTask;
import com.alnoVo.manager.DownloadManager;

import java.util.Map;

public class NetworkBroadcast extends BroadcastReceiver {
    /**
     * 1 lets the mobile-data dialog path run; 0 suppresses it until wifi connects or both networks
     * are down.
     */
    public static int notifyEnabled = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean hasActiveTask = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // devices without a wifi or mobile radio have no NetworkInfo for that type
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        State wifiState = wifiInfo == null ? null : wifiInfo.getState();
        State mobileState = mobileInfo == null ? null : mobileInfo.getState();
        // The else branch is reached only when both states exist, wifi is not connected and mobile
        // is; every other combination enters this block.
        if (wifiState == null || mobileState == null || State.CONNECTED == wifiState || State.CONNECTED != mobileState) {
            // True only when both states exist and neither is connected, so losing all networks
            // re-arms the dialog.
            if (!(wifiState == null || mobileState == null || State.CONNECTED == wifiState || State.CONNECTED == mobileState)) {
                notifyEnabled = 1;
            }
            if (wifiState != null) {
                if (State.CONNECTED == wifiState) {
                    // wifi is connected: resume unfinished tasks in state 3
                    notifyEnabled = 1;
                    Map<String, DownloadTask> tasks = DownloadManager.getTasks();
                    if (tasks.size() != 0) {
                        for (String s : tasks.keySet()) {
                            DownloadTask task = tasks.get(s);
                            // Read without the negation: the task's total differs from its
                            // downloaded size and its state is 3; a task at 40 of 100 in state 3
                            // is started, one at 100 of 100 is not.
                            if (!(task.totalSize == task.downloadedSize || task.state != 3)) {
                                DownloadManager.startTask(s);
                            }
                        }
                    }
                    return;
                }
                return;
            }
            return;
        } else if (notifyEnabled != 1) {
            return;
        } else {
            // only mobile data is connected: show the dialog once
            Map<String, DownloadTask> allTask = DownloadManager.getTasks();
            // The flag is cleared before tasks are checked, so even with no running task the
            // dialog stays off until the next reset.
            notifyEnabled = 0;
            if (!allTask.isEmpty()) {
                for (String s : allTask.keySet()) {
                    // Any task in state 0 is enough; the loop stops at the first one.
                    if (allTask.get(s).state == 0) {
                        hasActiveTask = true;
                        break;
                    }
                }
                if (hasActiveTask) {
                    Intent i = new Intent(context, ConnectyChangeWindowActivity.class);
                    // A receiver's context is not an Activity, so starting one from it needs the
                    // new-task flag.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    return;
                }
                return;
            }
            return;
        }
    }
}
