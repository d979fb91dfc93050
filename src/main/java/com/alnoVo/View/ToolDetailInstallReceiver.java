/*
 * Tracks install broadcasts for the tool detail screen, acting only on those whose "name" extra
 * equals the activity's apkFileName. State 0 sets the activity's blockBack flag. States 1, 2 and 3
 * clear blockBack and hide the loading layout. For state 3, a nonzero "message" extra also shows a
 * toast and deletes the downloaded apk. Other states change nothing.
 */
package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class ToolDetailInstallReceiver extends BroadcastReceiver
{
    final ToolDetailActivity activity;

    ToolDetailInstallReceiver(ToolDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent)
    {
        // getExtras() must be non-null; a broadcast without extras would fail here before the name
        // check.
        String name = intent.getExtras().getString("name");
        if ((name != null) && (name.equals(this.activity.apkFileName)))
        {
            if (intent.getExtras().getInt("state") == 0)
            {
                this.activity.blockBack = true;
                return;
            }
            if (intent.getExtras().getInt("state") == 3)
            {
                // The apk path is downloadDir plus the broadcast name plus ".apk", and it matches
                // apkFileName here.
                File apkFile = new File(xxApplication.downloadDir + name + ".apk");
                if (intent.getExtras().getInt("message") != 0)
                {
                    // The toast uses the activity's static context, not the receiver's context
                    // argument.
                    Toast.makeText(ToolDetailActivity.activityContext, "\u5b89\u88c5\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5b89\u88c5\uff01", Toast.LENGTH_SHORT).show();
                    // A failed install leaves a broken apk behind
                    if (apkFile.exists())
                        apkFile.delete();
                }
                // Clearing blockBack comes after the optional cleanup, so every state-3 broadcast
                // unblocks back and hides the loading layout, whether it failed or not.
                this.activity.blockBack = false;
                this.activity.loadingLayout.setVisibility(View.GONE);
            }
            else
            {
                if (intent.getExtras().getInt("state") == 2)
                {
                    this.activity.loadingLayout.setVisibility(View.GONE);
                    this.activity.blockBack = false;
                    return;
                }
                if (intent.getExtras().getInt("state") == 1)
                {
                    this.activity.loadingLayout.setVisibility(View.GONE);
                    this.activity.blockBack = false;
                    return;
                }
            }
        }
    }
}
