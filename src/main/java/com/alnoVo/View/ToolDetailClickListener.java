/*
 * Downloads ToolDetailActivity's static currentTool through DownloadManager, keyed by its file
 * name without ".apk", and shows the loading layout before the download starts.
 */
package com.alnoVo.View;

import android.view.View;

import com.alnoVo.download.DownloadTask;
import com.alnoVo.manager.DownloadManager;

/** Downloads the tool's APK, which is installed when complete; loading shows meanwhile. */
class ToolDetailClickListener implements View.OnClickListener {
    final ToolDetailActivity activity;

    ToolDetailClickListener(ToolDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DownloadTask task = new DownloadTask(activity.getApplicationContext(), ToolDetailActivity.currentTool);
        // The key is kept in apkFileName; e.g. a file name tool.apk gives the key tool.
        activity.apkFileName = task.getFileName().replace(".apk", "");
        DownloadManager.addTask(activity.apkFileName, task);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        // startTask finds the task by the key registered above, so addTask must come first.
        DownloadManager.startTask(activity.apkFileName);
    }
}
