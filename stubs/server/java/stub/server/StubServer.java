package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the FlashPet backend, which cannot be had: serves the paths of http/ApiService over
 * HTTP on the loopback address with the {code, message, coin, data} envelope, checks the signing
 * headers and the token, and keeps all state in memory (seeded from stub/server/seed.json, or from the file
 * that the system property server.seed names). With server.sessionSeconds=N a token is unknown N seconds
 * after its login (0 = sessions do not end).
 * Start alone with {@code java stub.server.StubServer <port>} (0 = a free port).
 */
public class StubServer {
    /** The key HttpHelper signs with. */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final int OK = 10000, NOT_LOGGED_IN = 10004, BAD_SIGN = 10001, REFUSED = 10005, GONE = 20001;

    interface Handler {
        Object handle(Req r);
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, run -> {
        Thread t = new Thread(run, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Handler> routes = new HashMap<>();
    final Db db;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        db = new Db(baseUrl(), System.getProperty("server.seed", ""), Integer.getInteger("server.sessionSeconds", 0));
        MemberApi.register(this);
        CommunityApi.register(this);
        CourseApi.register(this);
        PetApi.register(this);
        TaskApi.register(this);
        SystemApi.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code printed for a phone as it was asked for ("<cc>-<phone>" or the bare phone), or null. */
    public String lastCode(String phone) {
        synchronized (db) {
            return db.sentCodes.get(phone.trim());
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("FlashPet stub server listening on " + s.baseUrl());
    }

    void on(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("upload/") || path.startsWith("media/") || path.startsWith("pages/")) {
                Object[] file;
                synchronized (db) {
                    file = Files.serve(db, ex.getRequestMethod(), path, body, ex.getRequestHeaders().getFirst("Content-Type"));
                }
                send(ex, (Integer) file[0], (String) file[1], (byte[]) file[2]);
                return;
            }
            String json = api(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body, ex.getRequestHeaders());
            send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String api(String method, String path, Map<String, String> q, byte[] body, Headers h) {
        synchronized (db) {
            try {
                Req r = new Req(db, method, path, q, body, h.getFirst("token"));
                String sign = h.getFirst("sign");
                String plain = "client=" + h.getFirst("client") + "&nonce=" + h.getFirst("nonce")
                        + "&timestamp=" + h.getFirst("timestamp") + "&key=" + SIGN_KEY;
                if (sign == null || h.getFirst("nonce") == null || !Db.md5(plain).equalsIgnoreCase(sign))
                    throw new Fail(BAD_SIGN, "签名错误");
                Handler handler = routes.get(method + " " + path);
                int slash = path.lastIndexOf('/');
                if (handler == null && slash > 0) {
                    handler = routes.get(method + " " + path.substring(0, slash + 1) + "{id}");
                    r.pathId = path.substring(slash + 1);
                }
                if (handler == null) throw new Fail(404, "没有这个接口: " + method + " " + path);
                Object data = handler.handle(r);
                return envelope(OK, r.message, r.coin, data);
            } catch (Fail f) {
                return envelope(f.code, f.getMessage(), 0, null);
            } catch (com.google.gson.JsonParseException e) {
                return envelope(REFUSED, "请求内容不是有效的 JSON", 0, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return envelope(500, "服务器错误: " + e, 0, null);
            }
        }
    }

    private static String envelope(int code, String message, int coin, Object data) {
        JsonObject o = Db.o("code", code, "message", message, "coin", coin);
        if (data != null) o.add("data", Db.GSON.toJsonTree(data));
        return Db.GSON.toJson(o);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A refusal: answered as {code, message} without data. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }
}
