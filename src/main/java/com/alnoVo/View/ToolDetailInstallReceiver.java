package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;

/**
 * Follows install broadcasts for the activity's apk. It toggles the loading view and whether back
 * is blocked.
 */
class ToolDetailInstallReceiver extends BroadcastReceiver
{
    final ToolDetailActivity activity;

    ToolDetailInstallReceiver(ToolDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onReceive(Context paramContext, Intent paramIntent)
    {
        String str = paramIntent.getExtras().getString("name");
        // Broadcasts for other apks, or with no name, are ignored.
        if ((str != null) && (str.equals(this.activity.apkFileName)))
        {
            if (paramIntent.getExtras().getInt("state") == 0)
            {
                // State 0 blocks back until a later state for this apk arrives.
                this.activity.blockBack = true;
                return;
            }
            if (paramIntent.getExtras().getInt("state") == 3)
            {
                // The apk path is downloadDir + name + ".apk", using the name matched above.
                File localFile = new File(xxApplication.downloadDir + str + ".apk");
                // A non-zero "message" extra counts as a failed install.
                if (paramIntent.getExtras().getInt("message") != 0)
                {
                    Toast.makeText(ToolDetailActivity.activityContext, "\u5b89\u88c5\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5b89\u88c5\uff01", 0).show();
                    // A failed install leaves a broken apk behind
                    if (localFile.exists())
                        localFile.delete();
                }
                this.activity.blockBack = false;
                this.activity.loadingLayout.setVisibility(8);
            }
            else
            {
                // States 1 and 2 also hide loading and unblock back. Any other state changes
                // nothing.
                if (paramIntent.getExtras().getInt("state") == 2)
                {
                    this.activity.loadingLayout.setVisibility(8);
                    this.activity.blockBack = false;
                    return;
                }
                if (paramIntent.getExtras().getInt("state") == 1)
                {
                    this.activity.loadingLayout.setVisibility(8);
                    this.activity.blockBack = false;
                    return;
                }
            }
        }
    }
}
