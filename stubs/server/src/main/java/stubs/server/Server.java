package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubs.server.im.ImServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server (the hosts the app names can't be reached): one small HTTP server
 * on this machine that answers every method the app's jobs call, in the envelope of
 * the README, from what earlier calls stored and from the seed file. Paths: /api/?method=
 * (all API methods), /upload/ and /chatroom/chat/up (multipart uploads), /files/ (the uploaded
 * files), /imstlife/ (the treadmill maker's host), and the web pages the app opens or shares:
 * /join (the classes open for joining), /tuangou, /miaosha (the shop), /product/N, /article/N,
 * /topic/N, /case/N, /box, /bowen.
 * Start it standalone with `mvn -q -f stubs/server/pom.xml compile exec:java` (port 8787, or
 * -Dport=N); it then also starts the IM server (stubs.server.im.ImServer, port 8100 or -Dim.port=N).
 * Tests call {@link #start(int)} with 0 for a free port.
 */
public final class Server {

    /** A server method: returns the answer's data, or throws to refuse the call. */
    interface Handler {
        Object handle(Req r) throws ApiException;
    }

    private static volatile Server sLast;

    private final HttpServer mHttp;
    private final Store mStore;
    private final Path mFiles;
    private final Map<String, Handler> mHandlers = new HashMap<>();

    private Server(int port, Path seed) throws IOException {
        mStore = Store.load(seed);
        // Each start makes a new temporary directory, so uploads and generated files from earlier
        // runs are never served again, and nothing here is removed when the server stops.
        mFiles = Files.createTempDirectory("renyuxian-files");
        prepareFiles(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        Account.register(this);
        Chat.register(this);
        Daka.register(this);
        Square.register(this);
        Shop.register(this);
        // Bound to the loopback address only, so only callers on this machine reach it; a port of
        // 0 lets the system pick a free one, which port() and url() then report.
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mHttp.createContext("/", this::serve);
        mHttp.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        mHttp.start();
    }

    /** Starts a server with the default seed file on the port (0 for a free one). */
    public static Server start(int port) throws IOException {
        return start(port, seedPath());
    }

    public static Server start(int port, Path seed) throws IOException {
        Server server = new Server(port, seed);
        sLast = server;
        return server;
    }

    /** The store of the server started last (what the IM server and the tests read). */
    public static Store store() {
        Server s = sLast;
        return s == null ? null : s.mStore;
    }

    public Store getStore() {
        return mStore;
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    /** The base address, for the app's `renyuxian.server` setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** The method names this server answers, sorted. */
    public java.util.Set<String> methods() {
        return new TreeSet<>(mHandlers.keySet());
    }

    void on(String method, Handler handler) {
        mHandlers.put(method, handler);
    }

    Path files() {
        return mFiles;
    }

    public static void main(String[] args) throws Exception {
        Server server = start(Integer.getInteger("port", 8787));
        System.out.println("Stand-in server listening on " + server.url() + " (" + server.mHandlers.size()
                + " methods)");
        int imPort = Integer.getInteger("im.port", 8100);
        ImServer.start(imPort);
        System.out.println("IM server listening on 127.0.0.1:" + imPort);
        Thread.currentThread().join();
    }

    /**
     * Writes the files the seed links to: the sport list the app downloads (the seed's
     * "sportList", one row per line) and a plain one-colour placeholder for each image named
     * under {base}/files/.
     */
    private void prepareFiles(String seedText) throws IOException {
        // one JSON object per line, as ControlParams.saveSportTextToXML reads it
        StringBuilder sports = new StringBuilder();
        for (JsonObject sport : mStore.table("sportList")) {
            sports.append(sport).append('\n');
        }
        Files.write(mFiles.resolve("sport.txt"), sports.toString().getBytes(StandardCharsets.UTF_8));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{base}/files/([A-Za-z0-9_-]+)\\.png")
                .matcher(seedText);
        while (m.find()) {
            Path file = mFiles.resolve(m.group(1) + ".png");
            if (!Files.exists(file)) {
                // The images the seed links are not real pictures: each is a 64 by 64 square of
                // one colour taken from the hash of its name, so the same name gets the same
                // colour on every start.
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64,
                        java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = img.createGraphics();
                g.setColor(new java.awt.Color(0x40000000 | (m.group(1).hashCode() & 0xffffff), false));
                g.fillRect(0, 0, 64, 64);
                g.dispose();
                javax.imageio.ImageIO.write(img, "png", file.toFile());
            }
        }
    }

    private static Path seedPath() {
        String p = System.getProperty("renyuxian.seed");
        if (p != null) {
            return Paths.get(p);
        }
        Path inTree = Paths.get("stubs", "server", "seed.json");
        return Files.exists(inTree) ? inTree : Paths.get("seed.json");
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Req.Upload> uploads = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params, uploads);
            String method;
            if (path.startsWith("/api")) {
                method = params.getOrDefault("method", "");
            } else if (path.startsWith("/imstlife/")) {
                method = "imstlife." + path.substring("/imstlife/".length());
            } else if (path.equals("/hd-merchant-web/interface/orderInfo")) {
                method = "hudong.orderInfo";
            } else if (path.startsWith("/upload") || path.equals("/chatroom/chat/up")) {
                method = "upload";
            } else if (path.matches("/(join|tuangou|miaosha|box|bowen|(product|article|topic|case)/\\d+)")) {
                method = "page";
                params.put("path", path);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String token = ex.getRequestHeaders().getFirst("YR_TOKEN");
            if (token == null || token.isEmpty()) {
                token = params.get("YR_TOKEN");
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            Req req = new Req(method, params, uploads, token, base, mStore);
            JsonObject answer = call(req);
            if (method.equals("hudong.orderInfo") && answer.get("status").getAsInt() == 0) {
                // the instalment partner answers bare JSON, or its page
                JsonElement d = answer.get("data");
                send(ex, 200, d.isJsonPrimitive() ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                        (d.isJsonPrimitive() ? d.getAsString() : d.toString()).replace("{base}", base)
                                .getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (method.equals("page") && answer.get("status").getAsInt() == 0) {
                send(ex, 200, "text/html; charset=utf-8",
                        answer.get("data").getAsString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            // "{base}" in seed data and stored links stands for this server's address as the caller sees it
            send(ex, 200, "application/json; charset=utf-8",
                    answer.toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | Error e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Runs a call under the store's lock and wraps its result or refusal in the envelope. */
    JsonObject call(Req req) {
        Handler h = mHandlers.get(req.mMethod);
        JsonObject answer = new JsonObject();
        if (h == null) {
            answer.addProperty("status", ApiException.NOT_FOUND);
            answer.addProperty("msg", "Unknown method: " + req.mMethod);
            return answer;
        }
        // Every handler runs under this one lock on the store, so API calls are answered one at a
        // time even though the HTTP executor has many threads; downloads under /files/ never take
        // this path and skip the lock.
        synchronized (mStore) {
            try {
                JsonElement data = J.el(h.handle(req));
                answer.addProperty("status", 0);
                answer.addProperty("msg", "ok");
                answer.add("data", data);
                if (req.mGlobalData != null) {
                    answer.add("globalData", req.mGlobalData);
                }
            } catch (ApiException e) {
                answer.addProperty("status", e.mStatus);
                answer.addProperty("msg", e.getMessage());
                answer.add("data", J.el(e.mData == null ? "" : e.mData));
            }
        }
        return answer;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = mFiles.resolve(name).normalize();
        if (!file.startsWith(mFiles) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!k.isEmpty()) {
                into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, Req.Upload> uploads)
            throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            int b = type.indexOf("boundary=");
            String boundary = type.substring(b + "boundary=".length()).replace("\"", "");
            parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), params, uploads);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    /** Splits a multipart body at its boundaries; parts with a filename become uploads. */
    private static void parseMultipart(byte[] body, byte[] boundary, Map<String, String> params,
            Map<String, Req.Upload> uploads) {
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2; // past the boundary and CRLF
            int next = indexOf(body, boundary, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4;
                int dataEnd = next - 2; // before the CRLF that precedes the boundary
                byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (fileName != null) {
                    uploads.put(name, new Req.Upload(fileName, data));
                } else if (name != null) {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
