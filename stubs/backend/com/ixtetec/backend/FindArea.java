// Part of the backend stand-in (see BackendServer): the find area of the app's server, which can't be had.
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
 * blocks, reports, messages and topic follows are kept here; a follow leaves a message and a fan
 * notification (SocialArea) for the followed user. The posts, albums and their counts come from
 * SocialArea; the topic catalogue is the operator's data file topics.json ({classifies, topics}).
 * Lists are served per user, newest first, paged by start/limit (the feeds by the time cursors
 * refreshTime / lastTime, milliseconds).
 */
public class FindArea {
    private final BackendServer mServer;
    private final Store mStore;
    /** {userId, otherId, kind ("follow" or "block"), desc, time} */
    private final List<JsonObject> mRelations = new ArrayList<>();
    private final List<JsonObject> mReports = new ArrayList<>();
    /** Messages, each with the userId it is for. */
    private final List<JsonObject> mMessages = new ArrayList<>();
    /** The operator's topics, and {userId, topicId} of the topics users follow. */
    private final List<JsonObject> mTopics = new ArrayList<>();
    private final List<JsonObject> mTopicFollows = new ArrayList<>();
    private long mNextId = 1;

    public FindArea(BackendServer server) {
        mServer = server;
        mStore = server.store();
        for (JsonElement t : data("topics.json").getAsJsonObject().getAsJsonArray("topics")) {
            mTopics.add(t.getAsJsonObject());
        }
    }

    private SocialArea social() {
        return mServer.area(SocialArea.class);
    }

    public void register() {
        mServer.on("find", "getSysNotify", true, this::getSysNotify);
        mServer.on("find", "getUserMessage", true, this::getUserMessage);
        mServer.on("find", "readUserMessage", true, this::readUserMessage);
        mServer.on("find", "getTopicsClassifies", true, call -> {
            JsonObject biz = new JsonObject();
            biz.add("classifies", data("topics.json").getAsJsonObject().get("classifies"));
            return Reply.ok(biz);
        });
        mServer.on("find", "getTopics", true, this::getTopics);
        mServer.on("find", "followTopics", true, this::followTopics);
        mServer.on("find", "getTopicFollow", true, call -> {
            JsonObject topic = topic(call.num("topicId", -1));
            if (topic == null) {
                return Reply.err(DATA_NO_FIND, "no such topic");
            }
            JsonObject biz = new JsonObject();
            biz.add("userTopicFollow", topicView(topic, call.user.userId));
            return Reply.ok(biz);
        });
        mServer.on("find", "getTopicsDailies", true, this::getTopicsDailies);
        mServer.on("find", "getFans", true, call -> relations(call, "fans", false));
        mServer.on("find", "getFollows", true, call -> relations(call, "follows", true));
        mServer.on("find", "getBlocks", true, this::getBlocks);
        mServer.on("find", "followUser", true, call -> relate(call, "follow", "followId", "isConcern"));
        mServer.on("find", "blockUser", true, call -> relate(call, "block", "blockId", "isBlock"));
        mServer.on("find", "report", true, this::report);
        mServer.on("find", "getDailies", true, call -> dailiesReply(call, null));
        mServer.on("find", "getFollowDailies", true, call -> dailiesReply(call, followsOf(call.user.userId)));
        mServer.on("find", "getUserAlbums", true, this::getUserAlbums);
        mServer.on("find", "getUserSport", true, this::getUserSport);
    }

    private static JsonArray page(List<JsonObject> items, Call call) {
        return SocialArea.page(items, call);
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

    /** The operator's topic of this id, or null. */
    public JsonObject topic(long id) {
        for (JsonObject t : mTopics) {
            if (t.get("id").getAsLong() == id) {
                return t;
            }
        }
        return null;
    }

    private boolean followsTopic(long userId, long topicId) {
        synchronized (mTopicFollows) {
            for (JsonObject f : mTopicFollows) {
                if (f.get("userId").getAsLong() == userId && f.get("topicId").getAsLong() == topicId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A topic as the app's TopicData: its posts and their reads, and whether the viewer follows it. */
    private JsonObject topicView(JsonObject topic, long viewerId) {
        long id = topic.get("id").getAsLong();
        List<JsonObject> posts = social().dailies(viewerId, d -> d.get("topic").getAsLong() == id);
        int reads = 0;
        for (JsonObject d : posts) {
            reads += d.get("readNum").getAsInt();
        }
        JsonObject out = topic.deepCopy();
        out.addProperty("dailyNum", String.valueOf(posts.size()));
        out.addProperty("readNum", String.valueOf(reads));
        out.addProperty("isFollow", followsTopic(viewerId, id) ? 1 : 0);
        return out;
    }

    /** One topic (topicId), the topics a user follows (userId), or the catalogue by kind, name, recommended first. */
    private Reply getTopics(Call call) {
        long topicId = call.num("topicId", -1);
        long userId = call.num("userId", -1);
        long classify = call.num("classify", -1);
        String name = call.str("name", "");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject t : mTopics) {
            long id = t.get("id").getAsLong();
            if ((topicId == -1 || id == topicId) && (userId == -1 || followsTopic(userId, id))
                    && (classify <= 0 || t.get("classify").getAsLong() == classify)
                    && t.get("name").getAsString().contains(name)) {
                items.add(topicView(t, call.user.userId));
            }
        }
        if (call.has("recommend")) {
            items.sort((a, b) -> b.get("hot").getAsInt() - a.get("hot").getAsInt());
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("total", items.size());
        biz.addProperty("page", call.num("start", 0) / Math.max(1, call.num("limit", 20)));
        biz.add("topics", page(items, call));
        return Reply.ok(biz);
    }

    private Reply followTopics(Call call) {
        JsonObject topic = topic(call.num("topicId", -1));
        if (topic == null) {
            return Reply.err(DATA_NO_FIND, "no such topic");
        }
        long me = call.user.userId;
        long id = topic.get("id").getAsLong();
        synchronized (mTopicFollows) {
            mTopicFollows.removeIf(f -> f.get("userId").getAsLong() == me && f.get("topicId").getAsLong() == id);
            if (call.num("follow", 0) == 1) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", me);
                f.addProperty("topicId", id);
                mTopicFollows.add(f);
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("topicInfo", topicView(topic, me));
        JsonObject follow = new JsonObject();
        follow.addProperty("isFollow", followsTopic(me, id) ? 1 : 0);
        biz.add("userTopicFollow", follow);
        return Reply.ok(biz);
    }

    /** A topic's posts paged by start/limit, order 1 most liked first, else newest first. */
    private Reply getTopicsDailies(Call call) {
        long id = call.num("topicId", -1);
        if (topic(id) == null) {
            return Reply.err(DATA_NO_FIND, "no such topic");
        }
        long me = call.user.userId;
        List<JsonObject> views = new ArrayList<>();
        for (JsonElement v : social().views(social().dailies(me, d -> d.get("topic").getAsLong() == id), me)) {
            views.add(v.getAsJsonObject());
        }
        if (call.num("order", 0) == 1) {
            views.sort((a, b) -> b.getAsJsonObject("daily").get("goodNum").getAsInt()
                    - a.getAsJsonObject("daily").get("goodNum").getAsInt());
        }
        JsonObject biz = new JsonObject();
        biz.add("dailies", page(views, call));
        return Reply.ok(biz);
    }

    /**
     * A relation as the app's AccountRelationData: userId follows followId; name and picture are
     * those of other, the flags the viewer's relation to other.
     */
    private JsonObject relationItem(long userId, long followId, Store.Account other, long viewer) {
        JsonObject item = new JsonObject();
        item.addProperty("userId", userId);
        item.addProperty("followId", followId);
        item.addProperty("userName", other.userName);
        item.addProperty("userImg", other.profile.has("userImg") ? other.profile.get("userImg").getAsString() : "");
        boolean concern = follows(viewer, other.userId);
        item.addProperty("concern", concern);
        item.addProperty("mutualConcern", concern && follows(other.userId, viewer));
        item.addProperty("block", blocks(viewer, other.userId));
        return item;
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

    public boolean follows(long userId, long otherId) {
        return has(userId, otherId, "follow");
    }

    public boolean blocks(long userId, long otherId) {
        return has(userId, otherId, "block");
    }

    /** Either user blocked the other. */
    public boolean blocked(long userId, long otherId) {
        return blocks(userId, otherId) || blocks(otherId, userId);
    }

    /** The users of relations of a kind from userId (outgoing) or to it, newest first. */
    private List<Long> related(long userId, String kind, boolean outgoing) {
        List<Long> ids = new ArrayList<>();
        synchronized (mRelations) {
            for (int i = mRelations.size() - 1; i >= 0; i--) {
                JsonObject r = mRelations.get(i);
                if (r.get("kind").getAsString().equals(kind)
                        && r.get(outgoing ? "userId" : "otherId").getAsLong() == userId) {
                    ids.add(r.get(outgoing ? "otherId" : "userId").getAsLong());
                }
            }
        }
        return ids;
    }

    public List<Long> followsOf(long userId) {
        return related(userId, "follow", true);
    }

    public List<Long> fansOf(long userId) {
        return related(userId, "follow", false);
    }

    /** follows: the users userId follows; fans: the users who follow userId; filtered by name. */
    private Reply relations(Call call, String key, boolean outgoing) {
        long userId = call.num("userId", call.user.userId);
        String name = call.str("userName", "");
        List<JsonObject> items = new ArrayList<>();
        for (long id : outgoing ? followsOf(userId) : fansOf(userId)) {
            Store.Account other = mStore.byId(id);
            if (other != null && other.userName.contains(name)) {
                items.add(outgoing ? relationItem(userId, id, other, call.user.userId)
                        : relationItem(id, userId, other, call.user.userId));
            }
        }
        JsonObject biz = new JsonObject();
        biz.add(key, page(items, call));
        return Reply.ok(biz);
    }

    private Reply getBlocks(Call call) {
        String name = call.str("userName", "");
        long me = call.user.userId;
        List<JsonObject> items = new ArrayList<>();
        for (long id : related(me, "block", true)) {
            Store.Account other = mStore.byId(id);
            if (other != null && other.userName.contains(name)) {
                // The blacklist names the blocked user as the entry's user.
                items.add(relationItem(id, id, other, me));
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("blocks", page(items, call));
        return Reply.ok(biz);
    }

    /**
     * Sets (flag 1) or removes (flag 0) a follow or block of the user named by idKey. A block ends
     * the follows both ways; a user blocked by the other can't follow (the app's "已经被拉黑").
     */
    private Reply relate(Call call, String kind, String idKey, String flagKey) {
        Store.Account other = mStore.byId(call.num(idKey, -1));
        long me = call.user.userId;
        if (other == null || other.userId == me) {
            return Reply.err(FIND_USER_FAIL, "no such user");
        }
        boolean on = call.num(flagKey, 0) == 1;
        if (kind.equals("follow") && on && blocked(me, other.userId)) {
            return Reply.err(FIND_USER_FAIL, "\u5df2\u7ecf\u88ab\u62c9\u9ed1");
        }
        boolean was = has(me, other.userId, kind);
        synchronized (mRelations) {
            mRelations.removeIf(r -> r.get("userId").getAsLong() == me && r.get("otherId").getAsLong() == other.userId
                    && r.get("kind").getAsString().equals(kind));
            if (kind.equals("block") && on) {
                mRelations.removeIf(r -> r.get("kind").getAsString().equals("follow")
                        && (r.get("userId").getAsLong() == me && r.get("otherId").getAsLong() == other.userId
                        || r.get("userId").getAsLong() == other.userId && r.get("otherId").getAsLong() == me));
            }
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
        if (kind.equals("follow") && on && !was) {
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
            social().fanNotify(other.userId, me);
        }
        JsonObject biz = new JsonObject();
        biz.add("follow", relationItem(me, other.userId, other, me));
        return Reply.ok(biz);
    }

    /**
     * A user's sport as the personal page shows it: the overall statistics per type (OutdoorArea)
     * and this month's, per type of the month's records and for all (9999).
     */
    private Reply getUserSport(Call call) {
        long userId = call.num("userId", call.user.userId);
        long[] month = SocialArea.period(2, System.currentTimeMillis());
        JsonArray mon = new JsonArray();
        java.util.TreeSet<Integer> types = new java.util.TreeSet<>();
        for (JsonObject r : mServer.area(OutdoorArea.class).records(userId)) {
            JsonObject brief = r.getAsJsonObject("brief");
            if (r.get("begin").getAsLong() * 1000 >= month[0] && brief.has("staType")) {
                types.add(brief.get("staType").getAsInt());
            }
        }
        if (!types.isEmpty()) {
            types.add(OutdoorArea.TYPE_ALL);
        }
        for (int type : types) {
            JsonObject sum = social().sportSum(userId, type == OutdoorArea.TYPE_ALL ? null : java.util.Set.of(type), month[0], month[1]);
            sum.addProperty("type", type);
            sum.addProperty("time", month[0] / 1000);
            mon.add(sum);
        }
        JsonObject biz = new JsonObject();
        biz.add("statistics", mServer.area(OutdoorArea.class).statistic(userId));
        biz.add("monStatistics", mon);
        return Reply.ok(biz);
    }

    /** The reports users made, as the operator reviews them. */
    public List<JsonObject> reports() {
        synchronized (mReports) {
            return new ArrayList<>(mReports);
        }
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
            // target 0 reports the user reportId, 1 the post dailyId (of user reportId).
            report.addProperty("targetId", call.num("target", 0) == 1 ? call.num("dailyId", 0) : call.num("reportId", 0));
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

    /**
     * The feed newest first, of the given users if any: with refreshTime the posts after it, else
     * the posts before lastTime. recommendDailies: the operator's picks, none in the stand-in.
     */
    private Reply dailiesReply(Call call, List<Long> users) {
        long me = call.user.userId;
        long refresh = call.num("refreshTime", 0);
        long last = call.num("lastTime", 0);
        List<JsonObject> list = social().dailies(me, d -> {
            long t = d.get("time").getAsLong();
            return (users == null || users.contains(d.get("userId").getAsLong()))
                    && (refresh > 0 ? t >= refresh : last <= 0 || t < last);
        });
        JsonObject biz = new JsonObject();
        biz.add("dailies", social().views(list.subList(0, Math.min(list.size(), (int) call.num("limit", 20))), me));
        biz.add("recommendDailies", new JsonArray());
        return Reply.ok(biz);
    }

    private Reply getUserAlbums(Call call) {
        JsonObject biz = new JsonObject();
        biz.add("albums", page(social().albums(call.user.userId, call.num("userId", call.user.userId)), call));
        return Reply.ok(biz);
    }
}
