// Part of the backend stand-in (see BackendServer): the start's part of the user area of the app's server, which can't be had.
package com.ixtetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ixtetec.backend.BackendServer.*;

/**
 * What the app's start calls beside the login gateway, in the user area
 * "/api/ixtetec/tdk/user": the user's profile (updateInfos, uploadUserIcon, uploadUserBg,
 * getUserInfos of the user or another one), the first-login guide's answers (setUserTag,
 * sendUpdateFirstLogin), the sport questionnaire (get/updateUserSportGeneral), the unread counts
 * (getUserMain, from the notices SocialArea keeps and the counts areas add with mainCount), the
 * campaigns (getActivity: the operator's data file activities.json, those running today), the
 * Aliyun STS credentials (getAliyunSts) and the object storage they open, a stand-in for Aliyun
 * OSS. The storage listens
 * on a port of its own (setting ixtetec.backend.ossPort, default a free one) because the OSS SDK
 * reads response headers in their exact case ("Content-Type", "ETag"), which the JDK server
 * rewrites; it sets the app's setting ixtetec.oss.endpoint to itself when both run in one JVM (run
 * apart, pass that setting to the app). With an IP address for endpoint the SDK addresses objects
 * path-style, "/&lt;bucket&gt;/&lt;key&gt;". The storage takes the requests the SDK makes (PUT an
 * object; POST ?uploads, PUT ?partNumber&amp;uploadId, POST ?uploadId for a multipart upload; GET and
 * HEAD an object, also by a presigned URL) from holders of credentials issued here, keeps each
 * object with putFile and serves it back. An image style (x-oss-process) is not applied: the
 * object is served as stored.
 */
public class StartArea {
    /** STS credentials stay valid this long. */
    private static final long STS_TTL = 3600 * 1000L;

    private final BackendServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    /** AccessKeyId -> expiry of the STS credentials handed out. */
    private final Map<String, Long> mStsKeys = new HashMap<>();
    /** "bucket/key" -> stored object. */
    private final Map<String, Path> mObjects = new HashMap<>();
    /** uploadId -> "bucket/key" and its parts by number. */
    private final Map<String, String> mUploadKeys = new HashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> mUploadParts = new HashMap<>();
    private ServerSocket mStorage;
    /** UserMessageData field -> counter an area registered for it. */
    private final Map<String, ToIntFunction<Store.Account>> mMainCounts = new HashMap<>();
    /** userId -> the sport questionnaire the app uploaded. */
    private final Map<Long, JsonObject> mSportGenerals = new HashMap<>();
    private int mNextFile = 1;

    public StartArea(BackendServer server) {
        mServer = server;
    }

    public void register() {
        mServer.on("user", "getAliyunSts", true, this::getAliyunSts);
        mServer.on("user", "updateInfos", true, this::updateInfos);
        mServer.on("user", "uploadUserIcon", true, call -> uploadPicture(call, "userImg"));
        mServer.on("user", "uploadUserBg", true, call -> uploadPicture(call, "userBg"));
        mServer.on("user", "getUserInfos", true, this::getUserInfos);
        mServer.on("user", "setUserTag", true, this::setUserTag);
        mServer.on("user", "sendUpdateFirstLogin", true, call -> {
            call.user.firstLogin = false;
            return Reply.ok(null);
        });
        mServer.on("user", "getUserSportGeneral", true, this::getUserSportGeneral);
        mServer.on("user", "updateUserSportGeneral", true, this::updateUserSportGeneral);
        mServer.on("user", "getUserMain", true, this::getUserMain);
        mServer.on("user", "getActivity", true, this::getActivity);
        startStorage();
    }

    /**
     * Adds a count to what getUserMain answers under the field (say friendMessageTips): the area
     * that keeps those notices registers how many of them an account has not read.
     */
    public synchronized void mainCount(String field, ToIntFunction<Store.Account> counter) {
        ToIntFunction<Store.Account> before = mMainCounts.get(field);
        mMainCounts.put(field, before == null ? counter : a -> before.applyAsInt(a) + counter.applyAsInt(a));
    }

    /** Profile fields the app may set through updateInfos (UserData's own). */
    private static final java.util.Set<String> PROFILE_FIELDS = java.util.Set.of("userName", "userSex", "height",
            "weight", "stepNum", "birthday", "note", "syncTime", "deviceToken", "deviceModel", "deviceOs", "wxName",
            "weekTarget", "address", "country", "province", "city", "district", "areaCode");

    private Reply updateInfos(Call call) {
        Store.Account a = call.user;
        boolean changed = false;
        synchronized (a) {
            for (Map.Entry<String, JsonElement> e : call.params.entrySet()) {
                if (!PROFILE_FIELDS.contains(e.getKey()) || e.getValue().isJsonNull()) {
                    continue;
                }
                a.profile.add(e.getKey(), e.getValue());
                changed |= !e.getKey().equals("syncTime");
            }
            if (call.has("userName") && !call.str("userName", "").isEmpty()) {
                a.userName = call.str("userName", "");
            }
            if (changed) {
                // What the band must take again: syncTime falls behind until the app syncs it.
                a.profile.addProperty("updateTime", System.currentTimeMillis());
            }
        }
        return Reply.ok(IxtetecArea.userJson(a));
    }

    private Reply uploadPicture(Call call, String field) throws IOException {
        Path upload = call.files.get("icon");
        if (upload == null) {
            return Reply.err(field.equals("userImg") ? 12001 : 12004, "no picture");
        }
        String name;
        synchronized (this) {
            name = "user/" + call.user.userId + "/" + field + "-" + mNextFile++ + ".jpg";
        }
        mServer.putFile(name, Files.readAllBytes(upload));
        synchronized (call.user) {
            call.user.profile.addProperty(field, mServer.fileUrl(name));
        }
        return Reply.ok(IxtetecArea.userJson(call.user));
    }

    private Reply getUserInfos(Call call) {
        Store.Account other = call.has("userId") ? mServer.store().byId(call.num("userId", -1)) : call.user;
        if (other == null || other.cancelled) {
            return Reply.err(FIND_USER_FAIL, "no such user");
        }
        JsonObject user = IxtetecArea.userJson(other);
        // The counts of the user's pages and, for another user, the viewer's follow and block.
        for (Map.Entry<String, JsonElement> e : mServer.area(SocialArea.class).socialCounts(call.user.userId, other.userId).entrySet()) {
            user.add(e.getKey(), e.getValue());
        }
        return Reply.ok(user);
    }

    private Reply setUserTag(Call call) {
        JsonObject tag = new JsonObject();
        tag.addProperty("userId", call.user.userId);
        tag.addProperty("levelType", call.str("levelType", ""));
        tag.add("tags", call.params.has("tags") ? call.params.get("tags") : new JsonArray());
        synchronized (call.user) {
            call.user.profile.add("userTag", tag);
            call.user.profile.addProperty("tag", 1);
        }
        return Reply.ok(IxtetecArea.userJson(call.user));
    }

    private synchronized Reply getUserSportGeneral(Call call) {
        JsonObject g = mSportGenerals.get(call.user.userId);
        return Reply.ok(g == null ? new JsonObject() : g);
    }

    private synchronized Reply updateUserSportGeneral(Call call) {
        JsonObject g = call.params.deepCopy();
        if (!g.has("updated_at")) {
            g.addProperty("updated_at", java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        mSportGenerals.put(call.user.userId, g);
        return Reply.ok(g);
    }

    private Reply getUserMain(Call call) {
        JsonObject biz = mServer.area(SocialArea.class).userMain(call.user.userId);
        biz.addProperty("qrCode", String.valueOf(call.user.userId));
        synchronized (this) {
            mMainCounts.forEach((field, counter) -> biz.addProperty(field,
                    (biz.has(field) ? biz.get(field).getAsInt() : 0) + counter.applyAsInt(call.user)));
        }
        return Reply.ok(biz);
    }

    /**
     * The operator's campaigns running today (startDate..endDate as yyyyMMdd; the stand-in's day is
     * the setting ixtetec.backend.today, default the real date); their pages and pictures are
     * data/files.
     */
    private Reply getActivity(Call call) {
        int today = Integer.parseInt(System.getProperty("ixtetec.backend.today",
                LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)));
        JsonArray list = new JsonArray();
        for (JsonElement e : data("activities.json").getAsJsonArray()) {
            JsonObject act = e.getAsJsonObject();
            if (act.get("startDate").getAsInt() > today || act.get("endDate").getAsInt() < today) {
                continue;
            }
            for (String key : new String[]{"content", "img", "img1"}) {
                String value = act.has(key) ? act.get(key).getAsString() : "";
                if (value.startsWith("files/")) {
                    act.addProperty(key, mServer.fileUrl(value.substring("files/".length())));
                }
            }
            list.add(act);
        }
        JsonObject biz = new JsonObject();
        biz.add("activities", list);
        return Reply.ok(biz);
    }

    private String random(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private Reply getAliyunSts(Call call) {
        return Reply.ok(sts());
    }

    /** New STS credentials for the object storage, as getAliyunSts and the login hand them out. */
    public synchronized JsonObject sts() {
        long expires = System.currentTimeMillis() + STS_TTL;
        String keyId = "STS." + random(8);
        mStsKeys.put(keyId, expires);
        JsonObject biz = new JsonObject();
        biz.addProperty("StatusCode", 200);
        biz.addProperty("AccessKeyId", keyId);
        biz.addProperty("AccessKeySecret", random(12));
        biz.addProperty("SecurityToken", random(24));
        biz.addProperty("Expiration", Instant.ofEpochMilli(expires).toString());
        return biz;
    }

    /** The object stored under the bucket and key, or null. */
    public synchronized byte[] object(String bucket, String key) throws IOException {
        Path file = mObjects.get(bucket + "/" + key);
        return file == null ? null : Files.readAllBytes(file);
    }

    /** Keeps an object the server puts in the app's bucket (its setting ixtetec.oss.bucket) under the key. */
    public void putObject(String key, byte[] bytes) throws IOException {
        store(System.getProperty("ixtetec.oss.bucket", "ixtetec") + "/" + key, bytes);
    }

    // ---- object storage ----

    /** One HTTP request to the storage: header names in lower case. */
    private static class Request {
        String method;
        String path;
        Map<String, String> query;
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
    }

    /** One answer: header names as they go out. */
    private static class Response {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Response(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    private void startStorage() {
        try {
            String host = System.getProperty("ixtetec.backend.host", "127.0.0.1");
            mStorage = new ServerSocket(Integer.getInteger("ixtetec.backend.ossPort", 0), 50, InetAddress.getByName(host));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String endpoint = "http://" + mStorage.getInetAddress().getHostAddress() + ":" + mStorage.getLocalPort();
        System.setProperty("ixtetec.oss.endpoint", endpoint);
        log("object storage on " + endpoint);
        ExecutorService pool = Executors.newCachedThreadPool();
        pool.execute(() -> {
            while (!mStorage.isClosed()) {
                try {
                    Socket socket = mStorage.accept();
                    pool.execute(() -> serve(socket));
                } catch (IOException e) {
                    // closed
                }
            }
        });
        mServer.onStop(() -> {
            try {
                mStorage.close();
            } catch (IOException ignored) {
            }
            pool.shutdownNow();
        });
    }

    /** One exchange a connection (the answer says "Connection: close"). */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            Request req = read(in);
            if (req == null) {
                return;
            }
            Response res;
            try {
                res = oss(req);
            } catch (RuntimeException e) {
                res = error(400, "InvalidArgument", String.valueOf(e.getMessage()));
            }
            log("oss " + req.method + " " + req.path + " -> " + res.status);
            StringBuilder head = new StringBuilder("HTTP/1.1 " + res.status + (res.status < 300 ? " OK" : " Error") + "\r\n");
            res.headers.put("x-oss-request-id", random(8));
            res.headers.put("Content-Length", String.valueOf(res.body.length));
            res.headers.put("Connection", "close");
            res.headers.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
            OutputStream out = s.getOutputStream();
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!req.method.equals("HEAD")) {
                out.write(res.body);
            }
            out.flush();
        } catch (IOException e) {
            log("oss connection: " + e);
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
    }

    private static Request read(InputStream in) throws IOException {
        String first = line(in);
        if (first == null || first.isEmpty()) {
            return null;
        }
        String[] parts = first.split(" ");
        Request req = new Request();
        req.method = parts[0];
        URI uri = URI.create(parts[1]);
        req.path = uri.getPath();
        req.query = query(uri.getRawQuery());
        for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
            int colon = h.indexOf(':');
            req.headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
        }
        if (req.headers.containsKey("content-length")) {
            req.body = in.readNBytes(Integer.parseInt(req.headers.get("content-length")));
        } else if ("chunked".equalsIgnoreCase(req.headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size = Integer.parseInt(line(in).split(";")[0].trim(), 16); size > 0;
                    size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                body.write(in.readNBytes(size));
                line(in);
            }
            line(in);
            req.body = body.toByteArray();
        }
        return req;
    }

    private synchronized boolean authorized(Request req) {
        String keyId = req.query.get("OSSAccessKeyId");
        String auth = req.headers.get("authorization");
        if (keyId == null && auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4) {
            keyId = auth.substring(4, auth.indexOf(':'));
        }
        Long expires = keyId == null ? null : mStsKeys.get(keyId);
        return expires != null && expires > System.currentTimeMillis();
    }

    private Response oss(Request req) throws IOException {
        int slash = req.path.indexOf('/', 1);
        if (slash < 0 || slash == req.path.length() - 1) {
            return error(404, "NoSuchKey", "no object named");
        }
        if (!authorized(req)) {
            return error(403, "InvalidAccessKeyId", "unknown or expired credentials");
        }
        String name = req.path.substring(1); // bucket/key
        String bucket = name.substring(0, slash - 1);
        String key = name.substring(slash);
        switch (req.method) {
            case "PUT":
                if (req.query.containsKey("partNumber")) {
                    return uploadPart(req);
                }
                store(name, req.body);
                return etag(new Response(200, new byte[0]), req.body);
            case "POST":
                if (req.query.containsKey("uploads")) {
                    String uploadId = random(16);
                    synchronized (this) {
                        mUploadKeys.put(uploadId, name);
                        mUploadParts.put(uploadId, new TreeMap<>());
                    }
                    return xml(200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + esc(key)
                            + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
                }
                if (req.query.containsKey("uploadId")) {
                    return completeUpload(name, bucket, key, req.query.get("uploadId"),
                            new String(req.body, StandardCharsets.UTF_8));
                }
                return error(400, "InvalidArgument", "POST without uploads or uploadId");
            case "GET":
            case "HEAD":
                byte[] bytes = object(bucket, key);
                if (bytes == null) {
                    return error(404, "NoSuchKey", "no object " + name);
                }
                Response res = etag(new Response(200, bytes), bytes);
                res.headers.put("Content-Type", "application/octet-stream");
                return res;
            default:
                return error(405, "MethodNotAllowed", req.method);
        }
    }

    private Response uploadPart(Request req) {
        synchronized (this) {
            TreeMap<Integer, byte[]> parts = mUploadParts.get(req.query.get("uploadId"));
            if (parts == null) {
                return error(404, "NoSuchUpload", "no upload " + req.query.get("uploadId"));
            }
            parts.put(Integer.parseInt(req.query.get("partNumber")), req.body);
        }
        return etag(new Response(200, new byte[0]), req.body);
    }

    private Response completeUpload(String name, String bucket, String key, String uploadId, String xmlBody)
            throws IOException {
        TreeMap<Integer, byte[]> parts;
        synchronized (this) {
            parts = name.equals(mUploadKeys.get(uploadId)) ? mUploadParts.remove(uploadId) : null;
            mUploadKeys.remove(uploadId);
        }
        if (parts == null) {
            return error(404, "NoSuchUpload", "no upload " + uploadId);
        }
        // The parts named in the request, in their order; each must have been uploaded.
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(xmlBody);
        while (m.find()) {
            byte[] part = parts.get(Integer.parseInt(m.group(1)));
            if (part == null) {
                return error(400, "InvalidPart", "part " + m.group(1) + " was not uploaded");
            }
            all.write(part);
        }
        store(name, all.toByteArray());
        return xml(200, "<CompleteMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + esc(key)
                + "</Key><ETag>" + md5(all.toByteArray()) + "</ETag></CompleteMultipartUploadResult>");
    }

    private void store(String name, byte[] bytes) throws IOException {
        Path file = mServer.putFile("oss/" + name, bytes);
        synchronized (this) {
            mObjects.put(name, file);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Response etag(Response res, byte[] bytes) {
        res.headers.put("ETag", "\"" + md5(bytes) + "\"");
        return res;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static Response xml(int status, String body) {
        Response res = new Response(status, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body)
                .getBytes(StandardCharsets.UTF_8));
        res.headers.put("Content-Type", "application/xml");
        return res;
    }

    private Response error(int status, String code, String message) {
        return xml(status, "<Error><Code>" + code + "</Code><Message>" + esc(message) + "</Message><RequestId>"
                + random(8) + "</RequestId></Error>");
    }
}
