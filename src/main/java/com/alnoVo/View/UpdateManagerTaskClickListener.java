/*
 * Handles the switch on an update row. With no task under the row's key, it records the game in
 * the activity's dataStore, then creates, registers and starts a DownloadTask. With a task, it
 * debounces presses within a second, resumes states 3 and 2, and pauses state 0. Each action then
 * refreshes the update-all layout.
 */
package com.alnoVo.View;

import android.view.View;

import com.alnoVo.download.DownloadTask;
import com.alnoVo.manager.DownloadManager;
import com.zalraRel.proto.AppInfo;

class UpdateManagerTaskClickListener implements View.OnClickListener
{
    /**
     * The debounce time is per listener. getView installs a new listener each time a row is bound,
     * so a rebind resets it to 0.
     */
    private long lastClickTime;
    final UpdateManagerActivity activity;
    private AppInfo task;
    private String taskName;
    private String taskUrl;

    public UpdateManagerTaskClickListener(UpdateManagerActivity activity, String taskName, String taskUrl, AppInfo task)
    {
        this.activity = activity;
        this.taskName = taskName;
        this.taskUrl = taskUrl;
        this.task = task;
    }

    public void onClick(View view)
    {
        DownloadTask existing = DownloadManager.getTask(this.taskName);
        if (existing == null)
        {
            // The game record is stored under taskUrl before the task starts. UpdateManagerAdapter
            // passes the same key as taskName, so both use the URL checksum.
            this.activity.dataStore.add(this.taskUrl, task.getGame());
            DownloadTask newTask = new DownloadTask(this.activity.getApplicationContext(), this.task.getGame());
            DownloadManager.addTask(this.taskName, newTask);
            DownloadManager.startTask(this.taskName);
            this.activity.updateAllVisibility();
        }
        else
        {
            // Ignore clicks within a second of the previous one
            long now = System.currentTimeMillis();
            // Only presses on an existing task are debounced; the press that creates the task
            // always goes through.
            if (now - this.lastClickTime < 1000L)
            {
                this.lastClickTime = now;
                return;
            }
            this.lastClickTime = now;
            // States 3 (paused) and 2 (ready to install) both go through startTask; other states
            // besides 0 fall through with no action.
            if ((DownloadManager.getTask(this.taskName).state == 3) || (DownloadManager.getTask(this.taskName).state == 2))
            {
                DownloadManager.startTask(this.taskName);
                this.activity.updateAllVisibility();
                return;
            }
            if (DownloadManager.getTask(this.taskName).state == 0)
            {
                DownloadManager.pauseTask(this.taskName);
                this.activity.updateAllVisibility();
                return;
            }
        }
    }
}
