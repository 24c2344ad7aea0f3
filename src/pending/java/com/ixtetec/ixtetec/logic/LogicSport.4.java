package com.ixtetec.ixtetec.logic;
import android.os.Handler;
import android.util.SparseArray;
import androidx.lifecycle.MutableLiveData;
import com.alnevex.me.common.MeActivityManager;
import com.google.gson.Gson;
import com.ixtetec.ixtetec.logic.data.BaseData;
import com.ixtetec.ixtetec.logic.data.LuckUserDraw;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportLevel;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.view.DialogTips;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动相关的逻辑
 */
public class LogicSport extends LogicBase {
    private static final String TAG;

    public static final String SPNAME;

    /**
     * Listeners are keyed by name, so registering under an existing key replaces the earlier
     * listener.
     */
    private Map<String, Listener> mListeners = new HashMap<>();

    private boolean mIsGetStatisticSport = false;
    /**
     * Iteration order of the id-keyed caches comes from mDataComparator, not from insertion.
     */
    private Map<Long, SportDataBrief> mSportDataBrief = new TreeMap<>(mDataComparator);
    /**
     * Ids with a brief request in flight. The brief callback removes them using the ids echoed
     * back in strExtParam.
     */
    private Map<Long, Boolean> mSportDataBriefRequest = new HashMap<>();
    private Map<Long, BaseData> mSportData = new TreeMap<>(mDataComparator);
    /**
     * Ids with a full-record request in flight. The full-record callback removes them using the id
     * echoed back in strExtParam.
     */
    private Map<Long, Boolean> mSportDataRequest = new HashMap<>();
    private Map<Integer, SportDataStatistic> mSportDataStatistic = new HashMap<>();
    /**
     * Day statistics are keyed by time, then by type. A map is created on first use for each time.
     */
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticDay = new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticWeek = new TreeMap<>(mDataComparator);

    private NetBase.NetCallBack OnShare = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut bodyOut, String strExtParam)
        {
            if (bodyOut != null && bodyOut.code == 0)
            {
                try {
                    JSONObject jsonObject = new JSONObject(bodyOut.bizContent);
                    JSONObject uld = jsonObject.optJSONObject("userLuckDraw");
                    if( uld != null ){
                        LuckUserDraw draw = new LuckUserDraw(uld);
                        if( draw.count > 0 ){
                            // The dialog appears only when the draw count is positive. It shows
                            // one second later on whatever activity is last at that moment.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DialogTips.ShowDialog(MeActivityManager.getInstance().lastActivity(), "抽奖任务完成", "恭喜您，获得一次抽奖机会！", 0, null);
                                }
                            }, 1000);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    public SparseArray<ArrayList<SportLevel>> levelMap = new SparseArray<>();
    public SparseArray<MutableLiveData<SportLevel>> userLevelLiveDataMap = new SparseArray<>();


    private final NetBase.NetCallBack OnGetSportLevels = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String strExtParam) {
            if (bodyOut != null && bodyOut.code == 0) {
                Gson gson = new Gson();
                SportLevel.Entity entity = gson.fromJson(bodyOut.bizContent, SportLevel.Entity.class);
                for (int j = 0; j < entity.levels.size(); j++) {
                    SportLevel level = entity.levels.get(j);
                    ArrayList<SportLevel> list;

                    if (levelMap.get(level.type) == null) {
                        list = new ArrayList<>();
                        levelMap.put(level.type, list);
                    } else {
                        list = levelMap.get(level.type);
                    }
                    // Levels are deduplicated by id, so a repeated response or a retry does not
                    // add the same level twice.
                    boolean exist = false;
                    for (SportLevel l : list) {
                        if (l.id == level.id) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        list.add(level);
                    }
                }

                //按照完成的目标从小到大排列
                for (int i = 0; i < levelMap.size(); i++) {
                    ArrayList<SportLevel> levels = levelMap.valueAt(i);
                    // The ascending order by num is what the nextNumber pass below and the index
                    // returned by getUserLevel rely on.
                    Collections.sort(levels, (o1, o2) -> Integer.compare(o1.num, o2.num));
                    int next = 0;

                    // Walking from the highest level down, each level's nextNumber becomes the num
                    // of the level above it, and the top level keeps its own num. For example,
                    // nums 10, 30 and 50 give nextNumber 30, 50 and 50.
                    for (int j = levels.size() - 1; j >= 0; j--) {
                        SportLevel level = levels.get(j);
                        if (next == 0) {
                            level.nextNumber = level.num;
                        } else {
                            level.nextNumber = next;
                        }

                        next = level.num;
                    }
                }

                // Listeners are called on a copy, so a listener can register or unregister during
                // the callback without a ConcurrentModificationException.
                Map<String, Listener> listeners = new HashMap<>(mListeners);
                for (String key : listeners.keySet()) {
                    listeners.get(key).GetSportLevels(bodyOut.code, bodyOut.msg);
                }


                // User levels are requested only after the level list is merged, because their
                // handler matches entries in levelMap by id. If it ran first, every user level
                // would find no match and its time would be lost.
                SendGetUserSportLevels();
            } else {
                // Any failure, including a null body, retries after 2 seconds with no limit. The
                // no-argument Handler binds to the calling thread's Looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SendGetSportLevels();
                    }
                }, 2000);
            }
        }
    };


    private NetBase.NetCallBack OnGetUserSportLevels = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String strExtParam) {
            if (bodyOut != null && bodyOut.code == 0) {
                Gson gson = new Gson();
                SportLevel.Entity1 entity = gson.fromJson(bodyOut.bizContent, SportLevel.Entity1.class);
                for (SportLevel level : entity.userLevels) {
                    // User level entries carry their level id in levelId, so it is copied into id
                    // to match the entries stored from the level list.
                    level.id = level.levelId;
                    ArrayList<SportLevel> list;
                    if (levelMap.get(level.type) == null) {
                        list = new ArrayList<>();
                        levelMap.put(level.type, list);
                    } else {
                        list = levelMap.get(level.type);
                    }

                    // Only time is copied onto the existing level. A user level whose id is not in
                    // the list is dropped, leaving at most an empty list for its type.
                    for (int i = 0; i < list.size(); i++) {
                        SportLevel l = list.get(i);
                        if (l.id == level.id) {
                            l.time = level.time;
                            break;
                        }
                    }
                }


                for (int i = 0; i < levelMap.size(); i++) {
                    ArrayList<SportLevel> list = levelMap.valueAt(i);
                    // Empty lists are skipped, including those just created for user levels of an
                    // unknown type, so list.get(0) and list.get(index) are not used on them.
                    if (!list.isEmpty()) {
                        int type = list.get(0).type;
                        int index = getUserLevel(type);
                        MutableLiveData liveData = getUserLevelLiveData(type);
                        // LiveData.setValue, unlike postValue, has to be called on the main
                        // thread.
                        liveData.setValue(list.get(index));
                    }
                }

                Map<String, Listener> listeners = new HashMap<>(mListeners);
                for (String key : listeners.keySet()) {
                    listeners.get(key).GetUserSportLevels(bodyOut.code, bodyOut.msg);
                }
            } else {
                // A failure reloads only the user levels. The level list already in levelMap is
                // kept.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SendGetUserSportLevels();
                    }
                }, 2000);
            }
        }
    };


    private NetBase.NetCallBack OnGetSportBrief = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String strExtParam) {
            int nRet = -1;
            String strMsg = "";
            // This map collects the ids received in this response and is passed to listeners, so
            // it stays empty on failure.
            Map<Long, Boolean> maps = new HashMap<>();
            try {
                // strExtParam holds the JSON array of requested ids. They are cleared from the
                // pending map before the result is checked, so failed ids can be requested again.
                JSONArray request = new JSONArray(strExtParam);
                for (int i = 0, nSize = request.length(); i < nSize; i++) {
                    long nId = request.optLong(i, -1);
                    if (mSportDataBriefRequest.containsKey(nId)) {
                        mSportDataBriefRequest.remove(nId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (bodyOut != null && bodyOut.code == 0) {
                nRet = bodyOut.code;
                strMsg = bodyOut.msg;
                try {
                    JSONObject jData = null;
                    JSONArray array = new JSONArray(bodyOut.bizContent);

                    for (int i = 0, nSize = array.length(); i < nSize; i++) {
                        jData = array.optJSONObject(i);
                        if (jData != null) {
                            SportDataBrief brief = new SportDataBrief(jData);
                            if (brief.id != -1) {
                                maps.put(brief.id, true);
                                mSportDataBrief.put(brief.id, brief);
                            }
                        }
                    }

                    // A success code with no valid entries is reported to listeners as failure.
                    if (maps.isEmpty()) {
                        //说明没有从网络中返回结果，需要重置
                        nRet = -1;
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetSportBrief error:%s\n%s", bodyOut.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    nRet = -1;
                }
            }
            // The cache is saved on failure too. It then holds only what earlier responses stored.
            SaveSportDataBrief();

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).GetSportBriefRet(nRet, strMsg, maps);
            }
        }
    };

    private NetBase.NetCallBack OnGetSport = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String strExtParam) {
            // nId stays -1 unless a record was stored, so listeners get -1 on every failure path.
            long nId = -1;
            int nRet = -1;
            String strMsg = "";

            // strExtParam must be the requested id as a decimal string. The pending flag is
            // removed whatever the outcome.
            mSportDataRequest.remove(Long.valueOf(strExtParam));
            if (bodyOut != null && bodyOut.code == 0) {
                nRet = bodyOut.code;
                strMsg = bodyOut.msg;
                try {
                    JSONObject jData = new JSONObject(bodyOut.bizContent);
                    int type = jData.optInt("type", -1);
                    // Only these four type values are parsed as SportActionData. Every other
                    // value, including -1 for a missing type, is parsed as SportRunoutData.
                    if (type == 11
                            || type == 0
                            || type == 9
                            || type == 10) {
                        SportActionData data = new SportActionData(jData);
                        if (data.dataId != -1) {
                            nId = data.dataId;
                            mSportData.put(data.dataId, data);
                        } else {
                            nRet = -1;
                        }
                    } else {
                        SportRunoutData data = new SportRunoutData(jData);
                        if (data.dataId != -1) {
                            nId = data.dataId;
                            mSportData.put(data.dataId, data);
                        } else {
                            nRet = -1;
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetSport error:%s\n%s", bodyOut.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    nRet = -1;
                }
            }
            SaveSportData();


            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).GetSportRet(nRet, strMsg, nId);
            }
        }
    };

    private NetBase.NetCallBack OnGetStatisticSport = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String strExtParam) {
            int nRet = -1;
            String strMsg = "";
            if (bodyOut != null && bodyOut.code == 0) {
                nRet = bodyOut.code;
                strMsg = bodyOut.msg;
                // The flag is set and saved before parsing, so it stays true even if the body then
                // fails to parse.
                mIsGetStatisticSport = true;
                SharedPreUtils.Save(mContext, SPNAME, "mIsGetStatisticSport", mIsGetStatisticSport);

                try {
                    JSONArray jData = new JSONArray(bodyOut.bizContent);
                    // The old statistics are cleared only after the body parses as an array, so a
                    // malformed body leaves them in place.
                    mSportDataStatistic.clear();
                    for (int i = 0, nSize = jData.length(); i < nSize; i++) {
                        JSONObject jStatistic = jData.optJSONObject(i);
                        if (jStatistic != null) {
                            SportDataStatistic statistic = new SportDataStatistic(jStatistic);
                            if (statistic.type != -1) {
                                mSportDataStatistic.put(statistic.type, statistic);
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, String.format("Parse OnGetStatisticSport error:%s\n%s", bodyOut.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    nRet = -1;
                }

            } else {
                // A retry happens only when there was no response at all and the user is logged
                // in. An error code from the server is reported without retrying.
                if (bodyOut == null) {
                    if (LogicMgr.Get(LogicLogin.class).GetIsLogin()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SendGetStatisticSport();
                            }
                        }, 2000);
                    }
                }
            }
            SaveSportDataStatistic();

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportRet(nRet, strMsg);
            }
        }
    };

    /**
     * These by-date handlers neither cache nor save anything, and listeners are called only on
     * success, so a failed request produces no callback.
     */
    private NetBase.NetCallBack OnGetStatisticSportDayByDate = (nameValuePairs, str) -> {
        if (nameValuePairs != null && nameValuePairs.code == 0) {
            Gson gson = new Gson();
            SportDataStatistic.Entity bean = gson.fromJson(nameValuePairs.bizContent, SportDataStatistic.Entity.class);

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportDayByDate(bean.statistics, nameValuePairs.code, nameValuePairs.msg);
            }
        }
    };

    private NetBase.NetCallBack OnGetStatisticSportDayByWeek = (nameValuePairs, str) -> {
        if (nameValuePairs != null && nameValuePairs.code == 0) {
            Gson gson = new Gson();
            SportDataStatistic.Entity bean = gson.fromJson(nameValuePairs.bizContent, SportDataStatistic.Entity.class);
            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportDayByWeek(bean.statistics, nameValuePairs.code, nameValuePairs.msg);
            }
        }

    };
    private NetBase.NetCallBack OnGetStatisticSportDayByMonth = (nameValuePairs, str) -> {
        if (nameValuePairs != null && nameValuePairs.code == 0) {
            Gson gson = new Gson();
            SportDataStatistic.Entity bean = gson.fromJson(nameValuePairs.bizContent, SportDataStatistic.Entity.class);

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportDayByMonth(bean.statistics, nameValuePairs.code, nameValuePairs.msg);
            }
        }

    };

    private NetBase.NetCallBack OnGetStatisticSportWeekByDate = (nameValuePairs, str) -> {
        if (nameValuePairs != null && nameValuePairs.code == 0) {

            Gson gson = new Gson();
            SportDataStatistic.Entity bean = gson.fromJson(nameValuePairs.bizContent, SportDataStatistic.Entity.class);

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportWeekRetByDate(bean.statistics, nameValuePairs.code, nameValuePairs.msg);
            }
        }

    };

    private NetBase.NetCallBack OnGetStatisticSportMonthByDate = (nameValuePairs, str) -> {
        if (nameValuePairs != null && nameValuePairs.code == 0) {

            Gson gson = new Gson();
            SportDataStatistic.Entity bean = gson.fromJson(nameValuePairs.bizContent, SportDataStatistic.Entity.class);

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportMonRetByDate(bean.statistics, nameValuePairs.code, nameValuePairs.msg);
            }
        }
    };

    private NetBase.NetCallBack OnGetStatisticSportYearByDate = (nameValuePairs, str) -> {
        if (nameValuePairs != null && nameValuePairs.code == 0) {

            Gson gson = new Gson();
            SportDataStatistic.Entity bean = gson.fromJson(nameValuePairs.bizContent, SportDataStatistic.Entity.class);

            Map<String, Listener> listeners = new HashMap<>(mListeners);
            for (String key : listeners.keySet()) {
                listeners.get(key).UpdateStatisticSportYearRetByDate(bean.statistics, nameValuePairs.code, nameValuePairs.msg);
            }
        }
    };

    /**
     * Day statistics are merged by time, then by type. newCount counts only pairs not cached
     * before, and replaced entries are not counted. For example, if a cached day has type 1 and
     * the response has types 1 and 2 for that day, newCount is 1.
     */
    private NetBase.NetCallBack OnGetStatisticSportDay = (nameValuePairs, str) -> {
        int nRet = -1;
        int newCount = 0;
        String strMsg = "";
        if (nameValuePairs != null && nameValuePairs.code == 0) {
            nRet = nameValuePairs.code;
            strMsg = nameValuePairs.msg;

            try {
                JSONObject jReturnValue = new JSONObject(nameValuePairs.bizContent);
                JSONArray jData = jReturnValue.optJSONArray("statistics");
                // A missing statistics array counts as empty, so success is reported with newCount
                // 0.
                if (jData == null) {
                    jData = new JSONArray();
                }
                for (int i = 0, nSize = jData.length(); i < nSize; i++) {
                    JSONObject jStatistic = jData.optJSONObject(i);
                    if (jStatistic != null) {
                        SportDataStatistic statistic = new SportDataStatistic(jStatistic);
                        if (statistic.type != -1) {
                            Map<Integer, SportDataStatistic> statisticMap;
                            if (mSportDataStatisticDay.containsKey(statistic.time)) {
                                statisticMap = mSportDataStatisticDay.get(statistic.time);
                            } else {
                                statisticMap = new HashMap<>();
                                mSportDataStatisticDay.put(statistic.time, statisticMap);
                            }
                            if (!statisticMap.containsKey(statistic.type)) {
                                newCount++;
                            }
                            statisticMap.put(statistic.type, statistic);
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.d(TAG, String.format("Parse OnGetStatisticSportDay error:%s\n%s", nameValuePairs.bizContent, e.getLocalizedMessage()));
                e.printStackTrace();
                nRet = -1;
            }
        }
        // The cache is saved and listeners are notified on failure as well, with nRet -1 and
        // newCount 0.
        SaveSportDataStatisticDay();

        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).UpdateStatisticSportDayRet(nRet, strMsg, newCount);
        }
    };


    /**
     * Same merge as the daily handler, keyed by week time in mSportDataStatisticWeek.
     */
    private NetBase.NetCallBack OnGetStatisticSportWeek = (nameValuePairs, str) -> {
        int nRet = -1;
        int newCount = 0;
        String strMsg = "";
        if (nameValuePairs != null && nameValuePairs.code == 0) {
            nRet = nameValuePairs.code;
            strMsg = nameValuePairs.msg;

            try {
                JSONObject jReturnValue = new JSONObject(nameValuePairs.bizContent);
                JSONArray jData = jReturnValue.optJSONArray("statistics");
                if (jData == null) {
                    jData = new JSONArray();
                }
                for (int i = 0, nSize = jData.length(); i < nSize; i++) {
                    JSONObject jStatistic = jData.optJSONObject(i);
                    if (jStatistic != null) {
                        SportDataStatistic statistic = new SportDataStatistic(jStatistic);
                        if (statistic.type != -1) {
                            Map<Integer, SportDataStatistic> statisticMap;
                            if (mSportDataStatisticWeek.containsKey(statistic.time)) {
                                statisticMap = mSportDataStatisticWeek.get(statistic.time);
                            } else {
                                statisticMap = new HashMap<>();
                                mSportDataStatisticWeek.put(statistic.time, statisticMap);
                            }
                            if (!statisticMap.containsKey(statistic.type)) {
                                newCount++;
                            }
                            statisticMap.put(statistic.type, statistic);
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.d(TAG, String.format("Parse OnGetStatisticSportWeek error:%s\n%s", nameValuePairs.bizContent, e.getLocalizedMessage()));
                e.printStackTrace();
                nRet = -1;
            }
        }
        SaveSportDataStatisticWeek();

        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for (String key : listeners.keySet()) {
            listeners.get(key).UpdateStatisticSportWeekRet(nRet, strMsg, newCount);
        }
    };


}
