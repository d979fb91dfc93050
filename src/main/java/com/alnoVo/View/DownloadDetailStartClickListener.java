/*
 * Click listener that posts message 101 to the activity's handler2, which toggles the small
 * download between running and cancelled.
 */
package com.alnoVo.View;

import android.view.View;

class DownloadDetailStartClickListener implements View.OnClickListener
{
    final DownloadDetailActivity activity;

    DownloadDetailStartClickListener(DownloadDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View paramView)
    {
        this.activity.handler2.sendEmptyMessage(101);
    }
}
