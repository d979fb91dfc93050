/*
 * Uploads 3M_File.zip from the external storage root on a background thread and logs the "1" or
 * "0" that uploadFile returns.
 */
package com.zalraRel.UploadTest;

import android.util.Log;

import java.io.File;

class UploadThread extends Thread {
    final TestUploadActivity activity;

    UploadThread(TestUploadActivity testUploadActivity) {
        this.activity = testUploadActivity;
    }

    public void run() {
        super.run();
        Log.e("上传结果", HttpFileTransfer.uploadFile(new File(this.activity.getStoragePath() + "3M_File.zip")));
    }
}
