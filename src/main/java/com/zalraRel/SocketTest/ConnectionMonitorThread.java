package com.zalraRel.SocketTest;

import com.alnoVo.DanMuKu.Main.PacketSender;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Opens the socket on its own thread so no network work runs on the UI thread, then checks it
 * every 5 seconds for as long as the process lives or until the server closes it.
 */
class ConnectionMonitorThread extends Thread {
    final TestIMActivity activity;

    ConnectionMonitorThread(TestIMActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            this.activity.socket = new Socket(PacketSender.serverHost(), PacketSender.serverPort());
            DataInputStream inputStr = new DataInputStream(this.activity.socket.getInputStream());
            // A short read timeout lets each check see whether the server closed the connection.
            this.activity.socket.setSoTimeout(100);
            while (true) {
                try {
                    Thread.sleep(5000);
                    Log.e("xx is connecting?", "xx" + this.activity.socket.isConnected() + " " + inputStr.available());
                    boolean open = true;
                    try {
                        open = inputStr.read() != -1;
                    } catch (SocketTimeoutException e) {
                        // nothing was sent: the connection is still open
                    }
                    // Posts message 0 every cycle while connected, so the handler is called again
                    // and again, not once. A connection that the server closed posts message 1
                    // and ends the checks.
                    if (open) {
                        this.activity.socketHandler.sendEmptyMessage(0);
                    } else {
                        this.activity.socketHandler.sendEmptyMessage(1);
                        this.activity.socket.close();
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only failures whose message contains "failed to connect" post message 1; any other
            // IOException ends the thread silently.
            if (e.getMessage().contains("failed to connect")) {
                this.activity.socketHandler.sendEmptyMessage(1);
            }
        }
    }
}
