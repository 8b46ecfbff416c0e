// School-server stand-in (the real school server cannot be had): a small HTTP server on 127.0.0.1 over
// the JDK's com.sun.net.httpserver, answering the app's endpoints in its JSON envelope from an
// in-memory state seeded by stubs/server/data.json, with a session cookie, and serving the data files
// (/files/...) and uploaded files (/upload/...). Start: StubServer.start(port), or run main [port].
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    /** Name of the session cookie set by /account/login. */
    public static final String COOKIE = "GGJZSESSION";
    /** System property naming the folder with data.json and files/ (default: stubs/server under the working directory). */
    public static final String DIR_PROPERTY = "stubserver.dir";

    interface Handler {
        Res handle(Req r) throws Exception;
    }

    /** What the server keeps per session: the user and the classes the last class list showed per area. */
    static final class Session {
        final int userId;
        final Map<String, List<Integer>> lastGroups = new HashMap<>();

        Session(int userId) {
            this.userId = userId;
        }
    }

    private final Path dir;
    private final Path uploadDir;
    private final State state;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<String> requestLines = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port) throws IOException {
        dir = dataDir();
        state = State.parse(new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8));
        uploadDir = Files.createTempDirectory("stubserver-upload");
        AccountApi.register(this);
        UserApi.register(this);
        PaperApi.register(this);
        AnswerApi.register(this);
        MarkApi.register(this);
        ScoreApi.register(this);
        QuestionApi.register(this);
        SchoolErrorApi.register(this);
        GroupApi.register(this);
        FavoriteApi.register(this);
        ServiceApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a server with a fresh state from data.json; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public State state() {
        return state;
    }

    /** How many sessions are open (logins not yet logged out). */
    public int sessionCount() {
        return sessions.size();
    }

    /** Method and URI (path and query) of each request so far. */
    public List<String> requestLines() {
        return requestLines;
    }

    /** Folder of the uploaded files (served under /upload/). */
    public Path uploadDir() {
        return uploadDir;
    }

    /** Folder of the seed files (served under /files/). */
    public Path filesDir() {
        return dir.resolve("files");
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] files = uploadDir.toFile().listFiles();
        if (files != null) for (File f : files) f.delete();
        uploadDir.toFile().delete();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("school-server stand-in listening on " + s.baseUrl() + " (data " + s.dir + ")");
        Thread.currentThread().join();
    }

    private static Path dataDir() {
        String p = System.getProperty(DIR_PROPERTY);
        Path d = p != null ? Paths.get(p) : Paths.get(System.getProperty("user.dir"), "stubs", "server");
        if (!Files.exists(d.resolve("data.json"))) {
            throw new IllegalStateException("no data.json in " + d.toAbsolutePath()
                    + ": run from the project root or set -D" + DIR_PROPERTY);
        }
        return d;
    }

    // ---------------------------------------------------------------- routing

    /** Registers an endpoint that needs a session; the path is matched ignoring case and a trailing "/". */
    void route(String path, Handler h) {
        routes.put(key(path), h);
    }

    /** Registers an endpoint that answers without a session. */
    void openRoute(String path, Handler h) {
        route(path, h);
        open.add(key(path));
    }

    private static String key(String path) {
        String k = path.toLowerCase();
        while (k.length() > 1 && k.endsWith("/")) k = k.substring(0, k.length() - 1);
        return k;
    }

    String newSession(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(userId));
        return token;
    }

    void endSession(String token) {
        if (token != null) sessions.remove(token);
    }

    Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            requestLines.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/upload/")) {
                serveFile(ex, path);
                return;
            }
            Handler h = routes.get(key(path));
            if (h == null) {
                sendHtml(ex, 404, "404 - 找不到资源", "找不到请求的地址 " + path);
                return;
            }
            Req r = new Req(this, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                    ex.getRequestBody());
            r.token = cookie(ex.getRequestHeaders().get("Cookie"));
            Session s = session(r.token);
            if (s != null) {
                r.session = s;
                r.user = state.user(s.userId);
            }
            Res res;
            if (r.user == null && !open.contains(key(path))) {
                res = Res.fail("未登录，请先登录 (no session cookie)", Res.NO_SESSION);
            } else {
                synchronized (state) {
                    res = h.handle(r);
                }
            }
            for (Map.Entry<String, String> e : r.responseHeaders.entrySet()) {
                addExact(ex.getResponseHeaders(), e.getKey(), e.getValue());
            }
            send(ex, 200, "application/json; charset=utf-8", res.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            sendHtml(ex, 500, "500 - 服务器错误", "处理请求时出错：" + e);
        } finally {
            ex.close();
        }
    }

    /**
     * Adds a header keeping the name's case. The JDK's Headers turns "Set-Cookie" into "Set-cookie", while
     * the app's login compares the name case-sensitively; so the entry goes straight into Headers' own map
     * (reached through sun.misc.Unsafe, as the module is not open to reflection). Falls back to add().
     */
    @SuppressWarnings("unchecked")
    private static void addExact(Headers h, String name, String value) {
        try {
            Field uf = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            uf.setAccessible(true);
            Object unsafe = uf.get(null);
            Field mf = Headers.class.getDeclaredField("map");
            long off = (Long) unsafe.getClass().getMethod("objectFieldOffset", Field.class).invoke(unsafe, mf);
            Map<String, List<String>> map = (Map<String, List<String>>) unsafe.getClass()
                    .getMethod("getObject", Object.class, long.class).invoke(unsafe, h, off);
            map.put(name, new ArrayList<>(Collections.singletonList(value)));
        } catch (Exception | LinkageError e) {
            h.add(name, value);
        }
    }

    private static String cookie(List<String> headers) {
        if (headers == null) return null;
        for (String h : headers) {
            for (String part : h.split(";")) {
                String p = part.trim();
                if (p.startsWith(COOKIE + "=")) return p.substring(COOKIE.length() + 1);
            }
        }
        return null;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Path f = servedFile(path);
        if (f == null) {
            sendHtml(ex, 404, "404 - 找不到文件", "找不到文件 " + path);
            return;
        }
        send(ex, 200, contentType(path), Files.readAllBytes(f));
    }

    /** The file a path under /files/ or /upload/ serves, or null when it serves none. */
    Path servedFile(String path) {
        if (!path.startsWith("/files/") && !path.startsWith("/upload/")) return null;
        Path base = path.startsWith("/files/") ? filesDir() : uploadDir;
        Path f = base.resolve(path.substring(path.indexOf('/', 1) + 1)).normalize();
        return f.startsWith(base) && Files.isRegularFile(f) ? f : null;
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void sendHtml(HttpExchange ex, int code, String title, String text) throws IOException {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
        send(ex, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
