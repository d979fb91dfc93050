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
     * Posts message 3 to toolHandler, which does the stop work.
     */
    public void onClick(View view)
    {
        this.activity.toolHandler.sendEmptyMessage(3);
    }
}
