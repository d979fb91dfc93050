package com.alnoVo.View;

import android.view.View;

class ToolDetailStopClickListener implements View.OnClickListener
{
    final ToolDetailActivity activity;

    ToolDetailStopClickListener(ToolDetailActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Posts message 3 to handler3, which does the stop work.
     */
    public void onClick(View paramView)
    {
        this.activity.handler3.sendEmptyMessage(3);
    }
}
