/*
 * Owns one TCP connection to the danmaku server at a time, held in static fields shared by every
 * caller. connect replaces any earlier socket and starts a reader thread, which writes the join
 * request and then dispatches each incoming frame by its command. sendRequest writes from its own
 * thread through the same stream. Sent texts wait in a first-in, first-out queue; each result
 * reply takes its text from that queue, not from the reply itself. Connection states are posted to
 * the main thread for the view manager, and out is null whenever no connection is usable.
 */
package com.alnoVo.DanMuKu.Main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alnoVo.DanMuKu.Network.DanMuSender;
import com.alnoVo.Utils.AccountManager;
import com.alnoVo.download.net.MessageFrame;
import com.alnoVo.download.net.ResponseCallback;
import com.zalraRel.proto.DanMuMessage;
import com.zalraRel.proto.MessageWrapper;
import com.zalraRel.proto.Packet;
import com.zalraRel.proto.RequestHead;
import com.zalraRel.proto.RequestType;
import com.zalraRel.proto.SessionHeader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedList;

/**
 * The danmaku socket. It joins the game's room (command 1207), sends the user's danmaku (1208,
 * answered by 1209 with the result) and hands what the server pushes to the callback. The server
 * is the setting danmaku.server (host:port).
 */
public class PacketSender {
    /**
     * The current connection. A reader thread compares it with its own socket to know whether it
     * has been replaced.
     */
    private static Socket socket;
    private static DataOutputStream out;
    private static Context context;
    /**
     * Texts sent and not yet answered, oldest first. The queue is guarded by its own lock, not the
     * class lock.
     */
    private static final LinkedList<String> sentTexts = new LinkedList<String>();

    public static String serverHost() {
        // Splits at the last colon, so host:9999 gives host. A value without a colon makes
        // substring throw StringIndexOutOfBoundsException.
        return server().substring(0, server().lastIndexOf(':'));
    }

    public static int serverPort() {
        // Everything after the last colon must be a decimal number, otherwise parseInt throws
        // NumberFormatException.
        return Integer.parseInt(server().substring(server().lastIndexOf(':') + 1));
    }

    private static String server() {
        // A system property of this name overrides the built-in default.
        return System.getProperty("danmaku.server", "192.168.1.248:9999");
    }

    /** Connects and joins the room of sessionId on a worker thread: state 1001, then 1002 once the
     * server accepted the join, 1000 when it fails or the connection ends. */
    public static synchronized void connect(Context ctx, final int sessionId, final ResponseCallback callback) {
        // Closing the earlier socket first reports state 1000 and stops the old reader thread from
        // clearing the shared fields later.
        closeSocket();
        context = ctx;
        state(1001);
        // The thread keeps its own reference, because a later connect may replace socket while
        // this thread runs.
        final Socket connection = socket = new Socket();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses a ten-second connect timeout. A failure lands in the catch and ends
                    // with state 1000.
                    connection.connect(new InetSocketAddress(serverHost(), serverPort()), 10000);
                    synchronized (PacketSender.class) {
                        // out is published under the class lock, which send and closeSocket also
                        // take.
                        out = new DataOutputStream(connection.getOutputStream());
                    }
                    // The join carries only the room id, with type 0. If this write fails, the
                    // thread ends just as it does on a read failure.
                    send(1207, MessageWrapper.newBuilder().setType(0).setMessage(
                            DanMuMessage.newBuilder().setChannelId(sessionId)).build());
                    DataInputStream in = new DataInputStream(connection.getInputStream());
                    // A null frame ends the loop.
                    for (MessageFrame frame; (frame = MessageFrame.read(in)) != null; ) {
                        Packet packet = Packet.parseFrom(frame.packet);
                        int cmd = packet.getHead().getCmd();
                        if (cmd == 1207) {
                            // A join result of 0 gives 1002. Any other value, for example 3, gives
                            // 1000 while the socket stays open.
                            state(SessionHeader.parseFrom(packet.getBody()).getResult() == 0 ? 1002 : 1000);
                        } else if (cmd == 1209) {
                            String text;
                            synchronized (sentTexts) {
                                // Takes the oldest unanswered text, which pairs each reply with a
                                // send by order. An empty queue gives null.
                                text = sentTexts.poll();
                            }
                            DanMuSender.showSendResult(context, text, packet.getHead().getResult(), 0);
                        } else {
                            // Any other push goes to the callback as the raw packet bytes,
                            // together with its command.
                            callback.onResponse(cmd, frame.packet);
                        }
                    }
                } catch (IOException e) {
                    // Connect, read, parse and write errors all end here and fall through to the
                    // cleanup below.
                    e.printStackTrace();
                }
                synchronized (PacketSender.class) {
                    // Only the thread of the current socket clears the fields and reports 1000. A
                    // thread whose socket was replaced by connect or closed by closeSocket leaves
                    // them alone, since that caller has already reset them.
                    if (socket == connection) {
                        socket = null;
                        out = null;
                        state(1000);
                    }
                }
            }
        }.start();
    }

    /** Sends a danmaku of the logged-in user to the room; the result comes back as 1209. */
    public static void sendRequest(final String text, final int sessionId, ResponseCallback callback) {
        new Thread() {
            @Override
            public void run() {
                synchronized (sentTexts) {
                    // The text is queued before the write, so even a fast 1209 reply finds it.
                    sentTexts.add(text);
                }
                try {
                    send(1208, MessageWrapper.newBuilder().setType(1).setMessage(DanMuMessage.newBuilder().setContent(text)
                            .setUserId(AccountManager.getUserInfo().getUserId())
                            .setNickName(AccountManager.getUserInfo().getNickname()).setChannelId(sessionId)).build());
                } catch (IOException e) {
                    // Taking the text back out keeps later replies paired with the right texts.
                    // remove drops the first equal text, which for duplicates may be an earlier
                    // copy with the same content.
                    synchronized (sentTexts) {
                        sentTexts.remove(text);
                    }
                    DanMuSender.showSendResult(context, text, 1999, 0);
                }
            }
        }.start();
    }

    public static synchronized void closeSocket() {
        if (socket != null) {
            try {
                // Closing the socket also makes the reader thread's blocking read fail, which ends
                // that thread.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
            out = null;
            state(1000);
        }
    }

    private static void send(int cmd, MessageWrapper content) throws IOException {
        DataOutputStream stream;
        // Only the reference is read under the class lock. The write itself locks on the stream,
        // so a slow write does not block connect or closeSocket.
        synchronized (PacketSender.class) {
            stream = out;
        }
        // Sending before the connection is made, or after it ends, fails with an IOException.
        if (stream == null) {
            throw new IOException("not connected");
        }
        RequestHead.Builder head = RequestHead.newBuilder().setCmd(cmd).setRequestType(RequestType.RT_User);
        // The uin goes into the head only when one is known.
        Long uin = AccountManager.getUin();
        if (uin != null) {
            head.setUin(uin);
        }
        // The stream lock keeps the join and concurrent sends from interleaving their frames.
        synchronized (stream) {
            new MessageFrame(Packet.newBuilder().setVersion(1).setHead(head).setBody(content.toByteString()).build()
                    .toByteArray()).write(stream);
        }
    }

    /** The connection state, shown on the main thread. */
    private static void state(final int state) {
        // State changes come from worker threads, and the views must be touched on the main
        // thread, so the change is posted rather than called directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DanMuViewManager.onStateChange(state);
            }
        });
    }
}
