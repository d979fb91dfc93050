package stubs.server;

import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalraRel.proto.ActivityNotice;
import com.zalraRel.proto.AppInfo;
import com.zalraRel.proto.AppList;
import com.zalraRel.proto.FeedbackRequest;
import com.zalraRel.proto.GameInfo;
import com.zalraRel.proto.GameList;
import com.zalraRel.proto.ListRequest;
import com.zalraRel.proto.ReportEvent;
import com.zalraRel.proto.ReportInfo;
import com.zalraRel.proto.ReportRequest;
import com.zalraRel.proto.UpdateControl;
import com.zalraRel.proto.UpdateRequest;
import com.zalraRel.proto.UpdateResponse;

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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's HTTP servers. It listens on loopback at the port of the JVM's proxy
 * setting (http.proxyPort), so the app's unchanged URLs reach it (the https ones through
 * {@link InfoServer}), and answers each endpoint from what the client sent and from its data
 * files in stubs/data (protobuf text format). It also serves the files those records name: game
 * APKs, assist plugin ZIPs and pictures.
 */
public class StubServer {
    /** While set, every endpoint answers 503, as a server that is down. */
    public static volatile boolean failing;

    /** The statistics events that report.php received. */
    public static final List<ReportEvent> reports = new ArrayList<ReportEvent>();

    /** The feedback texts that feedback.php received. */
    public static final List<String> feedback = new ArrayList<String>();

    /** The file that the upload test's up.php received last; down.php sends it back. */
    public static volatile byte[] uploaded;

    private static HttpServer server;

    public static synchronized void start() throws Exception {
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
                return withSizes((AppList) data("tools.txtpb", AppList.newBuilder())).toByteArray();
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
        server.createContext("/xxdatalist.php", new Endpoint() {
            @Override
            byte[] answer(byte[] body) throws IOException {
                return page(games().getAppsList(), ListRequest.parseFrom(body)).toByteArray();
            }
        });
        server.createContext("/banner.php", new Endpoint() {
            @Override
            byte[] answer(byte[] body) throws IOException {
                List<AppInfo> pictured = new ArrayList<AppInfo>();
                for (AppInfo app : games().getAppsList()) {
                    if (app.getGame().getPicturesCount() > 0) {
                        pictured.add(app);
                    }
                }
                return page(pictured, ListRequest.parseFrom(body)).toByteArray();
            }
        });
        server.createContext("/checkupdate.php", new Endpoint() {
            @Override
            byte[] answer(byte[] body) throws IOException {
                AppList.Builder newer = AppList.newBuilder();
                for (AppInfo installed : AppList.parseFrom(body).getAppsList()) {
                    for (AppInfo known : games().getAppsList()) {
                        if (known.getPackageName().equals(installed.getPackageName())
                                && (newer(known.getGame(), installed.getGame())
                                || installed.hasAssist() && newer(known.getAssist(), installed.getAssist()))) {
                            newer.addApps(known);
                        }
                    }
                }
                return newer.build().toByteArray();
            }
        });
        server.createContext("/assisthistory.php", new Endpoint() {
            @Override
            byte[] answer(byte[] body) throws IOException {
                int gameId = GameInfo.parseFrom(body).getId();
                GameList.Builder history = GameList.newBuilder();
                for (AppInfo app : games().getAppsList()) {
                    if (app.getGame().getId() == gameId) {
                        for (GameInfo version : assists()) {
                            if (version.getBaseInfo().getPackageName().equals(app.getPackageName())) {
                                history.addGames(version);
                            }
                        }
                    }
                }
                return history.build().toByteArray();
            }
        });
        server.createContext("/feedback.php", new Endpoint() {
            @Override
            byte[] answer(byte[] body) throws IOException {
                String content = FeedbackRequest.parseFrom(body).getContent();
                synchronized (feedback) {
                    feedback.add(content);
                }
                return "1".getBytes(StandardCharsets.UTF_8);
            }
        });
        HttpHandler update = new Endpoint() {
            @Override
            byte[] answer(byte[] body) throws IOException {
                String client = UpdateRequest.parseFrom(body).getAccountInfo().getClientVersion();
                UpdateResponse latest = (UpdateResponse) data("update.txtpb", UpdateResponse.newBuilder());
                if (!newer(latest.getVersion(), client)) {
                    return UpdateResponse.newBuilder().setUpdateControl(UpdateControl.UPCTL_None).build().toByteArray();
                }
                byte[] apk = file(latest.getUpdateInfo().getDownloadUrl().replaceFirst("^http://[^/]+", ""));
                UpdateResponse.Builder offer = latest.toBuilder();
                offer.getUpdateInfoBuilder().setFileSize(apk.length);
                if (!client.split("\\.")[0].equals(latest.getVersion().split("\\.")[0])) {
                    offer.setUpdateControl(UpdateControl.UPCTL_UserForce); // a major version behind must update
                }
                return offer.build().toByteArray();
            }
        };
        server.createContext("/api/test/up.php", new Endpoint() {
            @Override
            byte[] answer(byte[] body) {
                uploaded = body;
                return String.valueOf(body.length).getBytes(StandardCharsets.UTF_8);
            }
        });
        server.createContext("/api/test/down.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                read(exchange.getRequestBody());
                byte[] file = uploaded;
                reply(exchange, file == null || failing ? 404 : 200, file == null || failing ? new byte[0] : file);
            }
        });
        server.createContext("/games/", new Files());
        server.createContext("/plugins/", new Files());
        server.createContext("/images/", new Files());
        server.createContext("/client/", new Files());
        server.createContext("/tools/", new Files());
        server.start();
        DanmakuServer.start();
        InfoServer.start();
        AccountServer.register(InfoServer.https);
        InfoServer.https.createContext("/update.php", update);
    }

    /** A data file of stubs/data, read into the builder. */
    public static Message data(String name, Message.Builder builder) throws IOException {
        TextFormat.merge(new String(java.nio.file.Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8), builder);
        return builder.build();
    }

    public static AppList games() throws IOException {
        return withSizes((AppList) data("games.txtpb", AppList.newBuilder()));
    }

    static List<GameInfo> assists() throws IOException {
        List<GameInfo> versions = new ArrayList<GameInfo>();
        for (GameInfo version : ((GameList) data("assists.txtpb", GameList.newBuilder())).getGamesList()) {
            versions.add(withSize(version));
        }
        return versions;
    }

    private static AppList page(List<AppInfo> apps, ListRequest request) {
        int from = Math.min(request.getStart(), apps.size());
        return AppList.newBuilder().addAllApps(apps.subList(from, Math.min(apps.size(), from + request.getCount()))).build();
    }

    private static boolean newer(GameInfo known, GameInfo installed) {
        return newer(known.getBaseInfo().getVersion(), installed.getBaseInfo().getVersion());
    }

    private static boolean newer(String known, String installed) {
        String[] a = known.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** The records with the sizes of the files that this server serves for them. */
    public static AppList withSizes(AppList list) throws IOException {
        AppList.Builder sized = list.toBuilder();
        for (AppInfo.Builder app : sized.getAppsBuilderList()) {
            if (app.hasGame()) {
                app.setGame(withSize(app.getGame()));
            }
            if (app.hasAssist()) {
                app.setAssist(withSize(app.getAssist()));
            }
        }
        return sized.build();
    }

    static GameInfo withSize(GameInfo game) throws IOException {
        byte[] file = file(game.getBaseInfo().getFileInfo().getUrl().replaceFirst("^http://[^/]+", ""));
        if (file == null) {
            return game;
        }
        GameInfo.Builder sized = game.toBuilder();
        sized.getBaseInfoBuilder().getFileInfoBuilder().setFileSize(file.length);
        return sized.build();
    }

    /**
     * The file at a path: a picture of stubs/data/images, an APK (a game, a tool or a new client)
     * or an assist plugin's ZIP with its plist; null for anything else.
     */
    static byte[] file(String path) throws IOException {
        if (path.startsWith("/images/")) {
            java.nio.file.Path image = Paths.get("stubs/data/images", path.substring(8));
            return java.nio.file.Files.exists(image) ? java.nio.file.Files.readAllBytes(image) : null;
        }
        // An APK served here is plain text (the path repeated until the body reaches 4096
        // characters), not the ZIP archive a real APK is, so it carries the right size but cannot
        // be installed or opened as an archive.
        if (path.endsWith(".apk")) {
            StringBuilder apk = new StringBuilder();
            while (apk.length() < 4096) {
                apk.append("APK ").append(path).append('\n');
            }
            return apk.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (path.startsWith("/plugins/")) {
            for (GameInfo version : ((GameList) data("assists.txtpb", GameList.newBuilder())).getGamesList()) {
                if (version.getBaseInfo().getFileInfo().getUrl().endsWith(path)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    ZipOutputStream zip = new ZipOutputStream(bytes);
                    String game = version.getBaseInfo().getPackageName();
                    String[][] entries = { { game + ".xxplist", "plist of " + game + " " + version.getBaseInfo().getVersion() },
                            { "assist.lua", "-- assist " + version.getId() }, { "readme.txt", version.getIntroduce() } };
                    for (String[] entry : entries) {
                        ZipEntry zipEntry = new ZipEntry(entry[0]);
                        zipEntry.setTime(0);
                        zip.putNextEntry(zipEntry);
                        zip.write(entry[1].getBytes(StandardCharsets.UTF_8));
                        zip.closeEntry();
                    }
                    zip.close();
                    return bytes.toByteArray();
                }
            }
        }
        return null;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** One endpoint: the request body in, the reply body out; a bad request gets a 400. */
    abstract static class Endpoint implements HttpHandler {
        abstract byte[] answer(byte[] body) throws IOException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] body = read(exchange.getRequestBody());
            if (failing) {
                reply(exchange, 503, new byte[0]);
                return;
            }
            try {
                reply(exchange, 200, answer(body));
            } catch (IOException e) {
                reply(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** The files, by path. */
    static class Files implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            read(exchange.getRequestBody());
            if (failing) {
                reply(exchange, 503, new byte[0]);
                return;
            }
            byte[] file = file(exchange.getRequestURI().getPath());
            reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
        }
    }
}
