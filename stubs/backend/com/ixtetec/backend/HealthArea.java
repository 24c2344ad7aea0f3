// Part of the backend stand-in (see BackendServer): the health part of the user area of the app's server, which can't be had.
package com.ixtetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import static com.ixtetec.backend.BackendServer.*;

/**
 * The health part of the user area "/api/ixtetec/tdk/user" (the app's NetState): steps and their
 * statistic, heart rate, sleep and its tips, body temperature, weight, and the band's actions and
 * free sport sessions. Each day record the app uploads is kept per user as data (its samples,
 * merged with what the day already holds) and a brief (the day's totals, worked out from the
 * data), both under ids handed out here; UserArea's day index points at them (stepData, heartData,
 * sleepData, temperature, actionData, handringSportFreeData). Briefs are asked for by id lists,
 * data by dataId. Weights are kept one a date and set the profile's weight. The sleep tips are the
 * operator's: data/sleep_tips.json.
 */
public class HealthArea {
    /** A kind of day record: its name in the method paths and its keys in requests and answers. */
    private static final class Kind {
        final String name;
        final String upData;
        final String outData;
        final String outBrief;
        final String dayField;
        /** The key of a sample within the data's lists. */
        final String sampleKey;

        Kind(String name, String upData, String outData, String outBrief, String dayField, String sampleKey) {
            this.name = name;
            this.upData = upData;
            this.outData = outData;
            this.outBrief = outBrief;
            this.dayField = dayField;
            this.sampleKey = sampleKey;
        }
    }

    private static final Kind STEP = new Kind("Step", "stepData", "step", "stepBrief", "stepData", "begin");
    private static final Kind SLEEP = new Kind("Sleep", "sleepData", "sleep", "sleepBrief", "sleepData", "begin");
    private static final Kind HEART = new Kind("HeartRate", "heartRateData", "heartRate", "heartRateBrief", "heartData", "time");
    private static final Kind TEMPERATURE = new Kind("Temperature", "temperatures", "temperatures", "temperatureBrief", "temperature", "time");
    private static final Kind FREE = new Kind("HandringSportFree", "handringSportFreeDatas", "data", "dataBrief", "handringSportFreeData", "begin");
    private static final Kind ACTION = new Kind("Action", "actionData", "action", null, "actionData", "time");
    /** The step sources of StepData, lowest priority first, as its merge() takes them. */
    private static final String[] STEP_SOURCES = {"app", "handRing", "runSpirit"};
    private static final String[] STEP_TOTALS = {"timeLen", "burning", "stepNum", "walkLen", "floor"};

    private final BackendServer mServer;
    private final UserArea mDays;
    /** "userId/kind/brief|data" -> id -> record. */
    private final Map<String, TreeMap<Long, JsonObject>> mTables = new HashMap<>();
    /** userId -> dataDate -> weight record {dataDate, weight, bmi}. */
    private final Map<Long, TreeMap<String, JsonObject>> mWeights = new HashMap<>();
    /** userId -> actionDate -> the band's action record of that day. */
    private final Map<Long, TreeMap<Long, JsonObject>> mHandringActions = new HashMap<>();
    private long mNextId = 1;

    public HealthArea(BackendServer server) {
        mServer = server;
        mDays = server.area(UserArea.class);
    }

    public void register() {
        for (Kind k : new Kind[]{STEP, SLEEP, HEART, TEMPERATURE, FREE, ACTION}) {
            mServer.on("user", "get" + k.name, true, call -> data(call, k));
            mServer.on("user", "update" + k.name, true, call -> update(call.user.userId, k, call.params));
            if (k.outBrief != null) {
                mServer.on("user", "get" + k.name + "Brief", true, call -> briefs(call, k));
            }
        }
        mServer.on("user", "updateHandringAction", true, this::updateHandringAction);
        mServer.on("user", "getStatisticStep", true, call -> Reply.ok(statisticStep(call.user.userId)));
        mServer.on("user", "getSleepTip", true, this::getSleepTip);
        mServer.on("user", "getWeight", true, this::getWeight);
        mServer.on("user", "updateWeight", true, this::updateWeight);
        mServer.on("user", "deleteWeight", true, this::deleteWeight);
    }

    private TreeMap<Long, JsonObject> table(long userId, Kind k, String what) {
        return mTables.computeIfAbsent(userId + "/" + k.name + "/" + what, key -> new TreeMap<>());
    }

    /** The briefs of the ids asked for ("id": [..]) that the user has. */
    private synchronized Reply briefs(Call call, Kind k) {
        JsonArray out = new JsonArray();
        TreeMap<Long, JsonObject> briefs = table(call.user.userId, k, "brief");
        if (call.params.has("id") && call.params.get("id").isJsonArray()) {
            for (JsonElement id : call.params.getAsJsonArray("id")) {
                JsonObject b = briefs.get(id.getAsLong());
                if (b != null) out.add(b.deepCopy());
            }
        }
        return Reply.ok(out);
    }

    private synchronized Reply data(Call call, Kind k) {
        JsonObject d = table(call.user.userId, k, "data").get(call.num("dataId", -1));
        return d == null ? Reply.err(DATA_NO_FIND, "no such record") : Reply.ok(d.deepCopy());
    }

    /**
     * Takes one day record: its samples are merged into what the day holds (a sleep correction
     * replaces them), and the day's brief is worked out again. Answers the data, the brief, the
     * day index entry and, for steps, the statistic.
     */
    private Reply update(long userId, Kind k, JsonObject req) {
        if (!req.has(k.upData) || !req.get(k.upData).isJsonObject()) {
            return Reply.err(PARAM_MISS, k.upData + " missing");
        }
        JsonObject up = req.getAsJsonObject(k.upData);
        String date = str(req, "date", str(up, "date", ""));
        if (date.length() < 10) {
            return Reply.err(PARAM_MISS, "date missing");
        }
        date = date.substring(0, 10);
        JsonObject out = new JsonObject();
        synchronized (mDays) {
            synchronized (this) {
                JsonObject day = mDays.day(userId, date);
                TreeMap<Long, JsonObject> briefs = table(userId, k, "brief");
                TreeMap<Long, JsonObject> datas = table(userId, k, "data");
                JsonObject brief = null;
                JsonObject data = null;
                if (k == FREE) {
                    // One brief a session, the session known by its start (the data's date).
                    for (JsonObject d : datas.values()) {
                        if (d.get("date").getAsLong() == up.get("date").getAsLong()) data = d;
                    }
                    for (JsonObject b : briefs.values()) {
                        if (data != null && b.get("dataId").getAsLong() == data.get("dataId").getAsLong()) brief = b;
                    }
                } else if (day.has(k.dayField)) {
                    long id = day.get(k.dayField).getAsLong();
                    brief = k.outBrief == null ? null : briefs.get(id);
                    data = k.outBrief == null ? datas.get(id) : brief == null ? null : datas.get(brief.get("dataId").getAsLong());
                }
                if (data == null) {
                    data = new JsonObject();
                    data.addProperty("dataId", mNextId++);
                    datas.put(data.get("dataId").getAsLong(), data);
                }
                if (brief == null && k.outBrief != null) {
                    brief = new JsonObject();
                    brief.addProperty("id", mNextId++);
                    brief.addProperty("dataId", data.get("dataId").getAsLong());
                    briefs.put(brief.get("id").getAsLong(), brief);
                }
                merge(k, data, up, date);
                if (brief != null) {
                    brief.addProperty("date", date);
                    total(userId, k, brief, data, req);
                }
                long id = brief != null ? brief.get("id").getAsLong() : data.get("dataId").getAsLong();
                if (k == FREE) {
                    JsonArray list = day.has(k.dayField) ? day.getAsJsonArray(k.dayField) : new JsonArray();
                    if (!list.contains(new com.google.gson.JsonPrimitive(id))) list.add(id);
                    day.add(k.dayField, list);
                } else {
                    day.addProperty(k.dayField, id);
                }
                out.add(k.outData, data.deepCopy());
                if (brief != null) out.add(k.outBrief, brief.deepCopy());
                out.add("todayAllData", day.deepCopy());
                if (k == STEP) out.add("statistic", statisticStep(userId));
            }
        }
        return Reply.ok(out);
    }

    /** A day record of the user as the app's update call of that kind ("Step", "Sleep" ...) sends it. */
    public Reply update(long userId, String kind, JsonObject req) {
        for (Kind k : new Kind[]{STEP, SLEEP, HEART, TEMPERATURE, FREE, ACTION}) {
            if (k.name.equals(kind)) return update(userId, k, req);
        }
        throw new IllegalArgumentException(kind);
    }

    /** The user's brief of a kind ("Step", "Sleep" ...) for a date (yyyy-MM-dd), or null. */
    public JsonObject brief(long userId, String kind, String date) {
        synchronized (mDays) {
            synchronized (this) {
                JsonObject day = mDays.day(userId, date);
                for (Kind k : new Kind[]{STEP, SLEEP, HEART, TEMPERATURE}) {
                    if (k.name.equals(kind) && day.has(k.dayField)) return table(userId, k, "brief").get(day.get(k.dayField).getAsLong());
                }
                return null;
            }
        }
    }

    private static void merge(Kind k, JsonObject data, JsonObject up, String date) {
        if (up.has("verify")) data.add("verify", up.get("verify"));
        if (k == STEP) {
            TreeMap<Integer, JsonObject> merged = new TreeMap<>();
            for (String source : STEP_SOURCES) {
                TreeMap<Integer, JsonObject> samples = samples(data, source + "Datas", k.sampleKey);
                samples.putAll(samples(up, source + "Datas", k.sampleKey));
                data.addProperty(source + "Datas", keyed(samples).toString());
                merged.putAll(samples);
            }
            data.addProperty("datas", keyed(merged).toString());
        } else if (k == SLEEP) {
            data.addProperty("datas", keyed(samples(up, "datas", k.sampleKey)).toString());
        } else {
            TreeMap<Integer, JsonObject> samples = samples(data, "datas", k.sampleKey);
            for (Map.Entry<Integer, JsonObject> e : samples(up, "datas", k.sampleKey).entrySet()) {
                JsonObject had = samples.get(e.getKey());
                if (k == ACTION && had != null) {
                    // An action count of the same minute adds up, as UserActionData.AddData does.
                    e.getValue().addProperty("action", had.get("action").getAsInt() + e.getValue().get("action").getAsInt());
                }
                samples.put(e.getKey(), e.getValue());
            }
            data.addProperty("datas", keyed(samples).toString());
            if (k == ACTION) data.addProperty("date", date);
            if (k == FREE) {
                data.add("date", up.get("date"));
                data.add("isEnd", up.has("isEnd") ? up.get("isEnd") : new com.google.gson.JsonPrimitive(0));
            }
        }
    }

    /** The brief of a day worked out from its data (a sleep brief is the one the app sends). */
    private void total(long userId, Kind k, JsonObject brief, JsonObject data, JsonObject req) {
        if (k == STEP) {
            for (String source : STEP_SOURCES) {
                sum(brief, source, samples(data, source + "Datas", k.sampleKey));
            }
            sum(brief, "", samples(data, "datas", k.sampleKey));
            brief.addProperty("percent", req.has("percent") ? req.get("percent").getAsInt() : 0);
        } else if (k == SLEEP) {
            for (String key : new String[]{"sleepLen", "deepLen", "shallowLen", "kuaiLen", "soberLen", "begin", "end", "state"}) {
                brief.addProperty(key, req.has(key) ? req.get(key).getAsInt() : 0);
            }
        } else if (k == HEART) {
            // The resting rate is the mean of the samples taken asleep (type 1), as the app's own
            // heart-rate test works it out.
            int max = 0;
            int asleep = 0;
            int asleepSum = 0;
            for (JsonObject s : samples(data, "datas", k.sampleKey).values()) {
                int rate = s.get("heartRate").getAsInt();
                max = Math.max(max, rate);
                if (s.has("type") && s.get("type").getAsInt() == 1) {
                    asleep++;
                    asleepSum += rate;
                }
            }
            brief.addProperty("maxRate", max);
            brief.addProperty("staticRate", asleep == 0 ? 0 : asleepSum / asleep);
        } else if (k == TEMPERATURE) {
            TreeMap<Integer, JsonObject> samples = samples(data, "datas", k.sampleKey);
            int max = Integer.MIN_VALUE;
            int min = Integer.MAX_VALUE;
            for (JsonObject s : samples.values()) {
                max = Math.max(max, s.get("temperature").getAsInt());
                min = Math.min(min, s.get("temperature").getAsInt());
            }
            brief.addProperty("verify", data.has("verify") ? data.get("verify").getAsInt() : 1);
            brief.addProperty("max", samples.isEmpty() ? 0 : max);
            brief.addProperty("min", samples.isEmpty() ? 0 : min);
            brief.addProperty("last", samples.isEmpty() ? 0 : samples.lastEntry().getValue().get("temperature").getAsInt());
            brief.addProperty("lastTime", samples.isEmpty() ? 0 : samples.lastKey());
        } else if (k == FREE) {
            TreeMap<Integer, JsonObject> samples = samples(data, "datas", k.sampleKey);
            sum(brief, "", samples);
            brief.addProperty("time", req.has("time") ? req.get("time").getAsInt() : 0);
            brief.add("verify", data.has("verify") ? data.get("verify") : new com.google.gson.JsonPrimitive(1));
            // Time in the six heart-rate zones of 220 - age: below 50 %, 50-60 ... 80-90, from 90 %.
            Store.Account a = mServer.store().byId(userId);
            long birthday = a != null && a.profile.has("birthday") ? a.profile.get("birthday").getAsLong() : 0;
            int maxRate = birthday > 0 ? 220 - (java.time.Year.now().getValue() - (int) (birthday / 10000)) : 190;
            int[] levels = new int[6];
            int rates = 0;
            int rateSum = 0;
            int rateMax = 0;
            for (JsonObject s : samples.values()) {
                int rate = s.get("heartRate").getAsInt();
                if (rate <= 0) continue;
                rates++;
                rateSum += rate;
                rateMax = Math.max(rateMax, rate);
                levels[Math.max(0, Math.min(5, rate * 10 / maxRate - 4))] += s.get("timeLen").getAsInt();
            }
            for (int i = 0; i < 6; i++) brief.addProperty("heartRateLevel" + (i + 1), levels[i]);
            brief.addProperty("aveHeartRate", rates == 0 ? 0 : rateSum / rates);
            brief.addProperty("maxHeartRate", rateMax);
            int timeLen = brief.get("timeLen").getAsInt();
            brief.addProperty("aveSpeed", timeLen == 0 ? 0 : brief.get("walkLen").getAsInt() * 3600 / timeLen);
        }
    }

    /** Adds up a list of step samples into the brief's totals, each key after the prefix. */
    private static void sum(JsonObject brief, String prefix, TreeMap<Integer, JsonObject> samples) {
        for (String key : STEP_TOTALS) {
            int total = 0;
            for (JsonObject s : samples.values()) {
                total += s.has(key) ? s.get(key).getAsInt() : 0;
            }
            brief.addProperty(prefix.isEmpty() ? key : prefix + Character.toUpperCase(key.charAt(0)) + key.substring(1), total);
        }
    }

    /** A data list (a JSON text of an object of samples, or of an array) by its samples' key. */
    private static TreeMap<Integer, JsonObject> samples(JsonObject data, String field, String key) {
        TreeMap<Integer, JsonObject> out = new TreeMap<>();
        JsonElement text = data.get(field);
        if (text == null || text.isJsonNull()) return out;
        JsonElement list = text.isJsonPrimitive() ? JsonParser.parseString(text.getAsString()) : text;
        Iterable<JsonElement> items = list.isJsonArray() ? list.getAsJsonArray()
                : list.isJsonObject() ? list.getAsJsonObject().asMap().values() : new JsonArray();
        for (JsonElement item : items) {
            if (item.isJsonObject()) out.put(item.getAsJsonObject().get(key).getAsInt(), item.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject keyed(TreeMap<Integer, JsonObject> samples) {
        JsonObject out = new JsonObject();
        samples.forEach((key, s) -> out.add(String.valueOf(key), s));
        return out;
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    /** The totals of all the user's step days; days counts the days with steps. */
    private synchronized JsonObject statisticStep(long userId) {
        JsonObject out = new JsonObject();
        int days = 0;
        for (String key : STEP_TOTALS) out.addProperty(key, 0);
        for (JsonObject b : table(userId, STEP, "brief").values()) {
            for (String key : STEP_TOTALS) out.addProperty(key, out.get(key).getAsLong() + b.get(key).getAsLong());
            if (b.get("stepNum").getAsInt() > 0) days++;
        }
        out.addProperty("days", days);
        return out;
    }

    /**
     * The band's actions of a day (actionDate: its midnight in seconds): kept, and the night that
     * ends on that day worked out from them and from the evening before, as the band's sleep.
     */
    private Reply updateHandringAction(Call call) {
        long actionDate = call.num("actionDate", 0);
        JsonObject out = new JsonObject();
        synchronized (mDays) {
            synchronized (this) {
                TreeMap<Long, JsonObject> days = mHandringActions.computeIfAbsent(call.user.userId, u -> new TreeMap<>());
                JsonObject kept = days.computeIfAbsent(actionDate, d -> {
                    JsonObject o = call.params.deepCopy();
                    o.addProperty("dataId", mNextId++);
                    o.addProperty("datas", "{}");
                    return o;
                });
                TreeMap<Integer, JsonObject> records = samples(kept, "datas", "time");
                records.putAll(samples(call.params, "datas", "time"));
                kept.addProperty("datas", keyed(records).toString());
                kept.addProperty("userId", call.user.userId);
                out.add("handringAction", kept.deepCopy());
                // Seconds from noon the day before, as the sleep records count them.
                TreeMap<Integer, Integer> night = new TreeMap<>();
                JsonObject evening = days.get(actionDate - 24 * 3600);
                if (evening != null) activity(samples(evening, "datas", "time"), -12 * 3600, night);
                activity(records, 12 * 3600, night);
                JsonObject sleep = sleepOf(night);
                if (sleep != null) {
                    sleep.addProperty("date", java.time.Instant.ofEpochSecond(actionDate)
                            .atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString());
                    JsonObject answer = (JsonObject) update(call.user.userId, SLEEP, sleep).bizContent;
                    for (String key : answer.keySet()) out.add(key, answer.get(key));
                }
            }
        }
        return Reply.ok(out);
    }

    /**
     * The band's 15-second activity values of a day's records, put at their time shifted by
     * shift, where they fall within the night (0 to 24 h from noon). Each byte holds two values,
     * low half first; countA values are read, and the half after a non-zero value is left out.
     */
    private static void activity(TreeMap<Integer, JsonObject> records, int shift, TreeMap<Integer, Integer> night) {
        for (JsonObject r : records.values()) {
            JsonArray bytes = r.getAsJsonArray("actions");
            int countA = r.get("countA").getAsInt();
            int count = Math.min((countA + r.get("countB").getAsInt() + 1) / 2, bytes.size());
            int time = r.get("time").getAsInt() + shift;
            int read = 0;
            boolean high = false;
            for (int k = 0; k < count && read < countA; ) {
                int b = bytes.get(k).getAsInt();
                int value = high ? (b & 0xff) >> 4 : b & 0xf;
                if (high) k++;
                high = !high;
                int at = time + 15 * read++;
                if (at >= 0 && at < 24 * 3600) night.merge(at, value, Integer::sum);
                if (value != 0) {
                    if (high) k++;
                    high = !high;
                }
            }
        }
    }

    /**
     * The sleep of a night's activity: ten-minute stretches without movement are deep sleep,
     * with a little (up to 3) shallow sleep, more is awake. Answers the sleep update's fields (a
     * sleep record {datas} under sleepData, the lengths in seconds, begin and end), or null.
     */
    private static JsonObject sleepOf(TreeMap<Integer, Integer> night) {
        TreeMap<Integer, Integer> windows = new TreeMap<>();
        night.forEach((at, value) -> windows.merge(at / 600 * 600, value, Integer::sum));
        TreeMap<Integer, JsonObject> segments = new TreeMap<>();
        JsonObject last = null;
        int begin = -1;
        int end = -1;
        int deep = 0;
        int shallow = 0;
        for (java.util.Map.Entry<Integer, Integer> w : windows.entrySet()) {
            int type = w.getValue() == 0 ? 1 : w.getValue() <= 3 ? 2 : 4;
            if (type == 4 && begin < 0) continue;
            if (last != null && last.get("type").getAsInt() == type && last.get("end").getAsInt() == w.getKey()) {
                last.addProperty("end", w.getKey() + 600);
            } else {
                last = new JsonObject();
                last.addProperty("type", type);
                last.addProperty("begin", w.getKey());
                last.addProperty("end", w.getKey() + 600);
                segments.put(w.getKey(), last);
            }
            if (type == 1) deep += 600;
            if (type == 2) shallow += 600;
            if (type != 4) end = w.getKey() + 600;
            if (begin < 0) begin = w.getKey();
        }
        if (begin < 0) return null;
        final int sleepEnd = end;
        segments.values().removeIf(seg -> seg.get("begin").getAsInt() >= sleepEnd);
        JsonObject out = new JsonObject();
        JsonObject data = new JsonObject();
        data.add("datas", keyed(segments));
        out.add(SLEEP.upData, data);
        out.addProperty("deepLen", deep);
        out.addProperty("shallowLen", shallow);
        out.addProperty("kuaiLen", 0);
        out.addProperty("sleepLen", deep + shallow);
        out.addProperty("soberLen", end - begin - deep - shallow);
        out.addProperty("begin", begin);
        out.addProperty("end", end);
        return out;
    }

    private Reply getSleepTip(Call call) {
        JsonArray tips = BackendServer.data("sleep_tips.json").getAsJsonArray();
        int type = (int) call.num("type", 0);
        JsonObject out = new JsonObject();
        out.addProperty("tip", type >= 0 && type < tips.size() ? tips.get(type).getAsString() : "");
        return Reply.ok(out);
    }

    /** The user's weight records by date. */
    public synchronized TreeMap<String, JsonObject> weights(long userId) {
        return mWeights.computeIfAbsent(userId, u -> new TreeMap<>());
    }

    /** The user's weights, newest first; none kept is DATA_NO_FIND. */
    private synchronized Reply getWeight(Call call) {
        JsonArray out = new JsonArray();
        weights(call.user.userId).descendingMap().values().forEach(w -> out.add(w.deepCopy()));
        return out.isEmpty() ? Reply.err(DATA_NO_FIND, "no weight kept") : Reply.ok(out);
    }

    private Reply updateWeight(Call call) {
        return updateWeight(call.user, call.params);
    }

    /** Keeps a weight record {dataDate, weight (g), bmi} of the user, one a date. */
    public synchronized Reply updateWeight(Store.Account user, JsonObject record) {
        String date = str(record, "dataDate", "");
        if (date.length() < 10 || !record.has("weight") || record.get("weight").getAsInt() <= 0) {
            return Reply.err(PARAM_MISS, "dataDate and weight needed");
        }
        JsonObject w = new JsonObject();
        w.addProperty("dataDate", date.substring(0, 10));
        w.add("weight", record.get("weight"));
        w.add("bmi", record.has("bmi") ? record.get("bmi") : new com.google.gson.JsonPrimitive(0));
        weights(user.userId).put(date.substring(0, 10), w);
        return weightAnswer(user, w);
    }

    private synchronized Reply deleteWeight(Call call) {
        JsonObject w = weights(call.user.userId).remove(call.str("dataDate", ""));
        return w == null ? Reply.err(DATA_NO_FIND, "no weight of that date") : weightAnswer(call.user, w);
    }

    /** The record with the user's profile, whose weight is the newest one kept. */
    private Reply weightAnswer(Store.Account user, JsonObject record) {
        TreeMap<String, JsonObject> kept = weights(user.userId);
        if (!kept.isEmpty()) {
            user.profile.add("weight", kept.lastEntry().getValue().get("weight"));
        }
        JsonObject out = new JsonObject();
        out.add("weightRecrod", record.deepCopy());
        out.add("userInfo", IxtetecArea.userJson(user));
        return Reply.ok(out);
    }
}
