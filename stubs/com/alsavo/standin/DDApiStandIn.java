/*
 * STAND-IN, not part of the app: a small local replacement for the app's API server, which can't be
 * had. The store lives in memory (the seed file is never written). It listens on 127.0.0.1 only (a free port, or the one set by the system property
 * "alsavo.standin.port"), keeps a JSON store seeded from stubs/com/alsavo/standin/store.json (or the
 * file named by "alsavo.standin.data"), and answers the relative paths that the app's Rest classes
 * send, in the app's envelope {"error_code", "error_message", "result"}. Lists, details, creates,
 * deletes and logins read and change the store. Parts add their paths to the handler table (ROUTES).
 * The file upload (alsavo_qiniu_upload/) answers like the cloud upload server: multipart form in,
 * plain JSON out ({"key"} or {"error"} with the HTTP status), the file kept in the store ("uploads").
 * As the cloud storage's download host (UPLOAD_HOST, under which the app names its uploads) it serves
 * them back: a GET of an upload's key answers its bytes, and once started the JVM's proxy selector
 * sends the requests for that host here.
 */
package com.alsavo.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DDApiStandIn {
    public static final String PROPERTY_PORT = "alsavo.standin.port";
    public static final String PROPERTY_DATA = "alsavo.standin.data";
    public static final String DEFAULT_DATA = "stubs/com/alsavo/standin/store.json";
    /** The host the app's uploads are downloaded from (DDUploadRestEdit's UPLOAD_HOST). */
    public static final String UPLOAD_HOST = "img.cdn.example";
    private static final ProxySelector SYSTEM_PROXIES = ProxySelector.getDefault();

    /** One request as a handler sees it. */
    public static class Request {
        public final String method;
        public final Map<String, String> pathParams;
        public final Map<String, String> query;
        public final JsonElement body;
        /** Id of the member whose token came in "Authorization: Token ...", or null. */
        public final String memberId;

        Request(String method, Map<String, String> pathParams, Map<String, String> query, JsonElement body, String memberId) {
            this.method = method;
            this.pathParams = pathParams;
            this.query = query;
            this.body = body;
            this.memberId = memberId;
        }
    }

    /** Thrown by a handler to answer with an error envelope. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        /** @return the envelope's result */
        JsonElement handle(DDApiStandIn api, Request request);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;
        /** answers the result itself, not in the envelope (errors as {"error"} with the code as HTTP status) */
        final boolean raw;

        Route(String method, String path, Handler handler, boolean raw) {
            this.method = method;
            this.handler = handler;
            this.raw = raw;
            this.names = new ArrayList<>();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    /** The handler table: method + path (relative to the api root, {name} = path parameter). */
    private static final List<Route> ROUTES = new ArrayList<>();

    public static synchronized void route(String method, String path, Handler handler) {
        ROUTES.add(new Route(method, path, handler, false));
    }

    /** A path answered without the envelope, as the cloud upload server answers. */
    public static synchronized void routeRaw(String method, String path, Handler handler) {
        ROUTES.add(new Route(method, path, handler, true));
    }

    static {
        // first, so that members/search/ and members/customer_services/ come before members/{id}/
        DDApiStandInIM.register();
        route("GET", "components/", DDApiStandIn::components);
        route("GET", "components/{id}/", DDApiStandIn::component);
        route("GET", "contents/{id}/", (api, r) -> api.content(r.pathParams.get("id")));
        route("POST", "contents/", DDApiStandIn::createContent);
        route("DELETE", "contents/{id}/", DDApiStandIn::deleteContent);
        route("POST", "contents/{id}/subscribe/", (api, r) -> api.subscribe(r, true));
        route("DELETE", "contents/{id}/subscribe/", (api, r) -> api.subscribe(r, false));
        route("GET", "app_version/", (api, r) -> api.store.get("app_version").deepCopy());
        route("POST", "member/login/", DDApiStandIn::login);
        route("POST", "member/logout/", DDApiStandIn::logout);
        route("GET", "members/{id}/", (api, r) -> DDApiStandInIM.withRelations(api, r.memberId,
                api.publicMember(api.member(r.pathParams.get("id")))));
        routeRaw("POST", "alsavo_qiniu_upload/", DDApiStandIn::upload);
        DDApiStandInModules.register();
        DDApiStandInCommerce.register();
        DDApiStandInCommunity.register();
        DDApiStandInComponents.register();
        DDApiStandInContents.register();
    }

    private final HttpServer server;
    private final JsonObject store;

    private DDApiStandIn(HttpServer server, JsonObject store) {
        this.server = server;
        this.store = store;
    }

    /** Starts on the port of "alsavo.standin.port", else on a free port. */
    public static DDApiStandIn start() throws IOException {
        return start(Integer.getInteger(PROPERTY_PORT, 0));
    }

    public static DDApiStandIn start(int port) throws IOException {
        String data = System.getProperty(PROPERTY_DATA, DEFAULT_DATA);
        JsonObject store = JsonParser.parseString(new String(Files.readAllBytes(new File(data).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        DDApiStandIn api = new DDApiStandIn(server, store);
        server.createContext("/", api::serve);
        server.start();
        Proxy self = new Proxy(Proxy.Type.HTTP, server.getAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return UPLOAD_HOST.equals(uri.getHost()) ? Collections.singletonList(self) : SYSTEM_PROXIES.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the app config's api (system property "alsavo.api"). */
    public String getApiUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The live store, for handlers. */
    public synchronized JsonObject store() {
        return store;
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject upload = upload(exchange.getRequestURI().getPath().replaceFirst("^/", ""));
        if (upload != null && "GET".equals(exchange.getRequestMethod())) {
            byte[] data = Base64.getDecoder().decode(upload.get("data").getAsString());
            exchange.getResponseHeaders().set("Content-Type", upload.get("content_type").getAsString());
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
            return;
        }
        JsonObject envelope = new JsonObject();
        int status = 200;
        Route route = null;
        JsonElement rawAnswer = null;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            Matcher matcher = null;
            for (Route r : ROUTES) {
                Matcher m = r.pattern.matcher(path);
                if (r.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    route = r;
                    matcher = m;
                    break;
                }
            }
            if (route == null) {
                status = 404;
                throw new ApiError(404, "no such api: " + exchange.getRequestMethod() + " " + path);
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < route.names.size(); i++) {
                params.put(route.names.get(i), matcher.group(i + 1));
            }
            byte[] bytes = readBytes(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonElement json;
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                json = parseMultipart(bytes, contentType);
            } else {
                String body = new String(bytes, StandardCharsets.UTF_8);
                json = body.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body);
            }
            Request request = new Request(exchange.getRequestMethod(), params,
                    parseQuery(exchange.getRequestURI().getRawQuery()), json,
                    memberOfToken(exchange.getRequestHeaders().getFirst("Authorization")));
            JsonElement result;
            synchronized (this) {
                result = route.handler.handle(this, request);
            }
            envelope.addProperty("error_code", 0);
            envelope.addProperty("error_message", "");
            envelope.add("result", result == null ? JsonNull.INSTANCE : result);
            rawAnswer = result;
        } catch (ApiError e) {
            envelope.addProperty("error_code", e.code);
            envelope.addProperty("error_message", e.getMessage());
            if (route != null && route.raw) {
                status = e.code >= 400 && e.code < 600 ? e.code : 400;
                rawAnswer = errorAnswer(e.getMessage());
            }
        } catch (RuntimeException e) {
            status = 500;
            envelope.addProperty("error_code", 500);
            envelope.addProperty("error_message", String.valueOf(e));
            rawAnswer = errorAnswer(String.valueOf(e));
        }
        JsonElement answer = route != null && route.raw ? rawAnswer : envelope;
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- handlers of the start

    /** ?components=[{id, conditions:[{key, operator, value}], no_limit}]&page&page_size → {id: [...]} or {detail id: {...}}; a component with "data" (filter options) answers it as is */
    private static JsonElement components(DDApiStandIn api, Request r) {
        JsonArray params = JsonParser.parseString(r.query.getOrDefault("components", "[]")).getAsJsonArray();
        int page = Integer.parseInt(r.query.getOrDefault("page", "1"));
        int pageSize = Integer.parseInt(r.query.getOrDefault("page_size", "20"));
        JsonObject result = new JsonObject();
        for (JsonElement e : params) {
            JsonObject param = e.getAsJsonObject();
            String id = param.get("id").getAsString();
            JsonArray conditions = param.has("conditions") ? param.getAsJsonArray("conditions") : new JsonArray();
            JsonObject component = api.componentConfig(id);
            if (component.has("data")) {
                result.add(id, component.get("data").deepCopy());
            } else if (component.has("detail") && component.get("detail").getAsBoolean()) {
                JsonArray found = api.filter(component, conditions);
                if (found.size() == 0) {
                    throw new ApiError(404, "content not found");
                }
                result.add(id, found.get(0));
            } else {
                result.add(id, page(api.filter(component, conditions), page, pageSize));
            }
        }
        return result;
    }

    /** One component's data: {id: [...]} (navigators or contents). */
    private static JsonElement component(DDApiStandIn api, Request r) {
        String id = r.pathParams.get("id");
        JsonObject component = api.componentConfig(id);
        JsonObject result = new JsonObject();
        if (component.has("navigators")) {
            result.add(id, component.get("navigators").deepCopy());
        } else if (component.has("data")) {
            result.add(id, component.get("data").deepCopy());
        } else {
            result.add(id, api.filter(component, new JsonArray()));
        }
        return result;
    }

    private JsonElement content(String id) {
        for (JsonElement e : store.getAsJsonArray("contents")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.deepCopy();
            }
        }
        throw new ApiError(404, "content not found");
    }

    /** {model, data: {field: value}} → the new content; needs a login. */
    private static JsonElement createContent(DDApiStandIn api, Request r) {
        if (r.memberId == null) {
            throw new ApiError(401, "请先登录");
        }
        JsonObject body = r.body.getAsJsonObject();
        JsonObject content = body.has("data") ? body.getAsJsonObject("data").deepCopy() : new JsonObject();
        content.addProperty("id", api.nextId("contents"));
        content.addProperty("model", body.get("model").getAsString());
        content.addProperty("member_id", r.memberId);
        content.addProperty("create_time", System.currentTimeMillis() / 1000);
        api.store.getAsJsonArray("contents").add(content);
        return content;
    }

    /** Only the member who created the content may delete it. */
    private static JsonElement deleteContent(DDApiStandIn api, Request r) {
        JsonArray contents = api.store.getAsJsonArray("contents");
        for (int i = 0; i < contents.size(); i++) {
            JsonObject content = contents.get(i).getAsJsonObject();
            if (content.get("id").getAsString().equals(r.pathParams.get("id"))) {
                if (r.memberId == null || !content.has("member_id")
                        || !r.memberId.equals(content.get("member_id").getAsString())) {
                    throw new ApiError(403, "没有权限");
                }
                contents.remove(i);
                return new JsonObject();
            }
        }
        throw new ApiError(404, "content not found");
    }

    /** The member's subscription to a content, kept as {member, content} in "content_subscribes"; needs a login. */
    private JsonElement subscribe(Request r, boolean on) {
        if (r.memberId == null) {
            throw new ApiError(401, "请先登录");
        }
        String contentId = content(r.pathParams.get("id")).getAsJsonObject().get("id").getAsString();
        if (!store.has("content_subscribes")) {
            store.add("content_subscribes", new JsonArray());
        }
        JsonArray subscribes = store.getAsJsonArray("content_subscribes");
        for (int i = subscribes.size() - 1; i >= 0; i--) {
            JsonObject s = subscribes.get(i).getAsJsonObject();
            if (s.get("member").getAsString().equals(r.memberId) && s.get("content").getAsString().equals(contentId)) {
                subscribes.remove(i);
            }
        }
        if (on) {
            JsonObject s = new JsonObject();
            s.addProperty("member", r.memberId);
            s.addProperty("content", contentId);
            subscribes.add(s);
        }
        return new JsonObject();
    }

    /** {username, password} → {token, member}; the token is kept in the store. */
    private static JsonElement login(DDApiStandIn api, Request r) {
        JsonObject body = r.body.getAsJsonObject();
        for (JsonElement e : api.store.getAsJsonArray("members")) {
            JsonObject member = e.getAsJsonObject();
            if (member.get("username").getAsString().equals(body.get("username").getAsString())
                    && member.get("password").getAsString().equals(body.get("password").getAsString())) {
                String token = UUID.randomUUID().toString().replace("-", "");
                api.tokens().addProperty(token, member.get("id").getAsString());
                JsonObject result = new JsonObject();
                result.addProperty("token", token);
                result.add("member", api.publicMember(member));
                return result;
            }
        }
        throw new ApiError(401, "用户名或密码错误");
    }

    private static JsonElement logout(DDApiStandIn api, Request r) {
        JsonObject tokens = api.tokens();
        for (String token : new ArrayList<>(tokens.keySet())) {
            if (tokens.get(token).getAsString().equals(r.memberId)) {
                tokens.remove(token);
            }
        }
        return new JsonObject();
    }

    /**
     * multipart {token, key, file} → {key, hash}. The token must be given; the key defaults to the
     * file's hash. The file is kept in the store: "uploads" {key: {filename, content_type, size, hash, data (base64)}}.
     */
    private static JsonElement upload(DDApiStandIn api, Request r) {
        JsonObject form = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        // Any non-empty token is accepted here, whereas the cloud upload server checks the upload
        // token's signature and expiry and rejects a bad one.
        if (!form.has("token") || !form.get("token").isJsonPrimitive() || form.get("token").getAsString().isEmpty()) {
            throw new ApiError(401, "bad token");
        }
        if (!form.has("file") || !form.get("file").isJsonObject()) {
            throw new ApiError(400, "file is missing");
        }
        JsonObject file = form.getAsJsonObject("file").deepCopy();
        // The hash given back is the lowercase hex SHA-1 of the bytes, which is not the encoded
        // etag the cloud storage itself returns, so hashes from the two do not match.
        String hash = sha1(Base64.getDecoder().decode(file.get("data").getAsString()));
        file.addProperty("hash", hash);
        String key = form.has("key") && !form.get("key").getAsString().isEmpty() ? form.get("key").getAsString() : hash;
        if (!api.store.has("uploads")) {
            api.store.add("uploads", new JsonObject());
        }
        // An upload under a key already kept silently replaces the earlier file, while the cloud
        // upload server by default refuses to overwrite an existing key with other content unless
        // the token allows it.
        api.store.getAsJsonObject("uploads").add(key, file);
        JsonObject result = new JsonObject();
        result.addProperty("key", key);
        result.addProperty("hash", hash);
        return result;
    }

    /** The upload kept under this key, or null. */
    private synchronized JsonObject upload(String key) {
        JsonElement upload = store.has("uploads") ? store.getAsJsonObject("uploads").get(key) : null;
        return upload == null ? null : upload.getAsJsonObject();
    }

    private static JsonObject errorAnswer(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    // ---------------------------------------------------------------- store helpers for handlers

    public JsonObject componentConfig(String id) {
        JsonObject components = store.getAsJsonObject("components");
        if (!components.has(id)) {
            throw new ApiError(404, "component not found: " + id);
        }
        return components.getAsJsonObject(id);
    }

    /** Contents of the component's model that meet every condition ("=" / "!=" on a field). */
    public JsonArray filter(JsonObject component, JsonArray conditions) {
        JsonArray all = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("contents")) {
            JsonObject content = e.getAsJsonObject();
            if (component.has("model") && !component.get("model").getAsString().equals(content.get("model").getAsString())) {
                continue;
            }
            boolean ok = true;
            for (JsonElement c : conditions) {
                JsonObject condition = c.getAsJsonObject();
                String key = condition.get("key").getAsString();
                String value = condition.get("value").isJsonNull() ? null : condition.get("value").getAsString();
                String actual = content.has(key) && !content.get(key).isJsonNull() ? content.get(key).getAsString() : null;
                String op = condition.has("operator") ? condition.get("operator").getAsString() : "=";
                boolean equal = value != null && value.equals(actual);
                ok &= "!=".equals(op) ? !equal : equal;
            }
            if (ok) {
                all.add(content.deepCopy());
            }
        }
        return all;
    }

    public JsonObject member(String id) {
        for (JsonElement e : store.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "member not found");
    }

    /** A member without the password. */
    public JsonObject publicMember(JsonObject member) {
        JsonObject copy = member.deepCopy();
        copy.remove("password");
        return copy;
    }

    /** The next id of a list in the store: one more than the largest numeric id. */
    public String nextId(String list) {
        long max = 0;
        for (JsonElement e : store.getAsJsonArray(list)) {
            try {
                max = Math.max(max, Long.parseLong(e.getAsJsonObject().get("id").getAsString()));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    private JsonObject tokens() {
        if (!store.has("tokens")) {
            store.add("tokens", new JsonObject());
        }
        return store.getAsJsonObject("tokens");
    }

    private synchronized String memberOfToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Token ")) {
            return null;
        }
        JsonElement id = tokens().get(authorization.substring("Token ".length()).trim());
        return id == null ? null : id.getAsString();
    }

    private static JsonArray page(JsonArray all, int page, int pageSize) {
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            result.add(all.get(i));
        }
        return result;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                query.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /** multipart/form-data → {field: text}, a file part as {filename, content_type, size, data (base64)} */
    private static JsonObject parseMultipart(byte[] body, String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) {
            throw new ApiError(400, "no multipart boundary");
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        JsonObject fields = new JsonObject();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int partStart = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            int dataStart = indexOf(body, headerEnd, partStart);
            if (next < 0 || dataStart < 0 || dataStart > next) {
                break;
            }
            String headers = new String(body, partStart, dataStart - partStart, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, dataStart + headerEnd.length, next - 2);
            String name = headerParam(headers, "(?:^|[;\\s])name");
            String filename = headerParam(headers, "filename");
            if (name != null && filename == null) {
                fields.addProperty(name, new String(data, StandardCharsets.UTF_8));
            } else if (name != null) {
                Matcher type = Pattern.compile("(?i)Content-Type:\\s*([^\r\n]+)").matcher(headers);
                JsonObject file = new JsonObject();
                file.addProperty("filename", filename);
                file.addProperty("content_type", type.find() ? type.group(1).trim() : "application/octet-stream");
                file.addProperty("size", data.length);
                file.addProperty("data", Base64.getEncoder().encodeToString(data));
                fields.add(name, file);
            }
            at = next;
        }
        return fields;
    }

    private static String headerParam(String headers, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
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

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
