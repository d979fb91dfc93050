/*
 * Handles taps on the assist detail screen's main button, choosing the action from the button's
 * current label. If the label matches the uninstall string, it opens the delete-plugin window for
 * the shown plugin. If it matches the download string, it first checks that the plugin has a
 * download URL. It then clears any stored entry and any old zip kept under the same checksum,
 * reports the install, and starts a new DownloadTask with the loading view shown. Any other label
 * does nothing.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.DialogView.DeletePluginWindowActivity;
import com.alnoVo.Utils.StatsReporter;
import com.alnoVo.download.DownloadTask;
import com.alnoVo.oozhushou.R;

import java.io.File;

class AssistDetailButtonClickListener implements View.OnClickListener
{
    final AssistDetailActivity activity;

    AssistDetailButtonClickListener(AssistDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        File zipFile;
        // The label text is the only state used here, so the comparison against the localized
        // resource strings decides the branch.
        if (activity.downloadButton.getText().equals(activity.getResources().getString(R.string.uninstall)))
        {
            Intent intent = new Intent(activity, DeletePluginWindowActivity.class);
            // The plugin is passed through a static field, so it must be set before startActivity
            // for the new window to find it.
            DeletePluginWindowActivity.plugin = activity.detail;
            activity.startActivity(intent);
        }
        else if (activity.downloadButton.getText().equals(activity.getResources().getString(R.string.download)))
        {
            if (activity.detail.getBaseInfo().getFileInfo() == null)
            {
                Toast.makeText(activity, R.string.address_erroe, 200).show();
            }
            else if (activity.detail.getBaseInfo().getFileInfo().getUrl().length() == 0)
            {
                Toast.makeText(activity, activity.getResources().getString(R.string.address_erroe), Toast.LENGTH_LONG).show();
            }
            else
            {
                // A leftover store entry for this checksum is removed so the new download starts
                // without the old record.
                if (activity.pluginStore.find(activity.checksum) != null)
                    activity.pluginStore.delete(activity.checksum);
                StatsReporter.reportInstallHistory(activity, activity.detail.getBaseInfo().getName(), activity.detail.getBaseInfo().getVersion());
                // The archive path is downloadDir plus the checksum plus ".zip"; an old file there
                // is deleted so the fresh download does not find it.
                zipFile = new File(xxApplication.downloadDir + activity.checksum + ".zip");
                if (zipFile.exists())
                    zipFile.delete();
                new DownloadTask(activity, activity.detail).startDownload();
                activity.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }
}
