/*
 * Stand-in for the cloud file server the app talks to (used by the tests only). It keeps accounts,
 * teams, folders, files, links, collaborators, discussions, messages, contacts and the recycle bin
 * in memory and answers the client's calls from that state, in the server's wire format
 * ({"statusCode":"200","result":...}; headers CLOUD_ID and HTTP_X_OAUTH). It listens on
 * 127.0.0.1:80 (http), :443 (https, keystore from -Dstub.keystore) and :3232 (WebSocket).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import stubserver.Model.*;

public class StubServer {
    public static final String KEYSTORE_PASSWORD = "stubpass";
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final String GLOBAL = "stubserver.stopper";
    private static StubServer instance;

    public final List<Account> accounts = new ArrayList<Account>();
    public final List<Team> teams = new ArrayList<Team>();
    public final List<Group> groups = new ArrayList<Group>();
    /** Files and folders by id (deleted ones stay here, flagged, until purged from the bin). */
    public final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
    public final List<Link> links = new ArrayList<Link>();
    public final List<Collab> collabs = new ArrayList<Collab>();
    public final List<Discussion> discussions = new ArrayList<Discussion>();
    public final List<Message> messages = new ArrayList<Message>();
    public final List<Contact> contacts = new ArrayList<Contact>();
    /** "user_id/folder_id" pairs whose discussion messages are blocked. */
    public final Set<String> blocked = new LinkedHashSet<String>();
    /** "user_id/folder_id" pairs removed from the user's discussion folder list. */
    public final Set<String> hiddenDiscussions = new LinkedHashSet<String>();
    /** "user_id/folder_id" -> the first comment id the user has not read yet (set when the folder's comments are listed). */
    public final Map<String, Integer> readUpTo = new HashMap<String, Integer>();
    /** Last SMS code sent, by phone number. */
    public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    public final Map<String, String> phoneIds = new HashMap<String, String>();
    public final Set<String> verifiedPhones = new LinkedHashSet<String>();
    public final List<Mail> mails = new ArrayList<Mail>();
    /** Request bodies of successful registrations. */
    public final List<JSONObject> registrations = new ArrayList<JSONObject>();
    public final List<JSONObject> reminders = new ArrayList<JSONObject>();
    /** Issued tokens by access token. */
    public final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    private final Map<String, Session> rotated = new HashMap<String, Session>();
    public volatile long accessTokenLifetimeMs;
    public volatile int appVersionCode;
    public byte[] apk;
    private int nextId;
    private final Random random = new Random();
    private HttpServer http;
    private HttpsServer https;
    private Ws ws;

    // ---------------------------------------------------------------- life cycle and test API

    /** Starts the one server of this JVM (again a no-op once started) on the seeded state. */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        Object old = System.getProperties().get(GLOBAL);
        if (old instanceof Runnable) ((Runnable) old).run(); // one started from another class loader
        final StubServer s = new StubServer();
        s.reset();
        try {
            s.listen();
        } catch (Exception e) {
            s.stop();
            throw new IllegalStateException("stub server cannot listen on 127.0.0.1:80/443/3232", e);
        }
        instance = s;
        System.getProperties().put(GLOBAL, (Runnable) () -> {
            synchronized (StubServer.class) {
                if (instance == s) instance = null;
            }
            s.stop();
        });
        return s;
    }

    public static StubServer get() { return instance; }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        try {
            if (ws != null) ws.stop(500);
        } catch (InterruptedException ignored) { }
        http = null; https = null; ws = null;
    }

    /** Back to the seed; every token is dropped. */
    public synchronized void reset() {
        accounts.clear(); teams.clear(); groups.clear(); nodes.clear(); links.clear(); collabs.clear();
        discussions.clear(); messages.clear(); contacts.clear(); blocked.clear(); hiddenDiscussions.clear(); readUpTo.clear();
        smsCodes.clear(); phoneIds.clear(); verifiedPhones.clear(); mails.clear(); registrations.clear();
        reminders.clear(); sessions.clear(); rotated.clear();
        accessTokenLifetimeMs = 3600 * 1000L;
        appVersionCode = 1;
        nextId = 100;
        addAccount("1", "demo@talnorio.example", "123456", "demo", "演示用户");
        addAccount("2", "li@talnorio.example", "123456", "li", "李雷");
        Team team = addTeam("1", "演示团队", 1, "1");
        team.members.add("2");
        Group g = new Group();
        g.group_id = "1"; g.group_name = "开发组"; g.cloud_id = "1";
        g.users.add("1"); g.users.add("2");
        groups.add(g);
        addNode("1", "1", "0", "文档", true, null, "1");
        addNode("2", "1", "0", "readme.txt", false, "欢迎使用演示团队的文件库。\n".getBytes(UTF8), "1");
        addNode("3", "1", "0", "photo.png", false, Media.png(16, 16, 0x3a7bd5), "1");
        addNode("4", "1", "0", "guide.pdf", false, Media.pdf("Talnorio guide"), "1");
        addNode("5", "1", "0", "memo.note", false, "<p>备忘</p>".getBytes(UTF8), "1");
        addNode("6", "1", "1", "plan.txt", false, "计划：整理文档。\n".getBytes(UTF8), "1");
        apk = new byte[4096];
        random.nextBytes(apk);
    }

    /** Every access token issued so far is expired (refresh tokens still work). */
    public synchronized void expireTokens() { for (Session s : sessions.values()) s.expires = 0; }

    /** Every token is dropped: a refresh now fails with HTTP 400. */
    public synchronized void revokeTokens() { sessions.clear(); rotated.clear(); }

    /** A comment "from another client" (device "Web"), pushed over the WebSocket like any other. */
    public synchronized Discussion postDiscuss(String userId, String objType, String objId, String content, String... at) {
        Account u = account(userId);
        Node n = nodes.get(objId);
        return discuss(u, n == null ? teamOf(u) : team(n.cloud_id), objType, objId, content, Arrays.asList(at), "Web");
    }

    public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }

    /** The account with this user id, email, user name or phone. */
    public synchronized Account account(String key) {
        for (Account a : accounts)
            if (a.user_id.equals(key) || key != null && (key.equalsIgnoreCase(a.email) || key.equals(a.user_name) || key.equals(a.phone)))
                return a;
        return null;
    }

    /** The live (not deleted) child of a folder with this name, or null. */
    public synchronized Node find(String cloudId, String parentId, String name) {
        for (Node n : children(cloudId, parentId)) if (n.name.equals(name)) return n;
        return null;
    }

    /** Top-level deleted files and folders (the recycle bin). */
    public synchronized List<Node> recycleBin() {
        List<Node> l = new ArrayList<Node>();
        for (Node n : nodes.values()) if (n.deleted) l.add(n);
        return l;
    }

    // ---------------------------------------------------------------- network

    private void listen() throws Exception {
        ThreadFactory daemon = r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        };
        HttpHandler h = this::serve;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", h);
        http.setExecutor(Executors.newCachedThreadPool(daemon));
        http.start();
        File ksFile = new File(System.getProperty("stub.keystore", "target/stub.jks"));
        if (ksFile.exists()) {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(ksFile)) {
                ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS"); // the first provider: Conscrypt under Robolectric
            ctx.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ctx));
            https.createContext("/", h);
            https.setExecutor(Executors.newCachedThreadPool(daemon));
            https.start();
        } else {
            System.err.println("stubserver: no keystore at " + ksFile + ", https is off");
        }
        ws = new Ws();
        ws.start();
        if (!ws.started.await(10, TimeUnit.SECONDS) || ws.failure != null)
            throw new IllegalStateException("WebSocket port 3232", ws.failure);
    }

    /** The WebSocket side: a login binds a connection to a file or a folder; nothing is ever answered. */
    class Ws extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Ws() {
            super(new InetSocketAddress("127.0.0.1", 3232));
            setReuseAddr(true);
        }

        public void onStart() { started.countDown(); }

        public void onOpen(WebSocket conn, ClientHandshake handshake) { }

        public void onClose(WebSocket conn, int code, String reason, boolean remote) { }

        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }

        public void onMessage(WebSocket conn, String text) {
            try {
                JSONObject m = JSON.parseObject(text).getJSONObject("message");
                if (m != null && "login".equals(m.getString("type"))) {
                    if (!empty(m.getString("file_id"))) conn.setAttachment("file/" + m.getString("file_id"));
                    else if (!empty(m.getString("folder_id"))) conn.setAttachment("folder/" + m.getString("folder_id"));
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void push(String channel, JSONObject frame) {
        if (ws == null) return;
        String text = JSON.toJSONString(frame);
        for (WebSocket c : ws.getConnections())
            if (channel.equals(c.getAttachment()) && c.isOpen()) c.send(text);
    }

    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    /** Thrown to answer at once (auth failure, business error). */
    static class Answer extends RuntimeException {
        final Reply reply;

        Answer(Reply reply) { super(null, null, false, false); this.reply = reply; }
    }

    static Reply envelope(int status, String code, Object result) {
        return new Reply(status, "application/json; charset=UTF-8", JSON.toJSONString(obj("statusCode", code, "result", result),
                SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF8));
    }

    static Reply ok(Object result) { return envelope(200, "200", result); }

    static Reply fail(String text) { return envelope(200, "501", text); }

    static Answer failure(String text) { return new Answer(fail(text)); }

    static Reply conflict(String text) { return envelope(200, "400", text); }

    static Reply bytes(String type, byte[] b) { return new Reply(200, type, b); }

    static Answer missing(String text) { return new Answer(envelope(404, "404", text)); }

    private void serve(HttpExchange x) {
        Reply r;
        try {
            Req req = new Req(x);
            synchronized (this) {
                r = route(req);
            }
        } catch (Answer a) {
            r = a.reply;
        } catch (Exception e) {
            e.printStackTrace();
            r = envelope(500, "500", String.valueOf(e));
        }
        try {
            x.getResponseHeaders().set("Content-Type", r.type);
            x.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            OutputStream os = x.getResponseBody();
            os.write(r.body);
            os.close();
        } catch (Exception ignored) {
        } finally {
            x.close();
        }
    }

    /** One request: path, decoded query, body, and the caller when its token is good. */
    class Req {
        final String method, path;
        final Map<String, String> q = new HashMap<String, String>();
        final byte[] raw;
        final HttpExchange x;
        Account user;

        Req(HttpExchange x) throws Exception {
            this.x = x;
            method = x.getRequestMethod();
            path = x.getRequestURI().getRawPath().replaceAll("/+", "/");
            String query = x.getRequestURI().getRawQuery();
            if (query != null)
                for (String kv : query.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            InputStream in = x.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
            raw = bo.toByteArray();
            String header = x.getRequestHeaders().getFirst("HTTP_X_OAUTH");
            String token = empty(header) ? q("token") : header;
            synchronized (StubServer.this) {
                Session s = sessions.get(token);
                if (s != null && s.expires > now()) user = account(s.user_id);
                else if (!empty(header) && !path.startsWith("/api/oauth2/"))
                    throw new Answer(envelope(401, "401", "token expired or unknown"));
            }
        }

        /** A query value; "null" and absent read as "". */
        String q(String k) {
            String v = q.get(k);
            return v == null || v.equals("null") ? "" : v;
        }

        JSONObject json() {
            String s = new String(raw, UTF8).trim();
            return s.isEmpty() ? new JSONObject() : JSON.parseObject(s);
        }

        Account user() {
            if (user == null) throw new Answer(envelope(401, "401", "login required"));
            return user;
        }

        /** The team named by CLOUD_ID, or the caller's default team. */
        Team team() {
            Account u = user();
            Team t = StubServer.this.team(x.getRequestHeaders().getFirst("CLOUD_ID"));
            if (t == null) return teamOf(u);
            if (!t.members.contains(u.user_id)) throw failure("您不是该团队的成员");
            return t;
        }

        String tail(String prefix) { return path.substring(prefix.length()); }
    }

    // ---------------------------------------------------------------- routes

    private Reply route(Req r) throws Exception {
        String p = r.path, m = r.method;
        if (p.equals("/api/oauth2/token")) return token(r);
        if (p.equals("/api/oauth2/check")) {
            Session s = sessions.get(r.q("token"));
            return ok(s != null && s.expires > now() ? "valid" : "expired");
        }
        if (p.equals("/api/cloud/regist")) return register(r.json());
        if (p.equals("/api/user/sendSMSNoVerification")) {
            String phone = r.q("mobile"), code = String.valueOf(100000 + random.nextInt(900000)), phoneid = id();
            if (!phone.matches("1\\d{10}")) return envelope(200, "400", "手机号码格式不正确");
            if (account(phone) != null) return fail("该手机号已注册");
            smsCodes.put(phone, code);
            phoneIds.put(phoneid, phone);
            return ok(phoneid);
        }
        if (p.equals("/api/user/verificationPhoneCode")) {
            String phone = phoneIds.get(r.q("phoneid"));
            if (phone == null || !r.q("phonecode").equals(smsCodes.get(phone))) return fail("验证码错误");
            verifiedPhones.add(phone);
            return ok("Success");
        }
        if (p.equals("/api/user/findpassword")) {
            Account a = account(r.json().getString("email"));
            if (a == null || empty(a.email)) return fail("该邮箱未注册");
            mail(a.email, "找回密码", "请使用以下链接重设密码：http://www.service.example/reset?user=" + a.user_id, null);
            return ok("Success");
        }
        if (p.startsWith("/api/user/avatar/")) {
            if (account(r.tail("/api/user/avatar/")) == null) throw missing("no such user");
            return bytes("image/png", Media.png(24, 24, 0x40a0a0 + Integer.parseInt(r.tail("/api/user/avatar/")) * 0x3050));
        }
        if (p.equals("/api/user/info") && m.equals("PUT")) {
            Team t = team(r.json().getString("cloud_id"));
            if (t == null || !t.members.contains(r.user().user_id)) return fail("团队不存在");
            r.user().cloud_id = t.cloud_id;
            return ok("Success");
        }
        if (p.equals("/api/user/info")) {
            Team t = teamOf(r.user());
            return ok(userJson(r.user()).fluentPut("email", r.user().email).fluentPut("cloud_id", t.cloud_id)
                    .fluentPut("cloud_name", t.cloud_name).fluentPut("package_id", t.package_id));
        }
        if (p.equals("/api/user/space")) {
            long used = 0, total = (teamOf(r.user()).package_id == 0 ? 2L : 10L) << 30;
            for (Node n : nodes.values()) if (!n.folder && r.user().user_id.equals(n.owner_uid)) used += n.data.length;
            return ok(userJson(r.user()).fluentPut("total_size", "" + total).fluentPut("total_space", Media.size(total))
                    .fluentPut("used_size", "" + used).fluentPut("used_space", Media.size(used)).fluentPut("percentage", "" + used * 100 / total));
        }
        if (p.equals("/api/cloud/list")) {
            JSONArray a = new JSONArray();
            for (Team t : teams)
                if (t.members.contains(r.user().user_id))
                    a.add(obj("cloud_id", t.cloud_id, "cloud_name", t.cloud_name, "join_date", fmt(t.join_date), "package_id", t.package_id,
                            "role_id", t.members.get(0).equals(r.user().user_id) ? "1" : "2", "user_id", r.user().user_id));
            return ok(a);
        }
        if (p.equals("/api/cloud/userList")) return cloudUsers(r);
        if (p.startsWith("/api/folder/") || p.startsWith("/api/file/") || p.equals("/api/search")) {
            Reply f = files(r);
            if (f != null) return f;
        }
        if (p.startsWith("/api/share/")) return share(r);
        if (p.startsWith("/api/userDiscuss/") || p.equals("/api/folder/switchBlockMsg") || p.startsWith("/api/folder/isBlockMsg/"))
            return discussions(r);
        if (p.startsWith("/api/message/")) return inbox(r);
        if (p.startsWith("/api/contact/")) return contacts(r);
        if (p.startsWith("/api/recycle/")) return recycle(r);
        if (p.equals("/api/app/updateCheck"))
            return ok(obj("version_name", "1." + (appVersionCode - 1), "version_code", "" + appVersionCode, "file_name", "talnoRio.apk",
                    "file_size", "" + apk.length, "release_notes", "版本 " + appVersionCode,
                    "download_url", "http://www.appvendor.example/api/app/download?type=app_android"));
        if (p.equals("/api/app/download")) return bytes("application/vnd.android.package-archive", apk);
        if (p.equals("/noteforAndroid.html")) return bytes("text/html; charset=UTF-8", NOTE_PAGE.getBytes(UTF8));
        throw missing("no such path: " + m + " " + p);
    }

    static final String NOTE_PAGE = "<html><head><meta charset=\"utf-8\"><script>"
            + "function setContent(s){document.getElementById('e').innerHTML=s;alert('true');return 'true';}"
            + "function getContent(){alert(document.getElementById('e').innerHTML);}"
            + "function cmd(c,v){document.execCommand(c,false,v);}function bold(){cmd('bold');}function italic(){cmd('italic');}"
            + "function underline(){cmd('underline');}function strikethrough(){cmd('strikeThrough');}"
            + "function justify(a){cmd('justify'+a.charAt(0).toUpperCase()+a.substring(1));}"
            + "function insertorderedlist(){cmd('insertOrderedList');}function insertunorderedlist(){cmd('insertUnorderedList');}"
            + "</script></head><body><div id=\"e\" contenteditable=\"true\"></div></body></html>";

    // ---------------------------------------------------------------- auth, accounts, teams

    private Reply token(Req r) {
        if ("password".equals(r.q("grant_type"))) {
            Account a = account(r.q("username"));
            if (a == null || !a.password.equals(r.q("password"))) return fail("用户名或密码错误");
            return ok(tokenJson(issue(a.user_id)));
        }
        if ("refresh_token".equals(r.q("grant_type"))) {
            String rt = r.q("refresh_token");
            Session old = null;
            for (Session s : sessions.values()) if (s.refresh_token.equals(rt)) old = s;
            if (old == null) {
                Session again = rotated.get(rt); // the same refresh token sent again by a parallel call
                if (again != null && sessions.containsKey(again.access_token)) return ok(tokenJson(again));
                return envelope(400, "400", "invalid refresh token");
            }
            sessions.remove(old.access_token);
            Session s = issue(old.user_id);
            rotated.put(rt, s);
            return ok(tokenJson(s));
        }
        return envelope(400, "400", "unsupported grant_type");
    }

    private Session issue(String uid) {
        Session s = new Session();
        s.user_id = uid;
        s.access_token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        s.refresh_token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        s.expires = now() + accessTokenLifetimeMs;
        sessions.put(s.access_token, s);
        return s;
    }

    private static JSONObject tokenJson(Session s) { return obj("access_token", s.access_token, "refresh_token", s.refresh_token); }

    private Reply register(JSONObject b) {
        String email = b.getString("email"), phone = b.getString("phone"), pw = b.getString("password");
        if (empty(pw)) return fail("密码不能为空");
        if (empty(email) && empty(phone)) return fail("邮箱不能为空");
        if (!empty(email) && account(email) != null) return fail("该邮箱已注册");
        if (!empty(phone) && account(phone) != null) return fail("该手机号已注册");
        if (!empty(phone) && empty(email) && !verifiedPhones.contains(phone)) return fail("手机号未验证");
        String name = !empty(email) ? email.substring(0, Math.max(email.indexOf('@'), 1)) : phone;
        Account a = addAccount(id(), email, pw, name, empty(b.getString("real_name")) ? name : b.getString("real_name"));
        a.phone = phone;
        String teamName = empty(b.getString("cloud_name")) ? a.real_name + "的团队" : b.getString("cloud_name");
        a.cloud_id = addTeam(id(), teamName, b.getString("package_id") != null ? b.getIntValue("package_id") : 1, a.user_id).cloud_id;
        registrations.add(b);
        return ok("Success");
    }

    private Reply cloudUsers(Req r) {
        Team t = r.team();
        String folder = r.q("folder_id");
        JSONArray users = new JSONArray(), gs = new JSONArray();
        for (String uid : t.members) if (!uid.equals(r.user().user_id)) users.add(cloudUser(account(uid), folder));
        for (Group g : groups)
            if (g.cloud_id.equals(t.cloud_id)) {
                Collab c = collab(folder, null, g.group_id);
                JSONArray gu = new JSONArray();
                for (String uid : g.users) gu.add(cloudUser(account(uid), folder));
                gs.add(obj("group_id", g.group_id, "group_name", g.group_name, "group_count", "" + g.users.size(),
                        "permission", c == null ? "" : c.permission, "users", gu));
            }
        return ok(obj("cloud_id", t.cloud_id, "cloud_name", t.cloud_name, "list", obj("groups", gs, "users", users)));
    }

    private JSONObject cloudUser(Account a, String folder) {
        return userJson(a).fluentPut("email", a.email).fluentPut("avatar", avatar(a.user_id))
                .fluentPut("invited", collab(folder, a.user_id, null) != null);
    }

    // ---------------------------------------------------------------- files and folders

    private Reply files(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("/api/file/get/")) {
            r.user();
            Node n = fileNode(r.tail("/api/file/get/"));
            if ("pdf".equals(r.q("type")) && Media.ext(n.name).matches("docx?|pptx?")) return bytes("application/pdf", Media.pdf(n.name));
            return bytes(Media.mime(n.name), n.data);
        }
        if (p.startsWith("/api/file/preview/")) {
            r.user();
            return preview(fileNode(empty(r.q("file_id")) ? r.tail("/api/file/preview/") : r.q("file_id")), !empty(r.q("size")));
        }
        if (p.equals("/api/file/create")) return upload(r);
        Team t = r.team();
        Account u = r.user();
        if (p.equals("/api/search")) {
            List<Node> l = new ArrayList<Node>();
            for (Node n : nodes.values())
                if (n.cloud_id.equals(t.cloud_id) && alive(n) && n.name.toLowerCase().contains(r.q("keyword").toLowerCase())) l.add(n);
            return ok(beans(sorted(l), u));
        }
        if (p.equals("/api/folder/obj/list")) {
            String id = empty(r.q("folder_id")) ? "0" : r.q("folder_id");
            folder(t, id);
            return ok(beans(children(t.cloud_id, id), u));
        }
        if (p.equals("/api/folder/getTree")) {
            JSONArray a = new JSONArray();
            a.add(obj("id", 0, "parent", "#", "text", "根目录", "is_share", false));
            for (Node n : nodes.values())
                if (n.folder && n.cloud_id.equals(t.cloud_id) && alive(n))
                    a.add(obj("id", Integer.parseInt(n.id), "parent", n.parent_id, "text", n.name, "is_share", shared(n.id)));
            return ok(a);
        }
        if (p.equals("/api/file/move") || p.equals("/api/file/copy")) return move(r, t, p.endsWith("copy"));
        if (p.equals("/api/folder/create") || p.equals("/api/file/createNote")) {
            JSONObject b = r.json();
            String name = b.getString("folder_name"), parent = String.valueOf(b.getIntValue("parent_id"));
            folder(t, parent);
            if (empty(name) || name.trim().isEmpty()) return fail("名称不能为空");
            if (name.matches(".*[\\\\/:*?\"<>|].*")) return fail("名称不能包含特殊字符");
            boolean note = p.endsWith("createNote");
            if (note) name = name + ".note";
            if (sibling(t.cloud_id, parent, name, !note, null) != null) return conflict("名称已存在");
            Node n = addNode(id(), t.cloud_id, parent, name, !note, null, u.user_id);
            if (note) act(u, t, n, "create");
            return ok(bean(n, u));
        }
        if (p.equals("/api/file/delete")) {
            JSONObject b = r.json();
            List<Node> l = new ArrayList<Node>();
            for (String k : new String[] {"file_ids", "folder_ids"}) {
                JSONArray ids = b.getJSONArray(k);
                for (int i = 0; ids != null && i < ids.size(); i++) {
                    Node n = nodes.get(ids.getString(i));
                    if (n == null || !n.cloud_id.equals(t.cloud_id) || !alive(n) || n.folder != k.startsWith("folder"))
                        return fail("文件或文件夹不存在");
                    l.add(n);
                }
            }
            if (l.isEmpty()) return fail("请选择要删除的文件");
            for (Node n : l) { n.deleted = true; n.deleted_at = now(); n.deleted_by = u.user_id; }
            return ok("Success");
        }
        if (p.startsWith("/api/file/rename/") || p.startsWith("/api/folder/rename/")) {
            boolean isFolder = p.startsWith("/api/folder/");
            Node n = nodes.get(r.tail(isFolder ? "/api/folder/rename/" : "/api/file/rename/"));
            if (n == null || n.folder != isFolder || !n.cloud_id.equals(t.cloud_id) || !alive(n)) return fail("文件或文件夹不存在");
            String name = r.json().getString(isFolder ? "folder_name" : "file_name");
            if (empty(name)) return fail("名称不能为空");
            if (sibling(t.cloud_id, n.parent_id, name, isFolder, n) != null) return conflict("名称已存在");
            n.name = name;
            touch(n, u);
            return ok(bean(n, u));
        }
        if (p.startsWith("/api/folder/path/")) {
            JSONArray a = new JSONArray();
            for (String id = r.tail("/api/folder/path/"); !"0".equals(id); id = nodes.get(id).parent_id)
                a.add(0, obj("name", folder(t, id).name));
            a.add(0, obj("name", "根目录"));
            return ok(a);
        }
        if (p.startsWith("/api/folder/offline/")) {
            Node f = folder(t, r.tail("/api/folder/offline/"));
            List<JSONObject> l = new ArrayList<JSONObject>();
            offline(t, f == null ? "0" : f.id, "", u, l);
            long total = 0;
            for (JSONObject o : l) total += Long.parseLong(o.getString("file_size"));
            for (JSONObject o : l) o.fluentPut("folder_size", "" + total).put("file_count", "" + l.size());
            return ok(l);
        }
        if (p.equals("/api/file/remind")) {
            JSONObject b = r.json();
            JSONArray fs = b.getJSONArray("files");
            if (fs == null || fs.isEmpty()) return fail("请选择文件");
            reminders.add(b);
            for (int i = 0; i < fs.size(); i++) {
                Node n = nodes.get(fs.getJSONObject(i).getString("file_id"));
                if (n == null || !alive(n)) continue;
                for (String uid : t.members)
                    if (!uid.equals(u.user_id)) notice(uid, t, "文件提醒", u.real_name + " 提醒你查看文件 " + n.name, nodes.get(n.parent_id), null);
            }
            return ok("Success");
        }
        if (p.startsWith("/api/file/getNote/")) {
            Node n = fileNode(r.tail("/api/file/getNote/"));
            return ok(obj("file_content", new String(n.data, UTF8), "file_id", n.id, "file_name", n.name, "permission", perm(u, n)));
        }
        if (p.equals("/api/file/saveNote")) {
            JSONObject b = r.json();
            Node n = nodes.get(b.getString("file_id"));
            if (n == null || n.folder || !alive(n)) return fail("Can not find the file_id");
            String name = empty(b.getString("file_name")) ? n.name : b.getString("file_name") + ".note";
            if (sibling(n.cloud_id, n.parent_id, name, false, n) != null) return conflict("名称已存在");
            n.name = name;
            n.data = (b.getString("file_content") == null ? "" : b.getString("file_content")).getBytes(UTF8);
            touch(n, u);
            return ok(bean(n, u));
        }
        return null;
    }

    /** POST /api/file/create, multipart: file_name, folder_id, file_content. A same-named file gets the new bytes. */
    private Reply upload(Req r) {
        Account u = r.user();
        Team t = r.team();
        String ct = r.x.getRequestHeaders().getFirst("Content-Type");
        int i = ct == null ? -1 : ct.indexOf("boundary=");
        if (i < 0) return fail("不是文件上传");
        Map<String, byte[]> parts = Media.multipart(r.raw, ct.substring(i + 9).trim());
        if (!parts.containsKey("file_name") || !parts.containsKey("folder_id") || !parts.containsKey("file_content"))
            return fail("缺少上传的文件");
        String name = new String(parts.get("file_name"), UTF8), parent = new String(parts.get("folder_id"), UTF8);
        folder(t, parent);
        Node n = sibling(t.cloud_id, parent, name, false, null);
        String action = n == null ? "create" : "update";
        if (n == null) n = addNode(id(), t.cloud_id, parent, name, false, null, u.user_id);
        n.data = parts.get("file_content");
        touch(n, u);
        act(u, t, n, action);
        return ok(bean(n, u));
    }

    /** Images: their bytes (also as thumbnail); text and notes: HTML; other types: an HTML summary. */
    private Reply preview(Node n, boolean thumb) {
        String ext = Media.ext(n.name), text = new String(n.data, UTF8);
        if (Media.isImage(n.name)) return bytes(Media.mime(n.name), n.data);
        if (thumb) throw missing("no thumbnail for " + n.name);
        String body = ext.equals("note") ? text : ext.equals("txt") ? "<pre>" + html(text) + "</pre>"
                : "<p>" + html(n.name) + " (" + Media.size(n.data.length) + ")</p>";
        return bytes("text/html; charset=UTF-8", ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(UTF8));
    }

    private Reply move(Req r, Team t, boolean copy) {
        Account u = r.user();
        JSONObject b = r.json();
        String target = String.valueOf(b.getIntValue("parent_id"));
        folder(t, target);
        JSONArray okFiles = new JSONArray(), okFolders = new JSONArray(), badFiles = new JSONArray(), badFolders = new JSONArray();
        for (String k : new String[] {"file_ids", "folder_ids"}) {
            JSONArray ids = b.getJSONArray(k);
            boolean isFolder = k.startsWith("folder");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                Node n = nodes.get(ids.getString(i));
                boolean good = n != null && n.folder == isFolder && n.cloud_id.equals(t.cloud_id) && alive(n)
                        && !(isFolder && under(target, n.id)) && sibling(t.cloud_id, target, n.name, isFolder, copy ? null : n) == null;
                (isFolder ? good ? okFolders : badFolders : good ? okFiles : badFiles).add(obj(isFolder ? "folder_id" : "file_id",
                        ids.getString(i), isFolder ? "folder_name" : "file_name", n == null ? "" : n.name));
                if (good && copy) copy(n, target, t.cloud_id, u.user_id);
                else if (good) {
                    n.parent_id = target;
                    touch(n, u);
                }
            }
        }
        return ok(obj("success_list", obj("files", okFiles, "folders", okFolders), "failed_list", obj("files", badFiles, "folders", badFolders)));
    }

    private Node copy(Node src, String parent, String cloud, String uid) {
        Node n = addNode(id(), cloud, parent, src.name, src.folder, src.data, uid);
        if (src.folder) for (Node c : children(src.cloud_id, src.id)) copy(c, n.id, cloud, uid);
        return n;
    }

    /** Every file below a folder; path = its directory relative to that folder ("" directly in it). */
    private void offline(Team t, String folder, String path, Account u, List<JSONObject> out) {
        for (Node n : children(t.cloud_id, folder)) {
            if (n.folder) offline(t, n.id, path.isEmpty() ? n.name : path + "/" + n.name, u, out);
            else out.add(bean(n, u).fluentPut("folder_name", nodes.containsKey(n.parent_id) ? nodes.get(n.parent_id).name : "根目录")
                    .fluentPut("path", path));
        }
    }

    // ---------------------------------------------------------------- share links and collaborators

    private Reply share(Req r) {
        String p = r.path;
        if (p.equals("/api/share/check")) {
            checkPwd(link(r.q("key")), r.q("pwd"));
            return ok("Success");
        }
        if (p.equals("/api/share/folder/objList")) {
            Link l = link(r.q("key"));
            checkPwd(l, r.q("pwd"));
            String id = empty(r.q("folder_id")) ? "0" : r.q("folder_id");
            List<Node> list = new ArrayList<Node>();
            if (id.equals("0")) list.add(nodes.get(l.obj_id));
            else {
                Node f = nodes.get(id);
                if (f == null || !f.folder || !inside(f, l)) return fail("文件夹不存在");
                list = children(f.cloud_id, f.id);
            }
            JSONArray a = new JSONArray();
            for (Node n : list) a.add(bean(n, null).fluentPut("file_id", n.id).fluentPut("permission", l.permission));
            return ok(a);
        }
        if (p.equals("/api/share/key")) {
            Link l = link(r.q("key"));
            checkPwd(l, r.q("pwd"));
            Node n = nodes.get(r.q("file_id"));
            if (n == null || n.folder || !inside(n, l)) throw missing("no such file in this link");
            if ("download".equals(r.q("act"))) return bytes(Media.mime(n.name), n.data);
            if (n.name.endsWith(".note") && empty(r.q("size")))
                return ok(obj("file_content", new String(n.data, UTF8), "file_id", n.id, "file_name", n.name, "permission", l.permission));
            return preview(n, !empty(r.q("size")));
        }
        Account u = r.user();
        Team t = r.team();
        if (p.equals("/api/share/saveLinkObj")) {
            Link l = link(r.q("key"));
            checkPwd(l, r.q("pwd"));
            String id = r.json().getString("obj_id");
            Node n = nodes.get(empty(id) || "0".equals(id) ? l.obj_id : id);
            if (n == null || !inside(n, l)) return fail("该链接已失效或被删除");
            if (sibling(t.cloud_id, "0", n.name, n.folder, null) != null) return fail("抱歉：" + n.name + "已存在于你的全携通中");
            copy(n, "0", t.cloud_id, u.user_id);
            return ok("Success");
        }
        if (p.equals("/api/share/getLink")) {
            JSONObject b = r.json();
            Node n = nodes.get(b.getString("obj_id"));
            if (n == null || !n.cloud_id.equals(t.cloud_id) || !alive(n)) return fail("文件或文件夹不存在");
            if (perm(u, n).matches("0000001|0000100|0000101")) return fail("没有创建外链的权限");
            Link l = null;
            for (Link k : links) if (k.obj_id.equals(n.id)) l = k;
            if (l == null) {
                l = new Link();
                l.link_id = id(); l.share_key = key(); l.obj_id = n.id; l.obj_type = n.folder ? "folder" : "file";
                l.user_id = u.user_id; l.cloud_id = t.cloud_id; l.password = b.getString("password"); l.expiration = b.getString("expiration");
                links.add(l);
                n.link_id = Integer.parseInt(l.link_id);
            }
            if (empty(l.permission)) l.permission = empty(b.getString("permission")) ? "0001110" : b.getString("permission");
            return ok(linkJson(l));
        }
        if (p.startsWith("/api/share/updateLink/")) {
            String id = r.tail("/api/share/updateLink/");
            Link l = null;
            for (Link k : links) if (k.link_id.equals(id) || l == null && k.obj_id.equals(id)) l = k;
            if (l == null) return fail("链接不存在");
            l.permission = r.json().getString("permission");
            return ok(linkJson(l));
        }
        if (p.equals("/api/share/sendLink")) return sendLink(r.json(), u, t);
        if (p.equals("/api/share/create")) return invite(r.json(), u, t);
        if (p.startsWith("/api/share/obj/")) {
            String id = r.tail("/api/share/obj/");
            Node n = nodes.get(id);
            if (!"0".equals(id) && (n == null || !n.cloud_id.equals(t.cloud_id) || !alive(n))) return fail("文件或文件夹不存在");
            if (r.method.equals("GET")) return collaborators(u, t, id, n);
            boolean put = r.method.equals("PUT");
            JSONObject b = put ? r.json() : new JSONObject();
            String uid = put ? b.getString("user_id") : r.q("user_id"), gid = put ? b.getString("group_id") : r.q("group_id");
            for (Collab c : collabs)
                if (c.obj_id.equals(id) && (!empty(uid) && uid.equals(c.user_id) || !empty(gid) && gid.equals(c.group_id))) {
                    if (put) c.permission = b.getString("permission");
                    else collabs.remove(c);
                    return ok("Success");
                }
            return fail("协作人不存在");
        }
        throw missing("no such path: " + p);
    }

    /** The live link with this key (an empty permission closes a link). */
    private Link link(String key) {
        for (Link l : links) {
            Node n = nodes.get(l.obj_id);
            if (l.share_key.equals(key) && n != null && alive(n) && !empty(l.permission)) return l;
        }
        throw failure("该链接已失效或被删除");
    }

    /** The client sends md5(password). */
    private void checkPwd(Link l, String pwd) {
        if (empty(l.password)) return;
        if (empty(pwd)) throw failure("need password");
        if (!pwd.equalsIgnoreCase(md5(l.password))) throw failure("密码不正确");
    }

    private boolean inside(Node n, Link l) { return n.id.equals(l.obj_id) || under(n.parent_id, l.obj_id); }

    private static JSONObject linkJson(Link l) {
        String url = "http://www.fileshare.example/s/" + l.share_key;
        return obj("link_id", l.link_id, "permission", l.permission, "share_key", l.share_key, "share_url", url, "link", url, "code_src", url);
    }

    /** GetCollabsResult: the owner, then the collaborators of the folder (of a file: its folder) and its parents. */
    private Reply collaborators(Account u, Team t, String id, Node n) {
        String folder = n == null ? "0" : n.folder ? n.id : n.parent_id;
        Node f = nodes.get(folder);
        String owner = f == null ? t.members.get(0) : f.owner_uid;
        JSONArray list = new JSONArray(), at = new JSONArray(), atIds = new JSONArray();
        list.add(collabJson(u, account(owner), null, "1111111", id, owner));
        Set<String> seen = new LinkedHashSet<String>();
        seen.add(owner);
        for (String fid = folder; ; fid = nodes.get(fid).parent_id) {
            for (Collab c : collabs)
                if (c.obj_id.equals(fid) && seen.add(c.user_id != null ? c.user_id : c.group_id != null ? "g" + c.group_id : c.email))
                    list.add(collabJson(u, account(c.user_id), c, c.permission, id, owner));
            if ("0".equals(fid) || nodes.get(fid) == null) break;
        }
        for (String uid : t.members)
            if (!uid.equals(u.user_id)) {
                at.add(obj("user_id", uid, "user_name", account(uid).real_name, "avator", avatar(uid)));
                atIds.add(uid);
            }
        return ok(obj("obj_id", id, "share_id", folder, "create_date", fmt(f == null ? t.join_date : f.created), "list", list,
                "at_user_list", at, "at_users", atIds));
    }

    /** A CollabsBean; a group collaborator has user_id "" and carries group_id and group_name. */
    private JSONObject collabJson(Account me, Account a, Collab c, String permission, String objId, String owner) {
        JSONObject o = obj("obj_id", objId, "owner_uid", owner, "permission", permission);
        if (c != null && c.group_id != null) {
            Group g = group(c.group_id);
            return o.fluentPut("user_id", "").fluentPut("group_id", g.group_id).fluentPut("group_name", g.group_name)
                    .fluentPut("user_name", g.group_name).fluentPut("real_name", g.group_name);
        }
        String email = a != null ? a.email : c.email;
        o.fluentPut("user_id", a != null ? a.user_id : "").fluentPut("user_name", a != null ? a.user_name : email)
                .fluentPut("real_name", a != null ? a.real_name : email).fluentPut("email", email).put("avator", a != null ? avatar(a.user_id) : "");
        for (Contact k : contacts)
            if (k.owner_uid.equals(me.user_id) && k.contact_email.equalsIgnoreCase(email)) o.put("contact_name", k.contact_name);
        return o;
    }

    /** POST /api/share/create: users by id or email (an email without account gets a mail), groups by id. */
    private Reply invite(JSONObject b, Account u, Team t) {
        String id = b.getString("obj_id");
        Node f = folder(t, id);
        JSONObject list = b.getJSONObject("list");
        JSONArray us = list == null ? null : list.getJSONArray("users"), gs = list == null ? null : list.getJSONArray("groups");
        if ((us == null || us.isEmpty()) && (gs == null || gs.isEmpty())) return fail("请选择协作人");
        String line = u.real_name + " 邀请你协作文件夹 " + (f == null ? t.cloud_name : f.name), perm = b.getString("permission");
        for (int i = 0; us != null && i < us.size(); i++) {
            JSONObject o = us.getJSONObject(i);
            String email = o.getString("email");
            Account a = account(!empty(o.getString("to_user_id")) ? o.getString("to_user_id") : email);
            if (a == null && empty(email)) return fail("用户不存在");
            if (a != null && f != null && a.user_id.equals(f.owner_uid)) continue;
            Collab c = a != null ? collab(id, a.user_id, null) : null;
            for (Collab k : collabs) if (a == null && k.obj_id.equals(id) && email.equalsIgnoreCase(k.email)) c = k;
            if (c == null || a != null && c.group_id != null) {
                c = newCollab(id, u);
                if (a != null) c.user_id = a.user_id;
                else c.email = email;
            }
            c.permission = perm;
            if (a != null) notice(a.user_id, t, "协作邀请", line, f, null);
            else mail(email, line, b.getString("comment"), null);
        }
        for (int i = 0; gs != null && i < gs.size(); i++) {
            Group g = group(gs.getJSONObject(i).getString("to_group_id"));
            if (g == null) return fail("群组不存在");
            Collab c = collab(id, null, g.group_id);
            if (c == null) (c = newCollab(id, u)).group_id = g.group_id;
            c.permission = perm;
            for (String uid : g.users) if (!uid.equals(u.user_id)) notice(uid, t, "协作邀请", line, f, null);
        }
        return ok("Success");
    }

    private Collab newCollab(String folder, Account inviter) {
        Collab c = new Collab();
        c.obj_id = folder; c.inviter = inviter.user_id; c.created = now();
        collabs.add(c);
        return c;
    }

    /** POST /api/share/sendLink: a mail to every address (users and groups by id), a notice to every account. */
    private Reply sendLink(JSONObject b, Account u, Team t) {
        Link l = null;
        for (Link k : links) if (k.share_key.equals(b.getString("share_key"))) l = k;
        if (l == null) return fail("链接不存在");
        Set<String> to = new LinkedHashSet<String>();
        JSONArray es = b.getJSONArray("emails"), us = b.getJSONArray("users"), gs = b.getJSONArray("groups");
        for (int i = 0; es != null && i < es.size(); i++) to.add(es.getString(i));
        for (int i = 0; us != null && i < us.size(); i++) {
            Account a = account(first(us.getJSONObject(i), "user_id", "to_user_id", "email", "id"));
            if (a != null) to.add(a.email);
        }
        for (int i = 0; gs != null && i < gs.size(); i++) {
            Group g = group(first(gs.getJSONObject(i), "group_id", "to_group_id", "id"));
            if (g != null) for (String uid : g.users) if (!uid.equals(u.user_id)) to.add(account(uid).email);
        }
        if (to.isEmpty()) return fail("请选择收件人");
        String link = empty(b.getString("link")) ? linkJson(l).getString("link") : b.getString("link"), subject = u.real_name + " 给你分享了 " + b.getString("obj_name");
        for (String e : to) {
            mail(e, subject, (empty(b.getString("comment")) ? "" : b.getString("comment") + "\n") + link, l.share_key);
            Account a = account(e);
            if (a != null)
                notice(a.user_id, t, "分享链接", subject, nodes.get(l.obj_id), obj("share_key", l.share_key, "pwd", l.password == null ? "" : l.password));
        }
        return ok("Success");
    }

    // ---------------------------------------------------------------- discussions

    private Reply discussions(Req r) {
        String p = r.path;
        Account u = r.user();
        Team t = r.team();
        if (p.equals("/api/userDiscuss/create")) {
            JSONObject b = r.json();
            if (empty(b.getString("content"))) return fail("内容不能为空");
            List<String> at = new ArrayList<String>();
            JSONArray l = b.getJSONArray("list");
            for (int i = 0; l != null && i < l.size(); i++) at.add(l.getJSONObject(i).getString("user_id"));
            Discussion d = discuss(u, t, b.getString("obj_type"), b.getString("obj_id"), b.getString("content"), at, "AndroidPhone");
            return ok(obj("content", d.content, "create_date", d.created, "obj_id", d.obj_id, "obj_name", objName(t, d.obj_id),
                    "obj_type", d.obj_type, "real_name", u.real_name, "user_name", u.user_name));
        }
        if (p.equals("/api/userDiscuss/list")) {
            // oldest first; with pagesize: the newest pagesize comments older than top_id (0 = newest)
            String id = r.q("obj_id");
            List<Discussion> l = new ArrayList<Discussion>();
            int top = empty(r.q("top_id")) ? 0 : Integer.parseInt(r.q("top_id"));
            String type = kind(r.q("obj_type"), id);
            for (Discussion d : discussions)
                if (d.obj_id.equals(id) && d.obj_type.equals(type) && (top == 0 || Integer.parseInt(d.id) < top)) l.add(d);
            if (type.equals("folder")) readUpTo.put(u.user_id + "/" + id, nextId);
            Message read = inboxMessage(u.user_id, t, type, id); // listing a discussion reads its inbox message
            if (read != null) read.read = true;
            if (!empty(r.q("pagesize"))) l = l.subList(Math.max(0, l.size() - Integer.parseInt(r.q("pagesize"))), l.size());
            JSONArray a = new JSONArray();
            String lastDay = null, today = new SimpleDateFormat("yyyy/MM/dd").format(new Date(now()));
            for (Discussion d : l) {
                String day = new SimpleDateFormat("yyyy/MM/dd").format(new Date(d.created));
                a.add(discussJson(t, d, u).fluentPut("breakline_date", day.equals(lastDay) ? "" : day.equals(today) ? "今天" : day));
                lastDay = day;
            }
            return ok(a);
        }
        if (p.equals("/api/userDiscuss/folderList") || p.equals("/api/userDiscuss/blockList")) {
            // the team's folders, newest activity first; the last comment, or the folder's creation
            boolean blockList = p.endsWith("blockList");
            final Map<JSONObject, Long> when = new java.util.IdentityHashMap<JSONObject, Long>();
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Node f : nodes.values()) {
                String key = u.user_id + "/" + f.id;
                if (!f.folder || !f.cloud_id.equals(t.cloud_id) || !alive(f) || blocked.contains(key) != blockList
                        || !blockList && hiddenDiscussions.contains(key)) continue;
                Discussion d = null;
                boolean read = true; // unread: a comment by someone else since the user last listed this folder's comments
                Integer upTo = readUpTo.get(key);
                for (Discussion k : discussions)
                    if (k.obj_type.equals("folder") && k.obj_id.equals(f.id)) {
                        d = k;
                        read &= k.user_id.equals(u.user_id) || upTo != null && Integer.parseInt(k.id) < upTo;
                    }
                Account who = account(d == null ? f.create_uid : d.user_id);
                String action = d == null ? "create" : d.action == null ? "discuss" : d.action;
                JSONObject o = obj("folder_id", f.id, "folder_name", f.name, "user_id", who.user_id, "user", who.real_name,
                        "content", d == null ? "创建了文件夹" : d.content, "action", action, "action_type", action, "action_obj_name", f.name,
                        "create_date", fmt(d == null ? f.created : d.created), "is_read", read, "path", "/" + f.name, "block_id", blockList ? f.id : null);
                when.put(o, d == null ? f.created : d.created);
                rows.add(o);
            }
            Collections.sort(rows, (x, y) -> Long.compare(when.get(y), when.get(x)));
            return ok(rows);
        }
        if (p.equals("/api/userDiscuss/delete")) {
            hiddenDiscussions.add(u.user_id + "/" + r.json().getString("folder_id"));
            return ok("Success");
        }
        String folder = p.equals("/api/folder/switchBlockMsg") ? r.json().getString("folder_id") : r.tail("/api/folder/isBlockMsg/");
        folder(t, folder);
        String key = u.user_id + "/" + folder;
        if (p.equals("/api/folder/switchBlockMsg") && !blocked.remove(key)) blocked.add(key);
        return ok(obj("is_block", blocked.contains(key)));
    }

    /** "file" or "folder"; other values the client sends ("1", "2") are read from the object itself. */
    private String kind(String type, String id) {
        if ("file".equals(type) || "folder".equals(type)) return type;
        Node n = nodes.get(id);
        return n == null || n.folder ? "folder" : "file";
    }

    /** Stores a comment, pushes it to the sockets logged into that file or folder, and leaves inbox messages. */
    private Discussion discuss(Account u, Team t, String type, String objId, String content, List<String> at, String device) {
        Node n = nodes.get(objId);
        type = n == null ? "folder" : kind(type, objId);
        if (!"0".equals(objId) && (n == null || !alive(n) || !n.cloud_id.equals(t.cloud_id))) throw failure("文件或文件夹不存在");
        Discussion d = new Discussion();
        d.id = id(); d.obj_id = objId; d.obj_type = type; d.user_id = u.user_id; d.content = content; d.device_name = device;
        if (at != null) d.at_users.addAll(at);
        d.created = now();
        discussions.add(d);
        if (type.equals("file"))
            push("file/" + objId, obj("real_name", u.real_name, "content", content, "file_id", objId, "format_date", fmt(d.created), "user_id", u.user_id));
        else push("folder/" + objId, discussJson(t, d, u));
        String folderId = type.equals("folder") ? objId : n.parent_id;
        if (type.equals("folder"))
            for (String uid : d.at_users) // a mention in a folder's discussion: a notice that opens that discussion
                if (!uid.equals(u.user_id) && t.members.contains(uid))
                    notice(uid, t, "讨论提醒", u.real_name + " 在讨论中提到了你：" + content, n, obj("config", "discuss"));
        for (String uid : t.members) {
            hiddenDiscussions.remove(uid + "/" + folderId);
            if (uid.equals(u.user_id) || blocked.contains(uid + "/" + folderId)) continue;
            Message m = inboxMessage(uid, t, type, objId);
            if (m == null) m = newMessage(uid, "msg", t, n);
            else {
                m.count = m.read ? 1 : m.count + 1;
                m.read = false;
                m.created = d.created;
            }
            m.data.fluentPut("obj_type", type).fluentPut("obj_name", objName(t, objId)).fluentPut("title", objName(t, objId))
                    .fluentPut("content", content).fluentPut("user_id", u.user_id).fluentPut("user_name", u.user_name)
                    .fluentPut("real_name", u.real_name).fluentPut("avatar", avatar(u.user_id)).put("discuss_count", "" + discussCount(objId));
        }
        return d;
    }

    /** A DiscussFolderDetailBean (also read as DiscussDetailBean); a file action carries the file as the viewer may open it. */
    private JSONObject discussJson(Team t, Discussion d, Account viewer) {
        Account a = account(d.user_id);
        JSONObject o = obj("id", d.id, "obj_id", d.obj_id, "obj_name", objName(t, d.obj_id), "obj_type", d.obj_type, "user_id", a.user_id,
                "user_name", a.user_name, "real_name", a.real_name, "avatar", avatar(a.user_id), "content", d.content,
                "format_date", fmt(d.created), "action", d.action == null ? "discuss" : d.action, "device_name", d.device_name, "is_deleted", false, "file_deleted", false);
        Node n = d.action == null ? null : nodes.get(d.action_obj_id);
        if (d.action != null)
            o.fluentPut("action_obj_id", d.action_obj_id).fluentPut("action_obj_type", "file").fluentPut("action_obj_name", d.action_obj_name)
                    .fluentPut("file_deleted", n == null || !alive(n)).fluentPut("file_size", "" + (n == null ? 0 : n.data.length))
                    .fluentPut("link_id", "" + (n == null ? 0 : n.link_id)).fluentPut("permission", perm(viewer, n))
                    .fluentPut("to_permission", perm(viewer, n)).fluentPut("version_num", "1").put("discuss_count", "" + discussCount(d.action_obj_id));
        return o;
    }

    /** Records a file's creation or new version in its folder's feed and pushes it like a comment. */
    private void act(Account u, Team t, Node n, String action) {
        Discussion d = new Discussion();
        d.id = id(); d.obj_id = n.parent_id; d.obj_type = "folder"; d.user_id = u.user_id; d.action = action;
        d.action_obj_id = n.id; d.action_obj_name = n.name; d.content = (action.equals("create") ? "添加了 " : "更新了 ") + n.name; d.created = now();
        discussions.add(d);
        push("folder/" + n.parent_id, discussJson(t, d, u));
    }

    private String objName(Team t, String id) {
        Node n = nodes.get(id);
        return n == null ? t.cloud_name : n.name;
    }

    private int discussCount(String id) {
        int c = 0;
        for (Discussion d : discussions) if (d.obj_id.equals(id) && d.action == null) c++;
        return c;
    }

    // ---------------------------------------------------------------- inbox

    private Message newMessage(String to, String type, Team t, Node n) {
        Account a = account(to);
        Node f = n == null ? null : n.folder ? n : nodes.get(n.parent_id);
        Message m = new Message();
        m.id = id(); m.to_uid = to; m.type = type; m.created = now();
        messages.add(m);
        m.data = obj("type", type, "to_uid", to, "to_uname", a.user_name, "cloud_id", t.cloud_id, "cloud_name", t.cloud_name,
                "obj_id", n == null ? "0" : n.id, "obj_name", n == null ? t.cloud_name : n.name, "obj_type", n == null || n.folder ? "folder" : "file",
                "obj_size", n == null || n.folder ? "" : "" + n.data.length, "folder_id", f == null ? "0" : f.id,
                "folder_name", f == null ? "根目录" : f.name, "link_id", n == null ? 0 : n.link_id, "permission", perm(a, n));
        return m;
    }

    /** The user's inbox message for the discussion of a file or folder of the team, or null. */
    private Message inboxMessage(String uid, Team t, String type, String objId) {
        Message m = null;
        for (Message k : messages)
            if (k.to_uid.equals(uid) && k.type.equals("msg") && objId.equals(k.data.getString("obj_id")) && type.equals(k.data.getString("obj_type"))
                    && t.cloud_id.equals(k.data.getString("cloud_id")))
                m = k;
        return m;
    }

    /** A notice: content is a JSON array of lines, as the client parses it. */
    private void notice(String to, Team t, String title, String line, Node n, JSONObject extra) {
        Message m = newMessage(to, "notice", t, n);
        JSONArray lines = new JSONArray();
        lines.add(line);
        m.data.fluentPut("title", title).fluentPut("content", lines.toJSONString()).fluentPut("share_key", "").put("config", "");
        if (extra != null) m.data.putAll(extra);
    }

    private Reply inbox(Req r) {
        Account u = r.user();
        String p = r.path;
        if (p.equals("/api/message/inboxList")) {
            JSONArray clouds = new JSONArray();
            for (Team t : teams) if (t.members.contains(u.user_id)) clouds.add(t.cloud_id);
            List<Message> l = new ArrayList<Message>();
            for (Message m : messages) if (m.to_uid.equals(u.user_id) && m.type.equals(r.q("type"))) l.add(m);
            Collections.sort(l, (a, b) -> Long.compare(b.created, a.created));
            JSONArray a = new JSONArray();
            for (Message m : l)
                a.add(new JSONObject(true).fluentPutAll(m.data).fluentPut("id", m.id).fluentPut("is_read", "" + m.read)
                        .fluentPut("message_count", m.read ? "0" : "" + m.count).fluentPut("format_date", fmt(m.created))
                        .fluentPut("create_date", fmt(m.created)).fluentPut("user_clouds", clouds));
            return ok(a);
        }
        if (p.startsWith("/api/message/view/")) {
            for (Message m : messages)
                if (m.id.equals(r.tail("/api/message/view/")) && m.to_uid.equals(u.user_id)) {
                    m.read = true;
                    return ok("Success");
                }
            return fail("消息不存在");
        }
        if (p.equals("/api/message/unread")) {
            int msg = 0, notice = 0;
            for (Message m : messages)
                if (m.to_uid.equals(u.user_id) && !m.read) {
                    if (m.type.equals("msg")) msg += m.count;
                    else notice++;
                }
            return ok(obj("message", "" + msg, "notice", "" + notice));
        }
        throw missing("no such path: " + p);
    }

    // ---------------------------------------------------------------- contacts

    private Reply contacts(Req r) {
        Account u = r.user();
        String p = r.path;
        if (p.equals("/api/contact/list")) {
            JSONArray a = new JSONArray();
            for (Contact c : contacts) if (c.owner_uid.equals(u.user_id)) a.add(contactJson(c));
            return ok(a);
        }
        if (p.equals("/api/contact/create")) {
            JSONObject b = r.json();
            String email = b.getString("contact_email");
            if (empty(email) || !email.contains("@")) return fail("邮箱格式不正确");
            for (Contact c : contacts) if (c.owner_uid.equals(u.user_id) && c.contact_email.equalsIgnoreCase(email)) return fail("该联系人已存在");
            Account a = account(email);
            Contact c = new Contact();
            c.contact_id = id(); c.owner_uid = u.user_id; c.contact_email = email; c.contact_uid = a == null ? null : a.user_id;
            c.contact_name = !empty(b.getString("contact_name")) ? b.getString("contact_name") : a != null ? a.real_name : email;
            contacts.add(c);
            return ok(contactJson(c));
        }
        boolean update = p.startsWith("/api/contact/update/");
        String id = r.tail(update ? "/api/contact/update/" : "/api/contact/delete/"), name = update ? r.json().getString("contact_name") : null;
        for (Iterator<Contact> it = contacts.iterator(); it.hasNext(); ) {
            Contact c = it.next();
            if (!c.contact_id.equals(id) || !c.owner_uid.equals(u.user_id)) continue;
            if (!update) it.remove();
            else if (empty(name)) return fail("名称不能为空");
            else c.contact_name = name;
            return ok("Success");
        }
        return fail("联系人不存在");
    }

    private JSONObject contactJson(Contact c) {
        Account a = c.contact_uid == null ? null : account(c.contact_uid);
        return obj("contact_id", c.contact_id, "contact_email", c.contact_email, "contact_name", c.contact_name, "contact_uid", c.contact_uid,
                "contact_uname", a == null ? null : a.user_name, "avatar", a == null ? "" : avatar(a.user_id), "is_accepted", a == null ? "0" : "1");
    }

    // ---------------------------------------------------------------- recycle bin

    private Reply recycle(Req r) {
        Team t = r.team();
        String p = r.path;
        if (p.equals("/api/recycle/list")) {
            JSONArray a = new JSONArray();
            for (Node n : recycleBin())
                if (n.cloud_id.equals(t.cloud_id))
                    a.add(bean(n, r.user()).fluentPut("company_id", t.cloud_id).fluentPut("create_date", fmt(n.created))
                            .fluentPut("create_uname", account(n.create_uid).real_name).fluentPut("update_uid", n.update_uid)
                            .fluentPut("format_date", fmt(n.deleted_at)).fluentPut("isFavorite", 0).fluentPut("is_deleted", true)
                            .fluentPut("store_path", "/" + n.cloud_id + "/" + n.id));
            return ok(a);
        }
        if (p.equals("/api/recycle/empty")) {
            for (Node n : recycleBin()) if (n.cloud_id.equals(t.cloud_id)) purge(n);
            return ok("Success");
        }
        Node n = nodes.get(r.q("obj_id"));
        if (n == null || !n.deleted || !n.cloud_id.equals(t.cloud_id) || n.folder != "folder".equals(r.q("obj_type")))
            return fail("回收站中没有该文件");
        if (p.equals("/api/recycle/delete")) {
            purge(n);
            return ok("Success");
        }
        if (p.equals("/api/recycle/revert")) {
            // back where it was, or to the root when that folder is gone
            Node parent = nodes.get(n.parent_id);
            String target = parent != null && alive(parent) ? parent.id : "0";
            if (sibling(t.cloud_id, target, n.name, n.folder, n) != null) return conflict("已存在同名文件");
            n.parent_id = target;
            n.deleted = false;
            return ok("Success");
        }
        throw missing("no such path: " + p);
    }

    private void purge(Node n) {
        for (Node c : new ArrayList<Node>(nodes.values())) if (n.id.equals(c.parent_id) && c.cloud_id.equals(n.cloud_id)) purge(c);
        nodes.remove(n.id);
        for (Iterator<Link> it = links.iterator(); it.hasNext(); ) if (it.next().obj_id.equals(n.id)) it.remove();
    }

    // ---------------------------------------------------------------- state helpers

    private Account addAccount(String id, String email, String pw, String name, String real) {
        Account a = new Account();
        a.user_id = id; a.email = email; a.password = pw; a.user_name = name; a.real_name = real; a.cloud_id = "1";
        accounts.add(a);
        return a;
    }

    private Team addTeam(String id, String name, int packageId, String owner) {
        Team t = new Team();
        t.cloud_id = id; t.cloud_name = name; t.package_id = packageId; t.join_date = now();
        t.members.add(owner);
        teams.add(t);
        return t;
    }

    private Node addNode(String id, String cloud, String parent, String name, boolean folder, byte[] data, String uid) {
        Node n = new Node();
        n.id = id; n.cloud_id = cloud; n.parent_id = parent; n.name = name; n.folder = folder;
        n.data = folder ? null : data == null ? new byte[0] : data.clone();
        n.owner_uid = n.create_uid = n.update_uid = uid;
        n.created = n.updated = now();
        nodes.put(id, n);
        return n;
    }

    private void touch(Node n, Account u) { n.updated = now(); n.update_uid = u.user_id; }

    private String id() { return String.valueOf(nextId++); }

    /** A new 8-character share key. */
    private String key() {
        String abc = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(abc.charAt(random.nextInt(abc.length())));
            boolean taken = false;
            for (Link l : links) taken |= l.share_key.equals(sb.toString());
            if (!taken) return sb.toString();
        }
    }

    Team team(String id) {
        for (Team t : teams) if (t.cloud_id.equals(id)) return t;
        return null;
    }

    private Team teamOf(Account u) {
        Team t = team(u.cloud_id);
        if (t != null) return t;
        for (Team k : teams) if (k.members.contains(u.user_id)) return k;
        throw failure("没有团队");
    }

    private Group group(String id) {
        for (Group g : groups) if (g.group_id.equals(id)) return g;
        return null;
    }

    /** The collaborator entry of the folder for the user (directly, else through a group) or for the group. */
    private Collab collab(String folder, String uid, String gid) {
        for (Collab c : collabs)
            if (c.obj_id.equals(folder) && (gid != null && gid.equals(c.group_id) || uid != null && uid.equals(c.user_id))) return c;
        for (Collab c : collabs)
            if (uid != null && c.obj_id.equals(folder) && c.group_id != null && group(c.group_id) != null && group(c.group_id).users.contains(uid))
                return c;
        return null;
    }

    private boolean shared(String folder) {
        for (Collab c : collabs) if (c.obj_id.equals(folder)) return true;
        return false;
    }

    /** The caller's permission on a node: owner, else the nearest collaborator entry, else team member. */
    private String perm(Account u, Node n) {
        if (u == null) return "0001110";
        if (n != null && u.user_id.equals(n.owner_uid)) return "1111111";
        for (String id = n == null ? "0" : n.folder ? n.id : n.parent_id; ; ) {
            Collab c = collab(id, u.user_id, null);
            if (c != null) return c.permission;
            Node f = nodes.get(id);
            if (f == null) return "0111111";
            if (u.user_id.equals(f.owner_uid)) return "1111111";
            id = f.parent_id;
        }
    }

    private boolean alive(Node n) {
        for (; n != null; n = nodes.get(n.parent_id)) {
            if (n.deleted) return false;
            if ("0".equals(n.parent_id)) return true;
        }
        return false;
    }

    /** True when node id is ancestor or lies below it. */
    private boolean under(String id, String ancestor) {
        for (Node n = nodes.get(id); n != null; n = nodes.get(n.parent_id)) if (n.id.equals(ancestor)) return true;
        return false;
    }

    /** The team's live folder ("0" = root, answered as null); anything else is a 501. */
    private Node folder(Team t, String id) {
        if ("0".equals(id)) return null;
        Node n = nodes.get(id);
        if (n == null || !n.folder || !n.cloud_id.equals(t.cloud_id) || !alive(n)) throw failure("文件夹不存在");
        return n;
    }

    /** A live file for the byte endpoints; anything else is a 404. */
    private Node fileNode(String id) {
        Node n = nodes.get(id);
        if (n == null || n.folder || !alive(n)) throw missing("no such file: " + id);
        return n;
    }

    private List<Node> children(String cloud, String parent) {
        List<Node> l = new ArrayList<Node>();
        for (Node n : nodes.values()) if (n.cloud_id.equals(cloud) && n.parent_id.equals(parent) && !n.deleted) l.add(n);
        return sorted(l);
    }

    private static List<Node> sorted(List<Node> l) {
        Collections.sort(l, (a, b) -> a.folder != b.folder ? a.folder ? -1 : 1 : a.name.compareTo(b.name));
        return l;
    }

    private Node sibling(String cloud, String parent, String name, boolean folder, Node except) {
        for (Node n : children(cloud, parent)) if (n.folder == folder && n.name.equals(name) && n != except) return n;
        return null;
    }

    private long size(Node n) {
        long s = n.folder ? 0 : n.data.length;
        if (n.folder) for (Node c : children(n.cloud_id, n.id)) s += size(c);
        return s;
    }

    private JSONArray beans(List<Node> l, Account u) {
        JSONArray a = new JSONArray();
        for (Node n : l) a.add(bean(n, u));
        return a;
    }

    /** A ServerFileBean; a file's folder_id is the folder holding it. */
    private JSONObject bean(Node n, Account u) {
        Account owner = account(n.owner_uid), up = account(n.update_uid);
        long size = size(n);
        JSONObject b = n.folder ? obj("id", n.id, "folder_id", n.id, "folder_name", n.name)
                : obj("id", n.id, "file_id", n.id, "file_name", n.name, "folder_id", n.parent_id, "mime_type", Media.mime(n.name));
        return b.fluentPut("file_size", "" + size).fluentPut("format_size", Media.size(size)).fluentPut("parent_id", n.parent_id)
                .fluentPut("owner_uid", n.owner_uid).fluentPut("owner_real_name", owner == null ? "" : owner.real_name)
                .fluentPut("create_uid", n.create_uid).fluentPut("sort", "0").fluentPut("isFolder", n.folder ? 1 : 0)
                .fluentPut("isShared", n.folder && shared(n.id) ? 1 : 0).fluentPut("format_date", fmt(n.updated))
                .fluentPut("update_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(n.updated)))
                .fluentPut("link_id", n.link_id).fluentPut("version_id", "1").fluentPut("permission", perm(u, n))
                .fluentPut("discuss_count", "" + discussCount(n.id))
                .fluentPut("action", (up == null ? "" : up.real_name) + (n.updated == n.created ? " 创建" : " 修改"))
                .fluentPut("state", 0).fluentPut("cloud_id", n.cloud_id);
    }

    private static JSONObject userJson(Account a) { return obj("user_id", a.user_id, "user_name", a.user_name, "real_name", a.real_name); }

    private void mail(String to, String subject, String body, String shareKey) {
        Mail m = new Mail();
        m.to = to; m.subject = subject; m.body = body; m.share_key = shareKey;
        mails.add(m);
    }

    /** An ordered JSON object from key, value pairs (null values are left out when written). */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String avatar(String uid) { return "/api/user/avatar/" + uid; }

    private static String first(JSONObject o, String... keys) {
        for (String k : keys) if (!empty(o.getString(k))) return o.getString(k);
        return null;
    }

    static boolean empty(String s) { return s == null || s.isEmpty() || s.equals("null"); }

    static String html(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String fmt(long t) { return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(t)); }

    /** Wall-clock time (java.util.Date, so Robolectric's paused clock does not apply). */
    static long now() { return new Date().getTime(); }
}
