// Stand-in for the app's REST backend (not available here): an in-memory HTTPS server on loopback that serves the paths
// the app's Retrofit services call and computes each answer from what it was sent and what it stores.
package backend.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStandIn {
    public static final String PASSWORD = "changeit";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A request as the handlers see it. */
    public static class Req {
        public final String method, path, host;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;
        public String[] params = new String[0];
        public JsonObject user;
        /** Every Authorization header sent (login may carry a Basic one beside a Bearer one), and the Bearer token in use. */
        public final List<String> auth = new ArrayList<>();
        public String token;

        Req(String method, String path, String host, String rawQuery, byte[] body) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.body = body;
            if (rawQuery != null)
                for (String kv : rawQuery.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                    else if (!kv.isEmpty()) query.put(decode(kv), "");
                }
        }

        public String param(int i) { return params[i]; }

        public JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
        }

        public JsonObject obj() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** What a handler answers: a status and a JSON body (or none), or the bytes of a file. */
    public static class Resp {
        final int status;
        final String body;
        byte[] bytes;
        String type = "application/json; charset=utf-8";

        Resp(int status, String body) { this.status = status; this.body = body; }
    }

    public interface Handler { Resp handle(Req r) throws Exception; }

    /** Thrown by handlers to answer with an error body. */
    public static class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        public Fail(int status, JsonObject body) { super(String.valueOf(body)); this.status = status; this.body = body; }
    }

    private static class Route {
        final String method;
        final Pattern path;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path.replaceAll("\\{[^/]+\\}", "([^/]+)") + "/?");
            this.open = open;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Map<String, JsonObject>> tables = new ConcurrentHashMap<>();
    /** Bearer token -> user id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The uploaded files' bytes, by the path of the url handed out for each. */
    private final Map<String, Resp> uploads = new ConcurrentHashMap<>();
    /** Every request served, as "METHOD host path", for tests to read. */
    public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpsServer server;
    private java.util.concurrent.ExecutorService executor;

    public BackendStandIn() {
        Routes.register(this);
    }

    // ---- routing ----

    /** A route that needs a logged-in user (Bearer token). */
    public void on(String method, String path, Handler h) { routes.add(new Route(method, path, false, h)); }

    /** A route that anyone may call. */
    public void open(String method, String path, Handler h) { routes.add(new Route(method, path, true, h)); }

    Resp dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            r.params = new String[m.groupCount()];
            for (int i = 0; i < m.groupCount(); i++) r.params[i] = decode(m.group(i + 1));
            for (String auth : r.auth)
                if (auth.startsWith("Bearer ") && tokens.containsKey(auth.substring(7))) {
                    r.token = auth.substring(7);
                    r.user = find("users", tokens.get(r.token));
                }
            if (!route.open && r.user == null) throw new Fail(401, error("UnauthorizedError", "Invalid or missing token"));
            if (!route.open) guard(r);
            return route.handler.handle(r);
        }
        throw new Fail(pathKnown ? 405 : 404, error("NotFound", "No route for " + r.method + " " + r.path));
    }

    // ---- forced exits and billing: set up only by a test's own call ----

    /** The oldest Android version code served: /v1/versions answers it, and a device registered with an older one gets 431. */
    public volatile int minimumClientVersion = 1;
    private final java.util.Set<String> blocked = ConcurrentHashMap.newKeySet();
    /** Company id -> the working hours its members are held to ({begin, end}). */
    final Map<String, JsonObject> restricted = new ConcurrentHashMap<>();

    public void setMinimumClientVersion(int versionCode) { minimumClientVersion = versionCode; }

    /** Every authenticated call of the user (login included) answers 403 {er:"manualBlock"}. */
    public void block(String userId) { blocked.add(userId); }

    /**
     * The company's working hours, a daily window (UTC): every user answer of its members carries them (profile.companyRules),
     * and while the present time of day falls outside them its members' calls (the log-in, its device registration and the
     * log-out aside) answer 430 with them.
     */
    public synchronized void restrict(String companyId, Date begin, Date end) {
        JsonObject hours = new JsonObject();
        hours.addProperty("begin", iso(begin));
        hours.addProperty("end", iso(end));
        restricted.put(companyId, hours);
    }

    /**
     * The company's trial is over: its members' calls (the log-in, its device registration and the log-out aside) answer 403
     * {er:"trialExpiration"} while it is unpaid.
     */
    public synchronized void expireTrial(String companyId) {
        JsonObject c = get("companies", companyId);
        c.addProperty("trialExpired", true);
        c.addProperty("expirationDate", now());
    }

    /** Every company starts unpaid, in trial; only this call changes that (plan fields: see AccountRoutes.plan). */
    public synchronized void setPaid(String companyId, boolean paid) { AccountRoutes.plan(get("companies", companyId), paid); }

    /** Creates (once) the shared demo company; users registered after this call start in it. */
    public synchronized JsonObject demoCompany() { return AccountRoutes.demoCompany(this); }

    /** The forced exits, checked before every authenticated call. */
    void guard(Req r) {
        String userId = r.user.get("_id").getAsString();
        JsonObject device = r.token == null ? null : AccountRoutes.deviceOf(this, r.token);
        if (device != null && AccountRoutes.versionCode(device) < minimumClientVersion)
            throw new Fail(431, error("OutdatedClientError", "Client not supported"));
        JsonObject forbidden = new JsonObject();
        if (blocked.contains(userId)) {
            forbidden.addProperty("er", "manualBlock");
            throw new Fail(403, forbidden);
        }
        // a log-in opens the session and registers its device (the calls after them are refused), and a signed-in device signs
        // out, whatever its company's state
        if (r.path.equals("/v1/auth/login") || r.path.equals("/v1/auth/logout") || r.method.equals("PUT") && r.path.equals("/v1/devices")) return;
        JsonObject c = AccountRoutes.companyOf(this, r.user), hours = c == null ? null : restricted.get(c.get("_id").getAsString());
        if (hours != null && outside(hours)) {
            JsonObject body = error("RestrictedError", "User restricted outside his working hours");
            for (String k : hours.keySet()) body.add(k, hours.get(k));
            throw new Fail(430, body);
        }
        if (c != null && c.has("trialExpired") && c.get("trialExpired").getAsBoolean() && c.get("trial").getAsBoolean()) {
            forbidden.addProperty("er", "trialExpiration");
            throw new Fail(403, forbidden);
        }
    }

    /** Whether the present time of day falls outside the daily window of these hours (one ending past midnight included). */
    static boolean outside(JsonObject hours) {
        long day = 86400000L, now = System.currentTimeMillis() % day;
        long begin = Instant.parse(hours.get("begin").getAsString()).toEpochMilli() % day, end = Instant.parse(hours.get("end").getAsString()).toEpochMilli() % day;
        return begin <= end ? now < begin || now >= end : now < begin && now >= end;
    }

    // ---- storage ----

    public Map<String, JsonObject> table(String name) { return tables.computeIfAbsent(name, k -> new ConcurrentHashMap<>()); }

    public JsonObject find(String table, String id) { return id == null ? null : table(table).get(id); }

    /** The row, or a 404 the app reads as an error body. */
    public JsonObject get(String table, String id) {
        JsonObject o = find(table, id);
        if (o == null) throw new Fail(404, error("NotFound", table + " " + id + " not found"));
        return o;
    }

    /** Stores the object under a new id (field "_id"), with creation and update dates. */
    public JsonObject insert(String table, JsonObject o) {
        String id = newId();
        o.addProperty("_id", id);
        if (!o.has("createdAt") || o.get("createdAt").isJsonNull()) o.addProperty("createdAt", now());
        o.addProperty("updatedAt", now());
        table(table).put(id, o);
        return o;
    }

    public List<JsonObject> all(String table) { return new ArrayList<>(table(table).values()); }

    /** Keeps an upload's bytes, served at the path of its url and at its sized variants (a/b.jpg: a/b_720.jpg). */
    void keep(String path, String type, byte[] bytes) { uploads.put(path, file(type, bytes)); }

    Resp kept(Req r) {
        Resp f = uploads.containsKey(r.path) ? uploads.get(r.path) : uploads.get(r.path.replaceFirst("_\\d+(\\.[^./]*)$", "$1"));
        if (f == null) throw new Fail(404, error("NotFound", "No file at " + r.path));
        return f;
    }

    /** A Mongo-style id: 4 bytes of seconds, then random bytes, as 24 hex digits. */
    public String newId() {
        StringBuilder sb = new StringBuilder(String.format("%08x", (int) (System.currentTimeMillis() / 1000)));
        for (int i = 0; i < 8; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    public static String now() { return iso(new Date()); }

    public static String iso(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    // ---- answers ----

    public static Resp ok(Object body) {
        return new Resp(200, body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body));
    }

    public static Resp created(Object body) { Resp r = ok(body); return new Resp(201, r.body); }

    public static Resp empty() { return new Resp(204, null); }

    /** A file's bytes (a picture a url serves). */
    public static Resp file(String type, byte[] bytes) {
        Resp r = new Resp(200, null);
        r.bytes = bytes;
        r.type = type;
        return r;
    }

    public static JsonObject error(String name, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("message", message);
        return o;
    }

    public static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    // ---- the server ----

    /** Starts serving https on -Dstandin.address (127.0.0.1), port -Dstandin.port (443), with target/standin/server.p12. */
    public BackendStandIn start() throws Exception {
        Path dir = Paths.get(System.getProperty("standin.dir", "target/standin"));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) { ks.load(in, PASSWORD.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx;
        try {   // under Robolectric Conscrypt is the first provider and SunJSSE breaks on its EC parameters: use Conscrypt
            ctx = SSLContext.getInstance("TLS", (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null));
        } catch (ClassNotFoundException e) {
            ctx = SSLContext.getInstance("TLS", "SunJSSE");
        }
        ctx.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), Integer.getInteger("standin.port", 443)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.setExecutor(executor = Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public boolean running() { return server != null; }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();   // its threads would keep the JVM alive
        server = null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestHeaders().getFirst("Host"),
                    ex.getRequestURI().getRawQuery(), ex.getRequestBody().readAllBytes());
            ex.getRequestHeaders().forEach((k, v) -> {
                r.headers.put(k.toLowerCase(), v.get(0));
                if (k.equalsIgnoreCase("authorization")) r.auth.addAll(v);
            });
            log.add(r.method + " " + r.host + " " + r.path);
            synchronized (this) { resp = dispatch(r); }
        } catch (Fail f) {
            resp = new Resp(f.status, GSON.toJson(f.body));
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp(500, GSON.toJson(error("ServerError", String.valueOf(e))));
        }
        byte[] bytes = resp.bytes != null ? resp.bytes : resp.body == null ? new byte[0] : resp.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.status == 204 ? -1 : bytes.length);
        if (resp.status != 204) try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        ex.close();
    }

    /** Runs the stand-in alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        new BackendStandIn().start();
        System.out.println("backend stand-in listening on https://127.0.0.1:" + Integer.getInteger("standin.port", 443));
        Thread.currentThread().join();
    }
}
