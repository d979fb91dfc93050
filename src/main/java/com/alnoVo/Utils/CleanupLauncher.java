/*
 * Launches a PluginCleanupThread so plugin records are pruned off the caller's thread.
 */
package com.alnoVo.Utils;

import android.content.Context;

public class CleanupLauncher {
    public static void startPluginCleanup(Context context) {
        new PluginCleanupThread(context).start();
    }
}
