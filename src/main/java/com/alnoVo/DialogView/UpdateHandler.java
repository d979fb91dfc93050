/*
 * Handles messages on the looper of the thread that created it. It reads the numbers the download
 * thread stored in the dialog before sending each message.
 */
package com.alnoVo.DialogView;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnoVo.oozhushou.R;

/**
 * Applies the download progress to the optional update dialog: 0 sets the bar maximum, 1 the
 * progress, 2 shows the failure and closes.
 */
class UpdateHandler extends Handler {
    final UpdateWindowActivity activity;

    UpdateHandler(UpdateWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.progressBar.setMax(activity.totalSize);
                break;
            case 1:
                activity.progressBar.setProgress(activity.downloadProgress);
                // Skipped while the size is unknown, which avoids dividing by zero, and also when
                // more bytes arrived than announced. For example, 2500000 of 10000000 bytes shows
                // 25%.
                if (activity.totalSize > 0 && activity.totalSize >= activity.downloadProgress) {
                    activity.progressText.setText(activity.getResources().getString(R.string.update_downloading)
                            + activity.downloadProgress * 100 / activity.totalSize + "%");
                }
                break;
            case 2:
                Toast.makeText(activity, activity.getResources().getString(R.string.update_fail), Toast.LENGTH_LONG).show();
                // After the failure toast, the dialog closes itself.
                activity.finish();
                break;
        }
    }
}
