package com.ixtetec.ixtetec.logic;

import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.logic.data.BaseData;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.logic.data.RunRouteSigninData;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportRankingWeek;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.LogUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogicSport extends LogicBase {
    private static final String TAG;
    /**
     * Listeners keyed by an id string. Every callback notifies all of them.
     */
    private Map<String, Listener> mListeners = new HashMap<>();

    private Map<Long, ArticleData> mArticles = new HashMap<>();

    /**
     * Sport data and both statistic maps are keyed by time and ordered with mDataComparator.
     */
    private Map<Long, BaseData> mSportData = new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticMon = new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticYear = new TreeMap<>(mDataComparator);

    private Map<Long, RunRouteData> mRouteDatas = new HashMap<>();
    /**
     * Route ids with a request in flight. Entries are removed when OnGetRoute answers.
     */
    private Map<Long, Boolean> mRouteDataRequest = new HashMap<>();
    /**
     * Hot route id lists, indexed by the slot index passed to OnGetRouteHot.
     */
    private ArrayList<ArrayList<Long>> mRouteHotDatas = new ArrayList<>();
    private RunRouteSigninData mRouteSigninData = null;

    private Map<Integer, ArrayList<SportRankingWeek>> mSportRankingWeeks = new HashMap<>();
    private Map<Integer, ArrayList<SportRankingWeek>> mSportRankingWeekFriends = new HashMap<>();
    /**
     * At most one self ranking per week, replaced on each update.
     */
    private Map<Integer, SportRankingWeek> mRankingWeekSelfs = new HashMap<>();

    private Map<Integer, ArrayList<Long>> mSportRecommendArticle = new HashMap<>();

    /**
     * NetCallBack接口
     */
    private NetBase.NetCallBack OnGetStatisticSportMon = (body, extParam) -> {
        int code = -1;
        String msg = "";
        int statisticAdd = 0;
        // Only a non-null body with code 0 is parsed. Otherwise listeners get code -1, an empty
        // msg and 0 added.
        if(body != null && body.code == 0) {
            msg = body.msg;
            try {
                JSONObject json = new JSONObject(body.bizContent);
                JSONArray jsonArray = json.optJSONArray("statistics");
                if(jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                int count = jsonArray.length();
                SportDataStatistic newStatistic;
                Map<Integer, SportDataStatistic> statisticMap;
                JSONObject subJson;
                for(int i = 0; i < count; i++) {
                    subJson = jsonArray.optJSONObject(i);
                    if(subJson == null) {
                        continue;
                    }
                    newStatistic = new SportDataStatistic(subJson);
                    // Entries whose type comes out as -1 are skipped and are neither stored nor
                    // counted.
                    if(newStatistic.type == -1) {
                        continue;
                    }
                    // Two-level map: time, then type, then one statistic. A later entry with the
                    // same time and type overwrites the earlier one.
                    if(mSportDataStatisticMon.containsKey(newStatistic.time)) {
                        statisticMap = mSportDataStatisticMon.get(newStatistic.time);
                    } else {
                        statisticMap = new HashMap<>();
                        mSportDataStatisticMon.put(newStatistic.time, statisticMap);
                    }
                    // statisticAdd counts only (time, type) pairs not held before. For example, 3
                    // entries where one repeats a stored pair give statisticAdd = 2, and the
                    // repeat still replaces the old value.
                    if(!statisticMap.containsKey(newStatistic.type)) {
                        statisticAdd ++;
                    }
                    statisticMap.put(newStatistic.type, newStatistic);
                }
                // code becomes 0 only after the whole array is read. On a JSONException it stays
                // -1, but entries merged before the error remain in the map and are saved.
                code = body.code;
            } catch (JSONException e) {
                LogUtils.d(TAG, String.format("Parse OnGetStatisticSportMon error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                e.printStackTrace();
            }
        }
        // Save Data
        SaveSportDataStatisticMon();

        // Iterate over a snapshot so a listener can add or remove itself from mListeners during
        // its callback without a ConcurrentModificationException. Every handler below does the
        // same.
        Map<String, Listener> copy = new HashMap<>(mListeners);
        for(String key : copy.keySet()) {
            Listener listener = copy.get(key);
            listener.UpdateStatisticSportMonRet(code, msg, statisticAdd);
        }
    };

    private NetBase.NetCallBack OnGetStatisticSportYear = (body, extParam) -> {
        int code = -1;
        String msg = "";
        int statisticAdd = 0;
        if(body != null && body.code == 0) {
            msg = body.msg;
            try {
                JSONObject json = new JSONObject(body.bizContent);
                JSONArray jsonArray = json.optJSONArray("statistics");
                if(jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                int count = jsonArray.length();
                SportDataStatistic newStatistic;
                Map<Integer, SportDataStatistic> statisticMap;
                JSONObject subJson;
                for(int i = 0; i < count; i++) {
                    subJson = jsonArray.optJSONObject(i);
                    if(subJson == null) {
                        continue;
                    }
                    newStatistic = new SportDataStatistic(subJson);
                    if(newStatistic.type == -1) {
                        continue;
                    }
                    if(mSportDataStatisticYear.containsKey(newStatistic.time)) {
                        statisticMap = mSportDataStatisticYear.get(newStatistic.time);
                    } else {
                        statisticMap = new HashMap<>();
                        mSportDataStatisticYear.put(newStatistic.time, statisticMap);
                    }
                    // Same counting rule as the monthly handler: only new (time, type) pairs add
                    // to statisticAdd.
                    if(!statisticMap.containsKey(newStatistic.type)) {
                        statisticAdd ++;
                    }
                    statisticMap.put(newStatistic.type, newStatistic);
                }
                code = body.code;
            } catch (JSONException e) {
                LogUtils.d(TAG, String.format("Parse OnGetStatisticSportYear error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                e.printStackTrace();
            }
        }
        // Save Data
        SaveSportDataStatisticYear();

        Map<String, Listener> copy = new HashMap<>(mListeners);
        for(String key : copy.keySet()) {
            Listener listener = copy.get(key);
            listener.UpdateStatisticSportYearRet(code, msg, statisticAdd);
        }
    };

    private NetBase.NetCallBack OnCreateRunRoute = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            int code = -1;
            String msg = "";
            long dataId = -1;
            if(body != null && body.code == 0) {
                msg = body.msg;
                try {
                    JSONObject json = new JSONObject(body.bizContent);
                    SportRunoutData runoutData = new SportRunoutData(json);
                    // Only a runout with a valid dataId is stored and reported as success.
                    // Otherwise code stays -1 even though the server answered 0.
                    if(runoutData.dataId != -1) {
                        dataId = runoutData.dataId;
                        mSportData.put(runoutData.dataId, runoutData);
                        code = body.code;
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnCreateRunRoute error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            // Saved on every response, including failures, where mSportData is unchanged.
            LogicSport.this.SaveSportData();
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                listener.OnCreateRoute(code, msg, dataId);
            }
        }
    };

    private NetBase.NetCallBack OnGetRoute = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            try {
                // extParam holds the JSON array of route ids that were requested. Their pending
                // marks are dropped before the body is checked, so they are cleared whether or not
                // the response succeeded.
                JSONArray aExtParam = new JSONArray(extParam);
                int count = aExtParam.length();
                for(int i = 0; i < count; i++) {
                    // A non-numeric entry becomes -1, which is never a pending key, so it is
                    // skipped without effect.
                    long id = aExtParam.optLong(i, -1);
                    if(mRouteDataRequest.containsKey(id)) {
                        mRouteDataRequest.remove(id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                msg = body.msg;
                try {
                    JSONArray datas = new JSONArray(body.bizContent);
                    int count = datas.length();
                    JSONObject json;
                    for(int i = 0; i < count; i++) {
                        json = datas.optJSONObject(i);
                        if(json == null) {
                            continue;
                        }
                        RunRouteData routeData = new RunRouteData(json);
                        // Routes without a valid id are dropped. A route with a known id replaces
                        // the stored one.
                        if(routeData.id != -1) {
                            mRouteDatas.put(routeData.id, routeData);
                        }
                    }
                    code = body.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetRoute error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                listener.OnGetRouteData(code, msg);
            }
        }
    };

    private NetBase.NetCallBack OnGetRouteNearby = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            // On failure listeners receive this empty list, never null.
            ArrayList<Long> today = new ArrayList<>();
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                msg = body.msg;
                try {
                    JSONArray datas = new JSONArray(body.bizContent);
                    int count = datas.length();
                    for(int i = 0; i < count; i++) {
                        // optLong yields 0 for a non-numeric entry, so 0 can appear among the ids.
                        today.add(datas.optLong(i));
                    }
                    code = body.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetRouteNearby error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                listener.OnGetRouteDataNearby(code, msg, today);
            }
        }
    };

    private NetBase.NetCallBack OnGetRouteHot = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            // extParam carries the slot index in mRouteHotDatas that this response fills.
            int index = Integer.valueOf(extParam);
            ArrayList<Long> datas = new ArrayList<>();
            int code = -1;
            if(body != null && body.code == 0) {
                String msg = body.msg;
                try {
                    JSONArray items = new JSONArray(body.bizContent);
                    int count = items.length();
                    JSONObject json;
                    for(int i = 0; i < count; i++) {
                        json = items.optJSONObject(i);
                        if(json == null) {
                            continue;
                        }
                        RunRouteData routeData = new RunRouteData(json);
                        if(routeData.id == -1) {
                            continue;
                        }
                        datas.add(routeData.id);
                        mRouteDatas.put(routeData.id, routeData);
                    }
                    // Update Data
                    if(datas.size() > 0) {
                        if(index < mRouteHotDatas.size()) {
                            mRouteHotDatas.remove(index);
                        }
                        mRouteHotDatas.add(index, datas);
                    }
                    code = body.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetRouteHot error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                // Listeners get the ids from this response even when they are empty and the stored
                // slot was kept. No msg is passed.
                listener.OnGetRouteDataHot(code, index, datas);
            }
        }
    };

    private NetBase.NetCallBack OnGetRouteSignInInfo = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                msg = body.msg;
                try {
                    JSONObject json = new JSONObject(body.bizContent);
                    // Replaced only on a successful parse. On failure listeners receive the
                    // previous value, which may still be null.
                    mRouteSigninData = new RunRouteSigninData(json);
                    code = body.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetRouteSignInInfo error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                listener.OnGetRouteSignin(code, msg, mRouteSigninData);
            }
        }
    };

    private NetBase.NetCallBack OnGetRouteDirectors = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            ArrayList<RunRouteSigninData.Director> directors = new ArrayList<>();
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                msg = body.msg;
                try {
                    JSONArray items = new JSONArray(body.bizContent);
                    int count = items.length();
                    JSONObject json;
                    for(int i = 0; i < count; i++) {
                        json = items.optJSONObject(i);
                        if(json == null) {
                            continue;
                        }
                        // Null array entries are skipped. On failure listeners get an empty list.
                        directors.add(new RunRouteSigninData.Director(json));
                    }
                    code = body.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetRouteDirectors error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                listener.OnGetRouteDirectors(code, msg, directors);
            }
        }
    };

    private NetBase.NetCallBack OnGetSportRankingWeek = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                msg = body.msg;
                JSONObject json = null;
                try {
                    json = new JSONObject(body.bizContent);
                    code = body.code;
                } catch (JSONException e) {
                    // The content may also come as an array; key its entries by index
                    try {
                        JSONArray datas = new JSONArray(body.bizContent);
                        json = new JSONObject();
                        int count = datas.length();
                        for(int i = 0; i < count; i++) {
                            JSONObject subJson = datas.optJSONObject(i);
                            if(subJson == null) {
                                continue;
                            }
                            // The array position becomes the key, so the loop below treats it as
                            // weekOfYear. For example, the third element is stored under week 2.
                            json.put(String.valueOf(i), subJson);
                        }
                        code = body.code;
                    } catch (JSONException e1) {
                        LogUtils.d(TAG, String.format("Parse OnGetSportRankingWeek error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                        e.printStackTrace();
                    }
                }
                if(json != null) {
                    int weekOfYear;
                    SportRankingWeek ranking;
                    ArrayList<SportRankingWeek> rankings;
                    Iterator keyIterator = json.keys();
                    while(keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        try {
                            // Keys that are not integers are skipped.
                            weekOfYear = Integer.parseInt(key);
                        } catch (NumberFormatException ex) {
                            continue;
                        }
                        // New rankings are appended to any list already held for this week.
                        // Nothing here clears it before adding.
                        if(mSportRankingWeeks.containsKey(weekOfYear)) {
                            rankings = mSportRankingWeeks.get(weekOfYear);
                        } else {
                            rankings = new ArrayList<>();
                            mSportRankingWeeks.put(weekOfYear, rankings);
                        }
                        JSONObject subJson = json.optJSONObject(key);
                        JSONArray datas = subJson.optJSONArray("rankings");
                        if(datas == null) {
                            datas = new JSONArray();
                        }
                        int count = datas.length();
                        for(int i = 0; i < count; i++) {
                            JSONObject dataJson = datas.optJSONObject(i);
                            if(dataJson == null) {
                                continue;
                            }
                            ranking = new SportRankingWeek(dataJson);
                            rankings.add(ranking);
                        }
                        // self
                        subJson = subJson.optJSONObject("self");
                        if(subJson == null) {
                            continue;
                        }
                        // One self entry per week. A week without "self" keeps whatever was stored
                        // before.
                        mRankingWeekSelfs.put(weekOfYear, new SportRankingWeek(subJson));
                    }
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                listener.OnGetSportRankingWeek(code, msg);
            }
        }
    };

    private NetBase.NetCallBack OnGetSportRankingWeekFriend = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                msg = body.msg;
                // A body of the literal text "null" means there is no friend ranking. It counts as
                // success and stores nothing.
                if(!"null".equals(body.bizContent)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(body.bizContent);
                        code = body.code;
                    } catch (JSONException e) {
                        // The content may also come as an array; key its entries by index
                        try {
                            JSONArray datas = new JSONArray(body.bizContent);
                            json = new JSONObject();
                            int count = datas.length();
                            for(int i = 0; i < count; i++) {
                                JSONObject subJson = datas.optJSONObject(i);
                                if(subJson == null) {
                                    continue;
                                }
                                json.put(String.valueOf(i), subJson);
                            }
                            code = body.code;
                        } catch (JSONException e1) {
                            LogUtils.d(TAG, String.format("Parse OnGetSportRankingWeekFriend error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                            e.printStackTrace();
                        }
                    }
                    if(json != null) {
                        SportRankingWeek ranking;
                        ArrayList<SportRankingWeek> rankings;
                        Iterator keyIterator = json.keys();
                        while(keyIterator.hasNext()) {
                            String key = (String) keyIterator.next();
                            int weekOfYear = Integer.parseInt(key);
                            if(mSportRankingWeekFriends.containsKey(weekOfYear)) {
                                rankings = mSportRankingWeekFriends.get(weekOfYear);
                            } else {
                                rankings = new ArrayList<>();
                                mSportRankingWeekFriends.put(weekOfYear, rankings);
                            }
                            // In the friend response each week key maps straight to an array, with
                            // no "rankings" wrapper or "self" entry. The week's list is created
                            // before this check, so a non-array value leaves an empty list behind.
                            JSONArray datas = json.optJSONArray(key);
                            if(datas == null) {
                                continue;
                            }
                            int count = datas.length();
                            for (int i = 0; i < count; i++) {
                                JSONObject dataJson = datas.optJSONObject(i);
                                if(dataJson == null) {
                                    continue;
                                }
                                ranking = new SportRankingWeek(dataJson);
                                rankings.add(ranking);
                            }
                        }
                    }
                } else {
                    code = body.code;
                }
            }
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String key : copy.keySet()) {
                Listener listener = copy.get(key);
                listener.OnGetSportRankingWeekFriend(code, msg);
            }
        }
    };

    private NetBase.NetCallBack OnGetSportRecommendArticle = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut body, String extParam) {
            int code = -1;
            String msg = "";
            if(body != null && body.code == 0) {
                code = body.code; msg = body.msg;
                try {
                    // The old recommendations are cleared before parsing. A parse error therefore
                    // leaves only the weeks read before the error. Articles in mArticles are never
                    // cleared here and accumulate across calls.
                    mSportRecommendArticle.clear();
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    Iterator keyIterator = jsonObject.keys();
                    while(keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        int weekOfYear = Integer.parseInt(key);
                        ArrayList<Long> articleIds = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.optJSONArray(key);
                        if(jsonArray == null) {
                            continue;
                        }
                        int count = jsonArray.length();
                        ArticleData articleData;
                        JSONObject articleJson;
                        for(int i = 0; i < count; i++) {
                            articleJson = jsonArray.optJSONObject(i);
                            if(articleJson == null) {
                                continue;
                            }
                            articleData = new ArticleData(articleJson);
                            // Articles without a valid id are neither listed nor cached.
                            if(articleData.articleId != -1) {
                                articleIds.add(articleData.articleId);
                                mArticles.put(articleData.articleId, articleData);
                            }
                        }
                        // Weeks with no article carrying a valid id get no entry.
                        if(!articleIds.isEmpty()) {
                            mSportRecommendArticle.put(weekOfYear, articleIds);
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetSportRecommendArticle error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    // code was set to success before parsing, so it is reset here to report the
                    // failure.
                    code = -1;
                }
            }
            // callback
            Map<String, Listener> copy = new HashMap<>(mListeners);
            for(String listenerId : copy.keySet()) {
                Listener listener = copy.get(listenerId);
                listener.OnGetSportRecommendArticle(code, msg);
            }
        }
    };
}
