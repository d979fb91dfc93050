/*
 * Connects to PacketSender's server on a background thread, sends a command 1207 frame with empty
 * text, then reads frames with MessageFrame until the stream ends. Each frame's packet is parsed
 * for its command: 1208 goes to the DanMuMessageListener, and anything else to the
 * DanMuCallbackListener. The connection result is posted through toastHandler as message 0 with a
 * text.
 */
package com.zalraRel.SocketTest;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.alnoVo.DanMuKu.Main.PacketSender;
import com.alnoVo.download.net.MessageFrame;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.Packet;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Test screen: joins the danmaku room and hands each pushed packet to the danmaku listeners.
 */
public class TestIMActivity4 extends Activity {
    final Handler toastHandler = new ToastHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_socket_test);
        final DanMuCallbackListener callback = new DanMuCallbackListener(this);
        final DanMuMessageListener messages = new DanMuMessageListener(this);
        new Thread() {
            @Override
            public void run() {
                try {
                    Socket socket = new Socket(PacketSender.serverHost(), PacketSender.serverPort());
                    // TestImActivity3.frame adds the same four-byte length prefix that
                    // MessageFrame.read expects on the way back.
                    socket.getOutputStream().write(TestImActivity3.frame(1207, ""));
                    toastHandler.obtainMessage(0, "已连接弹幕服务器").sendToTarget();
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    // A clean end of stream ends the loop. A broken frame or an unparsable packet
                    // throws an IOException, which posts the failure text.
                    for (MessageFrame frame; (frame = MessageFrame.read(in)) != null; ) {
                        // Both listeners get the whole packet bytes, not just the body.
                        int cmd = Packet.parseFrom(frame.packet).getHead().getCmd();
                        (cmd == 1208 ? messages : callback).onResponse(cmd, frame.packet);
                    }
                } catch (IOException e) {
                    toastHandler.obtainMessage(0, "无法连接弹幕服务器").sendToTarget();
                }
            }
        }.start();
    }
}
