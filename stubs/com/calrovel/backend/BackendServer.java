// Stand-in for the app's backend server (not to be had): serves the endpoints of the com.galmeto.base.service services from in-memory state seeded by seed.json.
package com.calrovel.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in: a JDK HTTP server on a free loopback port. Every answer is
 * {"code", "message", "data"} (HTTP 200), computed from the state and the request: code 200, or
 * 400 bad request, 401 not logged in / wrong password, 402 not enough coins, 403 not allowed,
 * 404 not found, 409 already done, 410 nothing left. The caller is the user of the "token"
 * header (from /live/login); endpoints with a uid field take it as given.
 * <p>
 * From a test: {@code String url = BackendServer.start();} (one server per JVM, state kept).
 * From a shell: {@code java -cp <classes+gson> com.calrovel.backend.BackendServer [seed.json]}
 * prints the URL. The seed: the given path, else -Dcalrovel.seed, else seed.json on the class
 * path, else stubs/com/calrovel/backend/seed.json under the working directory.
 */
public final class BackendServer {
    /**
     * Builds every JSON tree (through obj and array) and writes every answer; a single instance
     * serves all requests.
     */
    static final Gson GSON = new Gson();
    /** How the IM service names an app user: this prefix and the uid. */
    static final String IM_PREFIX = "zs_";
    /**
     * The one server of this JVM, set by the first start; later starts return its URL and ignore
     * their seed path.
     */
    private static BackendServer running;

    final String url;
    /**
     * The seed's tree is the only store and handlers change it in place, so changes last as long
     * as the JVM does and are never written back to the file.
     */
    final JsonObject db;
    /**
     * Rows per page for page and slice, read from the seed's "pageSize"; a seed without it makes
     * the constructor throw.
     */
    final int pageSize;
    /**
     * Token to uid. Each /live/login adds a new random token and nothing here removes one, so a
     * user's earlier tokens keep working.
     */
    final Map<String, Integer> sessions = new HashMap<>();
    /**
     * Keys are "receive:uid:auid:type" and "reward:uid:lv"; Set.add returns false for a key
     * already present, which the handlers answer with 409.
     */
    final Set<String> done = new HashSet<>();   // receptions, reward claims
    /**
     * Held only in memory, not in db: every JVM starts with no packets, and they are found by
     * their "flag".
     */
    final List<JsonObject> redPackets = new ArrayList<>();
    /**
     * Last id handed out. Uploads, fan-group media and red packet flags all take ++seq, so their
     * ids never collide and the first one is 10001.
     */
    int seq = 10000;
    /**
     * Keyed by the request's exact path without the query, so "/live/login/" is a different key
     * from "/live/login".
     */
    final Map<String, Handler> routes = new HashMap<>();
    /** What /static/ serves: each upload under its path, and the seed's own paths the placeholder image beside seed.json. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /**
     * Turns a parsed request into the answer's "data". It refuses by throwing Fail and always runs
     * inside exchange's lock.
     */
    interface Handler {
        JsonElement handle(Req r);
    }

    /** A failed answer: code and message. */
    static final class Fail extends RuntimeException {
        /**
         * Goes into the answer's "code"; the HTTP status stays 200 for a Fail, except for an
         * unknown path.
         */
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One file part of a multipart request. */
    static final class Upload {
        /**
         * The part's name attribute, its filename attribute (which may be empty) and its body
         * without the CRLF that comes before the next delimiter.
         */
        final String field;
        final String filename;
        final byte[] bytes;

        Upload(String field, String filename, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** A request: its fields (query, form or multipart), files and session. */
    final class Req {
        /**
         * Query and body fields share this map; parse reads the query first, so a body field
         * replaces a query field of the same name.
         */
        final Map<String, String> fields = new HashMap<>();
        final List<Upload> uploads = new ArrayList<>();
        /**
         * First "token" header, or null when there is none; me turns it into a uid.
         */
        String token;
        /** The answer's message: "ok" unless the handler tells more (a refusal answered with its data). */
        String message = "ok";

        /**
         * A missing field gives 400 with its name; an empty value is returned as it is.
         */
        String str(String name) {
            String v = fields.get(name);
            if (v == null) throw new Fail(400, "missing " + name);
            return v;
        }

        /**
         * Surrounding spaces are trimmed, so " 12 " gives 12, while "12a" or "" gives 400; a
         * missing field already fails in str.
         */
        int num(String name) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, name + " is not a number");
            }
        }

        /**
         * Pages start at 1: "0" or "-3" become 1, so slice never computes a negative start.
         */
        int page(String name) {
            return Math.max(1, num(name));
        }

        /**
         * No header, or a token that no login handed out, gives 401.
         */
        int me() {
            Integer uid = token == null ? null : sessions.get(token);
            if (uid == null) throw new Fail(401, "please log in");
            return uid;
        }
    }

    public static synchronized String start() throws IOException {
        return start(null);
    }

    /** Starts the server once per JVM (later calls return the same URL): http://host:port */
    public static synchronized String start(String seedPath) throws IOException {
        // The class lock means two tests starting at the same time still build only one server.
        if (running == null) {
            running = new BackendServer(readSeed(seedPath));
        }
        return running.url;
    }

    public static void main(String[] args) throws Exception {
        // The latch is never counted down, so main blocks for good; the server's threads are
        // daemons and would not keep the JVM alive by themselves.
        System.out.println(start(args.length > 0 ? args[0] : null));
        new CountDownLatch(1).await();
    }

    /**
     * Tried in order: the argument, -Dcalrovel.seed, seed.json next to this class, then the
     * working-directory path. A given path that does not exist throws FileNotFoundException and
     * does not fall through to the next choice.
     */
    static JsonObject readSeed(String path) throws IOException {
        if (path == null) path = System.getProperty("calrovel.seed");
        InputStream in = path != null ? new FileInputStream(path) : BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/com/calrovel/backend/seed.json"));
        // The reader closes the stream. The top level must be a JSON object, or getAsJsonObject
        // throws.
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private BackendServer(JsonObject seed) throws IOException {
        db = seed;
        pageSize = seed.get("pageSize").getAsInt();
        // The placeholder is read relative to the working directory, so starting from another
        // directory fails here with an IOException before any port is opened.
        seedFiles(db, Files.readAllBytes(Paths.get("stubs/com/calrovel/backend/placeholder.png")));
        // the IM service holds every account's profile, as the server imports them
        for (JsonObject u : objs(db.get("users"))) ImServer.get().setNickname(IM_PREFIX + i(u, "uid"), s(u, "nickname"));
        // routes() fills the core table first. Each register call after it gets this server, and a
        // path put later replaces the handler put earlier.
        routes();
        LiveFragRoutes.register(this);
        VoiceRoomScreenRoutes.register(this);
        MessageRoutes.register(this);
        HomeRoutes.register(this);
        MineRoutes.register(this);
        GalmetoRoutes.register(this);
        WxRoutes.register(this);
        LiveRoomPartsRoutes.register(this);
        LiveRoomRoutes.register(this);
        VoiceRoomRoutes.register(this);
        VoiceDialogRoutes.register(this);
        GiftRoutes.register(this);
        LiveGiftRoutes.register(this);
        VoiceMoreRoutes.register(this);
        PickGoddessRoutes.register(this);
        LiveCardRoutes.register(this);
        VoiceRoomPagesRoutes.register(this);
        LiveJobsRoutes.register(this);
        LiveEventsRoutes.register(this);
        VoiceEventsRoutes.register(this);
        VoiceEnterRoutes.register(this);
        VoiceHallPkRoutes.register(this);
        // Port 0 lets the system choose a free port; a backlog of 0 takes the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool can run requests on separate threads; the lock in exchange keeps handlers
        // from overlapping. Daemon threads do not hold the JVM open when the tests end.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // The root context receives every path, stored files and endpoints alike.
        http.createContext("/", this::exchange);
        http.start();
        // The port is read back after binding because 0 was asked for.
        url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    // ---------------------------------------------------------------- HTTP

    void exchange(HttpExchange ex) throws IOException {
        // Stored files come first: such a path is served raw, with no Content-Type and no token
        // check, and no route is consulted. It is read outside the lock, which is why files is a
        // concurrent map.
        byte[] file = files.get(ex.getRequestURI().getPath());
        if (file != null) {
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            Handler handler = routes.get(ex.getRequestURI().getPath());
            // An unknown path is the one refusal sent with HTTP 404 instead of 200; the body still
            // carries code 404.
            if (handler == null) {
                status = 404;
                throw new Fail(404, "no such endpoint: " + ex.getRequestURI().getPath());
            }
            // Parsing happens before the lock is taken, so reading a large upload does not hold up
            // other requests.
            Req r = parse(ex);
            JsonElement data;
            // db, sessions, done, redPackets and seq are plain collections shared by every
            // request, so only one handler runs at a time.
            synchronized (this) {
                data = handler.handle(r);
            }
            answer.addProperty("code", 200);
            answer.addProperty("message", r.message);
            answer.add("data", data);
        } catch (Fail f) {
            answer.addProperty("code", f.code);
            answer.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer.addProperty("code", 500);
            answer.addProperty("message", String.valueOf(e));
        }
        // Content-Length counts UTF-8 bytes, so messages with non-ASCII text get the right length.
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.token = ex.getRequestHeaders().getFirst("token");
        form(ex.getRequestURI().getRawQuery(), r.fields);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        }
        byte[] body = buf.toByteArray();
        // String.valueOf turns a missing header into "null", so a request without a content type
        // goes to the form branch.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // The boundary may be quoted, and the character class stops at a quote or ';':
        // `multipart/form-data; boundary="ab"` gives ab.
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            multipart(body, boundary.group(1), r);
        } else {
            // Any body that is not multipart, JSON included, is read as a URL-encoded form; a body
            // with no '=' adds no fields.
            form(new String(body, StandardCharsets.UTF_8), r.fields);
        }
        return r;
    }

    /**
     * Splits on '&' and on the first '=' of each pair: "a=1&b&=2&c=x=y" gives a=1 and c="x=y" and
     * drops "b" and "=2". A repeated key keeps its last value, and URLDecoder turns '+' into a
     * space.
     */
    static void form(String text, Map<String, String> fields) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /**
     * A part looks like "--B\r\nheaders\r\n\r\ncontent\r\n--B". start skips the delimiter and its
     * CRLF, the headers end at the blank line, and the content runs from after the blank line to
     * two bytes before the next delimiter.
     */
    static void multipart(byte[] body, String boundary, Req r) {
        // ISO-8859-1 maps each char to exactly one byte, so the delimiter can be compared with the
        // raw body.
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;   // past the CRLF (or the closing "--")
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blank, start);
            // Stops when no delimiter follows, as after the closing "--B--", or when a part has no
            // blank line before the next delimiter; no part after such a part is read.
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            // Headers are decoded as UTF-8 so that non-ASCII filenames come through.
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            // A part with a filename attribute is an upload even if that filename is empty; a part
            // with only a name is a text field; a part with neither is dropped.
            if (filename != null) {
                r.uploads.add(new Upload(name, filename, content));
            } else if (name != null) {
                r.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    /**
     * The key must follow ';' or whitespace, so looking up "name" does not match the end of
     * "filename" (where 'e' comes before it). A value cannot contain a quote.
     */
    static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Returns the first index at or after from where part occurs, or -1; a negative from counts as
     * 0. Each start position is compared byte by byte.
     */
    static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- state helpers

    void seedFiles(JsonElement e, byte[] placeholder) {
        // Walks the whole tree, and every string starting with "/static/" is served with the
        // placeholder bytes, wherever it sits in the seed.
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) seedFiles(m.getValue(), placeholder);
        if (e.isJsonArray()) for (JsonElement item : e.getAsJsonArray()) seedFiles(item, placeholder);
        if (e.isJsonPrimitive() && e.getAsString().startsWith("/static/")) files.put(e.getAsString(), placeholder);
    }

    /**
     * Takes key, value, key, value…; keys must be Strings, and an odd count throws
     * ArrayIndexOutOfBoundsException. Gson turns lists into arrays and null into JSON null.
     */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    /**
     * A new list holding the stored objects: sorting it (as several handlers do) leaves db's order
     * as it was, but changing one of its objects changes db.
     */
    static List<JsonObject> objs(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonArray array(List<?> items) {
        return GSON.toJsonTree(items).getAsJsonArray();
    }

    /**
     * A missing key makes get return null, so i and s throw NullPointerException, which exchange
     * answers with 500.
     */
    static int i(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    static boolean has(JsonElement array, int value) {
        for (JsonElement e : array.getAsJsonArray()) if (e.getAsInt() == value) return true;
        return false;
    }

    /**
     * Replaces the array with a new one that leaves out every occurrence of value.
     */
    static void remove(JsonObject owner, String key, int value) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : owner.getAsJsonArray(key)) if (e.getAsInt() != value) kept.add(e);
        owner.add(key, kept);
    }

    String abs(String path) {
        return url + path;
    }

    /**
     * Scans users in seed order. An unknown uid gives 404, which is why handlers that ignore the
     * result call it to check that a uid exists.
     */
    JsonObject user(int uid) {
        for (JsonObject u : objs(db.get("users"))) if (i(u, "uid") == uid) return u;
        throw new Fail(404, "no user " + uid);
    }

    /**
     * The short form used in lists, with the avatar made absolute by abs.
     */
    JsonObject brief(int uid) {
        JsonObject u = user(uid);
        return obj("uid", uid, "nickname", s(u, "nickname"), "avatar", abs(s(u, "avatar")), "level", i(u, "level"));
    }

    /**
     * Found by scanning every user's "follows", so the list is in seed order.
     */
    List<JsonObject> followers(int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : objs(db.get("users"))) if (has(u.get("follows"), uid)) list.add(u);
        return list;
    }

    /**
     * A key the user lacks becomes JSON null. fans_num and follow_num are counted afresh on each
     * call and never stored.
     */
    JsonObject profile(int uid) {
        JsonObject u = user(uid);
        JsonObject p = brief(uid);
        for (String key : new String[]{"sex", "age", "sign", "province", "city", "height", "weight", "occupation", "coins", "is_anchor"}) {
            p.add(key, u.get(key));
        }
        // an occupation kept as its id (the seed's) is told by its name, as 职业 saves it
        for (JsonObject o : objs(db.get("occupations"))) if (s(o, "id").equals(s(u, "occupation"))) p.addProperty("occupation", s(o, "name"));
        p.addProperty("fans_num", followers(uid).size());
        p.addProperty("follow_num", u.getAsJsonArray("follows").size());
        return p;
    }

    /**
     * The first group whose anchor is auid; a user without a group gives 404.
     */
    JsonObject group(int auid) {
        for (JsonObject g : objs(db.get("fansGroups"))) if (i(g, "auid") == auid) return g;
        throw new Fail(404, "user " + auid + " has no fan group");
    }

    /**
     * Gives null for a non-member, unlike user and group, which throw.
     */
    static JsonObject member(JsonObject group, int uid) {
        for (JsonObject m : objs(group.get("members"))) if (i(m, "uid") == uid) return m;
        return null;
    }

    /**
     * One level per 100 intimacy, starting at 1 and capped at 10: 0 gives 1, 250 gives 3, 1200
     * gives 10.
     */
    static int fansLevel(JsonObject member) {
        return Math.min(10, 1 + i(member, "intimacy") / 100);
    }

    JsonObject memberView(JsonObject group, JsonObject m) {
        JsonObject v = brief(i(m, "uid"));
        // expire_time must be an ISO date, or parse throws and the answer is 500. A card expiring
        // three days from today gives 3; one that expired yesterday gives -1, which is shown as 0.
        long remain = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(s(m, "expire_time")));
        v.addProperty("fans_name", s(group, "fans_name"));
        v.addProperty("fans_level", String.valueOf(fansLevel(m)));
        v.addProperty("intimacy", i(m, "intimacy"));
        v.addProperty("nowords", i(m, "nowords"));
        v.addProperty("expire_time", s(m, "expire_time"));
        v.addProperty("remain_day", Math.max(0, remain));
        v.addProperty("type", "1");
        return v;
    }

    List<JsonObject> membersByIntimacy(JsonObject group) {
        List<JsonObject> members = objs(group.get("members"));
        // Highest intimacy first; List.sort is stable, so equal intimacy keeps seed order.
        members.sort(Comparator.comparingInt((JsonObject m) -> i(m, "intimacy")).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject m : members) views.add(memberView(group, m));
        return views;
    }

    JsonObject room(int rid) {
        // Matches a room id or its anchor's uid, taking the first room in seed order, so callers
        // may pass either one.
        for (JsonObject room : objs(db.get("rooms"))) if (i(room, "rid") == rid || i(room, "auid") == rid) return room;
        throw new Fail(404, "no room " + rid);
    }

    /**
     * Pages start at 1. For 7 items and size 5, page 2 gives items 5 and 6 and page 3 gives an
     * empty list; page 0 would start at a negative index, which page() rules out.
     */
    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** {list, npi}: npi is the next page, -1 on the last. */
    static JsonObject page(List<?> all, int page, int size) {
        // For 7 items and size 5: page 1 gives npi 2, because 5 < 7; page 2 gives -1, because 10
        // is not below 7.
        return obj("list", slice(all, page, size), "npi", page * size < all.size() ? page + 1 : -1);
    }

    /**
     * Only uid's entries of that type, with absolute paths.
     */
    List<JsonObject> media(int uid, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : objs(db.get("media"))) {
            if (i(m, "uid") == uid && i(m, "type") == type) {
                list.add(obj("media_id", s(m, "media_id"), "type", type, "name", s(m, "name"), "path", abs(s(m, "path"))));
            }
        }
        return list;
    }

    /**
     * A negative amount debits; there is no floor here, so callers check the balance first.
     */
    void credit(JsonObject user, int coins) {
        user.addProperty("coins", i(user, "coins") + coins);
    }

    static int type12(Req r) {
        int type = r.num("type");
        if (type != 1 && type != 2) throw new Fail(400, "type must be 1 or 2");
        return type;
    }

    // ---------------------------------------------------------------- endpoints

    void routes() {
        // LoginService
        routes.put("/live/login", r -> {
            // Account and password must both match exactly; the first user in seed order that
            // matches is logged in.
            for (JsonObject u : objs(db.get("users"))) {
                if (s(u, "account").equals(r.str("account")) && s(u, "password").equals(r.str("password"))) {
                    // Every login gets a fresh token; the user's older tokens stay in sessions.
                    String token = UUID.randomUUID().toString();
                    sessions.put(token, i(u, "uid"));
                    JsonObject data = brief(i(u, "uid"));
                    data.addProperty("token", token);
                    data.add("is_anchor", u.get("is_anchor"));
                    // the IM login's signature
                    data.addProperty("sig", ImServer.get().issueUserSig(IM_PREFIX + i(u, "uid")));
                    return data;
                }
            }
            // No user matched both fields.
            throw new Fail(401, "wrong account or password");
        });

        // AlbumService, EditInfoService.deleteUserMedia
        routes.put("/media/getUserMedia", r -> {
            // Fails with 404 for an unknown owner before listing; no token is needed to read.
            user(r.num("ouid"));
            return array(media(r.num("ouid"), r.num("type")));
        });
        routes.put("/media/deleteUserMedia", r -> {
            int me = r.me();
            int type = r.num("type");
            Set<String> ids = new HashSet<>();
            // Ids are trimmed and deduplicated, and blanks are skipped: "12, 13,,12" gives {12,
            // 13}.
            for (String id : r.str("ids").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            if (ids.isEmpty()) throw new Fail(400, "no ids");
            JsonArray kept = new JsonArray();
            Set<String> found = new HashSet<>();
            for (JsonObject m : objs(db.get("media"))) {
                if (!ids.contains(s(m, "media_id"))) {
                    kept.add(m);
                    continue;
                }
                // Any listed id owned by another user, or of another type, throws before db
                // changes, so a mixed list deletes nothing.
                if (i(m, "uid") != me) throw new Fail(403, "media " + s(m, "media_id") + " is not yours");
                if (i(m, "type") != type) throw new Fail(400, "media " + s(m, "media_id") + " is not of type " + type);
                found.add(s(m, "media_id"));
            }
            // Ids left over were never found, which also gives 404 with nothing deleted.
            ids.removeAll(found);
            if (!ids.isEmpty()) throw new Fail(404, "no media " + ids);
            // The media array is replaced only after every check has passed.
            db.add("media", kept);
            return obj("ids", found, "left", media(me, type).size());
        });
        routes.put("/media/uploadUserMedia", r -> {
            int me = r.me();
            int type = type12(r);
            if (r.uploads.isEmpty()) throw new Fail(400, "no file");
            List<String> ids = new ArrayList<>();
            for (Upload u : r.uploads) {
                // Each file gets its own id; a "name" field, if given, names every file of the
                // request.
                String id = String.valueOf(++seq);
                String path = "/static/media/" + id + "-" + u.filename;
                db.getAsJsonArray("media").add(obj("media_id", id, "uid", me, "type", type,
                        "name", r.fields.containsKey("name") ? r.fields.get("name") : u.filename,
                        "path", path, "size", u.bytes.length));
                // From here on exchange serves the uploaded bytes at this path.
                files.put(path, u.bytes);
                ids.add(id);
            }
            return obj("ids", ids);
        });
        routes.put("/fansGroup/fans_group", r -> {
            int me = r.me();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject g : objs(db.get("fansGroups"))) {
                JsonObject m = member(g, me);
                if (m == null) continue;
                JsonObject v = memberView(g, m);
                JsonObject anchor = brief(i(g, "auid"));
                // auid is sent as a string here, while brief's uid is a number.
                v.addProperty("auid", String.valueOf(i(g, "auid")));
                v.add("nickname", anchor.get("nickname"));
                v.add("avatar", anchor.get("avatar"));
                mine.add(v);
            }
            return page(mine, r.page("page"), pageSize);
        });
        routes.put("/fansGroup/media_list", r -> {
            int me = r.me();
            JsonObject g = group(r.num("auid"));
            // The anchor or any member may list media; everyone else gets 400.
            if (me != i(g, "auid") && member(g, me) == null) throw new Fail(400, "join the fan group first");
            int type = type12(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : objs(g.get("media"))) {
                if (i(m, "type") == type) list.add(obj("id", i(m, "id"), "type", type, "path", abs(s(m, "path")), "cover", abs(s(m, "cover"))));
            }
            return page(list, r.page("page"), pageSize);
        });

        // DialogService
        routes.put("/fansGroup/members", r -> {
            int me = r.me();
            JsonObject g = group(me);
            long now = System.currentTimeMillis() / 1000;
            // Windows in seconds: a day, a week, 30 days, 365 days and all time. An award from two
            // days ago adds to the week, month, year and total sums but not to today.
            long[] windows = {86400, 7 * 86400, 30 * 86400, 365 * 86400, Long.MAX_VALUE};
            long[] sums = new long[windows.length];
            for (JsonObject a : objs(g.get("awards"))) {
                // An award is counted in every window younger than its age, so the sums only grow
                // from today to all time.
                for (int w = 0; w < windows.length; w++) if (now - i(a, "time") < windows[w]) sums[w] += i(a, "award");
            }
            JsonObject data = page(membersByIntimacy(g), r.page("page"), pageSize);
            data.addProperty("fans_name", s(g, "fans_name"));
            data.addProperty("fans_group", String.valueOf(g.getAsJsonArray("members").size()));
            data.add("fans_avatar", brief(me).get("avatar"));
            // The caller also needs a room of their own, or the whole answer is 404.
            data.addProperty("room_id", String.valueOf(i(room(me), "rid")));
            String[] names = {"today_amount", "week_amount", "month_amount", "year_amount", "award_amount"};
            for (int w = 0; w < names.length; w++) data.addProperty(names[w], String.valueOf(sums[w]));
            return data;
        });
        routes.put("/voice/chat/receiveUser", r -> {
            int uid = r.num("uid");
            int auid = r.num("auid");
            user(uid);
            user(auid);
            // One reception per receiver, anchor and type; a repeat is 409 and counts nothing.
            String key = "receive:" + uid + ":" + auid + ":" + r.num("type");
            if (!done.add(key)) throw new Fail(409, "already received");
            int times = 0;
            // Counts every reception by this anchor, this one included, whatever the user or type:
            // split index 2 is the auid. Users 5 and 6 each received by anchor 9 give 1, then 2.
            for (String k : done) if (k.startsWith("receive:") && k.split(":")[2].equals(String.valueOf(auid))) times++;
            JsonObject data = brief(uid);
            data.addProperty("auid", auid);
            data.addProperty("type", r.num("type"));
            data.addProperty("received_num", times);
            return data;
        });
        routes.put("/redPackage/getDefaultShowData", r -> {
            JsonObject c = db.getAsJsonObject("redPackage");
            // The texts are built from the seed's "redPackage" limits.
            return obj("min_money", i(c, "min_money"), "money_text", "At least " + i(c, "min_money") + " coins",
                    "min_num", i(c, "min_num"), "num_text", i(c, "min_num") + " to " + i(c, "max_num") + " packets",
                    "follow_text", "Only followers of the anchor can open it",
                    "watch_text", "Only viewers in the room can open it");
        });
        routes.put("/redPackage/sendRedPackage", r -> {
            int me = r.me();
            JsonObject c = db.getAsJsonObject("redPackage");
            int coins = r.num("coins");
            int num = r.num("num");
            int type = type12(r);
            room(r.num("auid"));
            if (coins < i(c, "min_money")) throw new Fail(400, "at least " + i(c, "min_money") + " coins");
            // num ≤ coins keeps every share at least 1 coin: each share is remain_coins /
            // remain_num rounded down, and what is left stays at least the number of packets left.
            if (num < i(c, "min_num") || num > i(c, "max_num") || num > coins) throw new Fail(400, "bad number of packets");
            JsonObject sender = user(me);
            if (i(sender, "coins") < coins) throw new Fail(402, "not enough coins");
            // The whole amount leaves the sender at once; coins of packets nobody opens are not
            // returned here.
            credit(sender, -coins);
            String flag = "rp" + (++seq);
            redPackets.add(obj("flag", flag, "from", me, "auid", r.num("auid"), "type", type,
                    "remain_coins", coins, "remain_num", num, "opened", new JsonArray()));
            return obj("flag", flag, "coins", coins, "num", num, "type", type, "balance", i(sender, "coins"));
        });
        routes.put("/redPackage/openRedPackage", r -> {
            // The opener is the "uid" field, not the token's user.
            int uid = r.num("uid");
            JsonObject p = null;
            for (JsonObject rp : redPackets) if (s(rp, "flag").equals(r.str("flag"))) p = rp;
            if (p == null) throw new Fail(404, "no red packet " + r.str("flag"));
            if (has(p.get("opened"), uid)) throw new Fail(409, "already opened");
            if (i(p, "remain_num") == 0) throw new Fail(410, "all taken");
            JsonObject u = user(uid);
            // Type 1 asks that the opener follows the anchor; type 2 asks that the opener is among
            // the room's viewers, added by /live/enterroom.
            if (i(p, "type") == 1 && !has(u.get("follows"), i(p, "auid"))) throw new Fail(403, "follow the anchor first");
            if (i(p, "type") == 2 && !has(room(i(p, "auid")).get("viewers"), uid)) throw new Fail(403, "enter the room first");
            // Each share is the remainder divided evenly and rounded down, and the last packet
            // takes all that is left. 10 coins in 3 packets give 3, 3 and 4.
            int coin = i(p, "remain_num") == 1 ? i(p, "remain_coins") : i(p, "remain_coins") / i(p, "remain_num");
            p.addProperty("remain_coins", i(p, "remain_coins") - coin);
            p.addProperty("remain_num", i(p, "remain_num") - 1);
            p.getAsJsonArray("opened").add(uid);
            credit(u, coin);
            return obj("coin", coin, "remain_num", i(p, "remain_num"), "balance", i(u, "coins"));
        });
        routes.put("/beegame/rank", r -> {
            // Type 1 ranks by "day" and type 2 by "week"; the same key is sent back as the
            // answer's "type".
            String key = type12(r) == 1 ? "day" : "week";
            List<JsonObject> scores = objs(db.get("beeGame"));
            // Highest score first; ranks are positions after the sort, so a tie still gets two
            // ranks.
            scores.sort(Comparator.comparingInt((JsonObject e) -> i(e, key)).reversed());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : scores) {
                JsonObject v = brief(i(e, "uid"));
                v.addProperty("rank", list.size() + 1);
                v.add("score", e.get(key));
                list.add(v);
            }
            return obj("type", key, "list", list);
        });
        routes.put("/app/commonProtocol", r -> {
            for (JsonObject p : objs(db.get("protocols"))) {
                // The first protocol matching both app and type; nothing matching gives 404.
                if (s(p, "app").equals(r.str("app")) && i(p, "type") == r.num("type")) {
                    return obj("title", s(p, "title"), "content", s(p, "content"));
                }
            }
            throw new Fail(404, "no protocol " + r.str("app") + "/" + r.num("type"));
        });
        routes.put("/v1/q1180/dogGameList", r -> {
            List<JsonObject> wins = objs(db.get("dogGame"));
            wins.sort(Comparator.comparingInt((JsonObject e) -> i(e, "win")).reversed());
            List<JsonObject> list = new ArrayList<>();
            // Stays rank 0 with 0 wins when uid has no entry.
            JsonObject my = obj("rank", 0, "win", 0);
            for (JsonObject e : wins) {
                JsonObject v = brief(i(e, "uid"));
                v.addProperty("rank", list.size() + 1);
                v.add("win", e.get("win"));
                if (i(e, "uid") == r.num("uid")) my = obj("rank", list.size() + 1, "win", i(e, "win"));
                list.add(v);
            }
            JsonObject data = page(list, r.page("cpi"), pageSize);
            data.add("my", my);
            return data;
        });
        routes.put("/fansGroup/award_log", r -> {
            JsonObject g = group(r.me());
            List<JsonObject> awards = objs(g.get("awards"));
            awards.sort(Comparator.comparingInt((JsonObject a) -> i(a, "time")).reversed());
            // Times are stored in seconds; the format uses the JVM's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : awards) {
                JsonObject v = brief(i(a, "uid"));
                v.add("award", a.get("award"));
                v.add("type", a.get("type"));
                v.addProperty("init_time", format.format(new Date(i(a, "time") * 1000L)));
                list.add(v);
            }
            return page(list, r.page("page"), pageSize);
        });

        // EditInfoService
        routes.put("/q100/settingcenter", r -> {
            // The token comes as a form field here, not as the header, and must belong to the
            // given uid, or the answer is 401.
            Integer uid = sessions.get(r.str("token"));
            if (uid == null || uid != r.num("uid")) throw new Fail(401, "session expired, log in again");
            return profile(uid);
        });
        routes.put("/q100/updateUserInfo", r -> {
            // The token's user must be the uid in the fields.
            if (r.me() != r.num("uid")) throw new Fail(403, "you can only edit yourself");
            if (r.str("nickname").trim().isEmpty()) throw new Fail(400, "nickname is empty");
            JsonObject u = user(r.me());
            // All nine fields are required, and each is stored as a string, so a number such as
            // age comes back as a string from then on.
            for (String key : new String[]{"nickname", "age", "sign", "sex", "province", "city", "height", "weight", "occupation"}) {
                u.addProperty(key, r.str(key));
            }
            // The IM profile follows the new nickname.
            ImServer.get().setNickname(IM_PREFIX + r.me(), r.str("nickname"));
            return profile(r.me());
        });
        routes.put("/q100/getUserInterestTag", r -> {
            JsonObject u = user(r.num("uid"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : objs(db.get("tags"))) {
                list.add(obj("id", i(t, "id"), "name", s(t, "name"), "checked", has(u.get("tags"), i(t, "id")) ? 1 : 0));
            }
            return array(list);
        });
        routes.put("/q100/updateUserInterestTag", r -> {
            JsonObject u = user(r.me());
            JsonArray tags = new JsonArray();
            // The list replaces the user's tags. An empty "tag_ids" clears them, an unknown id
            // gives 400 before anything is stored, and a repeated id is kept twice.
            for (String id : r.str("tag_ids").split(",")) {
                if (id.trim().isEmpty()) continue;
                boolean known = false;
                for (JsonObject t : objs(db.get("tags"))) known |= String.valueOf(i(t, "id")).equals(id.trim());
                if (!known) throw new Fail(400, "no tag " + id);
                tags.add(Integer.parseInt(id.trim()));
            }
            u.add("tags", tags);
            return obj("tag_ids", tags);
        });
        routes.put("/q100/getOccupationList", r -> {
            JsonObject u = user(r.num("uid"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : objs(db.get("occupations"))) {
                // The occupation is checked when it is stored as either the id or the name.
                boolean mine = s(o, "id").equals(s(u, "occupation")) || s(o, "name").equals(s(u, "occupation"));
                list.add(obj("id", s(o, "id"), "name", s(o, "name"), "checked", mine ? 1 : 0));
            }
            return array(list);
        });
        routes.put("/media/getYYSign", r -> {
            List<String> list = new ArrayList<>();
            for (JsonElement path : user(r.num("uid")).getAsJsonArray("yy_sign")) list.add(abs(path.getAsString()));
            return array(list);
        });
        routes.put("/q100/getMultInfo", r -> {
            int uid = r.num("uid");
            JsonObject data = profile(uid);
            data.add("photos", array(media(uid, 1)));
            // Both handlers get the same request, so they read the same "uid" field.
            data.add("tags", routes.get("/q100/getUserInterestTag").handle(r));
            data.add("yy_sign", routes.get("/media/getYYSign").handle(r));
            return data;
        });

        // FansChatService
        routes.put("/v1/Q180/receiveReward", r -> {
            int uid = r.num("uid");
            int lv = r.num("lv");
            int level = 0;
            // Uses the highest fan level across all groups, not just one anchor's.
            for (JsonObject g : objs(db.get("fansGroups"))) {
                JsonObject m = member(g, uid);
                if (m != null) level = Math.max(level, fansLevel(m));
            }
            // Checked in order: member of some group (400), reward exists (404), level reached
            // (403), not yet claimed (409). With intimacy 250 (level 3), lv 3 is paid and lv 4
            // gives 403.
            if (level == 0) throw new Fail(400, "join a fan group first");
            JsonObject reward = null;
            for (JsonObject rw : objs(db.get("fanRewards"))) if (i(rw, "lv") == lv) reward = rw;
            if (reward == null) throw new Fail(404, "no reward for level " + lv);
            if (level < lv) throw new Fail(403, "reach fan level " + lv + " first");
            if (!done.add("reward:" + uid + ":" + lv)) throw new Fail(409, "already received");
            JsonObject u = user(uid);
            credit(u, i(reward, "coins"));
            return obj("lv", lv, "name", s(reward, "name"), "coins", i(reward, "coins"), "balance", i(u, "coins"));
        });
        routes.put("/v1/q180/fansBriefList", r -> {
            JsonObject g = group(r.num("auid"));
            List<JsonObject> members = membersByIntimacy(g);
            return obj("anchor", brief(i(g, "auid")), "fans_name", s(g, "fans_name"), "count", members.size(),
                    "is_member", member(g, r.num("uid")) != null ? 1 : 0, "list", slice(members, 1, 3));
        });
        // Paged by "cpi", with "limit" rows per page, raised to at least 1.
        routes.put("/v1/q180/fansList", r ->
                array(slice(membersByIntimacy(group(r.num("auid"))), r.page("cpi"), Math.max(1, r.num("limit")))));
        routes.put("/v1/Q180/fansSignIn", r -> {
            JsonObject g = group(r.num("auid"));
            JsonObject m = member(g, r.num("uid"));
            if (m == null) throw new Fail(400, "join the fan group first");
            // One sign-in per calendar day in the JVM's time zone, worth 10 intimacy: 95 becomes
            // 105, lifting the fan level from 1 to 2.
            String today = LocalDate.now().toString();
            if (today.equals(s(m, "signed"))) throw new Fail(409, "already signed in today");
            m.addProperty("signed", today);
            m.addProperty("intimacy", i(m, "intimacy") + 10);
            return obj("intimacy", i(m, "intimacy"), "fans_level", fansLevel(m), "signed", today);
        });
        routes.put("/v1/q180/isCanInFansGroup", r -> {
            JsonObject g = group(r.num("auid"));
            // The group's anchor always gets in, unmuted and without a card.
            if (r.num("uid") == i(g, "auid")) return obj("nowords", 0, "fans_name", s(g, "fans_name"));
            JsonObject m = member(g, r.num("uid"));
            if (m == null) throw new Fail(400, "buy a fan card to join " + s(g, "fans_name"));
            // isBefore means a card that expires today still lets the user in.
            if (LocalDate.parse(s(m, "expire_time")).isBefore(LocalDate.now())) {
                throw new Fail(400, "your fan card for " + s(g, "fans_name") + " expired on " + s(m, "expire_time"));
            }
            return obj("nowords", i(m, "nowords"), "fans_name", s(g, "fans_name"), "fans_level", fansLevel(m));
        });
        routes.put("/v1/q180/liveFansGroupPage", r -> {
            int uid = r.num("uid");
            JsonObject g = group(r.num("auid"));
            JsonObject m = member(g, uid);
            List<JsonObject> rewards = new ArrayList<>();
            // "received" reads the done keys that /v1/Q180/receiveReward adds, so it shows claims
            // made since the server started.
            for (JsonObject rw : objs(db.get("fanRewards"))) {
                rewards.add(obj("lv", i(rw, "lv"), "name", s(rw, "name"), "coins", i(rw, "coins"),
                        "received", done.contains("reward:" + uid + ":" + i(rw, "lv")) ? 1 : 0));
            }
            return obj("anchor", brief(i(g, "auid")), "fans_name", s(g, "fans_name"),
                    "count", g.getAsJsonArray("members").size(), "is_member", m != null ? 1 : 0,
                    "fans_level", m != null ? fansLevel(m) : 0, "intimacy", m != null ? i(m, "intimacy") : 0, "rewards", rewards);
        });
        routes.put("/v1/q180/homeFansGroupPage", r -> {
            int uid = r.num("uid");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : objs(db.get("fansGroups"))) {
                JsonObject m = member(g, uid);
                if (i(g, "auid") != uid && m == null) continue;
                JsonObject v = brief(i(g, "auid"));
                v.addProperty("fans_name", s(g, "fans_name"));
                v.addProperty("count", g.getAsJsonArray("members").size());
                v.addProperty("fans_level", m != null ? fansLevel(m) : 0);
                // The user's own group goes first; groups they belong to follow in seed order.
                list.add(i(g, "auid") == uid ? 0 : list.size(), v);
            }
            return obj("is_anchor", i(user(uid), "is_anchor"), "list", list);
        });
        routes.put("/v1/q180/fansGroupManagement", r -> {
            // Checks only the uid and auid fields against each other; no token is read.
            if (r.num("uid") != r.num("auid")) throw new Fail(403, "only the anchor manages the fan group");
            return array(membersByIntimacy(group(r.num("auid"))));
        });
        routes.put("/fansGroup/manage", r -> {
            JsonObject g = group(r.me());
            JsonObject data = page(membersByIntimacy(g), r.page("page"), pageSize);
            data.addProperty("fans_name", s(g, "fans_name"));
            data.addProperty("update_num", i(g, "update_num"));
            return data;
        });
        routes.put("/v1/q180/fansGroupNoSpeaking", r -> {
            if (r.num("uid") != r.num("auid")) throw new Fail(403, "only the anchor mutes fans");
            JsonObject m = member(group(r.num("auid")), r.num("delluid"));
            if (m == null) throw new Fail(404, "user " + r.num("delluid") + " is not in the fan group");
            String command = r.str("command");
            // Anything but "0" or "1" is 400; the value is stored as a number.
            if (!command.equals("0") && !command.equals("1")) throw new Fail(400, "command must be 1 (mute) or 0 (unmute)");
            m.addProperty("nowords", Integer.parseInt(command));
            return obj("uid", r.num("delluid"), "nowords", i(m, "nowords"));
        });
        routes.put("/fansGroup/update_fans_name", r -> {
            JsonObject g = group(r.me());
            String name = r.str("fans_name").trim();
            if (name.isEmpty()) throw new Fail(400, "the name is empty");
            // update_num counts the renames left and goes down by one for each; at 0 the answer is
            // 403.
            if (i(g, "update_num") <= 0) throw new Fail(403, "no renames left");
            g.addProperty("fans_name", name);
            g.addProperty("update_num", i(g, "update_num") - 1);
            return obj("fans_name", name, "update_num", i(g, "update_num"));
        });
        routes.put("/fansGroup/upload_media", r -> {
            JsonObject g = group(r.me());
            int type = type12(r);
            Upload media = null;
            Upload cover = null;
            for (Upload u : r.uploads) {
                if ("media".equals(u.field)) media = u;
                if ("cover".equals(u.field)) cover = u;
            }
            if (media == null) throw new Fail(400, "missing media");
            int id = ++seq;
            String path = "/static/fans/" + id + "-" + media.filename;
            // The cover is optional; with no cover part, or one with an empty filename, the cover
            // is the media's own path and no second file is stored.
            String coverPath = cover != null && !cover.filename.isEmpty() ? "/static/fans/" + id + "-cover-" + cover.filename : path;
            g.getAsJsonArray("media").add(obj("id", id, "type", type, "path", path, "cover", coverPath));
            files.put(path, media.bytes);
            if (!coverPath.equals(path)) files.put(coverPath, cover.bytes);
            return obj("id", id, "path", abs(path), "cover", abs(coverPath));
        });
        routes.put("/fansGroup/del_media", r -> {
            JsonObject g = group(r.me());
            JsonArray kept = new JsonArray();
            for (JsonObject m : objs(g.get("media"))) if (i(m, "id") != r.num("id")) kept.add(m);
            // Nothing removed means the id was not there, so 404.
            if (kept.size() == g.getAsJsonArray("media").size()) throw new Fail(404, "no media " + r.num("id"));
            g.add("media", kept);
            return obj("id", r.num("id"), "left", kept.size());
        });

        // FollowFansService
        routes.put("/live/enterroom", r -> {
            JsonObject room = room(r.num("rid"));
            int uid = r.num("uid");
            user(uid);
            // An empty secret means an open room. For a locked room the "secret" field must match;
            // it is read only then, and a missing one gives 400.
            if (!s(room, "secret").isEmpty() && !s(room, "secret").equals(r.str("secret"))) throw new Fail(403, "wrong room password");
            // Each viewer is added once, so "online" is the number of distinct uids in viewers.
            if (!has(room.get("viewers"), uid)) room.getAsJsonArray("viewers").add(uid);
            return obj("rid", i(room, "rid"), "title", s(room, "title"), "anchor", brief(i(room, "auid")),
                    "online", room.getAsJsonArray("viewers").size(), "live", i(room, "live"),
                    "is_manager", has(room.get("managers"), uid) ? 1 : 0);
        });
        // The uid field finds the room by room id or by anchor, as room() does.
        routes.put("/q100/formatLive", r -> HomeRoutes.liveModel(this, room(r.num("uid"))));
        routes.put("/q100/myfans", r -> follows(r, followers(r.num("mid"))));
        routes.put("/q100/myconcern", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement uid : user(r.num("mid")).getAsJsonArray("follows")) list.add(user(uid.getAsInt()));
            return follows(r, list);
        });
        routes.put("/voice/chat/gift_wall", r -> {
            List<JsonObject> gifts = objs(user(r.num("uid")).get("gift_wall"));
            gifts.sort(Comparator.comparingInt((JsonObject g) -> i(g, "num")).reversed());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : gifts) list.add(obj("gid", i(g, "gid"), "name", s(g, "name"), "icon", abs(s(g, "icon")), "num", i(g, "num")));
            return array(slice(list, r.page("page"), pageSize));
        });
        routes.put("/live/groupmanage", r -> {
            // The room is found from the "uid" field. "list" needs nothing more; "add" and "del"
            // need adminUid to be the room's anchor. Every command answers with the managers after
            // the change, paged by "cpi".
            JsonObject room = room(r.num("uid"));
            String command = r.str("command");
            if (!command.equals("list") && !command.equals("add") && !command.equals("del")) throw new Fail(400, "command must be list, add or del");
            if (!command.equals("list")) {
                if (r.num("adminUid") != i(room, "auid")) throw new Fail(403, "only the anchor sets managers");
                int target = r.num("dellUid");
                user(target);
                boolean manager = has(room.get("managers"), target);
                if (command.equals("add") && manager) throw new Fail(409, "already a manager");
                if (command.equals("del") && !manager) throw new Fail(404, "not a manager");
                if (command.equals("add")) room.getAsJsonArray("managers").add(target);
                else remove(room, "managers", target);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement uid : room.getAsJsonArray("managers")) list.add(brief(uid.getAsInt()));
            return array(slice(list, r.page("cpi"), pageSize));
        });
        routes.put("/q100/homepage", r -> {
            int muid = r.num("muid");
            JsonObject data = profile(muid);
            data.addProperty("is_follow", has(user(r.num("uid")).get("follows"), muid) ? 1 : 0);
            data.add("photos", array(media(muid, 1)));
            // With iscryptshow "1" the coin balance is left out of the answer.
            if ("1".equals(r.fields.get("iscryptshow"))) data.remove("coins");
            return data;
        });
        routes.put("/q100/follow", r -> {
            JsonObject u = user(r.num("uid"));
            int other = r.num("followuid");
            user(other);
            // Both users must exist (404) before the self-follow check (400).
            if (other == r.num("uid")) throw new Fail(400, "you can't follow yourself");
            boolean following = has(u.get("follows"), other);
            String type = r.str("type");
            if (type.equals("1")) {
                if (following) throw new Fail(409, "already following");
                u.getAsJsonArray("follows").add(other);
            } else if (type.equals("2")) {
                if (!following) throw new Fail(409, "not following");
                remove(u, "follows", other);
            } else {
                throw new Fail(400, "type must be 1 (follow) or 2 (unfollow)");
            }
            // fans_num is counted after the change.
            return obj("is_follow", type.equals("1") ? 1 : 0, "fans_num", followers(other).size());
        });

        // GuardListService
        routes.put("/live/guardList", r -> {
            user(r.num("auid"));
            List<JsonObject> guards = new ArrayList<>();
            for (JsonObject g : objs(db.get("guards"))) if (i(g, "auid") == r.num("auid")) guards.add(g);
            // Highest contribution first; "my" stays rank 0 with 0 contribution when uid does not
            // guard this anchor.
            guards.sort(Comparator.comparingInt((JsonObject g) -> i(g, "contribution")).reversed());
            List<JsonObject> list = new ArrayList<>();
            JsonObject my = obj("rank", 0, "contribution", 0);
            for (JsonObject g : guards) {
                JsonObject v = brief(i(g, "uid"));
                v.addProperty("rank", list.size() + 1);
                v.add("contribution", g.get("contribution"));
                v.add("guard_level", g.get("level"));
                if (i(g, "uid") == r.num("uid")) my = obj("rank", list.size() + 1, "contribution", i(g, "contribution"));
                list.add(v);
            }
            JsonObject data = page(list, r.page("page"), pageSize);
            data.add("my", my);
            return data;
        });
    }

    /** A fans or follow list page (cpi), each with whether uid follows them. */
    JsonElement follows(Req r, List<JsonObject> users) {
        // is_follow is read from the uid field's user's follows; the list is paged by "cpi".
        JsonObject me = user(r.num("uid"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : users) {
            JsonObject v = brief(i(u, "uid"));
            v.addProperty("is_follow", has(me.get("follows"), i(u, "uid")) ? 1 : 0);
            list.add(v);
        }
        return array(slice(list, r.page("cpi"), pageSize));
    }
}
