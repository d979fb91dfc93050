/*
 * Runs HttpFileTransfer.downloadFile on a background thread and saves the server's down.php reply
 * as returnfile.rar in the external storage root; an IOException is only printed, and a reply
 * other than 200 leaves the file untouched.
 */
package com.zalraRel.UploadTest;

import java.io.File;
import java.io.IOException;

class DownloadThread extends Thread {
    final TestUploadActivity activity;

    DownloadThread(TestUploadActivity testUploadActivity) {
        this.activity = testUploadActivity;
    }

    public void run() {
        super.run();
        try {
            // The file is replaced, not appended to.
            HttpFileTransfer.downloadFile("http://" + HttpFileTransfer.server() + "/api/test/down.php",
                    new File(this.activity.getStoragePath() + "returnfile.rar"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
