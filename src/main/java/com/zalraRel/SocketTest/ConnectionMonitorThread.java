package com.zalraRel.SocketTest;

import com.alnoVo.DanMuKu.Main.PacketSender;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Opens the socket on its own thread so no network work runs on the UI thread, then checks it
 * every 5 seconds for as long as the process lives.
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
            while (true) {
                try {
                    Thread.sleep(5000);
                    Log.e("xx is connecting?", "xx" + this.activity.socket.isConnected() + " " + inputStr.available());
                    // Posts message 0 every cycle while connected, so the handler is called again
                    // and again, not once.
                    if (this.activity.socket.isConnected()) {
                        this.activity.socketHandler.sendEmptyMessage(0);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            // Only failures whose message contains "failed to connect" post message 1; any other
            // IOException ends the thread silently.
            if (e2.getMessage().contains("failed to connect")) {
                this.activity.socketHandler.sendEmptyMessage(1);
            }
        }
    }
}
