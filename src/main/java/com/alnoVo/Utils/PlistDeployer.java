/*
 * Exposes a plugin's plist file at a fixed cache path, plist.xx, by having Utility symlink it and
 * set its mode. It then starts a PlistCleanupThread that removes that path three seconds later. If
 * linking fails it shows a toast instead, and any exception is only printed.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

public class PlistDeployer {
    public static void deployPlist(Context context, int pluginId, String plistName) {
        Thread cleanupThread = new PlistCleanupThread(context);
        try {
            File cacheDir = new File(context.getCacheDir(), "");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }

            // The source is app_plugin/<pluginId>/<plistName>.xxplist; for example, plugin 12 with
            // name "main" gives .../app_plugin/12/main.xxplist.
            File sourceFile = new File("/data/data/com.alnoVo.oozhushou/app_plugin/" + pluginId + "/" + plistName + ".xxplist");
            String targetPath = context.getCacheDir().toString() + "/plist.xx";

            if (Utility.doSymlinkAndChmode(sourceFile.getAbsolutePath(), targetPath)) {
                // The cleanup thread is started only on success; on failure it is created but
                // never run.
                cleanupThread.start();
            } else {
                // Toast.makeText needs a thread with a Looper, so this method is meant to be
                // called from such a thread.
                Toast.makeText(context, "文件部署不成功，请重新启动！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
