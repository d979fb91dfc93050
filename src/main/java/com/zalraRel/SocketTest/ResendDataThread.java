/*
 * Writes the activity's current sendBytes through its receiver on a new thread, which needs
 * SocketConnectThread to have set receiver first; an IOException is only printed.
 */
package com.zalraRel.SocketTest;

import java.io.IOException;

class ResendDataThread extends Thread {
    final TestImActivity3 activity;

    ResendDataThread(TestImActivity3 testImActivity3) {
        this.activity = testImActivity3;
    }

    public void run() {
        try {
            this.activity.receiver.send(this.activity.sendBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
