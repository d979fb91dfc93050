package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

/**
 * Updates one visible update-list row from a download broadcast. The broadcast's "name" must equal
 * the task key the adapter put on the row as its tag.
 */
class UpdateManagerDownloadReceiver extends BroadcastReceiver
{
    final UpdateManagerActivity activity;

    UpdateManagerDownloadReceiver(UpdateManagerActivity activity)
    {
      this.activity = activity;
    }

    public void onReceive(Context paramContext, Intent paramIntent)
    {
        String str = paramIntent.getExtras().getString("name");

        // A row that is not on screen has no view with this tag, and the broadcast is dropped.
        // getView later redraws the row from the task's own state.
        View localView = UpdateManagerActivity.downloadListView.findViewWithTag(str);
        if (localView != null)
        {
            ProgressBar localProgressBar = (ProgressBar)localView.findViewById(R.id.download_progressbar);
            localProgressBar.setVisibility(0);
            TextView localTextView1 = (TextView)localView.findViewById(R.id.download_state);
            localTextView1.setVisibility(0);
            TextView localTextView2 = (TextView)localView.findViewById(R.id.downloadSwitch);
            TextView localTextView3 = (TextView)localView.findViewById(R.id.download_percent);
            // State 0 is downloading. "total" is the bytes done and "len" the full size, the same
            // pair the adapter takes from downloadedSize and totalSize. For example, total 300 of
            // len 1200 fills a quarter of the bar.
            if (paramIntent.getExtras().getInt("state") == 0)
            {
                localTextView2.setBackgroundDrawable(paramContext.getResources().getDrawable(R.drawable.icon_downloadgame_stop));
                localTextView1.setText(R.string.downloading);
                localProgressBar.setMax(paramIntent.getExtras().getInt("len"));
                localProgressBar.setProgress(paramIntent.getExtras().getInt("total"));
                this.activity.setSizeText(localTextView3, paramIntent.getExtras().getInt("total"), paramIntent.getExtras().getInt("len"));
            }
            else if (paramIntent.getExtras().getInt("state") == 1)
            {
                // States 1 and 2 use max 1 and progress 1 to show a full bar, whatever the sizes
                // are.
                localTextView2.setBackgroundDrawable(paramContext.getResources().getDrawable(R.drawable.icon_downloadgame_start));
                localTextView1.setText(R.string.install_finish);
                localProgressBar.setMax(1);
                localProgressBar.setProgress(1);
                this.activity.setSizeText(localTextView3, paramIntent.getExtras().getInt("total"), paramIntent.getExtras().getInt("len"));
            }
            else if (paramIntent.getExtras().getInt("state") == 2)
            {
                localTextView2.setBackgroundDrawable(paramContext.getResources().getDrawable(R.drawable.icon_downloadgame_install));
                localTextView1.setText(R.string.install_click);
                localProgressBar.setMax(1);
                localProgressBar.setProgress(1);
                this.activity.setSizeText(localTextView3, paramIntent.getExtras().getInt("total"), paramIntent.getExtras().getInt("len"));
            }
            else if (paramIntent.getExtras().getInt("state") == 7)
            {
                // State 7 is waiting. The bar and size text are left as they were.
                localTextView2.setBackgroundDrawable(paramContext.getResources().getDrawable(R.drawable.icon_downloadgame_waiting_list));
                localTextView1.setText(R.string.download_wait);
            }
            else
            {
                    // Any other state is shown as stopped, keeping the current progress.
                    localTextView2.setBackgroundDrawable(paramContext.getResources().getDrawable(R.drawable.icon_downloadgame_continue));
                    localTextView1.setText(R.string.download_stop);
                    localProgressBar.setMax(paramIntent.getExtras().getInt("len"));
                    localProgressBar.setProgress(paramIntent.getExtras().getInt("total"));
                    this.activity.setSizeText(localTextView3, paramIntent.getExtras().getInt("total"), paramIntent.getExtras().getInt("len"));
            }
            return;
        }
    }

}
