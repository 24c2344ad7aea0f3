// Part of the backend stand-in (see BackendServer): the user area's day index of the app's server, which can't be had.
package com.ixtetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The user area "/api/ixtetec/tdk/user", as far as the start after login needs it: getAllData
 * pages (start, limit) over the user's day index {id, dataDate, sleepData, stepData, heartData,
 * temperature, actionData, sportData}, one entry a date, newest first (the app keeps its pages newest first). The entries are kept per
 * user by the areas that take the day records the app uploads.
 */
public class UserArea {
    private final BackendServer mServer;
    /** userId -> dataDate -> that day's index entry. */
    private final Map<Long, TreeMap<String, JsonObject>> mDays = new HashMap<>();

    public UserArea(BackendServer server) {
        mServer = server;
    }

    public void register() {
        mServer.on("user", "getAllData", true, this::getAllData);
    }

    /** The day index entry of a user and date, made on first use; the upload areas fill it. */
    public synchronized JsonObject day(long userId, String dataDate) {
        return mDays.computeIfAbsent(userId, k -> new TreeMap<>()).computeIfAbsent(dataDate, d -> {
            JsonObject o = new JsonObject();
            o.addProperty("dataDate", d);
            return o;
        });
    }

    /** A user's day index entries, oldest first. */
    public synchronized List<JsonObject> days(long userId) {
        return new ArrayList<>(mDays.getOrDefault(userId, new TreeMap<>()).values());
    }

    private synchronized BackendServer.Reply getAllData(BackendServer.Call call) {
        TreeMap<String, JsonObject> days = mDays.getOrDefault(call.user.userId, new TreeMap<>());
        long start = Math.max(0, call.num("start", 0));
        long limit = call.num("limit", days.size());
        JsonArray list = new JsonArray();
        long i = 0;
        for (JsonObject d : days.descendingMap().values()) {
            if (i++ < start) continue;
            if (list.size() >= limit) break;
            list.add(d);
        }
        return BackendServer.Reply.ok(list);
    }
}
