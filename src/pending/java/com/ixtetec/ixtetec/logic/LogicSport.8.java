package com.ixtetec.ixtetec.logic;

import android.util.Log;
import com.ixtetec.ixtetec.logic.data.ActionBody;
import com.ixtetec.ixtetec.logic.data.ActionSigninData;
import com.ixtetec.ixtetec.logic.data.AmeStation;
import com.ixtetec.ixtetec.logic.data.BaseData;
import com.ixtetec.ixtetec.logic.data.CourseSigninData;
import com.ixtetec.ixtetec.logic.data.GameInfoData;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.logic.data.RunRouteSigninData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportRankingWeek;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.logic.data.VoiceSetting;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds sport records, statistics, settings, routes and rankings in memory, persists some of them
 * to files or shared preferences, and notifies registered listeners of setting changes and route
 * selection.
 */
public class LogicSport extends LogicBase
{
    private static final String TAG;

    public static final String SPNAME;

    private Map<String, Listener> mListeners = new HashMap<String, Listener>();

    private Map<Long, SportDataBrief> mSportDataBrief = new TreeMap<>(mDataComparator);

    /**
     * Writes at most 50 entries, taken in the order set by mDataComparator, so that comparator
     * decides which records survive. Keys are stored as decimal strings of the Long ids.
     */
    private void SaveSportDataBrief()
    {
        Map<String, Map<String, Object>> data = new HashMap<>();
        for(Map.Entry<Long, SportDataBrief> entry : mSportDataBrief.entrySet()){
            data.put(String.valueOf(entry.getKey()), entry.getValue().ToMap());
            if(data.size()>=50)
                break;
        }
        // The file name is an MD5 of the runtime class name plus a fixed suffix, so a subclass
        // would read and write a different file.
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportDataBrief"), new JSONObject(data).toString());
    }

    private Map<Long, BaseData> mSportData = new TreeMap<>(mDataComparator);
    private Map<Long, Boolean> mSportDataRequest = new HashMap<>();
    public final Map<Long, BaseData> GetAllSportData()
    {
        return mSportData;
    }
    public final BaseData GetSport(long sportdataId)
    {
        BaseData info = mSportData.get(sportdataId);
        // An id of -1 only logs the caller's stack trace. The lookup and request still go ahead.
        if(sportdataId == -1)
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
        // Requests a missing record only once per id. The flag is never cleared in this method, so
        // later calls for the same id return null without sending again.
        if(info == null && !mSportDataRequest.containsKey(sportdataId)) {
            mSportDataRequest.put(sportdataId, true);
            SendGetSport(sportdataId, String.valueOf(sportdataId));
        }
        // Returns null on a cache miss. The record arrives later through the request sent above.
        return info;
    }
    /**
     * Writes at most 50 records, in the same way as SaveSportDataBrief.
     */
    private void SaveSportData()
    {
        Map<String, Map<String, Object>> data = new HashMap<>();
        for(Map.Entry<Long, BaseData> entry : mSportData.entrySet()){
            data.put(String.valueOf(entry.getKey()), entry.getValue().ToMap());
            if(data.size()>=50)
                break;
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportData"), new JSONObject(data).toString());
    }

    private Map<Integer, SportDataStatistic> mSportDataStatistic = new HashMap<>();
    public final Map<Integer, SportDataStatistic> GetSportDataStatistic()
    {
        return mSportDataStatistic;
    }
    /**
     * Writes every statistic, with no cap, keyed by the Integer key as a string.
     */
    private void SaveSportDataStatistic()
    {
        Map<String, Map<String, Object>> data = new HashMap<>();
        Iterator<Integer> it = mSportDataStatistic.keySet().iterator();
        while(it.hasNext())
        {
            Integer key = it.next();
            data.put(key.toString(), mSportDataStatistic.get(key).ToMap());
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportDataStatistic"), new JSONObject(data).toString());
    }


    private TreeMap<Long , Map<Integer, SportDataStatistic>>mSportDataStatisticDay = new  TreeMap<>(mDataComparator);
    public TreeMap<Long , Map<Integer, SportDataStatistic>> GetSportDataStatisticDay()
    {
        return mSportDataStatisticDay;
    }
    /**
     * Counts the statistic entries across all days, not the number of days. For example, two days
     * with 3 and 2 types give 5.
     */
    public int GetSportDataStatisticDayCount()
    {
        int count = 0;
        for(Map<Integer, SportDataStatistic> map : mSportDataStatisticDay.values()){
            count += map.size();
        }
        return count;
    }
    /**
     * Stores a two-level JSON object of timestamp string, then type string, then the record's map.
     * All days are written. The week, month and year savers follow the same layout.
     */
    private void SaveSportDataStatisticDay()
    {
        Map<String, Map<String, Map<String, Object>>> data = new HashMap<>();
        for(Long timestamp : mSportDataStatisticDay.keySet()){
            Map<String, Map<String, Object>> datamap = new HashMap<>();
            Map<Integer, SportDataStatistic> src = mSportDataStatisticDay.get(timestamp);
            for(Map.Entry<Integer, SportDataStatistic> entry : src.entrySet()){
                datamap.put(entry.getKey().toString(), entry.getValue().ToMap());
            }
            data.put(timestamp.toString(), datamap);
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportDataStatisticDay"), new JSONObject(data).toString());
    }
    private TreeMap<Long , Map<Integer, SportDataStatistic>>mSportDataStatisticWeek = new  TreeMap<>(mDataComparator);
    public TreeMap<Long , Map<Integer, SportDataStatistic>> GetSportDataStatisticWeek()
    {
        return mSportDataStatisticWeek;
    }
    public int GetSportDataStatisticWeekCount()
    {
        int count = 0;
        for(Map<Integer, SportDataStatistic> map : mSportDataStatisticWeek.values()){
            count += map.size();
        }
        return count;
    }
    private void SaveSportDataStatisticWeek()
    {
        Map<String, Map<String, Map<String, Object>>> data = new HashMap<>();
        for(Long timestamp : mSportDataStatisticWeek.keySet()){
            Map<String, Map<String, Object>> datamap = new HashMap<>();
            Map<Integer, SportDataStatistic> src = mSportDataStatisticWeek.get(timestamp);
            for(Map.Entry<Integer, SportDataStatistic> entry : src.entrySet()){
                datamap.put(entry.getKey().toString(), entry.getValue().ToMap());
            }
            data.put(timestamp.toString(), datamap);
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportDataStatisticWeek"), new JSONObject(data).toString());
    }
    private TreeMap<Long , Map<Integer, SportDataStatistic>>mSportDataStatisticMon = new  TreeMap<>(mDataComparator);
    public TreeMap<Long , Map<Integer, SportDataStatistic>> GetSportDataStatisticMon()
    {
        return mSportDataStatisticMon;
    }
    public int GetSportDataStatisticMonCount()
    {
        int count = 0;
        for(Map<Integer, SportDataStatistic> map : mSportDataStatisticMon.values()){
            count += map.size();
        }
        return count;
    }
    private void SaveSportDataStatisticMon()
    {
        Map<String, Map<String, Map<String, Object>>> data = new HashMap<>();
        for(Long timestamp : mSportDataStatisticMon.keySet()){
            Map<String, Map<String, Object>> datamap = new HashMap<>();
            Map<Integer, SportDataStatistic> src = mSportDataStatisticMon.get(timestamp);
            for(Map.Entry<Integer, SportDataStatistic> entry : src.entrySet()){
                datamap.put(entry.getKey().toString(), entry.getValue().ToMap());
            }
            data.put(timestamp.toString(), datamap);
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportDataStatisticMon"), new JSONObject(data).toString());
    }
    private TreeMap<Long , Map<Integer, SportDataStatistic>>mSportDataStatisticYear = new  TreeMap<>(mDataComparator);
    public TreeMap<Long , Map<Integer, SportDataStatistic>> GetSportDataStatisticYear()
    {
        return mSportDataStatisticYear;
    }
    public int GetSportDataStatisticYearCount()
    {
        int count = 0;
        for(Map<Integer, SportDataStatistic> map : mSportDataStatisticYear.values()){
            count += map.size();
        }
        return count;
    }
    private void SaveSportDataStatisticYear()
    {
        Map<String, Map<String, Map<String, Object>>> data = new HashMap<>();
        for(Long timestamp : mSportDataStatisticYear.keySet()){
            Map<String, Map<String, Object>> datamap = new HashMap<>();
            Map<Integer, SportDataStatistic> src = mSportDataStatisticYear.get(timestamp);
            for(Map.Entry<Integer, SportDataStatistic> entry : src.entrySet()){
                datamap.put(entry.getKey().toString(), entry.getValue().ToMap());
            }
            data.put(timestamp.toString(), datamap);
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportDataStatisticYear"), new JSONObject(data).toString());
    }
    /**
     * Default settings for types 0 to 4. Only these keys can ever be updated, because
     * UpdateSportSetting ignores any other staType.
     */
    private Map<Integer, SportSetting> mSportSettings = new HashMap<Integer, SportSetting>() {
        {
            put(1, new SportSetting(1));
            put(2, new SportSetting(2));
            put(3, new SportSetting(3));
            put(0, new SportSetting(0));
            put(4, new SportSetting(4));
        }
    };
    public Map<Integer, SportSetting> GetSportSetting() { return mSportSettings; }
    /**
     * The order is: store in memory, persist all settings, send to the server, then notify
     * listeners. Listeners therefore see the new value and the saved state.
     */
    public void UpdateSportSetting(SportSetting setting) {
        if(!mSportSettings.containsKey(setting.staType))
            return;
        mSportSettings.put(setting.staType, setting);

        // Every setting is written, not just the changed one. The JSON array follows HashMap
        // order.
        List list = new ArrayList();
        for(SportSetting s : mSportSettings.values()){
            list.add(s.ToMap());
        }
        SharedPreUtils.Save(mContext, SPNAME, "mSportSettings", new JSONArray(list).toString());

        SendUpdateSportSetting(setting);

        // Iterates over a copy so listeners may add or remove themselves during the callback
        // without a ConcurrentModificationException.
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for(String key : listeners.keySet()) {
            listeners.get(key).OnSportSettingUpdate(0, "");
        }
    }

    private Map<Integer, VoiceSetting> mVoiceSettings = new HashMap<Integer, VoiceSetting>() {
        {
            put(0, new VoiceSetting(0));
            put(1, new VoiceSetting(1));
        }
    };
    public Map<Integer, VoiceSetting> GetVoiceSetting() { return mVoiceSettings; }
    /**
     * Same flow as UpdateSportSetting, except nothing is sent to the server. Only types 0 and 1
     * are accepted.
     */
    public void UpdateVoiceSetting(VoiceSetting setting) {
        if(!mVoiceSettings.containsKey(setting.type))
            return;
        mVoiceSettings.put(setting.type, setting);

        List list = new ArrayList();
        for(VoiceSetting s : mVoiceSettings.values()){
            list.add(s.ToMap());
        }
        SharedPreUtils.Save(mContext, SPNAME, "mVoiceSettings", new JSONArray(list).toString());

        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for(String key : listeners.keySet()) {
            listeners.get(key).OnVoiceSettingUpdate();
        }
    }

    private Map<Integer, SportTarget> mSportTargets = new HashMap<Integer, SportTarget>() {
        {
            put(1, new SportTarget(1, 0));
            put(2, new SportTarget(2, 0));
            put(3, new SportTarget(3, 0));
        }
    };
    public Map<Integer, SportTarget> GetSportTarget() { return mSportTargets; }
    /**
     * Only types 1 to 3 are accepted. The change is saved locally only, with no request and no
     * listener callback.
     */
    public void UpdateSportTarget(SportTarget target) {
        if(!mSportTargets.containsKey(target.staType))
            return;
        mSportTargets.put(target.staType, target);

        List list = new ArrayList();
        for(SportTarget s : mSportTargets.values()){
            list.add(s.ToMap());
        }
        SharedPreUtils.Save(mContext, SPNAME, "mSportTargets", new JSONArray(list).toString());
    }


    private Map<Long, RunRouteData> mRouteDatas = new HashMap<>();
    private Map<Long, Boolean> mRouteDataRequest = new HashMap<>();
    public RunRouteData GetRouteData(long id)
    {
        return mRouteDatas.get(id);
    }
    public Map<Long, RunRouteData> GetRouteDatas()
    {
        return mRouteDatas;
    }
    public void RequestRouteDatas(ArrayList<Long> ids)
    {
        ArrayList<Long> args = new ArrayList<>();
        // Works on a copy so the caller's list is never changed by the removals below.
        args.addAll(ids);
        // Walks backwards so that remove(i) does not shift entries not yet visited. Because i is
        // an int, remove(i) removes by index, not by value.
        for(int i = args.size()-1; i >= 0; --i)
        {
            long s = args.get(i);
            if(s == -1)
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            // Skips ids already cached or already requested. With duplicate ids in the input, only
            // the last copy is kept, since it is visited first and marks the id as requested.
            if(!mRouteDatas.containsKey(s) && !mRouteDataRequest.containsKey(s)) {
                mRouteDataRequest.put(s, true);
            } else {
                args.remove(i);
            }
        }
        // Sends nothing when every id was filtered out, so an empty or fully cached input makes no
        // request.
        if(args.size() > 0){
            SendGetRoute(args, new JSONArray(args).toString());
        }
    }
    /**
     * A null route is ignored. Otherwise every listener is notified through a copy of the map.
     */
    public void SelRouteData(RunRouteData data)
    {
        if(data==null)
            return;
        Map<String, Listener> listeners = new HashMap<>(mListeners);
        for(String key : listeners.keySet()) {
            listeners.get(key).OnSelRoute(data);
        }
    }

    private ArrayList<ArrayList<Long>> mRouteHotDatas = new ArrayList<>();
    /**
     * A page already in the cache is returned directly. Otherwise a request for 50 items is sent
     * and null is returned. For example, page 2 asks for offset 100. Nothing stops repeated
     * requests for the same page.
     */
    public ArrayList<Long> GetRouteHotDatas(int cityCode, int page)
    {
        if(page < mRouteHotDatas.size())
        {
            return mRouteHotDatas.get(page);
        } else {
            SendGetRouteHot(cityCode, page * 50, 50, String.valueOf(page));
        }
        return null;
    }
    public ArrayList<ArrayList<Long>> GetRouteHotDatas()
    {
        return mRouteHotDatas;
    }

    private RunRouteSigninData mRouteSigninData = null;
    public RunRouteSigninData GetRouteSigninData()
    {
        return mRouteSigninData;
    }
    private ArrayList<ActionSigninData> mActionSigninData = new ArrayList<>();
    public ArrayList<ActionSigninData> GetActionSigninData()
    {
        return mActionSigninData;
    }
    private ArrayList<CourseSigninData> mCourseSigninData = new ArrayList<>();
    public ArrayList<CourseSigninData> GetCourseSigninData()
    {
        return mCourseSigninData;
    }


    private Map<Integer, ArrayList<SportRankingWeek>> mSportRankingWeeks = new HashMap<>();
    public Map<Integer, ArrayList<SportRankingWeek>> GetSportRankingWeek()
    {
        return mSportRankingWeeks;
    }
    private Map<Integer, ArrayList<SportRankingWeek>> mSportRankingWeekFriends = new HashMap<>();
    public Map<Integer, ArrayList<SportRankingWeek>> GetSportRankingWeekFriend()
    {
        return mSportRankingWeekFriends;
    }
    public ArrayList<SportRankingWeek> GetSportRankingWeekByType(int type)
    {
        return removeRepeat(mSportRankingWeeks.get(type), type);
    }
    public ArrayList<SportRankingWeek> GetSportRankingWeekFriendByType(int type)
    {
        return removeRepeat(mSportRankingWeekFriends.get(type), type);
    }
    /**
     * Keeps the first entry per userName, in input order. A later entry with the same name
     * replaces it in its original position only when its distance (or duration, for types 0 and 4)
     * is larger. Entries with a null userName are never matched, so each one is kept. A null or
     * empty list is returned as is.
     */
    public ArrayList<SportRankingWeek> removeRepeat(ArrayList<SportRankingWeek> strArr, int type) {
        if(strArr == null || strArr.isEmpty())
            return strArr;
        // Types 0 and 4 compare by duration, all others by distance
        boolean isdistance = type != 0 && type != 4;
        ArrayList<SportRankingWeek> newStrArr = new ArrayList<>();
        for(SportRankingWeek info : strArr) {
            SportRankingWeek exist = null;
            for(SportRankingWeek pre : newStrArr) {
                // Only entries already in newStrArr are compared, so the cost grows with the
                // square of the list size.
                if(pre.userName!=null&&pre.userName.equals(info.userName)) {
                    exist = pre;
                    break;
                }
            }
            if(exist==null)
                newStrArr.add(info);
            else {
                if(isdistance) {
                    if (info.distance > exist.distance) {
                        newStrArr.set(newStrArr.indexOf(exist), info);
                        return newStrArr;
                    }
                } else {
                    if (info.timeLen > exist.timeLen) {
                        newStrArr.set(newStrArr.indexOf(exist), info);
                        return newStrArr;
                    }
                }
            }
        }
        return newStrArr;
    }
    private Map<Integer, SportRankingWeek> mRankingWeekSelfs = new HashMap<>();
    public SportRankingWeek GetSportRankingWeekSelfByType(int type)
    {
        return mRankingWeekSelfs.get(type);
    }
    /**
     * Writes two files: the per-type ranking lists, and the user's own entry per type.
     */
    private void SaveSportRankingWeeks()
    {
        Map<String, List<Map<String, Object>>> data = new HashMap<>();
        for (Map.Entry<Integer, ArrayList<SportRankingWeek>> entry : mSportRankingWeeks.entrySet()) {
            List lst = new ArrayList();
            for(SportRankingWeek s : entry.getValue()) {
                lst.add(s.ToMap());
            }
            data.put(String.valueOf(entry.getKey()), lst);
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportRankingWeeks"), new JSONObject(data).toString());
        Map<String, Map<String, Object>> selfData = new HashMap<>();
        for (Map.Entry<Integer, SportRankingWeek> entry : mRankingWeekSelfs.entrySet()) {
            selfData.put(String.valueOf(entry.getKey()), entry.getValue().ToMap());
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mRankingWeekSelfs"), new JSONObject(selfData).toString());
    }
    private void SaveSportRankingWeekFriends()
    {
        Map<String, List<Map<String, Object>>> data = new HashMap<>();
        for (Map.Entry<Integer, ArrayList<SportRankingWeek>> entry : mSportRankingWeekFriends.entrySet()) {
            List lst = new ArrayList();
            for(SportRankingWeek s : entry.getValue())
                lst.add(s.ToMap());
            data.put(String.valueOf(entry.getKey()), lst);
        }
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()+".LogicSport.mSportRankingWeekFriends"), new JSONObject(data).toString());
    }

    private Map<Integer, ArrayList<Long>> mSportRecommendArticle = new HashMap<>();
    public Map<Integer, ArrayList<Long>> GetSportRecommendArticles()
    {
        return mSportRecommendArticle;
    }
    public ArrayList<Long> GetSportRecommendArticleByType(int type)
    {
        return mSportRecommendArticle.get(type);
    }
    private Map<Integer, ArrayList<Long>> mSportAbstractArticle = new HashMap<>();
    public Map<Integer, ArrayList<Long>> GetSportAbstractArticles()
    {
        return mSportAbstractArticle;
    }
    public ArrayList<Long> GetSportAbstractArticleByType(int type)
    {
        return mSportAbstractArticle.get(type);
    }

    private Map<Integer, ArrayList<Integer>> mSportRecommendCourse = new HashMap<>();
    public Map<Integer, ArrayList<Integer>> GetSportRecommendCourses()
    {
        return mSportRecommendCourse;
    }
    public ArrayList<Integer> GetSportRecommendCourseByType(int type)
    {
        return mSportRecommendCourse.get(type);
    }

    private ArrayList<ActionBody> mActionBodys = new ArrayList<>();
    public ArrayList<ActionBody> GetActionBodys()
    {
        return mActionBodys;
    }
    private Map<String, ArrayList<Integer>> mBodyActions = new HashMap<>();
    public ArrayList<Integer> GetActionByBody(String body)
    {
        return mBodyActions.get(body);
    }
    private Map<Integer, ArrayList<Integer>> mSportRecommendAction = new HashMap<>();
    public ArrayList<Integer> GetSportRecommendActionByType(int type)
    {
        return mSportRecommendAction.get(type);
    }
    private ArrayList<GameInfoData> mHostGameInfos = new ArrayList<>();
    public ArrayList<GameInfoData> getHostGameInfos() {
        return mHostGameInfos;
    }
    private Map<String, Integer> mCourseSizes = new HashMap<>();
    public Map<String, Integer> getCourseSizes() { return mCourseSizes; }
    private Map<Integer, ArrayList<Integer>> mTagCourses = new HashMap<>();
    public Map<Integer, ArrayList<Integer>> getTagCourses() { return mTagCourses; }

    private Map<String, AmeStation> mAmeStations = new HashMap<>();
    public Map<String, AmeStation> getAmeStations() { return mAmeStations; }
    private AmeStation mCurStationPlay = null;
    public AmeStation getCurStationPlay() { return mCurStationPlay; }
}
