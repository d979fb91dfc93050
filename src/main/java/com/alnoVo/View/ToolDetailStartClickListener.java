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
     * Posts message 2 to handler3, which does the start work.
     */
    public void onClick(View paramView)
    {
        this.activity.handler3.sendEmptyMessage(2);
    }
}
