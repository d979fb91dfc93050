package stubs.server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zalraRel.proto.InfoListRequest;
import com.zalraRel.proto.InformationItem;
import com.zalraRel.proto.InformationMessage;
import com.zalraRel.proto.InformationResponse;
import com.zalraRel.proto.ItemList;
import com.zalraRel.proto.Packet;
import com.zalraRel.proto.XXInformationType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's https hosts: the information server (infor.php, command 1210), and the
 * sign-in service and update.php that StubServer adds. The JVM's https proxy setting points at a
 * small CONNECT proxy here, which tunnels to an https server with the certificate made at build
 * time (stubs.keystore). It answers each list request with the page of its info, guide and video
 * items (stubs/data/info.txtpb) that the request asks for.
 */
public class InfoServer {
    static HttpsServer https;

    static synchronized void start() throws Exception {
        if (https != null) {
            return;
        }
        KeyStore keys = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(System.getProperty("stubs.keystore"));
        keys.load(in, "changeit".toCharArray());
        in.close();
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/infor.php", new StubServer.Endpoint() {
            @Override
            byte[] answer(byte[] body) throws IOException {
                Packet packet = Packet.parseFrom(body);
                InfoListRequest request = InformationMessage.parseFrom(packet.getBody()).getRequest();
                InformationResponse all = (InformationResponse) StubServer.data("info.txtpb", InformationResponse.newBuilder());
                XXInformationType type = request.getType();
                InformationResponse.Builder page = InformationResponse.newBuilder();
                if (type == XXInformationType.XXInformationType_All || type == XXInformationType.XXInformationType_Info) {
                    page.setInfoList(page(all.getInfoList(), request));
                }
                if (type == XXInformationType.XXInformationType_All || type == XXInformationType.XXInformationType_Strategy) {
                    page.setStrategyList(page(all.getStrategyList(), request));
                }
                if (type == XXInformationType.XXInformationType_All || type == XXInformationType.XXInformationType_Video) {
                    page.setVideoList(page(all.getVideoList(), request));
                }
                InformationMessage reply = InformationMessage.newBuilder().setType(2).setResponse(page).build();
                return Packet.newBuilder().setVersion(1).setHead(packet.getHead()).setBody(reply.toByteString())
                        .build().toByteArray();
            }
        });
        https.start();
        final int target = https.getAddress().getPort();
        final ServerSocket proxy = new ServerSocket();
        proxy.bind(new InetSocketAddress("127.0.0.1", Integer.getInteger("https.proxyPort")));
        Thread accept = new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        tunnel(proxy.accept(), target);
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    /** The items from the request's position on: page 0 is the first, page n the n-th item on. */
    static ItemList page(ItemList items, InfoListRequest request) {
        List<InformationItem> list = items.getItemsList();
        int from = Math.min(list.size(), Math.max(0, request.getPage() - 1));
        return ItemList.newBuilder().addAllItems(list.subList(from, Math.min(list.size(), from + request.getRows()))).build();
    }

    /** Answers the client's CONNECT and joins its connection to the https server. */
    static void tunnel(final Socket client, int target) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) {
                client.close();
                return;
            }
            head.append((char) c);
        }
        if (!head.toString().startsWith("CONNECT ")) {
            client.close();
            return;
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        final Socket server = new Socket("127.0.0.1", target);
        pipe(in, server.getOutputStream(), server);
        pipe(server.getInputStream(), client.getOutputStream(), client);
    }

    private static void pipe(final InputStream from, final OutputStream to, final Socket closing) {
        Thread copy = new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    for (int n; (n = from.read(buffer)) != -1; ) {
                        to.write(buffer, 0, n);
                        to.flush();
                    }
                } catch (IOException e) {
                    // the other side closed
                }
                try {
                    closing.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        };
        copy.setDaemon(true);
        copy.start();
    }
}
