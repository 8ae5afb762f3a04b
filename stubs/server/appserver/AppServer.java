// Stand-in for the app's backend server (which can't be had), used by the tests and the start command:
// an in-process HTTP server on 127.0.0.1 holding its state in memory. The endpoints are in Endpoints.java.
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import appserver.Model.*;

public class AppServer {
    /** The fee (yuan) an owner's balance must cover to call a worker, taken by each order created. */
    public static final double ORDER_FEE = 5;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static AppServer instance;

    private final HttpServer http;
    private final Endpoints endpoints = new Endpoints(this);
    final Random random = new Random();

    /** Work types and places from data.json. */
    public Data data;
    /** Users by id, in the order they came. */
    public Map<Integer, User> users;
    /** Pending SMS codes by phone number (a code is used up by a sign-in or a bind). */
    public Map<String, String> smsCodes;
    /** WeChat/QQ open ids, "type:openid" (type 0 WeChat, 1 QQ) → user id. */
    public Map<String, Integer> openIds;
    /** Orders, projects, project joins, project board messages, user messages, merchant applications: oldest first. */
    public List<Order> orders;
    public List<Project> projects;
    public List<Join> joins;
    public List<ProjectMessage> projectMessages;
    public List<UserMessage> userMessages;
    public List<Merchant> merchants;
    /** Owners' comments on workers. */
    public List<Comment> comments;
    /** Uploaded avatars: user id → image bytes (served at file/avatar/<id>.jpg). */
    public Map<Integer, byte[]> avatars;
    /** The version it holds: name, update code (0 none, 1 optional, 2 forced), update text; and the apk bytes it serves. */
    public String versionName;
    public int updateCode;
    public String updateMsg;
    public byte[] apk;
    /** The public notice and the promotion (null = none). */
    public Notice notice, activity;
    /** An order stays open this long after it is made (the push says 3 minutes). */
    public long orderTimeoutMillis;
    /** Pages it sends in place of an endpoint's JSON (an error page, an empty answer): lower-case path → body. */
    public Map<String, String> pages;
    /** Whether it sends its answers without a length (chunked), as a streaming server does. */
    public boolean chunked;
    /** Every request seen: "METHOD path?query". */
    public List<String> requests;
    int nextId;

    private AppServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "appserver"); t.setDaemon(true); return t; }));
        Thread starter = new Thread(http::start); // started from a daemon thread, its dispatcher is a daemon: the JVM can exit
        starter.setDaemon(true);
        starter.start();
        try { starter.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized AppServer get() {
        if (instance == null) {
            try { instance = new AppServer(); } catch (IOException e) { throw new IllegalStateException(e); }
        }
        return instance;
    }

    /** "http://127.0.0.1:<port>/". */
    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** Back to the initial state: data file loaded, no users, orders, projects, messages, notice or promotion. */
    public synchronized void reset() {
        try (InputStream in = AppServer.class.getResourceAsStream("/appserver/data.json")) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException | NullPointerException e) { throw new IllegalStateException("appserver/data.json not on the classpath", e); }
        users = new LinkedHashMap<>(); smsCodes = new LinkedHashMap<>(); openIds = new LinkedHashMap<>();
        orders = new ArrayList<>(); projects = new ArrayList<>(); joins = new ArrayList<>();
        projectMessages = new ArrayList<>(); userMessages = new ArrayList<>(); merchants = new ArrayList<>();
        comments = new ArrayList<>(); avatars = new LinkedHashMap<>(); requests = new ArrayList<>();
        pages = new LinkedHashMap<>(); chunked = false;
        versionName = data.version; updateCode = 0; updateMsg = "";
        apk = makeApk(versionName);
        notice = null; activity = null; orderTimeoutMillis = 3 * 60 * 1000; nextId = 1000;
    }

    /** The only way a balance grows: a test's own call. */
    public synchronized void credit(int userId, double amount) { user(userId).Account += amount; }

    /** A registered user with a fresh token (signed in without the SMS flow); role "工人" or "业主". */
    public synchronized User addUser(String phone, String role) {
        User u = userByPhone(phone);
        if (u == null) u = newUser(phone);
        u.role = role;
        u.token = newToken();
        return u;
    }

    /** A signed-in worker of a work type, ready to be found at (lat, lon). */
    public synchronized User addWorker(String phone, String name, int workTypeId, double lat, double lon) {
        User u = addUser(phone, "工人");
        u.UserName = name;
        setWorkType(u, workTypeId);
        u.LocationX = lon; u.LocationY = lat; u.located = true;
        return u;
    }

    /** A comment an owner left on a worker. */
    public synchronized Comment addComment(int workerId, String userName, String content, float stars) {
        Comment c = new Comment();
        c.workerId = workerId; c.UserName = userName; c.Content = content; c.Stars = stars; c.CreateTime = now();
        comments.add(c);
        return c;
    }

    /** The SMS code last sent to the phone (null if none is pending). */
    public synchronized String smsCodeOf(String phone) { return smsCodes.get(phone); }

    /** Makes an update available: version name, code 0 none / 1 optional / 2 forced, and its text; the apk changes with it. */
    public synchronized void setCurrentVersion(String name, int code, String msg) {
        versionName = name; updateCode = code; updateMsg = msg == null ? "" : msg; apk = makeApk(name);
    }

    /** Adds a message for a user; identityType 0 worker, 1 owner. */
    public synchronized UserMessage addMessage(int userId, int identityType, String title, String content) {
        UserMessage m = new UserMessage();
        m.App_MessageQueueID = m.App_MessageQueueORuserID = ++nextId;
        m.userId = userId; m.identityType = identityType; m.MessageTitle = title; m.MessageContent = content;
        m.MessageCreateTime = now();
        userMessages.add(m);
        return m;
    }

    /** Sets the promotion shown at start (null title = none). */
    public synchronized void setActivity(String title, String imageUrl, String link) {
        activity = title == null ? null : notice(title, imageUrl, link, "");
    }

    /** Sets the scrolling public notice (null title = none). */
    public synchronized void setNotice(String title, String description) {
        notice = title == null ? null : notice(title, "", "", description);
    }

    public synchronized User user(int id) { return users.get(id); }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) if (u.MobileNo.equals(phone)) return u;
        return null;
    }

    public synchronized Project project(int id) {
        for (Project p : projects) if (p.ID == id) return p;
        return null;
    }

    public synchronized Order order(int id) {
        for (Order o : orders) if (o.ID == id) return o;
        return null;
    }

    // ---- helpers shared with Endpoints ----

    User newUser(String phone) {
        User u = new User();
        u.ID = ++nextId; u.MobileNo = phone;
        u.UserName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        users.put(u.ID, u);
        return u;
    }

    void setWorkType(User u, int id) {
        WorkType t = workType(id);
        u.WorkTypeId = id; u.WorkType = t == null ? "" : t.WorkName; u.role = "工人";
    }

    WorkType workType(int id) {
        for (WorkType t : data.workTypes) if (t.ID == id) return t;
        return null;
    }

    String newToken() { return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime()); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static Notice notice(String title, String image, String link, String description) {
        Notice n = new Notice();
        n.Title = title; n.ActivityImage = image == null ? "" : image; n.Link = link == null ? "" : link;
        n.Description = n.DescriPtion = description; n.StatusStr = "进行中"; n.BeginTime = now();
        return n;
    }

    private static byte[] makeApk(String version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("com.example.renovation " + version).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "").toLowerCase();
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            parseForm(query, p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                    if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else parseForm(text, p);
            Object answer;
            synchronized (this) {
                requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
                answer = pages.containsKey(path) ? pages.get(path) : endpoints.answer(path, p);
            }
            if (answer == null) { send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8)); return; }
            if (answer instanceof String page) { send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)); return; }
            if (answer instanceof byte[] b) { send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg", b); return; }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, chunked ? 0 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
