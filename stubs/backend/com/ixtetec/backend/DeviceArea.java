// Part of the backend stand-in (see BackendServer): the device endpoints of the app's server, which can't be had.
package com.ixtetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.ixtetec.backend.BackendServer.*;

/**
 * The device endpoints of NetMine and NetState: the kinds of device (device/getDeviceInfo, from
 * data/devices.json), the user's bound devices (device/getUserDevice, device/updataBindDevice:
 * the list the app sends replaces the stored one), the band settings (user/updateHandringSetting,
 * merged per user and handed back with the devices), the band's connection records
 * (user/handringConnectRecord), watch faces and other flash resources (sys/getDeviceFlash, from
 * data/watchfaces.json, each file served from data/files), firmware (sys/getDeviceVersion from
 * data/firmware.json, sys/deviceUpdateFinish) and the foot pod's step posture
 * (user/updateStepAttitude keeps it per user and in the day's index; getStepAttitudeBrief and
 * getStepAttitudeData hand it back by id).
 */
public class DeviceArea {
    private final BackendServer mServer;
    /** userId -> the devices the user has bound (the app's UserDeviceInfo maps). */
    private final Map<Long, JsonArray> mDevices = new HashMap<>();
    /** userId -> when the device list last changed ("yyyy-MM-dd HH:mm:ss"). */
    private final Map<Long, String> mDevicesAt = new HashMap<>();
    /** userId -> the band settings (the app's HandRingSettingData fields). */
    private final Map<Long, JsonObject> mSettings = new HashMap<>();
    public final List<JsonObject> connectRecords = new ArrayList<>();
    /** The firmware ids devices reported updated to (deviceUpdateFinish). */
    public final List<Long> updatesFinished = new ArrayList<>();
    /** userId -> step-posture records {data, brief}. */
    private final Map<Long, List<JsonObject>> mStepAttitudes = new HashMap<>();
    private long mNextId = 1;

    public DeviceArea(BackendServer server) {
        mServer = server;
    }

    public void register() {
        mServer.on("device", "getDeviceInfo", true, call -> Reply.ok(data("devices.json")));
        mServer.on("device", "getUserDevice", true, this::getUserDevice);
        mServer.on("device", "updataBindDevice", true, this::updataBindDevice);
        mServer.on("user", "updateHandringSetting", true, this::updateHandringSetting);
        mServer.on("user", "handringConnectRecord", true, call -> {
            JsonObject r = call.params.deepCopy();
            r.addProperty("userId", call.user.userId);
            synchronized (this) {
                connectRecords.add(r);
            }
            return Reply.ok(null);
        });
        mServer.on("sys", "getDeviceFlash", true, this::getDeviceFlash);
        mServer.on("sys", "getDeviceVersion", true, this::getDeviceVersion);
        mServer.on("sys", "deviceUpdateFinish", true, call -> {
            synchronized (this) {
                updatesFinished.add(call.num("id", -1));
            }
            return Reply.ok(null);
        });
        mServer.on("user", "updateStepAttitude", true, this::updateStepAttitude);
        mServer.on("user", "getStepAttitudeBrief", true, this::getStepAttitudeBrief);
        mServer.on("user", "getStepAttitudeData", true, this::getStepAttitudeData);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The devices a user has bound now. */
    public synchronized JsonArray devices(long userId) {
        return mDevices.getOrDefault(userId, new JsonArray()).deepCopy();
    }

    /** A device the user bound earlier (devType, devId, devBT as the app stores them). */
    public synchronized void bind(long userId, JsonObject device) {
        mDevices.computeIfAbsent(userId, k -> new JsonArray()).add(device);
        mDevicesAt.put(userId, now());
    }

    /** The band settings a user has stored, or null. */
    public synchronized JsonObject settings(long userId) {
        JsonObject s = mSettings.get(userId);
        return s == null ? null : s.deepCopy();
    }

    private synchronized Reply getUserDevice(Call call) {
        long uid = call.user.userId;
        JsonObject biz = new JsonObject();
        biz.add("data", devices(uid));
        // "" while the user has stored no list yet: the app then takes this (empty) one.
        biz.addProperty("updated_at", mDevicesAt.getOrDefault(uid, ""));
        if (mSettings.containsKey(uid)) {
            biz.add("handRingSettings", mSettings.get(uid).deepCopy());
        }
        return Reply.ok(biz);
    }

    /** devInfo: the app's whole device list as JSON text; devices left out are unbound. */
    private synchronized Reply updataBindDevice(Call call) {
        long uid = call.user.userId;
        JsonElement list = JsonParser.parseString(call.str("devInfo", "[]"));
        JsonArray kept = new JsonArray();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            if (!d.has("unBind") || !d.get("unBind").getAsBoolean()) {
                kept.add(d);
            }
        }
        mDevices.put(uid, kept);
        mDevicesAt.put(uid, now());
        JsonObject biz = new JsonObject();
        biz.addProperty("updated_at", mDevicesAt.get(uid));
        if (mSettings.containsKey(uid)) {
            biz.add("handRingSettings", mSettings.get(uid).deepCopy());
        }
        return Reply.ok(biz);
    }

    private Reply updateHandringSetting(Call call) {
        return Reply.ok(updateSettings(call.user.userId, call.params));
    }

    /** Band settings merged into the user's stored ones (as the app sends them); returns them all. */
    public synchronized JsonObject updateSettings(long uid, JsonObject params) {
        JsonObject s = mSettings.computeIfAbsent(uid, k -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", uid);
            o.addProperty("userId", uid);
            return o;
        });
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("userId")) {
                s.add(e.getKey(), e.getValue());
            }
        }
        s.addProperty("updated_at", now());
        return s.deepCopy();
    }

    /** The flash resources of a device (name: its software id), of the type asked, with size and URL. */
    private Reply getDeviceFlash(Call call) throws IOException {
        String name = call.str("name", null);
        JsonArray out = new JsonArray();
        for (JsonElement e : data("watchfaces.json").getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if (name != null && !name.equals(f.get("name").getAsString())) continue;
            if (call.has("resType") && call.num("resType", 0) != f.get("resType").getAsLong()) continue;
            if (call.has("resId") && call.num("resId", 0) != f.get("resId").getAsLong()) continue;
            if (call.has("resVersion") && call.num("resVersion", 0) != f.get("resVersion").getAsLong()) continue;
            JsonObject r = f.deepCopy();
            String file = r.remove("file").getAsString();
            r.addProperty("url", mServer.fileUrl(file));
            r.addProperty("watchIcon", mServer.fileUrl(f.get("watchIcon").getAsString()));
            r.addProperty("size", size(file));
            // 0: the app works the CRC out from the file itself.
            r.addProperty("crc", 0);
            out.add(r);
        }
        return Reply.ok(out);
    }

    /** The latest firmware for a device's software id (name), from data/firmware.json. */
    private Reply getDeviceVersion(Call call) throws IOException {
        String name = call.str("name", "");
        for (JsonElement e : data("firmware.json").getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if (!name.equals(f.get("name").getAsString())) continue;
            JsonObject r = f.deepCopy();
            String file = r.remove("file").getAsString();
            r.addProperty("url", mServer.fileUrl(file));
            r.addProperty("size", size(file));
            return Reply.ok(r);
        }
        return Reply.err(DATA_NO_FIND, "no firmware for " + name);
    }

    private static int size(String file) throws IOException {
        try (InputStream in = DeviceArea.class.getResourceAsStream("data/files/" + file)) {
            if (in == null) throw new IOException("no file " + file);
            return in.readAllBytes().length;
        }
    }

    /**
     * A stretch of gait the foot pod recorded: stepAttitudeDatas {date (seconds), isEnd, datas (JSON
     * text of two-minute items keyed by their start)}, the day (date, yyyy-MM-dd) and its start in
     * the day (time). The brief (totals, averages, landing counts) is worked out here; the record
     * joins the day's index.
     */
    private synchronized Reply updateStepAttitude(Call call) {
        long uid = call.user.userId;
        JsonObject data = call.params.getAsJsonObject("stepAttitudeDatas").deepCopy();
        JsonObject items = JsonParser.parseString(data.get("datas").getAsString()).getAsJsonObject();
        long dataId = mNextId++;
        long id = mNextId++;
        data.addProperty("dataId", dataId);
        JsonObject brief = new JsonObject();
        brief.addProperty("id", id);
        brief.addProperty("dataId", dataId);
        brief.addProperty("time", call.num("time", 0));
        int n = items.size(), steps = 0, timeLen = 0, burning = 0;
        long cadence = 0, stride = 0, force = 0, stepTime = 0, stepAngle = 0, handAngle = 0;
        int[] landing = new int[5];
        for (Map.Entry<String, JsonElement> e : items.entrySet()) {
            JsonObject it = e.getValue().getAsJsonObject();
            steps += it.get("stepNum").getAsInt();
            timeLen += it.get("timeLen").getAsInt();
            burning += it.get("burning").getAsInt();
            cadence += it.get("cadence").getAsInt();
            stride += it.get("stride").getAsInt();
            force += it.get("force").getAsInt();
            stepTime += it.get("stepTime").getAsInt();
            stepAngle += it.get("stepAngle").getAsInt();
            handAngle += it.get("handringAngle").getAsInt();
            landing[Math.min(4, Math.max(0, it.get("type").getAsInt()))]++;
        }
        brief.addProperty("stepNum", steps);
        brief.addProperty("timeLen", timeLen);
        brief.addProperty("burning", burning);
        brief.addProperty("aveCadence", n == 0 ? 0 : cadence / n);
        brief.addProperty("aveStride", n == 0 ? 0 : stride / n);
        brief.addProperty("aveForce", n == 0 ? 0 : force / n);
        brief.addProperty("aveStepTime", n == 0 ? 0 : stepTime / n);
        brief.addProperty("aveStepAngle", n == 0 ? 0 : stepAngle / n);
        brief.addProperty("aveHandringAngle", n == 0 ? 0 : handAngle / n);
        for (int i = 0; i < landing.length; i++) brief.addProperty("landingType" + i, landing[i]);
        JsonObject r = new JsonObject();
        r.add("data", data);
        r.add("brief", brief);
        mStepAttitudes.computeIfAbsent(uid, k -> new ArrayList<>()).add(r);

        JsonObject day = mServer.area(UserArea.class).day(uid, call.str("date", ""));
        synchronized (mServer.area(UserArea.class)) {
            JsonArray ids = day.has("stepAttitudeData") ? day.getAsJsonArray("stepAttitudeData") : new JsonArray();
            ids.add(id);
            day.add("stepAttitudeData", ids);
        }
        JsonObject biz = new JsonObject();
        biz.add("stepAttitude", data.deepCopy());
        biz.add("stepAttitudeBrief", brief.deepCopy());
        biz.add("todayAllData", day.deepCopy());
        return Reply.ok(biz);
    }

    /** The briefs of the records asked for (id: a list of brief ids). */
    private synchronized Reply getStepAttitudeBrief(Call call) {
        List<Long> wanted = new ArrayList<>();
        JsonElement ids = call.params.get("id");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) wanted.add(e.getAsLong());
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : mStepAttitudes.getOrDefault(call.user.userId, new ArrayList<>())) {
            if (wanted.contains(r.getAsJsonObject("brief").get("id").getAsLong())) {
                out.add(r.getAsJsonObject("brief").deepCopy());
            }
        }
        return Reply.ok(out);
    }

    /** One record's two-minute items (dataId). */
    private synchronized Reply getStepAttitudeData(Call call) {
        long dataId = call.num("dataId", -1);
        for (JsonObject r : mStepAttitudes.getOrDefault(call.user.userId, new ArrayList<>())) {
            if (r.getAsJsonObject("data").get("dataId").getAsLong() == dataId) {
                return Reply.ok(r.getAsJsonObject("data").deepCopy());
            }
        }
        return Reply.err(DATA_NO_FIND, "no such record");
    }
}
