// Stand-in for the app's REST backend (not available): a small working server on 127.0.0.1 with the paths of config/net/Api.kt, state in memory, seeded from stubs/backend-data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The app's backend, as far as the app uses it. Every call is a POST of form fields (one multipart
 * upload) answered with {@code {code, msg, result}}: code 1 is success, 3 an unknown or ended login
 * (the {@code token} header), 0 a refusal whose msg the app shows. Paged lists answer a PageHelper-style
 * page ({@code list, total, pages, hasNextPage...}). Image paths under {@code files/} answer a generated
 * PNG; uploads are kept in memory and served back under the path returned as {@code fileName}.
 *
 * <p>Tests reach the state through the public maps and the helper methods (for example
 * {@link #markOrderPaid}: the server itself never confirms a payment). All handling runs under this
 * object's lock, so a test that changes the maps directly should synchronise on the backend.
 */
public final class Backend {
    public static final int DEFAULT_PORT = 8765;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Map<Integer, Backend> RUNNING = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One request as it reached the server, for tests (e.g. "every request carries the token"). */
    public static final class Logged {
        public final String method;
        public final String path;
        public final String token;
        public final Map<String, String> fields;

        Logged(String method, String path, String token, Map<String, String> fields) {
            this.method = method;
            this.path = path;
            this.token = token;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return method + " " + path + " token=" + token + " " + fields;
        }
    }

    private interface Handler {
        JsonObject handle(Req r);
    }

    private static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    // ---- state (public so that tests can look at it or change it) ------------------------------

    public final Map<Integer, JsonObject> modules = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> courseTypes = new LinkedHashMap<>();
    public final Map<String, JsonObject> subjects = new LinkedHashMap<>();
    /** Provinces, cities and districts by code ({@code hoId}); the root's children have hoPid "ncme". */
    public final Map<String, JsonObject> regions = new LinkedHashMap<>();
    public final Map<String, JsonObject> hospitals = new LinkedHashMap<>();
    public final Map<String, JsonObject> departments = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> positions = new LinkedHashMap<>();
    /** Courses by coId; each keeps its catalogue items' ids in "catalogIds". */
    public final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    /** Catalogue items by cataId; "questions" holds the quiz with its answers (never sent as is). */
    public final Map<Integer, JsonObject> catalogs = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> recommends = new LinkedHashMap<>();
    /** Card products by caId. */
    public final Map<Integer, JsonObject> cards = new LinkedHashMap<>();
    /** Card codes and passwords by infoId; infoStatus 1 = bound to a user. */
    public final Map<Integer, JsonObject> cardInfos = new LinkedHashMap<>();
    /** Users by usId, with their "password". */
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    /** Student records by stId ("usersId" links the user; "verifiedIdentity" is the ID a face check passed). */
    public final Map<Integer, JsonObject> students = new LinkedHashMap<>();
    /** A user's bound cards by biId ("realScore" = credits spent, "refunded"). */
    public final Map<Integer, JsonObject> binds = new LinkedHashMap<>();
    /** Orders by orId; orStatus 0 unpaid, 1 paid, 3 refunded. */
    public final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    /** Enrolments (user-course rows) by usCoId; usCoStatus 0 new, 1 learning, 2 completed, 3 credits granted. */
    public final Map<Integer, JsonObject> enrolments = new LinkedHashMap<>();
    /** Per-item progress rows by usCoInfoId. */
    public final Map<Integer, JsonObject> progress = new LinkedHashMap<>();
    /** Credit records by usScId. */
    public final Map<Integer, JsonObject> scores = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> comments = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> likes = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> news = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> notices = new LinkedHashMap<>();
    /** A user's copy of a notice by noUId (noUStatus 0 unread, 1 read). */
    public final Map<Integer, JsonObject> noticeUsers = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> banners = new LinkedHashMap<>();
    public JsonObject version = new JsonObject();

    /** Live logins: token to user id. */
    public final Map<String, Integer> tokens = new LinkedHashMap<>();
    /** The last SMS code sent to each phone (see {@link #lastSmsCode}). */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, LocalDateTime> smsTimes = new HashMap<>();
    /** Face-verification sessions by certifyId (userId, ocr, certNo, certName). */
    public final Map<String, JsonObject> certifies = new LinkedHashMap<>();
    /** Users whose face verification fails. */
    public final Set<Integer> faceFailUsers = new HashSet<>();
    /** Tokens that are swapped for a new one (sent as an Authorization header) on their next request. */
    public final Set<String> renewTokens = new HashSet<>();
    /** Uploaded files by the path returned to the app. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** The API requests served (all but GET and HEAD), oldest first (the last 1000). */
    public final List<Logged> requests = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private int port;

    // ---- start and stop -------------------------------------------------------------------------

    /**
     * Starts the server on 127.0.0.1:port, or returns the one this JVM already runs there. Each
     * Robolectric sandbox loads this class anew: the server another one left on the port is stopped.
     */
    public static synchronized Backend start(int port) {
        Object owner = System.getProperties().get("backend.server." + port);
        Backend running = RUNNING.get(port);
        if (running != null && running.server == owner) return running;
        if (owner instanceof HttpServer) ((HttpServer) owner).stop(0);
        Backend b = new Backend();
        b.reset();
        b.listen(port);
        System.getProperties().put("backend.server." + port, b.server);
        RUNNING.put(b.port, b);
        if (port != b.port) RUNNING.put(port, b);
        return b;
    }

    /** The server this JVM runs on that port, or null. */
    public static synchronized Backend running(int port) {
        return RUNNING.get(port);
    }

    public void stop() {
        synchronized (Backend.class) {
            RUNNING.values().removeIf(b -> b == this);
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    private void listen(int wanted) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), wanted), 64);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on 127.0.0.1:" + wanted, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-" + wanted);
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        // The dispatcher thread inherits daemon status from the thread that starts it, so a daemon
        // thread starts it and the server never keeps a JVM alive.
        Thread starter = new Thread(server::start, "backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        port = server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int p = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Backend b = start(p);
        System.out.println("backend listening on " + b.baseUrl());
        Thread.currentThread().join();
    }

    // ---- seed -------------------------------------------------------------------------------------

    /** The seed file: stubs/backend-data.json under the working directory, else -Dbackend.data. */
    public static File dataFile() {
        File f = new File("stubs/backend-data.json");
        if (f.isFile()) return f;
        String prop = System.getProperty("backend.data");
        if (prop != null && new File(prop).isFile()) return new File(prop);
        throw new IllegalStateException("backend: seed data not found (stubs/backend-data.json under "
                + new File("").getAbsolutePath() + ", or -Dbackend.data)");
    }

    /** Forgets everything (logins, uploads, orders...) and loads the seed again. */
    public synchronized void reset() {
        JsonObject d;
        try {
            d = JsonParser.parseString(Files.readString(dataFile().toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map<?, ?> m : List.of(modules, courseTypes, subjects, regions, hospitals, departments, positions,
                courses, catalogs, recommends, cards, cardInfos, users, students, binds, orders, enrolments,
                progress, scores, comments, likes, news, notices, noticeUsers, banners, tokens, smsCodes,
                smsTimes, certifies, uploads)) {
            m.clear();
        }
        faceFailUsers.clear();
        renewTokens.clear();
        requests.clear();

        for (JsonObject o : objs(d, "modules")) modules.put(o.get("moId").getAsInt(), o);
        for (JsonObject o : objs(d, "courseTypes")) courseTypes.put(o.get("coTypeId").getAsInt(), o);
        for (JsonObject o : objs(d, "subjects")) subjects.put(s(o, "subId"), o);
        for (JsonObject o : objs(d, "regions")) regions.put(s(o, "hoId"), o);
        for (JsonObject o : objs(d, "hospitals")) hospitals.put(s(o, "hoId"), o);
        for (JsonObject o : objs(d, "departments")) departments.put(s(o, "deId"), o);
        for (JsonObject o : objs(d, "positions")) positions.put(o.get("poId").getAsInt(), o);
        for (JsonObject c : objs(d, "courses")) {
            JsonArray ids = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("catalog")) {
                JsonObject it = e.getAsJsonObject();
                catalogs.put(it.get("cataId").getAsInt(), it);
                ids.add(it.get("cataId").getAsInt());
            }
            c.remove("catalog");
            c.add("catalogIds", ids);
            courses.put(c.get("coId").getAsInt(), c);
        }
        for (JsonObject o : objs(d, "recommends")) recommends.put(o.get("reId").getAsInt(), o);
        for (JsonObject o : objs(d, "cards")) cards.put(o.get("caId").getAsInt(), o);
        for (JsonObject o : objs(d, "cardInfos")) cardInfos.put(o.get("infoId").getAsInt(), o);
        for (JsonObject u : objs(d, "users")) {
            JsonObject st = u.getAsJsonObject("student");
            u.remove("student");
            users.put(u.get("usId").getAsInt(), u);
            if (st == null) st = new JsonObject();
            if (!st.has("stId")) st.addProperty("stId", nextId(students));
            st.addProperty("usersId", u.get("usId").getAsInt());
            if (st.has("verified")) {
                if (st.get("verified").getAsBoolean()) st.addProperty("verifiedIdentity", s(st, "stIdentity"));
                st.remove("verified");
            }
            students.put(st.get("stId").getAsInt(), st);
        }
        for (JsonObject b : objs(d, "binds")) {
            b.addProperty("createTime", seedTime(b.get("createTime"), 0, false));
            JsonObject info = cardInfos.get(b.get("infoId").getAsInt());
            info.addProperty("infoStatus", 1);
            binds.put(b.get("biId").getAsInt(), b);
        }
        for (JsonObject o : objs(d, "orders")) {
            String t = seedTime(o.get("createTime"), 0, false);
            o.addProperty("createTime", t);
            if (i(o, "orStatus", 0) != 0) o.addProperty("payTime", t);
            o.addProperty("orOutTradeNo", "LA" + LocalDateTime.parse(t, TIME).format(STAMP) + String.format("%04d", o.get("orId").getAsInt()));
            o.addProperty("orOtherPrepayId", "wx" + LocalDateTime.parse(t, TIME).format(STAMP) + String.format("%06d", o.get("orId").getAsInt()));
            orders.put(o.get("orId").getAsInt(), o);
        }
        for (JsonObject e : objs(d, "enrolments")) {
            String t = seedTime(e.get("createTime"), 0, true);
            e.addProperty("createTime", t);
            JsonObject prog = e.has("progress") ? e.getAsJsonObject("progress") : new JsonObject();
            boolean allDone = e.has("allDone") && e.get("allDone").getAsBoolean();
            e.remove("progress");
            e.remove("allDone");
            enrolments.put(e.get("usCoId").getAsInt(), e);
            for (JsonObject row : ensureRows(e)) {
                JsonObject cat = catalogs.get(row.get("catalogId").getAsInt());
                JsonObject p = prog.getAsJsonObject(String.valueOf(i(cat, "cataNum", 0)));
                if (allDone) {
                    row.addProperty("usCoInfoStatus", 2);
                    if (i(cat, "cataType", 1) == 1) {
                        row.addProperty("usCoInfoVideoStatus", 1);
                        row.addProperty("usCoInfoVideoTime", s(cat, "cataVideoTime"));
                    } else {
                        row.addProperty("usCoInfoTestScore", 100);
                        row.addProperty("passed", true);
                    }
                } else if (p != null) {
                    for (Map.Entry<String, JsonElement> en : p.entrySet()) row.add(en.getKey(), en.getValue());
                }
                row.addProperty("usCoInfoUpdatetime", t);
            }
        }
        for (JsonObject o : objs(d, "scores")) {
            int offset = o.has("yearOffset") ? o.get("yearOffset").getAsInt() : 0;
            o.addProperty("createTime", seedTime(o.get("createTime"), offset, offset == 0));
            o.remove("yearOffset");
            scores.put(o.get("usScId").getAsInt(), o);
        }
        for (JsonObject o : objs(d, "comments")) {
            o.addProperty("createTime", seedTime(o.get("createTime"), 0, false));
            comments.put(o.get("comId").getAsInt(), o);
        }
        for (JsonObject o : objs(d, "likes")) likes.put(o.get("faId").getAsInt(), o);
        for (JsonObject o : objs(d, "news")) news.put(o.get("neId").getAsInt(), o);
        for (JsonObject o : objs(d, "notices")) notices.put(o.get("noId").getAsInt(), o);
        JsonObject read = d.has("noticeRead") ? d.getAsJsonObject("noticeRead") : new JsonObject();
        for (int uid : users.keySet()) {
            Set<Integer> readIds = new HashSet<>();
            if (read.has(String.valueOf(uid))) {
                for (JsonElement e : read.getAsJsonArray(String.valueOf(uid))) readIds.add(e.getAsInt());
            }
            for (JsonObject n : notices.values()) addNoticeUser(uid, n, readIds.contains(n.get("noId").getAsInt()) ? 1 : 0);
        }
        for (JsonObject o : objs(d, "banners")) banners.put(o.get("roId").getAsInt(), o);
        version = d.has("version") ? d.getAsJsonObject("version") : new JsonObject();
        if (routes.isEmpty()) registerRoutes();
    }

    private static List<JsonObject> objs(JsonObject d, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (d.has(key)) for (JsonElement e : d.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** A seed time: a text as is, or a number of days from now; clamped into the current year if asked. */
    private static String seedTime(JsonElement e, int yearOffset, boolean clampYear) {
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return e.getAsString();
        LocalDateTime t = LocalDateTime.now().withNano(0).plusDays(e == null ? 0 : e.getAsLong());
        if (yearOffset != 0) {
            t = LocalDate.now().plusYears(yearOffset).withMonth(6).withDayOfMonth(15).atTime(10, 0);
        } else if (clampYear && t.getYear() < LocalDate.now().getYear()) {
            t = LocalDate.now().withDayOfYear(1).atTime(9, 0);
        }
        return t.format(TIME);
    }

    // ---- helpers for tests ----------------------------------------------------------------------

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Logs the user in without a password (as a login would) and returns the token. */
    public synchronized String loginAs(int userId) {
        if (!users.containsKey(userId)) throw new IllegalArgumentException("no user " + userId);
        String t = newToken();
        tokens.put(t, userId);
        return t;
    }

    /** Ends a login as if it had expired: the next request with it is answered code 3. */
    public synchronized void expireToken(String token) {
        tokens.remove(token);
    }

    /** The next request with this token gets a new token in its Authorization response header. */
    public synchronized void renewTokenOnNextRequest(String token) {
        renewTokens.add(token);
    }

    /** Makes the user's face verifications fail (true) or pass again (false). */
    public synchronized void setFaceVerifyFails(int userId, boolean fails) {
        if (fails) faceFailUsers.add(userId);
        else faceFailUsers.remove(userId);
    }

    /**
     * Marks an order paid, as the payment provider's notice would: by orId, prepay id or trade number.
     * A card order then gets a card code bound to its buyer. Returns false for an unknown or refunded order.
     */
    public synchronized boolean markOrderPaid(String key) {
        JsonObject o = findOrder(key);
        if (o == null || i(o, "orStatus", 0) == 3) return false;
        if (i(o, "orStatus", 0) == 1) return true;
        o.addProperty("orStatus", 1);
        o.addProperty("payTime", now());
        if (i(o, "orType", 2) == 1) {
            JsonObject card = cards.get(i(o, "cardId", -1));
            JsonObject info = null;
            for (JsonObject ci : cardInfos.values()) {
                if (i(ci, "cardId", -1) == i(card, "caId", -2) && i(ci, "infoStatus", 0) == 0) {
                    info = ci;
                    break;
                }
            }
            if (info == null) {
                info = new JsonObject();
                int id = nextId(cardInfos);
                info.addProperty("infoId", id);
                info.addProperty("cardId", i(card, "caId", 0));
                info.addProperty("infoCode", s(card, "caCode") + String.format("%06d", id));
                info.addProperty("infoPwd", String.format("%06d", RANDOM.nextInt(1_000_000)));
                info.addProperty("infoIsactive", 1);
                info.addProperty("infoCreatetime", now());
                cardInfos.put(id, info);
            }
            info.addProperty("infoStatus", 1);
            JsonObject b = newBind(i(o, "usersId", 0), info);
            b.addProperty("orderId", i(o, "orId", 0));
            o.addProperty("infoId", i(info, "infoId", 0));
            o.addProperty("bindId", i(b, "biId", 0));
        }
        return true;
    }

    /** An order by orId, orOtherPrepayId or orOutTradeNo. */
    public synchronized JsonObject findOrder(String key) {
        if (key == null) return null;
        for (JsonObject o : orders.values()) {
            if (key.equals(s(o, "orOtherPrepayId")) || key.equals(s(o, "orOutTradeNo")) || key.equals(String.valueOf(i(o, "orId", -1)))) {
                return o;
            }
        }
        return null;
    }

    /** The student record of a user. */
    public synchronized JsonObject studentOf(int userId) {
        for (JsonObject st : students.values()) if (i(st, "usersId", -1) == userId) return st;
        return null;
    }

    /** A user's enrolment in a course, or null. */
    public synchronized JsonObject enrolmentOf(int userId, int courseId) {
        for (JsonObject e : enrolments.values()) {
            if (i(e, "usersId", -1) == userId && i(e, "courseId", -1) == courseId) return e;
        }
        return null;
    }

    // ---- HTTP ---------------------------------------------------------------------------------------

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            path = path.replaceAll("/+", "/");
            while (path.startsWith("/")) path = path.substring(1);
            Req r = new Req(ex, path);
            if (r.method.equals("GET") || r.method.equals("HEAD")) {
                serveFile(ex, r);
                return;
            }
            JsonObject body;
            Map<String, String> headers = new LinkedHashMap<>();
            int status = 200;
            synchronized (this) {
                String token = r.firstToken();
                r.token = token;
                r.user = token == null ? null : tokens.get(token);
                if (r.user == null && token != null) {
                    // The app may send two token headers (its interceptor's and an explicit one).
                    for (String t : r.tokens) {
                        if (t != null && tokens.containsKey(t.trim())) {
                            r.token = t.trim();
                            r.user = tokens.get(r.token);
                            break;
                        }
                    }
                }
                requests.add(new Logged(r.method, path, r.token, new LinkedHashMap<>(r.fields)));
                if (requests.size() > 1000) requests.remove(0);
                Route route = routes.get(path);
                if (route == null) {
                    status = 404;
                    body = fail(404, "接口不存在: " + path);
                } else if (route.login && r.user == null) {
                    body = fail(3, "登录信息已失效，请重新登录");
                } else {
                    try {
                        body = route.handler.handle(r);
                    } catch (Req.Bad e) {
                        body = fail(0, e.getMessage());
                    }
                    if (route.login && r.token != null && renewTokens.remove(r.token) && tokens.containsKey(r.token)) {
                        int uid = tokens.remove(r.token);
                        String fresh = newToken();
                        tokens.put(fresh, uid);
                        headers.put("Authorization", fresh);
                    }
                }
                if (body.has("token")) {
                    headers.put("Authorization", body.remove("token").getAsString());
                }
            }
            for (Map.Entry<String, String> h : headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
            send(ex, status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "application/json;charset=UTF-8", GSON.toJson(fail(500, "服务器异常")).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : (bytes.length == 0 ? -1 : bytes.length));
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private void serveFile(HttpExchange ex, Req r) throws IOException {
        String path = r.path;
        byte[] up;
        synchronized (this) {
            up = uploads.get(path);
        }
        if (up != null) {
            send(ex, 200, typeOf(path), up);
        } else if (path.isEmpty() || path.equals("index.html")) {
            send(ex, 200, "text/html;charset=UTF-8", indexPage().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("files/") && path.endsWith(".html")) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>帮助</title></head><body>"
                    + "<h3>学习卡使用说明</h3><p>学习卡绑定后可用于对应模块课程的学习，学分从卡内扣除。</p></body></html>";
            send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("files/")) {
            send(ex, 200, "image/png", Png.forPath(path));
        } else {
            send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String typeOf(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    /** base_url itself: the web page the app opens for news ("#newsDetail?neId=<id>"). */
    private synchronized String indexPage() {
        JsonObject all = new JsonObject();
        for (JsonObject n : news.values()) all.add(String.valueOf(i(n, "neId", 0)), newsView(n));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>资讯</title></head><body><div id=\"c\">学习平台</div><script>\n"
                + "var news=" + GSON.toJson(all) + ";\n"
                + "var m=/neId=(\\d+)/.exec(location.hash||'');var n=m&&news[m[1]];\n"
                + "if(n){document.title=n.neTitle;document.getElementById('c').innerHTML='<h3>'+n.neTitle+'</h3><p>'+(n.neCreatetime||'')+'</p>'+(n.neContent||'');}\n"
                + "</script></body></html>";
    }

    // ---- envelope and paging ---------------------------------------------------------------------

    static JsonObject ok(JsonElement result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return o;
    }

    static JsonObject ok(JsonElement result) {
        return ok(result, "请求成功");
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** A PageHelper-style page of the items for the request's pageIndex (1-based) and pageSize (15). */
    static JsonObject page(List<JsonObject> all, Req r) {
        int pageIndex = Math.max(1, r.intOr("pageIndex", 1));
        int pageSize = r.intOr("pageSize", 15);
        if (pageSize <= 0) pageSize = 15;
        int total = all.size();
        int pages = (total + pageSize - 1) / pageSize;
        int from = Math.min(total, (pageIndex - 1) * pageSize);
        int to = Math.min(total, from + pageSize);
        JsonArray list = new JsonArray();
        for (JsonObject o : all.subList(from, to)) list.add(o);
        JsonObject p = new JsonObject();
        p.addProperty("pageNum", pageIndex);
        p.addProperty("pageSize", pageSize);
        p.addProperty("total", total);
        p.add("list", list);
        p.addProperty("pages", pages);
        p.addProperty("size", to - from);
        p.addProperty("isFirstPage", pageIndex == 1);
        p.addProperty("isLastPage", pageIndex >= pages);
        p.addProperty("hasPreviousPage", pageIndex > 1);
        p.addProperty("hasNextPage", pageIndex < pages);
        p.addProperty("prePage", pageIndex > 1 ? pageIndex - 1 : 0);
        p.addProperty("nextPage", pageIndex < pages ? pageIndex + 1 : 0);
        return p;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    static <T> List<JsonObject> map(Iterable<T> items, Predicate<T> keep, Function<T, JsonObject> view) {
        List<JsonObject> out = new ArrayList<>();
        for (T t : items) if (keep.test(t)) out.add(view.apply(t));
        return out;
    }

    // ---- small JSON helpers ------------------------------------------------------------------------

    static String s(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k, int def) {
        if (o == null) return def;
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return def;
        try {
            return e.getAsBigDecimal().intValue();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static Integer in(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsBigDecimal().intValue();
    }

    static BigDecimal dec(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : new BigDecimal(e.getAsString());
    }

    static boolean flag(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            JsonElement e = from.get(k);
            if (e != null && !e.isJsonNull()) to.add(k, e.deepCopy());
        }
    }

    static int nextId(Map<Integer, JsonObject> m) {
        int max = 0;
        for (int k : m.keySet()) max = Math.max(max, k);
        return max + 1;
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }

    static int yearOf(String time) {
        return time == null || time.length() < 4 ? LocalDate.now().getYear() : Integer.parseInt(time.substring(0, 4));
    }

    private static String newToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder("tk");
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- views (the JSON the app parses) -------------------------------------------------------

    JsonObject userView(JsonObject u) {
        JsonObject v = new JsonObject();
        int id = i(u, "usId", 0);
        JsonObject st = studentOf(id);
        v.addProperty("usId", id);
        v.addProperty("usUsername", s(u, "usUsername") == null ? "" : s(u, "usUsername"));
        v.addProperty("usPic", s(u, "usPic") == null ? "" : s(u, "usPic"));
        v.addProperty("usType", i(u, "usType", 1));
        v.addProperty("usOpenid", "");
        v.addProperty("usPwd", "");
        v.addProperty("hospital", nz(name(hospitals, st == null ? null : s(st, "hospitalId"), "hoName")));
        JsonObject pos = st == null ? null : positions.get(i(st, "positionId", -1));
        v.addProperty("post", nz(s(pos, "poName")));
        v.addProperty("office", nz(name(departments, st == null ? null : s(st, "departmentId"), "deName")));
        v.addProperty("authenticationState", st == null ? 0 : stStatus(st));
        return v;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String name(Map<String, JsonObject> table, String key, String field) {
        return key == null ? null : s(table.get(key), field);
    }

    int stStatus(JsonObject st) {
        String verified = s(st, "verifiedIdentity");
        return verified != null && verified.equalsIgnoreCase(nz(s(st, "stIdentity"))) ? 1 : 0;
    }

    JsonObject studentView(JsonObject st) {
        JsonObject v = new JsonObject();
        copy(st, v, "stId", "stMobile", "stName", "stIdentity", "stIdentityPic", "usNikeName", "usersId", "stIc",
                "provinceCode", "cityCode", "countyCode", "hospitalId", "departmentId", "positionId");
        v.addProperty("stSex", i(st, "stSex", -1));
        v.addProperty("stStatus", stStatus(st));
        String prov = s(st, "provinceCode"), city = s(st, "cityCode"), county = s(st, "countyCode");
        if (prov != null) v.addProperty("provinceName", name(regions, prov, "hoName"));
        if (city != null) v.addProperty("cityName", name(regions, city, "hoName"));
        if (county != null) v.addProperty("countyName", name(regions, county, "hoName"));
        String hosp = name(hospitals, s(st, "hospitalId"), "hoName");
        if (hosp != null) {
            v.addProperty("hospitalName", hosp);
            v.addProperty("stCompany", hosp);
        }
        String dept = name(departments, s(st, "departmentId"), "deName");
        if (dept != null) v.addProperty("departmentName", dept);
        JsonObject pos = positions.get(i(st, "positionId", -1));
        if (pos != null) v.addProperty("positionName", s(pos, "poName"));
        JsonObject u = users.get(i(st, "usersId", -1));
        if (u != null) v.add("users", userView(u));
        return v;
    }

    List<JsonObject> itemsOf(JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        if (course == null || !course.has("catalogIds")) return out;
        for (JsonElement e : course.getAsJsonArray("catalogIds")) {
            JsonObject c = catalogs.get(e.getAsInt());
            if (c != null) out.add(c);
        }
        out.sort(Comparator.comparingInt(c -> i(c, "cataNum", 0)));
        return out;
    }

    JsonObject courseView(JsonObject c, Integer userId) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.entrySet()) {
            String k = e.getKey();
            if (k.equals("catalogIds") || k.equals("coAmount") || k.equals("coRate")) continue;
            v.add(k, e.getValue().deepCopy());
        }
        int id = i(c, "coId", 0);
        v.add("coAmount", new JsonPrimitive(dec(c, "coAmount") == null ? BigDecimal.ZERO : dec(c, "coAmount")));
        v.add("coRate", new JsonPrimitive(dec(c, "coRate") == null ? BigDecimal.ZERO : dec(c, "coRate")));
        int people = i(c, "coPeople", 0);
        double sum = 0;
        int rated = 0;
        for (JsonObject e : enrolments.values()) {
            if (i(e, "courseId", -1) != id) continue;
            people++;
            if (e.has("usCoScore")) {
                sum += e.get("usCoScore").getAsDouble();
                rated++;
            }
        }
        v.addProperty("coPeople", people);
        v.addProperty("coEvaluate", rated == 0 ? (c.has("coEvaluate") ? c.get("coEvaluate").getAsFloat() : 0f)
                : Math.round(sum / rated * 10) / 10.0f);
        String hosp = name(hospitals, s(c, "hospitalId"), "hoName");
        if (hosp != null) v.addProperty("hospitalName", hosp);
        int total = 0, done = 0;
        JsonObject e = userId == null ? null : enrolmentOf(userId, id);
        for (JsonObject item : itemsOf(c)) {
            if (i(item, "cataType", 1) != 1) continue;
            total++;
            JsonObject row = e == null ? null : rowOf(e, i(item, "cataId", -1));
            if (row != null && i(row, "usCoInfoStatus", 0) == 2) done++;
        }
        v.addProperty("czs", total);
        v.addProperty("uzs", done);
        return v;
    }

    JsonObject catalogView(JsonObject cat) {
        JsonObject v = new JsonObject();
        copy(cat, v, "cataId", "courseId", "cataNum", "cataTitle", "cataType", "cataVideo", "cataVideoTime", "cataPic",
                "cataCreatetime", "cataUpdatetime");
        JsonObject course = courses.get(i(cat, "courseId", -1));
        if (course != null && course.has("coTest")) v.addProperty("coTest", i(course, "coTest", 0));
        if (cat.has("questions")) {
            // The questions go out as JSON text without the answers; answers are graded here.
            JsonObject q = cat.getAsJsonObject("questions");
            JsonObject out = new JsonObject();
            if (q.has("fs")) out.addProperty("fs", s(q, "fs"));
            JsonArray arr = new JsonArray();
            for (JsonElement e : q.getAsJsonArray("qArray")) {
                JsonObject one = new JsonObject();
                copy(e.getAsJsonObject(), one, "title", "question");
                arr.add(one);
            }
            out.add("qArray", arr);
            v.addProperty("cataQuestions", GSON.toJson(out));
        }
        return v;
    }

    JsonObject rowView(JsonObject row) {
        JsonObject v = new JsonObject();
        copy(row, v, "usCoInfoId", "usCoId", "catalogId", "courseId", "cataType", "usersId", "usCoInfoStatus",
                "usCoInfoVideoStatus", "usCoInfoVideoTime", "usCoInfoTestAnswer", "usCoInfoTestScore",
                "usCoInfoCreatetime", "usCoInfoUpdatetime");
        return v;
    }

    JsonObject enrolView(JsonObject e) {
        JsonObject v = new JsonObject();
        copy(e, v, "usCoId", "usersId", "courseId", "usCoStatus", "usCoScore");
        JsonObject c = courses.get(i(e, "courseId", -1));
        v.addProperty("usScCreatetime", s(e, "createTime"));
        if (c != null) {
            v.addProperty("usScTime", i(c, "coHours", 0));
            v.addProperty("subName", name(subjects, s(c, "subjectId"), "subName"));
            v.add("course", courseView(c, i(e, "usersId", -1)));
        }
        JsonObject b = binds.get(i(e, "bindId", -1));
        JsonObject card = b == null ? null : cardOfBind(b);
        v.addProperty("caTypeName", card != null ? s(card, "caTypeName") : (c == null ? null : s(c, "creditTypeName")));
        if (b != null) v.addProperty("bindId", i(b, "biId", 0));
        return v;
    }

    JsonObject cardOfBind(JsonObject b) {
        JsonObject info = cardInfos.get(i(b, "infoId", -1));
        return info == null ? null : cards.get(i(info, "cardId", -1));
    }

    JsonObject cardView(JsonObject ca) {
        JsonObject v = new JsonObject();
        copy(ca, v, "caId", "caTitle", "cardTypeId", "caType", "caCreatetime", "caPic", "modularId", "caTypeName",
                "caStatus", "caCode");
        v.add("caPrice", new JsonPrimitive(dec(ca, "caPrice")));
        v.add("caPriceSale", new JsonPrimitive(dec(ca, "caPriceSale")));
        v.addProperty("caTypeScore", i(ca, "caTypeScore", 0));
        JsonObject m = modules.get(i(ca, "modularId", -99));
        if (m != null) v.addProperty("moName", s(m, "moName"));
        int count = 0, active = 0;
        for (JsonObject ci : cardInfos.values()) {
            if (i(ci, "cardId", -1) != i(ca, "caId", -2)) continue;
            count++;
            if (i(ci, "infoStatus", 0) == 1) active++;
        }
        v.addProperty("caCounts", count);
        v.addProperty("caActive", active);
        v.addProperty("caNotActive", count - active);
        v.addProperty("caUse", active);
        return v;
    }

    JsonObject infoView(JsonObject ci) {
        JsonObject v = new JsonObject();
        copy(ci, v, "infoId", "cardId", "infoCode", "infoPwd", "infoCreatetime", "infoIsactive", "infoStatus");
        return v;
    }

    /** 3 usable, 4 used up, 5 refunded. */
    int bindStatus(JsonObject b) {
        if (flag(b, "refunded")) return 5;
        JsonObject card = cardOfBind(b);
        return i(b, "realScore", 0) >= i(card, "caTypeScore", 0) ? 4 : 3;
    }

    JsonObject bindView(JsonObject b) {
        JsonObject v = new JsonObject();
        JsonObject info = cardInfos.get(i(b, "infoId", -1));
        JsonObject card = cardOfBind(b);
        int spent = i(b, "realScore", 0);
        int total = i(card, "caTypeScore", 0);
        v.addProperty("biId", i(b, "biId", 0));
        v.addProperty("biStatus", bindStatus(b));
        v.addProperty("biUseScore", spent);
        v.addProperty("realScore", spent);
        v.addProperty("lastScore", total - spent);
        v.addProperty("caTypeScore", total);
        v.addProperty("usersId", i(b, "usersId", 0));
        v.addProperty("biCreatetime", s(b, "createTime"));
        if (in(b, "orderId") != null) v.addProperty("orderId", i(b, "orderId", 0));
        if (card != null) {
            v.add("card", cardView(card));
            v.addProperty("crName", s(card, "caTypeName"));
        }
        if (info != null) {
            v.add("cardInfo", infoView(info));
            v.addProperty("infoCode", s(info, "infoCode"));
            v.addProperty("infoPwd", s(info, "infoPwd"));
        }
        return v;
    }

    JsonObject orderView(JsonObject o) {
        JsonObject v = new JsonObject();
        copy(o, v, "orId", "usersId", "orType", "orPayType", "orStatus", "orOutTradeNo", "orOtherPrepayId", "courseId");
        v.add("orAmount", new JsonPrimitive(dec(o, "amount")));
        v.addProperty("orCreatetime", s(o, "createTime"));
        JsonObject pay = new JsonObject();
        pay.addProperty("gmt_create", s(o, "createTime"));
        pay.addProperty("gmt_payment", nz(s(o, "payTime")));
        pay.addProperty("charset", "utf-8");
        pay.addProperty("seller_email", "pay@learning-platform.example");
        if (o.has("refundTime")) pay.addProperty("gmt_refund", s(o, "refundTime"));
        v.addProperty("orPaymentInfo", GSON.toJson(pay));
        JsonObject c = courses.get(i(o, "courseId", -1));
        if (c != null) v.add("course", courseView(c, i(o, "usersId", -1)));
        JsonObject card = cards.get(i(o, "cardId", -1));
        if (card != null) v.add("card", cardView(card));
        JsonObject info = cardInfos.get(i(o, "infoId", -1));
        if (info != null) {
            v.addProperty("cardInfoId", i(info, "infoId", 0));
            v.add("cardInfo", infoView(info));
        }
        JsonObject b = binds.get(i(o, "bindId", -1));
        if (b != null) v.add("bind", bindView(b));
        return v;
    }

    JsonObject commentView(JsonObject c, Integer viewer) {
        JsonObject v = new JsonObject();
        int id = i(c, "comId", 0);
        v.addProperty("comId", id);
        v.addProperty("coId", i(c, "courseId", 0));
        v.addProperty("usersId", i(c, "usersId", 0));
        v.addProperty("comCreatetime", s(c, "createTime"));
        v.addProperty("comContent", s(c, "comContent"));
        if (in(c, "comParantId") != null) v.addProperty("comParantId", i(c, "comParantId", 0));
        JsonObject u = users.get(i(c, "usersId", -1));
        JsonObject st = studentOf(i(c, "usersId", -1));
        String nick = st == null ? null : s(st, "usNikeName");
        String real = st == null ? null : s(st, "stName");
        v.addProperty("username", nick != null ? nick : real != null ? real : maskPhone(s(u, "usUsername")));
        if (nick != null) v.addProperty("usNikeName", nick);
        v.addProperty("usPic", u == null ? "" : nz(s(u, "usPic")));
        JsonArray fab = new JsonArray();
        boolean liked = false;
        for (JsonObject l : likes.values()) {
            if (i(l, "commentId", -1) != id) continue;
            JsonObject f = new JsonObject();
            copy(l, f, "faId", "commentId", "usersId");
            fab.add(f);
            if (viewer != null && i(l, "usersId", -1) == viewer) liked = true;
        }
        v.addProperty("fabulous", liked ? 1 : 0);
        v.addProperty("fabulousCount", fab.size());
        v.add("fabulousObj", fab);
        return v;
    }

    private static String maskPhone(String p) {
        if (p == null) return "学员";
        return p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : p;
    }

    JsonObject newsView(JsonObject n) {
        return n.deepCopy();
    }

    JsonObject noticeUserView(JsonObject nu) {
        JsonObject v = new JsonObject();
        copy(nu, v, "noUId", "usersId", "noticeId", "noUStatus", "noUCreatetime", "noUUpdatetime");
        JsonObject n = notices.get(i(nu, "noticeId", -1));
        if (n != null) {
            JsonObject nv = n.deepCopy();
            // The app opens noUrl as is, so a page of this server gets its full address.
            String url = s(n, "noUrl");
            if (url != null && !url.startsWith("http")) nv.addProperty("noUrl", baseUrl() + url);
            v.add("notice", nv);
        }
        return v;
    }

    JsonObject scoreView(JsonObject sc) {
        JsonObject v = new JsonObject();
        copy(sc, v, "usScId", "courseId", "usScScore", "usScTime", "usersId");
        v.addProperty("usScCreatetime", s(sc, "createTime"));
        JsonObject c = courses.get(i(sc, "courseId", -1));
        if (c != null) {
            JsonObject m = modules.get(i(c, "modularId", -99));
            if (m != null) v.addProperty("modularName", s(m, "moName"));
            v.add("course", courseView(c, i(sc, "usersId", -1)));
        }
        return v;
    }

    // ---- regions --------------------------------------------------------------------------------

    /** The code and its ancestors, most specific first. */
    List<String> chain(String code) {
        List<String> out = new ArrayList<>();
        String c = code;
        while (c != null && regions.containsKey(c) && !out.contains(c)) {
            out.add(c);
            c = s(regions.get(c), "hoPid");
        }
        return out;
    }

    /** The most specific of the given region codes (the app sends city and district under either name). */
    String deepest(String... codes) {
        String best = null;
        for (String c : codes) {
            if (c == null || !regions.containsKey(c)) continue;
            if (best == null || chain(c).size() > chain(best).size()) best = c;
        }
        return best;
    }

    /** A course bound to a region matches a filter region on the same branch (ancestor or descendant). */
    boolean regionMatches(JsonObject c, String filter) {
        if (filter == null) return true;
        String own = deepest(s(c, "provinceCode"), s(c, "cityCode"), s(c, "countyCode"));
        if (own == null) return true;
        return chain(own).contains(filter) || chain(filter).contains(own);
    }

    boolean departmentMatches(JsonObject c, String deptId) {
        String own = s(c, "departmentId");
        if (deptId == null || own == null || own.equals(deptId)) return true;
        JsonObject a = departments.get(own), b = departments.get(deptId);
        if (a == null || b == null) return false;
        return nz(s(a, "deParentCode")).equals(s(b, "deCode")) || nz(s(b, "deParentCode")).equals(s(a, "deCode"));
    }

    // ---- learning state -------------------------------------------------------------------------

    JsonObject rowOf(JsonObject e, int cataId) {
        for (JsonObject p : progress.values()) {
            if (i(p, "usCoId", -1) == i(e, "usCoId", -2) && i(p, "catalogId", -1) == cataId) return p;
        }
        return null;
    }

    /** Makes sure the enrolment has a progress row for every catalogue item; returns them in order. */
    List<JsonObject> ensureRows(JsonObject e) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject c = courses.get(i(e, "courseId", -1));
        for (JsonObject item : itemsOf(c)) {
            int cataId = i(item, "cataId", 0);
            JsonObject row = rowOf(e, cataId);
            if (row == null) {
                row = new JsonObject();
                int id = nextId(progress);
                row.addProperty("usCoInfoId", id);
                row.addProperty("usCoId", i(e, "usCoId", 0));
                row.addProperty("catalogId", cataId);
                row.addProperty("courseId", i(e, "courseId", 0));
                row.addProperty("cataType", i(item, "cataType", 1));
                row.addProperty("usersId", i(e, "usersId", 0));
                row.addProperty("usCoInfoStatus", 0);
                row.addProperty("usCoInfoVideoStatus", 0);
                row.addProperty("usCoInfoCreatetime", nz(s(e, "createTime")));
                row.addProperty("usCoInfoUpdatetime", nz(s(e, "createTime")));
                progress.put(id, row);
            }
            out.add(row);
        }
        return out;
    }

    JsonObject newEnrolment(int userId, int courseId, Integer bindId) {
        JsonObject e = new JsonObject();
        int id = nextId(enrolments);
        e.addProperty("usCoId", id);
        e.addProperty("usersId", userId);
        e.addProperty("courseId", courseId);
        e.addProperty("usCoStatus", 0);
        if (bindId != null) e.addProperty("bindId", bindId);
        e.addProperty("createTime", now());
        enrolments.put(id, e);
        ensureRows(e);
        return e;
    }

    JsonObject newBind(int userId, JsonObject info) {
        JsonObject b = new JsonObject();
        int id = nextId(binds);
        b.addProperty("biId", id);
        b.addProperty("usersId", userId);
        b.addProperty("infoId", i(info, "infoId", 0));
        b.addProperty("realScore", 0);
        b.addProperty("createTime", now());
        binds.put(id, b);
        return b;
    }

    /** Whether the course's end-of-course test counts (coTest 1 and 4 have none). */
    boolean hasEndTest(JsonObject c) {
        int t = i(c, "coTest", 0);
        if (t == 1 || t == 4) return false;
        for (JsonObject item : itemsOf(c)) if (i(item, "cataType", 1) == 0) return true;
        return false;
    }

    boolean allVideosDone(JsonObject e) {
        JsonObject c = courses.get(i(e, "courseId", -1));
        for (JsonObject item : itemsOf(c)) {
            if (i(item, "cataType", 1) != 1) continue;
            JsonObject row = rowOf(e, i(item, "cataId", -1));
            if (row == null || i(row, "usCoInfoStatus", 0) != 2) return false;
        }
        return true;
    }

    /** 1 when the end-of-course test is open: the course has one and every video item is finished. */
    int iszst(JsonObject e) {
        JsonObject c = courses.get(i(e, "courseId", -1));
        return hasEndTest(c) && allVideosDone(e) ? 1 : 0;
    }

    void recompute(JsonObject e) {
        int st = i(e, "usCoStatus", 0);
        if (st >= 2) return;
        JsonObject c = courses.get(i(e, "courseId", -1));
        boolean testOk = true;
        if (hasEndTest(c)) {
            testOk = false;
            for (JsonObject item : itemsOf(c)) {
                if (i(item, "cataType", 1) != 0) continue;
                JsonObject row = rowOf(e, i(item, "cataId", -1));
                if (row != null && i(row, "usCoInfoStatus", 0) == 2) testOk = true;
            }
        }
        if (allVideosDone(e) && testOk) {
            e.addProperty("usCoStatus", 2);
            e.addProperty("completeTime", now());
        } else {
            boolean any = false;
            for (JsonObject row : ensureRows(e)) any |= i(row, "usCoInfoStatus", 0) > 0;
            if (any) e.addProperty("usCoStatus", 1);
        }
    }

    /** Grades answers "A,B,..." against the item's questions: {correct, total, score, pass}. */
    static JsonObject grade(JsonObject cat, String answers) {
        JsonObject q = cat.getAsJsonObject("questions");
        JsonArray arr = q.getAsJsonArray("qArray");
        String[] given = answers == null ? new String[0] : answers.split(",", -1);
        int correct = 0;
        for (int k = 0; k < arr.size(); k++) {
            String right = s(arr.get(k).getAsJsonObject(), "answer");
            if (k < given.length && right != null && right.trim().equalsIgnoreCase(given[k].trim())) correct++;
        }
        int score = arr.size() == 0 ? 0 : Math.round(correct * 100f / arr.size());
        int passMark = 100;
        try {
            if (q.has("fs")) passMark = new BigDecimal(s(q, "fs")).intValue();
        } catch (RuntimeException ignored) {
            // keep 100
        }
        JsonObject g = new JsonObject();
        g.addProperty("correct", correct);
        g.addProperty("total", arr.size());
        g.addProperty("score", score);
        g.addProperty("pass", score >= passMark);
        return g;
    }

    boolean paidCourse(int userId, int courseId) {
        for (JsonObject o : orders.values()) {
            if (i(o, "usersId", -1) == userId && i(o, "courseId", -1) == courseId && i(o, "orType", 2) != 1
                    && i(o, "orStatus", 0) == 1) return true;
        }
        return false;
    }

    boolean cardFits(JsonObject card, JsonObject course) {
        if (card == null || course == null) return false;
        Integer type = in(course, "cardTypeId");
        if (type != null) return type == i(card, "cardTypeId", -1);
        return i(card, "modularId", -1) == i(course, "modularId", -2);
    }

    /** Checks a bind for a course and spends the credits; returns an error message or null. */
    String spend(int userId, Integer bindId, JsonObject course) {
        JsonObject b = bindId == null ? null : binds.get(bindId);
        if (b == null || i(b, "usersId", -1) != userId) return "学习卡不存在";
        if (bindStatus(b) != 3) return "该学习卡已不可用";
        JsonObject card = cardOfBind(b);
        if (!cardFits(card, course)) return "该学习卡不适用于此课程";
        int need = i(course, "coScore", 0);
        int left = i(card, "caTypeScore", 0) - i(b, "realScore", 0);
        if (left < need) return "学习卡学分不足（剩余" + left + "学分，需要" + need + "学分）";
        b.addProperty("realScore", i(b, "realScore", 0) + need);
        return null;
    }

    void addNoticeUser(int userId, JsonObject notice, int status) {
        JsonObject nu = new JsonObject();
        int id = nextId(noticeUsers);
        nu.addProperty("noUId", id);
        nu.addProperty("usersId", userId);
        nu.addProperty("noticeId", i(notice, "noId", 0));
        nu.addProperty("noUStatus", status);
        nu.addProperty("noUCreatetime", s(notice, "noCreatetime"));
        nu.addProperty("noUUpdatetime", s(notice, "noCreatetime"));
        noticeUsers.put(id, nu);
    }

    JsonObject userByAccount(String account) {
        for (JsonObject u : users.values()) {
            if (account.equals(s(u, "usUsername"))) return u;
        }
        for (JsonObject st : students.values()) {
            if (account.equals(s(st, "stMobile"))) return users.get(i(st, "usersId", -1));
        }
        return null;
    }

    // ---- routes ---------------------------------------------------------------------------------

    private void on(String path, boolean login, Handler h) {
        routes.put(path, new Route(login, h));
    }

    private void registerRoutes() {
        // accounts
        on("sendSms", false, this::sendSms);
        on("login", false, this::login);
        on("logout", true, r -> {
            tokens.remove(r.token);
            return ok(null, "退出成功");
        });
        on("appApi/users/updateByPrimaryKey", true, this::changePassword);
        on("appApi/student/getStudentList", true, r -> ok(studentView(studentOf(r.user))));
        on("appApi/student/updateByPrimaryKey", true, this::updateStudent);
        on("appApi/student/initSmartVerify", true, this::initSmartVerify);
        on("appApi/student/DescribeSmartVerify", true, this::describeSmartVerify);
        on("upload", true, this::upload);

        // catalogues of reference data
        on("appApi/modular/select", false, this::modules);
        on("appApi/coursetype/select", false, r -> {
            int mod = r.intNeed("modularId");
            return ok(array(map(courseTypes.values(), t -> i(t, "modularId", -1) == mod && i(t, "coTypeStatus", 1) == 1, t -> {
                JsonObject v = t.deepCopy();
                v.addProperty("moName", s(modules.get(mod), "moName"));
                return v;
            })));
        });
        on("appApi/subject/select", false, r -> {
            String parent = r.opt("subParentId");
            boolean all = parent == null || parent.equals("00");
            return ok(array(map(subjects.values(), sub -> all || parent.equals(s(sub, "subParentId")), sub -> {
                JsonObject v = sub.deepCopy();
                String pn = name(subjects, s(sub, "subParentId"), "subName");
                if (pn != null) v.addProperty("parentName", pn);
                return v;
            })));
        });
        on("appApi/hospital/selectRegionCondition", false, r -> {
            String pid = r.opt("hoPid") == null ? "ncme" : r.opt("hoPid");
            return ok(array(map(regions.values(), g -> pid.equals(s(g, "hoPid")), g -> {
                JsonObject v = g.deepCopy();
                String pn = name(regions, pid, "hoName");
                if (pn != null) v.addProperty("parentName", pn);
                return v;
            })));
        });
        on("appApi/hospital/selectHospitalCondition", false, r -> {
            String pid = r.code("hoPid");
            if (pid == null) throw new Req.Bad("请先选择地区");
            return ok(array(map(hospitals.values(), h -> chain(s(h, "hoPid")).contains(pid), h -> {
                JsonObject v = h.deepCopy();
                v.addProperty("parentName", name(regions, s(h, "hoPid"), "hoName"));
                return v;
            })));
        });
        on("appApi/department/select", false, r -> {
            String parent = r.opt("deParentCode") == null ? "" : r.opt("deParentCode");
            return ok(array(map(departments.values(), dep -> parent.equals(nz(s(dep, "deParentCode"))), dep -> {
                JsonObject v = dep.deepCopy();
                for (JsonObject p : departments.values()) {
                    if (parent.length() > 0 && parent.equals(s(p, "deCode"))) v.addProperty("parentName", s(p, "deName"));
                }
                return v;
            })));
        });
        on("appApi/position/select", false, r -> ok(array(map(positions.values(), p -> true, JsonObject::deepCopy))));
        on("appApi/version/selectByType", false, r -> ok(version.deepCopy()));
        on("appApi/rotation/select", false, r -> {
            int mod = r.intOr("modularId", 0);
            return ok(array(map(banners.values(), b -> i(b, "modularId", 0) == mod && i(b, "roStatus", 1) == 1, JsonObject::deepCopy)));
        });

        // news and notices
        on("appApi/news/selectCondition", false, r -> {
            List<JsonObject> all = map(news.values(), n -> i(n, "neStatus", 1) == 1, this::newsView);
            all.sort(Comparator.comparing((JsonObject n) -> nz(s(n, "neCreatetime"))).reversed());
            return ok(page(all, r));
        });
        on("appApi/news/selectByPrimaryKey", false, r -> {
            boolean inQuery = r.query.containsKey("key");
            JsonObject n = news.get(r.intNeed("key"));
            if (n == null) return fail(0, "资讯不存在");
            if (inQuery) return ok(newsView(n));
            return ok(page(List.of(newsView(n)), r));
        });
        on("appApi/noticeusers/getUserByNoticeUsersList", true, r -> {
            int st = r.intOr("noUStatus", -1);
            List<JsonObject> all = map(noticeUsers.values(),
                    nu -> i(nu, "usersId", -1) == r.user && (st == -1 || i(nu, "noUStatus", 0) == st), this::noticeUserView);
            all.sort(Comparator.comparing((JsonObject v) -> nz(s(v.getAsJsonObject("notice"), "noCreatetime"))).reversed());
            return ok(page(all, r));
        });
        on("appApi/noticeusers/updateByPrimaryKey", true, r -> {
            JsonObject nu = noticeUsers.get(r.intNeed("noUId"));
            if (nu == null || i(nu, "usersId", -1) != r.user || i(nu, "noticeId", -1) != r.intNeed("noticeId")) {
                return fail(0, "消息不存在");
            }
            nu.addProperty("noUStatus", r.intOr("noUStatus", 1));
            nu.addProperty("noUUpdatetime", now());
            return ok(null, "已读");
        });
        on("appApi/noticeusers/selectCount", true, r -> {
            int st = r.intOr("noUStatus", 0);
            int n = 0;
            for (JsonObject nu : noticeUsers.values()) {
                if (i(nu, "usersId", -1) == r.user && i(nu, "noUStatus", 0) == st) n++;
            }
            return ok(new JsonPrimitive(n));
        });

        // courses
        on("appApi/course/selectCondition", false, this::courseList);
        on("appApi/course/selectByPrimaryKey", false, r -> {
            JsonObject c = courses.get(r.intNeed("coId"));
            return c == null ? fail(0, "课程不存在") : ok(courseView(c, r.user));
        });
        on("appApi/course/coIdentityNot", false, r -> {
            JsonObject c = courses.get(r.intNeed("coId"));
            if (c == null) return fail(0, "课程不存在");
            String idNo = r.opt("coIdentityNot");
            if (idNo == null) return fail(0, "请先完成实名认证");
            if (c.has("blockedIdentities")) {
                for (JsonElement e : c.getAsJsonArray("blockedIdentities")) {
                    if (e.getAsString().equalsIgnoreCase(idNo)) return fail(0, "您不在该课程的学习范围内");
                }
            }
            return ok(new JsonPrimitive(1));
        });
        on("appApi/recommend/selectCondition", false, this::recommendList);
        on("appApi/catalog/select", false, r -> {
            JsonObject c = courses.get(r.intNeed("courseId"));
            if (c == null) return fail(0, "课程不存在");
            JsonObject info = new JsonObject();
            info.addProperty("coFaceTestMiddleCount", i(c, "coFaceTestMiddleCount", 0));
            info.addProperty("coFaceMiddleCount", i(c, "coFaceMiddleCount", 0));
            JsonObject e = r.user == null ? null : enrolmentOf(r.user, i(c, "coId", 0));
            info.addProperty("iszst", e == null ? 0 : iszst(e));
            info.add("list", array(map(itemsOf(c), x -> true, this::catalogView)));
            return ok(info);
        });
        on("appApi/catalog/selectByPrimaryKey", false, r -> {
            JsonObject cat = catalogs.get(r.intNeed("cataId"));
            return cat == null ? fail(0, "目录不存在") : ok(catalogView(cat));
        });
        on("appApi/catalog/selectVideoAddrss", false, r -> {
            String videoId = r.need("courseId");
            for (JsonObject cat : catalogs.values()) {
                if (videoId.equals(s(cat, "cataVideo"))) {
                    JsonObject v = new JsonObject();
                    v.addProperty("videoId", videoId);
                    v.addProperty("cataId", i(cat, "cataId", 0));
                    v.addProperty("cataTitle", s(cat, "cataTitle"));
                    v.addProperty("cataVideoTime", s(cat, "cataVideoTime"));
                    return ok(v);
                }
            }
            return fail(0, "视频不存在");
        });

        // enrolments and progress
        on("appApi/userscourse/selectByPrimaryKey", true, this::enrolmentDetail);
        on("appApi/userscourse/insert", true, this::enrol);
        on("appApi/userscourse/selectCondition", true, r -> {
            Integer bind = r.intOpt("binId"), course = r.intOpt("courseId"), year = r.intOpt("coYear"), st = r.intOpt("usCoStatus");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject e : enrolments.values()) {
                if (i(e, "usersId", -1) != r.user) continue;
                if (bind != null && i(e, "bindId", -1) != bind) continue;
                if (course != null && i(e, "courseId", -1) != course) continue;
                if (year != null && yearOf(s(e, "createTime")) != year) continue;
                // My courses asks 2 for its 学习中 tab: every course not yet credited (0 to 2)
                if (st != null && (st == 2 ? i(e, "usCoStatus", 0) > 2 : i(e, "usCoStatus", 0) != st)) continue;
                mine.add(e);
            }
            mine.sort(Comparator.comparing((JsonObject e) -> nz(s(e, "createTime"))).reversed());
            return ok(page(map(mine, e -> true, this::enrolView), r));
        });
        on("appApi/userscourse/updateByPrimaryKeyStatus", true, r -> {
            JsonObject e = enrolments.get(r.intNeed("usCoId"));
            if (e == null || i(e, "usersId", -1) != r.user) return fail(0, "学习记录不存在");
            int want = r.intNeed("usCoStatus");
            // The app sends 1 when an item starts; completion and credits are decided here.
            if (want == 1 && i(e, "usCoStatus", 0) == 0) e.addProperty("usCoStatus", 1);
            return ok(null, "更新成功");
        });
        on("appApi/userscourse/updateByPrimaryKey", true, r -> {
            JsonObject e = enrolments.get(r.intNeed("usCoId"));
            if (e == null || i(e, "usersId", -1) != r.user) return fail(0, "学习记录不存在");
            BigDecimal score = r.decOpt("usCoScore");
            if (score == null) return fail(0, "请选择评分");
            if (score.signum() < 0 || score.compareTo(BigDecimal.valueOf(5)) > 0) return fail(0, "评分需在0到5之间");
            e.addProperty("usCoScore", score.doubleValue());
            return ok(null, "评分成功");
        });
        on("appApi/userscourseinfo/select", true, r -> {
            int id = r.intNeed("usCoId");
            JsonObject info = new JsonObject();
            JsonObject e = enrolments.get(id);
            if (id == -1 || e == null) {
                if (id != -1) return fail(0, "学习记录不存在");
                info.addProperty("iszst", 0);
                info.add("list", new JsonArray());
                return ok(info);
            }
            if (i(e, "usersId", -1) != r.user) return fail(0, "学习记录不存在");
            info.add("list", array(map(ensureRows(e), x -> true, this::rowView)));
            info.addProperty("iszst", iszst(e));
            return ok(info);
        });
        on("appApi/userscourseinfo/updateByPrimaryKey", true, this::updateProgress);
        on("appApi/usersscore/insert", true, this::obtainCredits);
        on("appApi/usersscore/selectCondition", true, r -> {
            int year = r.intNeed("coYear");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject sc : scores.values()) {
                if (i(sc, "usersId", -1) == r.user && yearOf(s(sc, "createTime")) == year) mine.add(sc);
            }
            mine.sort(Comparator.comparing((JsonObject sc) -> nz(s(sc, "createTime"))).reversed());
            return ok(page(map(mine, x -> true, this::scoreView), r));
        });

        // comments and likes
        on("appApi/comment/selectCondition", false, r -> {
            int course = r.intNeed("courseId");
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject c : comments.values()) {
                if (i(c, "courseId", -1) == course && in(c, "comParantId") == null) top.add(c);
            }
            top.sort(Comparator.comparing((JsonObject c) -> nz(s(c, "createTime"))).reversed());
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : top) {
                JsonObject v = commentView(c, r.user);
                List<JsonObject> replies = new ArrayList<>();
                for (JsonObject x : comments.values()) if (rootOf(x) == i(c, "comId", 0) && x != c) replies.add(x);
                replies.sort(Comparator.comparing((JsonObject x) -> nz(s(x, "createTime"))));
                v.add("list", array(map(replies, x -> true, x -> commentView(x, r.user))));
                views.add(v);
            }
            return ok(page(views, r));
        });
        on("appApi/comment/insert", true, r -> {
            JsonObject course = courses.get(r.intNeed("courseId"));
            if (course == null) return fail(0, "课程不存在");
            String text = r.opt("comContent");
            if (text == null) return fail(0, "评论内容不能为空");
            if (text.length() > 500) return fail(0, "评论内容不能超过500字");
            Integer parent = r.intOpt("comParantId");
            if (parent != null) {
                JsonObject p = comments.get(parent);
                if (p == null || i(p, "courseId", -1) != i(course, "coId", -2)) return fail(0, "回复的评论不存在");
            }
            JsonObject c = new JsonObject();
            int id = nextId(comments);
            c.addProperty("comId", id);
            c.addProperty("courseId", i(course, "coId", 0));
            c.addProperty("usersId", r.user);
            c.addProperty("comContent", text);
            if (parent != null) c.addProperty("comParantId", parent);
            c.addProperty("createTime", now());
            comments.put(id, c);
            return ok(commentView(c, r.user), parent == null ? "评论成功" : "回复成功");
        });
        on("appApi/fabulous/insert", true, r -> {
            int cid = r.intNeed("commentId");
            if (!comments.containsKey(cid)) return fail(0, "评论不存在");
            for (JsonObject l : likes.values()) {
                if (i(l, "commentId", -1) == cid && i(l, "usersId", -1) == r.user) return fail(0, "已经点过赞了");
            }
            JsonObject l = new JsonObject();
            int id = nextId(likes);
            l.addProperty("faId", id);
            l.addProperty("commentId", cid);
            l.addProperty("usersId", r.user);
            likes.put(id, l);
            return ok(null, "点赞成功");
        });
        on("appApi/fabulous/delete", true, r -> {
            int cid = r.intNeed("commentId");
            boolean removed = likes.values().removeIf(l -> i(l, "commentId", -1) == cid && i(l, "usersId", -1) == r.user);
            return removed ? ok(null, "已取消点赞") : fail(0, "尚未点赞");
        });

        // cards
        on("appApi/card/getModularIdrByCardList", false, r -> {
            Integer mod = r.intOpt("modularId");
            JsonObject course = r.intOpt("courseId") == null ? null : courses.get(r.intOpt("courseId"));
            List<JsonObject> all = map(cards.values(), ca -> i(ca, "caStatus", 1) == 1
                    && (mod == null || mod == -1 || i(ca, "modularId", -99) == mod)
                    && (course == null || cardFits(ca, course)), this::cardView);
            return ok(page(all, r));
        });
        on("appApi/cardinfo/select", false, r -> {
            String code = r.opt("infoCode"), pwd = r.opt("infoPwd");
            List<JsonObject> found = map(cardInfos.values(),
                    ci -> code != null && code.equalsIgnoreCase(s(ci, "infoCode")) && pwd != null && pwd.equals(s(ci, "infoPwd")),
                    this::infoView);
            // An empty list (code 1) is the app's "invalid card"; the msg says why.
            return ok(array(found), found.isEmpty() ? "卡号或密码错误" : "请求成功");
        });
        on("appApi/bind/insert", true, this::bindCard);
        on("appApi/bind/selectCondition", true, r -> {
            int st = r.intOr("biStatus", 3);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject b : binds.values()) if (i(b, "usersId", -1) == r.user && bindStatus(b) == st) mine.add(b);
            mine.sort(Comparator.comparingInt((JsonObject b) -> i(b, "biId", 0)).reversed());
            return ok(page(map(mine, x -> true, this::bindView), r));
        });
        on("appApi/bind/selectCourseCardList", true, r -> {
            JsonObject course = courses.get(r.intNeed("coId"));
            if (course == null) return fail(0, "课程不存在");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject b : binds.values()) {
                if (i(b, "usersId", -1) == r.user && bindStatus(b) == 3 && cardFits(cardOfBind(b), course)) mine.add(b);
            }
            JsonObject p = page(map(mine, x -> true, this::bindView), r);
            return ok(p.getAsJsonArray("list"));
        });

        // orders
        on("appApi/order/pay", true, this::pay);
        on("appApi/order/findOrderStatus", true, r -> {
            JsonObject o = findOrder(r.need("orOtherPrepayId"));
            if (o == null || i(o, "usersId", -1) != r.user) return fail(0, "订单不存在");
            int st = i(o, "orStatus", 0);
            if (st == 1) return ok(orderView(o), "支付成功");
            return fail(0, st == 3 ? "订单已退款" : "订单未支付");
        });
        on("appApi/order/selectByPrimaryKey", true, r -> {
            JsonObject o = orders.get(r.intNeed("orId"));
            if (o == null || i(o, "usersId", -1) != r.user) return fail(0, "订单不存在");
            return ok(orderView(o));
        });
        on("appApi/order/selectCondition", true, r -> {
            int st = r.intOr("orStatus", 0);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : orders.values()) {
                int os = i(o, "orStatus", 0);
                if (i(o, "usersId", -1) != r.user || os == 0) continue; // unpaid orders are not listed
                if (st != 0 && os != st) continue;
                mine.add(o);
            }
            mine.sort(Comparator.comparing((JsonObject o) -> nz(s(o, "createTime"))).reversed());
            return ok(page(map(mine, x -> true, this::orderView), r));
        });
        on("appApi/order/refundsOrder", true, this::refund);
    }

    private int rootOf(JsonObject c) {
        JsonObject cur = c;
        for (int guard = 0; guard < 50 && in(cur, "comParantId") != null; guard++) {
            JsonObject p = comments.get(i(cur, "comParantId", -1));
            if (p == null) break;
            cur = p;
        }
        return i(cur, "comId", 0);
    }

    // ---- handlers -------------------------------------------------------------------------------

    private JsonObject sendSms(Req r) {
        String tel = r.opt("tel");
        if (tel == null || !tel.matches("1\\d{10}")) return fail(0, "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(tel, code);
        smsTimes.put(tel, LocalDateTime.now());
        return ok(null, "验证码已发送");
    }

    private JsonObject login(Req r) {
        String account = r.opt("userName");
        String code = r.opt("code");
        String pwd = r.raw("passWord");
        if (account == null) return fail(0, "请输入账号");
        JsonObject u;
        if (code != null) {
            String sent = smsCodes.get(account);
            LocalDateTime at = smsTimes.get(account);
            if (sent == null || at == null || at.plusMinutes(10).isBefore(LocalDateTime.now())) {
                return fail(0, "验证码已失效，请重新获取");
            }
            if (!sent.equals(code)) return fail(0, "验证码错误");
            u = userByAccount(account);
            if (u == null) return fail(0, "该手机号未注册");
            smsCodes.remove(account);
            smsTimes.remove(account);
        } else {
            if (pwd == null || pwd.isEmpty()) return fail(0, "请输入密码");
            u = userByAccount(account);
            if (u == null || !pwd.equals(s(u, "password"))) return fail(0, "账号或密码错误");
        }
        String token = newToken();
        tokens.put(token, i(u, "usId", 0));
        JsonObject result = new JsonObject();
        result.add("user", userView(u));
        result.addProperty("token", token);
        JsonObject body = ok(result, "登录成功");
        body.addProperty("token", token); // taken off again and sent as the Authorization header
        return body;
    }

    private JsonObject changePassword(Req r) {
        String old = r.raw("oldPassword"), fresh = r.raw("newPassword");
        JsonObject u = users.get(r.user);
        if (old == null || !old.equals(s(u, "password"))) return fail(0, "原密码错误");
        if (fresh == null || fresh.trim().length() < 6) return fail(0, "新密码不能少于6位");
        if (fresh.equals(old)) return fail(0, "新密码不能与原密码相同");
        u.addProperty("password", fresh);
        return ok(null, "密码修改成功");
    }

    private JsonObject updateStudent(Req r) {
        JsonObject st = studentOf(r.user);
        Integer stId = r.intOpt("stId");
        if (stId != null && stId != i(st, "stId", -1)) return fail(0, "学员信息不匹配");
        String prov = r.code("provinceCode"), city = r.code("cityCode"), county = r.code("countyCode");
        String hosp = r.code("hospitalId"), dept = r.code("departmentId");
        Integer pos = r.code("positionId") == null ? null : r.intOpt("positionId");
        for (String c : new String[]{prov, city, county}) {
            if (c != null && !regions.containsKey(c)) return fail(0, "地区不存在");
        }
        if (hosp != null && !hospitals.containsKey(hosp)) return fail(0, "医院不存在");
        if (dept != null && !departments.containsKey(dept)) return fail(0, "科室不存在");
        if (pos != null && !positions.containsKey(pos)) return fail(0, "职称不存在");
        String mobile = r.opt("stMobile");
        if (mobile != null && !mobile.matches("1\\d{10}")) return fail(0, "手机号格式不正确");
        String identity = r.opt("stIdentity");
        if (identity != null && !identity.matches("\\d{17}[\\dXx]")) return fail(0, "身份证号码格式不正确");
        Integer sex = r.intOpt("stSex");
        if (sex != null && sex != 0 && sex != 1) return fail(0, "性别不正确");
        if (prov != null) st.addProperty("provinceCode", prov);
        if (city != null) st.addProperty("cityCode", city);
        if (county != null) st.addProperty("countyCode", county);
        if (hosp != null) st.addProperty("hospitalId", hosp);
        if (dept != null) st.addProperty("departmentId", dept);
        if (pos != null) st.addProperty("positionId", pos);
        if (mobile != null) st.addProperty("stMobile", mobile);
        if (identity != null) st.addProperty("stIdentity", identity.toUpperCase());
        if (sex != null) st.addProperty("stSex", sex);
        String name = r.opt("stName");
        if (name != null) st.addProperty("stName", name);
        String idPic = r.opt("stIdentityPic");
        if (idPic != null) st.addProperty("stIdentityPic", idPic);
        String pic = r.opt("usPic");
        if (pic != null) users.get(r.user).addProperty("usPic", pic);
        // stStatus is not taken from the app (it always sends 0): it is 1 while the stored ID number is
        // the one a face verification passed for.
        return ok(studentView(st), "保存成功");
    }

    private JsonObject initSmartVerify(Req r) {
        JsonObject st = studentOf(r.user);
        String ocr = r.opt("ocr") == null ? "F" : r.opt("ocr").toUpperCase();
        String certNo = r.opt("certNo"), certName = r.opt("certName");
        if (r.opt("metaInfo") == null) return fail(0, "缺少设备信息");
        if (ocr.equals("T")) {
            if (certName == null) return fail(0, "请输入姓名");
            if (certNo == null || !certNo.matches("\\d{17}[\\dXx]")) return fail(0, "身份证号码格式不正确");
        } else {
            if (certNo == null) certNo = s(st, "stIdentity");
            if (certName == null) certName = s(st, "stName");
            if (certNo == null) return fail(0, "请先完成实名认证");
        }
        String id = "sha" + hex(14);
        JsonObject session = new JsonObject();
        session.addProperty("certifyId", id);
        session.addProperty("userId", r.user);
        session.addProperty("ocr", ocr);
        session.addProperty("certNo", certNo.toUpperCase());
        session.addProperty("certName", certName);
        session.addProperty("mobile", r.opt("mobile"));
        session.addProperty("createTime", now());
        certifies.put(id, session);
        JsonObject result = new JsonObject();
        result.addProperty("certifyId", id);
        return ok(new JsonPrimitive(GSON.toJson(result)));
    }

    private JsonObject describeSmartVerify(Req r) {
        String id = r.need("certifyId");
        JsonObject session = certifies.get(id);
        if (session == null || i(session, "userId", -1) != r.user) return fail(0, "认证记录不存在");
        JsonObject st = studentOf(r.user);
        Integer stId = r.code("stId") == null ? null : r.intOpt("stId");
        if (stId != null && stId != i(st, "stId", -1)) return fail(0, "学员信息不匹配");
        boolean pass = !faceFailUsers.contains(r.user);
        session.addProperty("passed", pass);
        JsonObject result = new JsonObject();
        result.addProperty("certifyId", id);
        result.addProperty("passed", pass ? "T" : "F");
        result.addProperty("subCode", pass ? "200" : "205");
        if (!pass) return fail(0, "人脸核验未通过");
        if ("T".equals(s(session, "ocr"))) st.addProperty("verifiedIdentity", s(session, "certNo"));
        return ok(new JsonPrimitive(GSON.toJson(result)), "认证通过");
    }

    private JsonObject upload(Req r) {
        Req.Part file = r.files.get("file");
        if (file == null || file.bytes.length == 0) return fail(0, "上传文件为空");
        String folder = r.opt("must") == null ? "" : r.opt("must").replaceAll("[^A-Za-z0-9_/-]", "");
        while (folder.startsWith("/")) folder = folder.substring(1);
        if (!folder.isEmpty() && !folder.endsWith("/")) folder += "/";
        String ext = "";
        String fn = file.fileName == null ? "" : file.fileName;
        int dot = fn.lastIndexOf('.');
        if (dot >= 0 && fn.length() - dot <= 6) ext = fn.substring(dot).toLowerCase().replaceAll("[^a-z0-9.]", "");
        String path = "upload/" + folder + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + hex(8) + ext;
        uploads.put(path, file.bytes);
        JsonObject v = new JsonObject();
        v.addProperty("fileName", path);
        return ok(v, "上传成功");
    }

    private JsonObject modules(Req r) {
        Integer status = r.intOpt("moStatus");
        Integer id = r.intOpt("moId");
        return ok(array(map(modules.values(), m -> (status == null || i(m, "moStatus", 1) == status)
                && (id == null || i(m, "moId", -99) == id), JsonObject::deepCopy)));
    }

    private JsonObject courseList(Req r) {
        String kw = r.opt("coTitle");
        String type = r.code("courseTypeId");
        String subParent = r.code("subjectParentId");
        String sub = r.code("subjectId");
        String credit = r.code("creditTypeName");
        Integer mod = r.intOpt("modularId");
        String hosp = r.code("hospitalId");
        String dept = r.code("departmentId");
        String region = deepest(r.code("provinceCode"), r.code("cityCode"), r.code("countyCode"));
        if ("00".equals(subParent)) subParent = null;
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject c : courses.values()) {
            if (kw != null && !nz(s(c, "coTitle")).contains(kw) && !nz(s(c, "coTeacher")).contains(kw)) continue;
            if (type != null && !type.equals(s(c, "courseTypeId"))) continue;
            if (mod != null && mod > 0 && i(c, "modularId", -99) != mod) continue;
            if (sub != null && !sub.equals(s(c, "subjectId"))) continue;
            if (subParent != null) {
                String own = s(c, "subjectId");
                if (own == null || !(subParent.equals(own) || subParent.equals(s(subjects.get(own), "subParentId")))) continue;
            }
            if (credit != null && !credit.equals(s(c, "creditTypeName"))) continue;
            if (hosp != null && !hosp.equals(s(c, "hospitalId"))) continue;
            if (!departmentMatches(c, dept) || !regionMatches(c, region)) continue;
            hit.add(c);
        }
        int order = r.intOr("order", 0);
        if (order == 1) {
            hit.sort(Comparator.comparing((JsonObject c) -> nz(s(c, "coCreatetime"))).reversed());
        } else if (order == 2) {
            hit.sort(Comparator.comparingInt((JsonObject c) -> i(c, "coScore", 0)).reversed()
                    .thenComparingInt(c -> i(c, "coId", 0)));
        }
        return ok(page(map(hit, x -> true, c -> courseView(c, r.user)), r));
    }

    private JsonObject recommendList(Req r) {
        int mod = r.intOr("modularId", 0);
        String dept = r.code("departmentId");
        String region = deepest(r.code("provinceCode"), r.code("countyCode"), r.code("cityCode"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : recommends.values()) {
            if (mod != 0 && i(rec, "modularId", -99) != mod) continue;
            JsonObject c = courses.get(i(rec, "courseId", -1));
            if (c != null && (!regionMatches(c, region) || !departmentMatches(c, dept))) continue;
            JsonObject v = new JsonObject();
            copy(rec, v, "reId", "courseId", "crName", "modularId");
            if (c != null) {
                v.add("course", courseView(c, r.user));
                v.addProperty("subName", name(subjects, s(c, "subjectId"), "subName"));
            }
            out.add(v);
        }
        return ok(page(out, r));
    }

    private JsonObject enrolmentDetail(Req r) {
        JsonObject e = null;
        Integer usCoId = r.intOpt("usCoId");
        if (usCoId != null && usCoId > 0) {
            e = enrolments.get(usCoId);
            if (e == null || i(e, "usersId", -1) != r.user) return fail(0, "学习记录不存在");
        }
        Integer courseId = r.intOpt("courseId");
        if (e == null && courseId != null) e = enrolmentOf(r.user, courseId);
        if (e != null) {
            ensureRows(e);
            return ok(enrolView(e));
        }
        JsonObject c = courseId == null ? null : courses.get(courseId);
        if (c == null) return fail(0, "课程不存在");
        // Not enrolled yet: a free or paid-for course counts as bought (code 1, no usCoId yet).
        if (i(c, "coChargeType", 0) == 0 || paidCourse(r.user, courseId)) {
            JsonObject v = new JsonObject();
            v.addProperty("usersId", r.user);
            v.addProperty("courseId", courseId);
            v.addProperty("usCoStatus", 0);
            v.add("course", courseView(c, r.user));
            return ok(v, "尚未加入学习");
        }
        return fail(0, i(c, "coChargeType", 0) == 2 ? "请先使用学习卡开通该课程" : "尚未购买该课程");
    }

    private JsonObject enrol(Req r) {
        int courseId = r.intNeed("courseId");
        Integer bindId = r.intOpt("bindId");
        JsonObject c = courses.get(courseId);
        if (c == null) return fail(0, "课程不存在");
        JsonObject e = enrolmentOf(r.user, courseId);
        if (e != null) {
            ensureRows(e);
            return ok(enrolView(e), "已加入学习");
        }
        int charge = i(c, "coChargeType", 0);
        if (charge == 0) {
            bindId = null; // free: no card is used
        } else if (charge == 1 && paidCourse(r.user, courseId)) {
            bindId = null; // paid for by an order
        } else if (bindId != null) {
            String err = spend(r.user, bindId, c);
            if (err != null) return fail(0, err);
        } else if (charge == 1) {
            return fail(0, "请先购买该课程");
        } else if (i(c, "coUse", 1) == 1) {
            return fail(0, "请先选择学习卡");
        }
        e = newEnrolment(r.user, courseId, bindId);
        return ok(enrolView(e), "加入学习成功");
    }

    private JsonObject updateProgress(Req r) {
        JsonObject row = progress.get(r.intNeed("usCoInfoId"));
        int usCoId = r.intNeed("usCoId");
        if (row == null || i(row, "usCoId", -1) != usCoId) return fail(0, "学习记录不存在");
        JsonObject e = enrolments.get(usCoId);
        if (e == null || i(e, "usersId", -1) != r.user) return fail(0, "学习记录不存在");
        JsonObject cat = catalogs.get(i(row, "catalogId", -1));
        boolean video = i(cat, "cataType", 1) == 1;
        String time = r.opt("usCoInfoVideoTime");
        if (time != null) {
            try {
                BigDecimal t = new BigDecimal(time);
                if (t.signum() >= 0) row.addProperty("usCoInfoVideoTime", t.stripTrailingZeros().toPlainString());
            } catch (NumberFormatException ignored) {
                // not a number: the stored position stays
            }
        }
        Integer vs = r.intOpt("usCoInfoVideoStatus"), over = r.intOpt("overVideoSubmit"), st = r.intOpt("usCoInfoStatus");
        if (video && ((vs != null && vs == 1) || (over != null && over == 1))) {
            row.addProperty("usCoInfoVideoStatus", 1);
            if (cat.has("cataVideoTime") && time == null) row.addProperty("usCoInfoVideoTime", s(cat, "cataVideoTime"));
        }
        int cur = i(row, "usCoInfoStatus", 0);
        if (st != null && st > cur && st <= 2 && (st < 2 || video)) cur = st;
        if (video && i(row, "usCoInfoVideoStatus", 0) == 1) cur = 2;
        String answers = r.opt("usCoInfoTestAnswer");
        JsonObject g = null;
        if (answers != null) {
            if (!cat.has("questions")) return fail(0, "该小节没有测试题");
            g = grade(cat, answers);
            row.addProperty("usCoInfoTestAnswer", answers);
            row.addProperty("usCoInfoTestScore", g.get("score").getAsInt());
            row.addProperty("passed", g.get("pass").getAsBoolean());
            if (!video) cur = g.get("pass").getAsBoolean() ? 2 : Math.max(cur, 1);
        }
        // a watched section with a quiz stays "learning" (1) until its quiz is passed
        if (video && cur == 2 && cat.has("questions") && !(row.has("passed") && row.get("passed").getAsBoolean())) cur = 1;
        row.addProperty("usCoInfoStatus", cur);
        row.addProperty("usCoInfoUpdatetime", now());
        if (cur > 0 && i(e, "usCoStatus", 0) == 0) e.addProperty("usCoStatus", 1);
        recompute(e);
        JsonObject v = enrolView(e);
        v.addProperty("usCoInfoId", i(row, "usCoInfoId", 0));
        if (g != null) {
            v.addProperty("isAnswerResult", g.get("pass").getAsBoolean() ? 1 : 0);
            v.addProperty("usCoInfoTestScore", g.get("score").getAsInt());
            v.addProperty("correctCount", g.get("correct").getAsInt());
            v.addProperty("questionCount", g.get("total").getAsInt());
            return ok(v, g.get("pass").getAsBoolean() ? "测试通过" : "测试未通过，得分" + g.get("score").getAsInt());
        }
        return ok(v, "保存成功");
    }

    private JsonObject obtainCredits(Req r) {
        JsonObject c = courses.get(r.intNeed("courseId"));
        if (c == null) return fail(0, "课程不存在");
        int courseId = i(c, "coId", 0);
        for (JsonObject sc : scores.values()) {
            if (i(sc, "usersId", -1) == r.user && i(sc, "courseId", -1) == courseId) return fail(0, "已获取过该课程学分");
        }
        String info = r.opt("usScInfo");
        Integer bindId = null;
        if (info != null) {
            try {
                JsonObject o = JsonParser.parseString(info).getAsJsonObject();
                bindId = in(o, "biId");
            } catch (RuntimeException ex) {
                return fail(0, "学习卡信息格式不正确");
            }
        }
        if (bindId == null) return fail(0, "请选择学习卡");
        String err = spend(r.user, bindId, c);
        if (err != null) return fail(0, err);
        JsonObject sc = new JsonObject();
        int id = nextId(scores);
        sc.addProperty("usScId", id);
        sc.addProperty("usersId", r.user);
        sc.addProperty("courseId", courseId);
        sc.addProperty("usScScore", i(c, "coScore", 0));
        sc.addProperty("usScTime", i(c, "coHours", 0));
        sc.addProperty("bindId", bindId);
        sc.addProperty("createTime", now());
        scores.put(id, sc);
        JsonObject e = enrolmentOf(r.user, courseId);
        if (e == null) e = newEnrolment(r.user, courseId, bindId);
        if (!e.has("bindId")) e.addProperty("bindId", bindId);
        recompute(e);
        if (i(e, "usCoStatus", 0) == 2) e.addProperty("usCoStatus", 3);
        return ok(scoreView(sc), "获取学分成功");
    }

    private JsonObject bindCard(Req r) {
        String code = r.opt("infoCode"), pwd = r.opt("infoPwd");
        if (code == null || pwd == null) return fail(0, "请输入卡号和密码");
        JsonObject info = null;
        for (JsonObject ci : cardInfos.values()) if (code.equalsIgnoreCase(s(ci, "infoCode"))) info = ci;
        if (info == null || !pwd.equals(s(info, "infoPwd"))) return fail(0, "卡号或密码错误");
        if (i(info, "infoStatus", 0) == 1) return fail(0, "该卡已被绑定");
        JsonObject card = cards.get(i(info, "cardId", -1));
        if (card == null || i(card, "caStatus", 1) != 1 || i(info, "infoIsactive", 1) != 1) return fail(0, "该卡未激活或已停用");
        info.addProperty("infoStatus", 1);
        JsonObject b = newBind(r.user, info);
        return ok(bindView(b), "绑定成功");
    }

    private JsonObject pay(Req r) {
        int type = r.intNeed("orType");
        int payType = r.intNeed("orPayType");
        BigDecimal amount = r.decOpt("amount");
        if (payType != 0 && payType != 1) return fail(0, "不支持的支付方式");
        if (amount == null) return fail(0, "缺少参数 amount");
        JsonObject o = new JsonObject();
        if (type == 1) {
            Integer caId = r.intOpt("caId");
            JsonObject card = caId == null ? null : cards.get(caId);
            if (card == null || i(card, "caStatus", 1) != 1) return fail(0, "学习卡不存在或已下架");
            if (amount.compareTo(dec(card, "caPriceSale")) != 0) return fail(0, "订单金额不正确");
            o.addProperty("cardId", caId);
        } else {
            Integer courseId = r.intOpt("courseId");
            JsonObject c = courseId == null ? null : courses.get(courseId);
            if (c == null) return fail(0, "课程不存在");
            if (i(c, "coChargeType", 0) != 1) return fail(0, "该课程无需购买");
            if (paidCourse(r.user, courseId)) return fail(0, "已购买该课程");
            if (amount.compareTo(dec(c, "coAmount")) != 0) return fail(0, "订单金额不正确");
            o.addProperty("courseId", courseId);
        }
        int id = nextId(orders);
        String stamp = LocalDateTime.now().format(STAMP);
        o.addProperty("orId", id);
        o.addProperty("usersId", r.user);
        o.addProperty("orType", type);
        o.addProperty("orPayType", payType);
        o.addProperty("amount", amount.toPlainString());
        o.addProperty("orStatus", 0);
        o.addProperty("createTime", now());
        o.addProperty("orOutTradeNo", "LA" + stamp + String.format("%04d", id));
        String prepay = (payType == 1 ? "wx" : "ali") + stamp + hex(6);
        o.addProperty("orOtherPrepayId", prepay);
        orders.put(id, o);
        JsonObject pre = new JsonObject();
        pre.addProperty("prepayid", prepay);
        pre.addProperty("appid", "wx0000000000000000");
        pre.addProperty("partnerid", "1900000000");
        pre.addProperty("nonceStr", hex(16));
        pre.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        pre.addProperty("packages", "Sign=WXPay");
        pre.addProperty("signType", "RSA");
        pre.addProperty("paySign", hex(32));
        pre.addProperty("str", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                + s(o, "orOutTradeNo") + "&total_amount=" + amount.toPlainString() + "&sign=" + hex(32));
        return ok(pre, "下单成功");
    }

    private JsonObject refund(Req r) {
        String no = r.opt("orOutTradeNo");
        if (no == null) return fail(0, "缺少订单号");
        JsonObject o = null;
        for (JsonObject x : orders.values()) if (no.equals(s(x, "orOutTradeNo"))) o = x;
        if (o == null || i(o, "usersId", -1) != r.user) return fail(0, "订单不存在");
        if (i(o, "orStatus", 0) == 3) return fail(0, "该订单已退款");
        if (i(o, "orStatus", 0) != 1) return fail(0, "订单未支付，无法退款");
        if (i(o, "orType", 2) == 1) {
            JsonObject b = binds.get(i(o, "bindId", -1));
            if (b != null && i(b, "realScore", 0) > 0) return fail(0, "学习卡已使用，无法退款");
            if (b != null) b.addProperty("refunded", true);
        } else if (enrolmentOf(r.user, i(o, "courseId", -1)) != null) {
            return fail(0, "课程已开始学习，无法退款");
        }
        o.addProperty("orStatus", 3);
        o.addProperty("refundTime", now());
        return ok(orderView(o), "退款成功");
    }
}
