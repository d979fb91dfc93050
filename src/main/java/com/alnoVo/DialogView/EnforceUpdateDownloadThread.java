/*
 * Download thread for the forced-update dialog. All four hooks read or write that dialog's fields,
 * so a size the dialog already set is reused, and progress goes to downloadedSize.
 */
package com.alnoVo.DialogView;

class EnforceUpdateDownloadThread extends ClientDownloadThread {
    final EnforceUpdateWindowActivity activity;

    EnforceUpdateDownloadThread(EnforceUpdateWindowActivity activity, String url) {
        super(activity, url, activity.version, activity.handler);
        this.activity = activity;
    }

    @Override
    int knownSize() {
        return activity.totalSize;
    }

    @Override
    void setSize(int size) {
        activity.totalSize = size;
    }

    @Override
    void setDone(int done) {
        activity.downloadedSize = done;
    }

    @Override
    void setDownloading(boolean downloading) {
        activity.downloading = downloading;
    }
}
