/*
 * Updates one row of the update list in place from a download broadcast. It finds the row by the
 * "name" extra, the tag UpdateManagerAdapter gave it, and then sets the switch icon, state label,
 * progress bar and size text from the "state", "len" and "total" extras. Broadcasts for rows that
 * are not currently in the list view are ignored.
 */
package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

class UpdateManagerDownloadReceiver extends BroadcastReceiver
{
    final UpdateManagerActivity activity;

    UpdateManagerDownloadReceiver(UpdateManagerActivity activity)
    {
      this.activity = activity;
    }

    public void onReceive(Context context, Intent intent)
    {
        String taskKey = intent.getExtras().getString("name");

        // findViewWithTag returns null when no bound row carries this key, for example when it has
        // scrolled out of view, and the broadcast is then dropped.
        View row = UpdateManagerActivity.downloadListView.findViewWithTag(taskKey);
        if (row != null)
        {
            ProgressBar progressBar = (ProgressBar)row.findViewById(R.id.download_progressbar);
            progressBar.setVisibility(View.VISIBLE);
            TextView stateView = (TextView)row.findViewById(R.id.download_state);
            stateView.setVisibility(View.VISIBLE);
            TextView switchView = (TextView)row.findViewById(R.id.downloadSwitch);
            TextView percentView = (TextView)row.findViewById(R.id.download_percent);
            // State 0 is downloading. The bar uses "len" as its maximum and "total" as its
            // progress, e.g. len 1000 and total 250 gives a quarter-full bar.
            if (intent.getExtras().getInt("state") == 0)
            {
                switchView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_stop));
                stateView.setText(R.string.downloading);
                progressBar.setMax(intent.getExtras().getInt("len"));
                progressBar.setProgress(intent.getExtras().getInt("total"));
                this.activity.setSizeText(percentView, intent.getExtras().getInt("total"), intent.getExtras().getInt("len"));
            }
            else if (intent.getExtras().getInt("state") == 1)
            {
                // State 1 is installed. The bar is forced full with max 1 and progress 1, whatever
                // the byte extras say.
                switchView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_start));
                stateView.setText(R.string.install_finish);
                progressBar.setMax(1);
                progressBar.setProgress(1);
                this.activity.setSizeText(percentView, intent.getExtras().getInt("total"), intent.getExtras().getInt("len"));
            }
            else if (intent.getExtras().getInt("state") == 2)
            {
                // State 2 is ready to install, so the bar is also shown full.
                switchView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_install));
                stateView.setText(R.string.install_click);
                progressBar.setMax(1);
                progressBar.setProgress(1);
                this.activity.setSizeText(percentView, intent.getExtras().getInt("total"), intent.getExtras().getInt("len"));
            }
            else if (intent.getExtras().getInt("state") == 7)
            {
                // State 7 is waiting. Only the icon and label change, so the bar and size text
                // keep their last values.
                switchView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_waiting_list));
                stateView.setText(R.string.download_wait);
            }
            else
            {
                    // Any other state is shown as paused, with the continue icon and the bar set
                    // from "len" and "total".
                    switchView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_continue));
                    stateView.setText(R.string.download_stop);
                    progressBar.setMax(intent.getExtras().getInt("len"));
                    progressBar.setProgress(intent.getExtras().getInt("total"));
                    this.activity.setSizeText(percentView, intent.getExtras().getInt("total"), intent.getExtras().getInt("len"));
            }
            return;
        }
    }

}
