/*
 * Keeps every social record in in-memory lists of JSON objects, guarded by this object's lock, and
 * answers the app's calls once register() has bound each action to its handler. Handlers read the
 * call's parameters, change the lists, then build replies through view helpers (detail, view,
 * commentView, infoView, groupView) that recount likes, comments, members and unread items by
 * scanning the lists on each request. All record ids come from one shared counter, and now() hands
 * out strictly rising times so the refreshTime and lastTime cursors in byTime never tie. Follows,
 * blocks and topics come from FindArea, sport records for group totals and rankings from
 * OutdoorArea, and uploaded group pictures go to StartArea's object storage.
 */
package com.ixtetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static com.ixtetec.backend.BackendServer.*;

/**
 * The social areas of the backend stand-in: "daily" (NetDaily: posts, likes, collections,
 * comments, reads, pins, albums), "message" (NetMessage: private chat, the chat list, comment /
 * like / new-fan notifications and the operator's system messages) and "sportGroup"
 * (NetSportGroup: groups, members, group feeds, rankings, member likes). Everything users do is
 * kept here per user and served back to the other users' feeds, pages, counts and notifications;
 * FindArea lists the feeds, albums and topics from it. Operator content comes from data files:
 * sport_group_classifies.json (group kinds) and system_messages.json (messages every user gets).
 * Times are milliseconds. A new group is approved at once (state 1): there is no operator review.
 */
public class SocialArea {
    /** Answer when the record asked for is gone or not the caller's. */
    private static final int NO_RIGHT = DATA_NO_FIND;

    private final BackendServer mServer;
    private final Store mStore;
    private long mNextId = 1;
    private long mLastTime;

    /** Posts: the fields of the app's DailyDetailData that are the author's. */
    private final List<JsonObject> mDailies = new ArrayList<>();
    /** {id, userId, dailyId, commentId (-1 for the post), time} */
    private final List<JsonObject> mGoods = new ArrayList<>();
    /** {id, userId, dailyId, time} */
    private final List<JsonObject> mCollections = new ArrayList<>();
    /** Comments as the app's CommentData (ownerId -1 for a comment on the post, else the comment it answers). */
    private final List<JsonObject> mComments = new ArrayList<>();
    /** {id, userId, dailyId, images, isOpen, time} */
    private final List<JsonObject> mAlbums = new ArrayList<>();
    /** Comment and like notifications: {id, userId (who gets it), kind, read, operationId, dailyId, commentId, replyId, type, time} */
    private final List<JsonObject> mNotifies = new ArrayList<>();
    /** {id, userId (who gets it), fanId, time, isRead, desc} */
    private final List<JsonObject> mFanNotifies = new ArrayList<>();
    /** {id, fromUserId, toUserId, time, read, sessionType, type, content} */
    private final List<JsonObject> mChats = new ArrayList<>();
    /** The chat list: {id, fromUserId (its owner), userId (the other user), sessionType, startTime, lastTime, top, deleted} */
    private final List<JsonObject> mChatInfos = new ArrayList<>();
    /** Messages for one user ({userId, ...MessageData}); the operator's for all are in system_messages.json. */
    private final List<JsonObject> mMessages = new ArrayList<>();
    /** "userId/messageId" of operator messages read. */
    private final Set<String> mMessagesRead = new HashSet<>();
    /** Groups as the app's SportGroupRecordData, without the caller's isJoin. */
    private final List<JsonObject> mGroups = new ArrayList<>();
    /** {id, userId, groupId, memberType (0 leader, 1 admin, 2 member), time} */
    private final List<JsonObject> mMembers = new ArrayList<>();
    /** Likes between members of groups: {userId, goodId} */
    private final List<JsonObject> mUserGoods = new ArrayList<>();

    public SocialArea(BackendServer server) {
        mServer = server;
        mStore = server.store();
    }

    public void register() {
        mServer.on("daily", "uploadDaily", true, this::uploadDaily);
        mServer.on("daily", "getUserDailies", true, this::getUserDailies);
        mServer.on("daily", "getDailyInterest", true, this::getDailyInterest);
        mServer.on("daily", "getDailyGoods", true, this::getDailyGoods);
        mServer.on("daily", "goodDaily", true, this::goodDaily);
        mServer.on("daily", "collectionDaily", true, this::collectionDaily);
        mServer.on("daily", "getDailyComment", true, this::getDailyComment);
        mServer.on("daily", "commentDaily", true, this::commentDaily);
        mServer.on("daily", "getDaily", true, call -> {
            JsonObject d = daily(call.num("id", -1));
            return d == null ? Reply.err(NO_RIGHT, "no such daily") : Reply.ok(view(d, call.user.userId));
        });
        mServer.on("daily", "readDaily", true, call -> changeDaily(call, false, d -> {
            d.addProperty("readNum", d.get("readNum").getAsInt() + 1);
            return true;
        }));
        mServer.on("daily", "topDaily", true, call -> changeDaily(call, true, d -> {
            d.addProperty("isTop", call.num("isTop", 0) == 1 ? 1 : 0);
            return true;
        }));
        mServer.on("daily", "delDaily", true, this::delDaily);

        mServer.on("message", "chatList", true, this::chatList);
        mServer.on("message", "getUserChat", true, this::getUserChat);
        mServer.on("message", "sendUserChat", true, this::sendUserChat);
        mServer.on("message", "readChatListItem", true, this::readChatListItem);
        mServer.on("message", "topChatListItem", true, call -> chatInfoChange(call, info ->
                info.addProperty("top", call.num("top", 0) == 1 ? 2 : 1)));
        mServer.on("message", "delChatListItem", true, call -> chatInfoChange(call, info ->
                info.addProperty("deleted", 1)));
        mServer.on("message", "getUserMessage", true, this::getUserMessage);
        mServer.on("message", "getUserGoodNotify", true, call -> notifies(call, "good", "goodNotifies"));
        mServer.on("message", "getUserCommentNotify", true, call -> notifies(call, "comment", "commentNotifies"));
        mServer.on("message", "getFanNotify", true, this::getFanNotify);
        mServer.on("message", "readUserGoodNotify", true, call -> notifyChange(call, mNotifies, "good", "read", false));
        mServer.on("message", "readUserCommentNotify", true, call -> notifyChange(call, mNotifies, "comment", "read", false));
        mServer.on("message", "readFanNotify", true, call -> notifyChange(call, mFanNotifies, null, "isRead", false));
        mServer.on("message", "delUserGoodNotify", true, call -> notifyChange(call, mNotifies, "good", null, true));
        mServer.on("message", "delUserCommentNotify", true, call -> notifyChange(call, mNotifies, "comment", null, true));
        mServer.on("message", "delFanNotify", true, call -> notifyChange(call, mFanNotifies, null, null, true));

        mServer.on("sportGroup", "getSportGroupClassifies", true, call -> {
            JsonObject biz = new JsonObject();
            biz.add("classifies", page(list(data("sport_group_classifies.json").getAsJsonArray()), call));
            return Reply.ok(biz);
        });
        mServer.on("sportGroup", "createSportGroup", true, this::createSportGroup);
        mServer.on("sportGroup", "updateSportGroup", true, this::updateSportGroup);
        mServer.on("sportGroup", "getSportGroups", true, this::getSportGroups);
        mServer.on("sportGroup", "getUserSportGroups", true, call -> groups(call, g -> member(g, call.user.userId) != null));
        mServer.on("sportGroup", "joinSportGroup", true, this::joinSportGroup);
        mServer.on("sportGroup", "leaveSportGroup", true, this::leaveSportGroup);
        mServer.on("sportGroup", "getSportGroupMember", true, this::getSportGroupMember);
        mServer.on("sportGroup", "operateSportGroupMember", true, this::operateSportGroupMember);
        mServer.on("sportGroup", "getSportGroupDailies", true, this::getSportGroupDailies);
        mServer.on("sportGroup", "getSportGroupRanking", true, this::getSportGroupRanking);
        mServer.on("sportGroup", "goodUser", true, this::goodUser);
    }

    // ---- shared helpers ----

    private synchronized long nextId() {
        return mNextId++;
    }

    /** Now, strictly later than any time handed out before, so time cursors never tie. */
    private synchronized long now() {
        mLastTime = Math.max(System.currentTimeMillis(), mLastTime + 1);
        return mLastTime;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonArray page(List<JsonObject> items, Call call) {
        int start = Math.max(0, (int) call.num("start", 0));
        int limit = (int) call.num("limit", 20);
        JsonArray out = new JsonArray();
        for (int i = start; i < items.size() && out.size() < limit; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /**
     * Newest first by "time", cut by the app's time cursors: refreshTime asks for the items after
     * it, else lastTime for the items before it; limit caps the count.
     */
    private static JsonArray byTime(List<JsonObject> items, Call call) {
        items.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
        long refresh = call.num("refreshTime", 0);
        long last = call.num("lastTime", 0);
        int limit = (int) call.num("limit", 20);
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            long t = o.get("time").getAsLong();
            if (refresh > 0 ? t <= refresh : last > 0 && t >= last) {
                continue;
            }
            if (out.size() < limit) {
                out.add(o);
            }
        }
        return out;
    }

    private static long l(JsonObject o, String key) {
        return o.get(key).getAsLong();
    }

    private String userName(long userId) {
        Store.Account a = mStore.byId(userId);
        return a == null ? "" : a.userName;
    }

    private String userImg(long userId) {
        Store.Account a = mStore.byId(userId);
        return a == null || !a.profile.has("userImg") ? "" : a.profile.get("userImg").getAsString();
    }

    private FindArea find() {
        return mServer.area(FindArea.class);
    }

    // ---- dailies ----

    private synchronized JsonObject daily(long id) {
        for (JsonObject d : mDailies) {
            if (l(d, "id") == id) {
                return d;
            }
        }
        return null;
    }

    /** The posts the viewer may see, newest first: open ones, or the viewer's own; none of blocked users. */
    public synchronized List<JsonObject> dailies(long viewerId, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = mDailies.size() - 1; i >= 0; i--) {
            JsonObject d = mDailies.get(i);
            long author = l(d, "userId");
            if ((author == viewerId || d.get("isOpen").getAsInt() == 1) && !find().blocked(viewerId, author)
                    && filter.test(d)) {
                out.add(d);
            }
        }
        return out;
    }

    private synchronized boolean hasGood(long userId, long dailyId, long commentId) {
        for (JsonObject g : mGoods) {
            if (l(g, "userId") == userId && l(g, "dailyId") == dailyId && l(g, "commentId") == commentId) {
                return true;
            }
        }
        return false;
    }

    private synchronized int count(List<JsonObject> items, Predicate<JsonObject> p) {
        int n = 0;
        for (JsonObject o : items) {
            if (p.test(o)) {
                n++;
            }
        }
        return n;
    }

    /** A post as the viewer sees it: the app's DailyDetailData with the viewer's relations. */
    public synchronized JsonObject detail(JsonObject d, long viewerId) {
        JsonObject out = d.deepCopy();
        long id = l(d, "id");
        long author = l(d, "userId");
        out.addProperty("userName", userName(author));
        out.addProperty("userImg", userImg(author));
        out.addProperty("goodNum", count(mGoods, g -> l(g, "dailyId") == id && l(g, "commentId") == -1));
        out.addProperty("commentNum", count(mComments, c -> l(c, "dailyId") == id));
        out.addProperty("collectionNum", count(mCollections, c -> l(c, "dailyId") == id));
        JsonObject topic = find().topic(l(d, "topic"));
        out.addProperty("name", topic == null ? "" : topic.get("name").getAsString());
        out.addProperty("classify", topic == null ? 0 : l(topic, "classify"));
        boolean concern = find().follows(viewerId, author);
        out.addProperty("isConcern", concern ? 1 : 0);
        out.addProperty("isMutualConcern", concern && find().follows(author, viewerId) ? 1 : 0);
        out.addProperty("isBlock", find().blocked(viewerId, author) ? 1 : 0);
        return out;
    }

    /** A post as the app's DailyData: like and collect state of the viewer, the two newest comments. */
    public synchronized JsonObject view(JsonObject d, long viewerId) {
        long id = l(d, "id");
        JsonObject out = new JsonObject();
        out.addProperty("isGood", hasGood(viewerId, id, -1) ? 1 : 0);
        out.addProperty("isCollection", count(mCollections, c -> l(c, "dailyId") == id && l(c, "userId") == viewerId) > 0 ? 1 : 0);
        out.add("daily", detail(d, viewerId));
        JsonArray comments = new JsonArray();
        for (JsonObject c : comments(id, -1, 0, viewerId)) {
            if (comments.size() < 2) {
                comments.add(c);
            }
        }
        out.add("comments", comments);
        return out;
    }

    public synchronized JsonArray views(List<JsonObject> dailies, long viewerId) {
        JsonArray out = new JsonArray();
        for (JsonObject d : dailies) {
            out.add(view(d, viewerId));
        }
        return out;
    }

    /** Counts for the user's pages (UserData fields), as the viewer sees them. */
    public synchronized JsonObject socialCounts(long viewerId, long userId) {
        JsonObject o = new JsonObject();
        o.addProperty("dailyNum", count(mDailies, d -> l(d, "userId") == userId && (viewerId == userId || d.get("isOpen").getAsInt() == 1)));
        o.addProperty("fanNum", find().fansOf(userId).size());
        o.addProperty("followNum", find().followsOf(userId).size());
        o.addProperty("goodNum", count(mGoods, g -> {
            JsonObject d = daily(l(g, "dailyId"));
            return l(g, "commentId") == -1 && d != null && l(d, "userId") == userId;
        }));
        o.addProperty("commentNum", count(mComments, c -> l(c, "userId") == userId));
        o.addProperty("collectionNum", count(mCollections, c -> l(c, "userId") == userId));
        o.addProperty("sportsGroupNum", count(mMembers, m -> l(m, "userId") == userId));
        boolean concern = find().follows(viewerId, userId);
        o.addProperty("isConcern", concern ? 1 : 0);
        o.addProperty("isMutualConcern", concern && find().follows(userId, viewerId) ? 1 : 0);
        o.addProperty("isBlock", find().blocked(viewerId, userId) ? 1 : 0);
        return o;
    }

    /** The user's unread counts (UserMessageData fields). */
    public synchronized JsonObject userMain(long userId) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        int unread = 0;
        for (JsonObject info : mChatInfos) {
            if (l(info, "fromUserId") == userId && info.get("deleted").getAsInt() == 0) {
                unread += unread(info);
            }
        }
        o.addProperty("messageNum", unread);
        o.addProperty("fanNotifyNum", count(mFanNotifies, n -> l(n, "userId") == userId && n.get("isRead").getAsInt() == 0));
        o.addProperty("goodNotifyNum", count(mNotifies, n -> l(n, "userId") == userId && n.get("kind").getAsString().equals("good") && n.get("read").getAsInt() == 0));
        o.addProperty("commentNotifyNum", count(mNotifies, n -> l(n, "userId") == userId && n.get("kind").getAsString().equals("comment") && n.get("read").getAsInt() == 0));
        return o;
    }

    /** The posts a user collected, newest first, as the app's DailyDetailData. */
    public synchronized List<JsonObject> collectedDailies(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = mCollections.size() - 1; i >= 0; i--) {
            JsonObject c = mCollections.get(i);
            JsonObject d = daily(l(c, "dailyId"));
            if (l(c, "userId") == userId && d != null) {
                out.add(detail(d, userId));
            }
        }
        return out;
    }

    /** The user's album pictures, newest first, as the app's AlbumsData. */
    public synchronized List<JsonObject> albums(long viewerId, long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = mAlbums.size() - 1; i >= 0; i--) {
            JsonObject a = mAlbums.get(i);
            JsonObject d = daily(l(a, "dailyId"));
            if (l(a, "userId") == userId && d != null && (viewerId == userId || a.get("isOpen").getAsInt() == 1)) {
                JsonObject item = new JsonObject();
                item.add("album", a);
                item.add("daily", detail(d, viewerId));
                out.add(item);
            }
        }
        return out;
    }

    private Reply uploadDaily(Call call) {
        JsonArray images = call.params.has("contentImage") ? call.params.getAsJsonArray("contentImage") : new JsonArray();
        String video = call.str("contentVideo", "");
        String text = call.str("contentText", "");
        if (text.isEmpty() && video.isEmpty() && images.size() == 0) {
            return Reply.err(PARAM_MISS, "nothing to publish");
        }
        long topic = call.num("topic", -1);
        if (topic > 0 && find().topic(topic) == null) {
            return Reply.err(DATA_NO_FIND, "no such topic");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", nextId());
        d.addProperty("userId", call.user.userId);
        d.addProperty("type", !video.isEmpty() ? 2 : images.size() > 0 ? 1 : 0);
        d.addProperty("contentText", text);
        d.addProperty("contentImage", images.toString());
        d.addProperty("contentVideo", video);
        d.addProperty("contentVideoLen", call.num("contentVideoLen", 0));
        d.addProperty("contentW", call.num("contentW", 0));
        d.addProperty("contentH", call.num("contentH", 0));
        boolean showLocation = call.params.has("isShowLocation") && call.params.get("isShowLocation").getAsBoolean();
        d.addProperty("location", showLocation ? call.str("location", "") : "");
        d.addProperty("isShowLocation", showLocation ? 1 : 0);
        d.addProperty("city", call.str("city", ""));
        d.addProperty("topic", Math.max(topic, 0));
        d.addProperty("readNum", 0);
        d.addProperty("time", now());
        d.addProperty("isTop", 0);
        boolean open = !call.params.has("isOpen") || call.params.get("isOpen").getAsBoolean();
        d.addProperty("isOpen", open ? 1 : 0);
        synchronized (this) {
            mDailies.add(d);
            if (images.size() > 0 && call.params.has("toAlbum") && call.params.get("toAlbum").getAsBoolean()) {
                JsonObject a = new JsonObject();
                a.addProperty("id", nextId());
                a.addProperty("userId", call.user.userId);
                a.addProperty("dailyId", l(d, "id"));
                a.addProperty("images", images.toString());
                a.addProperty("isOpen", open ? 1 : 0);
                a.addProperty("time", l(d, "time"));
                mAlbums.add(a);
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("daily", detail(d, call.user.userId));
        return Reply.ok(biz);
    }

    private Reply getUserDailies(Call call) {
        long userId = call.num("userId", call.user.userId);
        long type = call.num("type", -1);
        List<JsonObject> list = dailies(call.user.userId, d -> l(d, "userId") == userId && (type < 0 || l(d, "type") == type));
        list.sort(Comparator.comparingInt((JsonObject d) -> -d.get("isTop").getAsInt()));
        JsonObject biz = new JsonObject();
        biz.add("dailies", views(pageOf(list, call), call.user.userId));
        return Reply.ok(biz);
    }

    private static List<JsonObject> pageOf(List<JsonObject> items, Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : page(items, call)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Posts the user may like: other users' posts, most liked first. */
    private Reply getDailyInterest(Call call) {
        long me = call.user.userId;
        List<JsonObject> list = dailies(me, d -> l(d, "userId") != me);
        list.sort(Comparator.comparingInt((JsonObject d) -> -count(mGoods, g -> l(g, "dailyId") == l(d, "id"))));
        JsonObject biz = new JsonObject();
        biz.add("dailies", views(pageOf(list, call), me));
        return Reply.ok(biz);
    }

    private Reply getDailyGoods(Call call) {
        long dailyId = call.num("id", -1);
        long commentId = call.num("commentId", -1);
        List<JsonObject> users = new ArrayList<>();
        synchronized (this) {
            for (int i = mGoods.size() - 1; i >= 0; i--) {
                JsonObject g = mGoods.get(i);
                if (l(g, "dailyId") == dailyId && l(g, "commentId") == commentId) {
                    JsonObject u = new JsonObject();
                    u.addProperty("id", l(g, "id"));
                    u.addProperty("userId", l(g, "userId"));
                    u.addProperty("userName", userName(l(g, "userId")));
                    u.addProperty("userImg", userImg(l(g, "userId")));
                    users.add(u);
                }
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("goods", page(users, call));
        return Reply.ok(biz);
    }

    /** Likes (verify 1) or unlikes a post, or one of its comments when commentId is given. */
    private synchronized Reply goodDaily(Call call) {
        JsonObject d = daily(call.num("dailyId", -1));
        if (d == null) {
            return Reply.err(NO_RIGHT, "no such daily");
        }
        long me = call.user.userId;
        long dailyId = l(d, "id");
        long commentId = call.num("commentId", -1);
        JsonObject comment = commentId == -1 ? null : comment(commentId);
        if (commentId != -1 && comment == null) {
            return Reply.err(NO_RIGHT, "no such comment");
        }
        boolean on = call.num("verify", 0) == 1;
        long id = -1;
        mGoods.removeIf(g -> l(g, "userId") == me && l(g, "dailyId") == dailyId && l(g, "commentId") == commentId);
        if (on) {
            JsonObject g = new JsonObject();
            id = nextId();
            g.addProperty("id", id);
            g.addProperty("userId", me);
            g.addProperty("dailyId", dailyId);
            g.addProperty("commentId", commentId);
            g.addProperty("time", now());
            mGoods.add(g);
            long owner = comment == null ? l(d, "userId") : l(comment, "userId");
            notify(owner, "good", me, dailyId, commentId, -1);
        }
        JsonObject good = new JsonObject();
        good.addProperty("id", id);
        good.addProperty("verify", on);
        JsonObject biz = new JsonObject();
        biz.add("good", good);
        if (comment != null) {
            biz.add("comment", commentView(comment, me));
        }
        biz.add("daily", detail(d, me));
        return Reply.ok(biz);
    }

    private synchronized Reply collectionDaily(Call call) {
        JsonObject d = daily(call.num("dailyId", -1));
        if (d == null) {
            return Reply.err(NO_RIGHT, "no such daily");
        }
        long me = call.user.userId;
        long dailyId = l(d, "id");
        boolean on = call.num("verify", 0) == 1;
        long id = -1;
        mCollections.removeIf(c -> l(c, "userId") == me && l(c, "dailyId") == dailyId);
        if (on) {
            JsonObject c = new JsonObject();
            id = nextId();
            c.addProperty("id", id);
            c.addProperty("userId", me);
            c.addProperty("dailyId", dailyId);
            c.addProperty("time", now());
            mCollections.add(c);
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("id", id);
        collection.addProperty("verify", on);
        JsonObject biz = new JsonObject();
        biz.add("collection", collection);
        biz.add("daily", detail(d, me));
        return Reply.ok(biz);
    }

    private synchronized JsonObject comment(long id) {
        for (JsonObject c : mComments) {
            if (l(c, "id") == id) {
                return c;
            }
        }
        return null;
    }

    private synchronized JsonObject commentView(JsonObject c, long viewerId) {
        JsonObject out = c.deepCopy();
        long id = l(c, "id");
        out.addProperty("userName", userName(l(c, "userId")));
        out.addProperty("userImg", userImg(l(c, "userId")));
        out.addProperty("goodNum", count(mGoods, g -> l(g, "commentId") == id));
        out.addProperty("isGood", hasGood(viewerId, l(c, "dailyId"), id) ? 1 : 0);
        if (l(c, "ownerId") == -1) {
            List<JsonObject> replies = comments(l(c, "dailyId"), id, 1, viewerId);
            out.addProperty("commentNum", replies.size());
            JsonArray first = new JsonArray();
            for (JsonObject r : replies) {
                if (first.size() < 2) {
                    first.add(r);
                }
            }
            out.add("comments", first);
        }
        return out;
    }

    /**
     * The comments on a post (ownerId -1) or the replies to one comment, as the viewer sees them:
     * order 0 most liked first, else newest first.
     */
    private synchronized List<JsonObject> comments(long dailyId, long ownerId, long order, long viewerId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = mComments.size() - 1; i >= 0; i--) {
            JsonObject c = mComments.get(i);
            if (l(c, "dailyId") == dailyId && l(c, "ownerId") == ownerId) {
                out.add(commentView(c, viewerId));
            }
        }
        if (order == 0) {
            out.sort(Comparator.comparingInt((JsonObject c) -> -c.get("goodNum").getAsInt()));
        }
        return out;
    }

    private Reply getDailyComment(Call call) {
        long dailyId = call.num("id", -1);
        if (daily(dailyId) == null) {
            return Reply.err(NO_RIGHT, "no such daily");
        }
        JsonObject biz = new JsonObject();
        biz.add("comments", page(comments(dailyId, call.num("commentId", -1), call.num("order", 0), call.user.userId), call));
        return Reply.ok(biz);
    }

    /**
     * A comment on a post; with ownerId a reply in that comment's thread, and with commentId an
     * answer to that reply. The one answered gets a comment notification.
     */
    private synchronized Reply commentDaily(Call call) {
        JsonObject d = daily(call.num("dailyId", -1));
        String content = call.str("content", "").trim();
        if (d == null) {
            return Reply.err(NO_RIGHT, "no such daily");
        }
        if (content.isEmpty()) {
            return Reply.err(PARAM_MISS, "empty comment");
        }
        long ownerId = call.num("ownerId", -1);
        long commentId = call.num("commentId", -1);
        JsonObject owner = ownerId == -1 ? null : comment(ownerId);
        JsonObject answered = commentId == -1 ? owner : comment(commentId);
        if (ownerId != -1 && (owner == null || answered == null)) {
            return Reply.err(NO_RIGHT, "no such comment");
        }
        long replyTo = answered == null ? l(d, "userId") : l(answered, "userId");
        long time = now();
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId());
        c.addProperty("commentId", commentId);
        c.addProperty("dailyId", l(d, "id"));
        c.addProperty("ownerId", ownerId);
        c.addProperty("userId", call.user.userId);
        c.addProperty("replyId", replyTo);
        c.addProperty("replyUserName", userName(replyTo));
        c.addProperty("content", content);
        c.addProperty("commentNum", 0);
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(time));
        c.addProperty("created_at", date);
        c.addProperty("updated_at", date);
        mComments.add(c);
        notify(replyTo, "comment", call.user.userId, l(d, "id"), l(c, "id"), answered == null ? -1 : l(answered, "id"));
        JsonObject biz = new JsonObject();
        biz.add("comment", commentView(c, call.user.userId));
        biz.add("daily", detail(d, call.user.userId));
        return Reply.ok(biz);
    }

    /** Changes a post (its author only when own) and answers {daily}. */
    private synchronized Reply changeDaily(Call call, boolean own, Predicate<JsonObject> change) {
        JsonObject d = daily(call.num("dailyId", -1));
        if (d == null || own && l(d, "userId") != call.user.userId) {
            return Reply.err(NO_RIGHT, "no such daily of yours");
        }
        change.test(d);
        JsonObject biz = new JsonObject();
        biz.add("daily", detail(d, call.user.userId));
        return Reply.ok(biz);
    }

    private synchronized Reply delDaily(Call call) {
        JsonObject d = daily(call.num("dailyId", -1));
        long me = call.user.userId;
        if (d == null || l(d, "userId") != me) {
            return Reply.err(NO_RIGHT, "no such daily of yours");
        }
        long id = l(d, "id");
        mDailies.remove(d);
        Predicate<JsonObject> of = o -> l(o, "dailyId") == id;
        mGoods.removeIf(of);
        mCollections.removeIf(of);
        mComments.removeIf(of);
        mAlbums.removeIf(of);
        mNotifies.removeIf(of);
        JsonObject biz = new JsonObject();
        biz.add("userInfo", socialCounts(me, me));
        return Reply.ok(biz);
    }

    // ---- notifications ----

    private synchronized void notify(long userId, String kind, long operationId, long dailyId, long commentId, long replyId) {
        if (userId == operationId) {
            return;
        }
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId());
        n.addProperty("userId", userId);
        n.addProperty("kind", kind);
        n.addProperty("read", 0);
        n.addProperty("operationId", operationId);
        n.addProperty("dailyId", dailyId);
        n.addProperty("commentId", commentId);
        n.addProperty("replyId", replyId);
        n.addProperty("type", commentId == -1 ? 1 : 2);
        n.addProperty("time", now());
        mNotifies.add(n);
    }

    /** A new follower: the followed user's fan notification (FindArea calls this). */
    public synchronized void fanNotify(long userId, long fanId) {
        mFanNotifies.removeIf(n -> l(n, "userId") == userId && l(n, "fanId") == fanId);
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId());
        n.addProperty("userId", userId);
        n.addProperty("fanId", fanId);
        n.addProperty("time", now());
        n.addProperty("isRead", 0);
        n.addProperty("desc", "");
        mFanNotifies.add(n);
    }

    /** Comment or like notifications as the app's NotifyData. */
    private synchronized Reply notifies(Call call, String kind, String key) {
        long me = call.user.userId;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject n : mNotifies) {
            JsonObject d = daily(l(n, "dailyId"));
            if (l(n, "userId") != me || !n.get("kind").getAsString().equals(kind) || d == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String f : new String[]{"id", "read", "operationId", "commentId", "type", "time"}) {
                item.add(f, n.get(f));
            }
            item.addProperty("contentId", l(n, "dailyId"));
            item.add("daily", detail(d, me));
            JsonObject c = comment(l(n, "commentId"));
            JsonObject r = comment(l(n, "replyId"));
            if (kind.equals("comment")) {
                // comment: what was answered (the post's comment or reply); replyContent: the answer.
                item.add("comment", r == null ? new JsonObject() : commentView(r, me));
                item.add("replyContent", c == null ? new JsonObject() : commentView(c, me));
            } else {
                item.add("comment", c == null ? new JsonObject() : commentView(c, me));
            }
            items.add(item);
        }
        JsonObject biz = new JsonObject();
        biz.add(key, byTime(items, call));
        return Reply.ok(biz);
    }

    private synchronized Reply getFanNotify(Call call) {
        long me = call.user.userId;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject n : mFanNotifies) {
            if (l(n, "userId") != me) {
                continue;
            }
            long fan = l(n, "fanId");
            JsonObject item = n.deepCopy();
            item.remove("userId");
            item.addProperty("userName", userName(fan));
            item.addProperty("userImg", userImg(fan));
            JsonObject rel = socialCounts(me, fan);
            item.add("isBlock", rel.get("isBlock"));
            item.add("isConcern", rel.get("isConcern"));
            item.add("isMutualConcern", rel.get("isMutualConcern"));
            items.add(item);
        }
        JsonObject biz = new JsonObject();
        biz.add("fanNotifies", byTime(items, call));
        return Reply.ok(biz);
    }

    /** Marks read (flag) or deletes one notification of the caller, or all of the kind without id. */
    private synchronized Reply notifyChange(Call call, List<JsonObject> items, String kind, String flag, boolean delete) {
        long me = call.user.userId;
        long id = call.num("id", -1);
        Predicate<JsonObject> match = n -> l(n, "userId") == me && (id == -1 || l(n, "id") == id)
                && (kind == null || n.get("kind").getAsString().equals(kind));
        if (id != -1 && count(items, match) == 0) {
            return Reply.err(NO_RIGHT, "no such notification");
        }
        if (delete) {
            items.removeIf(match);
        } else {
            for (JsonObject n : items) {
                if (match.test(n)) {
                    n.addProperty(flag, 1);
                }
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("userMain", userMain(me));
        return Reply.ok(biz);
    }

    // ---- chat ----

    private synchronized JsonObject chatInfo(long owner, long other, boolean create) {
        for (JsonObject info : mChatInfos) {
            if (l(info, "fromUserId") == owner && l(info, "userId") == other) {
                return info;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", nextId());
        info.addProperty("userId", other);
        info.addProperty("fromUserId", owner);
        info.addProperty("sessionType", 0);
        info.addProperty("startTime", now());
        info.addProperty("lastTime", l(info, "startTime"));
        info.addProperty("top", 1);
        info.addProperty("deleted", 0);
        mChatInfos.add(info);
        return info;
    }

    private synchronized int unread(JsonObject info) {
        long owner = l(info, "fromUserId");
        long other = l(info, "userId");
        return count(mChats, c -> l(c, "toUserId") == owner && l(c, "fromUserId") == other && c.get("read").getAsInt() == 0);
    }

    /** A chat list entry as the app's ChatInfoData. */
    private synchronized JsonObject infoView(JsonObject info) {
        JsonObject out = info.deepCopy();
        out.remove("deleted");
        out.addProperty("unReadNum", unread(info));
        out.addProperty("userName", userName(l(info, "userId")));
        out.addProperty("userImg", userImg(l(info, "userId")));
        return out;
    }

    private synchronized Reply chatList(Call call) {
        long me = call.user.userId;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject info : mChatInfos) {
            if (l(info, "fromUserId") == me && info.get("deleted").getAsInt() == 0) {
                items.add(infoView(info));
            }
        }
        items.sort(Comparator.comparingInt((JsonObject i) -> -i.get("top").getAsInt())
                .thenComparing(Comparator.comparingLong((JsonObject i) -> l(i, "lastTime")).reversed()));
        JsonObject biz = new JsonObject();
        biz.add("chatInfos", page(items, call));
        return Reply.ok(biz);
    }

    /** The chat between the caller and fromUserId, newest first, cut by the time cursors. */
    private synchronized JsonObject chatAnswer(Call call, long me, long other) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : mChats) {
            long from = l(c, "fromUserId");
            long to = l(c, "toUserId");
            if (from == me && to == other || from == other && to == me) {
                JsonObject item = c.deepCopy();
                item.addProperty("isSelf", from == me);
                items.add(item);
            }
        }
        JsonObject biz = new JsonObject();
        JsonObject info = chatInfo(me, other, false);
        biz.add("chatInfo", info == null ? new JsonObject() : infoView(info));
        biz.add("chats", byTime(items, call));
        return biz;
    }

    private Reply getUserChat(Call call) {
        long other = call.num("fromUserId", -1);
        if (mStore.byId(other) == null) {
            return Reply.err(FIND_USER_FAIL, "no such user");
        }
        return Reply.ok(chatAnswer(call, call.user.userId, other));
    }

    private synchronized Reply sendUserChat(Call call) {
        long me = call.user.userId;
        long to = call.num("toUserId", -1);
        String content = call.str("content", "");
        if (mStore.byId(to) == null) {
            return Reply.err(FIND_USER_FAIL, "no such user");
        }
        if (content.trim().isEmpty()) {
            return Reply.err(PARAM_MISS, "empty message");
        }
        if (find().blocked(to, me)) {
            return Reply.err(FIND_USER_FAIL, "blocked by this user");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId());
        c.addProperty("fromUserId", me);
        c.addProperty("toUserId", to);
        c.addProperty("time", now());
        c.addProperty("read", 0);
        c.addProperty("sessionType", call.num("sessionType", 0));
        c.addProperty("type", call.num("type", 1));
        c.addProperty("content", content);
        mChats.add(c);
        for (JsonObject info : new JsonObject[]{chatInfo(me, to, true), chatInfo(to, me, true)}) {
            info.addProperty("lastTime", l(c, "time"));
            info.addProperty("deleted", 0);
        }
        if (!call.has("refreshTime")) {
            call.params.addProperty("refreshTime", l(c, "time") - 1);
        }
        return Reply.ok(chatAnswer(call, me, to));
    }

    private synchronized JsonObject chatInfoById(long owner, long id) {
        for (JsonObject info : mChatInfos) {
            if (l(info, "id") == id && l(info, "fromUserId") == owner) {
                return info;
            }
        }
        return null;
    }

    /** Reads the chat with fromUserId (or chat list entry id): the other's messages turn read. */
    private synchronized Reply readChatListItem(Call call) {
        long me = call.user.userId;
        JsonObject info = call.has("id") ? chatInfoById(me, call.num("id", -1))
                : chatInfo(me, call.num("fromUserId", -1), false);
        if (info != null) {
            long other = l(info, "userId");
            for (JsonObject c : mChats) {
                if (l(c, "toUserId") == me && l(c, "fromUserId") == other) {
                    c.addProperty("read", 1);
                }
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("chatInfo", info == null ? new JsonObject() : infoView(info));
        biz.add("userMain", userMain(me));
        return Reply.ok(biz);
    }

    private synchronized Reply chatInfoChange(Call call, java.util.function.Consumer<JsonObject> change) {
        JsonObject info = chatInfoById(call.user.userId, call.num("id", -1));
        if (info == null) {
            return Reply.err(NO_RIGHT, "no such chat");
        }
        change.accept(info);
        JsonObject biz = new JsonObject();
        biz.add("chatInfo", infoView(info));
        biz.add("userMain", userMain(call.user.userId));
        return Reply.ok(biz);
    }

    // ---- system messages ----

    /** Leaves a message for one user (say a feedback reply, source -4), as the app's MessageData. */
    public synchronized JsonObject addMessage(long userId, int source, int type, String title, String desc, String key) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId() + 1000000);
        m.addProperty("userId", userId);
        m.addProperty("broadcastId", 0);
        m.addProperty("title", title);
        m.addProperty("desc", desc);
        m.addProperty("type", type);
        m.addProperty("key", key);
        m.addProperty("read", 0);
        m.addProperty("note", "");
        m.addProperty("img", "");
        m.addProperty("source", source);
        m.addProperty("time", now());
        mMessages.add(m);
        return m;
    }

    /** The operator's messages of a source for the caller (those sent since the account was made, and its own), newest first. */
    private synchronized Reply getUserMessage(Call call) {
        long me = call.user.userId;
        long source = call.num("source", -1);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : list(data("system_messages.json").getAsJsonArray())) {
            long time = call.user.created - m.get("hoursBefore").getAsLong() * 3600_000L;
            if (l(m, "source") == source) {
                JsonObject item = m.deepCopy();
                item.remove("hoursBefore");
                item.addProperty("userId", me);
                item.addProperty("broadcastId", l(m, "id"));
                item.addProperty("time", time);
                item.addProperty("read", mMessagesRead.contains(me + "/" + l(m, "id")) ? 1 : 0);
                items.add(item);
            }
        }
        for (JsonObject m : mMessages) {
            if (l(m, "userId") == me && l(m, "source") == source) {
                items.add(m.deepCopy());
            }
        }
        JsonArray msgs = byTime(items, call);
        for (JsonElement e : msgs) {
            mMessagesRead.add(me + "/" + l(e.getAsJsonObject(), "id"));
            for (JsonObject m : mMessages) {
                if (l(m, "id") == l(e.getAsJsonObject(), "id")) {
                    m.addProperty("read", 1);
                }
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", source);
        info.addProperty("userId", source);
        info.addProperty("fromUserId", me);
        info.addProperty("sessionType", 2);
        info.addProperty("startTime", call.user.created);
        info.addProperty("lastTime", items.isEmpty() ? call.user.created
                : items.stream().mapToLong(m -> l(m, "time")).max().getAsLong());
        info.addProperty("top", 1);
        info.addProperty("unReadNum", 0);
        info.addProperty("userName", "");
        info.addProperty("userImg", "");
        JsonObject biz = new JsonObject();
        biz.add("chatInfo", info);
        biz.add("msgs", msgs);
        return Reply.ok(biz);
    }

    // ---- sport groups ----

    private synchronized JsonObject group(long id) {
        for (JsonObject g : mGroups) {
            if (l(g, "id") == id) {
                return g;
            }
        }
        return null;
    }

    private synchronized JsonObject member(JsonObject group, long userId) {
        for (JsonObject m : mMembers) {
            if (l(m, "groupId") == l(group, "id") && l(m, "userId") == userId) {
                return m;
            }
        }
        return null;
    }

    private synchronized List<JsonObject> members(long groupId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : mMembers) {
            if (l(m, "groupId") == groupId) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject m) -> m.get("memberType").getAsInt())
                .thenComparingLong(m -> l(m, "time")));
        return out;
    }

    /** A member as the app's SportGroupMemberData. */
    private JsonObject memberView(JsonObject m) {
        JsonObject out = m.deepCopy();
        out.remove("time");
        long userId = l(m, "userId");
        Store.Account a = mStore.byId(userId);
        out.addProperty("userName", userName(userId));
        out.addProperty("userImg", userImg(userId));
        out.addProperty("qrCode", a != null && a.profile.has("qrCode") ? a.profile.get("qrCode").getAsString() : "");
        out.addProperty("userSex", a != null && a.profile.has("userSex") ? a.profile.get("userSex").getAsInt() : 1);
        return out;
    }

    /** A group as the app's SportGroupData for the viewer. */
    private synchronized JsonObject groupView(JsonObject g, long viewerId) {
        JsonObject record = g.deepCopy();
        long id = l(g, "id");
        List<JsonObject> members = members(id);
        record.addProperty("memberNum", members.size());
        record.addProperty("adminNum", count(members, m -> m.get("memberType").getAsInt() == 1));
        Set<Long> userIds = new HashSet<>();
        for (JsonObject m : members) {
            userIds.add(l(m, "userId"));
        }
        record.addProperty("dailyNum", count(mDailies, d -> userIds.contains(l(d, "userId")) && l(d, "time") >= l(g, "createTime")));
        // The members' steps, run and ride distances and fitness time since the group began, summed as the ranking sums them;
        // the app reads the fitness time in milliseconds.
        String[] totals = {"steps", "runDis", "bikeDis", "trainTime"};
        for (int type = 0; type < totals.length; type++) {
            int sum = 0;
            for (long userId : userIds) {
                sum += rankValue(sportOf(userId, type, l(g, "createTime") / 1000 * 1000, Long.MAX_VALUE), type);
            }
            record.addProperty(totals[type], type == 3 ? sum * 1000 : sum);
        }
        // The app reads the time in seconds.
        record.addProperty("createTime", l(g, "createTime") / 1000);
        record.addProperty("userName", userName(l(g, "userId")));
        record.addProperty("userImg", userImg(l(g, "userId")));
        JsonObject member = member(g, viewerId);
        record.addProperty("isJoin", member != null ? 1 : 0);
        JsonObject out = new JsonObject();
        out.add("sportGroupRecord", record);
        if (member != null) {
            out.add("member", memberView(member));
        }
        return out;
    }

    private Reply groups(Call call, Predicate<JsonObject> filter) {
        List<JsonObject> items = new ArrayList<>();
        synchronized (this) {
            for (int i = mGroups.size() - 1; i >= 0; i--) {
                if (filter.test(mGroups.get(i))) {
                    items.add(groupView(mGroups.get(i), call.user.userId));
                }
            }
        }
        if (call.num("hot", 0) == 1) {
            items.sort(Comparator.comparingInt((JsonObject g) -> -g.getAsJsonObject("sportGroupRecord").get("memberNum").getAsInt()));
        }
        JsonObject biz = new JsonObject();
        biz.add("sportGroups", page(items, call));
        return Reply.ok(biz);
    }

    /** Groups by id, QR code, name or kind, newest first (hot: the largest first). */
    private Reply getSportGroups(Call call) {
        long id = call.num("id", -1);
        String qr = call.str("qrCode", null);
        String name = call.str("name", null);
        long classify = call.num("classify", -1);
        return groups(call, g -> (id == -1 || l(g, "id") == id)
                && (qr == null || g.get("qrCode").getAsString().equals(qr))
                && (name == null || g.get("name").getAsString().contains(name))
                && (classify == -1 || l(g, "classify") == classify));
    }

    /** Keeps an uploaded picture of a group in the object storage and answers its key, or null without one. */
    private String keep(Call call, String field, long groupId) throws java.io.IOException {
        Path file = call.files.get(field);
        if (file == null) {
            return null;
        }
        String name = "sportgroup/" + groupId + "/" + field + "-" + now() + ".jpg";
        mServer.area(StartArea.class).putObject(name, Files.readAllBytes(file));
        return name;
    }

    private Reply createSportGroup(Call call) throws Exception {
        String name = call.str("name", "").trim();
        if (name.isEmpty() || !call.has("classify")) {
            return Reply.err(PARAM_MISS, "name and kind are needed");
        }
        JsonObject g = new JsonObject();
        long id = nextId();
        g.addProperty("id", id);
        g.addProperty("userId", call.user.userId);
        g.addProperty("createTime", now());
        g.addProperty("qrCode", String.valueOf(100000 + id));
        g.addProperty("name", name);
        g.addProperty("classify", call.num("classify", 0));
        String icon = keep(call, "icon", id);
        String image = keep(call, "image", id);
        g.addProperty("icon", icon == null ? "" : icon);
        g.addProperty("image", image == null ? "" : image);
        g.addProperty("desc", call.str("desc", ""));
        g.addProperty("state_desc", "");
        g.addProperty("state", 1);
        g.addProperty("latitude", call.params.has("latitude") ? call.params.get("latitude").getAsDouble() : 0);
        g.addProperty("longitude", call.params.has("longitude") ? call.params.get("longitude").getAsDouble() : 0);
        g.addProperty("location", call.str("location", ""));
        g.addProperty("city", call.str("city", ""));
        for (String k : new String[]{"recommend", "hot"}) {
            g.addProperty(k, 0);
        }
        synchronized (this) {
            mGroups.add(g);
            addMember(id, call.user.userId, 0);
        }
        return Reply.ok(groupView(g, call.user.userId));
    }

    private synchronized void addMember(long groupId, long userId, int type) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId());
        m.addProperty("userId", userId);
        m.addProperty("groupId", groupId);
        m.addProperty("memberType", type);
        m.addProperty("time", now());
        mMembers.add(m);
    }

    /** The group of call's "id" when the caller leads or administers it, else null. */
    private synchronized JsonObject managed(Call call) {
        JsonObject g = group(call.num("id", -1));
        JsonObject m = g == null ? null : member(g, call.user.userId);
        return m != null && m.get("memberType").getAsInt() <= 1 ? g : null;
    }

    private Reply updateSportGroup(Call call) throws Exception {
        JsonObject g = managed(call);
        if (g == null) {
            return Reply.err(NO_RIGHT, "not a manager of this group");
        }
        synchronized (this) {
            for (String k : new String[]{"name", "desc", "location", "city"}) {
                if (call.has(k)) {
                    g.addProperty(k, call.str(k, ""));
                }
            }
            for (String k : new String[]{"classify", "latitude", "longitude"}) {
                if (call.has(k)) {
                    g.add(k, call.params.get(k));
                }
            }
            for (String k : new String[]{"icon", "image"}) {
                String url = keep(call, k, l(g, "id"));
                if (url != null) {
                    g.addProperty(k, url);
                }
            }
        }
        return Reply.ok(groupView(g, call.user.userId));
    }

    private synchronized Reply joinSportGroup(Call call) {
        JsonObject g = group(call.num("id", -1));
        if (g == null || g.get("state").getAsInt() != 1) {
            return Reply.err(NO_RIGHT, "no such open group");
        }
        if (member(g, call.user.userId) == null) {
            addMember(l(g, "id"), call.user.userId, 2);
        }
        return Reply.ok(groupView(g, call.user.userId));
    }

    /** Leaves the group (the leader dissolves it), or with userId puts that member out (a manager over a plain member only). */
    private synchronized Reply leaveSportGroup(Call call) {
        JsonObject g = group(call.num("id", -1));
        JsonObject me = g == null ? null : member(g, call.user.userId);
        if (me == null) {
            return Reply.err(NO_RIGHT, "not a member of this group");
        }
        JsonObject out = me;
        if (call.has("userId") && call.num("userId", -1) != call.user.userId) {
            out = member(g, call.num("userId", -1));
            if (out == null || me.get("memberType").getAsInt() >= out.get("memberType").getAsInt()) {
                return Reply.err(NO_RIGHT, "may not put this member out");
            }
        } else if (me.get("memberType").getAsInt() == 0) {
            // The leader's leave dissolves the group: it and its memberships go.
            JsonObject view = groupView(g, call.user.userId);
            mMembers.removeIf(m -> l(m, "groupId") == l(g, "id"));
            mGroups.remove(g);
            return Reply.ok(view);
        }
        mMembers.remove(out);
        return Reply.ok(groupView(g, call.user.userId));
    }

    private Reply getSportGroupMember(Call call) {
        JsonObject g = group(call.num("id", -1));
        if (g == null) {
            return Reply.err(NO_RIGHT, "no such group");
        }
        String name = call.str("userName", null);
        String qr = call.str("qrCode", null);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : members(l(g, "id"))) {
            JsonObject v = memberView(m);
            if ((name == null || v.get("userName").getAsString().contains(name))
                    && (qr == null || v.get("qrCode").getAsString().equals(qr))) {
                items.add(v);
            }
        }
        JsonObject biz = new JsonObject();
        biz.add("members", page(items, call));
        return Reply.ok(biz);
    }

    /** The leader makes a member an admin (isAdmin 1) or a plain member again. */
    private synchronized Reply operateSportGroupMember(Call call) {
        JsonObject g = group(call.num("id", -1));
        JsonObject me = g == null ? null : member(g, call.user.userId);
        JsonObject m = g == null ? null : member(g, call.num("userId", -1));
        if (me == null || me.get("memberType").getAsInt() != 0 || m == null || m == me) {
            return Reply.err(NO_RIGHT, "only the leader sets admins");
        }
        m.addProperty("memberType", call.num("isAdmin", 0) == 1 ? 1 : 2);
        JsonObject biz = new JsonObject();
        biz.add("member", memberView(m));
        biz.add("sportGroupRecord", groupView(g, call.user.userId).get("sportGroupRecord"));
        return Reply.ok(biz);
    }

    /** The group's feed: what its members posted since the group began. */
    private Reply getSportGroupDailies(Call call) {
        JsonObject g = group(call.num("id", -1));
        if (g == null) {
            return Reply.err(NO_RIGHT, "no such group");
        }
        Set<Long> userIds = new HashSet<>();
        for (JsonObject m : members(l(g, "id"))) {
            userIds.add(l(m, "userId"));
        }
        List<JsonObject> list = dailies(call.user.userId, d -> userIds.contains(l(d, "userId")) && l(d, "time") >= l(g, "createTime"));
        JsonObject biz = new JsonObject();
        biz.add("dailies", views(pageOf(list, call), call.user.userId));
        return Reply.ok(biz);
    }

    /** Start of the ranking's period: date 0 today, 1 this week, 2 this month, 3 last week, 4 last month; [from, to). */
    static long[] period(int date, long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (date == 1 || date == 3) {
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            if (c.getTimeInMillis() > now) {
                c.add(Calendar.WEEK_OF_YEAR, -1);
            }
        } else if (date == 2 || date == 4) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        long start = c.getTimeInMillis();
        if (date == 3) {
            c.add(Calendar.WEEK_OF_YEAR, -1);
            return new long[]{c.getTimeInMillis(), start};
        }
        if (date == 4) {
            c.add(Calendar.MONTH, -1);
            return new long[]{c.getTimeInMillis(), start};
        }
        return new long[]{start, Long.MAX_VALUE};
    }

    /**
     * The sum of a user's sport records (OutdoorArea) of these statistic types (null: all) begun
     * in [from, to) milliseconds: {type, timeLen (s), distance (m), burning, steps, times, days}.
     */
    public JsonObject sportSum(long userId, Set<Integer> types, long from, long to) {
        int timeLen = 0, distance = 0, burning = 0, steps = 0, times = 0;
        Set<Long> days = new HashSet<>();
        for (JsonObject r : mServer.area(OutdoorArea.class).records(userId)) {
            JsonObject brief = r.getAsJsonObject("brief");
            long begin = l(r, "begin") * 1000;
            int type = brief.has("staType") ? brief.get("staType").getAsInt() : -1;
            if ((types == null || types.contains(type)) && begin >= from && begin < to) {
                timeLen += brief.has("timeLen") ? brief.get("timeLen").getAsInt() : 0;
                distance += brief.has("distance") ? brief.get("distance").getAsInt() : 0;
                burning += brief.has("burning") ? brief.get("burning").getAsInt() : 0;
                JsonObject sport = r.getAsJsonObject("sport");
                JsonElement datas = sport == null ? null : sport.get("datas");
                if (datas != null && datas.isJsonObject() && datas.getAsJsonObject().has("allSteps")) {
                    steps += datas.getAsJsonObject().get("allSteps").getAsInt();
                }
                times++;
                days.add(period(0, begin)[0]);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("timeLen", timeLen);
        o.addProperty("distance", distance);
        o.addProperty("burning", burning);
        o.addProperty("steps", steps);
        o.addProperty("times", times);
        o.addProperty("days", days.size());
        return o;
    }

    /** A member's sport of a ranking kind (0 steps, 1 run, 2 ride, 3 fitness: courses and yoga) in [from, to). */
    private JsonObject sportOf(long userId, int type, long from, long to) {
        Set<Integer> types = type == 1 ? Set.of(1) : type == 2 ? Set.of(3) : type == 3 ? Set.of(0, 4) : null;
        JsonObject o = sportSum(userId, types, from, to);
        o.addProperty("timeLen", String.valueOf(o.get("timeLen").getAsInt()));
        return o;
    }

    private static int rankValue(JsonObject r, int type) {
        return type == 0 ? r.get("steps").getAsInt() : type == 3 ? Integer.parseInt(r.get("timeLen").getAsString())
                : r.get("distance").getAsInt();
    }

    private Reply getSportGroupRanking(Call call) {
        JsonObject g = group(call.num("id", -1));
        if (g == null) {
            return Reply.err(NO_RIGHT, "no such group");
        }
        int type = (int) call.num("type", 0);
        int order = (int) call.num("order", 0);
        long[] period = period((int) call.num("date", 0), System.currentTimeMillis());
        long me = call.user.userId;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : members(l(g, "id"))) {
            long userId = l(m, "userId");
            JsonObject r = sportOf(userId, type, period[0], period[1]);
            r.addProperty("id", l(m, "id"));
            r.addProperty("userId", userId);
            r.addProperty("type", type);
            r.addProperty("time", period[0]);
            r.addProperty("userName", userName(userId));
            r.addProperty("userImg", userImg(userId));
            r.addProperty("goodNum", count(mUserGoods, x -> l(x, "goodId") == userId));
            r.addProperty("isGood", count(mUserGoods, x -> l(x, "goodId") == userId && l(x, "userId") == me));
            r.addProperty("ranking", 0);
            rows.add(r);
        }
        Comparator<JsonObject> by = order == 2 ? Comparator.comparingInt(r -> r.get("goodNum").getAsInt())
                : Comparator.comparingInt(r -> rankValue(r, type));
        rows.sort(order == 1 ? by : by.reversed());
        JsonObject biz = new JsonObject();
        biz.add("rankings", page(rows, call));
        if (call.num("self", 0) == 1) {
            for (int i = 0; i < rows.size(); i++) {
                if (l(rows.get(i), "userId") == me) {
                    JsonObject self = new JsonObject();
                    self.addProperty("ranking", i + 1);
                    self.add("data", rows.get(i));
                    biz.add("self", self);
                }
            }
        }
        return Reply.ok(biz);
    }

    private synchronized Reply goodUser(Call call) {
        long other = call.num("goodId", -1);
        long me = call.user.userId;
        if (mStore.byId(other) == null) {
            return Reply.err(FIND_USER_FAIL, "no such user");
        }
        mUserGoods.removeIf(x -> l(x, "userId") == me && l(x, "goodId") == other);
        boolean on = call.num("isGood", 0) == 1;
        if (on) {
            JsonObject x = new JsonObject();
            x.addProperty("userId", me);
            x.addProperty("goodId", other);
            mUserGoods.add(x);
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("goodNum", count(mUserGoods, x -> l(x, "goodId") == other));
        biz.addProperty("isGood", on ? 1 : 0);
        return Reply.ok(biz);
    }
}
