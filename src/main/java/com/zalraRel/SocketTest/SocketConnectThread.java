package com.zalraRel.SocketTest;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

class SocketConnectThread extends Thread {
    final TestImActivity3 activity;

    SocketConnectThread(TestImActivity3 testImActivity3) {
        this.activity = testImActivity3;
    }

    /**
     * If connecting fails, socketClient and receiver keep their previous values and the exception
     * is only printed.
     */
    public void run() {
        try {
            this.activity.socketClient = new SocketClient(new Socket("192.168.1.248", 9999));
            // receiver is only created after the socket connects, and its data goes to
            // SocketDataCallback.
            this.activity.receiver = new TouchState(this.activity.socketClient, new SocketDataCallback(this));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
