// Part of the backend stand-in (see BackendServer): the mine tab's endpoints of the app's server, which can't be had.
package com.ixtetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ixtetec.backend.BackendServer.*;

/**
 * The mine tab's endpoints: friends ("friend": a user's friend ID is the qrCode, its user id as
 * text; applies are answered by the other user), the wallet ("wallet": balance, records,
 * transfers out, pay orders, paying from the balance, red packets), feedback and the user's
 * collections and past week targets ("user"; "daily" and "article" list the posts and articles the social and sport
 * areas keep as collected), the FAQ ("device", from data/faq.json) and the videos ("video", the
 * operator's recure_videos.json: reads, likes, collecting, comments). All of it is kept per user in memory.
 * What an operator or another party does is a public method here: a reward into a wallet, a red
 * packet handed out, a WeChat payment made (WeChat Pay is a billing service: an order stays
 * unpaid until a test's own call says it was paid), the reply to a feedback.
 */
public class MineArea {
    public static final int FRIENDED = 12003;
    public static final int WALLET_ERROR = 15001;

    private final BackendServer mServer;
    private final Store mStore;
    private long mNextId = 1;
    /** Friend applies: {id, from, to, agreeFlag (0 open, 1 agreed, 2 refused), time, look}. */
    private final List<JsonObject> mApplies = new ArrayList<>();
    /** userId -> friend's userId -> {note, time}. */
    private final Map<Long, Map<Long, JsonObject>> mFriends = new HashMap<>();
    private final Map<Long, JsonObject> mWallets = new HashMap<>();
    /** Wallet records, transfer orders, pay orders and red packets, each with its userId. */
    private final List<JsonObject> mRecords = new ArrayList<>();
    private final List<JsonObject> mTransfers = new ArrayList<>();
    private final List<JsonObject> mOrders = new ArrayList<>();
    private final List<JsonObject> mRedPackets = new ArrayList<>();
    private final List<JsonObject> mFeedbacks = new ArrayList<>();
    /** FAQ id -> the userIds that liked it, and its read count. */
    private final Map<Integer, List<Long>> mFaqGoods = new HashMap<>();
    private final Map<Integer, Integer> mFaqReads = new HashMap<>();
    /** videoId -> the video, from data/recure_videos.json, with its counts as they change. */
    private final Map<Long, JsonObject> mVideos = new LinkedHashMap<>();
    /** "good" / "collection" of a user and video: {userId, videoId, kind, time}. */
    private final List<JsonObject> mVideoMarks = new ArrayList<>();
    private final List<JsonObject> mVideoComments = new ArrayList<>();

    public MineArea(BackendServer server) {
        mServer = server;
        mStore = server.store();
        for (JsonElement e : data("recure_videos.json").getAsJsonObject().getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            for (String count : new String[]{"readNum", "good", "collection", "comment"}) {
                if (!v.has(count)) v.addProperty(count, 0);
            }
            v.addProperty("verify", 1);
            if (!v.has("img")) v.addProperty("img", "");
            mVideos.put(v.get("videoId").getAsLong(), v);
        }
    }

    public void register() {
        // The mine page's friend row shows "NEW" while an apply to the user waits unread.
        mServer.area(StartArea.class).mainCount("friendMessageTips", a -> friendMessageTips(a.userId));
        mServer.on("user", "getUserBrief", true, this::getUserBrief);
        mServer.on("friend", "sendFriendApply", true, this::sendFriendApply);
        mServer.on("friend", "getFriendMessage", true, this::getFriendMessage);
        mServer.on("friend", "sendReadFriendMessage", true, this::sendReadFriendMessage);
        mServer.on("friend", "sendOperFriendApply", true,
                call -> operate(call.user, call.num("dataId", -1), (int) call.num("oper", 0)));
        mServer.on("friend", "getFriend", true, this::getFriend);
        mServer.on("friend", "getFriendData", true, this::getFriendData);
        mServer.on("friend", "updataFriendNote", true, this::updataFriendNote);
        mServer.on("friend", "delFriend", true, this::delFriend);

        mServer.on("wallet", "getWallet", true, call -> {
            JsonObject biz = new JsonObject();
            biz.add("wallet", wallet(call.user.userId).deepCopy());
            return Reply.ok(biz);
        });
        mServer.on("wallet", "getWalletRecord", true, call -> {
            JsonObject biz = new JsonObject();
            biz.add("records", pageOf(mine(mRecords, call.user.userId), call));
            return Reply.ok(biz);
        });
        mServer.on("wallet", "getTransferOrder", true, call -> {
            JsonObject biz = new JsonObject();
            // Paged by page number (0 and 1 are the first page) of "limit" orders.
            long page = Math.max(1, call.num("start", 0));
            call.params.addProperty("start", (page - 1) * call.num("limit", 20));
            biz.add("orders", pageOf(mine(mTransfers, call.user.userId), call));
            return Reply.ok(biz);
        });
        mServer.on("wallet", "transferWallet", true, this::transferWallet);
        mServer.on("wallet", "getPayOrder", true, this::getPayOrder);
        mServer.on("wallet", "consumeWallet", true, this::consumeWallet);
        mServer.on("wallet", "breakRedPacket", true, this::breakRedPacket);

        mServer.on("user", "getUserCollection", true, call -> page(collections(call.user.userId), call));
        mServer.on("daily", "getUserCollectionDaily", true,
                call -> page(mServer.area(SocialArea.class).collectedDailies(call.user.userId), call));
        mServer.on("article", "getUserCollectionArticle", true, call -> page(collectedArticles(call.user.userId), call));

        mServer.on("user", "getUserWeekTargetRecord", true, call -> page(weekRecords(call.user), call));

        mServer.on("user", "sendUserFeedBack", true, this::sendUserFeedBack);
        mServer.on("user", "getUserFeedBack", true, this::getUserFeedBack);

        mServer.on("device", "getFAQClassifyInfo", true, call -> Reply.ok(data("faq.json").getAsJsonObject().get("classifies")));
        mServer.on("device", "getFAQInfo", true, this::getFAQInfo);
        mServer.on("device", "readFAQInfo", true, call -> faqMark(call, false));
        mServer.on("device", "goodFAQInfo", true, call -> faqMark(call, true));

        mServer.on("video", "addVideoReadNum", true, this::addVideoReadNum);
        mServer.on("video", "getUserVideoStatus", true, this::getUserVideoStatus);
        mServer.on("video", "goodVideo", true, call -> markVideo(call, "good"));
        mServer.on("video", "collectionVideo", true, call -> markVideo(call, "collection"));
        mServer.on("video", "getUserCollectionVideo", true, call -> page(collectedVideos(call.user.userId), call));
        mServer.on("video", "commentVideo", true, this::commentVideo);
        mServer.on("video", "getVideoComments", true, this::getVideoComments);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    private static Reply page(List<JsonObject> items, Call call) {
        return Reply.ok(pageOf(items, call));
    }

    private static JsonArray pageOf(List<JsonObject> items, Call call) {
        int start = Math.max(0, (int) call.num("start", 0));
        int limit = (int) call.num("limit", 20);
        JsonArray out = new JsonArray();
        for (int i = start; i < items.size() && out.size() < limit; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** The items of one user, newest first. */
    private synchronized List<JsonObject> mine(List<JsonObject> items, long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).get("userId").getAsLong() == userId) {
                out.add(items.get(i));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- friends

    /** The brief of a user as UserDataBrief reads it. */
    public static JsonObject brief(Store.Account a) {
        JsonObject b = new JsonObject();
        b.addProperty("userName", a.userName);
        b.addProperty("userImg", str(a.profile, "userImg", ""));
        b.addProperty("userSex", a.profile.has("userSex") ? a.profile.get("userSex").getAsInt() : 1);
        b.addProperty("userBg", str(a.profile, "userBg", ""));
        b.addProperty("qrCode", String.valueOf(a.userId));
        return b;
    }

    private Store.Account byQrCode(String qrCode) {
        try {
            Store.Account a = mStore.byId(Long.parseLong(qrCode));
            return a == null || a.cancelled ? null : a;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public synchronized boolean areFriends(long a, long b) {
        return mFriends.getOrDefault(a, Map.of()).containsKey(b);
    }

    private Reply getUserBrief(Call call) {
        String qrCode = call.str("qrCode", "");
        if (!mServer.sign(call.str("ts", ""), qrCode).equalsIgnoreCase(call.str("sign", ""))) {
            return Reply.err(SIGN_ERROR, "sign error");
        }
        Store.Account a = byQrCode(qrCode);
        return a == null ? Reply.err(FIND_USER_FAIL, "no such user") : Reply.ok(brief(a));
    }

    /** The user asks another (by friend ID) to be friends; the other answers it later. */
    public synchronized Reply apply(Store.Account user, String qrCode) {
        Store.Account other = byQrCode(qrCode);
        if (other == null || other.userId == user.userId) {
            return Reply.err(FIND_USER_FAIL, "no such user");
        }
        if (areFriends(user.userId, other.userId)) {
            return Reply.err(FRIENDED, "already friends");
        }
        for (JsonObject a : mApplies) {
            if (a.get("from").getAsLong() == user.userId && a.get("to").getAsLong() == other.userId
                    && a.get("agreeFlag").getAsInt() == 0) {
                return Reply.ok(a.deepCopy());
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", mNextId++);
        a.addProperty("from", user.userId);
        a.addProperty("to", other.userId);
        a.addProperty("agreeFlag", 0);
        a.addProperty("time", now());
        a.addProperty("look", 0);
        mApplies.add(a);
        return Reply.ok(a.deepCopy());
    }

    private Reply sendFriendApply(Call call) {
        return apply(call.user, call.str("qrCode", ""));
    }

    /** The applies the user sent (type 1) and got (type 2), newest first. */
    public synchronized List<JsonObject> applies(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = mApplies.size() - 1; i >= 0; i--) {
            JsonObject a = mApplies.get(i);
            boolean sent = a.get("from").getAsLong() == userId;
            if (!sent && a.get("to").getAsLong() != userId) continue;
            Store.Account other = mStore.byId(a.get(sent ? "to" : "from").getAsLong());
            JsonObject m = new JsonObject();
            m.addProperty("dataId", a.get("id").getAsLong());
            m.addProperty("type", sent ? 1 : 2);
            m.addProperty("agreeFlag", a.get("agreeFlag").getAsInt());
            m.addProperty("isLook", sent ? 1 : a.get("look").getAsInt());
            m.addProperty("date", a.get("time").getAsString());
            m.add("userBriefData", brief(other));
            out.add(m);
        }
        return out;
    }

    private Reply getFriendMessage(Call call) {
        JsonArray list = new JsonArray();
        applies(call.user.userId).forEach(list::add);
        return Reply.ok(list);
    }

    /** UserMessageData's friendMessageTips: 1 while an apply to the user waits unread. */
    public synchronized int friendMessageTips(long userId) {
        for (JsonObject a : mApplies) {
            if (a.get("to").getAsLong() == userId && a.get("look").getAsInt() == 0) return 1;
        }
        return 0;
    }

    private synchronized Reply sendReadFriendMessage(Call call) {
        for (JsonObject a : mApplies) {
            if (a.get("to").getAsLong() == call.user.userId) a.addProperty("look", 1);
        }
        return Reply.ok(null);
    }

    private JsonObject friendJson(long userId, long friendId) {
        JsonObject f = mFriends.get(userId).get(friendId);
        JsonObject out = new JsonObject();
        out.addProperty("qrCode", String.valueOf(friendId));
        out.addProperty("sweetNum", 0);
        out.addProperty("note", str(f, "note", ""));
        out.addProperty("date", f.get("time").getAsString());
        out.add("userInfo", brief(mStore.byId(friendId)));
        return out;
    }

    /** The user agrees to (oper 1) or refuses (oper 2) an apply sent to them. */
    public synchronized Reply operate(Store.Account user, long applyId, int oper) {
        JsonObject apply = null;
        for (JsonObject a : mApplies) {
            if (a.get("id").getAsLong() == applyId && a.get("to").getAsLong() == user.userId) apply = a;
        }
        if (apply == null || (oper != 1 && oper != 2)) {
            return Reply.err(DATA_NO_FIND, "no such apply");
        }
        if (apply.get("agreeFlag").getAsInt() != 0) {
            return Reply.err(PARAM_MISS, "apply already answered");
        }
        apply.addProperty("agreeFlag", oper);
        long from = apply.get("from").getAsLong();
        JsonObject biz = new JsonObject();
        biz.addProperty("oper", oper);
        biz.addProperty("dataId", applyId);
        if (oper == 1) {
            for (long[] pair : new long[][]{{user.userId, from}, {from, user.userId}}) {
                JsonObject f = new JsonObject();
                f.addProperty("time", now());
                mFriends.computeIfAbsent(pair[0], k -> new LinkedHashMap<>()).putIfAbsent(pair[1], f);
            }
            biz.add("biz", friendJson(user.userId, from));
        }
        return Reply.ok(biz);
    }

    private synchronized Reply getFriend(Call call) {
        JsonArray list = new JsonArray();
        for (Long id : mFriends.getOrDefault(call.user.userId, Map.of()).keySet()) {
            list.add(friendJson(call.user.userId, id));
        }
        return Reply.ok(list);
    }

    private Reply getFriendData(Call call) {
        String qrCode = call.str("qrCode", "");
        Store.Account friend = byQrCode(qrCode);
        if (friend == null || !areFriends(call.user.userId, friend.userId)) {
            return Reply.err(DATA_NO_FIND, "not a friend");
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("qrCode", qrCode);
        JsonArray all = new JsonArray();
        mServer.area(UserArea.class).days(friend.userId).forEach(all::add);
        biz.add("allData", all);
        return Reply.ok(biz);
    }

    private synchronized Reply updataFriendNote(Call call) {
        String qrCode = call.str("qrCode", "");
        JsonObject f = mFriends.getOrDefault(call.user.userId, Map.of()).get(Long.parseLong(qrCode));
        if (f == null) {
            return Reply.err(DATA_NO_FIND, "not a friend");
        }
        f.addProperty("note", call.str("note", ""));
        JsonObject biz = new JsonObject();
        biz.addProperty("qrCode", qrCode);
        biz.addProperty("note", call.str("note", ""));
        return Reply.ok(biz);
    }

    private synchronized Reply delFriend(Call call) {
        String qrCode = call.str("qrCode", "");
        long id = Long.parseLong(qrCode);
        if (mFriends.getOrDefault(call.user.userId, new HashMap<>()).remove(id) == null) {
            return Reply.err(DATA_NO_FIND, "not a friend");
        }
        mFriends.getOrDefault(id, new HashMap<>()).remove(call.user.userId);
        JsonObject biz = new JsonObject();
        biz.addProperty("qrCode", qrCode);
        return Reply.ok(biz);
    }

    /** A friend's note as the user set it, or null when they are not friends. */
    public synchronized String note(long userId, long friendId) {
        JsonObject f = mFriends.getOrDefault(userId, Map.of()).get(friendId);
        return f == null ? null : str(f, "note", "");
    }

    // ---------------------------------------------------------------- wallet

    /** The user's wallet (all sums in cents), made on first use. */
    public synchronized JsonObject wallet(long userId) {
        return mWallets.computeIfAbsent(userId, id -> {
            JsonObject w = new JsonObject();
            w.addProperty("id", id);
            w.addProperty("userId", id);
            for (String k : new String[]{"allWallets", "transfers", "consumes", "wallets", "lastTransferTime", "transferTimes"}) {
                w.addProperty(k, 0);
            }
            return w;
        });
    }

    private static void add(JsonObject o, String key, long value) {
        o.addProperty(key, o.get(key).getAsLong() + value);
    }

    private JsonObject record(long userId, int type, long fee, String desc, String tdOrder) {
        JsonObject w = wallet(userId);
        add(w, "wallets", fee);
        add(w, fee >= 0 ? "allWallets" : type == 2 ? "transfers" : "consumes", Math.abs(fee));
        JsonObject r = new JsonObject();
        r.addProperty("id", mNextId++);
        r.addProperty("userId", userId);
        r.addProperty("tdOrder", tdOrder);
        r.addProperty("time", System.currentTimeMillis() / 1000);
        r.addProperty("type", type);
        r.addProperty("fee", fee);
        r.addProperty("wallets", w.get("wallets").getAsLong());
        r.addProperty("desc", desc);
        mRecords.add(r);
        return r;
    }

    private String tdOrder() {
        return "TD" + System.currentTimeMillis() + (mNextId++);
    }

    /** An operator's reward into the user's wallet (record type 0). */
    public synchronized JsonObject reward(long userId, long fee, String desc) {
        return record(userId, 0, fee, desc, tdOrder());
    }

    /**
     * A red packet handed to the user (the outdoor upload answers with it); it pays out when the
     * user breaks it. Returns the packet as RedPacket reads it.
     */
    public synchronized JsonObject redPacket(long userId, int fee, String desc) {
        JsonObject p = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        p.addProperty("tdOrder", tdOrder());
        p.addProperty("id", mNextId++);
        p.addProperty("userId", userId);
        p.addProperty("time", now);
        p.addProperty("breakTime", 0);
        p.addProperty("validityTime", now + 7 * 24 * 3600);
        p.addProperty("state", 0);
        p.addProperty("type", 0);
        p.addProperty("desc", desc);
        p.addProperty("fee", fee);
        mRedPackets.add(p);
        return p.deepCopy();
    }

    private synchronized Reply breakRedPacket(Call call) {
        for (JsonObject p : mRedPackets) {
            if (p.get("tdOrder").getAsString().equals(call.str("tdOrder", ""))
                    && p.get("userId").getAsLong() == call.user.userId) {
                if (p.get("state").getAsInt() != 0) {
                    return Reply.err(WALLET_ERROR, "red packet already opened");
                }
                p.addProperty("state", 1);
                p.addProperty("breakTime", System.currentTimeMillis() / 1000);
                JsonObject biz = new JsonObject();
                biz.add("walletRecord", record(call.user.userId, 3, p.get("fee").getAsLong(), p.get("desc").getAsString(),
                        p.get("tdOrder").getAsString()));
                biz.add("wallet", wallet(call.user.userId).deepCopy());
                biz.add("redPacket", p.deepCopy());
                return Reply.ok(biz);
            }
        }
        return Reply.err(DATA_NO_FIND, "no such red packet");
    }

    /** Takes money out to the bound WeChat account: one a day, at least 1 yuan, up to the balance. */
    private synchronized Reply transferWallet(Call call) {
        Store.Account a = call.user;
        JsonObject w = wallet(a.userId);
        long fee = call.num("fee", 0);
        long now = System.currentTimeMillis() / 1000;
        boolean today = w.get("transferTimes").getAsLong() > 0 && now / 86400 == w.get("lastTransferTime").getAsLong() / 86400;
        String error = a.wxId.isEmpty() ? "no WeChat account bound" : fee < 100 ? "at least 1 yuan"
                : fee > w.get("wallets").getAsLong() ? "more than the balance" : today ? "one transfer a day" : null;
        if (error != null) {
            return Reply.err(WALLET_ERROR, error);
        }
        // No WeChat Pay transfer call is made in this stub: the order gets a locally made "WX"
        // channel number and is stored as already successful (state 1, paid now). A real WeChat
        // Pay transfer is settled by WeChat's service, not on the spot.
        JsonObject order = new JsonObject();
        order.addProperty("id", mNextId++);
        order.addProperty("userId", a.userId);
        order.addProperty("tdOrder", tdOrder());
        order.addProperty("cOrder", "WX" + order.get("id").getAsLong());
        order.addProperty("startTime", now);
        order.addProperty("payTime", now);
        order.addProperty("channel", call.num("channel", 1));
        order.addProperty("fee", fee);
        order.addProperty("desc", "提现到微信");
        order.addProperty("state", 1);
        order.addProperty("state_desc", "提现成功");
        mTransfers.add(order);
        w.addProperty("lastTransferTime", now);
        w.addProperty("transferTimes", today ? w.get("transferTimes").getAsLong() + 1 : 1);
        JsonObject biz = new JsonObject();
        biz.add("walletRecord", record(a.userId, 2, -fee, order.get("desc").getAsString(), order.get("tdOrder").getAsString()));
        biz.add("wallet", w.deepCopy());
        biz.add("transferOrder", order.deepCopy());
        return Reply.ok(biz);
    }

    /** An order to pay by WeChat; it stays unpaid (state 0) until paid(tdOrder) is called. */
    private synchronized Reply getPayOrder(Call call) {
        long fee = call.num("fee", 0);
        if (fee <= 0) {
            return Reply.err(PARAM_MISS, "fee is needed");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", mNextId++);
        order.addProperty("userId", call.user.userId);
        order.addProperty("fee", fee);
        order.addProperty("tdOrder", tdOrder());
        order.addProperty("cOrder", "");
        order.addProperty("channel", call.num("channel", 1));
        order.addProperty("startTime", System.currentTimeMillis() / 1000);
        order.addProperty("payTime", 0);
        order.addProperty("state", 0);
        order.addProperty("stateDesc", "未支付");
        order.addProperty("desc", "");
        // WeChat Pay issues a prepay id from its own order API. This stub makes one locally
        // instead, from an MD5 of the tdOrder, and contacts no payment service.
        order.addProperty("prepayid", "wx" + md5(order.get("tdOrder").getAsString()).substring(0, 16));
        order.addProperty("attach", call.str("attach", ""));
        order.addProperty("pay_level_id", call.num("pay_level_id", 0));
        mOrders.add(order);
        JsonObject biz = new JsonObject();
        biz.add("order", order.deepCopy());
        biz.addProperty("wxKey", md5(order.get("prepayid").getAsString()));
        return Reply.ok(biz);
    }

    /** A WeChat payment of the order was made (only a test says so). */
    public synchronized void paid(String tdOrder) {
        for (JsonObject o : mOrders) {
            if (o.get("tdOrder").getAsString().equals(tdOrder)) {
                o.addProperty("state", 1);
                o.addProperty("stateDesc", "已支付");
                o.addProperty("payTime", System.currentTimeMillis() / 1000);
            }
        }
    }

    /** The user's pay orders (WeChat) and balance payments (record type 1), newest first. */
    public List<JsonObject> orders(long userId) {
        return mine(mOrders, userId);
    }

    public List<JsonObject> records(long userId) {
        return mine(mRecords, userId);
    }

    private synchronized Reply consumeWallet(Call call) {
        long fee = call.num("fee", 0);
        if (fee <= 0 || fee > wallet(call.user.userId).get("wallets").getAsLong()) {
            return Reply.err(WALLET_ERROR, "余额不足");
        }
        JsonObject biz = new JsonObject();
        biz.add("walletRecord", record(call.user.userId, 1, -fee, call.str("attach", ""), tdOrder()));
        biz.add("wallet", wallet(call.user.userId).deepCopy());
        return Reply.ok(biz);
    }

    // ---------------------------------------------------------------- collections

    /** The articles the user collected (kept by the sport area), last collected first. */
    public List<JsonObject> collectedArticles(long userId) {
        SportArea sport = mServer.area(SportArea.class);
        List<Long> ids = sport.collectedArticles(userId);
        List<JsonObject> out = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject a = sport.article(ids.get(i));
            if (a != null) out.add(a);
        }
        return out;
    }

    /** All the user collected as {type (0 article, 1 video, 2 post), content (its JSON text)}. */
    public List<JsonObject> collections(long userId) {
        List<JsonObject> out = new ArrayList<>();
        java.util.function.BiConsumer<Integer, List<JsonObject>> add = (type, items) -> items.forEach(item -> {
            JsonObject c = new JsonObject();
            c.addProperty("type", type);
            c.addProperty("content", item.toString());
            out.add(c);
        });
        add.accept(2, mServer.area(SocialArea.class).collectedDailies(userId));
        add.accept(0, collectedArticles(userId));
        add.accept(1, collectedVideos(userId));
        return out;
    }

    // ---------------------------------------------------------------- week target

    /**
     * The user's past weeks (Monday to Sunday, from the week the account was made to last week),
     * newest first: the week target {day, min} of the profile, the week's burning, and whether on
     * "day" days or more the sport the user uploaded (OutdoorArea's records) lasted "min" minutes.
     * The app adds the current week itself.
     */
    public List<JsonObject> weekRecords(Store.Account a) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement t = a.profile.get("weekTarget");
        JsonObject target = t == null ? null : t.isJsonObject() ? t.getAsJsonObject()
                : com.google.gson.JsonParser.parseString(t.getAsString()).getAsJsonObject();
        if (target == null || !target.has("day") || !target.has("min")) {
            return out;
        }
        Map<String, long[]> days = new HashMap<>();
        for (JsonObject record : mServer.area(OutdoorArea.class).records(a.userId)) {
            JsonObject brief = record.getAsJsonObject("brief");
            if (brief.has("verify") && brief.get("verify").getAsInt() != 1) continue;
            String day = java.time.Instant.ofEpochSecond(record.get("begin").getAsLong())
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
            long[] d = days.computeIfAbsent(day, k -> new long[2]);
            d[0] += brief.has("timeLen") ? brief.get("timeLen").getAsLong() : 0;
            d[1] += brief.has("burning") ? brief.get("burning").getAsLong() : 0;
        }
        java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        java.time.LocalDate first = java.time.Instant.ofEpochMilli(a.created).atZone(java.time.ZoneId.systemDefault())
                .toLocalDate().with(java.time.DayOfWeek.MONDAY);
        for (java.time.LocalDate week = monday.minusWeeks(1); !week.isBefore(first); week = week.minusWeeks(1)) {
            int reached = 0;
            long burning = 0;
            for (int i = 0; i < 7; i++) {
                long[] d = days.getOrDefault(week.plusDays(i).toString(), new long[2]);
                if (d[0] / 60 >= target.get("min").getAsInt()) reached++;
                burning += d[1];
            }
            JsonObject r = new JsonObject();
            r.addProperty("startDate", week.toString());
            r.addProperty("endDate", week.plusDays(6).toString());
            r.addProperty("weekTarget", target.toString());
            r.addProperty("burning", burning);
            r.addProperty("isReach", reached >= target.get("day").getAsInt() ? 1 : 0);
            out.add(r);
        }
        return out;
    }

    // ---------------------------------------------------------------- feedback

    private synchronized Reply sendUserFeedBack(Call call) {
        String content = call.str("content", "").trim();
        if (content.isEmpty()) {
            return Reply.err(PARAM_MISS, "content is needed");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", mNextId++);
        f.addProperty("userId", call.user.userId);
        f.addProperty("userName", call.user.userName);
        f.addProperty("content", content);
        f.addProperty("contact", call.str("contact", ""));
        f.addProperty("type", call.num("type", 0));
        f.addProperty("state", 0);
        f.addProperty("stateString", "待回复");
        f.addProperty("replyContent", "");
        f.addProperty("replyTime", 0);
        f.addProperty("created_at", now());
        mFeedbacks.add(f);
        return Reply.ok(null);
    }

    public List<JsonObject> feedbacks(long userId) {
        return mine(mFeedbacks, userId);
    }

    /**
     * The service's reply to a feedback, as an operator enters it; the user gets a system message
     * of the feedback source (-4) that opens the feedback (type 11, its id as key).
     */
    public synchronized void reply(long feedbackId, String text) {
        for (JsonObject f : mFeedbacks) {
            if (f.get("id").getAsLong() == feedbackId) {
                f.addProperty("state", 1);
                f.addProperty("stateString", "已回复");
                f.addProperty("replyContent", text);
                f.addProperty("replyTime", System.currentTimeMillis() / 1000);
                mServer.area(SocialArea.class).addMessage(f.get("userId").getAsLong(), -4, 11, "意见反馈", text,
                        String.valueOf(feedbackId));
            }
        }
    }

    private synchronized Reply getUserFeedBack(Call call) {
        for (JsonObject f : mFeedbacks) {
            if (f.get("id").getAsLong() == call.num("id", -1) && f.get("userId").getAsLong() == call.user.userId) {
                return Reply.ok(f.deepCopy());
            }
        }
        return Reply.err(DATA_NO_FIND, "no such feedback");
    }

    // ---------------------------------------------------------------- FAQ

    private synchronized JsonObject faq(JsonObject q, long userId) {
        JsonObject out = q.deepCopy();
        int id = q.get("id").getAsInt();
        List<Long> goods = mFaqGoods.getOrDefault(id, List.of());
        out.addProperty("goodNum", goods.size());
        out.addProperty("isGood", goods.contains(userId) ? 1 : 0);
        out.addProperty("readNum", mFaqReads.getOrDefault(id, 0));
        out.remove("typeId");
        return out;
    }

    private List<JsonObject> questions(long typeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data("faq.json").getAsJsonObject().getAsJsonArray("questions")) {
            if (typeId < 0 || e.getAsJsonObject().get("typeId").getAsLong() == typeId) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A category's questions from "start" up to "limit" (the app sends the end of the page there). */
    private Reply getFAQInfo(Call call) {
        call.params.addProperty("limit", call.num("limit", 20) - call.num("start", 0));
        JsonArray out = new JsonArray();
        for (JsonElement q : pageOf(questions(call.num("typeId", -1)), call)) {
            out.add(faq(q.getAsJsonObject(), call.user.userId));
        }
        return Reply.ok(out);
    }

    private synchronized Reply faqMark(Call call, boolean good) {
        int id = (int) call.num("id", -1);
        for (JsonObject q : questions(-1)) {
            if (q.get("id").getAsInt() != id) continue;
            if (good) {
                List<Long> goods = mFaqGoods.computeIfAbsent(id, k -> new ArrayList<>());
                goods.remove(call.user.userId);
                if (call.num("isGood", 0) == 1) goods.add(call.user.userId);
            } else {
                mFaqReads.merge(id, 1, Integer::sum);
            }
            return Reply.ok(faq(q, call.user.userId));
        }
        return Reply.err(DATA_NO_FIND, "no such question");
    }

    /** The ids of the FAQ answers the user likes. */
    public synchronized List<Integer> faqGoods(long userId) {
        List<Integer> out = new ArrayList<>();
        mFaqGoods.forEach((id, users) -> {
            if (users.contains(userId)) out.add(id);
        });
        return out;
    }

    // ---------------------------------------------------------------- videos

    private JsonObject video(Call call) {
        return mVideos.get(call.num("videoId", -1));
    }

    private synchronized boolean marked(long userId, long videoId, String kind) {
        for (JsonObject m : mVideoMarks) {
            if (m.get("userId").getAsLong() == userId && m.get("videoId").getAsLong() == videoId
                    && m.get("kind").getAsString().equals(kind)) return true;
        }
        return false;
    }

    private synchronized Reply addVideoReadNum(Call call) {
        JsonObject v = video(call);
        if (v == null) return Reply.err(DATA_NO_FIND, "no such video");
        add(v, "readNum", 1);
        JsonObject biz = new JsonObject();
        biz.add("videoId", v.get("videoId"));
        biz.add("readNum", v.get("readNum"));
        return Reply.ok(biz);
    }

    private synchronized Reply getUserVideoStatus(Call call) {
        JsonObject v = video(call);
        if (v == null) return Reply.err(DATA_NO_FIND, "no such video");
        JsonObject biz = new JsonObject();
        long id = v.get("videoId").getAsLong();
        biz.addProperty("videoId", id);
        biz.addProperty("isLike", marked(call.user.userId, id, "good"));
        biz.addProperty("isCollection", marked(call.user.userId, id, "collection"));
        return Reply.ok(biz);
    }

    /** Likes or collects (type 1) a video, or takes that back (type 0). */
    private synchronized Reply markVideo(Call call, String kind) {
        JsonObject v = video(call);
        if (v == null) return Reply.err(DATA_NO_FIND, "no such video");
        long id = v.get("videoId").getAsLong();
        boolean on = call.num("type", 0) == 1;
        if (on != marked(call.user.userId, id, kind)) {
            if (on) {
                JsonObject m = new JsonObject();
                m.addProperty("userId", call.user.userId);
                m.addProperty("videoId", id);
                m.addProperty("kind", kind);
                m.addProperty("time", now());
                mVideoMarks.add(m);
            } else {
                mVideoMarks.removeIf(m -> m.get("userId").getAsLong() == call.user.userId
                        && m.get("videoId").getAsLong() == id && m.get("kind").getAsString().equals(kind));
            }
            add(v, kind, on ? 1 : -1);
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("videoId", id);
        biz.add(kind, v.get(kind));
        biz.addProperty("verify", on ? 1 : 0);
        return Reply.ok(biz);
    }

    /** The videos the user collected, last collected first. */
    public synchronized List<JsonObject> collectedVideos(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = mVideoMarks.size() - 1; i >= 0; i--) {
            JsonObject m = mVideoMarks.get(i);
            if (m.get("userId").getAsLong() == userId && m.get("kind").getAsString().equals("collection")) {
                JsonObject v = videoJson(mVideos.get(m.get("videoId").getAsLong()));
                v.addProperty("isCollection", true);
                v.addProperty("collectionTime", m.get("time").getAsString());
                out.add(v);
            }
        }
        return out;
    }

    /** The video catalogue (data/recure_videos.json) with its current counts. */
    public synchronized List<JsonObject> videos() {
        List<JsonObject> out = new ArrayList<>();
        mVideos.values().forEach(v -> out.add(videoJson(v)));
        return out;
    }

    /** A video as VideoData reads it; its file (videoUrl, "files/...") comes from this server. */
    private JsonObject videoJson(JsonObject v) {
        JsonObject out = v.deepCopy();
        out.addProperty("videoUrl", mServer.baseUrl() + "/" + v.get("videoUrl").getAsString());
        return out;
    }

    private synchronized Reply commentVideo(Call call) {
        JsonObject v = video(call);
        String content = call.str("content", "").trim();
        if (v == null || content.isEmpty()) return Reply.err(PARAM_MISS, "video and content are needed");
        JsonObject c = new JsonObject();
        c.addProperty("id", mNextId++);
        c.addProperty("userId", call.user.userId);
        c.add("videoId", v.get("videoId"));
        c.addProperty("verify", 1);
        c.addProperty("comment", content);
        c.addProperty("userName", call.user.userName);
        c.addProperty("userImg", str(call.user.profile, "userImg", ""));
        c.addProperty("created_at", now());
        mVideoComments.add(c);
        add(v, "comment", 1);
        JsonObject biz = new JsonObject();
        biz.add("videoId", v.get("videoId"));
        biz.add("commentNum", v.get("comment"));
        biz.add("comment", c.deepCopy());
        return Reply.ok(biz);
    }

    /** A video's comments, newest first. */
    public synchronized List<JsonObject> comments(long videoId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = mVideoComments.size() - 1; i >= 0; i--) {
            if (mVideoComments.get(i).get("videoId").getAsLong() == videoId) out.add(mVideoComments.get(i));
        }
        return out;
    }

    private Reply getVideoComments(Call call) {
        if (video(call) == null) return Reply.err(DATA_NO_FIND, "no such video");
        JsonObject biz = new JsonObject();
        biz.add("comments", pageOf(comments(call.num("videoId", -1)), call));
        return Reply.ok(biz);
    }
}
