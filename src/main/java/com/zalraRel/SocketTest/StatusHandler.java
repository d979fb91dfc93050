/*
 * Updates the activity's views on the UI thread from status codes: 0 and 1 set the connection
 * text, and any other code shows msg.obj in messageView, so such a message needs a non-null obj.
 */
package com.zalraRel.SocketTest;

import android.os.Handler;
import android.os.Message;

class StatusHandler extends Handler {
    final TestImActivity3 activity;

    StatusHandler(TestImActivity3 testImActivity3) {
        this.activity = testImActivity3;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            this.activity.connectResultView.setText("连接成功");
        } else if (msg.what == 1) {
            this.activity.connectResultView.setText("无法连接");
        } else {
            this.activity.messageView.setText(msg.obj.toString());
        }
    }
}
