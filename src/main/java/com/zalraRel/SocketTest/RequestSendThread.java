/*
 * Sends the activity's sendBytes through its touchHandler on a new thread, so the blocking write
 * runs off the calling thread; an IOException is only printed.
 */
package com.zalraRel.SocketTest;

import java.io.IOException;

class RequestSendThread extends Thread {
    final TestIMActivity2 activity;

    RequestSendThread(TestIMActivity2 testIMActivity2) {
        this.activity = testIMActivity2;
    }

    public void run() {
        try {
            this.activity.touchHandler.send(this.activity.sendBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
