// Part of the backend stand-in (see BackendServer): the sport records of the app's server, which can't be had.
package com.ixtetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static com.ixtetec.backend.BackendServer.*;

/**
 * The sport records of "/api/ixtetec/tdk/sport" (NetSport): a sport is begun (beginSport answers
 * the server date), uploaded (updateSportData stores the record with its brief, the track or
 * action data and a route sign-in, and answers the record, the statistics it changed, a reached
 * level, the red packet of the operator's campaign, which the wallet (MineArea) keeps, and for a
 * school's scoring run what SchoolArea makes of it), read back (getSportData, getSportBrief),
 * and deleted (deleteSportData). Statistics (getStatisticSport
 * and getStatisticSport{Day,Week,Mon,Year}[ByDate]) and levels (getSportLevels, getUserSportLevels)
 * are computed from the stored records by statistic type (the brief's staType, and 9999 for all)
 * per local day, week (from Monday), month and year. Routes (createRunRoute, getRoute,
 * getRouteNearby, getRouteHot, getRouteSignInInfo, getRouteDirectors) are the operator's
 * (data/routes.json) and the users' own, with the sign-ins of the runs uploaded on them; the
 * director of a route is the user with the most sign-ins in the last month. Sport settings are kept
 * per user and type (getSportSetting, updateSportSetting). The music area "/api/ixtetec/tdk/ame"
 * serves the stations of data/music.json (getStations, getStation, getMusic), and the user area's
 * checkUserJoin tells whether the user has the campaign's red packet (data/redpacket.json).
 * Others read the records through records(userId) and statistic(userId).
 */
public class OutdoorArea {
    /** The app's upload answer code for a record dated in the future (FragmentRunOutdoor). */
    public static final int SPORT_DATE_ERROR = 15004;
    public static final int TYPE_ALL = 9999;
    private static final String DATE_FORM = "yyyy-MM-dd HH:mm:ss";

    private final BackendServer mServer;
    /** The stored records, oldest first: {userId, begin (s), brief {...}, sport {...}, stepAttitude?}. */
    private final List<JsonObject> mRecords = new ArrayList<>();
    /** userId -> staType -> setting as the app sent it. */
    private final Map<Long, Map<Integer, JsonObject>> mSettings = new HashMap<>();
    private final List<JsonObject> mRoutes = new ArrayList<>();
    /** {id, userId, routeId, signInTime (ms), useTime (s)}, oldest first. */
    private final List<JsonObject> mSignIns = new ArrayList<>();
    /** The campaign's red packet each user was handed (the wallet keeps and opens them). */
    private final Map<Long, JsonObject> mRedPackets = new HashMap<>();
    /** How far (metres) a route may start from the user to count as nearby. */
    private final double mNearbyRadius;
    private final JsonArray mLevels;
    private final JsonObject mCampaign;
    private long mNextId = 1;

    public OutdoorArea(BackendServer server) {
        mServer = server;
        JsonObject routes = BackendServer.data("routes.json").getAsJsonObject();
        mNearbyRadius = routes.get("nearbyRadius").getAsDouble();
        for (JsonElement e : routes.getAsJsonArray("routes")) {
            mRoutes.add(e.getAsJsonObject());
        }
        mLevels = BackendServer.data("sport_levels.json").getAsJsonArray();
        mCampaign = BackendServer.data("redpacket.json").getAsJsonObject();
    }

    public void register() {
        mServer.on("sport", "beginSport", true, call -> {
            JsonObject biz = new JsonObject();
            biz.addProperty("date", new SimpleDateFormat(DATE_FORM, Locale.US).format(System.currentTimeMillis()));
            return Reply.ok(biz);
        });
        mServer.on("sport", "updateSportData", true, this::updateSportData);
        mServer.on("sport", "getSportData", true, this::getSportData);
        mServer.on("sport", "getSportBrief", true, this::getSportBrief);
        mServer.on("sport", "deleteSportData", true, this::deleteSportData);
        mServer.on("sport", "getSportLevels", true, this::getSportLevels);
        mServer.on("sport", "getUserSportLevels", true, this::getUserSportLevels);
        mServer.on("sport", "getStatisticSport", true, call -> Reply.ok(statistic(call.user.userId)));
        String[] periods = {"Day", "Week", "Mon", "Year"};
        for (int i = 0; i < periods.length; i++) {
            final int period = i;
            mServer.on("sport", "getStatisticSport" + periods[i], true, call -> statisticPage(call, period));
            mServer.on("sport", "getStatisticSport" + periods[i] + "ByDate", true, call -> statisticByDate(call, period));
        }
        mServer.on("sport", "createRunRoute", true, this::createRunRoute);
        mServer.on("sport", "getRoute", true, this::getRoute);
        mServer.on("sport", "getRouteNearby", true, this::getRouteNearby);
        mServer.on("sport", "getRouteHot", true, this::getRouteHot);
        mServer.on("sport", "getRouteSignInInfo", true, this::getRouteSignInInfo);
        mServer.on("sport", "getRouteDirectors", true, call -> Reply.ok(directors(call.num("routeId", -1))));
        mServer.on("sport", "getSportSetting", true, this::getSportSetting);
        mServer.on("sport", "updateSportSetting", true, this::updateSportSetting);
        mServer.on("ame", "getStations", true, this::getStations);
        mServer.on("ame", "getStation", true, this::getStation);
        mServer.on("ame", "getMusic", true, this::getMusic);
        mServer.on("user", "checkUserJoin", true, call -> {
            JsonObject biz = new JsonObject();
            JsonObject packet = redPacketOf(call.user.userId);
            if (packet != null) {
                biz.add("redpacket", packet);
            }
            return Reply.ok(biz);
        });
    }

    // ---------------------------------------------------------------- records

    /** A user's records, oldest first: {userId, begin (epoch s), brief {...}, sport {...}}. */
    public synchronized List<JsonObject> records(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : mRecords) {
            if (r.get("userId").getAsLong() == userId) {
                out.add(r);
            }
        }
        return out;
    }

    private synchronized Reply updateSportData(Call call) {
        long begin = System.currentTimeMillis() / 1000;
        if (call.has("date")) {
            try {
                begin = new SimpleDateFormat(DATE_FORM, Locale.US).parse(call.str("date", "")).getTime() / 1000;
            } catch (ParseException e) {
                return Reply.err(SPORT_DATE_ERROR, "bad date");
            }
        }
        if (begin > System.currentTimeMillis() / 1000 + 300) {
            return Reply.err(SPORT_DATE_ERROR, "the sport's date is still to come");
        }
        JsonObject brief = new JsonObject();
        for (String key : new String[]{"type", "staType", "time", "timeLen", "distance", "burning", "verify", "title",
                "trainId", "stepAttitudeId"}) {
            if (call.has(key)) {
                brief.add(key, call.params.get(key));
            }
        }
        long id = mNextId++;
        JsonObject sport = call.params.has("sportData") && call.params.get("sportData").isJsonObject()
                ? call.params.getAsJsonObject("sportData").deepCopy() : new JsonObject();
        sport.addProperty("dataId", id);
        sport.addProperty("type", brief.has("type") ? brief.get("type").getAsInt() : 1);
        brief.addProperty("id", id);
        brief.addProperty("dataId", id);
        JsonObject record = new JsonObject();
        record.addProperty("userId", call.user.userId);
        record.addProperty("begin", begin);
        record.add("brief", brief);
        record.add("sport", sport);
        if (call.params.has("stepAttitude") && call.params.get("stepAttitude").isJsonObject()) {
            record.add("stepAttitude", call.params.get("stepAttitude"));
        }
        List<Integer> reachedBefore = reachedLevels(call.user.userId, type(record));
        mRecords.add(record);

        JsonObject route = call.params.has("route") && call.params.get("route").isJsonObject()
                ? call.params.getAsJsonObject("route") : null;
        if (route != null && route(route.get("routeId").getAsLong()) != null && verified(record)) {
            JsonObject signIn = new JsonObject();
            signIn.addProperty("id", mNextId++);
            signIn.addProperty("userId", call.user.userId);
            signIn.addProperty("routeId", route.get("routeId").getAsLong());
            signIn.addProperty("signInTime", route.has("signInTime") ? route.get("signInTime").getAsLong() : begin * 1000);
            signIn.addProperty("useTime", brief.has("timeLen") ? brief.get("timeLen").getAsInt() : 0);
            mSignIns.add(signIn);
        }
        String day = dayString(begin);
        JsonObject index = mServer.area(UserArea.class).day(call.user.userId, day);
        JsonArray ids = index.has("sportData") ? index.getAsJsonArray("sportData") : new JsonArray();
        ids.add(id);
        index.add("sportData", ids);

        JsonObject biz = changedStatistics(call.user.userId, type(record), begin);
        biz.add("sport", sport);
        biz.add("sportBrief", brief);
        biz.add("todayAllData", index);
        List<Integer> reached = reachedLevels(call.user.userId, type(record));
        if (reached.size() > reachedBefore.size()) {
            JsonObject level = mLevels.get(reached.get(reached.size() - 1)).getAsJsonObject();
            JsonObject userLevel = new JsonObject();
            userLevel.addProperty("levelId", level.get("id").getAsInt());
            userLevel.addProperty("type", level.get("type").getAsInt());
            userLevel.addProperty("time", begin);
            biz.add("userLevel", userLevel);
        }
        JsonObject packet = handOutRedPacket(call.user.userId, record);
        if (packet != null) {
            biz.add("redpacket", packet);
        }
        if (brief.has("type") && brief.get("type").getAsInt() == 12) {
            // A school's scoring run: the school checks it against the student's run task.
            JsonObject score = mServer.area(SchoolArea.class).scoreRun(call.user, id, id, call.params);
            if (score != null) {
                score.entrySet().forEach(e -> biz.add(e.getKey(), e.getValue()));
            }
        }
        return Reply.ok(biz);
    }

    private synchronized Reply getSportData(Call call) {
        JsonObject r = record(call.user.userId, call.num("dataId", -1));
        return r == null ? Reply.err(DATA_NO_FIND, "no such sport") : Reply.ok(r.get("sport"));
    }

    private synchronized Reply getSportBrief(Call call) {
        JsonArray out = new JsonArray();
        if (call.params.has("id") && call.params.get("id").isJsonArray()) {
            for (JsonElement e : call.params.getAsJsonArray("id")) {
                JsonObject r = record(call.user.userId, e.getAsLong());
                if (r != null) {
                    out.add(r.get("brief"));
                }
            }
        }
        return Reply.ok(out);
    }

    private synchronized Reply deleteSportData(Call call) {
        JsonObject r = record(call.user.userId, call.num("id", -1));
        if (r == null) {
            return Reply.err(DATA_NO_FIND, "no such sport");
        }
        mRecords.remove(r);
        long id = r.getAsJsonObject("brief").get("id").getAsLong();
        mServer.area(SchoolArea.class).forgetRun(call.user.userId, id);
        mSignIns.removeIf(s -> s.get("userId").getAsLong() == call.user.userId
                && s.get("signInTime").getAsLong() / 1000 == r.get("begin").getAsLong());
        JsonObject index = mServer.area(UserArea.class).day(call.user.userId, dayString(r.get("begin").getAsLong()));
        JsonArray ids = new JsonArray();
        if (index.has("sportData")) {
            for (JsonElement e : index.getAsJsonArray("sportData")) {
                if (e.getAsLong() != id) {
                    ids.add(e);
                }
            }
        }
        index.add("sportData", ids);
        JsonObject biz = changedStatistics(call.user.userId, type(r), r.get("begin").getAsLong());
        biz.add("todayAllData", index);
        return Reply.ok(biz);
    }

    private JsonObject record(long userId, long id) {
        for (JsonObject r : mRecords) {
            if (r.get("userId").getAsLong() == userId && r.getAsJsonObject("brief").get("id").getAsLong() == id) {
                return r;
            }
        }
        return null;
    }

    private static int type(JsonObject record) {
        JsonObject brief = record.getAsJsonObject("brief");
        return brief.has("staType") ? brief.get("staType").getAsInt() : -1;
    }

    private static boolean verified(JsonObject record) {
        JsonObject brief = record.getAsJsonObject("brief");
        return !brief.has("verify") || brief.get("verify").getAsInt() == 1;
    }

    private static int num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? (int) o.get(key).getAsDouble() : 0;
    }

    /** The totals of the sport data ("datas" of a run record). */
    private static JsonObject datas(JsonObject record) {
        JsonObject sport = record.getAsJsonObject("sport");
        return sport.has("datas") && sport.get("datas").isJsonObject() ? sport.getAsJsonObject("datas") : new JsonObject();
    }

    // ---------------------------------------------------------------- statistics

    private static String dayString(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(seconds * 1000);
    }

    /** Start (epoch s) of the local day, week from Monday, month or year (period 0..3) holding the time. */
    static long periodStart(long seconds, int period) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (period == 1) {
            int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            c.add(Calendar.DAY_OF_MONTH, -back);
        } else if (period == 2) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else if (period == 3) {
            c.set(Calendar.DAY_OF_YEAR, 1);
        }
        return c.getTimeInMillis() / 1000;
    }

    /**
     * The statistic of the given records for one type: totals, the days and times sported, the
     * steps and the bests the screens show (longest distance and duration, then for runs the best
     * pace and the times of 5 km, 10 km, half and full marathon; for walks the most steps; for
     * rides the highest climb), each with the id of the record that holds it.
     */
    private static JsonObject sum(List<JsonObject> records, int type, long time) {
        long[] best = new long[8];
        long[] bestId = new long[8];
        int timeLen = 0, distance = 0, burning = 0, steps = 0;
        java.util.Set<String> days = new java.util.HashSet<>();
        for (JsonObject r : records) {
            JsonObject brief = r.getAsJsonObject("brief");
            long id = brief.get("id").getAsLong();
            int len = num(brief, "timeLen");
            int dis = num(brief, "distance");
            JsonObject d = datas(r);
            timeLen += len;
            distance += dis;
            burning += num(brief, "burning");
            steps += num(d, "allSteps");
            days.add(dayString(r.get("begin").getAsLong()));
            long[] values = new long[8];
            values[1] = dis;
            values[2] = len;
            if (type == 1) {
                values[3] = dis >= 1000 ? -(long) len * 1000 / dis : 0;
                JsonArray splits = d.has("speeds") && d.get("speeds").isJsonArray() ? d.getAsJsonArray("speeds") : new JsonArray();
                int[] kms = {5, 10, 21, 42};
                for (int k = 0; k < kms.length; k++) {
                    if (splits.size() >= kms[k]) {
                        long t = 0;
                        for (int s = 0; s < kms[k]; s++) {
                            t += splits.get(s).getAsLong();
                        }
                        values[4 + k] = -t;
                    }
                }
            } else if (type == 2) {
                values[3] = num(d, "allSteps");
            } else if (type == 3) {
                values[3] = num(d, "climbingDis");
            }
            // Times and paces count when smaller: they are kept negated, 0 meaning none.
            for (int b = 1; b < 8; b++) {
                if (values[b] != 0 && (best[b] == 0 || values[b] > best[b])) {
                    best[b] = values[b];
                    bestId[b] = id;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("time", time);
        o.addProperty("timeLen", timeLen);
        o.addProperty("distance", distance);
        o.addProperty("burning", burning);
        o.addProperty("steps", steps);
        o.addProperty("times", records.size());
        o.addProperty("days", days.size());
        for (int b = 1; b < 8; b++) {
            o.addProperty("best" + b, Math.abs(best[b]));
            o.addProperty("bestId" + b, bestId[b]);
        }
        return o;
    }

    private List<JsonObject> ofType(long userId, int type, long from, long to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records(userId)) {
            long begin = r.get("begin").getAsLong();
            if ((type == TYPE_ALL || type(r) == type) && begin >= from && begin < to) {
                out.add(r);
            }
        }
        return out;
    }

    /** The user's overall statistic per type that has records, and for all types (9999). */
    public synchronized JsonArray statistic(long userId) {
        TreeMap<Integer, Boolean> types = new TreeMap<>();
        for (JsonObject r : records(userId)) {
            types.put(type(r), true);
        }
        JsonArray out = new JsonArray();
        if (!types.isEmpty()) {
            types.put(TYPE_ALL, true);
        }
        for (int type : types.keySet()) {
            out.add(sum(ofType(userId, type, 0, Long.MAX_VALUE), type, 0));
        }
        return out;
    }

    /** The user's statistics of one period kind, newest period first, one a type with records. */
    private List<JsonObject> periods(long userId, int period, int onlyType) {
        TreeMap<Long, TreeMap<Integer, List<JsonObject>>> byTime = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject r : records(userId)) {
            long start = periodStart(r.get("begin").getAsLong(), period);
            TreeMap<Integer, List<JsonObject>> byType = byTime.computeIfAbsent(start, k -> new TreeMap<>());
            byType.computeIfAbsent(type(r), k -> new ArrayList<>()).add(r);
            byType.computeIfAbsent(TYPE_ALL, k -> new ArrayList<>()).add(r);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Long, TreeMap<Integer, List<JsonObject>>> e : byTime.entrySet()) {
            for (Map.Entry<Integer, List<JsonObject>> t : e.getValue().entrySet()) {
                if (onlyType < 0 || t.getKey() == onlyType) {
                    out.add(sum(t.getValue(), t.getKey(), e.getKey()));
                }
            }
        }
        return out;
    }

    private synchronized Reply statisticPage(Call call, int period) {
        List<JsonObject> all = periods(call.user.userId, period, -1);
        int start = (int) Math.max(0, call.num("start", 0));
        int limit = (int) call.num("limit", 20);
        JsonArray page = new JsonArray();
        for (int i = start; i < all.size() && page.size() < limit; i++) {
            page.add(all.get(i));
        }
        JsonObject biz = new JsonObject();
        biz.add("statistics", page);
        return Reply.ok(biz);
    }

    private synchronized Reply statisticByDate(Call call, int period) {
        long from = periodStart(call.num("start", 0), period);
        long to = periodStart(call.num("end", 0), period);
        JsonArray list = new JsonArray();
        for (JsonObject s : periods(call.user.userId, period, (int) call.num("type", TYPE_ALL))) {
            long time = s.get("time").getAsLong();
            if (time >= from && time <= to) {
                list.add(s);
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("statistics", list);
        return Reply.ok(biz);
    }

    /** What an upload or a delete changed: the type's and all types' totals and periods. */
    private JsonObject changedStatistics(long userId, int type, long begin) {
        JsonObject biz = new JsonObject();
        String[] names = {"daySta", "weekSta", "monSta", "yearSta"};
        for (int all = 0; all < 2; all++) {
            int t = all == 0 ? type : TYPE_ALL;
            String suffix = all == 0 ? "" : "All";
            biz.add("statistic" + suffix, sum(ofType(userId, t, 0, Long.MAX_VALUE), t, 0));
            for (int p = 0; p < names.length; p++) {
                long start = periodStart(begin, p);
                biz.add(names[p] + suffix, sum(ofType(userId, t, start, periodEnd(start, p)), t, start));
            }
        }
        return biz;
    }

    private static long periodEnd(long start, int period) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start * 1000);
        c.add(new int[]{Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR}[period], 1);
        return c.getTimeInMillis() / 1000;
    }

    // ---------------------------------------------------------------- levels

    /**
     * The indexes in the level list of the levels of a type the user has reached: those whose
     * number the user's total (metres for runs, walks and rides, seconds otherwise) has passed.
     */
    private List<Integer> reachedLevels(long userId, int type) {
        JsonObject total = sum(ofType(userId, type, 0, Long.MAX_VALUE), type, 0);
        int value = type >= 1 && type <= 3 ? total.get("distance").getAsInt() : total.get("timeLen").getAsInt();
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < mLevels.size(); i++) {
            JsonObject level = mLevels.get(i).getAsJsonObject();
            if (level.get("type").getAsInt() == type && level.get("num").getAsInt() > 0 && value >= level.get("num").getAsInt()) {
                out.add(i);
            }
        }
        return out;
    }

    /** When the user reached each level: the begin of the record that took the total past it. */
    private Map<Integer, Long> levelTimes(long userId) {
        Map<Integer, Long> times = new HashMap<>();
        Map<Integer, Integer> totals = new HashMap<>();
        for (JsonObject r : records(userId)) {
            int type = type(r);
            JsonObject brief = r.getAsJsonObject("brief");
            int total = totals.merge(type, type >= 1 && type <= 3 ? num(brief, "distance") : num(brief, "timeLen"), Integer::sum);
            for (int i = 0; i < mLevels.size(); i++) {
                JsonObject level = mLevels.get(i).getAsJsonObject();
                int n = level.get("num").getAsInt();
                if (level.get("type").getAsInt() == type && n > 0 && total >= n && !times.containsKey(i)) {
                    times.put(i, r.get("begin").getAsLong());
                }
            }
        }
        return times;
    }

    private synchronized Reply getSportLevels(Call call) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (Store.Account a : mServer.store().all()) {
            for (int i : levelTimes(a.userId).keySet()) {
                counts.merge(i, 1, Integer::sum);
            }
        }
        JsonArray levels = new JsonArray();
        for (int i = 0; i < mLevels.size(); i++) {
            JsonObject level = mLevels.get(i).getAsJsonObject().deepCopy();
            level.addProperty("userCount", counts.getOrDefault(i, 0));
            levels.add(level);
        }
        JsonObject biz = new JsonObject();
        biz.add("levels", levels);
        return Reply.ok(biz);
    }

    private synchronized Reply getUserSportLevels(Call call) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Long> e : new TreeMap<>(levelTimes(call.user.userId)).entrySet()) {
            JsonObject level = mLevels.get(e.getKey()).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("levelId", level.get("id").getAsInt());
            o.addProperty("type", level.get("type").getAsInt());
            o.addProperty("time", e.getValue());
            list.add(o);
        }
        JsonObject biz = new JsonObject();
        biz.add("userLevels", list);
        return Reply.ok(biz);
    }

    // ---------------------------------------------------------------- red packet

    private synchronized JsonObject redPacketOf(long userId) {
        return mRedPackets.get(userId);
    }

    /** The campaign's packet for the user's first verified record of its types and distance. */
    private JsonObject handOutRedPacket(long userId, JsonObject record) {
        boolean type = false;
        int recordType = record.getAsJsonObject("brief").get("type").getAsInt();
        for (JsonElement t : mCampaign.getAsJsonArray("types")) {
            type |= t.getAsInt() == recordType;
        }
        if (!type || !verified(record) || redPacketOf(userId) != null
                || num(record.getAsJsonObject("brief"), "distance") < mCampaign.get("minDistance").getAsInt()) {
            return null;
        }
        JsonObject p = mServer.area(MineArea.class).redPacket(userId, mCampaign.get("fee").getAsInt(),
                mCampaign.get("desc").getAsString());
        mRedPackets.put(userId, p);
        return p;
    }

    // ---------------------------------------------------------------- routes

    /** The routes, the operator's first, then the users' in the order they were made. */
    public synchronized List<JsonObject> routes() {
        return new ArrayList<>(mRoutes);
    }

    private JsonObject route(long id) {
        for (JsonObject r : mRoutes) {
            if (r.get("id").getAsLong() == id) {
                return r;
            }
        }
        return null;
    }

    private JsonObject routeWithSignIns(JsonObject route) {
        JsonObject o = route.deepCopy();
        int count = 0;
        for (JsonObject s : mSignIns) {
            count += s.get("routeId").getAsLong() == route.get("id").getAsLong() ? 1 : 0;
        }
        o.addProperty("signIn", count);
        return o;
    }

    private synchronized Reply createRunRoute(Call call) {
        // A record's data id is its brief id.
        JsonObject record = record(call.user.userId, call.num("dataId", -1));
        if (record == null) {
            return Reply.err(DATA_NO_FIND, "no such sport");
        }
        if (call.str("title", "").trim().isEmpty()) {
            return Reply.err(PARAM_MISS, "a route needs a title");
        }
        JsonObject route = new JsonObject();
        long routeId = 1000 + mNextId++;
        route.addProperty("id", routeId);
        for (String key : new String[]{"title", "desc", "images", "length", "cityCode", "startLatitude",
                "startLongitude", "endLatitude", "endLongitude"}) {
            if (call.has(key)) {
                route.add(key, call.params.get(key));
            }
        }
        route.add("locations", call.params.has("locations") ? call.params.get("locations") : new JsonArray());
        route.addProperty("userId", call.user.userId);
        route.addProperty("userName", call.user.userName);
        route.addProperty("userImg", call.user.profile.has("userImg") ? call.user.profile.get("userImg").getAsString() : "");
        route.addProperty("createDate", System.currentTimeMillis());
        route.addProperty("dataId", call.num("dataId", -1));
        mRoutes.add(route);
        record.getAsJsonObject("sport").addProperty("createRoute", 1);
        return Reply.ok(record.get("sport"));
    }

    private synchronized Reply getRoute(Call call) {
        JsonArray out = new JsonArray();
        if (call.params.has("id") && call.params.get("id").isJsonArray()) {
            for (JsonElement e : call.params.getAsJsonArray("id")) {
                JsonObject r = route(e.getAsLong());
                if (r != null) {
                    out.add(routeWithSignIns(r));
                }
            }
        }
        return Reply.ok(out);
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The routes starting within the operator's radius of the point, nearest first. */
    private synchronized Reply getRouteNearby(Call call) {
        double lat = call.params.get("latitude").getAsDouble();
        double lng = call.params.get("longitude").getAsDouble();
        TreeMap<Double, Long> near = new TreeMap<>();
        for (JsonObject r : mRoutes) {
            double d = distance(lat, lng, r.get("startLatitude").getAsDouble(), r.get("startLongitude").getAsDouble());
            if (d <= mNearbyRadius) {
                near.put(d, r.get("id").getAsLong());
            }
        }
        JsonArray out = new JsonArray();
        near.values().forEach(out::add);
        return Reply.ok(out);
    }

    /** The routes of a city, most signed-in first, a page of them. */
    private synchronized Reply getRouteHot(Call call) {
        List<JsonObject> city = new ArrayList<>();
        for (JsonObject r : mRoutes) {
            if (r.has("cityCode") && r.get("cityCode").getAsLong() == call.num("cityCode", 0)) {
                city.add(routeWithSignIns(r));
            }
        }
        city.sort((a, b) -> Integer.compare(b.get("signIn").getAsInt(), a.get("signIn").getAsInt()));
        JsonArray out = new JsonArray();
        for (int i = (int) call.num("start", 0); i < city.size() && out.size() < call.num("limit", 10); i++) {
            out.add(city.get(i));
        }
        return Reply.ok(out);
    }

    private JsonObject person(JsonObject o, long userId) {
        Store.Account a = mServer.store().byId(userId);
        o.addProperty("userName", a == null ? "" : a.userName);
        o.addProperty("userImg", a != null && a.profile.has("userImg") ? a.profile.get("userImg").getAsString() : "");
        return o;
    }

    private synchronized Reply getRouteSignInInfo(Call call) {
        long routeId = call.num("routeId", -1);
        if (route(routeId) == null) {
            return Reply.err(DATA_NO_FIND, "no such route");
        }
        List<JsonObject> signIns = new ArrayList<>();
        Map<Long, JsonObject> perUser = new LinkedHashMap<>();
        for (JsonObject s : mSignIns) {
            if (s.get("routeId").getAsLong() != routeId) {
                continue;
            }
            JsonObject r = perUser.computeIfAbsent(s.get("userId").getAsLong(), u -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", u);
                o.addProperty("userId", u);
                o.addProperty("routeId", routeId);
                o.addProperty("useTime", Integer.MAX_VALUE);
                o.addProperty("signInTimes", 0);
                return person(o, u);
            });
            r.addProperty("signInTimes", r.get("signInTimes").getAsInt() + 1);
            r.addProperty("useTime", Math.min(r.get("useTime").getAsInt(), s.get("useTime").getAsInt()));
            JsonObject signIn = person(s.deepCopy(), s.get("userId").getAsLong());
            signIn.addProperty("signInTimes", r.get("signInTimes").getAsInt());
            signIns.add(0, signIn);
        }
        List<JsonObject> byUseTime = new ArrayList<>(perUser.values());
        byUseTime.sort(Comparator.comparingInt(o -> o.get("useTime").getAsInt()));
        List<JsonObject> byTimes = new ArrayList<>(perUser.values());
        byTimes.sort((a, b) -> Integer.compare(b.get("signInTimes").getAsInt(), a.get("signInTimes").getAsInt()));
        JsonObject biz = new JsonObject();
        JsonArray directors = directors(routeId);
        if (directors.size() > 0) {
            biz.add("director", directors.get(0));
        }
        JsonArray a = new JsonArray();
        signIns.forEach(a::add);
        biz.add("signinOrderByTime", a);
        JsonArray b = new JsonArray();
        byUseTime.forEach(b::add);
        biz.add("signinOrderByUseTime", b);
        JsonArray c = new JsonArray();
        byTimes.forEach(c::add);
        biz.add("signinOrderByTimes", c);
        return Reply.ok(biz);
    }

    /**
     * The directors of a route, newest first: for each month after the first sign-in, up to this
     * one, the user with the most sign-ins in the month before (the earlier one on a tie), from
     * the month's start.
     */
    private synchronized JsonArray directors(long routeId) {
        TreeMap<Long, Map<Long, Integer>> months = new TreeMap<>();
        for (JsonObject s : mSignIns) {
            if (s.get("routeId").getAsLong() == routeId) {
                long month = periodStart(s.get("signInTime").getAsLong() / 1000, 2);
                months.computeIfAbsent(month, k -> new LinkedHashMap<>()).merge(s.get("userId").getAsLong(), 1, Integer::sum);
            }
        }
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (Map.Entry<Long, Map<Long, Integer>> m : months.descendingMap().entrySet()) {
            long next = periodEnd(m.getKey(), 2);
            if (next > now) {
                continue;
            }
            long best = -1;
            int count = 0;
            for (Map.Entry<Long, Integer> u : m.getValue().entrySet()) {
                if (u.getValue() > count) {
                    best = u.getKey();
                    count = u.getValue();
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", next);
            d.addProperty("userId", best);
            d.addProperty("routeId", routeId);
            d.addProperty("beginTime", next * 1000);
            d.addProperty("lastMonSignIn", count);
            out.add(person(d, best));
        }
        return out;
    }

    // ---------------------------------------------------------------- settings

    private synchronized Reply getSportSetting(Call call) {
        JsonArray list = new JsonArray();
        mSettings.getOrDefault(call.user.userId, new TreeMap<>()).values().forEach(list::add);
        JsonObject biz = new JsonObject();
        biz.add("settings", list);
        return Reply.ok(biz);
    }

    private synchronized Reply updateSportSetting(Call call) {
        if (!call.has("staType")) {
            return Reply.err(PARAM_MISS, "no staType");
        }
        Map<Integer, JsonObject> mine = mSettings.computeIfAbsent(call.user.userId, k -> new TreeMap<>());
        int type = (int) call.num("staType", 1);
        JsonObject setting = call.params.deepCopy();
        setting.addProperty("id", mine.containsKey(type) ? mine.get(type).get("id").getAsLong() : mNextId++);
        mine.put(type, setting);
        return Reply.ok(setting);
    }

    /** A user's setting of one sport type as the app last sent it, or null. */
    public synchronized JsonObject setting(long userId, int staType) {
        return mSettings.getOrDefault(userId, new HashMap<>()).get(staType);
    }

    // ---------------------------------------------------------------- music

    private JsonArray stations() {
        return BackendServer.data("music.json").getAsJsonObject().getAsJsonArray("Stations");
    }

    private static JsonArray page(JsonArray items, Call call) {
        JsonArray out = new JsonArray();
        for (int i = (int) Math.max(0, call.num("start", 0)); i < items.size() && out.size() < call.num("limit", 20); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private JsonObject station(String id) {
        for (JsonElement s : stations()) {
            if (s.getAsJsonObject().get("CategoryID").getAsString().equals(id)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /** A page of stations, each with the first page of its songs. */
    private Reply getStations(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : page(stations(), call)) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            JsonArray items = s.remove("Items").getAsJsonArray();
            JsonObject music = new JsonObject();
            music.addProperty("Total", items.size());
            JsonArray first = new JsonArray();
            for (int i = 0; i < items.size() && first.size() < 10; i++) {
                first.add(items.get(i));
            }
            music.add("Items", first);
            s.addProperty("Total", items.size());
            s.add("Music", music);
            list.add(s);
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("Total", stations().size());
        biz.add("Stations", list);
        return Reply.ok(biz);
    }

    private Reply getStation(Call call) {
        JsonObject s = station(call.str("CategoryId", ""));
        if (s == null) {
            return Reply.err(DATA_NO_FIND, "no such station");
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("Total", s.getAsJsonArray("Items").size());
        biz.add("Items", page(s.getAsJsonArray("Items"), call));
        return Reply.ok(biz);
    }

    /** Where a song plays from: a file the stand-in serves. */
    private Reply getMusic(Call call) {
        String id = call.str("ItemId", "");
        for (JsonElement s : stations()) {
            for (JsonElement i : s.getAsJsonObject().getAsJsonArray("Items")) {
                JsonObject item = i.getAsJsonObject();
                if (item.get("ItemID").getAsString().equals(id)) {
                    JsonObject biz = new JsonObject();
                    String file = item.get("File").getAsString();
                    biz.addProperty("Url", "/files/" + file);
                    biz.addProperty("FullUrl", mServer.fileUrl(file));
                    biz.addProperty("FileExtension", file.substring(file.lastIndexOf('.') + 1));
                    biz.addProperty("AuditionBegin", item.get("AuditionBegin").getAsInt());
                    biz.addProperty("AuditionEnd", item.get("AuditionEnd").getAsInt());
                    return Reply.ok(biz);
                }
            }
        }
        return Reply.err(DATA_NO_FIND, "no such song");
    }
}
