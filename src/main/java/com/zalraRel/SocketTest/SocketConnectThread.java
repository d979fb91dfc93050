/*
 * Opens the TCP connection to PacketSender's host and port on its own thread, wraps it in a
 * SocketClient, and attaches a TouchState reader whose incoming data goes to SocketDataCallback;
 * the outcome is posted as a status code to the activity's statusHandler.
 */
package com.zalraRel.SocketTest;

import com.alnoVo.DanMuKu.Main.PacketSender;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

class SocketConnectThread extends Thread {
    final TestImActivity3 activity;

    SocketConnectThread(TestImActivity3 testImActivity3) {
        this.activity = testImActivity3;
    }

    /**
     * Tells the status handler 0 once connected, 1 when connecting fails; then socketClient and
     * receiver keep their previous values.
     */
    public void run() {
        try {
            this.activity.socketClient = new SocketClient(new Socket(PacketSender.serverHost(), PacketSender.serverPort()));
            // Passing this thread lets the callback reach activity.statusHandler later to post
            // each received message.
            this.activity.receiver = new TouchState(this.activity.socketClient, new SocketDataCallback(this));
            this.activity.statusHandler.sendEmptyMessage(0);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            this.activity.statusHandler.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
            this.activity.statusHandler.sendEmptyMessage(1);
        }
    }
}
