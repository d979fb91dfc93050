package com.alnoVo.View;

import android.view.View;

class ToolDetailStartClickListener implements View.OnClickListener
{
    final ToolDetailActivity activity;

    ToolDetailStartClickListener(ToolDetailActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Posts message 2 to toolHandler, which does the start work.
     */
    public void onClick(View view)
    {
        this.activity.toolHandler.sendEmptyMessage(2);
    }
}
