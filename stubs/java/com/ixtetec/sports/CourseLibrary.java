// Stand-in for the native library "course" (libcourse.so, the course engine behind CApi; not to be had).
package com.ixtetec.sports;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * CApi's native side: a plain course engine. On start it asks the app (CApi.on_call 11, 12, 13)
 * for the course, each course action and its action, and takes the actions in step order as its
 * groups. It tells the app of the course (201) and of each group (203); a group begins with the
 * rest after the one before (102, counted down by the second; a skip ends it), then the 3-2-1 the
 * app asks for (103) and the play (104, and 101 for the whole course). While a group plays, a
 * count action counts one move each time the sensor's acceleration rises to half again above the
 * calmest reading of the group and falls back below a fifth above it; a timed action counts its
 * seconds (204). A group done gives its result (205 with its index); after the last group the
 * course's result (205 with action -1: time, rests, burn and each action's count; the burn of an
 * action is its moves, or its seconds when it is timed, times the action's burn). Time stops
 * while the app stops it (5) and goes on when it plays again (4). Frame levels and rates the app
 * sets are taken as they are.
 */
public final class CourseLibrary {
    private static final int START = 1, DESTROY = 2, PROCESS = 3, TIME_PLAY = 4, TIME_STOP = 5, READY = 6, PLAY = 7;

    private static final Object LOCK = new Object();
    private static MyTicker sTicker;
    private static JSONObject sCourse;
    private static final List<JSONObject[]> sGroups = new ArrayList<>();
    private static final JSONArray sDone = new JSONArray();
    private static int sGroup;
    /** What the engine waits for: "rest", "ready", "play" or "" (the app's next command). */
    private static String sPhase = "";
    private static boolean sStopped;
    private static long sMillis;
    private static int sPhaseSeconds, sCount, sCourseSeconds, sRestSeconds;
    private static double sCalm, sUp;

    private CourseLibrary() {
    }

    /** in place of System.loadLibrary: there is no native file to load */
    public static void loadLibrary(String name) {
    }

    /** in place of the native CApi.call */
    public static void call(int type, String data) {
        synchronized (LOCK) {
            try {
                JSONObject args = data == null || !data.startsWith("{") ? new JSONObject() : new JSONObject(data);
                switch (type) {
                    case START: start(); break;
                    case DESTROY: stop(); break;
                    case PROCESS: if (sPhase.equals("play")) move(new JSONArray(data)); break;
                    case TIME_PLAY: sStopped = false; break;
                    case TIME_STOP: sStopped = true; break;
                    case READY: ready(args.optInt("rest")); break;
                    case PLAY: begin("play"); break;
                    default: break;
                }
            } catch (JSONException e) {
                // a command the engine cannot read is dropped, as the native side drops it
            }
        }
    }

    private static JSONObject ask(int type, String key, int id) throws JSONException {
        String answer = CApi.on_call(type, new JSONObject().put(key, id).toString());
        return answer == null ? null : new JSONObject(answer);
    }

    private static void tell(int event, JSONObject data) {
        CApi.on_call(event, data.toString());
    }

    private static void start() throws JSONException {
        stop();
        sCourse = ask(11, "courseId", 0);
        if (sCourse == null) {
            return;
        }
        JSONObject steps = sCourse.optJSONObject("actions");
        TreeMap<Integer, JSONArray> ordered = new TreeMap<>();
        for (Iterator<String> it = steps == null ? new ArrayList<String>().iterator() : steps.keys(); it.hasNext(); ) {
            String step = it.next();
            ordered.put(Integer.parseInt(step), steps.getJSONArray(step));
        }
        for (JSONArray ids : ordered.values()) {
            for (int i = 0; i < ids.length(); i++) {
                JSONObject section = ask(12, "sectionId", ids.getInt(i));
                JSONObject action = section == null ? null : ask(13, "actionId", section.optInt("actionId"));
                if (action != null) {
                    sGroups.add(new JSONObject[]{section, action});
                }
            }
        }
        JSONArray seconds = new JSONArray();
        for (JSONObject[] g : sGroups) {
            int num = g[0].optInt("num");
            seconds.put(stepType(g) == 2 ? num : (int) Math.round(num * perMove(g)));
        }
        tell(201, new JSONObject().put("courseId", sCourse.optInt("courseId")).put("action", 0)
                .put("actionCnt", sGroups.size()).put("chapter", 0).put("chapterCnt", 1).put("seconds", seconds));
        sTicker = new MyTicker(interval -> {
            synchronized (LOCK) {
                tick(interval);
            }
        });
        sTicker.start();
        group();
    }

    private static void stop() {
        if (sTicker != null) {
            sTicker.stop();
            sTicker = null;
        }
        sGroups.clear();
        for (int i = sDone.length() - 1; i >= 0; i--) {
            sDone.remove(i);
        }
        sGroup = 0;
        sPhase = "";
        sStopped = false;
        sCourseSeconds = 0;
        sRestSeconds = 0;
    }

    private static JSONObject group(JSONObject[] g, int index) throws JSONException {
        return new JSONObject().put("action", index).put("actionCnt", sGroups.size())
                .put("stepType", stepType(g)).put("stepCnt", g[0].optInt("num"))
                .put("title", g[1].optString("title")).put("videoUrl", g[1].optString("videoUrl"))
                .put("titleVoiceUrl", g[1].optString("titleVoiceUrl"));
    }

    /** Seconds one move of the action takes (its video's length over the moves it shows). */
    private static double perMove(JSONObject[] g) {
        double moves = g[1].optDouble("videoActionNum", 0);
        return moves <= 0 ? 1 : g[1].optDouble("videoConsume", 1) / moves;
    }

    private static int stepType(JSONObject[] g) {
        return "秒".equals(g[0].optString("company")) ? 2 : 1;
    }

    private static void group() throws JSONException {
        tell(203, group(sGroups.get(sGroup), sGroup));
    }

    /** The app starts a group (0), skips its rest (2) or asks for the 3-2-1 (-1). */
    private static void ready(int what) throws JSONException {
        int rest = sGroup == 0 ? 0 : sGroups.get(sGroup - 1)[0].optInt("rest");
        if (what == 0 && rest > 0) {
            begin("rest");
            tell(102, new JSONObject().put("c", rest).put("d", rest));
        } else if (what == 0 || what == 2) {
            sPhase = "";
            tell(102, new JSONObject().put("c", 0).put("d", rest));
        } else if (what == -1) {
            begin("ready");
            tell(103, new JSONObject().put("c", 1));
        }
    }

    private static void begin(String phase) {
        sPhase = phase;
        sMillis = 0;
        sPhaseSeconds = 0;
        if (phase.equals("play")) {
            sCount = 0;
            sCalm = -1;
            sUp = 0;
        }
    }

    private static void tick(long interval) {
        if (sStopped || sPhase.isEmpty()) {
            return;
        }
        sMillis += interval;
        if (sMillis < 1000) {
            return;
        }
        sMillis -= 1000;
        sPhaseSeconds++;
        try {
            JSONObject[] g = sGroups.get(sGroup);
            if (sPhase.equals("rest")) {
                sRestSeconds++;
                int rest = sGroups.get(sGroup - 1)[0].optInt("rest");
                tell(102, new JSONObject().put("c", Math.max(0, rest - sPhaseSeconds)).put("d", rest));
                if (sPhaseSeconds >= rest) {
                    sPhase = "";
                }
            } else if (sPhase.equals("ready")) {
                tell(103, new JSONObject().put("c", sPhaseSeconds + 1));
                if (sPhaseSeconds >= 3) {
                    sPhase = "";
                }
            } else if (sPhase.equals("play")) {
                sCourseSeconds++;
                tell(101, new JSONObject().put("c", sCourseSeconds));
                tell(104, new JSONObject().put("action", sGroup).put("c", sPhaseSeconds));
                if (stepType(g) == 2) {
                    counted(sPhaseSeconds);
                }
            }
        } catch (JSONException e) {
            // the engine's own JSON is always well formed
        }
    }

    /** A sample: acc x, y, z, gyro x, y, z, magnetometer x, y, z. */
    private static void move(JSONArray sample) throws JSONException {
        JSONObject[] g = sGroups.get(sGroup);
        if (stepType(g) != 1) {
            return;
        }
        double a = Math.sqrt(Math.pow(sample.getInt(0), 2) + Math.pow(sample.getInt(1), 2) + Math.pow(sample.getInt(2), 2));
        sCalm = sCalm < 0 ? a : Math.min(sCalm, a);
        if (sUp == 0 && a >= sCalm * 1.5) {
            sUp = a;
        } else if (sUp > 0 && a <= sCalm * 1.2) {
            sUp = 0;
            counted(sCount + 1);
        }
    }

    private static void counted(int count) throws JSONException {
        JSONObject[] g = sGroups.get(sGroup);
        int target = g[0].optInt("num");
        sCount = Math.min(count, target);
        tell(204, new JSONObject().put("c", sCount).put("d", target).put("t", stepType(g)));
        if (sCount < target) {
            return;
        }
        sPhase = "";
        tell(205, group(g, sGroup));
        int company = stepType(g);
        double moves = company == 2 && g[1].optInt("companyType") != 2 ? sCount / perMove(g) : sCount;
        sDone.put(new JSONObject().put("actionId", g[1].optInt("actionId")).put("actionTitle", g[1].optString("title"))
                .put("num", sCount).put("company", company).put("timeLen", sPhaseSeconds)
                .put("burning", Math.round(moves * g[1].optDouble("burning", 0) * 100) / 100.0));
        if (++sGroup < sGroups.size()) {
            group();
            return;
        }
        double burning = 0;
        for (int i = 0; i < sDone.length(); i++) {
            burning += sDone.getJSONObject(i).getDouble("burning");
        }
        JSONObject datas = new JSONObject().put("burning", burning).put("timeLen", sCourseSeconds + sRestSeconds)
                .put("sportTimeLen", sCourseSeconds).put("resetTimeLen", sRestSeconds)
                .put("id", sCourse.optInt("courseId"));
        tell(205, new JSONObject().put("action", -1).put("type", 0).put("title", sCourse.optString("title"))
                .put("datas", new JSONObject().put("datas", datas).put("actionDatas", new JSONArray(sDone.toString()))));
        sGroup--;
    }
}
