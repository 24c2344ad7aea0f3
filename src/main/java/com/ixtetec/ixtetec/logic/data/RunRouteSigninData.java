/*
 * Models the sign-in board for one route as the JSON supplies it: an optional director record and
 * three lists, one of individual sign-ins and two of per-user rankings. The JSON constructor reads
 * the director object if present and fills each list from its own array key. It skips entries that
 * are not objects and leaves a list empty when its key is missing or is not an array. Each nested
 * record parses itself from a JSONObject with defaults and can turn itself back into a map with
 * the same keys.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunRouteSigninData extends BaseData {

    /**
     * The director record for a route. The no-arg constructor leaves userId, routeId, beginTime
     * and lastMonSignIn at 0 and both strings null, whereas the JSON constructor uses -1 for the
     * ids and "" for the strings.
     */
    public static class Director {
        public long id = -1;
        public long userId;
        public long routeId;
        public long beginTime;
        public int lastMonSignIn;
        public String userImg;
        public String userName;

        public Director() {
        }

        public Director(JSONObject jData) {
            if (jData == null) {
                return;
            }

            id = jData.optLong("id", -1);
            userId = jData.optLong("userId", -1);
            routeId = jData.optLong("routeId", -1);
            beginTime = jData.optLong("beginTime", 0);
            lastMonSignIn = jData.optInt("lastMonSignIn", 0);
            userImg = jData.optString("userImg", "");
            userName = jData.optString("userName", "");
        }

        /**
         * Writes every field, including an id of -1, so the output keys match the keys the JSON
         * constructor reads.
         */
        public Map<String, Object> ToMap() {
            Map<String, Object> data = new HashMap<>();

            data.put("id", id);
            data.put("userId", userId);
            data.put("routeId", routeId);
            data.put("beginTime", beginTime);
            data.put("lastMonSignIn", lastMonSignIn);
            data.put("userImg", userImg);
            data.put("userName", userName);

            return data;
        }
    }

    /**
     * One sign-in entry carrying its user, route, signInTime, useTime and signInTimes values, with
     * user name and image for display.
     */
    public static class Signin {
        public long id = -1;
        public long userId;
        public long routeId;
        public long signInTime;
        public int useTime;
        public int signInTimes;
        public String userImg;
        public String userName;

        public Signin() {
        }

        /**
         * Missing keys fall back to -1 for the three ids, 0 for the time and the two counters, and
         * "" for the name and image; a null argument keeps the no-arg defaults.
         */
        public Signin(JSONObject jData) {
            if (jData == null) {
                return;
            }

            id = jData.optLong("id", -1);
            userId = jData.optLong("userId", -1);
            routeId = jData.optLong("routeId", -1);
            signInTime = jData.optLong("signInTime", 0);
            useTime = jData.optInt("useTime", 0);
            signInTimes = jData.optInt("signInTimes", 0);
            userImg = jData.optString("userImg", "");
            userName = jData.optString("userName", "");
        }

        public Map<String, Object> ToMap() {
            HashMap<String, Object> data = new HashMap<>();
            data.put("id", id);
            data.put("userId", userId);
            data.put("routeId", routeId);
            data.put("signInTime", signInTime);
            data.put("useTime", useTime);
            data.put("signInTimes", signInTimes);
            data.put("userImg", userImg);
            data.put("userName", userName);
            return data;
        }
    }

    /**
     * Has the same fields as Signin except signInTime. This one class backs both ranked lists,
     * which differ only in the JSON key they are read from.
     */
    public static class Ranking {
        public long id = -1;
        public long userId;
        public long routeId;
        public int useTime;
        public int signInTimes;

        public String userName;
        public String userImg;

        public Ranking() {
        }

        public Ranking(JSONObject jData) {
            if (jData == null) {
                return;
            }

            id = jData.optLong("id", -1);
            userId = jData.optLong("userId", -1);
            routeId = jData.optLong("routeId", -1);
            useTime = jData.optInt("useTime", 0);
            signInTimes = jData.optInt("signInTimes", 0);
            userImg = jData.optString("userImg", "");
            userName = jData.optString("userName", "");
        }

        public Map<String, Object> ToMap() {
            Map<String, Object> data = new HashMap<>();
            data.put("id", id);
            data.put("userId", userId);
            data.put("routeId", routeId);
            data.put("useTime", useTime);
            data.put("signInTimes", signInTimes);
            data.put("userImg", userImg);
            data.put("userName", userName);
            return data;
        }
    }

    public static final int SEL_TIMES = 0;
    public static final int SEL_USETIME = 1;

    /**
     * Stays null when the JSON has no director object, so callers must check it before use.
     */
    public Director director = null;
    /**
     * None of the three lists is sorted here; each keeps the order of its incoming array.
     */
    public ArrayList<Signin> signinOrderByTime = new ArrayList<>();
    public ArrayList<Ranking> signinOrderByUseTime = new ArrayList<>();
    public ArrayList<Ranking> signinOrderByTimes = new ArrayList<>();

    public RunRouteSigninData() {

    }

    public RunRouteSigninData(JSONObject jData) {
        if (jData == null) {
            return;
        }

        JSONObject dDirectory = jData.optJSONObject("director");
        if (dDirectory != null) {
            director = new Director(dDirectory);
        }

        signinOrderByTime.clear();
        // optJSONArray returns null when the key is absent or holds something other than an array,
        // and the list is then left empty. Unlike the track in RunRouteData, a string containing
        // an array is not parsed.
        JSONArray aData = jData.optJSONArray("signinOrderByTime");
        if (aData != null) {
            int len = aData.length();
            for (int i = 0; i < len; i++) {
                // Entries that are not objects are skipped, so a list can be shorter than its
                // source array; [{...}, 5, {...}] yields two Signin records.
                JSONObject dItem = aData.optJSONObject(i);
                if (null == dItem) {
                    continue;
                }

                signinOrderByTime.add(new Signin(dItem));
            }
        }

        signinOrderByUseTime.clear();
        aData = jData.optJSONArray("signinOrderByUseTime");
        if (aData != null) {
            int len = aData.length();
            for (int i = 0; i < len; i++) {
                JSONObject dItem = aData.optJSONObject(i);
                if (null == dItem) {
                    continue;
                }

                // The ranking arrays are read into Ranking objects, so any signInTime in their
                // entries is not kept.
                signinOrderByUseTime.add(new Ranking(dItem));
            }
        }

        signinOrderByTimes.clear();
        aData = jData.optJSONArray("signinOrderByTimes");
        if (aData != null) {
            int len = aData.length();
            for (int i = 0; i < len; i++) {
                JSONObject dItem = aData.optJSONObject(i);
                if (null == dItem) {
                    continue;
                }

                signinOrderByTimes.add(new Ranking(dItem));
            }
        }
    }

    @Override
    public String ToJsonString() {
        JSONObject data = new JSONObject(this.ToMap());
        return data.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        return new HashMap<>();
    }
}
