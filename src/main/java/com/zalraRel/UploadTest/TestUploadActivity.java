/*
 * Shows the upload test layout. Each upload or download call starts a new thread, so repeated
 * calls run transfers at the same time; both threads build paths from getStoragePath, the external
 * storage root with a trailing slash.
 */
package com.zalraRel.UploadTest;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.alnoVo.oozhushou.R;

public class TestUploadActivity extends Activity {
    final String getStoragePath() {
        return Environment.getExternalStorageDirectory().toString() + "/";
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_uploadtest);
    }

    public void upload(View v) {
        new UploadThread(this).start();
    }

    public void download(View v) {
        new DownloadThread(this).start();
    }
}
