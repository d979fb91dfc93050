package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows download broadcasts whose name equals this plugin's checksum.
 */
class AssistDetailDownloadReceiver extends BroadcastReceiver
{
    final AssistDetailActivity activity;

    AssistDetailDownloadReceiver(AssistDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onReceive(Context paramContext, Intent paramIntent)
    {
        String str = paramIntent.getExtras().getString("name");
        if ((str != null) && (str.equals(this.activity.checksum)))
        {
            // State 0 keeps loading visible. Any other state hides it; state 1 (installed) shows
            // the installed look, the others give the download button back.
            if (paramIntent.getExtras().getInt("state") == 0)
            {
                if (this.activity.loadingView.getVisibility() != 0)
                    this.activity.loadingView.setVisibility(0);
                return;
            }
            this.activity.loadingView.setVisibility(8);
            this.activity.updateButtonState(paramIntent.getExtras().getInt("state") == 1);
        }
    }
}
