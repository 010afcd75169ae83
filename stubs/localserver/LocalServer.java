/*
 * Stand-in for the app's backends (station, pay, login, POI, upgrade, ... servers), which cannot
 * be reached here. A small HTTP server on 127.0.0.1: each backend is a Handler class in this
 * folder, registered in HANDLERS by the path prefix it answers, computing its answers from the
 * request and its data files under stubs/localserver/data. Tests and the start command start it;
 * start() points the app's own host settings (system properties) at base().
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class LocalServer {

    /** Answers one backend's requests. */
    public interface Handler {
        /** Returns the response body (JSON, or an HTML page when it starts with "<") for the request. */
        String handle(Request request) throws IOException;
    }

    /** Answers with file bytes (e.g. a bundle zip) instead of JSON; null means 404. */
    public interface RawHandler extends Handler {
        byte[] handleRaw(Request request) throws IOException;

        @Override
        default String handle(Request request) throws IOException {
            throw new UnsupportedOperationException("raw handler");
        }
    }

    /** A request as a handler sees it: path, query and form/JSON body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;
        /** The body as sent. */
        public final byte[] raw;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            parse(exchange.getRequestURI().getRawQuery());
            raw = read(exchange.getRequestBody());
            body = new String(raw, StandardCharsets.UTF_8);
            String type = headers.getOrDefault("content-type", "");
            if (type.contains("x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }
    }

    /** Path prefix to handler; each backend's stand-in adds its line. */
    private static final Map<String, Handler> HANDLERS = new LinkedHashMap<>();

    private static HttpServer sServer;

    static {
        // each backend's stand-in adds its line here: register("/prefix/", new XxxApi());
        // home: the station backend
        StationApi station = new StationApi();
        for (String prefix : new String[]{"/station-api/", "/energy/hummer/", "/user/data/", "/mission/fresh/",
                "/lego/api/orderSprint/", "/paycenter-api/charge/", "/trade-api/occupancy/", "/phantom/station/"}) {
            register(prefix, station);
        }
        register("/upload/", new MaitApi());           // Bundle key -> URL
        register("/mait/", new MaitApi.BundleFiles());        // Bundle files, configs
        register("/api/thanos/", new ThanosApi());            // Thanos bundle updates
        register("/thanos/bundle/", new ThanosApi.Bundles()); // Thanos bundle zips
        register("/navi-conf/", new MapSettingApi());
        register(PoiApi.PREFIX, new PoiApi()); // POI search, history, saved places
        register(PoiApi.FEED_PREFIX, new PoiApi()); // self-driving POI ranking and content feed
        register(VoiceAssistApi.PREFIX, new VoiceAssistApi()); // Voice assistant actions
        KeyReportApi keyReport = new KeyReportApi();
        register("/trafficevent", keyReport);
        register("/reporthistory", keyReport);
        register("/mapapi/eventapi", keyReport);
        register("/mapapi/eventvote", keyReport);
        register("/mapapi/eventquery", keyReport);
        register("/mapapi/eventupdate", keyReport);
        register("/eventcomment/", keyReport);
        register("/eventcircle/", keyReport);
        register("/event/report/", keyReport);
        register(LoginApi.PREFIX, new LoginApi());
        register(FaceApi.PREFIX, new FaceApi());
        register(CarrierApi.PREFIX, new CarrierApi()); // Carrier one-key tokens
        register("/muse/", new UpgradeApi()); // infra
        register("/api/v1/toggles", new ApolloApi()); // infra
        register(PushApi.PREFIX, new PushApi()); // Push link requests: track upload
        register("/afanty/", new FeedbackApi()); // infra
        register("/ttsrec", new TtsStatsApi()); // infra
        register("/gulfstream/pay/", new PayApi()); // Orders, pay status
        register(PayApi.Didipay.PREFIX, new PayApi()); // in-house pay orders
        register(PayApi.Didipay.USER_CENTER, new PayApi()); // in-house pay user center
        register(PayApi.Payment.PREFIX, new PayApi()); // Older pay page
        register(FaceApi.GATEWAY_PREFIX, new FaceApi());
        DolphinApi dolphin = new DolphinApi();
        for (String path : DolphinApi.PATHS) {
            register(path, dolphin);
        }
        register(DolphinApi.VOICE_FILES, new DolphinApi.VoiceFiles());
        register(LogApi.PREFIX, new LogApi());
        register(LogApi.FACE_PREFIX, new LogApi()); // The face session's event reports
        register(LbsApi.PATH, new LbsApi()); // City by coordinate
        register(NlpApi.PATH, new NlpApi()); // Network location from Wi-Fi
        register(SignApi.PREFIX, new SignApi()); // Withholding sign states
        register("/sign/page", new SignApi.BankPage()); // A card's bank (3-D Secure) page
        register(SignApi.GLOBAL_PREFIX, new SignApi()); // Global balance page
        register(SignApi.EXTERNAL_PREFIX, new SignApi()); // Card recharge orders
        register(HttpDnsApi.PREFIX, new HttpDnsApi()); // Lolly HTTP-DNS
        register(CrashApi.PREFIX, new CrashApi()); // crash-loop reports and crash files
        register(AudioApi.PREFIX, new AudioApi()); // Audio recorder: sensitive words
        register(RouteApi.PATH, new RouteApi()); // Driving routes for the navigation engine
        register(ImApi.PREFIX, new ImApi()); // IM server: sent texts per session, history, plugin data
        register(NemoApi.PREFIX, new NemoApi()); // self-driving home page campaigns
        register(PrivacyApi.PREFIX, new PrivacyApi()); // Privacy documents to agree and sign
        register(BugReportApi.IMAGE_PATH, new BugReportApi()); // Bug report pictures
        register(BugReportApi.REPORT_PREFIX, new BugReportApi()); // Bug reports
        register(AoeModelApi.PREFIX, new AoeModelApi()); // AoE model version check
        register(AoeModelApi.ZIP_PREFIX, new AoeModelApi.Zips()); // AoE model zips
        register(FeMqApi.PATH, new FeMqApi()); // front-end message queue (page error reports)
    }

    private LocalServer() {
    }

    public static synchronized void register(String pathPrefix, Handler handler) {
        HANDLERS.put(pathPrefix, handler);
    }

    /** The app's host settings (system properties) whose value is the server's base URL. */
    private static final String[] HOSTS = {"charge.api.domain", "charge.crash.server", "charge.upgrade.host",
            "thanos.update.host", "thanos.debug.host", "didi.pay.server", "pay.global.host", "im.server",
            "didi.loc.nlp.server", "aoe.model.server", "didi.map.server", "carrier.auth.server",
            "didi.push.server", "didi.passport.server", "diface.gateway.server"};

    /** Starts the server once, on a free port of 127.0.0.1, and points the app's host settings at it. */
    private static int sPort;

    public static synchronized String start() throws IOException {
        if (sServer == null) {
            // A restart keeps the port, so addresses that pages and clients already hold stay valid.
            try {
                sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), sPort), 0);
            } catch (java.net.BindException taken) {
                sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            }
            sPort = sServer.getAddress().getPort();
            sServer.createContext("/", exchange -> counted(exchange, LocalServer::serve));
            sServer.createContext("/files/", exchange -> counted(exchange, LocalServer::serveFile)); // infra: downloads
            sServer.start();
        }
        // the app's host settings point at this server, on each start (a test may have pointed one elsewhere)
        for (String host : HOSTS) {
            System.setProperty(host, base());
        }
        System.setProperty("charge.httpdns.url", base() + "/d");
        System.setProperty("charge.apollo.host", base() + "/");
        return base();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** Requests taken and not yet answered, and answers sent, since the start. */
    private static final AtomicInteger sOut = new AtomicInteger();
    private static final AtomicLong sAnswered = new AtomicLong();

    /** How many requests the server has taken and not yet answered. */
    public static int requestsOut() {
        return sOut.get();
    }

    /** How many answers the server has sent. */
    public static long answersSent() {
        return sAnswered.get();
    }

    /** Counts the pages' requests; the push link's polls, which go on while the app listens, are not theirs. */
    private static void counted(HttpExchange exchange, HttpHandler handler) throws IOException {
        if (exchange.getRequestURI().getPath().equals(PushApi.PREFIX + "poll")) {
            handler.handle(exchange);
            return;
        }
        sOut.incrementAndGet();
        try {
            handler.handle(exchange);
        } finally {
            sAnswered.incrementAndGet();
            sOut.decrementAndGet();
        }
    }

    /** A loopback address nothing listens on: a server that is down, while the shared one stays up. */
    public static String closedAddress() throws IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /** The server's base URL, e.g. http://127.0.0.1:PORT */
    public static synchronized String base() {
        return sServer == null ? null : "http://127.0.0.1:" + sServer.getAddress().getPort();
    }

    /** Reads a data file of stubs/localserver/data. */
    public static String data(String name) throws IOException {
        Path path = Paths.get("stubs", "localserver", "data", name);
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    /**
     * Download server: /files/NAME is data/NAME as bytes; HEAD tells its length and a
     * "Range: bytes=a-b" request gets 206 with that part.
     */
    private static void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Path path = Paths.get("stubs", "localserver", "data", name).normalize();
        if (name.contains("..") || !Files.isRegularFile(path)) {
            reply(exchange, 404, "{\"errno\":404,\"errmsg\":\"no such file\"}");
            return;
        }
        byte[] bytes = Files.readAllBytes(path);
        int from = 0;
        int to = bytes.length - 1;
        int code = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = Integer.parseInt(ends[0].trim());
            if (ends.length > 1 && !ends[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(ends[1].trim()));
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        int length = Math.max(0, to - from + 1);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(code, length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, from, length);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Handler handler = null;
            String best = "";
            synchronized (LocalServer.class) {
                for (Map.Entry<String, Handler> entry : HANDLERS.entrySet()) {
                    if (request.path.startsWith(entry.getKey()) && entry.getKey().length() > best.length()) {
                        best = entry.getKey();
                        handler = entry.getValue();
                    }
                }
            }
            if (handler == null) {
                reply(exchange, 404, "{\"errno\":404,\"errmsg\":\"no such path\"}");
                return;
            }
            if (handler instanceof RawHandler) {
                byte[] bytes = ((RawHandler) handler).handleRaw(request);
                if (bytes == null) {
                    reply(exchange, 404, "{\"errno\":404,\"errmsg\":\"no such file\"}");
                } else {
                    reply(exchange, 200, "application/octet-stream", bytes);
                }
                return;
            }
            reply(exchange, 200, handler.handle(request));
        } catch (RuntimeException e) {
            reply(exchange, 500, "{\"errno\":500,\"errmsg\":\"" + e + "\"}");
        }
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        reply(exchange, code, body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
