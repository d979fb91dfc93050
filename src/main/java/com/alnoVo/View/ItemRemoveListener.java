/*
 * Finishes removing a download once its row's fade-out ends. The task is paused and its file
 * deleted if present, then the task is dropped from DownloadManager and its record deleted from
 * pluginStore by file path, and the adapter refreshes.
 */
package com.alnoVo.View;

import android.view.animation.Animation;

import com.alnoVo.manager.DownloadManager;

class ItemRemoveListener implements Animation.AnimationListener {
    final DownloadItemClickListener parentItem;

    ItemRemoveListener(DownloadItemClickListener item) {
        parentItem = item;
    }

    public void onAnimationEnd(Animation animation) {
        // The file is read through getTasks() while the task is still registered, so these steps
        // come before removeTask.
        DownloadManager.pauseTask(parentItem.taskKey);
        if (DownloadManager.getTasks().get(parentItem.taskKey).file.exists()) {
            DownloadManager.getTasks().get(parentItem.taskKey).file.delete();
        }
        DownloadManager.removeTask(parentItem.taskKey);
        parentItem.activity.pluginStore.delete(parentItem.taskFilePath);
        DownloadManagerActivity.adapter.notifyDataSetChanged();
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {

    }
}
