/*
 * Drops the database record of any installed plugin whose files look incomplete. For each entry
 * from InstalledPluginManager it checks the plugin's directory under app_plugin and deletes the
 * record when that directory exists but holds fewer than three entries.
 */
package com.alnoVo.Utils;

import android.content.Context;

import com.alnoVo.db.InstalledPluginManager;
import com.alnoVo.model.CompanionUpdateInfo;

import java.io.File;
import java.util.ArrayList;

final class PluginCleanupThread extends Thread {
    final Context context;

    PluginCleanupThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        InstalledPluginManager pluginManager = new InstalledPluginManager(context);
        ArrayList<CompanionUpdateInfo> updateInfos = pluginManager.getInstalledList();

        for (CompanionUpdateInfo updateInfo : updateInfos) {
            int pluginId = updateInfo.getUid();
            File pluginDir = new File("/data/data/com.alnoVo.oozhushou/app_plugin/" + pluginId);
            // A directory with 2 entries has its record deleted and one with 3 is kept; a
            // directory that does not exist leaves its record untouched.
            if (pluginDir.exists() && pluginDir.list().length < 3) {
                pluginManager.delete(updateInfo.getUid());
            }
        }
    }
}
