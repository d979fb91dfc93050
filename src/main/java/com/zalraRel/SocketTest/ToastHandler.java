/*
 * Shows msg.obj as a long toast through the application context; senders must put a String in obj,
 * or the cast throws.
 */
package com.zalraRel.SocketTest;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
    final TestIMActivity4 activity;

    ToastHandler(TestIMActivity4 testIMActivity4) {
        this.activity = testIMActivity4;
    }

    public void handleMessage(Message msg) {
        Toast.makeText(this.activity.getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
    }
}
