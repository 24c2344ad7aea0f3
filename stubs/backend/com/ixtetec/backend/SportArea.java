/*
 * Routes the app's sport, course, plan, article, game, ad and tag calls, wired up by register(),
 * to handlers that answer from the operator lists loaded when the object is built and from
 * per-user records kept in this object's maps, each user's record being made on first use. Most
 * handlers that read or change those records are synchronized on this instance. Replies built from
 * the loaded lists go through resolve, which copies, so the counts and join state added to a reply
 * do not change the lists themselves.
 */
package com.ixtetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ixtetec.backend.BackendServer.*;

/**
 * The sport tab's part of the stand-in: courses with their actions, the action library by body
 * part, articles, training plans, tags, ads and games (NetSport's course, article, game, ranking
 * and recommend calls, all of NetTrain, NetMine getTag, NetLogin GetAppAdsenses).
 *
 * Operator content comes from the data files sport_*.json; a string there that starts with
 * "files/" is a file under data/files and goes out as the URL the app downloads it from. What the
 * user does is kept per user: joined courses, each begin, finish and exit of a course or an action,
 * likes, collections and comments of articles, shares, plans with their days, and the plan
 * reminder setting. Course counts (sign-ups, finishes, who trains now) come from that store; the
 * weekly rankings add up this week's uploaded sports (OutdoorArea's records) by sport type. A
 * finished course that is a day of the user's running plan marks that day done.
 */
public class SportArea {
    private static final long DAY = 24 * 3600L;

    private final BackendServer mServer;
    private final List<JsonObject> mCourses = content("sport_courses.json");
    private final List<JsonObject> mActions = content("sport_actions.json");
    private final List<JsonObject> mArticles = content("sport_articles.json");
    private final List<JsonObject> mPlans = content("sport_plans.json");
    private final List<JsonObject> mTags = content("sport_tags.json");

    /** What one user did. */
    public static class User {
        /** courseId -> {joinDate, joinSort} */
        public final Map<Integer, JsonObject> joined = new LinkedHashMap<>();
        /** {kind: "course"|"action", id, event: "begin"|"finish"|"exit", time (ms)}, oldest first. */
        public final List<JsonObject> trainings = new ArrayList<>();
        public final List<Long> liked = new ArrayList<>();
        public final List<Long> collected = new ArrayList<>();
        /** Every plan the user started, oldest first; each with its days under "courses". */
        public final List<JsonObject> plans = new ArrayList<>();
        public final JsonObject planSetting = new JsonObject();
        public int shares;
    }

    private final Map<Long, User> mUsers = new HashMap<>();
    /** articleId -> {readNum, good, collection, comment, comments: [{userId, content, time}]} */
    private final Map<Long, JsonObject> mArticleStats = new HashMap<>();
    private long mNextId = 1;

    public SportArea(BackendServer server) {
        mServer = server;
    }

    private static List<JsonObject> content(String file) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data(file).getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    public void register() {
        mServer.on("course", "course", true, this::course);
        mServer.on("course", "courseAction", true, this::courseAction);
        mServer.on("course", "getUserJoinCourse", true, this::getUserJoinCourse);
        mServer.on("course", "joinCourse", true, call -> join(call, true));
        mServer.on("course", "outCourse", true, call -> join(call, false));
        mServer.on("course", "getCourseSignin", true, call -> Reply.ok(signins(courseOf(call), false)));
        mServer.on("course", "beginCourse", true, call -> coursePlay(call, "begin"));
        mServer.on("course", "getCoursePlay", true, call -> coursePlay(call, null));
        mServer.on("course", "finishCourse", true, this::finishCourse);
        mServer.on("course", "exitCourse", true, call -> coursePlay(call, "exit"));
        mServer.on("course", "getSportRecommendCourse", true, call -> byType(call, mCourses, null));
        mServer.on("course", "getActionBody", true, call -> Reply.ok(resolve(data("sport_action_bodies.json"))));
        mServer.on("course", "getAction", true, this::getAction);
        mServer.on("course", "getSportRecommendAction", true, call -> byType(call, mActions, null));
        mServer.on("course", "beginAction", true, call -> action(call, "begin"));
        mServer.on("course", "finishAction", true, call -> action(call, "finish"));
        mServer.on("course", "getTagCourseCount", true, this::getTagCourseCount);

        mServer.on("course", "getPlan", true, this::getPlan);
        mServer.on("course", "getPlanCourse", true, call -> planParts(call, "courses", "planCourses"));
        mServer.on("course", "getPlanArticle", true, call -> planParts(call, "articles", "planArticles"));
        mServer.on("course", "getPlanRecommend", true, this::getPlanRecommend);
        mServer.on("course", "startPlan", true, this::startPlan);
        mServer.on("course", "getUserPlanCourse", true, this::getUserPlanCourse);
        mServer.on("course", "updateUserPlan", true, this::updateUserPlan);
        mServer.on("course", "exitPlan", true, this::exitPlan);
        mServer.on("course", "getPlanRecord", true, this::getPlanRecord);
        mServer.on("course", "getUserPlanSetting", true, call -> planSetting(call, false));
        mServer.on("course", "updateUserPlanSetting", true, call -> planSetting(call, true));

        mServer.on("sport", "getSportRankingWeek", true, call -> ranking(call, false));
        mServer.on("sport", "getSportRankingWeekFriend", true, call -> ranking(call, true));
        mServer.on("sport", "getSportRecommendArticle", true, call -> byType(call, mArticles, "articleTypes"));
        mServer.on("sport", "getSportAbstractArticle", true, this::abstractArticles);
        mServer.on("sport", "shapeSportData", true, this::share);

        mServer.on("article", "addArticleReadNum", true, call -> articleCount(call, "articleId", "readNum", null));
        mServer.on("article", "goodArticle", true, call -> articleCount(call, "b", "good", user(call).liked));
        mServer.on("article", "collectionArticle", true, call -> articleCount(call, "b", "collection", user(call).collected));
        mServer.on("article", "commentArticle", true, this::commentArticle);
        mServer.on("article", "getUserArticleStatus", true, this::articleStatus);

        mServer.on("game", "getHostGame", true, call -> Reply.ok(resolve(data("sport_games.json"))));
        mServer.on("sys", "appAdsenses", false, this::appAdsenses);
        mServer.on("user", "getTag", true, call -> {
            JsonObject biz = new JsonObject();
            biz.add("tags", resolve(data("sport_tags.json")));
            return Reply.ok(biz);
        });
    }

    // ---------------------------------------------------------------- what is kept

    public synchronized User user(long userId) {
        return mUsers.computeIfAbsent(userId, k -> new User());
    }

    private User user(Call call) {
        return user(call.user.userId);
    }

    /** The recommend pages the login answer carries, as the operator set them. */
    public JsonElement recommendPages() {
        return resolve(data("sport_recommend_pages.json"));
    }

    /** The article ids the user collected, newest last (the mine area lists them). */
    public synchronized List<Long> collectedArticles(long userId) {
        return new ArrayList<>(user(userId).collected);
    }

    /** An article of the operator's list, with its counts, or null. */
    public synchronized JsonObject article(long articleId) {
        JsonObject a = find(mArticles, "articleId", articleId);
        if (a == null) {
            return null;
        }
        JsonObject out = resolve(a).getAsJsonObject();
        JsonObject stats = stats(articleId);
        for (String k : new String[]{"readNum", "good", "collection", "comment"}) {
            out.add(k, stats.get(k));
        }
        return out;
    }

    /** Marks a day of the user's current plan done, with the time and burn of its course. */
    private synchronized void finishPlanCourse(long userId, long userPlanCourseId) {
        JsonObject plan = currentPlan(user(userId));
        if (plan == null) {
            return;
        }
        for (JsonElement e : plan.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userPlanCourseId").getAsLong() == userPlanCourseId && c.get("isFinish").getAsInt() == 0) {
                c.addProperty("isFinish", 1);
                plan.addProperty("trainedDays", plan.get("trainedDays").getAsInt() + 1);
                JsonObject course = find(mCourses, "courseId", c.get("courseId").getAsInt());
                if (course != null) {
                    plan.addProperty("burning", plan.get("burning").getAsInt() + course.get("burning").getAsInt());
                    plan.addProperty("timeLen", plan.get("timeLen").getAsInt() + course.get("min").getAsInt() * 60);
                }
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    /** A deep copy in which "files/x" strings become the URL of data/files/x on this server. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(mServer.fileUrl(e.getAsString().substring("files/".length())));
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(resolve(x));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                out.add(x.getKey(), resolve(x.getValue()));
            }
            return out;
        }
        return e.deepCopy();
    }

    private static JsonObject find(List<JsonObject> list, String key, long id) {
        for (JsonObject o : list) {
            if (o.get(key).getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray array(List<JsonObject> items, Call call, String startKey) {
        int start = (int) Math.max(0, call.num(startKey, 0));
        int limit = (int) call.num("limit", items.size());
        JsonArray out = new JsonArray();
        for (int i = start; i < items.size() && out.size() < limit; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static List<Integer> ints(Call call, String key) {
        List<Integer> out = new ArrayList<>();
        if (call.has(key)) {
            for (JsonElement e : call.params.getAsJsonArray(key)) {
                out.add(e.getAsInt());
            }
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean hasTag(JsonObject course, int tagId, List<JsonObject> tags) {
        for (JsonElement t : course.getAsJsonArray("tags")) {
            JsonObject tag = find(tags, "tagId", t.getAsInt());
            if (t.getAsInt() == tagId || (tag != null && tag.get("parent").getAsInt() == tagId)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- courses

    /** A course as the app reads it, with the counts of all users and the caller's join state. */
    private synchronized JsonObject courseJson(JsonObject course, long userId) {
        JsonObject out = resolve(course).getAsJsonObject();
        out.remove("actions");
        int id = course.get("courseId").getAsInt();
        int signins = 0;
        for (User u : mUsers.values()) {
            signins += u.joined.containsKey(id) ? 1 : 0;
        }
        out.addProperty("signins", signins);
        out.addProperty("joinNum", signins);
        out.addProperty("success", count(null, "course", id, "finish"));
        out.addProperty("successNum", count(user(userId), "course", id, "finish"));
        JsonObject join = user(userId).joined.get(id);
        out.addProperty("joinFlag", join != null ? 1 : 0);
        if (join != null) {
            out.add("joinDate", join.get("joinDate"));
            out.add("joinSort", join.get("joinSort"));
        }
        return out;
    }

    /** Finishes, begins ... of a course or action by one user, or by everyone when user is null. */
    private int count(User user, String kind, long id, String event) {
        int n = 0;
        for (User u : user == null ? mUsers.values() : List.of(user)) {
            for (JsonObject t : u.trainings) {
                if (t.get("kind").getAsString().equals(kind) && t.get("id").getAsLong() == id
                        && t.get("event").getAsString().equals(event)) {
                    n++;
                }
            }
        }
        return n;
    }

    private JsonObject courseOf(Call call) {
        return find(mCourses, "courseId", call.num("courseId", -1));
    }

    private Reply course(Call call) {
        List<JsonObject> list = new ArrayList<>();
        long courseId = call.num("courseId", -1);
        int tagId = (int) call.num("tagId", -1);
        for (JsonObject c : mCourses) {
            if ((courseId == -1 || c.get("courseId").getAsLong() == courseId) && (tagId == -1 || hasTag(c, tagId, mTags))) {
                list.add(courseJson(c, call.user.userId));
            }
        }
        if (courseId != -1 && list.isEmpty()) {
            return Reply.err(DATA_NO_FIND, "no such course");
        }
        return Reply.ok(array(list, call, "start"));
    }

    private Reply courseAction(Call call) {
        JsonObject course = courseOf(call);
        if (course == null) {
            return Reply.err(DATA_NO_FIND, "no such course");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("actions")) {
            JsonObject row = resolve(find(mActions, "actionId", e.getAsJsonObject().get("actionId").getAsInt())).getAsJsonObject();
            for (Map.Entry<String, JsonElement> x : resolve(e).getAsJsonObject().entrySet()) {
                row.add(x.getKey(), x.getValue());
            }
            row.add("courseId", course.get("courseId"));
            rows.add(row);
        }
        return Reply.ok(rows);
    }

    private synchronized Reply getUserJoinCourse(Call call) {
        JsonArray courses = new JsonArray();
        for (Integer id : user(call).joined.keySet()) {
            courses.add(courseJson(find(mCourses, "courseId", id), call.user.userId));
        }
        JsonObject biz = new JsonObject();
        biz.add("courses", courses);
        return Reply.ok(biz);
    }

    private synchronized Reply join(Call call, boolean join) {
        JsonObject course = courseOf(call);
        if (course == null) {
            return Reply.err(DATA_NO_FIND, "no such course");
        }
        User u = user(call);
        int id = course.get("courseId").getAsInt();
        if (join && !u.joined.containsKey(id)) {
            JsonObject j = new JsonObject();
            j.addProperty("joinDate", System.currentTimeMillis() / 1000);
            j.addProperty("joinSort", u.joined.size() + 1);
            u.joined.put(id, j);
        } else if (!join) {
            u.joined.remove(id);
        }
        return Reply.ok(courseJson(course, call.user.userId));
    }

    private void record(User u, String kind, long id, String event) {
        JsonObject t = new JsonObject();
        t.addProperty("kind", kind);
        t.addProperty("id", id);
        t.addProperty("event", event);
        t.addProperty("time", System.currentTimeMillis());
        u.trainings.add(t);
    }

    /** The user's last event of a course or action, or null. */
    private static JsonObject last(User u, String kind, long id) {
        for (int i = u.trainings.size() - 1; i >= 0; i--) {
            JsonObject t = u.trainings.get(i);
            if (t.get("kind").getAsString().equals(kind) && t.get("id").getAsLong() == id) {
                return t;
            }
        }
        return null;
    }

    /**
     * Users who finished the course (all finishers), or who train it now (their last event of it
     * is a begin), newest first, as CourseSigninData.
     */
    private synchronized JsonArray signins(JsonObject course, boolean trainingNow) {
        JsonArray out = new JsonArray();
        if (course == null) {
            return out;
        }
        int id = course.get("courseId").getAsInt();
        for (Map.Entry<Long, User> e : mUsers.entrySet()) {
            JsonObject last = last(e.getValue(), "course", id);
            int finishes = count(e.getValue(), "course", id, "finish");
            if (trainingNow ? last == null || !last.get("event").getAsString().equals("begin") : finishes == 0) {
                continue;
            }
            Store.Account a = mServer.store().byId(e.getKey());
            JsonObject s = new JsonObject();
            s.addProperty("id", e.getKey() * 1000 + id);
            s.addProperty("userId", e.getKey());
            s.addProperty("courseId", id);
            s.addProperty("signInTime", last.get("time").getAsLong() / 1000);
            s.addProperty("useTime", course.get("min").getAsInt() * 60);
            s.addProperty("signInTimes", finishes);
            s.addProperty("userName", a == null ? "" : a.userName);
            s.addProperty("userImg", a == null || !a.profile.has("img") ? "" : a.profile.get("img").getAsString());
            out.add(s);
        }
        return out;
    }

    private synchronized Reply coursePlay(Call call, String event) {
        JsonObject course = courseOf(call);
        if (course == null) {
            return Reply.err(DATA_NO_FIND, "no such course");
        }
        if (event != null) {
            record(user(call), "course", course.get("courseId").getAsLong(), event);
        }
        JsonObject biz = new JsonObject();
        JsonArray now = signins(course, true);
        biz.addProperty("count", now.size());
        biz.add("joins", now);
        biz.addProperty("date", now());
        return Reply.ok(biz);
    }

    private synchronized Reply finishCourse(Call call) {
        JsonObject course = courseOf(call);
        if (course == null) {
            return Reply.err(DATA_NO_FIND, "no such course");
        }
        record(user(call), "course", course.get("courseId").getAsLong(), "finish");
        JsonObject plan = currentPlan(user(call));
        for (JsonElement e : plan == null ? new JsonArray() : plan.getAsJsonArray("courses")) {
            JsonObject day = e.getAsJsonObject();
            if (day.get("courseId").getAsInt() == course.get("courseId").getAsInt() && day.get("isFinish").getAsInt() == 0) {
                finishPlanCourse(call.user.userId, day.get("userPlanCourseId").getAsLong());
                break;
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("courseId", course.get("courseId"));
        biz.addProperty("successNum", count(user(call), "course", course.get("courseId").getAsLong(), "finish"));
        return Reply.ok(biz);
    }

    private synchronized JsonObject actionJson(JsonObject action) {
        JsonObject out = resolve(action).getAsJsonObject();
        int id = action.get("actionId").getAsInt();
        int joins = 0;
        for (User u : mUsers.values()) {
            joins += last(u, "action", id) != null ? 1 : 0;
        }
        out.addProperty("joins", joins);
        out.addProperty("signins", count(null, "action", id, "finish"));
        return out;
    }

    private Reply getAction(Call call) {
        List<JsonObject> list = new ArrayList<>();
        long actionId = call.num("actionId", -1);
        String body = call.str("bodyType", null);
        for (JsonObject a : mActions) {
            if ((actionId == -1 || a.get("actionId").getAsLong() == actionId)
                    && (body == null || a.get("bodyType").getAsString().equals(body))) {
                list.add(actionJson(a));
            }
        }
        return Reply.ok(array(list, call, "offset"));
    }

    private synchronized Reply action(Call call, String event) {
        JsonObject action = find(mActions, "actionId", call.num("actionId", -1));
        if (action == null) {
            return Reply.err(DATA_NO_FIND, "no such action");
        }
        record(user(call), "action", action.get("actionId").getAsLong(), event);
        JsonObject biz = new JsonObject();
        JsonObject joinNum = new JsonObject();
        joinNum.add("actionId", action.get("actionId"));
        joinNum.add("joins", actionJson(action).get("joins"));
        biz.add("joinNum", joinNum);
        if (event.equals("begin")) {
            biz.addProperty("date", now());
        }
        return Reply.ok(biz);
    }

    /**
     * Per sport type asked for: the recommended items of that type (9999 stands for all types),
     * for articles only those of the article types asked for.
     */
    private Reply byType(Call call, List<JsonObject> items, String articleTypesKey) {
        List<Integer> articleTypes = articleTypesKey == null ? null : ints(call, articleTypesKey);
        JsonObject biz = new JsonObject();
        for (int type : ints(call, "types")) {
            JsonArray list = new JsonArray();
            for (JsonObject item : items) {
                int t = item.get(items == mCourses ? "courseType" : "type").getAsInt();
                if (item.get("recommend").getAsInt() == 1 && (type == 9999 || t == type)
                        && (articleTypes == null || articleTypes.contains(item.get("articleType").getAsInt()))) {
                    list.add(items == mCourses ? courseJson(item, call.user.userId)
                            : items == mActions ? actionJson(item) : article(item.get("articleId").getAsLong()));
                }
            }
            biz.add(String.valueOf(type), list);
        }
        return Reply.ok(biz);
    }

    /** Per sport type: its introduction articles (article type 1). */
    private Reply abstractArticles(Call call) {
        JsonObject biz = new JsonObject();
        for (int type : ints(call, "types")) {
            JsonArray list = new JsonArray();
            for (JsonObject a : mArticles) {
                if (a.get("type").getAsInt() == type && a.get("articleType").getAsInt() == 1) {
                    list.add(article(a.get("articleId").getAsLong()));
                }
            }
            biz.add(String.valueOf(type), list);
        }
        return Reply.ok(biz);
    }

    /** counts: tag -> sport type -> number of courses of that tag (or its child tags) and type. */
    private Reply getTagCourseCount(Call call) {
        JsonObject counts = new JsonObject();
        for (int tag : ints(call, "tags")) {
            JsonObject byType = new JsonObject();
            for (int type : ints(call, "types")) {
                int n = 0;
                for (JsonObject c : mCourses) {
                    n += c.get("courseType").getAsInt() == type && hasTag(c, tag, mTags) ? 1 : 0;
                }
                byType.addProperty(String.valueOf(type), n);
            }
            counts.add(String.valueOf(tag), byType);
        }
        JsonObject biz = new JsonObject();
        biz.add("counts", counts);
        return Reply.ok(biz);
    }

    // ---------------------------------------------------------------- rankings

    /**
     * Per sport (statistic) type: the users ranked by the time of the sports they uploaded this
     * week (the records the outdoor area keeps), paged by offset and limit, with the caller's own
     * entry; the friend ranking takes the caller and the caller's friends (MineArea).
     */
    private Reply ranking(Call call, boolean friends) {
        Calendar week = Calendar.getInstance();
        week.setFirstDayOfWeek(Calendar.MONDAY);
        week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        week.set(Calendar.HOUR_OF_DAY, 0);
        week.set(Calendar.MINUTE, 0);
        week.set(Calendar.SECOND, 0);
        JsonObject biz = new JsonObject();
        for (int type : ints(call, "types")) {
            List<JsonObject> entries = new ArrayList<>();
            JsonObject self = null;
            for (Store.Account a : mServer.store().all()) {
                if (friends && a.userId != call.user.userId && !mServer.area(MineArea.class).areFriends(call.user.userId, a.userId)) {
                    continue;
                }
                int timeLen = 0;
                int distance = 0;
                int burning = 0;
                long updated = 0;
                for (JsonObject record : mServer.area(OutdoorArea.class).records(a.userId)) {
                    JsonObject brief = record.getAsJsonObject("brief");
                    if (record.get("begin").getAsLong() * 1000 >= week.getTimeInMillis()
                            && brief.has("staType") && brief.get("staType").getAsInt() == type) {
                        timeLen += brief.has("timeLen") ? brief.get("timeLen").getAsInt() : 0;
                        distance += brief.has("distance") && type != 0 && type != 4 ? brief.get("distance").getAsInt() : 0;
                        burning += brief.has("burning") ? brief.get("burning").getAsInt() : 0;
                        updated = Math.max(updated, record.get("begin").getAsLong() * 1000);
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("userId", a.userId);
                r.addProperty("userName", a.userName);
                r.addProperty("userImg", a.profile.has("img") ? a.profile.get("img").getAsString() : "");
                r.addProperty("type", type);
                r.addProperty("timeLen", timeLen);
                r.addProperty("distance", distance);
                r.addProperty("burning", burning);
                r.addProperty("updateTime", updated);
                if (a.userId == call.user.userId) {
                    self = r;
                }
                if (timeLen > 0) {
                    entries.add(r);
                }
            }
            entries.sort((x, y) -> Integer.compare(y.get("timeLen").getAsInt(), x.get("timeLen").getAsInt()));
            if (friends) {
                biz.add(String.valueOf(type), array(entries, call, "offset"));
            } else {
                JsonObject t = new JsonObject();
                t.add("rankings", array(entries, call, "offset"));
                t.add("self", self);
                biz.add(String.valueOf(type), t);
            }
        }
        return Reply.ok(biz);
    }

    private synchronized Reply share(Call call) {
        JsonObject biz = new JsonObject();
        biz.addProperty("shares", ++user(call).shares);
        return Reply.ok(biz);
    }

    // ---------------------------------------------------------------- articles

    private JsonObject stats(long articleId) {
        return mArticleStats.computeIfAbsent(articleId, k -> {
            JsonObject s = new JsonObject();
            for (String key : new String[]{"readNum", "good", "collection", "comment"}) {
                s.addProperty(key, 0);
            }
            s.add("comments", new JsonArray());
            return s;
        });
    }

    /**
     * Adds a read, or (type 1) likes / collects the article for the user and (type 2) takes that
     * back; answers the new count under countKey and whether the user now holds it (verify).
     */
    private synchronized Reply articleCount(Call call, String idKey, String countKey, List<Long> mine) {
        long id = call.num(idKey, -1);
        if (find(mArticles, "articleId", id) == null) {
            return Reply.err(DATA_NO_FIND, "no such article");
        }
        JsonObject stats = stats(id);
        int n = stats.get(countKey).getAsInt();
        if (mine == null) {
            n++;
        } else if (call.num("type", 1) == 1 && !mine.contains(id)) {
            mine.add(id);
            n++;
        } else if (call.num("type", 1) == 2 && mine.remove(id)) {
            n--;
        }
        stats.addProperty(countKey, n);
        JsonObject biz = new JsonObject();
        biz.addProperty("articleId", id);
        biz.addProperty(countKey, n);
        biz.addProperty("verify", mine != null && mine.contains(id) ? 1 : 0);
        return Reply.ok(biz);
    }

    private synchronized Reply commentArticle(Call call) {
        long id = call.num("b", -1);
        String content = call.str("content", "").trim();
        if (find(mArticles, "articleId", id) == null) {
            return Reply.err(DATA_NO_FIND, "no such article");
        }
        if (content.isEmpty()) {
            return Reply.err(PARAM_MISS, "empty comment");
        }
        JsonObject stats = stats(id);
        JsonObject c = new JsonObject();
        c.addProperty("id", mNextId++);
        c.addProperty("userId", call.user.userId);
        c.addProperty("content", content);
        c.addProperty("time", System.currentTimeMillis() / 1000);
        stats.getAsJsonArray("comments").add(c);
        stats.addProperty("comment", stats.getAsJsonArray("comments").size());
        JsonObject biz = new JsonObject();
        biz.addProperty("articleId", id);
        biz.addProperty("commentNum", stats.get("comment").getAsInt());
        return Reply.ok(biz);
    }

    /** The comments kept for an article, oldest first. */
    public synchronized JsonArray comments(long articleId) {
        return stats(articleId).getAsJsonArray("comments").deepCopy();
    }

    private synchronized Reply articleStatus(Call call) {
        long id = call.num("b", -1);
        JsonObject biz = new JsonObject();
        biz.addProperty("isLike", String.valueOf(user(call).liked.contains(id)));
        biz.addProperty("isCollection", String.valueOf(user(call).collected.contains(id)));
        return Reply.ok(biz);
    }

    // ---------------------------------------------------------------- ads

    /** The operator's ads; a game ad (type 3) carries its game as JSON text in content. */
    private Reply appAdsenses(Call call) {
        JsonArray ads = new JsonArray();
        for (JsonElement e : resolve(data("sport_adsenses.json")).getAsJsonArray()) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.has("game")) {
                for (JsonElement g : resolve(data("sport_games.json")).getAsJsonArray()) {
                    if (g.getAsJsonObject().get("gameId").getAsInt() == ad.get("game").getAsInt()) {
                        ad.addProperty("content", g.toString());
                    }
                }
                ad.remove("game");
            }
            ads.add(ad);
        }
        JsonObject biz = new JsonObject();
        biz.add("adsenses", ads);
        return Reply.ok(biz);
    }

    // ---------------------------------------------------------------- plans

    /** A plan as the app reads it (PlanData), without its day lists. */
    private JsonObject planJson(JsonObject plan) {
        JsonObject out = resolve(plan).getAsJsonObject();
        out.remove("courses");
        out.remove("articles");
        int joins = 0;
        for (User u : mUsers.values()) {
            for (JsonObject p : u.plans) {
                joins += p.get("planId").getAsInt() == plan.get("planId").getAsInt() ? 1 : 0;
            }
        }
        out.addProperty("joins", joins);
        return out;
    }

    /**
     * The questionnaire's rule: the plan of the goal tag (or its parent) at the level chosen, else
     * that tag's plan nearest to it; or the plan asked for by id.
     */
    private synchronized Reply getPlan(Call call) {
        JsonObject found = null;
        if (call.has("planId")) {
            found = find(mPlans, "planId", call.num("planId", -1));
        } else {
            int tagId = (int) call.num("tagId", -1);
            String level = call.str("levelType", "");
            for (JsonObject p : mPlans) {
                int planTag = p.get("tagId").getAsInt();
                JsonObject tag = find(mTags, "tagId", planTag);
                if (planTag == tagId || (tag != null && tag.get("parent").getAsInt() == tagId)) {
                    if (found == null || p.get("levelType").getAsString().equals(level)) {
                        found = p;
                    }
                }
            }
        }
        if (found == null) {
            return Reply.err(DATA_NO_FIND, "no plan for this choice");
        }
        JsonObject biz = new JsonObject();
        biz.add("plan", planJson(found));
        return Reply.ok(biz);
    }

    /** A plan's course days (with the course) or its articles, each with the plan's id. */
    private synchronized Reply planParts(Call call, String part, String key) {
        JsonObject plan = find(mPlans, "planId", call.num("planId", -1));
        if (plan == null) {
            return Reply.err(DATA_NO_FIND, "no such plan");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : plan.getAsJsonArray(part)) {
            JsonObject row = part.equals("courses")
                    ? courseJson(find(mCourses, "courseId", e.getAsJsonObject().get("courseId").getAsInt()), call.user.userId)
                    : article(e.getAsJsonObject().get("articleId").getAsLong());
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                row.add(x.getKey(), x.getValue());
            }
            row.add("planId", plan.get("planId"));
            out.add(row);
        }
        JsonObject biz = new JsonObject();
        biz.add(key, out);
        return Reply.ok(biz);
    }

    private static JsonObject currentPlan(User u) {
        for (JsonObject p : u.plans) {
            if (p.get("state").getAsInt() == 0) {
                return p;
            }
        }
        return null;
    }

    /** A user plan as the app reads it: UserPlanData with the plan's own fields. */
    private JsonObject userPlanJson(JsonObject userPlan) {
        JsonObject out = planJson(find(mPlans, "planId", userPlan.get("planId").getAsInt()));
        for (Map.Entry<String, JsonElement> x : userPlan.entrySet()) {
            if (!x.getKey().equals("courses")) {
                out.add(x.getKey(), x.getValue().deepCopy());
            }
        }
        return out;
    }

    /** A user plan's days as UserPlanCourse rows, each with its course. */
    private JsonArray userPlanCourses(JsonObject userPlan, long userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : userPlan.getAsJsonArray("courses")) {
            JsonObject day = e.getAsJsonObject();
            JsonObject course = find(mCourses, "courseId", day.get("courseId").getAsInt());
            JsonObject row = course == null ? new JsonObject() : courseJson(course, userId);
            for (Map.Entry<String, JsonElement> x : day.entrySet()) {
                row.add(x.getKey(), x.getValue().deepCopy());
            }
            out.add(row);
        }
        return out;
    }

    /** A plan ends (state 2) once its last day is past. */
    private static void age(User u) {
        JsonObject p = currentPlan(u);
        if (p != null && p.get("endDate").getAsLong() < System.currentTimeMillis() / 1000) {
            p.addProperty("state", 2);
        }
    }

    private synchronized Reply getPlanRecommend(Call call) {
        User u = user(call);
        age(u);
        JsonObject cur = currentPlan(u);
        JsonObject biz = new JsonObject();
        if (cur != null) {
            biz.add("planing", userPlanJson(cur));
            biz.add("userPlanCourses", userPlanCourses(cur, call.user.userId));
        } else {
            JsonArray plans = new JsonArray();
            for (JsonObject p : mPlans) {
                if (p.get("recommend").getAsInt() == 1) {
                    plans.add(planJson(p));
                }
            }
            biz.add("plans", plans);
        }
        return Reply.ok(biz);
    }

    /**
     * Starts a plan on beginDate (seconds) with the days chosen (all when none is named); a plan
     * still running is quit (state 1).
     */
    private synchronized Reply startPlan(Call call) {
        JsonObject plan = find(mPlans, "planId", call.num("planId", -1));
        if (plan == null) {
            return Reply.err(DATA_NO_FIND, "no such plan");
        }
        User u = user(call);
        JsonObject old = currentPlan(u);
        if (old != null) {
            old.addProperty("state", 1);
        }
        List<Integer> chosen = ints(call, "planCourseIds");
        long begin = call.num("beginDate", System.currentTimeMillis() / 1000);
        JsonObject up = new JsonObject();
        up.addProperty("userPlanId", mNextId++);
        up.addProperty("userId", call.user.userId);
        up.add("planId", plan.get("planId"));
        up.addProperty("beginDate", begin);
        up.addProperty("endDate", begin + plan.get("days").getAsInt() * DAY);
        up.addProperty("state", 0);
        up.addProperty("leavedTimes", 0);
        up.addProperty("trainedDays", 0);
        up.addProperty("targetWeight", call.num("targetWeight", 0));
        int weight = call.user.profile.has("weight") ? call.user.profile.get("weight").getAsInt() : 0;
        up.addProperty("beginWeight", weight);
        up.addProperty("nowWeight", weight);
        up.addProperty("burning", 0);
        up.addProperty("timeLen", 0);
        JsonArray days = new JsonArray();
        for (JsonElement e : plan.getAsJsonArray("courses")) {
            JsonObject pc = e.getAsJsonObject();
            if (!chosen.isEmpty() && !chosen.contains(pc.get("planCourseId").getAsInt())) {
                continue;
            }
            JsonObject day = new JsonObject();
            day.addProperty("userPlanCourseId", mNextId++);
            day.add("userPlanId", up.get("userPlanId"));
            day.add("courseId", pc.get("courseId"));
            day.add("trainNum", pc.get("trainNum"));
            day.add("userTrainNum", pc.get("trainNum"));
            day.add("trainSort", pc.get("trainSort"));
            day.add("restDays", pc.get("restDays"));
            day.addProperty("leaveDays", 0);
            day.addProperty("isFinish", 0);
            days.add(day);
        }
        up.add("courses", days);
        u.plans.add(up);
        JsonObject biz = new JsonObject();
        biz.add("userPlan", userPlanJson(up));
        biz.add("userPlanCourses", userPlanCourses(up, call.user.userId));
        return Reply.ok(biz);
    }

    private JsonObject userPlan(User u, long userPlanId) {
        for (JsonObject p : u.plans) {
            if (p.get("userPlanId").getAsLong() == userPlanId) {
                return p;
            }
        }
        return null;
    }

    private synchronized Reply getUserPlanCourse(Call call) {
        JsonObject up = userPlan(user(call), call.num("userPlanId", -1));
        if (up == null) {
            return Reply.err(DATA_NO_FIND, "no such plan");
        }
        JsonObject biz = new JsonObject();
        biz.add("userPlanCourses", userPlanCourses(up, call.user.userId));
        return Reply.ok(biz);
    }

    /**
     * Changes the current plan: the fields of "plan" (leave taken ...) and of each day in
     * "planCourses" named by its userPlanCourseId (its course, its place, leave and rest days, done
     * or not). A day sent without an id of the plan (a sort that makes one day more) is a new day
     * with its own id, put after the day sent before it. A day moved by leave moves the plan's end.
     */
    private synchronized Reply updateUserPlan(Call call) {
        JsonObject cur = currentPlan(user(call));
        if (cur == null) {
            return Reply.err(DATA_NO_FIND, "no plan running");
        }
        if (call.has("plan")) {
            for (Map.Entry<String, JsonElement> x : call.params.getAsJsonObject("plan").entrySet()) {
                if (!x.getKey().equals("userPlanId") && !x.getKey().equals("planId") && !x.getKey().equals("courses")) {
                    cur.add(x.getKey(), x.getValue());
                }
            }
        }
        if (call.has("planCourses")) {
            String[] keys = {"courseId", "trainNum", "userTrainNum", "trainSort", "leaveDays", "restDays", "isFinish"};
            List<JsonElement> days = cur.getAsJsonArray("courses").asList();
            int next = 0;
            for (JsonElement e : call.params.getAsJsonArray("planCourses")) {
                JsonObject change = e.getAsJsonObject();
                JsonObject day = null;
                for (JsonElement d : days) {
                    if (change.has("userPlanCourseId")
                            && d.getAsJsonObject().get("userPlanCourseId").getAsLong() == change.get("userPlanCourseId").getAsLong()) {
                        day = d.getAsJsonObject();
                    }
                }
                if (day == null) {
                    day = new JsonObject();
                    day.addProperty("userPlanCourseId", mNextId++);
                    day.add("userPlanId", cur.get("userPlanId"));
                    for (String k : keys) {
                        day.addProperty(k, k.equals("courseId") ? -1 : 0);
                    }
                    days.add(next, day);
                }
                for (String k : keys) {
                    if (change.has(k)) {
                        day.add(k, change.get(k));
                    }
                }
                next = days.indexOf(day) + 1;
            }
        }
        long plannedDays = 0;
        for (JsonElement d : cur.getAsJsonArray("courses")) {
            JsonObject day = d.getAsJsonObject();
            // a day that only rests has no training day of its own
            plannedDays += (day.get("courseId").getAsInt() == -1 ? 0 : 1)
                    + day.get("leaveDays").getAsInt() + day.get("restDays").getAsInt();
        }
        cur.addProperty("endDate", cur.get("beginDate").getAsLong() + plannedDays * DAY);
        JsonObject biz = new JsonObject();
        biz.add("userPlan", userPlanJson(cur));
        biz.add("userPlanCourses", userPlanCourses(cur, call.user.userId));
        return Reply.ok(biz);
    }

    private synchronized Reply exitPlan(Call call) {
        JsonObject cur = currentPlan(user(call));
        if (cur == null) {
            return Reply.err(DATA_NO_FIND, "no plan running");
        }
        cur.addProperty("state", 1);
        JsonObject biz = new JsonObject();
        biz.add("userPlan", userPlanJson(cur));
        return Reply.ok(biz);
    }

    /** The user's plans, newest first, paged; or the one asked for by userPlanId. */
    private synchronized Reply getPlanRecord(Call call) {
        User u = user(call);
        age(u);
        List<JsonObject> list = new ArrayList<>();
        for (int i = u.plans.size() - 1; i >= 0; i--) {
            JsonObject p = u.plans.get(i);
            if (!call.has("userPlanId") || p.get("userPlanId").getAsLong() == call.num("userPlanId", -1)) {
                list.add(userPlanJson(p));
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("plans", array(list, call, "start"));
        return Reply.ok(biz);
    }

    /** The plan reminder setting; an update stores the values the app sends. */
    private synchronized Reply planSetting(Call call, boolean update) {
        JsonObject s = user(call).planSetting;
        if (s.size() == 0) {
            s.addProperty("id", call.user.userId);
            s.addProperty("userId", call.user.userId);
            s.addProperty("syncCalendar", 0);
            s.addProperty("openRemind", 0);
            s.addProperty("remindTime", 20 * 3600);
        }
        if (update) {
            for (String k : new String[]{"syncCalendar", "openRemind", "remindTime"}) {
                if (call.has(k)) {
                    s.add(k, call.params.get(k));
                }
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("setting", s.deepCopy());
        return Reply.ok(biz);
    }
}
