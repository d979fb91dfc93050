/*
 * Reads the device's free memory and asks the system to kill background processes. Both go through
 * the ActivityManager system service, which is obtained from the Context held since construction.
 */
package com.alnoVo.Utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class MemoryManager {
    private Context context;

    public MemoryManager(Context context) {
        this.context = context;
    }

    /**
     * Returns availMem in whole MiB by integer division by 1048576 (1024 × 1024), so 1610612736
     * bytes gives 1536 and anything under 1 MiB gives 0.
     */
    public long getAvailableMemory() {
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem / 1048576L;
    }

    /**
     * For every running process ranked IMPORTANCE_SERVICE or less important (a larger importance
     * number), requests a background kill of each package it hosts, so a process with three
     * packages causes three requests.
     */
    public void killBackgroundApps() {
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();

        // getRunningAppProcesses can return null, in which case nothing is killed.
        if (runningAppProcesses != null) {
            for (int i = 0; i < runningAppProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo processInfo = runningAppProcesses.get(i);

                String[] packageNames = processInfo.pkgList;

                if (processInfo.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    for (int j = 0; j < packageNames.length; j++) {
                        activityManager.killBackgroundProcesses(packageNames[j]);
                    }
                }
            }
        }
    }
}
