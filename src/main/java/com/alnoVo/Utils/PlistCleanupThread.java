/*
 * Removes the plist.xx path in the app cache directory three seconds after PlistDeployer starts
 * it, so the deployed file exists only briefly.
 */
package com.alnoVo.Utils;

import android.content.Context;

final class PlistCleanupThread extends Thread {
    final Context context;

    PlistCleanupThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        try {
            // If the thread is interrupted during this wait, the catch skips the removal and the
            // file stays.
            Thread.sleep(3000L);
            Utility.doRemoveFile(context.getCacheDir().toString() + "/plist.xx");
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
