/*
 * Updates the game detail screen from download broadcasts. Each intent carries a name extra, which
 * is matched against the detail screen's small-icon key, its main download key, or the fixed
 * install name; an integer state extra then picks the update. The small-icon branch drives the
 * loading layout, the shared download button and onPluginSwitched, the main branch moves
 * downloadController through its DownloadState values, and install events mark the game installed
 * when the package matches. Intents with no name, or a name matching none of the three, change
 * nothing.
 */
package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoVo.View.Detail.DownloadState;
import com.alnoVo.View.Detail.GameDetailActivity;
import com.alnoVo.gameupdate.GameListLoader;
import com.alnoVo.oozhushou.R;

class DetailDownloadReceiver extends BroadcastReceiver {
    final DownloadDetailActivity activity;

    DetailDownloadReceiver(DownloadDetailActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {

        String key = intent.getExtras().getString("name");
        if (key == null) {
            return;
        }

        // Small-icon branch: state 0 shows the loading layout, 3 hides it and re-enables the
        // button, 2 fills the bar, and 1 marks the game installed; other states do nothing.
        if (key.equals(activity.smallIconKey)) {

            if (intent.getExtras().getInt("state") == 0) {
                if (activity.loadingLayout.getVisibility() != android.view.View.VISIBLE) {
                    activity.loadingLayout.setVisibility(android.view.View.VISIBLE);
                }
            } else if (intent.getExtras().getInt("state") == 3) {
                activity.loadingLayout.setVisibility(android.view.View.GONE);
                GameDetailActivity.downloadButtonText.setClickable(true);
            } else if (intent.getExtras().getInt("state") == 2) {
                activity.downloadProgressBar.setMax(1);
                activity.downloadProgressBar.setProgress(1);
                activity.onPluginSwitched();
            } else if (intent.getExtras().getInt("state") == 1) {
                // When an update was pending, the game's id is removed from companionUpdates once
                // the install is reported.
                if (activity.hasUpdate) {
                    if (GameListLoader.companionUpdates.containsKey(GameDetailActivity.gameDetail.getGame().getId())) {
                        GameListLoader.companionUpdates.remove(Integer.valueOf(GameDetailActivity.gameDetail.getGame().getId()));
                    }
                }
                GameDetailActivity.downloadButtonText.setTextColor(context.getResources().getColor(R.color.NewGreen));
                GameDetailActivity.downloadButtonText.setText(R.string.installed);
                GameDetailActivity.downloadButtonText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_assistinstalled));
                activity.onPluginSwitched();
            }
        } else if (key.equals(activity.downloadKey)) {
            if (intent.getExtras().getInt("state") == 0) {
                // len is the full size and total is the bytes done, so len 2000 with total 500
                // shows the bar a quarter full.
                activity.downloadProgressBar.setMax(intent.getExtras().getInt("len"));
                activity.downloadProgressBar.setProgress(intent.getExtras().getInt("total"));
            } else if (intent.getExtras().getInt("state") == 3) {
                activity.downloadController.setDownloadState(DownloadState.STOPING);
            } else if (intent.getExtras().getInt("state") == 2) {
                activity.downloadController.setDownloadState(DownloadState.DOWNLOADFINISH);
                activity.downloadProgressBar.setMax(1);
                activity.downloadProgressBar.setProgress(1);
            } else if (intent.getExtras().getInt("state") == 1) {
                activity.downloadController.setDownloadState(DownloadState.INSTALLED);
            } else if (intent.getExtras().getInt("state") == 7) {
                activity.downloadController.setDownloadState(DownloadState.WAITNG);
            }
        } else if (key.equals("installrecerver")) {
            if (intent.getExtras().getString("package").equals(GameDetailActivity.gameDetail.getPackageName())) {
                activity.downloadController.setDownloadState(DownloadState.INSTALLED);
            }
        }
    }
}
