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
            // The relative path resolves against the process working directory, and the file is
            // appended to, not replaced.
            HttpFileTransfer.downloadFile("http://203.0.113.1:81/api/test/down.php", new File("sdcard/returnfile.rar"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
