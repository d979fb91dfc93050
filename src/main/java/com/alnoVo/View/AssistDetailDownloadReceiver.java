package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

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

    public void onReceive(Context context, Intent intent)
    {
        String name = intent.getExtras().getString("name");
        if ((name != null) && (name.equals(this.activity.checksum)))
        {
            // State 0 keeps loading visible. Any other state hides it; state 1 (installed) shows
            // the installed look, the others give the download button back.
            if (intent.getExtras().getInt("state") == 0)
            {
                if (this.activity.loadingView.getVisibility() != View.VISIBLE)
                    this.activity.loadingView.setVisibility(View.VISIBLE);
                return;
            }
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.updateButtonState(intent.getExtras().getInt("state") == 1);
        }
    }
}
