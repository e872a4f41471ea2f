// Backend replacement (stand-in for the app's server, which can't be had), in-memory: HTTP plumbing, routing, envelope.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A small working replacement of the app's backend: routes POST /api/... by path only
 * (case-insensitive, any host), parses form/query/JSON/multipart input into a {@link Req} and answers
 * {"code","desc","data"}. Each area class registers its handlers in the constructor below.
 */
public final class BackendServer {

    /** One endpoint. Throw {@link ApiError} (or return {@link #fail}) for business errors. */
    interface Handler {
        Resp handle(Req req) throws Exception;
    }

    /** What a handler answers; HTTP status 200 unless set otherwise. */
    static final class Resp {
        int status = 200;
        final String code;
        final String desc;
        final Object data;

        Resp(String code, String desc, Object data) {
            this.code = code;
            this.desc = desc;
            this.data = data;
        }
    }

    /** A business error turned into an envelope with data null. */
    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final boolean LOG = Boolean.getBoolean("backend.log");

    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    final Store store;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(baseUrl);
        // Areas: each registers its own paths; add new ones here.
        new UserApi(this);
        new SchoolApi(this);
        new HomeApi(this);
        new FamilyApi(this);
        new UploadApi(this);
        new AccountApi(this);
        new FeedbackApi(this);
        new AlbumApi(this);
        new GroupApi(this);
        new BeeApi(this);
        new YixiangjianApi(this);
        new PayApi(this);
        new ArticleApi(this);
        new SchoolWallApi(this);
        new CommentApi(this);
        new FootsignApi(this);
        new RedPacketApi(this);
        new FamilyLibraryApi(this);
        new ContactsApi(this);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. "http://127.0.0.1:8080" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The code last sent to this phone by /api/sms/send (any type), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSms.get(phone);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        System.out.println("backend replacement listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- routing and envelope helpers used by the area classes ----

    void route(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    static Resp ok(Object data) {
        return new Resp("200", "请求成功", data);
    }

    static Resp ok(String desc, Object data) {
        return new Resp("200", desc, data);
    }

    static Resp fail(String code, String desc) {
        return new Resp(code, desc, null);
    }

    static ApiError error(String desc) {
        return new ApiError("400", desc);
    }

    /** map("a", 1, "b", "x") → ordered JSON object. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    // ---- plumbing ----

    private void dispatch(HttpExchange ex) {
        try {
            Req req = Req.parse(ex, store);
            Resp resp;
            if (req.path.startsWith("/uploads/")) {
                serveFile(ex, req);
                return;
            }
            if (req.path.equals("/v3/staticmap")) {
                // AMap's static-map web API (Location2Activity's cover): a plain map-coloured picture of the size asked for
                String[] size = req.get("size").split("\\*");
                int scale = req.getInt("scale", 1);
                // Only size and scale are read, and each side is clamped by parse to 1..1024
                // before scaling. Location, zoom and markers are ignored, so every request of the
                // same size gets the same picture in fixed colours, unlike AMap's service, which
                // draws a map of the requested place.
                send(ex, 200, "image/png", Store.png(scale * parse(size[0], 200), scale * parse(size.length > 1 ? size[1] : "", 120), 0xE8F0E0, 0xC8D8F0));
                return;
            }
            Handler handler = routes.get(req.path);
            if (handler == null) {
                resp = fail("404", "接口不存在: " + req.path);
                resp.status = 404;
            } else {
                synchronized (store) {
                    try {
                        resp = handler.handle(req);
                    } catch (ApiError e) {
                        resp = fail(e.code, e.getMessage());
                    }
                }
            }
            if (LOG) {
                System.err.println("[backend] " + req.path + " " + req.params.keySet() + " -> " + resp.code + " " + resp.desc);
            }
            send(ex, resp.status, "application/json; charset=utf-8",
                    GSON.toJson(map("code", resp.code, "desc", resp.desc, "data", resp.data)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8",
                        GSON.toJson(map("code", "500", "desc", "服务器错误: " + e, "data", null)).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // client went away
            }
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, Req req) throws IOException {
        String name = req.rawPath.substring(req.rawPath.lastIndexOf('/') + 1);
        Store.StoredFile file;
        synchronized (store) {
            file = store.files.get(name);
        }
        if (file == null) {
            send(ex, 404, "application/json; charset=utf-8",
                    GSON.toJson(map("code", "404", "desc", "文件不存在", "data", null)).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, file.contentType, file.data);
        }
    }

    private static int parse(String number, int fallback) {
        try {
            return Math.max(1, Math.min(1024, Integer.parseInt(number.trim())));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
