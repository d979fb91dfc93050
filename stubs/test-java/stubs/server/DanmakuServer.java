package stubs.server;

import com.zalraRel.proto.DanMuMessage;
import com.zalraRel.proto.MessageWrapper;
import com.zalraRel.proto.Packet;
import com.zalraRel.proto.RequestHead;
import com.zalraRel.proto.SessionHeader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the danmaku server, on the address of the danmaku.server setting. Frames are the
 * packet's length as a big-endian int, then the packet. A client joins a room with command 1207
 * (the room is the message's channel id) and is answered with a SessionHeader. A danmaku (1208)
 * is answered with 1209 carrying the result in the head and the message in the body: 1002 when
 * the client sent its last one less than {@link #MIN_INTERVAL} ms before, else 0, and then it is
 * pushed as 1208 to the other clients of the room.
 */
public class DanmakuServer {
    static final long MIN_INTERVAL = 1000;
    private static final List<Client> clients = new ArrayList<Client>();
    private static boolean started;

    static class Client {
        final Socket socket;
        final DataOutputStream out;
        int room = -1;
        long lastSent;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        /** Writes the whole frame at once, so that it travels in one piece. */
        void send(Packet packet) throws IOException {
            byte[] bytes = packet.toByteArray();
            byte[] frame = java.nio.ByteBuffer.allocate(4 + bytes.length).putInt(bytes.length).put(bytes).array();
            synchronized (out) {
                out.write(frame);
                out.flush();
            }
        }
    }

    static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        started = true;
        String address = System.getProperty("danmaku.server");
        final ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress(address.substring(0, address.lastIndexOf(':')),
                Integer.parseInt(address.substring(address.lastIndexOf(':') + 1))));
        Thread accept = new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        serve(new Client(server.accept()));
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    private static void serve(final Client client) {
        synchronized (clients) {
            clients.add(client);
        }
        Thread reader = new Thread() {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(client.socket.getInputStream());
                    while (true) {
                        byte[] frame = new byte[in.readInt()];
                        in.readFully(frame);
                        handle(client, Packet.parseFrom(frame));
                    }
                } catch (IOException e) {
                    // the client left
                }
                synchronized (clients) {
                    clients.remove(client);
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    static void handle(Client client, Packet packet) throws IOException {
        MessageWrapper request = MessageWrapper.parseFrom(packet.getBody());
        int cmd = packet.getHead().getCmd();
        if (cmd == 1207) {
            client.room = request.getMessage().getChannelId();
            client.send(reply(packet, 1207, 0, SessionHeader.newBuilder().setResult(0).build().toByteString()));
        } else if (cmd == 1208) {
            long now = System.currentTimeMillis();
            boolean tooSoon = now - client.lastSent < MIN_INTERVAL;
            DanMuMessage message = request.getMessage().toBuilder().setSendTime(now / 1000).setChannelId(client.room).build();
            client.send(reply(packet, 1209, tooSoon ? 1002 : 0, MessageWrapper.newBuilder().setResult(tooSoon ? 1002 : 0)
                    .setType(1).setMessage(message).build().toByteString()));
            if (tooSoon) {
                return;
            }
            client.lastSent = now;
            Packet push = reply(packet, 1208, 0, MessageWrapper.newBuilder().setResult(0).setType(1).setMessage(message)
                    .build().toByteString());
            List<Client> room = new ArrayList<Client>();
            synchronized (clients) {
                for (Client other : clients) {
                    if (other != client && other.room == client.room) {
                        room.add(other);
                    }
                }
            }
            for (Client other : room) {
                other.send(push);
            }
        }
    }

    private static Packet reply(Packet request, int cmd, int result, com.google.protobuf.ByteString body) {
        RequestHead head = request.getHead().toBuilder().setCmd(cmd).setResult(result).build();
        return Packet.newBuilder().setVersion(1).setHead(head).setBody(body).build();
    }
}
