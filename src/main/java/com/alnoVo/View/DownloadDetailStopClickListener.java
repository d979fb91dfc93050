/*
 * Click listener that posts message 103 to the activity's handler2, which removes the plugin
 * download task.
 */
package com.alnoVo.View;

import android.view.View;

class DownloadDetailStopClickListener implements View.OnClickListener
{
    final DownloadDetailActivity activity;

    DownloadDetailStopClickListener(DownloadDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View paramView)
    {
        this.activity.handler2.sendEmptyMessage(103);
    }
}
