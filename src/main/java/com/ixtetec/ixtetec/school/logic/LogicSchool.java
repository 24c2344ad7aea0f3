/*
 * Caches and stores a student's school state and runs each school-related request, turning every
 * reply into typed data for registered listeners. Most public Send methods build a parameter map
 * in which -1 or an empty string means "leave this field out", pass it to NetSchool along with a
 * callback field, and that callback parses bizContent with Gson and hands the result to a copy of
 * the listener map. Run task records and personal and class completions sit in TreeMaps keyed by
 * briefId in descending order. The student, current run task and committed briefId list live in
 * LiveData whose observers, installed by Init, write each non-null value they receive to a file.
 * OnLoadStaticData reads those files back, and OnSaveState flushes the current task and both
 * completion maps.
 */
package com.ixtetec.ixtetec.school.logic;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicBase;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.DepartmentClassData;
import com.ixtetec.ixtetec.logic.data.DepartmentData;
import com.ixtetec.ixtetec.logic.data.RunTaskClassCompletionData;
import com.ixtetec.ixtetec.logic.data.RunTaskCompletionData;
import com.ixtetec.ixtetec.logic.data.RunTaskData;
import com.ixtetec.ixtetec.logic.data.RunTaskRecordData;
import com.ixtetec.ixtetec.logic.data.SchoolData;
import com.ixtetec.ixtetec.logic.data.SchoolMessageData;
import com.ixtetec.ixtetec.logic.data.SchoolRankingData;
import com.ixtetec.ixtetec.logic.data.SportGroundData;
import com.ixtetec.ixtetec.logic.data.SportGroundReserveData;
import com.ixtetec.ixtetec.logic.data.SportGroundTypeData;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.logic.data.UploadRunTaskRecordByUserData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetSchool;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LogicSchool extends LogicBase {
    private static final String TAG = LogicSport.class.getSimpleName();
    public static final String SPNAME = LogicSport.class.getName();
    /**
     * Reverses natural Long order so the TreeMaps below iterate the largest key first; keys 3, 7
     * and 5 come back as 7, 5, 3, so every values() list built from them starts with the highest
     * briefId.
     */
    private Comparator<Long> mDataComparator = (o1,o2) -> o2.compareTo(o1);

    /**
     * 用户运动记录
     */
    private Map<Long,RunTaskRecordData> mRunTaskRecords = new TreeMap<>(mDataComparator);
    /**
     * 个人跑步任务完成情况
     */
    private Map<Long,RunTaskCompletionData> mRunTaskCompletions = new TreeMap<>(mDataComparator);
    /**
     * 班级跑步任务完成情况
     */
    private Map<Long,RunTaskClassCompletionData> mRunTaskClassCompletions = new TreeMap<>(mDataComparator);

    //　这张表记录着已经上传的任务，存到文件，再读出来
    private MutableLiveData<List<Long>> mRunTaskCommittedLiveData = new MutableLiveData<>();

    /**
     * The bound student; once Init has run, each non-null value delivered here is written to the
     * "userData" file, while parseStudentData and unbindStudent post null to clear it in memory.
     */
    private MutableLiveData<StudentData> mStudentLiveData = new MutableLiveData<>();
    /**
     * Filled by SendGetUserSchoolRunTask, which posts an empty RunTaskData rather than null when
     * the reply holds no task, so after a successful fetch this value is not null.
     */
    private MutableLiveData<RunTaskData> mCurrentRunTaskLiveData = new MutableLiveData<>();
    /**
     * Set only by a successful unread-count reply and never written to disk, so it holds no value
     * until that request has succeeded once in this run.
     */
    private MutableLiveData<Integer> mSchoolMessageUnReadCountLiveData = new MutableLiveData<>();

    /**
     * Callback base with empty bodies, so a subscriber overrides only the events it needs. Most
     * events receive code -1 and an empty msg even on success, so a null payload is how they
     * signal failure; OnGetSchoolMessageCount, OnReadSchoolMessage, OnUploadRunTaskRecordByUser,
     * OnAuthStudent and OnUploadSportGroundReserveImage get the real code instead, which is 0 on
     * success.
     */
    public static class Listener
    {
        public void OnGetSchools(int code, String msg, List<SchoolData> schools, String extParam){}
        public void OnGetDepartments(int code, String msg, List<DepartmentData> departments){}
        public void OnGetDepartmentClasses(int code, String msg, List<DepartmentClassData> departmentClasses){}
        public void OnGetUserSchoolInfo(int code, String msg, StudentData schoolInfo){}
        public void OnGetUserSchoolRunTask(int code, String msg, RunTaskData runTask){}
        public void OnGetSchoolMessageCount(int code, String msg, int messageCount){}
        public void OnReadSchoolMessage(int code, String msg){}
        public void OnGetSchoolMessage(int code, String msg, List<SchoolMessageData> schoolMessages){}
        public void OnGetRunTaskRecords(int code, String msg, List<RunTaskRecordData> runTaskRecords,
                                        String extParam){}
        public void OnGetRunTaskRecordsByBriefId(int code, String msg, List<RunTaskRecordData> runTaskRecords){}
        public void OnUploadRunTaskRecordByUser(int code, String msg,
                                                List<UploadRunTaskRecordByUserData> uploadRunTaskRecordByUsers){}
        public void OnGetSchoolRankingDay(int code, String msg, SchoolRankingData schoolRankingData,
                                                                    int userSex){}
        public void OnGetSchoolRankingClassDay(int code, String msg, SchoolRankingData schoolRankingData){}
        public void OnGetSchoolRankingDepartmentDay(int code, String msg, SchoolRankingData schoolRankingData){}
        public void OnGetSchoolRankingMon(int code, String msg, SchoolRankingData schoolRankingData,
                                                                    int userSex){}
        public void OnGetSchoolRankingClassMon(int code, String msg, SchoolRankingData schoolRankingData){}
        public void OnGetSchoolRankingDepartmentMon(int code, String msg, SchoolRankingData schoolRankingData){}
        public void OnGetSportGroundTypes(int code, String msg, List<SportGroundTypeData> sportGroundTypes){}
        public void OnGetSportGrounds(int code, String msg, List<SportGroundData> sportGrounds,
                                                        int getGroundsType){}
        public void OnGetStudent(int code, String msg, List<StudentData> students){}
        public void OnAuthStudent(int code,String msg){}
        public void OnGetSportGroundReserves(int code, String msg,
                                             List<SportGroundReserveData> sportGroundReserves, long date){}
        public void OnGetUserSportGroundReserves(int code, String msg,
                                                 List<SportGroundReserveData> sportGroundReserves){}
        public void OnReserveSportGround(int code, String msg, SportGroundReserveData sportGroundReserves){}
        public void OnUploadSportGroundReserveImage(int code, String msg,
                                                    SportGroundReserveData sportGroundReserves){}
    }

    /**
     * Subscribers keyed by a caller-chosen tag. Every reply callback loops over a copy of this
     * map, so a listener may add or remove listeners from inside a callback without a
     * ConcurrentModificationException.
     */
    private final Map<String, Listener> mListeners = new HashMap<>();

    /**
     * A repeated tag or an already-registered listener only logs a warning and the put still runs:
     * a repeated tag replaces the old listener, and the same listener under a second tag is stored
     * twice and then called twice for each event.
     */
    public void AddListener(Listener listener, String tag)
    {
        if(mListeners.containsKey(tag) || mListeners.containsValue(listener)) {
            LogUtils.w(TAG, "Add Listener repeat:" +tag);
        }
        mListeners.put(tag, listener);
    }

    /**
     * Matches by reference and removes every entry holding this instance, whatever tags it was
     * added under; the iterator's remove is used because deleting through the map while looping
     * over its entry set would throw.
     */
    public void RemoveListener(Listener listener)
    {
        for(Iterator<Map.Entry<String, Listener>> it = mListeners.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Listener> item = it.next();
            if (item.getValue() == listener){
                it.remove();
            }
        }
    }


    /**
     * Installs permanent observers so the student, current task and committed list reach disk
     * whenever a value is delivered to them; they are never removed, and the save methods skip
     * null values.
     */
    @Override
    public void Init() {
        mStudentLiveData.observeForever(studentData -> saveStudentData(studentData));
        mCurrentRunTaskLiveData.observeForever(runTaskData -> saveCurrentRunTaskData(runTaskData));
        mRunTaskCommittedLiveData.observeForever(sportBriefIdList -> saveRunTaskCommittedData(sportBriefIdList));
    }

    /**
     * Flushes the current task and both completion maps; the student and committed list are left
     * out because their observers already save them on each change. The map values are copied into
     * lists so they serialise as JSON arrays in descending briefId order.
     */
    @Override
    public void OnSaveState() {
        saveCurrentRunTaskData(mCurrentRunTaskLiveData.getValue());
        saveRunTaskCompletions(new ArrayList<>(mRunTaskCompletions.values()));
        saveRunTaskClassCompletions(new ArrayList<>(mRunTaskClassCompletions.values()));
    }

    /**
     * Left empty; restoring from disk happens in OnLoadStaticData.
     */
    @Override
    public void OnLoadState()
    {

    }

    /**
     * Each section reads one file from the "userData" folder named by the MD5 of the runtime class
     * name plus a field suffix, the same names the save methods write, so changing the class name
     * or a suffix makes the stored data unreachable. Empty content leaves that piece of state as
     * it was. The LiveData values arrive through postValue and become visible only once the main
     * thread handles them, while the two completion maps are filled at once.
     */
    public void OnLoadStaticData()
    {
        String json = FileUtils.ReadFileToString(mContext,"userData",
                StringUtil.MD5(this.getClass().getName()+".LogicSchool.mCurrentRunTaskLiveData"));
        if(!TextUtils.isEmpty(json)){
            RunTaskData runTaskData = new Gson().fromJson(json, RunTaskData.class);
            // If Init has already run, the observer writes this value straight back to the file it
            // was just read from.
            mCurrentRunTaskLiveData.postValue(runTaskData);
        }

        json =  FileUtils.ReadFileToString(mContext,"userData",
                StringUtil.MD5(this.getClass().getName()+".LogicSchool.mStudentLiveData"));
        if(!TextUtils.isEmpty(json)){
            StudentData studentData = new Gson().fromJson(json, StudentData.class);
            mStudentLiveData.postValue(studentData);
        }

        json =  FileUtils.ReadFileToString(mContext,"userData",
                StringUtil.MD5(this.getClass().getName()+".LogicSchool.mRunTaskCommittedLiveData"));
        if(!TextUtils.isEmpty(json)){
            // The TypeToken keeps the element type at runtime; reading into a plain List would
            // give Gson's default Double for each number, and contains(briefId) in
            // checkRunTaskCommitCompleted would then never match a Long.
            Type type = new TypeToken<List<Long>>() {}.getType();
            List<Long>  committedIdList = new Gson().fromJson(json, type);
            mRunTaskCommittedLiveData.postValue(committedIdList);
        }

        json =  FileUtils.ReadFileToString(mContext,"userData",
                StringUtil.MD5(this.getClass().getName()+".LogicSchool.mRunTaskCompletions"));
        if(!TextUtils.isEmpty(json)){
            Type type = new TypeToken<List<RunTaskCompletionData>>() {}.getType();
            List<RunTaskCompletionData>  completionDataList = new Gson().fromJson(json, type);
            // Clearing first makes the file the only source, dropping anything already put in
            // memory in this run; entries are keyed by their own briefId, so if the file holds the
            // same id twice the later item wins.
            mRunTaskCompletions.clear();
            for(RunTaskCompletionData completionData : completionDataList){
                mRunTaskCompletions.put(completionData.getBriefId(), completionData);
            }
        }

        json =  FileUtils.ReadFileToString(mContext,"userData",
                StringUtil.MD5(this.getClass().getName()+".LogicSchool.mRunTaskClassCompletions"));
        if(!TextUtils.isEmpty(json)){
            Type type = new TypeToken<List<RunTaskClassCompletionData>>() {}.getType();
            List<RunTaskClassCompletionData>  classCompletionDataList = new Gson().fromJson(json, type);
            // Rebuilt the same way as the personal completions, keyed by each item's getBriefId.
            mRunTaskClassCompletions.clear();
            for(RunTaskClassCompletionData completionData : classCompletionDataList){
                mRunTaskClassCompletions.put(completionData.getBriefId(), completionData);
            }
        }
    }

    /**
     * Serialises the student to the file name OnLoadStaticData reads for it; a null student writes
     * nothing.
     */
    private void saveStudentData(StudentData studentData){
        if(null == studentData){
            return;
        }
        FileUtils.WriteToFile(mContext, "userData",
                StringUtil.MD5(this.getClass().getName()+".LogicSchool.mStudentLiveData"),
                new Gson().toJson(studentData));
    }

    /**
     * Returned as the mutable object, so callers can post values too, and whatever they post is
     * saved by the observer from Init.
     */
    public MutableLiveData<StudentData> getStudentLiveData() {
        return mStudentLiveData;
    }

    public MutableLiveData<RunTaskData> getCurrentRunTaskLiveData() {
        return mCurrentRunTaskLiveData;
    }

    public MutableLiveData<Integer> getSchoolMessageUnReadCountLiveData() {
        return mSchoolMessageUnReadCountLiveData;
    }

    /**
     * Finds a record cached by the record-list reply or parseRunTaskRecord; records are kept only
     * in memory, so this is null for any briefId not seen since the app started.
     */
    public RunTaskRecordData getRunTaskRecord(long sportBriefId) {
        return mRunTaskRecords.get(sportBriefId);
    }

    /**
     * A snapshot in descending briefId order; later cache changes do not alter the returned list.
     */
    public List<RunTaskRecordData> getRunTaskRecords(){
        return new ArrayList<>(mRunTaskRecords.values());
    }

    /**
     * Picks the record with the largest getDistance by comparing differences: distances 1200 and
     * 3400 give 1200 - 3400 < 0, so the 3400 record wins. The empty check comes first because on
     * an empty map entry would be null and entry.getValue() would throw.
     */
    public RunTaskRecordData getMaxDistanceRunTaskRecord(){
        if(CollectionUtil.isEmpty(mRunTaskRecords)){
            return null;
        }
        Map.Entry<Long,RunTaskRecordData> entry = Stream.of(mRunTaskRecords).filter(e -> e != null)
    		.max((e,v)-> e.getValue().getDistance() - v.getValue().getDistance()).orElse(null);
        return entry.getValue();
    }

    /**
     * Writes to the same file name OnLoadStaticData reads for the current task; a null task writes
     * nothing, so the stored copy is kept.
     */
    private void saveCurrentRunTaskData(RunTaskData runTaskData){
        if(null == runTaskData){
            return;
        }
        FileUtils.WriteToFile(mContext, "userData",
                StringUtil.MD5(this.getClass().getName()+".LogicSchool.mCurrentRunTaskLiveData"),
                new Gson().toJson(runTaskData));
    }

    /**
     * Called from the observer and also directly after an upload reply, so the list reaches disk
     * as soon as the reply is parsed rather than only when the posted value is delivered.
     */
    private void saveRunTaskCommittedData(List<Long> sportBriefIds){
        if(null == sportBriefIds){
            return;
        }
        FileUtils.WriteToFile(mContext, "userData",
                StringUtil.MD5(this.getClass().getName()+".LogicSchool.mRunTaskCommittedLiveData"),
                new Gson().toJson(sportBriefIds));
    }

    /**
     * Stores the values as a plain list; keys are rebuilt from each item's getBriefId on load, so
     * every item must carry its own briefId.
     */
    private void saveRunTaskCompletions(List<RunTaskCompletionData> runTaskCompletions){
        if(null == runTaskCompletions){
            return;
        }
        FileUtils.WriteToFile(mContext, "userData",
                StringUtil.MD5(this.getClass().getName()+".LogicSchool.mRunTaskCompletions"),
                new Gson().toJson(runTaskCompletions));
    }

    /**
     * Same list format as the personal completions, read back in OnLoadStaticData under its own
     * file name.
     */
    private void saveRunTaskClassCompletions(List<RunTaskClassCompletionData> runTaskClassCompletions){
        if(null == runTaskClassCompletions){
            return;
        }
        FileUtils.WriteToFile(mContext, "userData",
                StringUtil.MD5(this.getClass().getName()+".LogicSchool.mRunTaskClassCompletions"),
                new Gson().toJson(runTaskClassCompletions));
    }


    /**
     * True when no record is cached for briefId or its created_at, parsed with the server time
     * format string, lies more than 1,800,000 ms in the past. A record created 40 minutes ago
     * gives 2,400,000 > 1,800,000 and is expired; one created 10 minutes ago gives 600,000 and is
     * not.
     */
    public boolean checkRunTaskRecordExpired(long briefId){
        RunTaskRecordData runTaskRecordData = mRunTaskRecords.get(briefId);
        if(null == runTaskRecordData){
            return true;
        }
        String timeForm= mContext.getString(R.string.ixtetec_server_timeform);
        long timeFormLong = DateUtils.DateToTime(timeForm, runTaskRecordData.getCreated_at());
        long timeNow = System.currentTimeMillis();
        // 超过30分钟即过期
        if((timeNow - timeFormLong) > 1800000L){
            return true;
        }
        return false;
    }

    /**
     * Reads the LiveData's current value, which lags behind a postValue until the main thread runs
     * it; a null list, meaning nothing has been loaded or uploaded yet, counts as not committed.
     */
    public boolean checkRunTaskCommitCompleted(long briefId){
        List<Long> sportBriefIdList = mRunTaskCommittedLiveData.getValue();
        if(null == sportBriefIdList){
            return false;
        }
        return sportBriefIdList.contains(briefId);
    }

    /**
     * Takes the three optional parts of an upload reply: a record, a personal completion and a
     * class completion, each stored under its briefId so a repeat replaces the earlier entry. Both
     * completion maps are written to disk at once, while the record stays in memory only.
     */
    public void parseRunTaskRecord(JSONObject jsonObject) {
        JSONObject runTaskRecordObj  = jsonObject.optJSONObject("runTaskRecord");
        if(null != runTaskRecordObj){
            RunTaskRecordData runTaskRecordData = new Gson().fromJson(runTaskRecordObj.toString(), RunTaskRecordData.class);
            mRunTaskRecords.put(runTaskRecordData.getBriefId(), runTaskRecordData);
        }

        if(null != jsonObject.optJSONObject("runTaskCompletion")){
            RunTaskCompletionData completionData = new Gson().fromJson(jsonObject.optJSONObject("runTaskCompletion").toString(), RunTaskCompletionData.class);
            mRunTaskCompletions.put(completionData.getBriefId(), completionData);
            saveRunTaskCompletions(new ArrayList<>(mRunTaskCompletions.values()));
        }

        if(null != jsonObject.optJSONObject("runTaskClassCompletion")){
            RunTaskClassCompletionData taskClassCompletionData = new Gson().fromJson(jsonObject.optJSONObject("runTaskClassCompletion").toString(), RunTaskClassCompletionData.class);
            mRunTaskClassCompletions.put(taskClassCompletionData.getBriefId(), taskClassCompletionData);
            saveRunTaskClassCompletions(new ArrayList<>(mRunTaskClassCompletions.values()));
        }
    }

    /**
     * A null object clears the in-memory student instead of being parsed, so a caller can pass an
     * absent field straight through.
     */
    public void parseStudentData(JSONObject jsonObject) {
        if(null == jsonObject){
            mStudentLiveData.postValue(null);
        }
        else {
            StudentData studentData = new Gson().fromJson(jsonObject.toString(), StudentData.class);
            mStudentLiveData.postValue(studentData);
        }

    }

    /**
     * Parses the "schools" array of a successful reply; a failed request or a missing array
     * (getJSONArray throws, and the exception is caught) leaves the list null, and listeners get
     * it with the caller's extParam.
     */
    private final NetBase.NetCallBack OnGetSchools = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            List<SchoolData> schoolDataList = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String jsonString= jsonObject.getJSONArray("schools").toString();
                    Type type = new TypeToken<List<SchoolData>>(){}.getType();
                    schoolDataList = new Gson().fromJson(jsonString, type);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetSchools(-1, "", schoolDataList, extParam);
            }
        }
    };

    /**
     * Each int of -1 and each empty string is left out, and schoolIds is sent only when it has
     * elements. extParam is handed to GetSchools alongside the callback, and the extParam the
     * callback then receives is what OnGetSchools passes to listeners.
     */
    public void SendGetSchools(int start, int limit, String school, String campus,
                               String[] schoolIds, String extParam) {
        Map<String, Object> params = new HashMap<>(5);
        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }
        if(!TextUtils.isEmpty(school)) {
            params.put("school", school);
        }
        if(!TextUtils.isEmpty(campus)) {
            params.put("campus", campus);
        }
        if(null != schoolIds && schoolIds.length > 0) {
            params.put("schoolIds", schoolIds);
        }
        NetMgr.Get(NetSchool.class).GetSchools(params, OnGetSchools, extParam);
    }

    /**
     * Parses the "departments" array of a successful reply; any failure leaves the list null.
     */
    private final NetBase.NetCallBack OnGetDepartment = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            List<DepartmentData> schoolDepartments = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String jsonString = jsonObject.getJSONArray("departments").toString();
                    Type type = new TypeToken<List<DepartmentData>>(){}.getType();
                    schoolDepartments = new Gson().fromJson(jsonString, type);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetDepartments(-1, "", schoolDepartments);
            }
        }
    };

    /**
     * start and limit of -1 and an empty department name are dropped, and the id arrays are sent
     * only when non-empty; no extParam goes with this request.
     */
    public void SendGetDepartment(int start, int limit, String department,
                                  String[] schoolIds, String[] campusIds)
    {
        Map<String, Object> params = new HashMap<>(5);
        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }
        if(!TextUtils.isEmpty(department)) {
            params.put("department", department);
        }
        if(null != schoolIds && schoolIds.length > 0) {
            params.put("schoolIds", schoolIds);
        }
        if(null != campusIds && campusIds.length > 0) {
            params.put("campusIds", campusIds);
        }

        NetMgr.Get(NetSchool.class).GetDepartments(params, OnGetDepartment, null);
    }

    /**
     * Parses the "classes" array of a successful reply; any failure leaves the list null.
     */
    private final NetBase.NetCallBack OnGetDepartmentClasses = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            List<DepartmentClassData> schoolDepartmentClasses = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String jsonString = jsonObject.getJSONArray("classes").toString();
                    Type type = new TypeToken<List<DepartmentClassData>>(){}.getType();
                    schoolDepartmentClasses = new Gson().fromJson(jsonString, type);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetDepartmentClasses(-1, "", schoolDepartmentClasses);
            }
        }
    };

    /**
     * The class name filter is sent under the key "class"; the other filters follow the same -1
     * and empty-array omission rule as the department query.
     */
    public void SendGetDepartmentClasses(int start, int limit, String clazz,
                                         String[] schoolIds, String[] campusIds,
                                         String[] departmentIds)
    {
        Map<String, Object> params = new HashMap<>(5);
        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }
        if(!TextUtils.isEmpty(clazz)) {
            params.put("class", clazz);
        }
        if(null != schoolIds && schoolIds.length > 0) {
            params.put("schoolIds", schoolIds);
        }
        if(null != campusIds && campusIds.length > 0) {
            params.put("campusIds", campusIds);
        }
        if(null != departmentIds && departmentIds.length > 0) {
            params.put("departmentIds", departmentIds);
        }

        NetMgr.Get(NetSchool.class).GetDepartmentClasses(params, OnGetDepartmentClasses, null);
    }

    /**
     * On success the parsed "info" object is posted to mStudentLiveData and passed to the caller's
     * liveData through onChanged; on failure onChanged gets null and mStudentLiveData keeps its
     * value. Listeners receive the same student. A userId of -1 sends no userId field.
     */
    public void SendGetUserSchoolInfo(long userId, final MutableLiveData<StudentData> liveData)
    {
        Map<String, Object> params = new HashMap<>(5);
        if(userId != -1) {
            params.put("userId", userId);
        }

        NetBase.NetCallBackWithLiveData netCallBackWithLiveData = new NetBase.NetCallBackWithLiveData();
        netCallBackWithLiveData.setNetCallback(((body, extParam) -> {
            StudentData studentData = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String info = jsonObject.optString("info");
                    // optString gives "" when "info" is absent and Gson turns empty input into
                    // null, so such a reply posts null as the student.
                    studentData = new Gson().fromJson(info, StudentData.class);
                    mStudentLiveData.postValue(studentData);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            netCallBackWithLiveData.onChanged(liveData, studentData);

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetUserSchoolInfo(-1, "", studentData);
            }
        }));
        NetMgr.Get(NetSchool.class).GetUserSchoolInfo(params, netCallBackWithLiveData, null);
    }

    /**
     * On success the "task" object is parsed; when it is absent Gson yields null and an empty
     * RunTaskData is posted in its place, while listeners still receive null. A malformed task
     * throws JsonSyntaxException, which is caught here as well, and then nothing is posted.
     */
    private final NetBase.NetCallBack OnGetUserSchoolRunTask = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            RunTaskData runTaskData = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String taskString = jsonObject.optString("task");
                    runTaskData = new Gson().fromJson(taskString, RunTaskData.class);
                    mCurrentRunTaskLiveData.postValue(null == runTaskData ? new RunTaskData() : runTaskData);

                } catch (JSONException |JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetUserSchoolRunTask(-1, "", runTaskData);
            }
        }
    };

    /**
     * A userId of -1 sends an empty parameter map.
     */
    public void SendGetUserSchoolRunTask(long userId)
    {
        Map<String, Object> params = new HashMap<>(5);
        if(userId != -1) {
            params.put("userId", userId);
        }

        NetMgr.Get(NetSchool.class).GetUserSchoolRunTask(params, OnGetUserSchoolRunTask, null);
    }

    /**
     * Passes the real code and msg on success (code 0); on failure listeners get -1, "" and a
     * count of 0, and the LiveData keeps its previous value. optInt yields 0 when "count" is
     * missing, so a success without it posts 0.
     */
    private final NetBase.NetCallBack OnGetSchoolMessageUnReadCount = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            int code = -1;
            String msg = "";
            int count = 0;
            if(null != body && body.code == 0) {
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    count = jsonObject.optInt("count");
                    mSchoolMessageUnReadCountLiveData.postValue(count);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetSchoolMessageCount(code, msg, count);
            }
        }
    };

    /**
     * The request carries no parameters.
     */
    public void SendGetSchoolMessageUnReadCount()
    {
        NetMgr.Get(NetSchool.class).GetSchoolMessageCount(null, OnGetSchoolMessageUnReadCount, null);
    }

    /**
     * Reports only the outcome: code 0 with the server msg, otherwise -1 and "". The unread-count
     * LiveData is not changed by this reply.
     */
    private final NetBase.NetCallBack OnReadSchoolMessage = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            int code = -1;
            String msg = "";
            if(null != body && body.code == 0) {
                code = body.code;
                msg = body.msg;
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnReadSchoolMessage(code, msg);
            }
        }
    };

    /**
     * A messageId of -1 sends an empty parameter map.
     */
    public void SendReadSchoolMessage(long messageId)
    {
        Map<String, Object> params = new HashMap<>(5);
        if(messageId != -1) {
            params.put("messageId", messageId);
        }

        NetMgr.Get(NetSchool.class).ReadSchoolMessage(params, OnReadSchoolMessage, null);
    }

    /**
     * Parses the "messages" array of a successful reply; any failure leaves the list null.
     */
    private final NetBase.NetCallBack OnGetSchoolMessage = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            List<SchoolMessageData> schoolMessageDatas = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String messagesString = jsonObject.getJSONArray("messages").toString();
                    Type type = new TypeToken<List<SchoolMessageData>>(){}.getType();
                    schoolMessageDatas = new Gson().fromJson(messagesString, type);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetSchoolMessage(-1, "", schoolMessageDatas);
            }
        }
    };

    /**
     * Paging only: start and limit are each dropped when -1.
     */
    public void SendGetSchoolMessage(int start, int limit)
    {
        Map<String, Object> params = new HashMap<>(5);
        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }

        NetMgr.Get(NetSchool.class).GetSchoolMessage(params, OnGetSchoolMessage, null);
    }

    private final NetBase.NetCallBack OnDeleteSchoolMessage = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            List<SchoolMessageData> schoolMessageDatas = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String messagesString = jsonObject.getJSONArray("messages").toString();
                    Type type = new TypeToken<List<SchoolMessageData>>(){}.getType();
                    schoolMessageDatas = new Gson().fromJson(messagesString, type);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetSchoolMessage(-1, "", schoolMessageDatas);
            }
        }
    };

    public void SendDeleteRunTaskRecords(long briefId, String createTime)
    {
        Map<String, Object> params = new HashMap<>(5);
        params.put("id", briefId);
        params.put("date", createTime);
    }


    /**
     * On success each parsed record is merged into mRunTaskRecords by briefId, replacing older
     * copies; entries are never removed, so the cache grows across pages. Listeners get this
     * page's list with the echoed extParam.
     */
    private final NetBase.NetCallBack OnGetRunTaskRecord = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            List<RunTaskRecordData> runTaskRecordDataList = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String messagesString = jsonObject.getJSONArray("records").toString();
                    Type type = new TypeToken<List<RunTaskRecordData>>(){}.getType();
                    runTaskRecordDataList = new Gson().fromJson(messagesString, type);
                    for(RunTaskRecordData recordData : runTaskRecordDataList) {
                        mRunTaskRecords.put(recordData.getBriefId(), recordData);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetRunTaskRecords(-1, "", runTaskRecordDataList, extParam);
            }
        }
    };


    /**
     * taskId is always sent. verify and standard are three-way ints: -1 leaves the filter out, 1
     * sends true and any other value sends false, so 0 and 2 both send false.
     */
    public void SendGetRunTaskRecords(long taskId, int verify, int standard,int start, int limit, String extParam)
    {
        Map<String, Object> params = new HashMap<>(5);
        params.put("taskId", taskId);
        if(verify!=-1) {
            params.put("verify", verify==1?true:false);
        }
        if(standard != -1) {
            params.put("standard", standard==1?true:false);
        }
        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }

        NetMgr.Get(NetSchool.class).GetRunTaskRecord(params, OnGetRunTaskRecord, extParam);
    }

    /**
     * Parses "records" like the list reply, but the result goes only to listeners and is not
     * cached, so getRunTaskRecord does not see these records.
     */
    private final NetBase.NetCallBack OnGetRunTaskRecordByBriefId = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            List<RunTaskRecordData> runTaskRecordDataList = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String messagesString = jsonObject.getJSONArray("records").toString();
                    Type type = new TypeToken<List<RunTaskRecordData>>(){}.getType();
                    runTaskRecordDataList = new Gson().fromJson(messagesString, type);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetRunTaskRecordsByBriefId(-1, "", runTaskRecordDataList);
            }
        }
    };

    /**
     * The single briefId is wrapped in a one-element array because the "briefIds" field takes a
     * list.
     */
    public void SendGetRunTaskRecordsByBriefId(long runTaskId, long briefId)
    {
        Map<String, Object> params = new HashMap<>(5);
        params.put("taskId", runTaskId);
        params.put("briefIds", new Long[]{briefId});

        NetMgr.Get(NetSchool.class).GetRunTaskRecordByBriefId(params, OnGetRunTaskRecordByBriefId, null);
    }

    /**
     * parseRunTaskRecord runs first so the new completion is already in mRunTaskCompletions when
     * the committed list is built from that map's keys; every briefId with a completion, whether
     * from this upload or loaded from disk, therefore counts as committed. Listeners get the code
     * (0 or -1) and a null list.
     */
    private final NetBase.NetCallBack OnUploadRunTaskRecordByUser = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            int code = -1;
            if(null != body && body.code == 0) {
                try {
                    code = body.code;
                    JSONObject jsonObject = new JSONObject(body.bizContent);

                    parseRunTaskRecord(jsonObject);

                    //保存上传结果在表中
                    saveRunTaskCommittedData(new ArrayList<>(mRunTaskCompletions.keySet()));
                    // Posting updates observers and what checkRunTaskCommitCompleted sees once the
                    // main thread runs it; the observer then saves the same list a second time.
                    mRunTaskCommittedLiveData.postValue(new ArrayList<>(mRunTaskCompletions.keySet()));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnUploadRunTaskRecordByUser(code, "", null);
            }
        }
    };

    /**
     * Both image lists are sent as JSON text rather than arrays, so a list holding a and b goes
     * out as the string ["a","b"]; a briefId of -1 leaves the briefId field out.
     */
    public void UploadRunTaskRecordByUser(String mapImageUrl,
                                          List<String> firstImageList,
                                          List<String> secondImageList,
                                          long briefId)
    {
        Map<String, Object> params = new HashMap<>(5);
        params.put("mapImage", mapImageUrl);
        params.put("images1", new Gson().toJson(firstImageList));
        params.put("images2", new Gson().toJson(secondImageList));
        if(briefId != -1){
            params.put("briefId", briefId);
        }

        NetMgr.Get(NetSchool.class).UploadRunTaskRecordByUser(params, OnUploadRunTaskRecordByUser, null);
    }


    ////////////排行榜////////////////

    private final NetBase.NetCallBack OnGetSchoolRankingDay = new NetBase.NetCallBack()
    {
        // Parses the whole bizContent as one SchoolRankingData. extParam holds the userSex that
        // SendGetSchoolRankingDay put there and is turned back into an int for listeners.
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            SchoolRankingData schoolRankingData = null;
            if(null != body && body.code == 0) {
                schoolRankingData = new Gson().fromJson(body.bizContent, SchoolRankingData.class);
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetSchoolRankingDay(-1, "", schoolRankingData,Integer.parseInt(extParam));
            }
        }
    };
    /**
     * userSex and self are always sent; userSex also travels as the request's extParam so the
     * reply reports which gender it was fetched for.
     */
    public void SendGetSchoolRankingDay(int start, int limit, int userSex, boolean self)
    {
        Map<String, Object> params = new HashMap<>(5);

        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }
        params.put("userSex", userSex);
        params.put("self", self);

        NetMgr.Get(NetSchool.class).GetSchoolRankingDay(params, OnGetSchoolRankingDay,String.valueOf(userSex));
    }

    private final NetBase.NetCallBack OnGetSchoolRankingClassDay = new NetBase.NetCallBack()
    {
        // Day ranking by class: the whole bizContent becomes one SchoolRankingData, null when the
        // request failed.
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            SchoolRankingData schoolRankingData = null;
            if(null != body && body.code == 0) {
                schoolRankingData = new Gson().fromJson(body.bizContent, SchoolRankingData.class);
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetSchoolRankingClassDay(-1, "", schoolRankingData);
            }
        }
    };

    /**
     * self is always sent; start and limit are dropped when -1.
     */
    public void SendGetSchoolRankingClassDay(int start, int limit, boolean self)
    {
        Map<String, Object> params = new HashMap<>(5);

        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }
        params.put("self", self);

        NetMgr.Get(NetSchool.class).GetSchoolRankingClassDay(params, OnGetSchoolRankingClassDay, null);
    }

    private final NetBase.NetCallBack OnGetSchoolRankingDepartmentDay = new NetBase.NetCallBack()
    {
        // Day ranking by department: the whole bizContent becomes one SchoolRankingData, null when
        // the request failed.
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            SchoolRankingData schoolRankingData = null;
            if(null != body && body.code == 0) {
                schoolRankingData = new Gson().fromJson(body.bizContent, SchoolRankingData.class);
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetSchoolRankingDepartmentDay(-1, "", schoolRankingData);
            }
        }
    };

    /**
     * self is always sent; start and limit are dropped when -1.
     */
    public void SendGetSchoolRankingDepartmentDay(int start, int limit, boolean self)
    {
        Map<String, Object> params = new HashMap<>(5);

        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }
        params.put("self", self);

        NetMgr.Get(NetSchool.class).GetSchoolRankingDepartmentDay(params, OnGetSchoolRankingDepartmentDay, null);
    }

    private final NetBase.NetCallBack OnGetSchoolRankingMon = new NetBase.NetCallBack()
    {
        // Monthly counterpart of the day ranking, with userSex again recovered from extParam for
        // listeners.
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            SchoolRankingData schoolRankingData = null;
            if(null != body && body.code == 0) {
                schoolRankingData = new Gson().fromJson(body.bizContent, SchoolRankingData.class);
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetSchoolRankingMon(-1, "", schoolRankingData,Integer.parseInt(extParam));
            }
        }
    };

    /**
     * As with the day ranking, userSex is both a request field and the extParam that the reply
     * hands back.
     */
    public void SendGetSchoolRankingMon(int start, int limit, int userSex, boolean self)
    {
        Map<String, Object> params = new HashMap<>(5);

        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }
        params.put("userSex", userSex);
        params.put("self", self);

        NetMgr.Get(NetSchool.class).GetSchoolRankingMon(params, OnGetSchoolRankingMon,String.valueOf(userSex));
    }

    private final NetBase.NetCallBack OnGetSchoolRankingClassMon = new NetBase.NetCallBack()
    {
        // Monthly ranking by class, parsed from the whole bizContent; null on failure.
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            SchoolRankingData schoolRankingData = null;
            if(null != body && body.code == 0) {
                schoolRankingData = new Gson().fromJson(body.bizContent, SchoolRankingData.class);
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetSchoolRankingClassMon(-1, "", schoolRankingData);
            }
        }
    };

    /**
     * self is always sent; start and limit are dropped when -1.
     */
    public void SendGetSchoolRankingClassMon(int start, int limit, boolean self)
    {
        Map<String, Object> params = new HashMap<>(5);

        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }
        params.put("self", self);

        NetMgr.Get(NetSchool.class).GetSchoolRankingClassMon(params, OnGetSchoolRankingClassMon, null);
    }

    private final NetBase.NetCallBack OnGetSchoolRankingDepartmentMon = new NetBase.NetCallBack()
    {
        // Monthly ranking by department, parsed from the whole bizContent; null on failure.
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            SchoolRankingData schoolRankingData = null;
            if(null != body && body.code == 0) {
                schoolRankingData = new Gson().fromJson(body.bizContent, SchoolRankingData.class);
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetSchoolRankingDepartmentMon(-1, "", schoolRankingData);
            }
        }
    };

    /**
     * self is always sent; start and limit are dropped when -1.
     */
    public void SendGetSchoolRankingDepartmentMon(int start, int limit, boolean self)
    {
        Map<String, Object> params = new HashMap<>(5);

        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }
        params.put("self", self);

        NetMgr.Get(NetSchool.class).GetSchoolRankingDepartmentMon(params, OnGetSchoolRankingDepartmentMon, null);
    }

    ///////////获取运动场数据/////////
    private final NetBase.NetCallBack OnGetSportGroundTypes = new NetBase.NetCallBack()
    {
        // Parses the "sportGroundTypes" array of a successful reply; any failure leaves the list
        // null.
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            List<SportGroundTypeData> sportGroundTypes = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String typesString = jsonObject.getJSONArray("sportGroundTypes").toString();
                    Type type = new TypeToken<List<SportGroundTypeData>>(){}.getType();
                    sportGroundTypes = new Gson().fromJson(typesString, type);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetSportGroundTypes(-1, "", sportGroundTypes);
            }
        }
    };

    /**
     * Paging only: start and limit are each dropped when -1.
     */
    public void SendGetSportGroundTypes(int start, int limit)
    {
        Map<String, Object> params = new HashMap<>(5);
        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }

        NetMgr.Get(NetSchool.class).GetSportGroundTypes(params, OnGetSportGroundTypes, null);
    }

    private final NetBase.NetCallBack OnGetSportGround = new NetBase.NetCallBack()
    {
        // getGroundsType is read from extParam, where SendGetSportGround put it, and not from the
        // reply; listeners get it with the list so answers to requests with different
        // getGroundsType values can be told apart.
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            int getGroundsType = Integer.parseInt(extParam);
            List<SportGroundData> sportGrounds = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String groundsString = jsonObject.getJSONArray("sportGrounds").toString();
                    Type type = new TypeToken<List<SportGroundData>>(){}.getType();
                    sportGrounds = new Gson().fromJson(groundsString, type);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetSportGrounds(-1, "", sportGrounds,getGroundsType);
            }
        }
    };

    /**
     * Only start and limit honour -1; schoolId, campusId, groundId and sportType are always sent,
     * -1 included. getGroundsType is not a request field and only travels as extParam.
     */
    public void SendGetSportGround(int start, int limit, int schoolId, int campusId,
                                   int groundId, int sportType, int getGroundsType)
    {
        Map<String, Object> params = new HashMap<>(6);
        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }
        params.put("schoolId", schoolId);
        params.put("campusId", campusId);
        params.put("groundId", groundId);
        params.put("sportType", sportType);

        NetMgr.Get(NetSchool.class).GetSchoolSportGround(params, OnGetSportGround,
                String.valueOf(getGroundsType));
    }


    ///////////获取学生组织架构信息////////////
    private final NetBase.NetCallBack OnGetStudent = new NetBase.NetCallBack()
    {
        // Parses the "students" array of a successful reply; any failure leaves the list null.
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            List<StudentData> studentDataList = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String groundsString = jsonObject.getJSONArray("students").toString();
                    Type type = new TypeToken<List<StudentData>>(){}.getType();
                    studentDataList = new Gson().fromJson(groundsString, type);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetStudent(-1, "", studentDataList);
            }
        }
    };

    /**
     * Every id and number filter uses -1 for "absent" and each string filter is dropped when
     * empty; studentName goes out as "name", studentNumberId as "studentNumber" and studentSex as
     * "sex".
     */
    public void SendGetStudents(int start, int limit, long schoolId, long campusId,
                           long departmentId, int classYear, long classId, String studentName, String studentNumberId,
                                int studentSex, String phoneNum)
    {
        Map<String, Object> params = new HashMap<>(20);
        if(start != -1) {
            params.put("start", start);
        }
        if(limit != -1) {
            params.put("limit", limit);
        }
        if(schoolId!=-1) {
            params.put("schoolId", schoolId);
        }
        if(campusId!=-1) {
            params.put("campusId", campusId);
        }
        if(departmentId!=-1) {
            params.put("departmentId", departmentId);
        }
        if(classYear!=-1) {
            params.put("classYear", classYear);
        }
        if(classId!=-1) {
            params.put("classId", classId);
        }
        if(!TextUtils.isEmpty(studentName)){
            params.put("name", studentName);
        }
        if(!TextUtils.isEmpty(studentNumberId)) {
            params.put("studentNumber", studentNumberId);
        }
        if(studentSex != -1) {
            params.put("sex", studentSex);
        }
        if(!TextUtils.isEmpty(phoneNum)) {
            params.put("phoneNum", phoneNum);
        }

        NetMgr.Get(NetSchool.class).GetStudent(params, OnGetStudent, null);
    }

    /**
     * Sends no parameters. On success the in-memory student is set to null and liveData gets true;
     * a failed or missing reply gives false and leaves the student as it was.
     */
    public void unbindStudent(final MutableLiveData<Boolean> liveData){
        NetBase.NetCallBackWithLiveData netCallBackWithLiveData = new NetBase.NetCallBackWithLiveData();
        netCallBackWithLiveData.setNetCallback(((body, extParam) -> {
            if(null != body && body.code == 0) {
                mStudentLiveData.postValue(null);
                netCallBackWithLiveData.onChanged(liveData, true);
            }
            else{
                netCallBackWithLiveData.onChanged(liveData, false);
            }
        }));
        NetMgr.Get(NetSchool.class).UnbindStudent(null, netCallBackWithLiveData, null);
    }

    /**
     * classId, name and student number are always sent, with no -1 or empty check.
     */
    public void authStudent(long classId, String studentName,
                            String studentNumberId, final MutableLiveData<StudentData> liveData){
        Map<String, Object> params = new HashMap<>(8);
        params.put("classId", classId);
        params.put("name", studentName);
        params.put("studentNumber", studentNumberId);

        NetBase.NetCallBackWithLiveData netCallBackWithLiveData = new NetBase.NetCallBackWithLiveData();
        netCallBackWithLiveData.setNetCallback(((body, extParam) -> {

            // On success "userInfo" updates the user record in LogicMine before the student is
            // parsed; both run in one try, so if "userInfo" is missing or not an object the
            // JSONObject constructor throws and studentData stays null.
            int code = -1;
            String msg = "";
            StudentData studentData = null;
            if(null != body && body.code == 0) {
                code = body.code;
                msg = body.msg;
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String levelString = jsonObject.optString("userInfo");
                    LogicMgr.Get(LogicMine.class).UpdateUserDataFromNetwork(new JSONObject(levelString));

                    String studentString = jsonObject.optString("student");
                    studentData = new Gson().fromJson(studentString, StudentData.class);
                    mStudentLiveData.postValue(studentData);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else{
                // On failure msg comes from the server reply when there is one, so OnAuthStudent
                // can carry the server's reason.
                msg = null != body ? body.msg : "";
            }

            // A parsed student starts fresh fetches of school info and run task for its userId;
            // the info fetch reports to the same liveData, so the caller can receive the student
            // twice, once just below and again when that reply arrives.
            if(null != studentData) {
                SendGetUserSchoolInfo(studentData.getUserId(), liveData);
                SendGetUserSchoolRunTask(studentData.getUserId());
            }

            netCallBackWithLiveData.onChanged(liveData, studentData);

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            int finalCode = code;
            String finalMsg = msg;
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnAuthStudent(finalCode, finalMsg);
            }

        }));
        NetMgr.Get(NetSchool.class).StudentAuth(params, netCallBackWithLiveData, null);
    }

    //////////////运动场预约////////////////
    public void SendGetSportGroundReserves(long sportGroundId, long date,
                                           final MutableLiveData<List<SportGroundReserveData>> liveData){
        // sportGroundId and date of -1 are left out. date is given in milliseconds and sent in
        // seconds, so 90,000 becomes 90, while the untouched millisecond value goes into extParam.
        Map<String, Object> params = new HashMap<>(6);
        if(sportGroundId!=-1) {
            params.put("sportGroundId", sportGroundId);
        }
        if(date!=-1) {
            params.put("date", date/1000);
        }

        NetBase.NetCallBackWithLiveData netCallBackWithLiveData = new NetBase.NetCallBackWithLiveData();
        netCallBackWithLiveData.setNetCallback(((body, extParam) -> {
            List<SportGroundReserveData> sportGroundReserves = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String groundReservesString = jsonObject.getJSONArray("reserves").toString();
                    Type type = new TypeToken<List<SportGroundReserveData>>(){}.getType();
                    sportGroundReserves = new Gson().fromJson(groundReservesString, type);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The caller's liveData is updated before listeners are called, with null when the
            // request failed.
            netCallBackWithLiveData.onChanged(liveData, sportGroundReserves);

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                // extParam is the millisecond date string from the request, so listeners get back
                // the date they asked for, or -1 when none was sent.
                listenerMap.get(key).OnGetSportGroundReserves(-1, "", sportGroundReserves,
                        Long.parseLong(extParam));
            }

        }));

        NetMgr.Get(NetSchool.class).GetSportGroundReserves(params, netCallBackWithLiveData,
                String.valueOf(date));
    }


    /**
     * Parses the "reserves" array of the user's own bookings; any failure leaves the list null.
     */
    private final NetBase.NetCallBack OnGetUserSportGroundReserves = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            List<SportGroundReserveData> sportGroundReserves = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String groundReserves = jsonObject.getJSONArray("reserves").toString();
                    Type type = new TypeToken<List<SportGroundReserveData>>(){}.getType();
                    sportGroundReserves = new Gson().fromJson(groundReserves, type);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnGetUserSportGroundReserves(-1, "", sportGroundReserves);
            }
        }
    };

    /**
     * Paging only: start and limit are each dropped when -1.
     */
    public void SendGetUserSportGroundReserves(int start, int limit)
    {
        Map<String, Object> params = new HashMap<>(6);
        if(start!=-1) {
            params.put("start", start);
        }
        if(limit!=-1) {
            params.put("limit", limit);
        }

        NetMgr.Get(NetSchool.class).GetUserSportGroundReserves(params, OnGetUserSportGroundReserves, null);
    }

    /**
     * Parses the "reserve" object; when it is absent optString gives "" and Gson yields null, the
     * same as a failed request.
     */
    private final NetBase.NetCallBack OnReserveSportGround = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            SportGroundReserveData sportGroundReserves = null;
            if(null != body && body.code == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String groundReserve = jsonObject.optString("reserve");
                    sportGroundReserves = new Gson().fromJson(groundReserve, SportGroundReserveData.class);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnReserveSportGround(-1, "", sportGroundReserves);
            }
        }
    };

    /**
     * All five fields are always sent, and beginTime and endTime go out as given, without the
     * division by 1000 applied in SendGetSportGroundReserves.
     */
    public void SendReserveSportGround(long sportGroundId, long startDate,
                                       long endDate,  String phoneNum, Long[] studentIds)
    {
        Map<String, Object> params = new HashMap<>(8);
        params.put("sportGroundId", sportGroundId);
        params.put("beginTime", startDate);
        params.put("endTime", endDate);
        params.put("phoneNum", phoneNum);
        params.put("students", studentIds);

        NetMgr.Get(NetSchool.class).ReserveSportGround(params, OnReserveSportGround, null);
    }

    /**
     * The image list is sent as JSON text, the same way UploadRunTaskRecordByUser sends its
     * images.
     */
    public void sendUploadSportGroundReserveImage(long reserveId, List<String> images,
                                                  final MutableLiveData<Object[]> liveData)
    {
        Map<String, Object> params = new HashMap<>(8);
        params.put("id", reserveId);
        params.put("images", new Gson().toJson(images));

        NetBase.NetCallBackWithLiveData netCallBackWithLiveData = new NetBase.NetCallBackWithLiveData();
        netCallBackWithLiveData.setNetCallback(((body, extParam) -> {
            int code = -1;
            // msg is taken from any reply, successful or not, so a failure carries the server's
            // text; code stays -1 unless the server returned 0.
            String msg = body != null? body.msg : "";
            SportGroundReserveData sportGroundReserves = null;
            if(null != body && body.code == 0) {
                code = body.code;
                try {
                    JSONObject jsonObject = new JSONObject(body.bizContent);
                    String groundReserve = jsonObject.optString("reserve");
                    sportGroundReserves = new Gson().fromJson(groundReserve, SportGroundReserveData.class);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // onChangedWithExt receives code, msg, extParam and the reserve together, so observers
            // of liveData get the failure details as well as the result.
            netCallBackWithLiveData.onChangedWithExt(liveData,code,msg, extParam, sportGroundReserves);

            Map<String, Listener> listenerMap = new HashMap<>(mListeners);
            int finalCode = code;
            String finalMsg = msg;
            SportGroundReserveData finalSportGroundReserves = sportGroundReserves;
            for(String key : listenerMap.keySet()) {
                listenerMap.get(key).OnUploadSportGroundReserveImage(finalCode, finalMsg, finalSportGroundReserves);
            }

        }));

        NetMgr.Get(NetSchool.class).SendUploadSportGroundReserveImage(params, netCallBackWithLiveData, null);
    }
}
