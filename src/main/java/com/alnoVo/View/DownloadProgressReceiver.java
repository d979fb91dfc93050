/*
 * Applies download progress broadcasts to the matching row of the download manager list. The name
 * extra is the same key that getView stored as the row's tag, so the receiver finds the row with
 * findViewWithTag and skips the update when no row carries it. The state extra then picks the
 * button image, state text and progress. The total extra is the bytes done and len is the full
 * size; both go to setSizeText in the same order as getView's downloadedSize and totalSize.
 */
package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

class DownloadProgressReceiver extends BroadcastReceiver {
    final DownloadManagerActivity activity;

    DownloadProgressReceiver(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {

        String key = intent.getExtras().getString("name");
        // A row that has no view with this tag, such as one already removed, gets no update from
        // this broadcast.
        Object findObject = DownloadManagerActivity.downloadList.findViewWithTag(key);
        if (findObject != null) {
            View listItem = (View) findObject;
            ProgressBar progressBar = (ProgressBar) listItem.findViewById(R.id.download_progressbar);
            TextView stateText = (TextView) listItem.findViewById(R.id.download_state);
            TextView switchButton = (TextView) listItem.findViewById(R.id.downloadSwitch);
            TextView percentText = (TextView) listItem.findViewById(R.id.download_percent);


            // Downloading: len 4000 with total 1000 sets the bar to 1000 of 4000, a quarter.
            if (intent.getExtras().getInt("state") == 0) {
                switchButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_stop));
                stateText.setText(R.string.downloading);
                progressBar.setMax(intent.getExtras().getInt("len"));
                progressBar.setProgress(intent.getExtras().getInt("total"));
                activity.setSizeText(percentText, intent.getExtras().getInt("total"), intent.getExtras().getInt("len"));
            } else if (intent.getExtras().getInt("state") == 1) {
                switchButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_start));
                stateText.setText(R.string.install_finish);
                // The installed and finished states set both max and progress to 1, so the bar
                // shows full whatever the sizes were.
                progressBar.setMax(1);
                progressBar.setProgress(1);
                activity.setSizeText(percentText, intent.getExtras().getInt("total"), intent.getExtras().getInt("len"));
            } else if (intent.getExtras().getInt("state") == 2) {
                switchButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_install));
                stateText.setText(R.string.install_click);
                progressBar.setMax(1);
                progressBar.setProgress(1);
                activity.setSizeText(percentText, intent.getExtras().getInt("total"), intent.getExtras().getInt("len"));
            } else if (intent.getExtras().getInt("state") == 7) {
                switchButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_waiting_list));
                stateText.setText(R.string.download_wait);
            } else {
                switchButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_downloadgame_continue));
                stateText.setText(R.string.download_stop);
                progressBar.setMax(intent.getExtras().getInt("len"));
                progressBar.setProgress(intent.getExtras().getInt("total"));
                activity.setSizeText(percentText, intent.getExtras().getInt("total"), intent.getExtras().getInt("len"));
            }
        }
    }
}
