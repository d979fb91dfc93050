/*
 * Runs its three steps strictly in order on one background thread, reading MainActivity's
 * versionName, savedVersion and defaultPrefs.
 */
package com.alnoVo.View;

import android.content.Intent;

import com.alnoVo.DialogView.RebootWindowActivity;
import com.alnoVo.gameupdate.GameListLoader;

/**
 * Start-up work off the main thread: the assistant JSON is written again from the installed
 * plugins; a new version of the app asks for the soft reboot that loads the assist engine; the
 * server is asked for updates of the games and their plugins.
 */
class UpdateCheckThread extends Thread {
    final MainActivity activity;

    UpdateCheckThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateAssistantJson();
        // A null savedVersion also counts as a new version. The new name is committed under
        // "version" before the reboot window opens.
        if (activity.versionName != null && !activity.versionName.equals(activity.savedVersion)) {
            activity.defaultPrefs.edit().putString("version", activity.versionName).commit();
            activity.startActivity(new Intent(activity, RebootWindowActivity.class));
        }
        // The update check runs whether or not the reboot window was started.
        new GameListLoader(activity).checkUpdates();
    }
}
