package stubs.server;

import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalraRel.proto.ActivityNotice;
import com.zalraRel.proto.AppList;
import com.zalraRel.proto.ReportEvent;
import com.zalraRel.proto.ReportInfo;
import com.zalraRel.proto.ReportRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's HTTP servers. It listens on loopback at the port of the JVM's proxy
 * setting (http.proxyPort), so the app's unchanged URLs reach it, and answers each endpoint from
 * what the client sent and from its data files in stubs/data (protobuf text format).
 */
public class StubServer {
    /** The statistics events that report.php received. */
    public static final List<ReportEvent> reports = new ArrayList<ReportEvent>();

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        } catch (BindException e) {
            return; // already serving for this run
        }
        server.createContext("/utility.php", new Endpoint() {
            @Override
            byte[] answer(byte[] body) throws IOException {
                ReportInfo.parseFrom(body);
                return data("tools.txtpb", AppList.newBuilder()).toByteArray();
            }
        });
        server.createContext("/activity.php", new Endpoint() {
            @Override
            byte[] answer(byte[] body) throws IOException {
                ReportInfo.parseFrom(body);
                return data("notice.txtpb", ActivityNotice.newBuilder()).toByteArray();
            }
        });
        server.createContext("/report.php", new Endpoint() {
            @Override
            byte[] answer(byte[] body) throws IOException {
                List<ReportEvent> events = ReportRequest.parseFrom(body).getEventsList();
                synchronized (reports) {
                    reports.addAll(events);
                }
                return String.valueOf(events.size()).getBytes(StandardCharsets.UTF_8);
            }
        });
        server.start();
    }

    /** A data file of stubs/data, read into the builder. */
    static Message data(String name, Message.Builder builder) throws IOException {
        TextFormat.merge(new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8), builder);
        return builder.build();
    }

    /** One endpoint: the request body in, the reply body out; a bad request gets a 400. */
    abstract static class Endpoint implements HttpHandler {
        abstract byte[] answer(byte[] body) throws IOException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            byte[] reply;
            int status = 200;
            try {
                reply = answer(body.toByteArray());
            } catch (IOException e) {
                status = 400;
                reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        }
    }
}
