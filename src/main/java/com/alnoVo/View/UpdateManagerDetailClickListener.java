/*
 * Click listener for an update row that opens DownloadDetailActivity for the row's game. It
 * serializes the AppInfo to bytes and passes them in a Bundle under the "message" key.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalraRel.proto.AppInfo;

class UpdateManagerDetailClickListener implements View.OnClickListener
{
    final UpdateManagerActivity activity;
    private AppInfo task;
    private String taskName;
    private String taskTitle;

    public UpdateManagerDetailClickListener(UpdateManagerActivity activity, String taskName, String taskTitle, AppInfo task)
    {
        this.activity = activity;
        this.taskName = taskName;
        this.taskTitle = taskTitle;
        this.task = task;
    }

    public void onClick(View view)
    {
        Bundle bundle = new Bundle();
        // The AppInfo goes over as its serialized byte form, so the detail screen must parse the
        // "message" extra back into an AppInfo.
        bundle.putByteArray("message", task.toByteArray());
        Intent intent = new Intent(this.activity, DownloadDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
