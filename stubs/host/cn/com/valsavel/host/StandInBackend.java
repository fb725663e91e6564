/*
 * Stand-in for the app's backend servers (login, learn, account, lesson, network and upload) and
 * for the object storage the uploads go to, on 127.0.0.1. One HTTP server answers every backend
 * under its own path prefix, in the envelopes the app's callbacks read: {code, message, data} for
 * learn/account/lesson/upload, {code, message, result} for login/network. Its data comes from the
 * JSON files in stubs/data; what the app sends is kept in memory and returned by later reads. It
 * checks logins and tokens and grades nothing. Every call is printed as "backend: ...".
 */
package cn.com.valsavel.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInBackend {

    /** The port the app's settings (res/values/settings.xml) name. */
    public static final int PORT = 18401;
    public static final Path DATA = Paths.get("stubs", "data");

    /** The backend this process runs, if any; the command server records cups in it. */
    static StandInBackend running;

    /** Starts the backend once per process and returns it. */
    public static synchronized StandInBackend start() throws IOException {
        if (running == null) {
            running = new StandInBackend();
        }
        return running;
    }

    /** One call: its method, path groups, query, body and the user its token belongs to. */
    public static class Call {
        public String method;
        public Matcher path;
        public Map<String, String> query = new LinkedHashMap<>();
        public byte[] raw;
        public long userId = -1;
        public HttpExchange exchange;

        public JsonObject json() {
            return JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        public Map<String, String> form() {
            return parsePairs(new String(raw, StandardCharsets.UTF_8));
        }
    }

    /** An answer: status, JSON (or raw bytes) and extra headers. */
    public static class Reply {
        final int status;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Handler {
        Reply handle(Call call) throws IOException;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.auth = auth;
            this.handler = handler;
        }
    }

    static final Gson gson = new Gson();

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** access token -> user id, refresh token -> user id */
    final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    final Map<String, Long> refreshTokens = new ConcurrentHashMap<>();
    /** Stored objects by "bucket/key". */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** What the app reported: route traces and user infos. */
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    final JsonArray users;
    final JsonArray regions;
    final JsonObject devices;
    private final String stsToken = UUID.randomUUID().toString();
    public final LearningRoutes learning;
    public final LiveRoutes live;

    private StandInBackend() throws IOException {
        users = read("users.json").getAsJsonArray();
        regions = read("regions.json").getAsJsonArray();
        devices = read("devices.json").getAsJsonObject();
        accountRoutes();
        uploadRoutes();
        new TaskRoutes(this);
        learning = new LearningRoutes(this);
        live = new LiveRoutes(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    static JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8));
    }

    public void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, path, auth, handler));
    }

    /** Ends every access token handed out so far, as their lifetime running out would. */
    public void expireAccessTokens() {
        accessTokens.clear();
    }

    // ---- envelopes

    public static Reply json(int status, Object body) {
        return new Reply(status, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** {code, message, data} */
    public static Reply data(Object data) {
        return envelope("data", data);
    }

    /** {code, message, result} */
    public static Reply result(Object result) {
        return envelope("result", result);
    }

    private static Reply envelope(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", 200);
        map.put("message", "");
        map.put(key, value);
        return json(200, map);
    }

    /** A refusal inside the envelope: HTTP 200, a code other than 200 and the reason. */
    public static Reply refuse(String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", 400);
        map.put("message", message);
        return json(200, map);
    }

    // ---- account, login and token

    public JsonObject user(long id) {
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user as the app sees it: without the password. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private Reply issueTokens(Reply reply, long userId) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        return reply.header("token", access).header("refresh_token", refresh);
    }

    private void accountRoutes() {
        route("POST", "/account/sessions", false, c -> {
            JsonObject body = c.json();
            for (JsonElement e : users) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("account").getAsString().equals(body.get("account").getAsString())
                        && user.get("password").getAsString().equals(body.get("password").getAsString())) {
                    return issueTokens(data(publicUser(user)), user.get("id").getAsLong());
                }
            }
            return refuse("Wrong account or password");
        });
        route("POST", "/login/oauth/token", false, c -> {
            Map<String, String> form = c.form();
            Long userId = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            if (!"refresh_token".equals(form.get("grant_type")) || userId == null) {
                return json(401, Map.of("message", "401 invalid refresh token"));
            }
            String access = UUID.randomUUID().toString();
            String refresh = UUID.randomUUID().toString();
            accessTokens.put(access, userId);
            refreshTokens.put(refresh, userId);
            // The reply promises a lifetime of 3600 seconds, but nothing here ends a token when
            // that time runs out; access tokens stay valid until expireAccessTokens clears all of
            // them. The old access token is also kept after a refresh, and only the used refresh
            // token is removed.
            return json(200, Map.of("access_token", access, "refresh_token", refresh, "expires_in", 3600));
        });
        route("GET", "/account/regions", true, c -> {
            // The regions of the asked country come first.
            JsonArray sorted = new JsonArray();
            for (boolean first : new boolean[]{true, false}) {
                for (JsonElement region : regions) {
                    if (first == region.getAsJsonObject().get("iso_2").getAsString().equals(c.query.get("iso_2"))) {
                        sorted.add(region);
                    }
                }
            }
            return data(sorted);
        });
        route("PUT", "/account/user/(\\d+)", true, c -> {
            JsonObject user = user(Long.parseLong(c.path.group(1)));
            if (user == null || user.get("id").getAsLong() != c.userId) {
                return json(403, Map.of("message", "403 not your profile"));
            }
            JsonObject body = c.json();
            for (String field : new String[]{"name", "nickname", "sex", "birthday"}) {
                if (body.has(field)) {
                    user.add(field, body.get(field));
                }
            }
            if (body.has("region_id")) {
                for (JsonElement region : regions) {
                    if (region.getAsJsonObject().get("id").getAsLong() == body.get("region_id").getAsLong()) {
                        user.add("region", region);
                    }
                }
            }
            return data(publicUser(user));
        });
        route("GET", "/login/conference/managerClassList", true, c -> {
            JsonObject list = new JsonObject();
            list.add("deviceStatusList", devices.has(c.query.get("meetNumber")) ? devices.get(c.query.get("meetNumber")) : new JsonArray());
            return result(list);
        });
        route("POST", "/login/conference/(mute|unMute)", true, c -> {
            JsonObject body = c.json();
            JsonArray list = devices.has(body.get("callNumber").getAsString())
                    ? devices.getAsJsonArray(body.get("callNumber").getAsString()) : new JsonArray();
            for (JsonElement order : body.getAsJsonArray("xyDeviceDTOList")) {
                for (JsonElement device : list) {
                    if (device.getAsJsonObject().getAsJsonObject("device").get("id").getAsLong()
                            == order.getAsJsonObject().get("id").getAsLong()) {
                        device.getAsJsonObject().addProperty("muteStatus", c.path.group(1).equals("mute") ? 1 : 0);
                    }
                }
            }
            return result(true);
        });
        route("POST", "/network/(networkInfo|loginInfo)/save", false, c -> {
            reports.add(c.json());
            return result(null);
        });
    }

    // ---- upload access and object storage

    private Map<String, Object> access(String prefix) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("endpoint", "http://127.0.0.1:" + PORT);
        map.put("bucket", "ailearning");
        map.put("prefix", prefix);
        map.put("stsToken", stsToken);
        map.put("accessKeyId", "stand-in");
        map.put("accessKeySecret", "stand-in");
        return map;
    }

    private void uploadRoutes() {
        route("GET", "/learn/back/upload/getUploadAccess", true, c -> data(access(c.query.get("type") + "/")));
        route("PUT", "/(ailearning/.+)", false, c -> {
            if (!stsToken.equals(c.exchange.getRequestHeaders().getFirst("x-oss-security-token"))) {
                return json(403, Map.of("message", "403 bad security token"));
            }
            files.put(c.path.group(1), c.raw);
            // The ETag here is the hex form of Java's array hash of the body. Object stores
            // usually return the MD5 digest of the content for a simple put, so a client that
            // compares the ETag with its own MD5 will find no match.
            return new Reply(200, new byte[0]).header("ETag", Integer.toHexString(java.util.Arrays.hashCode(c.raw)));
        });
        route("GET", "/files/([A-Za-z0-9_.-]+)", false, c -> {
            Path file = DATA.resolve("files").resolve(c.path.group(1));
            return Files.exists(file) ? new Reply(200, Files.readAllBytes(file))
                    .header("Content-Type", String.valueOf(java.net.URLConnection.guessContentTypeFromName(file.toString())))
                    : json(404, Map.of("message", "no such file"));
        });
        // The pages agreement_url (download and terms) and privacy_url name.
        route("GET", "/(web|upload)/", false, c -> new Reply(200, Files.readAllBytes(DATA.resolve("web.html"))).header("Content-Type", "text/html"));
        route("GET", "/(ailearning/.+)", false, c -> {
            byte[] file = files.get(c.path.group(1));
            return file == null ? json(404, Map.of("message", "no such file")) : new Reply(200, file);
        });
    }

    // ---- serving

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            reply = json(400, Map.of("message", "bad request: " + e));
        }
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status;
        log.add(line);
        System.out.println("backend: " + line);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!route.method.equals(exchange.getRequestMethod()) || !matcher.matches()) {
                continue;
            }
            Call call = new Call();
            call.method = route.method;
            call.path = matcher;
            call.exchange = exchange;
            call.query = parsePairs(exchange.getRequestURI().getRawQuery());
            call.raw = readAll(exchange.getRequestBody());
            Long userId = accessTokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
            if (route.auth && userId == null) {
                return json(401, Map.of("message", "401 Unauthorized"));
            }
            call.userId = userId == null ? -1 : userId;
            return route.handler.handle(call);
        }
        return json(404, Map.of("message", "404 no such endpoint " + path));
    }

    static Map<String, String> parsePairs(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
