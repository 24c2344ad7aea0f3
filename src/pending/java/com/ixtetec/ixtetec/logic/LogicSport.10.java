package com.ixtetec.ixtetec.logic;
import android.util.Log;
import android.util.SparseArray;
import androidx.lifecycle.MutableLiveData;
import com.ixtetec.ixtetec.logic.data.BaseData;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportLevel;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeDataBrief;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetSport;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动相关的逻辑管理
 */
public class LogicSport extends LogicBase{
    private static final String TAG;

    /**
     * 运动简概的映射
     */
    private Map<Long,SportDataBrief> mSportDataBrief = new TreeMap<>(mDataComparator);

    /**
     * 运动数据的映射,以id为Key <br>
     *     运动数据:包含训练数据,跑步数据等
     */
    private Map<Long,BaseData> mSportData = new TreeMap<>(mDataComparator);

    /**
     * 运动统计数据的映射,以type为Key
     */
    private Map<Integer,SportDataStatistic> mSportDataStatistic = new HashMap<>();
    /**
     * Per-period statistics: the outer Long key is ordered by mDataComparator, and each inner map
     * is keyed the same way as mSportDataStatistic. The Week, Mon and Year maps share this shape
     * and are loaded the same way.
     */
    private TreeMap<Long, Map<Integer,SportDataStatistic> > mSportDataStatisticDay = new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer,SportDataStatistic> > mSportDataStatisticWeek = new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer,SportDataStatistic> > mSportDataStatisticMon = new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer,SportDataStatistic> > mSportDataStatisticYear = new TreeMap<>(mDataComparator);
    /**
     * 课程列表的分页
     */
    private Map<String, Integer> mCourseSizes = new HashMap<>();

    /**
     * 加载静态数据
     */
    @Override
    public void LoadStaticData() {
        String tag = ".LogicSport.mSportDataBrief";
        // The file name is the MD5 of the class name plus the tag. Renaming this class, or
        // changing any tag string, points to a different file, and data saved earlier is no longer
        // read.
        String string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        // The map is cleared first, so a missing file leaves it empty. A JSONException stops
        // parsing this file, but entries already put are kept.
        mSportDataBrief.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject value = jsonObject.optJSONObject(key);
                    if(value == null){
                        continue;
                    }
                    // Keys must be decimal strings. Long.valueOf throws NumberFormatException on
                    // anything else, and only JSONException is caught here.
                    mSportDataBrief.put(Long.valueOf(key),new SportDataBrief(value));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tag = ".LogicSport.mSportData";
        string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        mSportData.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject value = jsonObject.optJSONObject(key);
                    if(value == null){
                        continue;
                    }
                    // A record with no "type" reads as -1 and is loaded as SportRunoutData.
                    int type = value.optInt("type", -1);
                    // 类型 11, 0, 10, 9 为动作训练数据, 其余为跑步数据
                    if(type != 11
                            && type != 0
                            && type != 10
                            && type != 9
                    ){
                        mSportData.put(Long.valueOf(key),new SportRunoutData(value));
                    }else{
                        mSportData.put(Long.valueOf(key),new SportActionData(value));
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tag = ".LogicSport.mSportDataStatistic";
        string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        mSportDataStatistic.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject value = jsonObject.optJSONObject(key);
                    if(value == null){
                        continue;
                    }
                    mSportDataStatistic.put(Integer.valueOf(key),new SportDataStatistic(value));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tag = ".LogicSport.mSportDataStatisticDay";
        string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        // Two levels deep: each outer key holds a map from an integer key to SportDataStatistic.
        // An inner value that is not an object is skipped. An outer entry with no usable inner
        // values is still stored, as an empty map.
        mSportDataStatisticDay.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject jsonObject1 = jsonObject.optJSONObject(key);
                    if(jsonObject1 == null){
                        continue;
                    }
                    Map<Integer,SportDataStatistic> value = new HashMap<>();
                    Iterator<String> iterator1 = jsonObject1.keys();
                    while (iterator1.hasNext()){
                        String mkey = iterator1.next();
                        JSONObject mvalue = jsonObject1.optJSONObject(mkey);
                        if(mvalue == null){
                            continue;
                        }
                        value.put(Integer.valueOf(mkey),new SportDataStatistic(mvalue));
                    }
                    mSportDataStatisticDay.put(Long.valueOf(key),value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tag = ".LogicSport.mSportDataStatisticWeek";
        string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        mSportDataStatisticWeek.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject jsonObject1 = jsonObject.optJSONObject(key);
                    if(jsonObject1 == null){
                        continue;
                    }
                    Map<Integer,SportDataStatistic> value = new HashMap<>();
                    Iterator<String> iterator1 = jsonObject1.keys();
                    while (iterator1.hasNext()){
                        String mkey = iterator1.next();
                        JSONObject mvalue = jsonObject1.optJSONObject(mkey);
                        if(mvalue == null){
                            continue;
                        }
                        value.put(Integer.valueOf(mkey), new SportDataStatistic(mvalue));
                    }
                    mSportDataStatisticWeek.put(Long.valueOf(key), value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tag = ".LogicSport.mSportDataStatisticMon";
        string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        mSportDataStatisticMon.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject jsonObject1 = jsonObject.optJSONObject(key);
                    if(jsonObject1 == null){
                        continue;
                    }
                    Map<Integer,SportDataStatistic> value = new HashMap<>();
                    Iterator<String> iterator1 = jsonObject1.keys();
                    while (iterator1.hasNext()){
                        String mkey = iterator1.next();
                        JSONObject mvalue = jsonObject1.optJSONObject(mkey);
                        if(mvalue == null){
                            continue;
                        }
                        value.put(Integer.valueOf(mkey), new SportDataStatistic(mvalue));
                    }
                    mSportDataStatisticMon.put(Long.valueOf(key), value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tag = ".LogicSport.mSportDataStatisticYear";
        string = FileUtils.ReadFileToString(mContext, "userData"
                , StringUtil.MD5(LogicSport.this.getClass().getName()+tag));
        mSportDataStatisticYear.clear();
        if(string != null){
            try {
                JSONObject jsonObject = new JSONObject(string);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    JSONObject jsonObject1 = jsonObject.optJSONObject(key);
                    if(jsonObject1 == null){
                        continue;
                    }
                    Map<Integer,SportDataStatistic> value = new HashMap<>();
                    Iterator<String> iterator1 = jsonObject1.keys();
                    while (iterator1.hasNext()){
                        String mkey = iterator1.next();
                        JSONObject mvalue = jsonObject1.optJSONObject(mkey);
                        if(mvalue == null){
                            continue;
                        }
                        value.put(Integer.valueOf(mkey), new SportDataStatistic(mvalue));
                    }
                    mSportDataStatisticYear.put(Long.valueOf(key), value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //==========================网络回调==================================================
    /**
     * 退出课程
     */
    private NetBase.NetCallBack OnExitCourse = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String value) {
            if(bodyOut != null ) {
                int code = bodyOut.code;
                String msg = bodyOut.msg;
            }
        }
    };

    /**
     * Level lists keyed by project type. getUserLevel treats list positions as level indexes, from
     * low to high.
     */
    public SparseArray<ArrayList<SportLevel>> levelMap = new SparseArray<>();
    public SparseArray<MutableLiveData<SportLevel>> userLevelLiveDataMap = new SparseArray<>();
    public int getUserLevel(int projectType) {
        ArrayList<SportLevel> levels = levelMap.get(projectType);
        // A missing or empty level list for this project type counts as level 0.
        if (levels == null || levels.isEmpty())
            return 0;
        // Scans from the highest level downward and returns the index of the highest level whose
        // time is above zero. Index 0 is never tested, so it is returned when no higher level has
        // time > 0. Example: times [0, 5, 0] give 1; times [3, 0, 0] give 0.
        int i = levels.size() -1 ;
        while (i > 0) {
            SportLevel level = levels.get(i);
            if (level.time > 0)
                break;
            i--;
        }
        return i;
    }

    public MutableLiveData<SportLevel> getUserLevelLiveData(int type) {
        // The LiveData for a type is created on first request and then reused, so all observers of
        // one type share the same instance.
        MutableLiveData<SportLevel> liveData = userLevelLiveDataMap.get(type);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            userLevelLiveDataMap.put(type, liveData);
        }
        return liveData;
    }

    /**
     * 发送统一获取课程内容接口
     */
    public void SendGetCourse() {
        // No filters, so the tag is "{}" and this list pages separately from the filtered ones.
        SendGetCourse(new HashMap<String, Object>());
    }

    public void SendGetCourseWithId(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        SendGetCourse(bzContent);
    }

    public void SendGetCourseWithTag(int tags){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("tagId",tags);
        SendGetCourse(bzContent);
    }

    private void SendGetCourse(Map<String,Object> bzContent){
        // start and limit are removed before the tag is built, so every page of the same filter
        // set maps to one mCourseSizes key. If they stayed, each page would get its own key and
        // paging would always restart at 0.
        bzContent.remove("start");
        bzContent.remove("limit");
        JSONObject jsonObject = new JSONObject(bzContent);
        String tag = jsonObject.toString();
        int start = 0;
        // The stored offset for this filter set is used as the next start. With no entry, the
        // request begins at 0. The page size is fixed at 20.
        if(mCourseSizes.containsKey(tag)){
            start = mCourseSizes.get(tag);
        }
        bzContent.put("start",start);
        bzContent.put("limit",20);
        // The tag goes along with the request, so the callback can tell which filter set the page
        // belongs to.
        NetMgr.Get(NetSport.class).GetCourse(bzContent,OnGetCourse,tag);
    }
    /**
     * 发送按类型获取课程数量的请求
     * @param type
     */
    public void SendGetCourseNumWithType(int type){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).GetCourseNumWithType(bzContent,OnGetCourseNumWithType,null);
    }

    public void SendGetCourseAction(int courseId) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        NetMgr.Get(NetSport.class).GetCourseAction(bzContent,OnGetCourseAction,null);
    }

    /**
     * 获取用户正在参与的课程
     */
    public void SendGetUserJoinCourse(){
        // No body and no extra are sent with this request.
        NetMgr.Get(NetSport.class).GetUserJoinCourse(null,OnGetUserJoinCourse,null);
    }

    /**
     * 发送参与课程接口
     * @param courseId
     */
    public void SendJoinCourse(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        NetMgr.Get(NetSport.class).JoinCourse(bzContent,OnJoinCourse,null);
    }

    /**
     * 发送退出课程
     * @param courseId
     */
    public void SendOutCourse(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        NetMgr.Get(NetSport.class).OutCourse(bzContent,OnOutCourse,null);
    }

    /**
     * 发送完成课程
     * @param courseId
     */
    public void SendFinishCourse(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        NetMgr.Get(NetSport.class).FinishCourse(bzContent,OnFinishCourse,null);
    }

    /**
     * 发送开始自由训练
     * @param type
     */
    public void SendBeginSport(int type){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).BeginSport(bzContent,OnBeginSport,null);
    }
    /**
     * 发送开始模拟课程
     * @param courseId
     */
    public void SendBeginCourse(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        NetMgr.Get(NetSport.class).BeginCourse(bzContent,OnBeginCourse,null);
    }

    /**
     * 发送获取课程回放
     * @param courseId
     */
    public void SendGetCoursePlay(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        NetMgr.Get(NetSport.class).GetCoursePlay(bzContent,OnBeginCourse,null);
    }

    /**
     * 发送退出课程
     * @param courseId
     */
    public void SendExitCourse(int courseId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("courseId",courseId);
        NetMgr.Get(NetSport.class).ExitCourse(bzContent,OnExitCourse,null);
    }
    /**
     * 发送开始动作
     * @param actionId
     */
    public void SendBeginAction(int actionId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("actionId",actionId);
        NetMgr.Get(NetSport.class).BeginAction(bzContent,OnBeginAction,null);
    }

    /**
     * 发送完成动作
     * @param actionId
     */
    public void SendFinishAction(int actionId){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("actionId",actionId);
        NetMgr.Get(NetSport.class).FinishAction(bzContent,OnFinishAction,null);
    }

    /**
     * 请求训练详情
     * @param id  id
     * @param value 额外的数据,可用于判定是什么请求
     */
    public void SendGetSport(long id,String value){
        // -1 is still sent as the request id. The stack trace is logged only to show which caller
        // passed it.
        if(id == -1){
            LogUtils.d(TAG,Log.getStackTraceString(new Throwable()));
        }
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("dataId",id);
        NetMgr.Get(NetSport.class).GetSport(bzContent,OnGetSport,value);
    }

    /**
     * 请求训练简概信息
     * @param ids 训练简概的id列表
     * @param value 额外的数据,可用于判定是什么请求
     */
    public void SendGetSportBrief(ArrayList<Long> ids,String value){
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("id",ids);
        NetMgr.Get(NetSport.class).GetSportBrief(bzContent,OnGetSportBrief,value);
    }

    /**
     * 发送创建训练数据的请求
     * @param sportData 训练数据
     * @param sportDataBrief 训练数据简概
     */
    public void SendUpdateSportData(BaseData sportData, SportDataBrief sportDataBrief, Map<String,Object> route
            , long courseId
            , int halfMarathon
            , int marathon
            , String date
            , StepAttitudeData stepAttitudeData
            , StepAttitudeDataBrief stepAttitudeDataBrief
            ,String mapImage
            ,String image1
            ,String image2
            ,boolean isPassPoint) {
        // The request body starts from the brief's own map, and the other fields are added on top.
        // A brief key with the same name as a later field is overwritten.
        Map<String, Object> bzContent = sportDataBrief.ToMap();
        bzContent.put("sportData", sportData.ToMap());
        bzContent.put("route", route);
        bzContent.put("date",date);
        bzContent.put("marathon", marathon);
        bzContent.put("halfMarathon", halfMarathon);
        bzContent.put("planCourseId", courseId);
        // Image fields are sent only for the school channel, and only when image1 loads as a local
        // bitmap. mapImage and image2 depend on image1 being loadable.
        if(ChannelUtil.isFromSchool()){
            if(ImageUtils.getLocalBitmap(image1)!=null) {
                bzContent.put("mapImage", mapImage);
                bzContent.put("images1", image1);
                bzContent.put("images2", image2);
            }
        }
        //是否运动认证
        if(isPassPoint) {
            // Always sent, as 1 or 0, never left out.
            bzContent.put("passPoint",1);
        }else {
            bzContent.put("passPoint",0);
        }
        // Posture data is attached only when both the data and its brief are present. If either is
        // null, the whole "stepAttitude" block is left out.
        if(stepAttitudeData!=null && stepAttitudeDataBrief!=null) {
            Map<String, Object> body = stepAttitudeDataBrief.ToMap();
            // A negative brief id is dropped from the body instead of being sent.
            if (stepAttitudeDataBrief.id < 0 && body.containsKey("id")) {
                body.remove("id");
            }
            //设置体态数据
            body.put("stepAttitudeDatas", stepAttitudeData.ToMap());
            body.put("isEnd", stepAttitudeData.isEnd);
            bzContent.put("stepAttitude", body);
        }
        NetMgr.Get(NetSport.class).UpdateSportData(bzContent, OnUpdateSportData, null);
    }

    public void SendDeleteSportData(String data,long sportBriefId) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("id", sportBriefId);
        bzContent.put("date", data);
        // The brief id goes along as a string extra, so the delete callback can tell which record
        // the reply is for.
        NetMgr.Get(NetSport.class).DeleteSportData(bzContent,OnDeleteSportData,String.valueOf(sportBriefId));
    }
    /**
     * 发送分享统计请求
     */
    public void SendShare() {
        // No body and no extra are sent with this request.
        NetMgr.Get(NetSport.class).SendShare(null, OnShare, null);
    }

    /**
     * 发送获取等级信息的请求
     */
    public void SendGetSportLevels() {
        NetMgr.Get(NetSport.class).SendGetSportLevels(null, OnGetSportLevels, null);
    }

    public void SendGetUserSportLevels() {
        NetMgr.Get(NetSport.class).SendGetUserSportLevels(null, OnGetUserSportLevels, null);
    }

    public void SendGetStatisticSport() {
        NetMgr.Get(NetSport.class).GetStatisticSport(null, OnGetStatisticSport, null);
    }

    /**
     * 发送获取每天详细统计运动请求
     * @param start
     * @param limit
     */
    public void SendGetStatisticSportDay(int start, int limit) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",start);
        bzContent.put("limit",limit);
        NetMgr.Get(NetSport.class).GetStatisticSportDay(bzContent, OnGetStatisticSportDay, null);
    }

    /**
     * 发送获取每天统计运动请求(按周)
     * @param type
     * @param time 这一周开始的时间
     */
    public void SendGetStatisticSportDayByWeek(int type, long time) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",time);
        // 518400 = 6 × 86400, so end is the start of the seventh day. Example: start 1000 gives
        // end 519400, covering seven consecutive day starts.
        bzContent.put("end", time + 518400L);// 六天的秒数
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).GetStatisticSportDayByDate(bzContent, OnGetStatisticSportDayByWeek, null);
    }

    /**
     * 发送获取每天统计运动请求(按月)
     * @param type
     * @param time 这个月的开始时间点
     */
    public void SendGetStatisticSportDayByMonth(int type, long time) {
        // time is in seconds. It is turned into milliseconds for DateUtils.GetMonth, and the last
        // day is turned back into seconds. This needs GetMonth to return at least one day; an
        // empty list throws here.
        ArrayList<Long> days = DateUtils.GetMonth(time * 1000);//获取这个月的所有时间点(毫秒)
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",time);
        bzContent.put("end", (days.get(days.size()-1) / 1000));
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).GetStatisticSportDayByDate(bzContent, OnGetStatisticSportDayByMonth, null);
    }

    /**
     * 发送获取每天统计运动请求(按日)
     * @param type
     * @param time 这一天的时间点
     */
    public void SendGetStatisticSportDayByDate(int type, long time) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",time);
        // start equals end, so the request covers exactly one day. The week, month and year ByDate
        // requests use the same one-period form.
        bzContent.put("end", time);
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).GetStatisticSportDayByDate(bzContent, OnGetStatisticSportDayByDate, null);
    }

    /**
     * 发送获取详细每周统计运动请求
     * @param start
     * @param limit
     */
    public void SendGetStatisticSportWeek(int start, int limit) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",start);
        bzContent.put("limit",limit);
        NetMgr.Get(NetSport.class).GetStatisticSportWeek(bzContent, OnGetStatisticSportWeek, null);
    }

    /**
     * 发送获取每周统计运动请求(按周)
     * @param type
     * @param time 这一周开始的时间
     */
    public void SendGetStatisticSportWeekByDate(int type, long time) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",time);
        bzContent.put("end", time);
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).GetStatisticSportWeekByDate(bzContent, OnGetStatisticSportWeekByDate, null);
    }

    /**
     * 发送获取详细每月统计运动请求
     * @param start
     * @param limit
     */
    public void SendGetStatisticSportMon(int start, int limit) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",start);
        bzContent.put("limit",limit);
        NetMgr.Get(NetSport.class).GetStatisticSportMon(bzContent, OnGetStatisticSportMon, null);
    }

    /**
     * 发送获取每月统计运动请求(按月)
     * @param type
     * @param time 这个月的开始时间
     */
    public void SendGetStatisticSportMonByDate(int type, long time) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",time);
        bzContent.put("end", time);
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).GetStatisticSportMonByDate(bzContent, OnGetStatisticSportMonthByDate, null);
    }

    /**
     * 发送获取详细每年统计运动请求
     * @param start
     * @param limit
     */
    public void SendGetStatisticSportYear(int start, int limit) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",start);
        bzContent.put("limit",limit);
        NetMgr.Get(NetSport.class).GetStatisticSportYear(bzContent, OnGetStatisticSportYear, null);
    }

    /**
     * 发送获取每年统计运动请求(按年)
     * @param type
     * @param time 这一年开始的时间(秒)
     */
    public void SendGetStatisticSportYearByDate(int type, long time) {
        Map<String,Object> bzContent = new HashMap<>();
        bzContent.put("start",time);
        bzContent.put("end", time);
        bzContent.put("type",type);
        NetMgr.Get(NetSport.class).GetStatisticSportYearByDate(bzContent, OnGetStatisticSportYearByDate, null);
    }

    /**
     * 创建跑步路线
     * @param dataId
     * @param data
     * @param images
     * @param timeLen
     */
    public void SendCreateRunRoute(long dataId,RunRouteData data,ArrayList<File> images,int timeLen) {
        // The route's own map is the base. dataId and timeLen are added on top, and the images are
        // sent alongside the body.
        Map<String,Object> bzContent = data.ToMap();
        bzContent.put("dataId",dataId);
        bzContent.put("timeLen",timeLen);
        NetMgr.Get(NetSport.class).CreateRunRoute(bzContent,images,OnCreateRunRoute,null);
    }
}
