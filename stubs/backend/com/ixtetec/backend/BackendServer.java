package com.ixtetec.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server, which can't be had. A plain HTTP server (JDK httpserver)
 * that speaks the wire format of com.ixtetec.ixtetec.net.NetBase: a POST to "/api/ixtetec" or
 * "/api/ixtetec/tdk/&lt;area&gt;" with the form fields appId, method, timestamp, token, bizContent
 * (JSON) and sign (MD5 of appId + timestamp + method + bizContent + secret), as a url-encoded form
 * or multipart with files; it answers JSON {code, msg, bizContent}. The method is matched by its
 * last path segment within the area. One class per area (IxtetecArea, AccountArea, SysArea,
 * FindArea) registers its endpoints; Store keeps accounts, tokens and uploaded data in memory.
 *
 * Settings (system properties): ixtetec.backend.host (default 127.0.0.1), ixtetec.backend.port
 * (default 8090, 0 picks a free port), ixtetec.backend.tokenTtl (token lifetime in seconds, default
 * 7 days), ixtetec.backend.signSecret (default the app's YOUR_SIGN_SECRET),
 * ixtetec.backend.dir (where uploaded files go, default a temporary folder).
 * Start: java -cp target/test-classes:&lt;gson jar&gt; com.ixtetec.backend.BackendServer
 */
public class BackendServer {
    public static final String APP_ID = "1000";

    // Codes of com.ixtetec.ixtetec.net.NetErrorCode
    public static final int OK = 0;
    public static final int PARAM_MISS = 10001;
    public static final int APPID_ERROR = 10002;
    public static final int SIGN_ERROR = 10003;
    public static final int NO_FIND_METHOD = 10004;
    public static final int ACCOUNT_NO_LOGIN = 10005;
    public static final int REGISTER_FAIL = 11001;
    public static final int SESSION_DEVID_ERROR = 11002;
    public static final int SESSION_EXPIRE = 11003;
    public static final int PASSWORD_ERROR = 11004;
    public static final int NO_REGISTER = 11005;
    public static final int ACCOUNT_BE_REGISTER = 11006;
    public static final int CODE_ERROR = 11007;
    public static final int CODE_TIMEOUT = 11008;
    public static final int LOGOUT_EXPIRE = 11010;
    public static final int ACCOUNT_CANCEL = 11016;
    public static final int FIND_USER_FAIL = 12002;
    public static final int DATA_NO_FIND = 13002;

    /** One request as an endpoint sees it. */
    public static class Call {
        public final String area;
        public final String method;
        public final JsonObject params;
        public final Map<String, Path> files;
        /** The account the token belongs to; null for endpoints that need no login. */
        public Store.Account user;

        Call(String area, String method, JsonObject params, Map<String, Path> files) {
            this.area = area;
            this.method = method;
            this.params = params;
            this.files = files;
        }

        public String str(String key, String def) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsString();
        }

        public long num(String key, long def) {
            JsonElement e = params.get(key);
            if (e == null || e.isJsonNull()) {
                return def;
            }
            try {
                return e.getAsLong();
            } catch (RuntimeException ex) {
                return def;
            }
        }

        public boolean has(String key) {
            return params.has(key) && !params.get(key).isJsonNull();
        }
    }

    /** What an endpoint answers. */
    public static class Reply {
        public final int code;
        public final String msg;
        public final JsonElement bizContent;

        public Reply(int code, String msg, JsonElement bizContent) {
            this.code = code;
            this.msg = msg;
            this.bizContent = bizContent;
        }

        public static Reply ok(JsonElement bizContent) {
            return new Reply(OK, "", bizContent);
        }

        public static Reply err(int code, String msg) {
            return new Reply(code, msg, null);
        }
    }

    public interface Endpoint {
        Reply handle(Call call) throws Exception;
    }

    private final Map<String, Endpoint> mEndpoints = new HashMap<>();
    private final Map<Class<?>, Object> mAreas = new HashMap<>();
    private final Map<String, Boolean> mNeedLogin = new HashMap<>();
    private final java.util.List<Runnable> mOnStop = new java.util.ArrayList<>();
    private final Store mStore;
    private final String mSignSecret;
    private final Path mUploadDir;
    private HttpServer mServer;

    public BackendServer() throws IOException {
        long ttl = Long.getLong("ixtetec.backend.tokenTtl", 7L * 24 * 3600);
        mStore = new Store(ttl * 1000L);
        mSignSecret = System.getProperty("ixtetec.backend.signSecret", "YOUR_SIGN_SECRET");
        String dir = System.getProperty("ixtetec.backend.dir");
        mUploadDir = dir != null ? Files.createDirectories(Path.of(dir)) : Files.createTempDirectory("ixtetec-backend");
        add(new IxtetecArea(this)).register();
        add(new AccountArea(this)).register();
        add(new SysArea(this)).register();
        add(new FindArea(this)).register();
        add(new UserArea(this)).register();
        add(new SocialArea(this)).register();
        add(new StartArea(this)).register();
        add(new HealthArea(this)).register();
        add(new SportArea(this)).register();
        add(new DeviceArea(this)).register();
        add(new MineArea(this)).register();
        add(new SchoolArea(this)).register();
        add(new OutdoorArea(this)).register();
    }

    private <T> T add(T area) {
        mAreas.put(area.getClass(), area);
        return area;
    }

    /** Another area of this server, for what it keeps (say a user's sport records). */
    public <T> T area(Class<T> type) {
        return type.cast(mAreas.get(type));
    }

    /**
     * Content an operator would enter (courses, plans, FAQ, schools ...): the plain JSON file
     * stubs/backend/com/ixtetec/backend/data/&lt;name&gt;, loaded from the class path.
     */
    public static JsonElement data(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("data/" + name)) {
            if (in == null) {
                throw new IllegalStateException("no data file " + name);
            }
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The address the app reaches this server under, for URLs it hands out (files, pages). */
    public String baseUrl() {
        return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
    }

    public Store store() {
        return mStore;
    }

    public String signSecret() {
        return mSignSecret;
    }

    /** Registers an endpoint of an area under the last segment of its method path. */
    public void on(String area, String name, boolean needLogin, Endpoint endpoint) {
        if (mEndpoints.containsKey(area + "/" + name)) {
            throw new IllegalStateException("registered twice: " + area + "/" + name);
        }
        mEndpoints.put(area + "/" + name, endpoint);
        mNeedLogin.put(area + "/" + name, needLogin);
    }

    /** Runs when the server stops (an area's own listener closes). */
    public void onStop(Runnable r) {
        mOnStop.add(r);
    }

    /** MD5 in 32 lower-case hex digits, as the app's StringUtil.MD5. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's NetBase.SetMd5Sign: MD5 of app id, timestamp, values and secret. */
    public String sign(String ts, String... values) {
        StringBuilder sb = new StringBuilder(APP_ID).append(ts);
        for (String v : values) {
            sb.append(v == null ? "" : v);
        }
        return md5(sb.append(mSignSecret).toString());
    }

    public int start(String host, int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(host, port), 0);
        mServer.createContext("/api/ixtetec", this::exchange);
        mServer.createContext("/files/", this::file);
        mServer.setExecutor(Executors.newFixedThreadPool(4));
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mOnStop.forEach(Runnable::run);
        if (mServer != null) {
            mServer.stop(0);
            ((java.util.concurrent.ExecutorService) mServer.getExecutor()).shutdownNow();
        }
    }

    /** Keeps a file under the name given; the app fetches it from fileUrl(name). */
    public Path putFile(String name, byte[] content) throws IOException {
        Path file = mUploadDir.resolve(name.replaceAll("[^A-Za-z0-9._/-]", "_")).normalize();
        if (!file.startsWith(mUploadDir)) {
            throw new IOException("bad file name " + name);
        }
        Files.createDirectories(file.getParent());
        return Files.write(file, content);
    }

    public String fileUrl(String name) {
        return baseUrl() + "/files/" + name;
    }

    /** GET /files/&lt;name&gt;: a kept file, else one of the operator's data/files. */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        Path file = mUploadDir.resolve(name).normalize();
        byte[] bytes = null;
        if (file.startsWith(mUploadDir) && Files.isRegularFile(file)) {
            bytes = Files.readAllBytes(file);
        } else if (!name.contains("..")) {
            try (InputStream in = BackendServer.class.getResourceAsStream("data/files/" + name)) {
                bytes = in == null ? null : readAll(in);
            }
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            log("error: " + e);
            reply = Reply.err(PARAM_MISS, String.valueOf(e.getMessage()));
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", reply.code);
        out.addProperty("msg", reply.msg == null ? "" : reply.msg);
        if (reply.bizContent != null) {
            out.add("bizContent", reply.bizContent);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String area;
        if (path.equals("/api/ixtetec")) {
            area = "ixtetec";
        } else if (path.startsWith("/api/ixtetec/tdk/")) {
            area = path.substring("/api/ixtetec/tdk/".length());
        } else {
            return Reply.err(NO_FIND_METHOD, "no such area");
        }
        Map<String, String> fields = new HashMap<>();
        Map<String, Path> files = new HashMap<>();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }

        if (!APP_ID.equals(fields.get("appId"))) {
            return Reply.err(APPID_ERROR, "appId error");
        }
        String method = fields.getOrDefault("method", "");
        String ts = fields.getOrDefault("timestamp", "");
        String bizContent = fields.getOrDefault("bizContent", "{}");
        if (!sign(ts, method, bizContent).equalsIgnoreCase(fields.getOrDefault("sign", ""))) {
            return Reply.err(SIGN_ERROR, "sign error");
        }
        String name = method.substring(method.lastIndexOf('/') + 1);
        String key = area + "/" + name;
        Endpoint endpoint = mEndpoints.get(key);
        if (endpoint == null) {
            log("no method " + key);
            return Reply.err(NO_FIND_METHOD, "no method " + key);
        }
        Call call = new Call(area, name, JsonParser.parseString(bizContent).getAsJsonObject(), files);
        if (mNeedLogin.get(key)) {
            String token = fields.getOrDefault("token", "");
            Store.TokenState state = mStore.checkToken(token);
            if (state == Store.TokenState.EXPIRED) {
                return Reply.err(LOGOUT_EXPIRE, "token expired");
            }
            if (state != Store.TokenState.VALID) {
                return Reply.err(ACCOUNT_NO_LOGIN, "not logged in");
            }
            call.user = mStore.byToken(token);
        }
        Reply reply = endpoint.handle(call);
        log(key + " -> " + reply.code);
        return reply;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return bos.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> fields) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.put(k, v);
        }
    }

    private void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Path> files)
            throws IOException {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the boundary
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    Path file = Files.createTempFile(mUploadDir, "up-", "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_"));
                    Files.write(file, java.util.Arrays.copyOfRange(body, dataStart, dataEnd));
                    files.put(name, file);
                } else {
                    fields.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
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

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    public static void main(String[] args) throws IOException {
        String host = System.getProperty("ixtetec.backend.host", "127.0.0.1");
        int port = Integer.getInteger("ixtetec.backend.port", 8090);
        int bound = new BackendServer().start(host, port);
        log("listening on http://" + host + ":" + bound);
    }
}
