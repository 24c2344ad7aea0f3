package com.ixtetec.ixtetec.logic;

import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.CourseSigninData;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.utils.LogUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sport logic that turns server replies for courses, actions, sport sessions and sport-data
 * deletion into cached state and listener calls. Each callback copies mListeners before notifying,
 * so a listener may register or unregister during its callback without breaking the loop.
 */
public class LogicSport extends LogicBase {
    private static final String							TAG;

    /**
     * Listeners keyed by module name; registering again under the same key replaces the previous
     * listener.
     */
    private Map<String,Listener> 						mListeners 											= new HashMap<String,Listener>();
    /**
     * Latest overall statistic per sport type, one entry per type.
     */
    private Map<Integer, SportDataStatistic>			mSportDataStatistic									= new HashMap<>();
    /**
     * Day, week, month and year statistics, keyed by period time and then by sport type. The
     * TreeMap orders keys with mDataComparator, so lastKey() is the greatest key under that
     * comparator.
     */
    private TreeMap<Long, Map<Integer, SportDataStatistic>>	mSportDataStatisticDay							= new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer, SportDataStatistic>>	mSportDataStatisticWeek							= new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer, SportDataStatistic>>	mSportDataStatisticMon							= new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer, SportDataStatistic>>	mSportDataStatisticYear							= new TreeMap<>(mDataComparator);


    //////////  Netcallback
    private NetBase.NetCallBack OnFinishCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            // code stays -1 unless the body parses, so listeners see -1 for a null reply or
            // unparseable JSON even when the server's code was 0.
            int code = -1;
            String msg ="";
            int courseId = -1;
            if(out != null){
                msg = out.msg;
                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    // A missing courseId gives -1, and listeners receive that -1.
                    courseId = json.optInt("courseId",-1);
                    int successNum = json.optInt("successNum",0);
                    CourseData course = GetCourse(courseId);
                    if(course != null){
                        course.successNum = successNum;
                    }
                    code = out.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnFinishCourse fail :" + out.bizContent);
                    msg = out.msg;
                }
            }
            // The copy lets a listener change mListeners while this loop runs without a
            // ConcurrentModificationException.
            Map<String,Listener> List = new HashMap<String,Listener>(mListeners);
            for(String mod : List.keySet()){
                List.get(mod).FinishCourseRet(code,msg, courseId);
            }
        }
    };

    private NetBase.NetCallBack OnBeginAction = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            int code = -1;
            String msg ="";
            int actionId = -1;
            String sysDate="";
            if(out != null){
                msg = out.msg;
                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    // A missing "joinNum" becomes an empty object, so actionId falls to -1 and no
                    // action is updated.
                    JSONObject data = json.optJSONObject("joinNum");
                    if(data == null)
                        data = new JSONObject();
                    actionId = data.optInt("actionId",-1);
                    // An empty date means listeners are not sent a system time.
                    sysDate = json.optString("date", "");
                    ActionData action = GetAction(actionId);
                    if(action != null){
                        action.Set(data);
                    }
                    code = out.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnFinishCourse fail :" + out.bizContent);
                    msg = out.msg;
                }
            }
            Map<String,Listener> List = new HashMap<String,Listener>(mListeners);
            for(String mod : List.keySet()) {
                List.get(mod).ActionJoinNumChange(code, msg, actionId);
                // OnGetSysTime is sent to each listener right after its join-count change.
                if (!"".equals(sysDate)) {
                    List.get(mod).OnGetSysTime(sysDate);
                }
            }
        }
    };

    private NetBase.NetCallBack OnFinishAction = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            int code = -1;
            String msg ="";
            int actionId = -1;
            if(out != null){
                msg = out.msg;
                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    JSONObject data = json.optJSONObject("joinNum");
                    if(data == null)
                        data = new JSONObject();
                    // Same parsing as OnBeginAction, but this reply carries no system time.
                    actionId = data.optInt("actionId",-1);
                    ActionData action = GetAction(actionId);
                    if(action != null){
                        action.Set(data);
                    }
                    code = out.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnFinishCourse fail :" + out.bizContent);
                    msg = out.msg;
                }
            }
            Map<String, Listener> List = new HashMap<String, Listener>(mListeners);
            for (String mod : List.keySet()) {
                List.get(mod).ActionJoinNumChange(code,msg,actionId);
            }
        }
    };

    private NetBase.NetCallBack OnBeginCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            ArrayList<CourseSigninData> joins = new ArrayList<CourseSigninData>();
            int code = -1;
            String msg ="";
            String sysDate="";
            // count is -1 for a null reply but 0 when the field is missing from a parsed body.
            int count =-1;
            if(out != null){
                msg = out.msg;
                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    count = json.optInt("count",0);
                    JSONArray cJoins = json.optJSONArray("joins");
                    if(cJoins == null)
                        cJoins = new JSONArray();
                    sysDate = json.optString("date", "");
                    int ixMax = cJoins.length();
                    for(int ix = 0;ix < ixMax;++ix){
                        // Entries in "joins" that are not JSON objects are skipped.
                        JSONObject join = cJoins.optJSONObject(ix);
                        if(join != null)
                            joins.add(new CourseSigninData(join));
                    }
                    code = out.code;
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnBeginCourse fail :" + out.bizContent);
                    msg = out.msg;
                }
            }
            Map<String, Listener> List = new HashMap<String, Listener>(mListeners);
            for (String mod : List.keySet()) {
                // On failure, listeners still get the call with an empty joins list.
                List.get(mod).OnGetCoursePlay(code,msg,count, joins);
                if (!"".equals(sysDate)) {
                    List.get(mod).OnGetSysTime(sysDate);
                }
            }
        }
    };

    private NetBase.NetCallBack OnBeginSport = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            // Only the server date is used from this reply. Listeners hear nothing unless a
            // non-empty date was parsed.
            String sysDate="";
            if(out != null){
                int code = out.code;
                String msg = out.msg;
                try {
                    JSONObject json = new JSONObject(out.bizContent);
                    sysDate = json.optString("date", "");
                } catch (JSONException e) {
                    LogUtils.d(TAG, "OnBeginSport fail :" + out.bizContent);
                    msg = out.msg;
                }
            }
            Map<String, Listener> List = new HashMap<String, Listener>(mListeners);
            for (String mod : List.keySet()) {
                if (!"".equals(sysDate)) {
                    List.get(mod).OnGetSysTime(sysDate);
                }
            }
        }
    };

    private NetBase.NetCallBack OnExitCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            if (out != null) {
                int code = out.code;
                String msg = out.msg;
            }
        }
    };

    private NetBase.NetCallBack OnDeleteSportData = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut out, String extra) {
            // extra carries the deleted record's time as decimal text. It must fit in an int, or
            // parseInt throws before any state or listener is touched.
            long recTime = (long) Integer.parseInt(extra);

            int retCode = -1;
            String retMsg = "";
            // The body is applied only when the reply's code is 0. For any other code, or a null
            // reply, the caches are left as they are but are still saved and listeners still
            // notified.
            if (out != null && out.code == 0) {
                try {
                    JSONObject o = new JSONObject(out.bizContent);
                    //更新今日所有数据
                    JSONObject allObj = o.optJSONObject("todayAllData");
                    // The day's totals are handed to LogicMine, which owns them.
                    if (allObj != null) {
                        AllData data = new AllData(allObj);
                        LogicMine logicMine = LogicMgr.Get(LogicMine.class);
                        logicMine.UpdateAllData(data);
                    }

                    //更新概览统计
                    JSONObject staObj = o.optJSONObject("statistic");
                    if (staObj != null) {
                        // An object whose type is -1 is ignored.
                        SportDataStatistic data = new SportDataStatistic(staObj);
                        if (data.type != -1) {
                            mSportDataStatistic.put(data.type, data);
                        }
                    }

                    //更新总数据
                    JSONObject staAllObj = o.optJSONObject("statisticAll");
                    // This goes into the same per-type map as "statistic". Because it is applied
                    // second, it replaces that entry when both have the same type.
                    if (staAllObj != null) {
                        SportDataStatistic data = new SportDataStatistic(staAllObj);
                        if (data.type != -1) {
                            mSportDataStatistic.put(data.type, data);
                        }
                    }

                    //更新日统计
                    JSONObject dayStaObj = o.optJSONObject("daySta");
                    if (dayStaObj != null) {
                        SportDataStatistic data = new SportDataStatistic(dayStaObj);
                        // A period statistic is merged only when the cache already holds data and
                        // the entry is not older than its newest key. An empty cache stays empty.
                        // For example, with keys 100 and 200, time 200 or 300 is stored but 150 is
                        // dropped.
                        if (data.type != -1
                                && !mSportDataStatisticDay.isEmpty()
                                && mSportDataStatisticDay.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            // A new time gets its own per-type map. An existing time only has this
                            // type's entry replaced, and its other types are kept.
                            if (mSportDataStatisticDay.containsKey(data.time)) {
                                mapSta = mSportDataStatisticDay.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticDay.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            // The day cache is saved right after each accepted change.
                            SaveSportDataStatisticDay();
                        }
                    }

                    //更新周统计
                    JSONObject weekStaObj = o.optJSONObject("weekSta");
                    if (weekStaObj != null) {
                        SportDataStatistic data = new SportDataStatistic(weekStaObj);
                        if (data.type != -1
                                && !mSportDataStatisticWeek.isEmpty()
                                && mSportDataStatisticWeek.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticWeek.containsKey(data.time)) {
                                mapSta = mSportDataStatisticWeek.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticWeek.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticWeek();
                        }
                    }

                    //更新月统计
                    JSONObject monStaObj = o.optJSONObject("monSta");
                    if (monStaObj != null) {
                        SportDataStatistic data = new SportDataStatistic(monStaObj);
                        if (data.type != -1
                                && !mSportDataStatisticMon.isEmpty()
                                && mSportDataStatisticMon.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticMon.containsKey(data.time)) {
                                mapSta = mSportDataStatisticMon.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticMon.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticMon();
                        }
                    }

                    //更新年统计
                    JSONObject yearStaObj = o.optJSONObject("yearSta");
                    if (yearStaObj != null) {
                        SportDataStatistic data = new SportDataStatistic(yearStaObj);
                        if (data.type != -1
                                && !mSportDataStatisticYear.isEmpty()
                                && mSportDataStatisticYear.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticYear.containsKey(data.time)) {
                                mapSta = mSportDataStatisticYear.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticYear.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticYear();
                        }
                    }
                    //更新总天统计
                    JSONObject dayStaAllObj = o.optJSONObject("dayStaAll");
                    if (dayStaAllObj != null) {
                        SportDataStatistic data = new SportDataStatistic(dayStaAllObj);
                        // This uses the same day map as "daySta". Applied later, it overwrites
                        // daySta when both share a time and a type.
                        if (data.type != -1
                                && !mSportDataStatisticDay.isEmpty()
                                && mSportDataStatisticDay.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticDay.containsKey(data.time)) {
                                mapSta = mSportDataStatisticDay.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticDay.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticDay();
                        }
                    }

                    //更新总周统计
                    JSONObject weekStaAllObj = o.optJSONObject("weekStaAll");
                    if (weekStaAllObj != null) {
                        SportDataStatistic data = new SportDataStatistic(weekStaAllObj);
                        if (data.type != -1
                                && !mSportDataStatisticWeek.isEmpty()
                                && mSportDataStatisticWeek.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticWeek.containsKey(data.time)) {
                                mapSta = mSportDataStatisticWeek.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticWeek.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticWeek();
                        }
                    }

                    //更新总月统计
                    JSONObject monStaAllObj = o.optJSONObject("monStaAll");
                    if (monStaAllObj != null) {
                        SportDataStatistic data = new SportDataStatistic(monStaAllObj);
                        if (data.type != -1
                                && !mSportDataStatisticMon.isEmpty()
                                && mSportDataStatisticMon.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticMon.containsKey(data.time)) {
                                mapSta = mSportDataStatisticMon.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticMon.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticMon();
                        }
                    }

                    //更新总年统计
                    JSONObject yearStaAllObj = o.optJSONObject("yearStaAll");
                    if (yearStaAllObj != null) {
                        SportDataStatistic data = new SportDataStatistic(yearStaAllObj);
                        if (data.type != -1
                                && !mSportDataStatisticYear.isEmpty()
                                && mSportDataStatisticYear.lastKey() <= data.time) {
                            Map<Integer, SportDataStatistic> mapSta;
                            if (mSportDataStatisticYear.containsKey(data.time)) {
                                mapSta = mSportDataStatisticYear.get(data.time);
                            } else {
                                mapSta = new HashMap<>();
                                mSportDataStatisticYear.put(data.time, mapSta);
                            }
                            mapSta.put(data.type, data);
                            SaveSportDataStatisticYear();
                        }
                    }

                    //更新跑步成绩
                    if (ChannelUtil.isFromSchool()) {
                        ChannelUtil.getScoringRunInstance().parseRunTaskRecord(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // These saves run on every reply, including failed or null ones.
            SaveSportData();
            SaveSportDataBrief();
            SaveSportDataStatistic();

            Map<String, Listener> listeners = new HashMap<String, Listener>(mListeners);
            for (String mod : listeners.keySet()) {
                Listener listener = listeners.get(mod);
                // The copy is a HashMap, which allows null values, so each entry is checked before
                // use.
                if (listener != null) {
                    listener.OnDeleteSportData(retCode, retMsg, recTime);
                    listener.UpdateStatisticSportRet(retCode, retMsg);
                    // The level callback gets the server's own code and message, or -1 and null
                    // when there was no reply.
                    listener.UpdateSportLevelRet(out == null ? -1 : out.code, out == null ? null : out.msg);
                }
            }
        }
    };

}
