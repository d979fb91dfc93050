/*
 * Download thread for the optional update dialog. The known size comes from the update info's file
 * size, and progress is written to downloadProgress, which UpdateHandler reads.
 */
package com.alnoVo.DialogView;

class UpdateDownloadThread extends ClientDownloadThread {
    final UpdateWindowActivity activity;

    UpdateDownloadThread(UpdateWindowActivity activity, String url) {
        super(activity, url, activity.version, activity.handler);
        this.activity = activity;
    }

    @Override
    int knownSize() {
        return activity.updateInfo.getFileSize();
    }

    @Override
    void setSize(int size) {
        activity.totalSize = size;
    }

    @Override
    void setDone(int done) {
        activity.downloadProgress = done;
    }

    @Override
    void setDownloading(boolean downloading) {
        activity.downloading = downloading;
    }
}
