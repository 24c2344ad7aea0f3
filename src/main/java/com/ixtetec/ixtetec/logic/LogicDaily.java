/*
 * Wraps the server calls for daily posts (日报): publishing, listing, recommending, liking,
 * collecting, commenting, reading, pinning, deleting and fetching saved posts. Each Send method
 * builds a parameter map and passes it, with a callback, to the NetDaily instance obtained from
 * NetMgr. Each callback treats a non-null reply with code 0 as success, parses its bizContent with
 * org.json and Gson, and otherwise reports code -1. Results go to every Listener held in
 * mListeners, to a caller's MutableLiveData through NetCallBackWithLiveData, or to both. Context
 * such as a list position or page limit is sent as the request's extra string, and the matching
 * callback reads it back as extparam.
 */
package com.ixtetec.ixtetec.logic;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtetec.ixtetec.logic.data.CollectDailyData;
import com.ixtetec.ixtetec.logic.data.CommentData;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.DailyDetailData;
import com.ixtetec.ixtetec.logic.data.DailyGoodDetailData;
import com.ixtetec.ixtetec.logic.data.GoodDailyData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetDaily;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.TextUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state apart from the listener map. Request context travels only in the
 * extra string or in variables captured by each lambda.
 */
public class LogicDaily extends LogicBase {
    private static final String TAG = LogicDaily.class.getSimpleName();
    public static final String SPNAME = "com.ixtetec.ixtetec.logic.LogicDaily";

    /**
     * Every callback has an empty body, so a subclass overrides only the events it needs. Every
     * registered listener receives every event, whichever caller started the request.
     */
    public static class Listener {
        /**
         * 发布日报
         *
         * @param code resultCode  0成功 other失败
         * @param msg  resultMsg
         */
        public void OnUpdateDaily(int code, String msg) {
        }

        /**
         * 获取用户日报
         *
         * @param code resultCode  0成功 other失败
         * @param msg  resultMsg
         */
        public void OnGetDailies(int code, String msg, List<DailyData> dailiesData, String extParam) {
        }

        /**
         * 获取日报兴趣推荐
         *
         * @param code resultCode  0成功 other失败
         * @param msg  resultMsg
         */
        public void OnGetDailyInterest(int code, String msg, List<DailyData> dailiesData, int limit) {
        }

        /**
         * 获取日赞详情
         *
         * @param code resultCode  0成功 other失败
         * @param msg  resultMsg
         */
        public void OnGetDailyGoods(int code, String msg, List<DailyGoodDetailData> dailyGoodsData, String extParam) {
        }

        /**
         * 赞日报
         *
         * @param code resultCode  0成功 other失败
         * @param msg  resultMsg
         */
        public void OnGoodDaily(int code, String msg, GoodDailyData goodDailyData, String extParam) {
        }

        /**
         * 收藏日报
         *
         * @param code resultCode  0成功 other失败
         * @param msg  resultMsg
         */
        public void OnCollectDaily(int code, String msg, CollectDailyData collectDailyData, String extParam) {
        }

        /**
         * 获取评论数据
         *
         * @param code resultCode  0成功 other失败
         * @param msg  resultMsg
         */
        public void OnGetComments(int code, String msg, List<CommentData> comments, String extParam) {
        }

        /**
         * 评论日报
         *
         * @param code resultCode  0成功 other失败
         * @param msg  resultMsg
         */
        public void OnCommentDaily(int code, String msg, CommentData commentData, String extParam) {
        }

        /**
         * 浏览日报
         *
         * @param code resultCode  0成功 other失败
         * @param msg  resultMsg
         */
        public void OnReadDaily(int code, String msg, DailyDetailData dailyDetailData) {
        }

        /**
         * 置顶或取消置顶个人主页日报
         *
         * @param code resultCode  0成功 other失败
         * @param msg  resultMsg
         */
        public void OnTopDaily(int code, String msg, DailyDetailData dailyData) {
        }

        /**
         * 删除日报
         *
         * @param code resultCode  0成功 other失败
         * @param msg  resultMsg
         */
        public void OnDeleteDaily(int code, String msg, Object[] objects) {
        }
    }

    /**
     * 注册监听
     */
    public void AddListener(Listener l, String Tag) {
        // A repeated tag or listener only logs a warning and registration still goes ahead. A
        // repeated tag replaces the earlier listener, while the same instance under a second tag
        // is stored twice and gets each event twice.
        if (mListeners.containsKey(Tag) || mListeners.containsValue(l)) {
            LogUtils.w(TAG, TAG + " Listener repeat:" + Tag);
        }
        mListeners.put(Tag, l);
    }

    /**
     * 注销监听
     */
    public void RemoveListener(Listener l) {
        // Matches by identity rather than equals, and removes every tag mapped to this listener.
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // entry set.
        Iterator<Map.Entry<String, Listener>> entries = mListeners.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Listener> entry = entries.next();
            if (entry.getValue() == l) {
                entries.remove();
            }
        }
    }

    /**
     * HashMap iteration order is unspecified, so listeners are not called in the order they were
     * registered.
     */
    private Map<String, Listener> mListeners = new HashMap<>();

    /**
     * 发布日报
     */
    public void SendUploadDaily(long briefId, long topicId, boolean isOpen, boolean isTop, boolean isShowLocation, double latitude, double longitude, String location, String contentText,
                                List<String> contentImages, String contentVideo, long contentVideoSize, float contentVideoDuration, int contentH, int contentW, String cityCode, boolean isSaveToGallery) {
        // Keys are the server's field names. The publish request has no extra string, so its
        // callback gets no context.
        Map<String, Object> params = new HashMap<>();
        params.put("briefId", briefId);
        // The topic id is sent under the key "topic", not "topicId".
        params.put("topic", topicId);
        params.put("isOpen", isOpen);
        params.put("isTop", isTop);
        params.put("isShowLocation", isShowLocation);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("location", location);
        params.put("contentText", contentText);
        // Images and video are added only when present, so a text-only post sends neither key.
        if (!CollectionUtil.isEmpty(contentImages)) {
            params.put("contentImage", contentImages);
        }
        if (!TextUtil.isEmpty(contentVideo)) {
            params.put("contentVideo", contentVideo);
        }
        // A value of -1 means "not given" for the four numeric video and size fields. For example,
        // a text post passing -1 for all four sends none of contentVideoSize, contentVideoLen,
        // contentH or contentW.
        if (contentVideoSize != -1)
            params.put("contentVideoSize", contentVideoSize);
        // The float duration is compared against -1.0f, so only exactly -1 is left out.
        if (contentVideoDuration != -1)
            params.put("contentVideoLen", contentVideoDuration);
        if (contentH != -1)
            params.put("contentH", contentH);
        if (contentW != -1)
            params.put("contentW", contentW);
        // City, location and text are always put, even when null, because HashMap accepts null
        // values.
        params.put("city", cityCode);
        params.put("toAlbum", isSaveToGallery);
        NetMgr.Get(NetDaily.class).UploadDaily(params, OnUpdateDaily, null);
    }

    /**
     * Reports only a code and message. Unless a reply arrives with code 0, listeners get -1 and an
     * empty message, so the server's message is not passed on.
     */
    private final NetBase.NetCallBack OnUpdateDaily = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extparam) {
            int code = -1;
            String msg = "";
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    msg = out.msg;
                }
            }
            // Listeners are called from a copy of the map, so one that adds or removes listeners
            // during the callback does not break the loop.
            Map<String, Listener> mListenerCache = new HashMap<>(mListeners);
            for (String key : mListenerCache.keySet()) {
                mListenerCache.get(key).OnUpdateDaily(code, msg);
            }

        }
    };

    /**
     * 获取个人日报
     */
    public void SendGetUserDailies(int start, int limit, long userId, int secretDaily, String extParam) {
        // Capacity 10 leaves room for the few keys put here without rehashing.
        Map<String, Object> params = new HashMap<>(10);
        params.put("start", start);
        params.put("limit", limit);
        params.put("userId", userId);
        // Passing -1 leaves out the "type" filter entirely.
        if (secretDaily != -1)
            params.put("type", secretDaily);
        // extParam is carried through to OnGetDailies, so callers can tell apart the pages or
        // lists they requested.
        NetMgr.Get(NetDaily.class).GetDailies(params, OnGetDailies, extParam);
    }

    /**
     * 获取日报兴趣推荐
     */
    public void SendGetDailyInterest(int limit) {
        Map<String, Object> params = new HashMap<>(10);
        // Recommendations always start from offset 0.
        params.put("start", 0);
        params.put("limit", limit);
        // The limit is sent as the extra string because OnGetDailyInterest parses it back into an
        // int for its listeners.
        NetMgr.Get(NetDaily.class).GetDailyInterest(params, OnGetDailyInterest, String.valueOf(limit));
    }

    /**
     * 获取日赞详情
     */
    public void SendGetDailyGoods(long dailyId, int start, int limit, long commentId, String extParam) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("id", dailyId);
        // start, limit and commentId are each left out when -1.
        if (start != -1)
            params.put("start", start);
        if (limit != -1)
            params.put("limit", limit);
        if (commentId != -1)
            params.put("commentId", commentId);
        NetMgr.Get(NetDaily.class).GetDailyGoods(params, OnGetDailyGoods, extParam);
    }

    /**
     * 赞日报
     */
    public void SendGoodDaily(long dailyId, boolean goodOrNot, int position) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("dailyId", dailyId);
        // The server expects 1 to like and 0 to unlike, not a boolean.
        params.put("verify", goodOrNot ? 1 : 0);
        // The list position goes as the extra string so OnGoodDaily listeners can update the right
        // row.
        NetMgr.Get(NetDaily.class).GoodDaily(params, OnGoodDaily, String.valueOf(position));
    }

    /**
     * 赞评论
     */
    public void SendGoodComment(long dailyId, boolean goodOrNot, long commentId, final MutableLiveData<Object[]> liveData) {
        // Uses the same GoodDaily endpoint as liking a post, adding commentId. The result goes
        // only to the given LiveData, never to listeners.
        Map<String, Object> params = new HashMap<>(10);
        params.put("dailyId", dailyId);
        params.put("verify", goodOrNot ? 1 : 0);
        params.put("commentId", commentId);
        NetBase.NetCallBackWithLiveData data = new NetBase.NetCallBackWithLiveData();
        data.setNetCallback((out, extparam) -> {
            int code = -1;
            String msg = "";
            // On failure observers get an empty GoodDailyData rather than null.
            GoodDailyData goodData = new GoodDailyData();
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    msg = out.msg;
                    goodData = new Gson().fromJson(out.bizContent, GoodDailyData.class);
                }
            }
            // When a reply exists its message is passed even on failure. Only a missing reply
            // gives the empty string.
            data.onChangedWithExt(liveData, code, out == null ? msg : out.msg, extparam, goodData);
        });
        NetMgr.Get(NetDaily.class).GoodDaily(params, data, null);
    }

    /**
     * Unlike OnCollectDaily, this sends listeners the server message on failure and a non-null,
     * empty GoodDailyData.
     */
    private final NetBase.NetCallBack OnGoodDaily = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extparam) {
            int code = -1;
            String msg = "";
            GoodDailyData goodData = new GoodDailyData();
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    msg = out.msg;
                    goodData = new Gson().fromJson(out.bizContent, GoodDailyData.class);
                }
            }
            Map<String, Listener> mListenerCache = new HashMap<>(mListeners);
            for (String key : mListenerCache.keySet()) {
                mListenerCache.get(key).OnGoodDaily(code, out == null ? msg : out.msg, goodData, extparam);
            }
        }
    };

    /**
     * 收藏日报
     */
    public void SendCollectDaily(long dailyId, boolean collectOrNot, int position) {
        // Uses the same 1/0 verify field and position extra string as SendGoodDaily.
        Map<String, Object> params = new HashMap<>(10);
        params.put("dailyId", dailyId);
        params.put("verify", collectOrNot ? 1 : 0);
        NetMgr.Get(NetDaily.class).CollectDaily(params, OnCollectDaily, String.valueOf(position));
    }

    private final NetBase.NetCallBack OnCollectDaily = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extparam) {
            int code = -1;
            String msg = "";
            // Stays null on failure, so listeners must check code before using it.
            CollectDailyData collectData = null;
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    msg = out.msg;
                    collectData = new Gson().fromJson(out.bizContent, CollectDailyData.class);
                }
            }
            Map<String, Listener> mListenerCache = new HashMap<>(mListeners);
            for (String key : mListenerCache.keySet()) {
                mListenerCache.get(key).OnCollectDaily(code, msg, collectData, extparam);
            }
        }
    };

    /**
     * Expects bizContent to be an object with a "dailies" array.
     */
    private final NetBase.NetCallBack OnGetDailies = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extparam) {
            int code = -1;
            String msg = "";
            List<DailyData> dailies = null;
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    msg = out.msg;
                    try {
                        JSONObject json = new JSONObject(out.bizContent);
                        // getJSONArray throws when the key is missing or not an array. The catch
                        // then leaves dailies null while code is already 0, so listeners can see
                        // success with a null list.
                        String strGoods = json.getJSONArray("dailies").toString();
                        // The anonymous TypeToken subclass keeps the element type List<DailyData>,
                        // which a plain class literal loses to erasure.
                        Type type = new TypeToken<List<DailyData>>() {
                        }.getType();
                        dailies = new Gson().fromJson(strGoods, type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Map<String, Listener> mListenerCache = new HashMap<>(mListeners);
            for (String key : mListenerCache.keySet()) {
                mListenerCache.get(key).OnGetDailies(code, msg, dailies, extparam);
            }
        }
    };

    /**
     * Parses the same "dailies" layout as OnGetDailies but reports to OnGetDailyInterest.
     */
    private final NetBase.NetCallBack OnGetDailyInterest = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extparam) {
            int code = -1;
            String msg = "";
            List<DailyData> dailies = null;
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    msg = out.msg;
                    try {
                        JSONObject json = new JSONObject(out.bizContent);
                        String strGoods = json.getJSONArray("dailies").toString();
                        Type type = new TypeToken<List<DailyData>>() {
                        }.getType();
                        dailies = new Gson().fromJson(strGoods, type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Map<String, Listener> mListenerCache = new HashMap<>(mListeners);
            for (String key : mListenerCache.keySet()) {
                // extparam holds the limit set by SendGetDailyInterest, for example "20" becomes
                // 20.
                mListenerCache.get(key).OnGetDailyInterest(code, msg, dailies, Integer.parseInt(extparam));
            }
        }
    };

    /**
     * Same parsing pattern, reading the "goods" array into DailyGoodDetailData items.
     */
    private final NetBase.NetCallBack OnGetDailyGoods = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extparam) {
            int code = -1;
            String msg = "";
            List<DailyGoodDetailData> goods = null;
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    msg = out.msg;
                    try {
                        JSONObject json = new JSONObject(out.bizContent);
                        String strGoods = json.getJSONArray("goods").toString();
                        Type type = new TypeToken<List<DailyGoodDetailData>>() {
                        }.getType();
                        goods = new Gson().fromJson(strGoods, type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Map<String, Listener> mListenerCache = new HashMap<>(mListeners);
            for (String key : mListenerCache.keySet()) {
                mListenerCache.get(key).OnGetDailyGoods(code, msg, goods, extparam);
            }
        }
    };

    /**
     * 获取评论
     *
     * @param dailyId 日报id
     */
    public void SendGetComments(long dailyId, long userId, int order, int start, int limit, long commentId, final MutableLiveData<Object[]> liveData) {
        // Results go only to the given LiveData. Listeners' OnGetComments is not called from this
        // path.
        Map<String, Object> params = new HashMap<>(10);
        params.put("id", dailyId);
        params.put("userId", userId);
        // order is always sent. start, limit and commentId are left out when -1.
        params.put("order", order);
        if (start != -1)
            params.put("start", start);
        if (limit != -1)
            params.put("limit", limit);
        if (commentId != -1)
            params.put("commentId", commentId);
        NetBase.NetCallBackWithLiveData data = new NetBase.NetCallBackWithLiveData();
        data.setNetCallback((out, extparam) -> {
            // The parsed list replaces this initial empty list only after a successful parse.
            List<CommentData> comments = new ArrayList<>();
            if (out != null) {
                if (out.code == 0) {
                    int code = out.code;
                    String msg = out.msg;
                    try {
                        JSONObject json = new JSONObject(out.bizContent);
                        String strComment = json.getJSONArray("comments").toString();
                        Type type = new TypeToken<List<CommentData>>() {
                        }.getType();
                        comments = new Gson().fromJson(strComment, type);
                        // The LiveData is updated only inside the success branch after parsing. A
                        // failed request, a missing reply or a parse error posts nothing, so
                        // observers see no change.
                        data.onChangedWithExt(liveData, code, msg, extparam, comments);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        NetMgr.Get(NetDaily.class).GetComments(params, data, null);
    }

    /**
     * Unlike the LiveData path, this always notifies listeners, with an empty list rather than
     * null on failure or parse error.
     */
    private final NetBase.NetCallBack OnGetComments = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extparam) {
            List<CommentData> comments = new ArrayList<>();
            int code = -1;
            String msg = "";
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    msg = out.msg;
                    try {
                        JSONObject json = new JSONObject(out.bizContent);
                        String strComment = json.getJSONArray("comments").toString();
                        Type type = new TypeToken<List<CommentData>>() {
                        }.getType();
                        comments = new Gson().fromJson(strComment, type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Map<String, Listener> mListenerCache = new HashMap<>(mListeners);
            for (String key : mListenerCache.keySet()) {
                mListenerCache.get(key).OnGetComments(code, msg, comments, extparam);
            }
        }
    };

    /**
     * 评论日报
     *
     * @param comment       评论内容
     * @param commemtUserId 要评论人的userid
     * @param commentId     回复则为回复评论commentid
     */
    public void SendCommentDaily(long dailyId, String comment, long commemtUserId, long commentId, String replyUserId, final MutableLiveData<Object[]> liveData) {
        // The result is posted to the LiveData first and then sent to every listener's
        // OnCommentDaily.
        Map<String, Object> params = new HashMap<>(10);
        params.put("dailyId", dailyId);
        params.put("content", comment);
        // ownerId and commentId are left out when -1. A reply sends the replied comment's
        // commentId.
        if (commemtUserId != -1)
            params.put("ownerId", commemtUserId);
        if (commentId != -1)
            params.put("commentId", commentId);
        NetBase.NetCallBackWithLiveData data = new NetBase.NetCallBackWithLiveData();
        data.setNetCallback((out, extparam) -> {
            // Stays -1 when the reply has no "daily" object, so -1 means "count unknown".
            int commentNum = -1;
            int code = -1;
            String msg = null;
            CommentData commentData = null;
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    msg = out.msg;
                    try {
                        JSONObject json = new JSONObject(out.bizContent);
                        // optString gives an empty string for a missing "comment", and Gson
                        // returns null for empty input, so commentData can stay null even on
                        // success.
                        commentData = new Gson().fromJson(json.optString("comment"), CommentData.class);
                        // optJSONObject returns null instead of throwing when "daily" is missing
                        // or not an object.
                        JSONObject dailyObject = json.optJSONObject("daily");
                        if (dailyObject != null)
                            commentNum = dailyObject.optInt("commentNum");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The reply target passed by the caller is stored on the new comment through
            // setReplyUserName, but only when a comment was parsed.
            if (commentData != null && replyUserId != null) {
                commentData.setReplyUserName(replyUserId);
            }
            // The comment count is sent as a string in the ext slot, for example "5", or "-1" when
            // unknown.
            data.onChangedWithExt(liveData, code, out == null ? msg : out.msg, String.valueOf(commentNum), commentData);

            Map<String, Listener> mListenerCache = new HashMap<>(mListeners);
            for (String key : mListenerCache.keySet()) {
                mListenerCache.get(key).OnCommentDaily(code, out == null ? msg : out.msg, commentData, String.valueOf(commentNum));
            }
        });
        // replyUserId also goes as the extra string, but the lambda uses the captured parameter
        // rather than extparam.
        NetMgr.Get(NetDaily.class).CommentDaily(params, data, replyUserId);
    }

    /**
     * 获取日报详情
     *
     * @param dailyId 日报id
     */
    public void SendGetDaily(long dailyId, final MutableLiveData<Object[]> liveData) {
        // Fetches one post. The result goes only to the LiveData.
        Map<String, Object> params = new HashMap<>(10);
        params.put("id", dailyId);
        NetBase.NetCallBackWithLiveData data = new NetBase.NetCallBackWithLiveData();
        data.setNetCallback((out, extparam) -> {
            int code = -1;
            String msg = null;
            DailyData info = null;
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    // The whole bizContent is read as a DailyData, with no inner key.
                    info = new Gson().fromJson(out.bizContent, DailyData.class);
                }
            }
            // msg is never set from the reply here, but out.msg is passed whenever a reply exists.
            data.onChangedWithExt(liveData, code, out == null ? msg : out.msg, extparam, info);
        });
        NetMgr.Get(NetDaily.class).GetDaily(params, data, null);
    }

    /**
     * 浏览日报
     *
     * @param dailyId 日报id
     */
    public void SendReadDaily(long dailyId, final MutableLiveData<DailyDetailData> liveData) {
        // This LiveData holds the parsed DailyDetailData directly, not an Object[], and gets null
        // on failure.
        Map<String, Object> params = new HashMap<>(10);
        params.put("dailyId", dailyId);
        NetBase.NetCallBackWithLiveData data = new NetBase.NetCallBackWithLiveData();
        data.setNetCallback((out, extparam) -> {
            int code = -1;
            String msg = null;
            DailyDetailData info = null;
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    msg = out.msg;
                    try {
                        JSONObject json = new JSONObject(out.bizContent);
                        // The post detail sits under the "daily" key of bizContent.
                        info = new Gson().fromJson(json.optString("daily"), DailyDetailData.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            data.onChanged(liveData, info);

            Map<String, Listener> mListenerCache = new HashMap<>(mListeners);
            for (String key : mListenerCache.keySet()) {
                // Listeners get a null message and null data on failure, not the server message.
                mListenerCache.get(key).OnReadDaily(code, msg, info);
            }
        });
        NetMgr.Get(NetDaily.class).ReadDaily(params, data, null);
    }

    /**
     * 置顶或取消置顶个人主页日报
     *
     * @param dailyId 日报id
     * @param isTop   置顶还是取消置顶
     */
    public void SendTopDaily(long dailyId, boolean isTop, final MutableLiveData<DailyDetailData> liveData) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("dailyId", dailyId);
        // Pin state is sent as 1 or 0.
        params.put("isTop", isTop ? 1 : 0);
        NetBase.NetCallBackWithLiveData data = new NetBase.NetCallBackWithLiveData();
        data.setNetCallback((out, extparam) -> {
            int code = -1;
            String msg = null;
            DailyDetailData info = null;
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    msg = out.msg;
                    try {
                        JSONObject json = new JSONObject(out.bizContent);
                        // Parsed from "daily" the same way as SendReadDaily. The result goes to
                        // both the LiveData and listeners' OnTopDaily.
                        info = new Gson().fromJson(json.optString("daily"), DailyDetailData.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            data.onChanged(liveData, info);

            Map<String, Listener> mListenerCache = new HashMap<>(mListeners);
            for (String key : mListenerCache.keySet()) {
                mListenerCache.get(key).OnTopDaily(code, msg, info);
            }
        });
        NetMgr.Get(NetDaily.class).TopDaily(params, data, null);
    }

    /**
     * 删除日报
     *
     * @param dailyId 日报id
     */
    public void SendDeleteDaily(long dailyId, final MutableLiveData<Object[]> liveData) {
        // After a delete, the result pairs the deleted id with the user's updated post count.
        Map<String, Object> params = new HashMap<>(10);
        params.put("dailyId", dailyId);
        NetBase.NetCallBackWithLiveData data = new NetBase.NetCallBackWithLiveData();
        data.setNetCallback((out, extparam) -> {
            int code = -1;
            String msg = null;
            Object[] objects = null;
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    msg = out.msg;
                    try {
                        JSONObject json = new JSONObject(out.bizContent);
                        // userInfo is read as a string and parsed again. If it is missing, parsing
                        // the empty string throws, and the catch leaves objects null.
                        JSONObject userInfoObject = new JSONObject(json.optString("userInfo"));
                        // optInt gives 0 when dailyNum is missing or not a number.
                        int dailyNum = userInfoObject.optInt("dailyNum");
                        // The array holds a Long id and an Integer count. Deleting post 42 and
                        // leaving 7 posts gives {42L, 7}.
                        objects = new Object[]{dailyId, dailyNum};
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Observers and listeners both get null on any failure, so code must be checked before
            // reading the array.
            data.onChanged(liveData, objects);

            Map<String, Listener> mListenerCache = new HashMap<>(mListeners);
            for (String key : mListenerCache.keySet()) {
                mListenerCache.get(key).OnDeleteDaily(code, msg, objects);
            }
        });
        NetMgr.Get(NetDaily.class).DeleteDaily(params, data, null);
    }

    /**
     * 获取自己收藏的日报
     *
     * @param start 日报起始位置
     * @param limit 每页显示条数
     */
    public void SendGetCollectionDaily(int start, int limit, final MutableLiveData<Object[]> liveData) {
        // Pages through the current user's saved posts by start offset and page size.
        Map<String, Object> params = new HashMap<>(10);
        params.put("start", start);
        params.put("limit", limit);
        NetBase.NetCallBackWithLiveData data = new NetBase.NetCallBackWithLiveData();
        data.setNetCallback((out, extparam) -> {
            List<DailyDetailData> infoList = null;
            int code = -1;
            String msg = null;
            if (out != null) {
                if (out.code == 0) {
                    code = out.code;
                    msg = out.msg;
                    Type type = new TypeToken<List<DailyDetailData>>() {
                    }.getType();
                    // Here bizContent must be a top-level JSON array, parsed straight into
                    // DailyDetailData items.
                    infoList = new Gson().fromJson(out.bizContent, type);
                }
            }
            // No extra value is passed to observers, so the ext slot is always null.
            data.onChangedWithExt(liveData, code, out == null ? msg : out.msg, null, infoList);
        });
        NetMgr.Get(NetDaily.class).GetUserCollectionDaily(params, data, null);
    }
}
