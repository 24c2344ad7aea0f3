// Part of the backend stand-in (see BackendServer): the school area of the app's server, which can't be had.
package com.ixtetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static com.ixtetec.backend.BackendServer.*;

/**
 * The school area "/api/ixtetec/tdk/school" (NetSchool) with the student binding in the user area
 * (studentAuth, recertificationStudent) and the running-course catalogue in "recure"
 * (getRecureTags, getRecommendRecuresVideo, getTagRecuresVideo).
 *
 * What an operator enters comes from data files: schools.json (schools, campuses, departments,
 * classes and the roster of students), school_tasks.json (a run task per school with its two
 * check points and scoring rules), school_messages.json, school_grounds.json (ground types,
 * grounds with their courts and opening rules) and recure_videos.json (the running-course videos
 * by tag; the mine area keeps their counts). Authorising binds the
 * account to the roster entry whose class, name and number match; unbinding frees it.
 *
 * Scoring runs: the sport upload of a type-12 run hands the run to scoreRun, which checks it
 * against the student's task and stores the record as pass (verify and standard), fail (verify
 * only) or invalid (neither): invalid when the check points were not both passed, the run lies
 * outside the task's period, the day's runs are used up or the pace is faster than 2:30 a km;
 * fail when it is short of the task's distance or slower than every scoring rule. Records,
 * completions and the rankings (day and month, by school, department and class) read that store.
 * Reservations keep their participants; grounds marked "review" wait for a teacher (status 0),
 * the others are approved at once (status 1).
 */
public class SchoolArea {
    private static final long DAY = 24 * 3600 * 1000L;

    private final BackendServer mServer;
    private final JsonArray mSchools;
    /** The roster, each entry with the userId bound to it (0 while free). */
    private final List<JsonObject> mStudents = new ArrayList<>();
    private final JsonArray mTasks;
    private final JsonArray mMessages;
    private final JsonObject mGrounds;
    private final JsonArray mRecureTags;
    /** Run task records, each with its userId and taskId. */
    private final List<JsonObject> mRecords = new ArrayList<>();
    private final Set<String> mRead = new HashSet<>();
    private final List<JsonObject> mReserves = new ArrayList<>();
    private long mNextId = 1;

    public SchoolArea(BackendServer server) {
        mServer = server;
        JsonObject schools = data("schools.json").getAsJsonObject();
        mSchools = schools.getAsJsonArray("schools");
        for (JsonElement e : schools.getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("userId", 0);
            mStudents.add(s);
        }
        mTasks = data("school_tasks.json").getAsJsonArray();
        mMessages = data("school_messages.json").getAsJsonArray();
        mGrounds = data("school_grounds.json").getAsJsonObject();
        mRecureTags = data("recure_videos.json").getAsJsonObject().getAsJsonArray("tags");
    }

    public void register() {
        mServer.on("school", "getSchools", true, this::getSchools);
        mServer.on("school", "getDepartments", true, this::getDepartments);
        mServer.on("school", "getDepartmentClasses", true, this::getDepartmentClasses);
        mServer.on("school", "getUserSchoolInfo", true, this::getUserSchoolInfo);
        mServer.on("school", "getUserSchoolRunTask", true, this::getUserSchoolRunTask);
        mServer.on("user", "studentAuth", true, this::studentAuth);
        mServer.on("user", "recertificationStudent", true, this::unbindStudent);
        mServer.on("school", "getSchoolMessageCount", true, this::getSchoolMessageCount);
        mServer.on("school", "getSchoolMessage", true, this::getSchoolMessage);
        mServer.on("school", "readSchoolMessage", true, this::readSchoolMessage);
        mServer.on("school", "getRunTaskRecord", true, this::getRunTaskRecord);
        mServer.on("school", "uploadRunTaskRecordByUser", true, this::uploadRunTaskRecordByUser);
        mServer.on("school", "getRunTaskRecordByBriefId", true, call -> listReply("records",
                recordsByBrief(call.user.userId, ids(call, "briefIds"))));
        mServer.on("school", "getSchoolRankingDay", true, call -> ranking(call, "school", false));
        mServer.on("school", "getSchoolRankingMon", true, call -> ranking(call, "school", true));
        mServer.on("school", "getSchoolRankingDepartmentDay", true, call -> ranking(call, "departmentId", false));
        mServer.on("school", "getSchoolRankingDepartmentMon", true, call -> ranking(call, "departmentId", true));
        mServer.on("school", "getSchoolRankingClassDay", true, call -> ranking(call, "classId", false));
        mServer.on("school", "getSchoolRankingClassMon", true, call -> ranking(call, "classId", true));
        mServer.on("school", "getSportGroundTypes", true, call -> listReply("sportGroundTypes",
                page(list(mGrounds.getAsJsonArray("types"), o -> true), call)));
        mServer.on("school", "getSchoolSportGround", true, this::getSchoolSportGround);
        mServer.on("school", "getStudent", true, this::getStudent);
        mServer.on("school", "getSportGroundReserves", true, this::getSportGroundReserves);
        mServer.on("school", "getUserSportGroundReserves", true, this::getUserSportGroundReserves);
        mServer.on("school", "reserveSportGround", true, this::reserveSportGround);
        mServer.on("school", "uploadSportGroundReserveImage", true, this::uploadSportGroundReserveImage);
        mServer.on("recure", "getRecureTags", true, call -> listReply("tags", mRecureTags));
        mServer.on("recure", "getRecommendRecuresVideo", true, call -> listReply("videos",
                page(videos(v -> v.get("recommend").getAsInt() == 1), call)));
        mServer.on("recure", "getTagRecuresVideo", true, this::getTagRecuresVideo);
    }

    // ---------------------------------------------------------------- helpers

    private static List<JsonObject> list(JsonArray array, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonArray page(List<JsonObject> items, Call call) {
        int start = (int) Math.max(0, call.num("start", 0));
        long limit = call.num("limit", items.size());
        JsonArray out = new JsonArray();
        for (int i = start; i < items.size() && out.size() < limit; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static Reply listReply(String key, JsonArray items) {
        JsonObject biz = new JsonObject();
        biz.add(key, items);
        return Reply.ok(biz);
    }

    /** The ids a request names under key (sent as strings or numbers), or null when it names none. */
    private static Set<Long> ids(Call call, String key) {
        if (!call.has(key)) {
            return null;
        }
        Set<Long> ids = new HashSet<>();
        for (JsonElement e : call.params.getAsJsonArray(key)) {
            ids.add(e.getAsLong());
        }
        return ids;
    }

    private static boolean contains(JsonObject o, String key, String part) {
        return part == null || part.isEmpty() || o.get(key).getAsString().contains(part);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long dayStart(long millis) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return f.parse(f.format(new Date(millis))).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every class of the data with its place: {school, campus, department, class}. */
    private List<JsonObject[]> classes() {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonElement s : mSchools) {
            for (JsonElement c : s.getAsJsonObject().getAsJsonArray("campuses")) {
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("departments")) {
                    for (JsonElement k : d.getAsJsonObject().getAsJsonArray("classes")) {
                        out.add(new JsonObject[]{s.getAsJsonObject(), c.getAsJsonObject(),
                                d.getAsJsonObject(), k.getAsJsonObject()});
                    }
                }
            }
        }
        return out;
    }

    /** A roster entry as the app reads a student (StudentData), with its school, class and task. */
    private JsonObject studentJson(JsonObject student) {
        JsonObject out = student.deepCopy();
        for (JsonObject[] p : classes()) {
            if (p[3].get("id").getAsLong() == student.get("classId").getAsLong()) {
                out.addProperty("schoolId", p[0].get("id").getAsInt());
                out.addProperty("school", p[0].get("school").getAsString());
                out.addProperty("type", p[0].get("type").getAsInt());
                out.addProperty("campusId", p[1].get("id").getAsInt());
                out.addProperty("campus", p[1].get("campus").getAsString());
                out.addProperty("departmentId", p[2].get("id").getAsLong());
                out.addProperty("department", p[2].get("department").getAsString());
                out.addProperty("clazz", p[3].get("class").getAsString());
                out.addProperty("year", p[3].get("classYear").getAsInt());
            }
        }
        JsonObject task = task(out);
        out.addProperty("taskId", task == null ? 0 : task.get("taskId").getAsLong());
        return out;
    }

    /** The roster entry bound to the user, with its places, or null. */
    public synchronized JsonObject studentOf(long userId) {
        for (JsonObject s : mStudents) {
            if (userId != 0 && s.get("userId").getAsLong() == userId) {
                return studentJson(s);
            }
        }
        return null;
    }

    private List<JsonObject> students(Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (this) {
            for (JsonObject s : mStudents) {
                JsonObject full = studentJson(s);
                if (keep.test(full)) {
                    out.add(full);
                }
            }
        }
        return out;
    }

    /** The run task of the student's school, if its sex matches. */
    private JsonObject task(JsonObject student) {
        if (student == null || !student.has("schoolId")) {
            return null;
        }
        for (JsonObject t : list(mTasks, o -> true)) {
            int sex = t.get("taskSex").getAsInt();
            if (t.get("schoolId").getAsInt() == student.get("schoolId").getAsInt()
                    && (sex == 0 || sex == student.get("sex").getAsInt())) {
                return t;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- schools and students

    private Reply getSchools(Call call) {
        Set<Long> schoolIds = ids(call, "schoolIds");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : list(mSchools, o -> contains(o, "school", call.str("school", "")))) {
            if (schoolIds == null) {
                JsonObject school = new JsonObject();
                school.add("id", s.get("id"));
                school.add("school", s.get("school"));
                school.addProperty("campus", "");
                out.add(school);
            } else if (schoolIds.contains(s.get("id").getAsLong())) {
                for (JsonObject c : list(s.getAsJsonArray("campuses"), o -> contains(o, "campus", call.str("campus", "")))) {
                    JsonObject campus = new JsonObject();
                    campus.add("id", c.get("id"));
                    campus.add("school", s.get("school"));
                    campus.add("campus", c.get("campus"));
                    out.add(campus);
                }
            }
        }
        return listReply("schools", page(out, call));
    }

    private Reply getDepartments(Call call) {
        Set<Long> schoolIds = ids(call, "schoolIds");
        Set<Long> campusIds = ids(call, "campusIds");
        Map<Long, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject[] p : classes()) {
            if ((schoolIds == null || schoolIds.contains(p[0].get("id").getAsLong()))
                    && (campusIds == null || campusIds.contains(p[1].get("id").getAsLong()))
                    && contains(p[2], "department", call.str("department", ""))) {
                JsonObject d = new JsonObject();
                d.add("id", p[2].get("id"));
                d.add("department", p[2].get("department"));
                out.put(p[2].get("id").getAsLong(), d);
            }
        }
        return listReply("departments", page(new ArrayList<>(out.values()), call));
    }

    private Reply getDepartmentClasses(Call call) {
        Set<Long> schoolIds = ids(call, "schoolIds");
        Set<Long> campusIds = ids(call, "campusIds");
        Set<Long> departmentIds = ids(call, "departmentIds");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject[] p : classes()) {
            if ((schoolIds == null || schoolIds.contains(p[0].get("id").getAsLong()))
                    && (campusIds == null || campusIds.contains(p[1].get("id").getAsLong()))
                    && (departmentIds == null || departmentIds.contains(p[2].get("id").getAsLong()))
                    && contains(p[3], "class", call.str("class", ""))) {
                long classId = p[3].get("id").getAsLong();
                List<JsonObject> members = students(s -> s.get("classId").getAsLong() == classId);
                JsonObject k = p[3].deepCopy();
                k.addProperty("sort", out.size());
                k.add("schoolId", p[0].get("id"));
                k.add("campusId", p[1].get("id"));
                k.add("departmentId", p[2].get("id"));
                k.addProperty("studentNum", members.size());
                k.addProperty("authNum", members.stream().filter(s -> s.get("userId").getAsLong() != 0).count());
                out.add(k);
            }
        }
        return listReply("classes", page(out, call));
    }

    private Reply studentAuth(Call call) {
        long classId = call.num("classId", -1);
        String name = call.str("name", "").trim();
        String number = call.str("studentNumber", "").trim();
        JsonObject student;
        synchronized (this) {
            JsonObject match = null;
            for (JsonObject s : mStudents) {
                if (s.get("classId").getAsLong() == classId && s.get("name").getAsString().equals(name)
                        && s.get("studentNumber").getAsString().equals(number)) {
                    match = s;
                }
            }
            if (match == null) {
                return Reply.err(DATA_NO_FIND, "no such student in this class");
            }
            long bound = match.get("userId").getAsLong();
            if (bound != 0 && bound != call.user.userId) {
                return Reply.err(ACCOUNT_BE_REGISTER, "this student is bound to another account");
            }
            for (JsonObject s : mStudents) {
                if (s.get("userId").getAsLong() == call.user.userId) {
                    s.addProperty("userId", 0);
                }
            }
            match.addProperty("userId", call.user.userId);
            student = studentJson(match);
        }
        JsonObject biz = new JsonObject();
        biz.add("userInfo", IxtetecArea.userJson(call.user));
        biz.add("student", student);
        return Reply.ok(biz);
    }

    private synchronized Reply unbindStudent(Call call) {
        for (JsonObject s : mStudents) {
            if (s.get("userId").getAsLong() == call.user.userId) {
                s.addProperty("userId", 0);
                return Reply.ok(new JsonObject());
            }
        }
        return Reply.err(DATA_NO_FIND, "not bound to a student");
    }

    /** The user's student, or no "info" when the account is bound to none. */
    private Reply getUserSchoolInfo(Call call) {
        JsonObject student = studentOf(call.num("userId", call.user.userId));
        JsonObject biz = new JsonObject();
        if (student != null) {
            biz.add("info", student);
        }
        return Reply.ok(biz);
    }

    private Reply getUserSchoolRunTask(Call call) {
        long userId = call.num("userId", call.user.userId);
        JsonObject task = task(studentOf(userId));
        JsonObject biz = new JsonObject();
        if (task != null) {
            JsonObject t = task.deepCopy();
            long taskId = t.get("taskId").getAsLong();
            t.addProperty("id", taskId);
            t.addProperty("completionTimes", records(userId, taskId, r -> isPass(r)).size());
            long deducted;
            synchronized (this) {
                deducted = mReserves.stream().filter(r -> r.get("userId").getAsLong() == userId
                        && r.get("completeState").getAsInt() == 2).count();
            }
            t.addProperty("deductionTimes", Math.min(deducted, t.get("deductions").getAsInt()));
            biz.add("task", t);
        }
        return Reply.ok(biz);
    }

    private Reply getStudent(Call call) {
        List<JsonObject> found = students(s ->
                (!call.has("schoolId") || s.get("schoolId").getAsLong() == call.num("schoolId", 0))
                        && (!call.has("campusId") || s.get("campusId").getAsLong() == call.num("campusId", 0))
                        && (!call.has("departmentId") || s.get("departmentId").getAsLong() == call.num("departmentId", 0))
                        && (!call.has("classId") || s.get("classId").getAsLong() == call.num("classId", 0))
                        && (!call.has("sex") || s.get("sex").getAsLong() == call.num("sex", 0))
                        && contains(s, "name", call.str("name", ""))
                        && contains(s, "studentNumber", call.str("studentNumber", ""))
                        && contains(s, "phoneNum", call.str("phoneNum", "")));
        return listReply("students", page(found, call));
    }

    // ---------------------------------------------------------------- messages

    public List<JsonObject> messagesOf(long userId) {
        JsonObject student = studentOf(userId);
        List<JsonObject> out = new ArrayList<>();
        if (student == null) {
            return out;
        }
        for (JsonObject m : list(mMessages, o -> o.get("schoolId").getAsInt() == student.get("schoolId").getAsInt())) {
            JsonObject msg = m.deepCopy();
            JsonArray urls = new JsonArray();
            for (JsonElement f : m.getAsJsonArray("enclosure")) {
                urls.add(mServer.fileUrl(f.getAsString()));
            }
            msg.addProperty("enclosure", urls.toString());
            synchronized (this) {
                msg.addProperty("read", mRead.contains(userId + ":" + m.get("messageId").getAsLong()));
            }
            out.add(msg);
        }
        out.sort(Comparator.comparing((JsonObject m) -> !m.get("top").getAsBoolean())
                .thenComparing(m -> m.get("updated_at").getAsString(), Comparator.reverseOrder()));
        return out;
    }

    private Reply getSchoolMessageCount(Call call) {
        JsonObject biz = new JsonObject();
        biz.addProperty("count", messagesOf(call.user.userId).stream().filter(m -> !m.get("read").getAsBoolean()).count());
        return Reply.ok(biz);
    }

    private Reply getSchoolMessage(Call call) {
        return listReply("messages", page(messagesOf(call.user.userId), call));
    }

    private Reply readSchoolMessage(Call call) {
        long id = call.num("messageId", -1);
        if (messagesOf(call.user.userId).stream().noneMatch(m -> m.get("messageId").getAsLong() == id)) {
            return Reply.err(DATA_NO_FIND, "no such message");
        }
        synchronized (this) {
            mRead.add(call.user.userId + ":" + id);
        }
        return Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- scoring runs

    private static boolean isPass(JsonObject r) {
        return r.get("verify").getAsBoolean() && r.get("standard").getAsBoolean();
    }

    private synchronized List<JsonObject> records(long userId, long taskId, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = mRecords.size() - 1; i >= 0; i--) {
            JsonObject r = mRecords.get(i);
            if (r.get("userId").getAsLong() == userId && (taskId < 0 || r.get("taskId").getAsLong() == taskId)
                    && keep.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Checks a scoring run the sport upload of a type-12 run hands on (the upload's bizContent:
     * distance in metres, timeLen in seconds, burning, passPoint 1 when both check points were
     * passed) against the user's task and stores its record. Returns what the upload answer
     * carries for it (runTaskRecord, runTaskCompletion, runTaskClassCompletion), or null when the
     * user has no task.
     */
    public JsonObject scoreRun(Store.Account user, long briefId, long dataId, JsonObject upload) {
        JsonObject student = studentOf(user.userId);
        JsonObject task = task(student);
        if (task == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        long taskId = task.get("taskId").getAsLong();
        int distance = upload.has("distance") ? upload.get("distance").getAsInt() : 0;
        int timeLen = upload.has("timeLen") ? upload.get("timeLen").getAsInt() : 0;
        boolean passPoint = upload.has("passPoint") && upload.get("passPoint").getAsInt() == 1;
        boolean inPeriod = now / 1000 >= task.get("beginTime").getAsLong() && now / 1000 <= task.get("endTime").getAsLong();
        long today = records(user.userId, taskId, r -> r.get("verify").getAsBoolean()
                && dayStart(r.get("date").getAsLong()) == dayStart(now)).size();
        boolean plausible = distance > 0 && timeLen * 1000L >= distance * 150L;
        boolean verify = passPoint && inPeriod && plausible && today < task.get("dayTimes").getAsInt();
        int score = 0;
        if (distance >= task.get("distance").getAsInt()) {
            int best = Integer.MAX_VALUE;
            for (JsonObject rule : list(task.getAsJsonArray("scoringRuleList"), o -> true)) {
                if (timeLen <= rule.get("time").getAsInt() && rule.get("time").getAsInt() < best) {
                    best = rule.get("time").getAsInt();
                    score = rule.get("score").getAsInt();
                }
            }
        }
        JsonObject r = new JsonObject();
        synchronized (this) {
            r.addProperty("id", mNextId++);
        }
        r.addProperty("userId", user.userId);
        r.addProperty("taskId", taskId);
        r.addProperty("dataId", dataId);
        r.addProperty("briefId", briefId);
        r.addProperty("distance", distance);
        r.addProperty("timeLen", timeLen);
        r.addProperty("burning", upload.has("burning") ? upload.get("burning").getAsInt() : 0);
        r.addProperty("steps", upload.has("steps") ? upload.get("steps").getAsInt() : 0);
        r.addProperty("score", verify ? score : 0);
        r.addProperty("images1", "[]");
        r.addProperty("images2", "[]");
        r.addProperty("mapImage", "");
        r.addProperty("verify", verify);
        r.addProperty("standard", verify && score > 0);
        r.addProperty("date", now);
        r.addProperty("created_at", time(now));
        r.addProperty("updated_at", time(now));
        synchronized (this) {
            mRecords.add(r);
        }
        return runAnswer(r, student);
    }

    private JsonObject runAnswer(JsonObject record, JsonObject student) {
        long taskId = record.get("taskId").getAsLong();
        long classId = student.get("classId").getAsLong();
        JsonObject completion = new JsonObject();
        completion.add("briefId", record.get("briefId"));
        completion.addProperty("taskId", taskId);
        completion.addProperty("completionTimes", records(record.get("userId").getAsLong(), taskId, SchoolArea::isPass).size());
        int classTimes = 0;
        for (JsonObject s : students(s -> s.get("classId").getAsLong() == classId && s.get("userId").getAsLong() != 0)) {
            classTimes += records(s.get("userId").getAsLong(), taskId, SchoolArea::isPass).size();
        }
        JsonObject classCompletion = new JsonObject();
        classCompletion.add("briefId", record.get("briefId"));
        classCompletion.addProperty("taskId", taskId);
        classCompletion.addProperty("classId", classId);
        classCompletion.addProperty("completionTimes", classTimes);
        JsonObject out = new JsonObject();
        out.add("runTaskRecord", record);
        out.add("runTaskCompletion", completion);
        out.add("runTaskClassCompletion", classCompletion);
        return out;
    }

    /** The user's run records of these sport briefs, for the record screen of a run. */
    public JsonArray recordsByBrief(long userId, Set<Long> briefIds) {
        JsonArray out = new JsonArray();
        records(userId, -1, r -> briefIds.contains(r.get("briefId").getAsLong())).forEach(out::add);
        return out;
    }

    /** Drops the run record of a sport brief the user deletes. */
    public synchronized void forgetRun(long userId, long briefId) {
        mRecords.removeIf(r -> r.get("userId").getAsLong() == userId && r.get("briefId").getAsLong() == briefId);
    }

    private Reply getRunTaskRecord(Call call) {
        List<JsonObject> found = records(call.user.userId, call.num("taskId", -1), r ->
                (!call.has("verify") || r.get("verify").getAsBoolean() == call.params.get("verify").getAsBoolean())
                        && (!call.has("standard") || r.get("standard").getAsBoolean() == call.params.get("standard").getAsBoolean()));
        return listReply("records", page(found, call));
    }

    private Reply uploadRunTaskRecordByUser(Call call) {
        long briefId = call.num("briefId", -1);
        List<JsonObject> found = records(call.user.userId, -1, r -> r.get("briefId").getAsLong() == briefId);
        if (found.isEmpty()) {
            return Reply.err(DATA_NO_FIND, "no run record of this sport");
        }
        JsonObject r = found.get(0);
        synchronized (this) {
            r.addProperty("mapImage", call.str("mapImage", ""));
            r.addProperty("images1", call.str("images1", "[]"));
            r.addProperty("images2", call.str("images2", "[]"));
            r.addProperty("updated_at", time(System.currentTimeMillis()));
        }
        return Reply.ok(runAnswer(r, studentOf(call.user.userId)));
    }

    /**
     * Students of the caller's school (or department or class) ranked by the distance of their
     * verified runs today or this month; "self" adds the caller's own entry (ranking -1).
     */
    private Reply ranking(Call call, String scope, boolean month) {
        JsonObject me = studentOf(call.user.userId);
        if (me == null) {
            return Reply.err(DATA_NO_FIND, "not a student");
        }
        long now = System.currentTimeMillis();
        String monthOf = new SimpleDateFormat("yyyy-MM").format(new Date(now));
        List<JsonObject> entries = new ArrayList<>();
        JsonObject self = null;
        for (JsonObject s : students(s -> s.get("userId").getAsLong() != 0
                && s.get("schoolId").getAsLong() == me.get("schoolId").getAsLong()
                && (scope.equals("school") || s.get(scope).getAsLong() == me.get(scope).getAsLong())
                && (!call.has("userSex") || s.get("sex").getAsLong() == call.num("userSex", 0)))) {
            long userId = s.get("userId").getAsLong();
            float distance = 0;
            int burning = 0;
            for (JsonObject r : records(userId, -1, r -> r.get("verify").getAsBoolean() && (month
                    ? new SimpleDateFormat("yyyy-MM").format(new Date(r.get("date").getAsLong())).equals(monthOf)
                    : dayStart(r.get("date").getAsLong()) == dayStart(now)))) {
                distance += r.get("distance").getAsFloat();
                burning += r.get("burning").getAsInt();
            }
            Store.Account a = mServer.store().byId(userId);
            JsonObject e = new JsonObject();
            e.addProperty("userId", userId);
            e.addProperty("userName", a == null ? "" : a.userName);
            e.addProperty("userImg", a != null && a.profile.has("userImg") ? a.profile.get("userImg").getAsString() : "");
            e.add("userSex", s.get("sex"));
            e.add("name", s.get("name"));
            e.add("departmentId", s.get("departmentId"));
            e.add("department", s.get("department"));
            e.add("classId", s.get("classId"));
            e.add("clazz", s.get("clazz"));
            e.addProperty("distance", distance);
            e.addProperty("burning", burning);
            if (userId == call.user.userId) {
                self = e.deepCopy();
                self.addProperty("ranking", -1);
            }
            if (distance > 0) {
                entries.add(e);
            }
        }
        entries.sort(Comparator.comparing((JsonObject e) -> e.get("distance").getAsFloat()).reversed());
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).addProperty("ranking", i + 1);
        }
        JsonObject biz = new JsonObject();
        biz.add("rankingList", page(entries, call));
        if (self != null && call.has("self") && call.params.get("self").getAsBoolean()) {
            biz.add("self", self);
        }
        return Reply.ok(biz);
    }

    // ---------------------------------------------------------------- grounds

    private static JsonObject groundJson(JsonObject g, JsonObject number) {
        JsonObject out = new JsonObject();
        out.add("id", number == null ? g.get("id") : number.get("id"));
        out.add("groundId", g.get("id"));
        for (String key : new String[]{"schoolId", "campusId", "sportType", "sportGroundName", "minDuration",
                "maxDuration", "studentNum"}) {
            out.add(key, g.get(key));
        }
        JsonArray numbers = g.getAsJsonArray("numbers");
        out.add("sportGroundNumName", number != null ? number.get("sportGroundNumName")
                : numbers.size() > 0 ? numbers.get(0).getAsJsonObject().get("sportGroundNumName") : null);
        out.addProperty("openTime", g.get("openTime").toString());
        out.addProperty("closeTime", g.get("closeTime").toString());
        return out;
    }

    /** A reservable unit (a ground's court, or the ground itself) by its id: {ground, court or null}. */
    private JsonObject[] unit(long id) {
        for (JsonObject g : list(mGrounds.getAsJsonArray("grounds"), o -> true)) {
            for (JsonObject n : list(g.getAsJsonArray("numbers"), o -> true)) {
                if (n.get("id").getAsLong() == id) {
                    return new JsonObject[]{g, n};
                }
            }
            if (g.get("id").getAsLong() == id) {
                return new JsonObject[]{g, null};
            }
        }
        return null;
    }

    /** Grounds of a school's campus and type; with a groundId, the courts of that ground. */
    private Reply getSchoolSportGround(Call call) {
        long groundId = call.num("groundId", -1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : list(mGrounds.getAsJsonArray("grounds"), o ->
                (call.num("schoolId", -1) == -1 || o.get("schoolId").getAsLong() == call.num("schoolId", -1))
                        && (call.num("campusId", -1) == -1 || o.get("campusId").getAsLong() == call.num("campusId", -1))
                        && (call.num("sportType", -1) == -1 || o.get("sportType").getAsLong() == call.num("sportType", -1)))) {
            if (groundId == -1) {
                out.add(groundJson(g, null));
            } else if (g.get("id").getAsLong() == groundId) {
                for (JsonObject n : list(g.getAsJsonArray("numbers"), o -> true)) {
                    out.add(groundJson(g, n));
                }
            }
        }
        return listReply("sportGrounds", page(out, call));
    }

    /** Reservations of a ground (court) on a day ("date" in seconds), any user. */
    private synchronized Reply getSportGroundReserves(Call call) {
        long unit = call.num("sportGroundId", -1);
        long from = call.num("date", -1) * 1000L;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : mReserves) {
            long begin = r.get("beginTime").getAsLong() * 1000L;
            if ((unit == -1 || r.get("sportGroundId").getAsLong() == unit)
                    && (from < 0 || begin >= from && begin < from + DAY) && r.get("status").getAsInt() != 2) {
                out.add(r);
            }
        }
        JsonArray reserves = new JsonArray();
        out.forEach(reserves::add);
        return listReply("reserves", reserves);
    }

    /** The reservations the user made or takes part in, newest first. */
    private Reply getUserSportGroundReserves(Call call) {
        return listReply("reserves", page(reservesOf(call.user.userId), call));
    }

    public synchronized List<JsonObject> reservesOf(long userId) {
        JsonObject me = studentOf(userId);
        List<JsonObject> out = new ArrayList<>();
        for (int i = mReserves.size() - 1; i >= 0; i--) {
            JsonObject r = mReserves.get(i);
            boolean mine = r.get("userId").getAsLong() == userId;
            for (JsonElement s : r.getAsJsonArray("students")) {
                mine |= me != null && s.getAsJsonObject().get("id").getAsLong() == me.get("id").getAsLong();
            }
            if (mine) {
                out.add(r);
            }
        }
        return out;
    }

    private Reply reserveSportGround(Call call) {
        JsonObject me = studentOf(call.user.userId);
        JsonObject[] unit = unit(call.num("sportGroundId", -1));
        if (me == null || unit == null) {
            return Reply.err(DATA_NO_FIND, me == null ? "not a student" : "no such ground");
        }
        JsonObject ground = unit[0];
        long begin = call.num("beginTime", 0);
        long end = call.num("endTime", 0);
        long len = end - begin;
        if (me.get("canReserve").getAsInt() != 1) {
            return Reply.err(DATA_NO_FIND, "reserving is barred for this student");
        }
        if (len < ground.get("minDuration").getAsLong() || len > ground.get("maxDuration").getAsLong()
                || begin * 1000L < System.currentTimeMillis() - DAY) {
            return Reply.err(PARAM_MISS, "reserve time out of the ground's rules");
        }
        JsonArray studentIds = call.has("students") ? call.params.getAsJsonArray("students") : new JsonArray();
        if (studentIds.size() > ground.get("studentNum").getAsInt()) {
            return Reply.err(PARAM_MISS, "too many participants");
        }
        JsonArray students = new JsonArray();
        for (JsonElement id : studentIds) {
            List<JsonObject> found = students(s -> s.get("id").getAsLong() == id.getAsLong());
            if (found.isEmpty() || found.get(0).get("canReserve").getAsInt() != 1) {
                return Reply.err(DATA_NO_FIND, "participant " + id + " may not reserve");
            }
            students.add(found.get(0));
        }
        JsonObject r = new JsonObject();
        synchronized (this) {
            for (JsonObject o : mReserves) {
                if (o.get("sportGroundId").getAsLong() == call.num("sportGroundId", -1) && o.get("status").getAsInt() != 2
                        && o.get("beginTime").getAsLong() < end && begin < o.get("endTime").getAsLong()) {
                    return Reply.err(ACCOUNT_BE_REGISTER, "this time is reserved already");
                }
            }
            r.addProperty("id", mNextId++);
            r.addProperty("userId", call.user.userId);
            r.add("studentId", me.get("id"));
            r.add("school", me.get("school"));
            r.add("campus", me.get("campus"));
            for (JsonObject t : list(mGrounds.getAsJsonArray("types"), o -> o.get("id").equals(ground.get("sportType")))) {
                r.add("typeName", t.get("typeName"));
            }
            r.add("sportGroundId", call.params.get("sportGroundId"));
            r.add("sportGroundName", ground.get("sportGroundName"));
            r.add("sportGroundNumName", unit[1] == null ? null : unit[1].get("sportGroundNumName"));
            r.addProperty("beginTime", begin);
            r.addProperty("endTime", end);
            r.addProperty("phoneNum", call.str("phoneNum", ""));
            r.addProperty("status", ground.get("review").getAsBoolean() ? 0 : 1);
            r.addProperty("completeState", 0);
            r.addProperty("images", "[]");
            r.add("students", students);
            mReserves.add(r);
        }
        JsonObject biz = new JsonObject();
        biz.add("reserve", r);
        return Reply.ok(biz);
    }

    /** The sport photos of an approved reservation; the teacher then reviews them (completeState 1). */
    private synchronized Reply uploadSportGroundReserveImage(Call call) {
        for (JsonObject r : mReserves) {
            if (r.get("id").getAsLong() == call.num("id", -1) && r.get("userId").getAsLong() == call.user.userId) {
                if (r.get("status").getAsInt() != 1) {
                    return Reply.err(PARAM_MISS, "the reservation is not approved");
                }
                r.addProperty("images", JsonParser.parseString(call.str("images", "[]")).getAsJsonArray().toString());
                r.addProperty("completeState", 1);
                JsonObject biz = new JsonObject();
                biz.add("reserve", r);
                return Reply.ok(biz);
            }
        }
        return Reply.err(DATA_NO_FIND, "no such reservation");
    }

    // ---------------------------------------------------------------- running-course videos

    /** The videos of the catalogue as the mine area keeps them, with their counts. */
    private List<JsonObject> videos(Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : mServer.area(MineArea.class).videos()) {
            if (keep.test(v)) {
                out.add(v);
            }
        }
        return out;
    }

    private Reply getTagRecuresVideo(Call call) {
        long tagId = call.num("tagId", -1);
        JsonObject biz = new JsonObject();
        biz.addProperty("tagId", tagId);
        biz.add("videos", page(videos(v -> v.get("tagId").getAsLong() == tagId), call));
        return Reply.ok(biz);
    }
}
