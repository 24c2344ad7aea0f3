package com.ixtetec.ixtetec.logic;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.logic.data.ActivityData;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.HandringActionData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeDataBrief;
import com.ixtetec.ixtetec.logic.data.SleepData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.logic.data.SleepTipData;
import com.ixtetec.ixtetec.logic.data.UserActionData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.WeightData;
import com.ixtetec.ixtetec.logic.data.WeightStatisticData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ========== 状态模块 逻辑层 ==========
public class LogicState extends LogicBase
{
    public static final String SPNAME = LogicState.class.getName();
    // ========== Private Field ==========
    private static final String TAG = LogicState.class.getSimpleName();
    private Map<String, Listener> mListeners = new HashMap<>();						// 监听器列表
    private boolean mIsGetWeight = false;                                           // 是否获取过体重信息
    private boolean mIsGetStatisticStep = false;                                    // 是否获取过统计步
    /**
     * This is set while an upload is in flight. Each upload callback clears it.
     */
    private boolean mIsUploadData = false;                                          // 是否正在上传各种数据(睡眠，运动，活动等)
    // 体重
    private WeightStatisticData mWeightSta = null;                                  // 统计信息
    private ArrayList<WeightData> mUserWeightData = new ArrayList<>();              // 用户体重信息
    // 睡眠
    private Map<Long, SleepData> mSleepData = new TreeMap<>(mDataComparator);
    /**
     * These are local sleep details, keyed by dataId.
     */
    private Map<Long, SleepData> mSleepDataLocal = new TreeMap<>(mDataComparator);
    private Map<Long, SleepDataBrief> mSleepDataBrief = new TreeMap<>(mDataComparator);
    /**
     * These are local sleep briefs, keyed by the id that upload requests carry as extParam.
     */
    private Map<Long, SleepDataBrief> mSleepDataBriefLocal = new TreeMap<>(mDataComparator);
    // 用户活动
    private Map<Long, UserActionData> mActionData = new TreeMap<>(mDataComparator);
    private Map<Long, UserActionData> mActionDataLocal = new TreeMap<>(mDataComparator);
    /**
     * These are ids of action fetches in flight, cleared when each reply arrives.
     */
    private Map<Long, Boolean> mActionDataRequest = new HashMap<>();
    // 手环运动
    private Map<Long, HandringSportFreeData> mHandringSportFreeData = new TreeMap<>(mDataComparator);
    private Map<Long, HandringSportFreeData> mHandringSportFreeDataLocal = new TreeMap<>(mDataComparator);
    private Map<Long, HandringSportFreeDataBrief> mHandringSportFreeDataBrief = new TreeMap<>(mDataComparator);
    /**
     * These are brief ids in flight, cleared in bulk from the request's extParam.
     */
    private Map<Long, Boolean> mHandringSportFreeDataBriefRequest = new HashMap<>();
    // 活动
    private ArrayList<ActivityData> mActivities = new ArrayList<>();
    // 手环
    private boolean mIsSyncSportData = false;
    /**
     * This map is keyed by actionDate in natural Long order, unlike the other maps, which use
     * mDataComparator.
     */
    private Map<Long, HandringActionData> mHandringActionData = new TreeMap<>();    // 手环当日活动数据
    // ========== Public Method ==========

    public void AddListener(Listener l, String Tag)
    {
        // A repeated tag or listener only logs a warning. The same tag replaces the old listener,
        // while the same listener under a new tag stays registered twice.
        if (mListeners.containsKey(Tag) || mListeners.containsValue(l))
            LogUtils.w(TAG, "Login Listener repeat:" + Tag);
        mListeners.put(Tag, l);
    }

    public void RemoveListener(Listener l)
    {
        // The iterator's remove avoids a ConcurrentModificationException. Every tag registered
        // with this exact instance is removed, compared by identity.
        for (Iterator<Map.Entry<String, Listener>> it = mListeners.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry<String, Listener> item = it.next();
            if (item.getValue() == l)
                it.remove();
        }
    }

    // ---------- 功能接口 ----------

    public boolean GetIsGetStatisticStep() { return mIsGetStatisticStep; }

    public boolean GetIsGetWeight() { return mIsGetWeight; }
    /**
     * 获取用户体重信息
     */
    public final ArrayList<WeightData> GetUserWeightInfo() { return mUserWeightData; }
    /**
     * 获取体重统计数据
     */
    public final WeightStatisticData GetWeightStatistic()
    {
        // The data is built once and cached for the life of this object.
        if (mWeightSta == null)
        {
            // The cache is set before the file is read, so an empty file or a parse error still
            // leaves a default object. The file is never read again, and later height changes do
            // not alter the cached result.
            mWeightSta = new WeightStatisticData();
            String ret = FileUtils.ReadAssetsFileToString(mContext, "statistic/weight.tdt");
            if (ret == null || ret.equals(""))
                return mWeightSta;
            // The bucket depends on the user's height at the first call only.
            UserData ui = LogicMgr.Get(LogicMine.class).GetUserData();
            try
            {
                JSONArray jRoot = new JSONArray(ret);
                int length = jRoot.length();
                for (int i = 0; i < length; ++i)
                {
                    JSONObject item = jRoot.optJSONObject(i);
                    // Non-object entries are skipped, so they never take part in the first or last
                    // checks.
                    if (item == null)
                        continue;
                    int value = item.optInt("height", 0);
                    // The height is bucketed by integer division, so 172 cm gives 172 / 5 = 34. An
                    // exact match wins; the first entry is also taken when the bucket is below its
                    // value, and the last entry when the bucket is above its value.
                    if ((ui.height / 5 < value && i == 0)
                            || (ui.height / 5 > value && i == length - 1)
                            || (ui.height / 5 == value))
                    {
                        mWeightSta.Set(item);
                        break;
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return mWeightSta;
    }

    public void SaveWeightData()
    {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (WeightData item : mUserWeightData)
            data.add(item.ToMap());
        JSONArray ja = new JSONArray(data);
        // The file name is an MD5 of the runtime class name plus a fixed suffix. Renaming the
        // class therefore changes the name, and earlier saved weight data is no longer found.
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mUserWeightData"), ja.toString());
    }

    private NetBase.NetCallBack OnDeleteWeight = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            WeightData delData = null;
            // Any failure leaves code at -1 and delData null for the listeners.
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jBC = new JSONObject(result.bizContent);
                    JSONObject jUserData = jBC.optJSONObject("weightRecrod");
                    if (jUserData != null)
                    {
                        delData = new WeightData(jUserData);
                        // Only the first record with the same date is removed. Breaking right
                        // after removal keeps the cached size L valid.
                        for (int i = 0, L = mUserWeightData.size(); i < L; ++i)
                        {
                            if (delData.date == mUserWeightData.get(i).date)
                            {
                                mUserWeightData.remove(i);
                                break;
                            }
                        }
                    }
                    // 更新用户基础数据
                    jUserData = jBC.optJSONObject("userInfo");
                    // The delete reply may also carry updated user info and a new plan, which are
                    // applied here.
                    if (jUserData != null)
                    {
                        LogicMgr.Get(LogicMine.class).UpdateUserDataFromNetwork(jUserData);
                    }
                    // 修改当前计划
                    jUserData = jBC.optJSONObject("planing");
                    if (jUserData != null)
                    {
                        LogicMgr.Get(LogicTrain.class).updateCurUserPlan(jUserData, null);
                    }
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnDeleteWeight error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            // The list is saved even when the delete failed, so the file always matches memory.
            SaveWeightData();
            // Listeners are called on a copy, so a listener may add or remove listeners during the
            // callback without breaking the loop.
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).DeleteWeightRet(code, msg, delData);
        }
    };


    private NetBase.NetCallBack OnGetAction = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            // extParam must be the numeric id this request was sent with. It is removed from the
            // pending map whatever the result, so the id can be fetched again.
            Long dataId = Long.valueOf(extParam);
            mActionDataRequest.remove(dataId);
            int code = -1;
            String msg = "";
            long uadId = -1;
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jBC = new JSONObject(result.bizContent);
                    UserActionData ar = new UserActionData(jBC);
                    // An id of -1 means the payload held no usable record, so the call is reported
                    // as a failure.
                    if (ar.dataId != -1)
                    {
                        uadId = ar.dataId;
                        mActionData.put(ar.dataId, ar);
                    } else
                        code = -1;
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnGetAction error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            // Saving happens even on failure, which also persists the cache as it stands.
            SaveActionData();
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).GetActionRet(code, msg, uadId);
        }
    };

    private NetBase.NetCallBack OnUpdateAction = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            long uadId = -1;
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jBC = new JSONObject(result.bizContent);
                    JSONObject jRet = jBC.optJSONObject("action");
                    if (jRet == null)
                        return;
                    UserActionData ar = new UserActionData(jRet);
                    if (ar.dataId != -1)
                    {
                        // The local copy is dropped only once the server returns a valid id. It is
                        // keyed by the local id passed in extParam, not by the server id.
                        mActionDataLocal.remove(Long.valueOf(extParam));
                        SaveActionDataLocal();
                        uadId = ar.dataId;
                        mActionData.put(ar.dataId, ar);
                    } else
                        code = -1;
                    // 其他活动数据
                    jRet = jBC.optJSONObject("todayAllData");
                    // Today's totals are refreshed only when the reply includes them.
                    if (jRet != null)
                    {
                        AllData data = new AllData(jRet);
                        LogicMgr.Get(LogicMine.class).UpdateAllData(data);
                    }
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnUpdateAction error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            // The flag is cleared before the next upload is chained. Uploads run one after
            // another, and the chain stops at the first failure.
            mIsUploadData = false;
            if (code == 0)
                UploadStateData();
            // This save runs after the upload chain is restarted, whatever the result.
            SaveActionData();
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).UpdateActionRet(code, msg, uadId);
        }
    };

    private NetBase.NetCallBack OnUpdateHandringAction = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            if (result != null && result.code == 0)
            {
                code = result.code;
                String msg = result.msg;
                try
                {
                    JSONObject jBC = new JSONObject(result.bizContent);

                    JSONObject jRet = jBC.optJSONObject("handringAction");
                    if (jRet != null)
                    {
                        HandringActionData hAdata = new HandringActionData(jRet);
                        // The pending hand-ring action for that date is dropped only when the
                        // server echoes it back.
                        if (mHandringActionData.containsKey(hAdata.actionDate))
                        {
                            mHandringActionData.remove(hAdata.actionDate);
                            SaveHandringActionDataLocal();
                        }
                    }
                    // 睡眠数据
                    JSONObject jSleep = jBC.optJSONObject("sleep");
                    JSONObject jSleepBrief = jBC.optJSONObject("sleepBrief");
                    // Sleep is handled, and sleep listeners are notified, only when both the
                    // detail and the brief are present.
                    if (jSleep != null && jSleepBrief != null)
                    {
                        if (extParam != null)
                        {
                            // extParam is the local brief key. The local sleep detail is removed
                            // by that brief's dataId, because the two maps use different keys.
                            SleepDataBrief sleepBrief = mSleepDataBriefLocal.remove(Long.valueOf(extParam));
                            if (sleepBrief != null)
                                mSleepDataLocal.remove(sleepBrief.dataId);
                            SaveSleepDataLocal();
                            SaveSleepDataBriefLocal();
                        }
                        // 保存新的睡眠数据
                        long dataId = -1;
                        SleepDataBrief sb = new SleepDataBrief(jSleepBrief);
                        SleepData sd = new SleepData(jSleep);
                        // Both ids must be valid before either record is stored. Otherwise
                        // listeners get dataId -1 while code stays 0.
                        if (sd.dataId != -1 && sb.id != -1)
                        {
                            dataId = sb.id;
                            mSleepDataBrief.put(sb.id, sb);
                            mSleepData.put(sd.dataId, sd);
                        }
                        // 其他活动数据
                        JSONObject jAllData = jBC.optJSONObject("todayAllData");
                        if (jAllData != null)
                        {
                            AllData allData = new AllData(jAllData);
                            LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
                        }

                        SaveSleepData();
                        SaveSleepDataBrief();
                        Map<String, Listener> temp = new HashMap<>(mListeners);
                        for (String key : temp.keySet())
                            temp.get(key).UpdateSleepRet(code, msg, dataId);
                    }
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnUpdateAction error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            mIsUploadData = false;
            if (code == 0)
                UploadStateData();
        }
    };

    private NetBase.NetCallBack OnGetSleepTip = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            // The tip stays empty on any failure, so listeners always receive a non-null string.
            String tip = "";
            if (result != null && result.code == 0)
            {
                int code = result.code;
                try
                {
                    JSONObject jData = new JSONObject(result.bizContent);
                    SleepTipData data = new SleepTipData(jData);
                    tip = data.tip;
                } catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnGetAction error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                }
            }
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).GetSleepTipRet(tip);
        }
    };

    private NetBase.NetCallBack OnGetActivities = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jRoot = new JSONObject(result.bizContent);
                    JSONArray jActArray = jRoot.optJSONArray("activities");
                    // A missing array is treated as empty, so the cached activities are cleared.
                    if (jActArray == null)
                        jActArray = new JSONArray();
                    int L = jActArray.length();
                    // The list is replaced wholesale, and records without a valid id are skipped.
                    mActivities.clear();
                    for (int i = 0; i < L; ++i)
                    {
                        JSONObject jAct = jActArray.optJSONObject(i);
                        if (jAct == null)
                            continue;
                        ActivityData data = new ActivityData(jAct);
                        if (data.id != -1)
                            mActivities.add(data);
                    }
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnGetActivities error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                }
            }
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).OnGetActivties(code, msg);
        }
    };

    private NetBase.NetCallBack OnCheckUserJoin = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            boolean has = false;
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jRoot = new JSONObject(result.bizContent);
                    // Only the presence of a "redpacket" object counts as joined. Its contents are
                    // not read.
                    has = jRoot.optJSONObject("redpacket") != null;
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnGetActivities error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                }
            }
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).OnCheckUserJoin(code, msg, has);
        }
    };

    private NetBase.NetCallBack OnGetHandringSportFree = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            long resultId = -1;
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jSportData = new JSONObject(result.bizContent);
                    HandringSportFreeData sf = new HandringSportFreeData(jSportData);
                    // Only records with a valid id are cached.
                    if (sf.dataId != -1)
                    {
                        resultId = sf.dataId;
                        mHandringSportFreeData.put(sf.dataId, sf);
                    } else
                        code = -1;
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnGetHandringSportFree error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            SaveHandringSportFreeData();
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).GetHandringSportFreeRet(code, msg, resultId);
        }
    };

    private NetBase.NetCallBack OnGetHandringSportFreeBrief = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            // This holds the ids that were received and is passed to listeners as the set of
            // loaded briefs.
            Map<Long, Boolean> s = new HashMap<>();
            try
            {
                // extParam holds the JSON array of brief ids sent with the request. They are
                // cleared from the pending map before the result is checked, so failed ids can be
                // requested again. If extParam cannot be parsed, they stay pending.
                JSONArray jRequest = new JSONArray(extParam);
                for (int i = 0, L = jRequest.length(); i < L; ++i)
                {
                    long requestId = jRequest.optLong(i);
                    if (mHandringSportFreeDataBriefRequest.containsKey(requestId))
                        mHandringSportFreeDataBriefRequest.remove(requestId);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONArray jDatas = new JSONArray(result.bizContent);
                    for (int i = 0, L = jDatas.length(); i < L; ++i)
                    {
                        JSONObject jsfdb = jDatas.optJSONObject(i);
                        if (jsfdb == null)
                            continue;
                        HandringSportFreeDataBrief sfdb = new HandringSportFreeDataBrief(jsfdb);
                        if (sfdb.id != -1)
                        {
                            s.put(sfdb.id, true);
                            mHandringSportFreeDataBrief.put(sfdb.id, sfdb);
                        }
                    }
                    // A reply that yields no valid brief counts as a failure, even though the
                    // server returned code 0.
                    if (s.isEmpty())
                        code = -1;
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnGetHandringSportFreeBrief error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            SaveHandringSportFreeDataBrief();
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).GetHandringSportFreeBriefRet(code, msg, s);
        }
    };

    private NetBase.NetCallBack OnUpdateHandringSportFree = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            long handSportFreeId = -1;
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jBC = new JSONObject(result.bizContent);
                    JSONObject jData = jBC.optJSONObject("data");
                    JSONObject jDataBrief = jBC.optJSONObject("dataBrief");
                    if (jData == null || jDataBrief == null)
                        return;
                    // Here the local copy is dropped before the returned ids are checked, so a
                    // reply with invalid ids still removes it.
                    mHandringSportFreeDataLocal.remove(Long.valueOf(extParam));
                    SaveHandringSportFreeDataLocal();

                    HandringSportFreeDataBrief sbrief = new HandringSportFreeDataBrief(jDataBrief);
                    HandringSportFreeData sData = new HandringSportFreeData(jData);
                    if (sData.dataId != -1 && sbrief.id != -1)
                    {
                        handSportFreeId = sbrief.id;
                        mHandringSportFreeDataBrief.put(sbrief.id, sbrief);
                        mHandringSportFreeData.put(sData.dataId, sData);
                    } else
                        code = -1;
                    // 其他活动数据
                    JSONObject jAllData = jBC.optJSONObject("todayAllData");
                    if (jAllData != null)
                    {
                        AllData allData = new AllData(jAllData);
                        LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
                    }
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnUpdateHandringSportFree error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            mIsUploadData = false;
            if (code == 0)
                UploadStateData();
            // The sport data and the briefs are saved together so the two files stay in step.
            SaveHandringSportFreeData();
            SaveHandringSportFreeDataBrief();
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).UpdateHandringSportFreeRet(code, msg, handSportFreeId);
        }
    };

    private BlueToothBase.Listener mBluetootheListener = new BlueToothBase.Listener()
    {
        @Override
        public void OnDisconnect()
        {
            // A disconnect during a sport sync ends the sync with an empty result, so waiters are
            // not left pending.
            if (mIsSyncSportData)
                OnSyncDataEnd.OnListen(new HashMap<>());
        }
    };
}
