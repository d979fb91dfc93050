/*
 * Opens a socket to PacketSender's host and port on a background thread and wraps it in a
 * TouchState whose listener ignores all events. send builds a command 1208 frame from the typed
 * text with TestImActivity3.frame, stores it in sendBytes, and starts a RequestSendThread with
 * this activity. close finishes the activity, and a SwipeCloseListener on the root view handles
 * touches.
 */
package com.zalraRel.SocketTest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alnoVo.DanMuKu.Main.PacketSender;
import com.alnoVo.oozhushou.R;

import java.io.IOException;
import java.net.Socket;

/** Test screen: sends the typed text as a danmaku frame; an upward swipe closes it. */
public class TestIMActivity2 extends Activity {
    TouchState touchHandler;
    byte[] sendBytes;
    final float[] touchPosition = new float[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_socket_send);
        findViewById(R.id.socket_root).setOnTouchListener(new SwipeCloseListener(this));
        new Thread() {
            @Override
            public void run() {
                try {
                    // touchHandler is assigned on this background thread and stays null if the
                    // connection fails.
                    touchHandler = new TouchState(new SocketClient(new Socket(PacketSender.serverHost(), PacketSender.serverPort())),
                            new SocketListener() {
                                @Override
                                public void onDataReceived(TouchState reader, byte[] data, int length) {
                                }

                                @Override
                                public void onClosed(TouchState reader, Exception e) {
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void send(View v) {
        // sendBytes is shared with the thread started next, so it is set before that thread
        // starts.
        sendBytes = TestImActivity3.frame(1208, ((EditText) findViewById(R.id.socket_input)).getText().toString());
        new RequestSendThread(this).start();
    }

    public void close(View v) {
        finish();
    }
}
