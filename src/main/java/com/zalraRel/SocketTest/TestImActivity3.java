/*
 * Holds a socket test screen's state and the frame helpers that the other test screens use. frame
 * builds a version 1 Packet with the command in its head and a type 1 MessageWrapper carrying the
 * text as DanMuMessage content, then prefixes it with its length. bytesToInt reads such a prefix
 * back. The connect, send and resend buttons each start a thread with this activity, which reads
 * or fills the fields here. send rebuilds sendBytes before its thread starts, while resend starts
 * its thread with sendBytes unchanged.
 */
package com.zalraRel.SocketTest;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.DanMuMessage;
import com.zalraRel.proto.MessageWrapper;
import com.zalraRel.proto.Packet;
import com.zalraRel.proto.RequestHead;

import java.nio.ByteBuffer;

/** Test screen: connects to the danmaku server, sends and resends a frame, shows what arrives. */
public class TestImActivity3 extends Activity {
    SocketClient socketClient;
    TouchState receiver;
    byte[] sendBytes;
    TextView connectResultView;
    TextView messageView;
    final Handler statusHandler = new StatusHandler(this);

    /** The big-endian int of a frame's length prefix. */
    static int bytesToInt(byte[] bytes) {
        // Reads the first four bytes as a big-endian int; fewer than four bytes throws
        // BufferUnderflowException.
        return ByteBuffer.wrap(bytes).getInt();
    }

    /** A danmaku frame: the length of the packet, then the packet. */
    static byte[] frame(int cmd, String text) {
        byte[] packet = Packet.newBuilder().setVersion(1).setHead(RequestHead.newBuilder().setCmd(cmd))
                .setBody(MessageWrapper.newBuilder().setType(1).setMessage(DanMuMessage.newBuilder().setContent(text))
                        .build().toByteString()).build().toByteArray();
        // Example: a 20-byte packet gives a 24-byte array starting 00 00 00 14, in ByteBuffer's
        // default big-endian order, the layout MessageFrame reads.
        return ByteBuffer.allocate(4 + packet.length).putInt(packet.length).put(packet).array();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_socket_connect);
        connectResultView = (TextView) findViewById(R.id.socket_status);
        messageView = (TextView) findViewById(R.id.socket_message);
    }

    public void connect(View v) {
        new SocketConnectThread(this).start();
    }

    public void send(View v) {
        // Built before the thread starts because SendDataThread reads sendBytes from this
        // activity.
        sendBytes = frame(1208, ((EditText) findViewById(R.id.socket_input)).getText().toString());
        new SendDataThread(this).start();
    }

    public void resend(View v) {
        new ResendDataThread(this).start();
    }
}
