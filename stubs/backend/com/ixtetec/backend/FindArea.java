package com.ixtetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.ixtetec.backend.BackendServer.*;

/**
 * The find area "/api/ixtetec/tdk/find" (NetFind): system notices, the user's messages, follows,
 * fans and the block list, reports, topics, and the dailies / albums / sport of users. Follows,
 * blocks, reports and messages are kept here; a follow leaves a message for the followed user.
 * Lists are served per user, newest first, paged by start/limit (or by lastTime for dailies).
 * The topic catalogue and the dailies are empty until an area that writes them is added.
 */
public class FindArea {
    private final BackendServer mServer;
    private final Store mStore;
    /** {userId, otherId, kind ("follow" or "block"), desc, time} */
    private final List<JsonObject> mRelations = new ArrayList<>();
    private final List<JsonObject> mReports = new ArrayList<>();
    /** Messages, each with the userId it is for. */
    private final List<JsonObject> mMessages = new ArrayList<>();
    /** Dailies as {daily:{id, userId, time, images ...}, user:{...}}, newest last. */
    public final List<JsonObject> dailies = new ArrayList<>();
    private final List<JsonObject> mTopics = new ArrayList<>();
    private long mNextId = 1;

    public FindArea(BackendServer server) {
        mServer = server;
        mStore = server.store();
    }

    public void register() {
        mServer.on("find", "getSysNotify", true, this::getSysNotify);
        mServer.on("find", "getUserMessage", true, this::getUserMessage);
        mServer.on("find", "readUserMessage", true, this::readUserMessage);
        mServer.on("find", "getTopicsClassifies", true, call -> {
            JsonObject biz = new JsonObject();
            biz.add("classifies", new JsonArray());
            return Reply.ok(biz);
        });
        mServer.on("find", "getTopics", true, this::getTopics);
        mServer.on("find", "followTopics", true, this::topicOnly);
        mServer.on("find", "getTopicFollow", true, this::topicOnly);
        mServer.on("find", "getTopicsDailies", true, call -> dailiesReply(call, null));
        mServer.on("find", "getFans", true, call -> relations(call, "fans", false));
        mServer.on("find", "getFollows", true, call -> relations(call, "follows", true));
        mServer.on("find", "getBlocks", true, this::getBlocks);
        mServer.on("find", "followUser", true, call -> relate(call, "follow", "followId", "isConcern"));
        mServer.on("find", "blockUser", true, call -> relate(call, "block", "blockId", "isBlock"));
        mServer.on("find", "report", true, this::report);
        mServer.on("find", "getDailies", true, call -> dailiesReply(call, null));
        mServer.on("find", "getFollowDailies", true, call -> dailiesReply(call, followedBy(call.user.userId)));
        mServer.on("find", "getUserAlbums", true, this::getUserAlbums);
        mServer.on("find", "getUserSport", true, call -> {
            JsonObject biz = new JsonObject();
            biz.add("statistics", new JsonArray());
            biz.add("monStatistics", new JsonArray());
            return Reply.ok(biz);
        });
    }

    private static JsonArray page(List<JsonObject> items, Call call) {
        int start = (int) call.num("start", 0);
        int limit = (int) call.num("limit", 20);
        JsonArray out = new JsonArray();
        for (int i = Math.max(start, 0); i < items.size() && out.size() < limit; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private Reply getSysNotify(Call call) {
        // The one notice every account has: the welcome (SysNotifyData.WELCOME) from its sign-up.
        JsonObject welcome = new JsonObject();
        welcome.addProperty("id", 1);
        welcome.addProperty("type", 0);
        welcome.addProperty("title", "Welcome");
        welcome.addProperty("desc", "");
        welcome.addProperty("key", "");
        welcome.addProperty("created_at", String.valueOf(call.user.created / 1000));
        JsonArray biz = new JsonArray();
        biz.add(welcome);
        return Reply.ok(biz);
    }

    private Reply getUserMessage(Call call) {
        List<JsonObject> mine = new ArrayList<>();
        synchronized (mMessages) {
            for (int i = mMessages.size() - 1; i >= 0; i--) {
                if (mMessages.get(i).get("userId").getAsLong() == call.user.userId) {
                    mine.add(mMessages.get(i));
                }
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("msgs", page(mine, call));
        return Reply.ok(biz);
    }

    private Reply readUserMessage(Call call) {
        long id = call.num("id", -1);
        synchronized (mMessages) {
            for (JsonObject m : mMessages) {
                if (m.get("id").getAsLong() == id && m.get("userId").getAsLong() == call.user.userId) {
                    m.addProperty("read", 1);
                    JsonObject biz = new JsonObject();
                    biz.add("msg", m);
                    return Reply.ok(biz);
                }
            }
        }
        return Reply.err(DATA_NO_FIND, "no such message");
    }

    private Reply getTopics(Call call) {
        JsonObject biz = new JsonObject();
        biz.add("topics", page(mTopics, call));
        return Reply.ok(biz);
    }

    private Reply topicOnly(Call call) {
        return Reply.err(DATA_NO_FIND, "no such topic");
    }

    /** The other user as the given one sees them: name, picture, follow and block flags. */
    public JsonObject relationItem(Store.Account other, long me) {
        JsonObject item = new JsonObject();
        item.addProperty("userId", other.userId);
        item.addProperty("userName", other.userName);
        item.addProperty("userImg", other.profile.has("userImg") ? other.profile.get("userImg").getAsString() : "");
        boolean iFollow = has(me, other.userId, "follow");
        boolean followsMe = has(other.userId, me, "follow");
        item.addProperty("isConcern", iFollow ? 1 : 0);
        item.addProperty("isMutualConcern", iFollow && followsMe ? 1 : 0);
        item.addProperty("isBlock", has(me, other.userId, "block") ? 1 : 0);
        return item;
    }

    /** How many messages of the type (1: a new fan) the user has not read. */
    public int unread(long userId, int type) {
        int n = 0;
        synchronized (mMessages) {
            for (JsonObject m : mMessages) {
                if (m.get("userId").getAsLong() == userId && m.get("type").getAsInt() == type && m.get("read").getAsInt() == 0) {
                    n++;
                }
            }
        }
        return n;
    }

    private boolean has(long userId, long otherId, String kind) {
        synchronized (mRelations) {
            for (JsonObject r : mRelations) {
                if (r.get("userId").getAsLong() == userId && r.get("otherId").getAsLong() == otherId
                        && r.get("kind").getAsString().equals(kind)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<Long> followedBy(long userId) {
        List<Long> ids = new ArrayList<>();
        synchronized (mRelations) {
            for (JsonObject r : mRelations) {
                if (r.get("userId").getAsLong() == userId && r.get("kind").getAsString().equals("follow")) {
                    ids.add(r.get("otherId").getAsLong());
                }
            }
        }
        return ids;
    }

    /** follows: the users userId follows; fans: the users who follow userId. */
    private Reply relations(Call call, String key, boolean outgoing) {
        long userId = call.num("userId", call.user.userId);
        String name = call.str("userName", "");
        List<JsonObject> items = new ArrayList<>();
        synchronized (mRelations) {
            for (int i = mRelations.size() - 1; i >= 0; i--) {
                JsonObject r = mRelations.get(i);
                if (!r.get("kind").getAsString().equals("follow")) {
                    continue;
                }
                long from = r.get("userId").getAsLong();
                long to = r.get("otherId").getAsLong();
                Store.Account other = outgoing ? (from == userId ? mStore.byId(to) : null)
                        : (to == userId ? mStore.byId(from) : null);
                if (other != null && (name.isEmpty() || other.userName.contains(name))) {
                    items.add(relationItem(other, call.user.userId));
                }
            }
        }
        JsonObject biz = new JsonObject();
        biz.add(key, page(items, call));
        return Reply.ok(biz);
    }

    private Reply getBlocks(Call call) {
        String name = call.str("userName", "");
        List<JsonObject> items = new ArrayList<>();
        synchronized (mRelations) {
            for (int i = mRelations.size() - 1; i >= 0; i--) {
                JsonObject r = mRelations.get(i);
                if (r.get("kind").getAsString().equals("block") && r.get("userId").getAsLong() == call.user.userId) {
                    Store.Account other = mStore.byId(r.get("otherId").getAsLong());
                    if (other != null && (name.isEmpty() || other.userName.contains(name))) {
                        items.add(relationItem(other, call.user.userId));
                    }
                }
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("blocks", page(items, call));
        return Reply.ok(biz);
    }

    /** Sets (flag 1) or removes (flag 0) a follow or block of the user named by idKey. */
    private Reply relate(Call call, String kind, String idKey, String flagKey) {
        Store.Account other = mStore.byId(call.num(idKey, -1));
        if (other == null) {
            return Reply.err(FIND_USER_FAIL, "no such user");
        }
        long me = call.user.userId;
        boolean on = call.num(flagKey, 0) == 1;
        if (kind.equals("follow") && on && has(other.userId, me, "block")) {
            return Reply.err(FIND_USER_FAIL, "blocked by this user");
        }
        synchronized (mRelations) {
            mRelations.removeIf(r -> r.get("userId").getAsLong() == me && r.get("otherId").getAsLong() == other.userId
                    && r.get("kind").getAsString().equals(kind));
            if (on) {
                JsonObject r = new JsonObject();
                r.addProperty("userId", me);
                r.addProperty("otherId", other.userId);
                r.addProperty("kind", kind);
                r.addProperty("desc", call.str("desc", ""));
                r.addProperty("time", System.currentTimeMillis() / 1000);
                mRelations.add(r);
            }
        }
        if (kind.equals("follow") && on) {
            JsonObject m = new JsonObject();
            synchronized (mMessages) {
                m.addProperty("id", mNextId++);
                m.addProperty("userId", other.userId);
                m.addProperty("type", 1);
                m.addProperty("read", 0);
                m.addProperty("title", call.user.userName);
                m.addProperty("desc", "follow");
                m.addProperty("key", String.valueOf(me));
                m.addProperty("extend", "");
                m.addProperty("note", "");
                m.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
                mMessages.add(m);
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("follow", relationItem(other, me));
        return Reply.ok(biz);
    }

    private Reply report(Call call) {
        if (!call.has("target") || !call.has("type")) {
            return Reply.err(PARAM_MISS, "target and type are needed");
        }
        JsonObject report = new JsonObject();
        synchronized (mReports) {
            report.addProperty("id", mNextId++);
            report.addProperty("userId", call.user.userId);
            report.addProperty("target", call.num("target", 0));
            report.addProperty("targetId", call.num("reportId", call.num("dailyId", 0)));
            report.addProperty("type", call.num("type", 0));
            report.addProperty("text", call.str("text", ""));
            report.addProperty("images", call.str("images", "[]"));
            report.addProperty("reportTime", System.currentTimeMillis() / 1000);
            report.addProperty("handleTime", 0);
            mReports.add(report);
        }
        JsonObject biz = new JsonObject();
        biz.add("report", report);
        return Reply.ok(biz);
    }

    /** Dailies newest first, older than lastTime when it is given, of the given users if any. */
    private Reply dailiesReply(Call call, List<Long> users) {
        long lastTime = call.num("lastTime", 0);
        int limit = (int) call.num("limit", 20);
        JsonArray out = new JsonArray();
        synchronized (dailies) {
            for (int i = dailies.size() - 1; i >= 0 && out.size() < limit; i--) {
                JsonObject daily = dailies.get(i).getAsJsonObject("daily");
                if (users != null && !users.contains(daily.get("userId").getAsLong())) {
                    continue;
                }
                if (lastTime > 0 && daily.get("id").getAsLong() >= lastTime) {
                    continue;
                }
                if (has(call.user.userId, daily.get("userId").getAsLong(), "block")) {
                    continue;
                }
                out.add(dailies.get(i));
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("dailies", out);
        biz.add("recommendDailies", new JsonArray());
        return Reply.ok(biz);
    }

    private Reply getUserAlbums(Call call) {
        long userId = call.num("userId", call.user.userId);
        List<JsonObject> albums = new ArrayList<>();
        synchronized (dailies) {
            for (int i = dailies.size() - 1; i >= 0; i--) {
                JsonObject daily = dailies.get(i).getAsJsonObject("daily");
                if (daily.get("userId").getAsLong() != userId || !daily.has("images")) {
                    continue;
                }
                for (JsonElement image : daily.getAsJsonArray("images")) {
                    JsonObject album = new JsonObject();
                    album.addProperty("dailyId", daily.get("id").getAsLong());
                    album.add("image", image);
                    album.add("time", daily.get("time"));
                    albums.add(album);
                }
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("albums", page(albums, call));
        return Reply.ok(biz);
    }
}
