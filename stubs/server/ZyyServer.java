// Stands in for the app's backend server (not available): a small working replacement built on the
// JDK's com.sun.net.httpserver and fastjson. State lives in memory, seeded from seed.json; uploads
// are kept in a temporary folder and served back, seeded media are served from files/ beside the
// seed file. Every reply is computed from the stored state and the request.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Serves the app's HTTP endpoints from in-memory state. Each request goes through handle: read
 * gathers parameters from the query string and then from a urlencoded, multipart or JSON body, and
 * takes the token from the token header or else from a token parameter. route then runs while
 * holding the instance lock, so the shared maps and lists are changed by one request at a time.
 * route resolves the token to a user id and dispatches on the exact path, or on its parent with
 * the last segment as the id. It returns a status/message/result envelope, and a Fail thrown
 * inside it becomes an envelope carrying its status. A null from route hands the path to
 * serveFile, while any other exception is answered as status 500 inside an HTTP 200 reply.
 */
public class ZyyServer {

    /** Endpoints that ignore a stale token instead of answering 555. */
    private static final Set<String> TOKEN_FREE = Set.of("api/code/send", "api/person/register",
            "api/person/loginPass", "api/person/resetPass", "user/loginout");
    private static final String[] PROFILE_KEYS = {"address", "photo", "nickName", "trueName", "idCard"};
    private static final Map<String, String> MIME = Map.of("png", "image/png", "jpg", "image/jpeg",
            "jpeg", "image/jpeg", "gif", "image/gif", "mp4", "video/mp4", "3gp", "video/3gpp",
            "wav", "audio/wav", "amr", "audio/amr", "mp3", "audio/mpeg", "apk", "application/vnd.android.package-archive");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path filesDir;
    private final Path uploadDir;
    private final SecureRandom random = new SecureRandom();
    private long seq = 1000;

    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();      // token -> user id
    private final Map<String, String> codes = new HashMap<>();       // phone -> last code sent
    private final List<JSONObject> categories = new ArrayList<>();
    private final List<JSONObject> articles = new ArrayList<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final List<JSONObject> creations = new ArrayList<>();
    private final List<JSONObject> phones = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    // target id -> (user id -> time). Post and creation ids never collide, so likes share one map.
    private final Map<String, Map<String, Long>> likes = new HashMap<>();
    private final Map<String, Map<String, Long>> collects = new HashMap<>();
    // follower id -> (followee id -> time)
    private final Map<String, Map<String, Long>> follows = new HashMap<>();
    private JSONObject version;
    private JSONObject alarmVideos;
    private String vipPrice;

    private ZyyServer(int port, Path data) throws IOException {
        JSONObject seed = JSON.parseObject(Files.readString(data));
        Path parent = data.toAbsolutePath().getParent();
        filesDir = parent.resolve("files").normalize();
        uploadDir = Files.createTempDirectory("zyy-upload");
        load(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "zyy-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static ZyyServer start(int port, String dataPath) throws IOException {
        ZyyServer server = new ZyyServer(port, Path.of(dataPath));
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (var files = Files.walk(uploadDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = 8088;
        String data = "stubs/server/seed.json";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--data")) {
                data = args[i + 1];
            }
        }
        ZyyServer server = start(port, data);
        System.out.println("ZyyServer listening on http://localhost:" + server.port() + "/ (data " + data + ")");
    }

    // ---------------------------------------------------------------- seed

    private void load(JSONObject seed) {
        long now = System.currentTimeMillis();
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("ID"), u);
        }
        addAll(categories, seed.getJSONArray("categories"));
        addAll(articles, seed.getJSONArray("articles"));
        addAll(posts, seed.getJSONArray("posts"));
        addAll(comments, seed.getJSONArray("comments"));
        addAll(creations, seed.getJSONArray("creations"));
        addAll(phones, seed.getJSONArray("phones"));
        pairs(follows, seed.getJSONObject("follows"), now);
        pairs(likes, seed.getJSONObject("likes"), now);
        pairs(collects, seed.getJSONObject("collects"), now);
        version = seed.getJSONObject("version");
        alarmVideos = seed.getJSONObject("alarmVideos");
        vipPrice = seed.getString("vipPrice");
    }

    private static void addAll(List<JSONObject> to, JSONArray from) {
        for (Object o : from) {
            to.add((JSONObject) o);
        }
    }

    private static void pairs(Map<String, Map<String, Long>> to, JSONObject from, long time) {
        for (String key : from.keySet()) {
            for (Object v : from.getJSONArray(key)) {
                to.computeIfAbsent(key, k -> new HashMap<>()).put((String) v, time);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One parsed request. */
    private static final class Req {
        String path;
        String token;
        String base;
        String me;
        final Map<String, String> p = new HashMap<>();
        byte[] file;
        String fileName;

        String s(String key) {
            String v = p.get(key);
            return v == null ? null : v.trim();
        }

        boolean has(String key) {
            return s(key) != null && !s(key).isEmpty();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /** A business error, answered inside the envelope. */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            JSONObject reply;
            synchronized (this) {
                try {
                    reply = route(r);
                } catch (Fail f) {
                    reply = envelope(f.status, f.getMessage(), new JSONObject());
                }
            }
            if (reply != null) {
                send(ex, 200, "application/json;charset=utf-8",
                        JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(ex, r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json;charset=utf-8",
                    JSON.toJSONString(envelope(500, "服务器错误", new JSONObject())).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        // The whole request target: a path starting with "//" would otherwise be read as a host.
        String[] target = ex.getRequestURI().toString().split("\\?", 2);
        r.path = URLDecoder.decode(target[0].replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/+", "/").replaceFirst("^/", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "localhost:" + port()) + "/";
        parseForm(target.length > 1 ? target[1] : null, r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (body.length > 0) {
            if (type.contains("multipart/form-data")) {
                parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
            } else if (type.contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    for (Map.Entry<String, Object> e : JSON.parseObject(text, Feature.OrderedField).entrySet()) {
                        Object v = e.getValue();
                        if (v != null) {
                            r.p.put(e.getKey(), v instanceof String ? (String) v
                                    : v instanceof JSON ? JSON.toJSONString(v) : String.valueOf(v));
                        }
                    }
                }
            }
        }
        r.token = ex.getRequestHeaders().getFirst("token");
        if (r.token == null || r.token.isEmpty()) {
            r.token = r.p.get("token");
        }
        return r;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String contentType, Req r) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) {
            return;
        }
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, headerEnd, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher nm = NAME.matcher(headers);
            Matcher fm = FILENAME.matcher(headers);
            String name = nm.find() ? nm.group(1) : "";
            if (fm.find()) {
                if (name.equals("file")) {
                    r.file = content;
                    r.fileName = fm.group(1);
                }
            } else {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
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

    /** Any path that is no endpoint: an uploaded or seeded file, or a generated H5 page. */
    private void serveFile(HttpExchange ex, Req r) throws IOException {
        String path = r.path;
        if (path.equals("h5") || path.startsWith("h5/")) {
            String page = path.replaceFirst("^h5/?", "").replaceFirst("\\.html$", "");
            send(ex, 200, "text/html;charset=utf-8", h5Page(page.isEmpty() ? "index" : page).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path root = path.startsWith("upload/") ? uploadDir : filesDir;
        Path file = root.resolve(path.startsWith("upload/") ? path.substring(7) : path).normalize();
        if (!path.isEmpty() && file.startsWith(root) && Files.isRegularFile(file)) {
            String mime = MIME.getOrDefault(extension(file.getFileName().toString()), "application/octet-stream");
            send(ex, 200, mime, Files.readAllBytes(file));
        } else {
            send(ex, 404, "text/plain;charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String h5Page(String name) {
        String safe = name.replaceAll("[^A-Za-z0-9_-]", "");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + safe + "</title></head><body>"
                + "<h3>" + safe + "</h3><p id=\"t\"></p><script>"
                + "var b=window.BaseJS||window.android;var t=b&&b.getToken?b.getToken():null;"
                + "document.getElementById('t').textContent=t?'已登录':'未登录';"
                + "</script></body></html>";
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return ext.matches("[a-z0-9]{1,5}") ? ext : "bin";
    }

    // ---------------------------------------------------------------- routing

    private static JSONObject envelope(int status, String message, JSONObject result) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("message", message);
        o.put("result", result);
        return o;
    }

    private static JSONObject ok(String message, String key, Object value) {
        JSONObject result = new JSONObject();
        if (key != null) {
            result.put(key, value);
        }
        return envelope(200, message, result);
    }

    private static String me(Req r) {
        if (r.me == null) {
            throw new Fail(555, "请先登录");
        }
        return r.me;
    }

    /** Returns the reply envelope, or null when the path is not an endpoint (a file to serve). */
    private JSONObject route(Req r) throws IOException {
        String p = r.path;
        if (!(p.startsWith("api/") || p.startsWith("user/") || p.startsWith("userInfo/") || p.startsWith("fileupload/"))) {
            return null;
        }
        if (r.token != null && !r.token.isEmpty()) {
            r.me = tokens.get(r.token);
            if (r.me == null && !TOKEN_FREE.contains(p)) {
                return envelope(555, "登录已失效，请重新登录", new JSONObject());
            }
        }
        String id = p.substring(p.lastIndexOf('/') + 1);
        switch (p) {
            case "api/code/send": return sendCode(r);
            case "api/person/register": return register(r);
            case "api/person/loginPass": return login(r);
            case "api/person/resetPass": return resetPass(r);
            case "api/person/info": return ok("获取成功", "data", userOut(r, user(me(r)), r.me));
            case "api/person/update": return updateInfo(r);
            case "api/person/updatePass": return updatePass(r);
            case "api/person/unread": return ok("获取成功", "data", unread(r.me));
            case "api/person/cancellation": return cancellation(r);
            case "api/person/careList": return careList(r);
            case "api/version/getNew": return versionInfo(r);
            case "api/order/add": return addOrder(r);
            case "userInfo/messageNotify": return messageNotify(r);
            case "api/sytemPhone/list": return phoneList(r);
            case "api/article/category": return ok("获取成功", "list", categories);
            case "api/bbs/list": return bbsList(r);
            case "api/bbs/add": return addPost(r);
            case "api/bbs/addComment": return addComment(r);
            case "api/bbs/comment": return commentList(r);
            case "api/creation/list": return creationList(r);
            case "api/creation/add": return addCreation(r);
            case "user/loginout": return logout(r);
            case "fileupload/upload": return upload(r);
            default: break;
        }
        String parent = p.substring(0, p.lastIndexOf('/') + 1);
        switch (parent) {
            case "api/person/care/": return care(r, id);
            case "api/person/userInfo/": return ok("获取成功", "data", userOut(r, user(id), r.me));
            case "api/alarm/video/": return alarmVideo(r, id);
            case "api/article/list/": return articleList(r, id);
            case "api/bbs/detail/": return ok("获取成功", "data", postOut(post(id), r.me, Integer.MAX_VALUE));
            case "api/bbs/zan/": return toggleMark(r, likes, post(id).getString("id"), "点赞成功", "已取消点赞");
            case "api/creation/getById/": return ok("获取成功", "data", creationOut(creation(id), r.me, 2));
            case "api/creation/zan/": return toggleMark(r, likes, creation(id).getString("id"), "点赞成功", "已取消点赞");
            case "api/creation/collect/": return toggleMark(r, collects, creation(id).getString("id"), "收藏成功", "已取消收藏");
            case "api/creation/delete/": return deleteCreation(r, creation(id));
            default: return envelope(404, "接口不存在", new JSONObject());
        }
    }

    // ---------------------------------------------------------------- lookups and views

    private String nextId(String prefix) {
        return prefix + (++seq);
    }

    private JSONObject user(String id) {
        JSONObject u = id == null ? null : users.get(id);
        if (u == null || u.getBooleanValue("deleted")) {
            throw new Fail(404, "用户不存在");
        }
        return u;
    }

    private JSONObject userByPhone(String phone) {
        return users.values().stream().filter(u -> !u.getBooleanValue("deleted") && u.getString("phone").equals(phone))
                .findFirst().orElse(null);
    }

    private JSONObject post(String id) {
        return posts.stream().filter(b -> b.getString("id").equals(id)).findFirst()
                .orElseThrow(() -> new Fail(404, "帖子不存在"));
    }

    private JSONObject creation(String id) {
        return creations.stream().filter(c -> c.getString("id").equals(id)).findFirst()
                .orElseThrow(() -> new Fail(404, "作品不存在"));
    }

    private static boolean has(Map<String, Map<String, Long>> map, String key, String user) {
        return user != null && map.getOrDefault(key, Map.of()).containsKey(user);
    }

    /** Flips user's mark on key; true when it is now set. */
    private static boolean toggle(Map<String, Map<String, Long>> map, String key, String user) {
        Map<String, Long> marks = map.computeIfAbsent(key, k -> new HashMap<>());
        if (marks.remove(user) != null) {
            return false;
        }
        marks.put(user, System.currentTimeMillis());
        return true;
    }

    private JSONObject userOut(Req r, JSONObject u, String viewer) {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"phone", "nickName", "trueName", "address", "idCard", "photo", "isVip", "vipTime", "notify", "createTime"}) {
            o.put(k, u.get(k));
        }
        String id = u.getString("ID");
        o.put("ID", id);
        o.put("id", id);
        o.put("qrurl", r.base + "api/person/userInfo/" + id);
        o.put("isCare", has(follows, viewer, id) ? 1 : 0);
        return o;
    }

    /** A user's stored field (nickName, photo) for display next to their content. */
    private String field(String userId, String key) {
        JSONObject u = userId == null ? null : users.get(userId);
        return u == null ? null : u.getString(key);
    }

    /** Comments on a post or creation, newest first. */
    private List<JSONObject> commentsOf(String targetId) {
        return comments.stream().filter(c -> c.getString("targetId").equals(targetId))
                .sorted(newestFirst()).collect(Collectors.toList());
    }

    private JSONObject commentOut(JSONObject c) {
        JSONObject o = new JSONObject();
        o.putAll(c);
        o.put("bbsId", c.getString("targetId"));
        o.put("userName", field(c.getString("userId"), "nickName"));
        o.put("userPhoto", field(c.getString("userId"), "photo"));
        if (c.getString("toUser") != null) {
            o.put("toUserName", field(c.getString("toUser"), "nickName"));
        }
        return o;
    }

    private List<JSONObject> commentPreview(String targetId, int limit) {
        return commentsOf(targetId).stream().limit(limit).map(this::commentOut).collect(Collectors.toList());
    }

    private JSONObject postOut(JSONObject b, String viewer, int commentLimit) {
        JSONObject o = new JSONObject();
        o.putAll(b);
        String id = b.getString("id");
        o.put("authorName", field(b.getString("authorId"), "nickName"));
        o.put("authorAvatar", field(b.getString("authorId"), "photo"));
        o.put("hasZan", has(likes, id, viewer) ? 1 : 0);
        o.put("zanCount", likes.getOrDefault(id, Map.of()).size());
        o.put("commentCount", commentsOf(id).size());
        o.put("comments", commentPreview(id, commentLimit));
        return o;
    }

    private JSONObject creationOut(JSONObject c, String viewer, int commentLimit) {
        JSONObject o = new JSONObject();
        o.putAll(c);
        String id = c.getString("id");
        String author = c.getString("author");
        o.put("authorName", field(author, "nickName"));
        o.put("authorAvatar", field(author, "photo"));
        if (o.getString("playinfo") == null || o.getString("playinfo").isEmpty()) {
            o.put("playinfo", "[]");
        }
        o.put("zanCount", likes.getOrDefault(id, Map.of()).size());
        o.put("hasZan", has(likes, id, viewer) ? 1 : 0);
        o.put("hasCollect", has(collects, id, viewer) ? 1 : 0);
        o.put("canDelete", author.equals(viewer) ? 1 : 0);
        o.put("commentCount", commentsOf(id).size());
        o.put("comments", commentPreview(id, commentLimit));
        return o;
    }

    private static Comparator<JSONObject> newestFirst() {
        return Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed();
    }

    /** Page pageIndex (1-based) of pageSize items; past the end gives an empty list. */
    private static <T> List<T> page(Req r, List<T> all) {
        int index = Math.max(1, r.i("pageIndex", 1));
        int size = Math.max(1, r.i("pageSize", 10));
        long from = (long) (index - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject sendCode(Req r) {
        String phone = r.s("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail(400, "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("[SMS] phone " + phone + " type " + r.s("type") + " code " + code);
        return ok("验证码已发送", null, null);
    }

    private void checkCode(Req r) {
        if (!r.has("code") || !r.s("code").equals(codes.get(r.s("phone")))) {
            throw new Fail(400, "验证码错误");
        }
        codes.remove(r.s("phone"));
    }

    private JSONObject loginReply(Req r, JSONObject u, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getString("ID"));
        JSONObject result = new JSONObject();
        result.put("token", token);
        result.put("data", userOut(r, u, u.getString("ID")));
        return envelope(200, message, result);
    }

    private JSONObject register(Req r) {
        if (!r.has("phone") || !r.has("password")) {
            throw new Fail(400, "请填写手机号和密码");
        }
        String phone = r.s("phone");
        if (userByPhone(phone) != null) {
            throw new Fail(400, "该手机号已注册");
        }
        checkCode(r);
        JSONObject u = new JSONObject();
        u.put("ID", nextId("u"));
        u.put("phone", phone);
        u.put("password", r.s("password"));
        for (String k : PROFILE_KEYS) {
            u.put(k, "");
        }
        u.put("nickName", "用户" + phone.substring(phone.length() - 4));
        u.put("isVip", 0);
        u.put("vipTime", "");
        u.put("notify", 1);
        u.put("createTime", System.currentTimeMillis());
        users.put(u.getString("ID"), u);
        return loginReply(r, u, "注册成功");
    }

    private JSONObject login(Req r) {
        JSONObject u = userByPhone(r.s("phone"));
        if (u == null || !u.getString("password").equals(r.s("password"))) {
            throw new Fail(400, "手机号或密码错误");
        }
        if (r.has("equipmentId")) {
            u.put("equipmentId", r.s("equipmentId"));
        }
        return loginReply(r, u, "登录成功");
    }

    private JSONObject resetPass(Req r) {
        JSONObject u = userByPhone(r.s("phone"));
        if (u == null) {
            throw new Fail(404, "该手机号未注册");
        }
        if (!r.has("password")) {
            throw new Fail(400, "请输入新密码");
        }
        checkCode(r);
        u.put("password", r.s("password"));
        return ok("密码已重置", null, null);
    }

    private JSONObject updateInfo(Req r) {
        JSONObject u = user(me(r));
        for (String k : PROFILE_KEYS) {
            if (r.p.containsKey(k)) {
                u.put(k, r.s(k));
            }
        }
        return ok("修改成功", "data", userOut(r, u, r.me));
    }

    private JSONObject updatePass(Req r) {
        JSONObject u = user(me(r));
        if (!u.getString("password").equals(r.s("password"))) {
            throw new Fail(400, "原密码错误");
        }
        if (!r.has("newPass")) {
            throw new Fail(400, "请输入新密码");
        }
        u.put("password", r.s("newPass"));
        return ok("密码修改成功", null, null);
    }

    private JSONObject cancellation(Req r) {
        String me = me(r);
        user(me).put("deleted", true);
        tokens.values().removeIf(me::equals);
        follows.remove(me);
        follows.values().forEach(m -> m.remove(me));
        return ok("账号已注销", null, null);
    }

    private JSONObject logout(Req r) {
        me(r);
        tokens.remove(r.token);
        return ok("已退出登录", null, null);
    }

    private JSONObject messageNotify(Req r) {
        int type = r.i("type", 0);
        if (type != 1 && type != 2) {
            throw new Fail(400, "参数错误");
        }
        user(me(r)).put("notify", type);
        return ok(type == 1 ? "已开启消息通知" : "已关闭消息通知", null, null);
    }

    /**
     * Counters since the user last looked, each cleared by the screen that shows it: 1 comments
     * and 2 likes and collects received (one's own creations), 3 new fans (the fans list). 4 has
     * nothing to count and stays 0.
     */
    private JSONObject unread(String me) {
        JSONObject o = new JSONObject(true);
        long[] counts = new long[4];
        if (me != null) {
            JSONObject u = user(me);
            Set<String> mine = new HashSet<>();
            posts.stream().filter(b -> me.equals(b.getString("authorId"))).forEach(b -> mine.add(b.getString("id")));
            creations.stream().filter(c -> me.equals(c.getString("author"))).forEach(c -> mine.add(c.getString("id")));
            counts[0] = comments.stream().filter(c -> mine.contains(c.getString("targetId")) && !me.equals(c.getString("userId"))
                    && c.getLongValue("createTime") > u.getLongValue("read1")).count();
            counts[1] = countMarks(likes, mine, me, u.getLongValue("read2")) + countMarks(collects, mine, me, u.getLongValue("read2"));
            counts[2] = follows.entrySet().stream().filter(e -> e.getValue().getOrDefault(me, 0L) > u.getLongValue("read3")).count();
        }
        for (int i = 0; i < 4; i++) {
            o.put("unread" + (i + 1), counts[i]);
        }
        return o;
    }

    private static long countMarks(Map<String, Map<String, Long>> map, Set<String> targets, String me, long since) {
        return targets.stream().flatMap(t -> map.getOrDefault(t, Map.of()).entrySet().stream())
                .filter(e -> !e.getKey().equals(me) && e.getValue() > since).count();
    }

    private JSONObject care(Req r, String targetId) {
        String me = me(r);
        user(targetId);
        if (targetId.equals(me)) {
            throw new Fail(400, "不能关注自己");
        }
        boolean now = toggle(follows, me, targetId);
        return ok(now ? "关注成功" : "已取消关注", "zan", now ? 1 : 0);
    }

    private JSONObject careList(Req r) {
        String me = me(r);
        int type = r.i("type", 0);
        Map<String, Long> picked = new HashMap<>();
        if (type == 0) {
            follows.forEach((follower, m) -> {
                if (m.containsKey(me)) {
                    picked.put(follower, m.get(me));
                }
            });
            user(me).put("read3", System.currentTimeMillis());
        } else {
            picked.putAll(follows.getOrDefault(me, Map.of()));
        }
        List<JSONObject> list = picked.entrySet().stream()
                .filter(e -> users.containsKey(e.getKey()) && !users.get(e.getKey()).getBooleanValue("deleted"))
                .sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                .map(e -> userOut(r, users.get(e.getKey()), me)).collect(Collectors.toList());
        return ok("获取成功", "list", page(r, list));
    }

    // ---------------------------------------------------------------- misc

    private JSONObject versionInfo(Req r) {
        JSONObject o = new JSONObject(true);
        o.putAll(version);
        String url = version.getString("url");
        o.put("url", url.startsWith("http") ? url : r.base + url);
        return ok("获取成功", "data", o);
    }

    private JSONObject addOrder(Req r) {
        String me = me(r);
        JSONObject order = new JSONObject(true);
        order.put("id", nextId("o"));
        order.put("userId", me);
        order.put("amount", vipPrice);
        order.put("status", "WAIT_BUYER_PAY");
        order.put("createTime", System.currentTimeMillis());
        orders.add(order);
        String info = "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                + JSON.toJSONString(Map.of("out_trade_no", order.getString("id"), "total_amount", vipPrice,
                "subject", "VIP会员", "buyer", me));
        return ok("下单成功", "data", info);
    }

    private JSONObject phoneList(Req r) {
        String keyword = r.has("keyword") ? r.s("keyword") : "";
        List<JSONObject> list = phones.stream()
                .filter(o -> o.getString("name").contains(keyword) || o.getString("phone").contains(keyword))
                .collect(Collectors.toList());
        return ok("获取成功", "list", list);
    }

    private JSONObject alarmVideo(Req r, String alarmId) {
        JSONArray records = new JSONArray();
        JSONArray stored = alarmVideos.getJSONArray(alarmId);
        if (stored != null) {
            for (Object o : stored) {
                JSONObject rec = new JSONObject();
                rec.putAll((JSONObject) o);
                String url = rec.getString("url");
                rec.put("url", url.startsWith("http") ? url : r.base + url);
                records.add(rec);
            }
        }
        JSONObject data = new JSONObject();
        data.put("data", records);
        return ok("获取成功", "data", data);
    }

    private JSONObject upload(Req r) throws IOException {
        me(r);
        if (r.file == null) {
            throw new Fail(400, "请选择文件");
        }
        String name = UUID.randomUUID().toString().replace("-", "") + "." + extension(r.fileName == null ? "" : r.fileName);
        Files.write(uploadDir.resolve(name), r.file);
        return ok("上传成功", "url", "upload/" + name);
    }

    // ---------------------------------------------------------------- articles

    private JSONObject articleList(Req r, String categoryId) {
        String title = r.has("title") ? r.s("title") : "";
        List<JSONObject> list = articles.stream()
                .filter(a -> a.getString("categoryId").equals(categoryId) && a.getString("title").contains(title))
                .sorted(newestFirst()).collect(Collectors.toList());
        return ok("获取成功", "list", page(r, list));
    }

    // ---------------------------------------------------------------- forum

    private JSONObject bbsList(Req r) {
        String title = r.has("title") ? r.s("title") : "";
        List<JSONObject> list = posts.stream().filter(b -> b.getString("content").contains(title))
                .sorted(newestFirst()).collect(Collectors.toList());
        return ok("获取成功", "list", page(r, list).stream().map(b -> postOut(b, r.me, 2)).collect(Collectors.toList()));
    }

    private JSONObject addPost(Req r) {
        String me = me(r);
        if (!r.has("content") && !r.has("pic")) {
            throw new Fail(400, "请输入内容");
        }
        JSONObject b = new JSONObject(true);
        b.put("id", nextId("b"));
        b.put("authorId", me);
        b.put("content", r.has("content") ? r.s("content") : "");
        b.put("pic", r.has("pic") ? r.s("pic") : "");
        b.put("createTime", System.currentTimeMillis());
        posts.add(b);
        return ok("发布成功", "data", postOut(b, me, 2));
    }

    /** Like or collect toggle: result.zan is 1 when now set, result.count the marks on the target. */
    private JSONObject toggleMark(Req r, Map<String, Map<String, Long>> map, String targetId, String on, String off) {
        boolean now = toggle(map, targetId, me(r));
        JSONObject result = new JSONObject();
        result.put("zan", now ? 1 : 0);
        result.put("count", map.get(targetId).size());
        return envelope(200, now ? on : off, result);
    }

    private JSONObject addComment(Req r) {
        String me = me(r);
        String target = r.s("bbsId");
        Predicate<JSONObject> same = o -> o.getString("id").equals(target);
        if (target == null || (posts.stream().noneMatch(same) && creations.stream().noneMatch(same))) {
            throw new Fail(404, "评论的内容不存在");
        }
        if (!r.has("content")) {
            throw new Fail(400, "请输入评论内容");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", nextId("m"));
        c.put("targetId", target);
        c.put("userId", me);
        if (r.has("toUser")) {
            c.put("toUser", r.s("toUser"));
        }
        c.put("commentType", r.i("commentType", 1));
        c.put("content", r.s("content"));
        c.put("createTime", System.currentTimeMillis());
        comments.add(c);
        return ok("评论成功", "data", commentOut(c));
    }

    private JSONObject commentList(Req r) {
        List<JSONObject> list = r.has("id") ? commentsOf(r.s("id")) : new ArrayList<>();
        return ok("获取成功", "list", page(r, list).stream().map(this::commentOut).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- creations

    private JSONObject creationList(Req r) {
        String userId = r.i("type", 0) == 1 ? (r.has("userId") ? r.s("userId") : r.me) : null;
        if (r.i("type", 0) == 1 && userId == null) {
            throw new Fail(400, "请指定用户");
        }
        List<JSONObject> list = creations.stream().filter(c -> userId == null || userId.equals(c.getString("author")))
                .sorted(newestFirst()).collect(Collectors.toList());
        if (userId != null && userId.equals(r.me)) {
            long now = System.currentTimeMillis();
            JSONObject u = user(r.me);
            u.put("read1", now);
            u.put("read2", now);
        }
        return ok("获取成功", "list", page(r, list).stream().map(c -> creationOut(c, r.me, 2)).collect(Collectors.toList()));
    }

    private JSONObject addCreation(Req r) {
        String me = me(r);
        String playinfo = r.has("playinfo") ? r.p.get("playinfo") : "[]";
        try {
            JSON.parseArray(playinfo);
        } catch (RuntimeException e) {
            throw new Fail(400, "演奏数据格式错误");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", nextId("c"));
        c.put("author", me);
        for (String k : new String[]{"name", "content", "pic", "video", "audio", "cret", "cover"}) {
            if (r.has(k)) {
                c.put(k, r.s(k));
            }
        }
        c.put("playinfo", playinfo);
        c.put("midea", r.has("video") ? r.s("video") : r.has("cret") ? r.s("cret") : null);
        c.put("createTime", System.currentTimeMillis());
        creations.add(c);
        return ok("发布成功", "data", creationOut(c, me, 2));
    }

    private JSONObject deleteCreation(Req r, JSONObject c) {
        if (!c.getString("author").equals(me(r))) {
            throw new Fail(403, "只能删除自己的作品");
        }
        String id = c.getString("id");
        creations.remove(c);
        comments.removeIf(m -> m.getString("targetId").equals(id));
        likes.remove(id);
        collects.remove(id);
        return ok("删除成功", null, null);
    }
}
