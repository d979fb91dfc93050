/*
 * Handles a click on one download row's switch area. In edit mode it pauses or resumes the row's
 * task through DownloadManager, using the checksum key. Outside edit mode it plays a fade-out on
 * the row and hands removal to ItemRemoveListener, which reads taskKey and taskFilePath from this
 * object.
 */
package com.alnoVo.View;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alnoVo.manager.DownloadManager;
import com.alnoVo.oozhushou.R;

class DownloadItemClickListener implements View.OnClickListener {
    final DownloadManagerActivity activity;

    public DownloadItemClickListener(DownloadManagerActivity activity, String name, String path) {
        this.activity = activity;
        taskKey = name;
        taskFilePath = path;

    }

    String taskKey;
    String taskFilePath;
    private long lastClickTime;

    public void onClick(View v) {
        if (activity.editSwitch.isEditMode()) {

            long time = System.currentTimeMillis();

            // ignore repeated clicks within one second
            if (time - lastClickTime < 1000) {
                // Because the time is also updated on an ignored click, a burst of clicks spaced
                // under 1000 ms stays ignored until there is a one-second gap.
                lastClickTime = time;
                return;
            }
            lastClickTime = time;

            if (DownloadManager.getTask(taskKey) != null) {
                // States 3 and 2 resume through startTask and state 0 pauses; any other state,
                // such as 7, is left alone.
                if (DownloadManager.getTask(taskKey).state != 3
                        && DownloadManager.getTask(taskKey).state != 2) {
                    if (DownloadManager.getTask(taskKey).state == 0) {
                        DownloadManager.pauseTask(taskKey);
                    }
                } else {
                    DownloadManager.startTask(taskKey);
                }
            }

        } else {
            // Outside edit mode the click fades out the row tagged with taskKey, and
            // ItemRemoveListener deletes the task when the fade ends.
            Animation removeItemAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.listitem_disappera);
            DownloadManagerActivity.downloadList.findViewWithTag(taskKey).startAnimation(removeItemAnimation);
            removeItemAnimation.setAnimationListener(new ItemRemoveListener(this));
        }

    }
}
