/*
 * Sends the activity's sendBytes through receiver on its own thread, like ResendDataThread;
 * receiver must already be set by SocketConnectThread, and write errors are only printed.
 */
package com.zalraRel.SocketTest;

import java.io.IOException;

class SendDataThread extends Thread {
    final TestImActivity3 activity;

    SendDataThread(TestImActivity3 testImActivity3) {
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
