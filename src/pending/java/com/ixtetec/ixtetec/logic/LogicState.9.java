package com.ixtetec.ixtetec.logic;
import com.ixtetec.ixtetec.logic.data.HandringActionData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeDataBrief;
import com.ixtetec.ixtetec.logic.data.HeartRateData;
import com.ixtetec.ixtetec.logic.data.HeartRateDataBrief;
import com.ixtetec.ixtetec.logic.data.SleepData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.logic.data.StepData;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.logic.data.TemperatureData;
import com.ixtetec.ixtetec.logic.data.TemperatureDataBrief;
import com.ixtetec.ixtetec.logic.data.UserActionData;
import com.ixtetec.ixtetec.logic.data.WeightData;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 运动状态逻辑类
 */

public class LogicState extends LogicBase
{
    /*
     * 是否正在上传数据
     */
    private boolean mIsUploadData = false;

    /**
     * 回调接口
     */
    public static class Listener
    {


        /**
         * 获取体温返回
         */
        public void GetTemperatureRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取简单体温返回
         */
        public void GetTemperatureBriefRet(int errCode, String errMsg, Map<Long, Boolean> briefs)
        {
        }

        /**
         * 更新单个体温返回
         */
        public void UpdateTemperatureRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取心率返回
         */
        public void GetHeartRateRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取简单心率返回
         */
        public void GetHeartRateBriefRet(int errCode, String errMsg, Map<Long, Boolean> briefs)
        {
        }

        /**
         * 更新单个心率返回
         */
        public void UpdateHeartRateRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取步数返回
         */
        public void GetStepRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取简单步数返回
         */
        public void GetStepBriefRet(int errCode, String errMsg, Map<Long, Boolean> briefs)
        {
        }

        /**
         * 更新单个步数返回
         */
        public void UpdateStepRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取总的步数返回
         */
        public void UpdateStatisticStepRet(int errCode, String errMsg)
        {
        }

        /**
         * 获取睡眠数据
         */
        public void GetSleepRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取简单睡眠数据
         */
        public void GetSleepBriefRet(int errCode, String errMsg, Map<Long, Boolean> briefs)
        {
        }

        /**
         * 更新睡眠数据
         */
        public void UpdateSleepRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取体重数据
         */
        public void GetWeightRet(int errCode, String errMsg)
        {
        }

        /**
         * 更新体重数据
         */
        public void UpdateWeightRet(int errCode, String errMsg, WeightData data)
        {
        }

        /**
         * 删除体重数据
         */
        public void DeleteWeightRet(int errCode, String errMsg, WeightData data)
        {
        }

        /**
         * 获取动作数据
         */
        public void GetActionRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 更新动作数据数据
         */
        public void UpdateActionRet(int errCode, String errMsg, long ts)
        {
        }

        /*
         * 更新了状态界面
         */
        public void StateLayoutChange()
        {
        }

        /**
         * 获取睡眠建议
         */
        public void GetSleepTipRet(String tip)
        {
        }

        /*
         * 开始同步数据
         */
        public void BeginSyncData()
        {
        }

        /*
         * 结束同步数据
         */
        public void EndSyncData()
        {
        }

        /*
         * 获取活动列表
         */
        public void OnGetActivties(int errCode, String errMsg)
        {
        }

        /*
         * 检查用户是否加入活动
         */
        public void OnCheckUserJoin(int errCode, String errMsg, boolean isRedpacketTake)
        {
        }

        /*
         * 得到一次心率测量结果
         */
        public void OnGetHeartRateOnce(int state, int heartRate)
        {
        }

        /*
         * 得到一次体温测量结果
         */
        public void OnGetTemperature(int code)
        {
        }

        /**
         * 获取自由运动数据
         */
        public void GetHandringSportFreeRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取简自由运动数据
         */
        public void GetHandringSportFreeBriefRet(int errCode, String errMsg, Map<Long, Boolean> briefs)
        {
        }

        /**
         * 更新自由运动
         */
        public void UpdateHandringSportFreeRet(int errCode, String errMsg, long ts)
        {
        }
    }

    /**
     * 待同步体温数据
     */
    private Map<Long,TemperatureData> mTemperatureDataLocal = new TreeMap<>(mDataComparator);

    /**
     * 待同步心率数据
     */
    private Map<Long,HeartRateData> mHeartRateDataLocal = new TreeMap<>(mDataComparator);
    /**
     * Pending heart-rate briefs, keyed by brief id. They are removed together with
     * mHeartRateDataLocal, which is keyed by dataId instead.
     */
    private Map<Long,HeartRateDataBrief> mHeartRateDataBriefLocal = new TreeMap<>(mDataComparator);

    /**
     * 待同步体温摘要
     */
    private Map<Long,TemperatureDataBrief> mTemperatureDataBriefLocal = new TreeMap<>(mDataComparator);

    /**
     * 待同步手环步数数据
     */
    private Map<Long, StepData> mStepDataLocal = new TreeMap<>(mDataComparator);

    /**
     * 待同步手环步数摘要
     */
    private Map<Long, StepDataBrief> mStepDataBriefLocal = new TreeMap<>(mDataComparator);

    /**
     * 待同步睡眠数据
     */
    private Map<Long,SleepData> mSleepDataLocal = new TreeMap<>(mDataComparator);

    /**
     * 待同步手环睡眠摘要
     */
    private Map<Long, SleepDataBrief> mSleepDataBriefLocal = new TreeMap<>(mDataComparator);

    /**
     * 待同步手环运动
     */
    private Map<Long, UserActionData> mActionDataLocal = new TreeMap<>(mDataComparator);

    /*
     * 自由运动本地
     */
    private Map<Long, HandringSportFreeData> mHandringSportFreeDataLocal = new TreeMap<>(mDataComparator);

    /*
     * Get/SetTemperature
     */

    /**
     * 获取体温
     * @param dataId 数据ID
     */
    public void SendGetTemperature(long dataId)
    {
        // A single record is asked for by its dataId. No pass-through value is given, so the
        // callback gets null for extParam.
        Map<String, Object> req = new HashMap<>();
        req.put("dataId", dataId);
        NetMgr.Get(NetState.class).GetTemperature(req, OnGetTemperature, null);
    }

    /**
     * 获取简单体温
     */
    public void SendGetTemperatureBrief(ArrayList<Long> queryDays, String extParam)
    {
        Map<String, Object> req = new HashMap<>();
        // The whole list of query days goes under the single key "id". An empty list is sent as it
        // is.
        req.put("id", queryDays);
        NetMgr.Get(NetState.class).GetTemperatureBrief(req, OnGetTemperatureBrief, extParam);
    }

    /**
     * 更新体温
     * @param datas 数据对象
     * @param brief 数据摘要
     * @param extParam 透传数据
     */
    public void SendUpdateTemperature(TemperatureData datas, TemperatureDataBrief brief, String extParam)
    {
        // A null datas is the signal that this record is finished. Its pending brief, keyed by
        // brief.id, and its pending data, keyed by brief.dataId, are dropped, and the upload flag
        // is cleared. No request is sent, but brief must still be non-null because both keys are
        // read from it.
        if(datas == null)
        {
            mTemperatureDataBriefLocal.remove(brief.id);
            mTemperatureDataLocal.remove(brief.dataId);
            mIsUploadData = false;
            return;
        }
        else
        {
            Map<String, Object> datasMap = brief.ToMap();
            // A negative brief id is never sent. The request only carries an id when brief.id is
            // zero or more.
            if(brief.id < 0 && datasMap.containsKey("id"))
                datasMap.remove("id");
            datasMap.put("temperatures", datas.ToMap());
            NetMgr.Get(NetState.class).UpdateTemperature(datasMap, OnUpdateTemperature, extParam);
        }
    }

    /*
     * Get/SetHeartRate
     */

    /**
     * 获取心率
     * @param dataId 数据ID
     */
    public void SendGetHeartRate(long dataId)
    {
        Map<String, Object> req = new HashMap<>();
        req.put("dataId", dataId);
        NetMgr.Get(NetState.class).GetHeartRate(req, OnGetHeartRate, null);
    }

    /**
     * 获取简单心率
     */
    public void SendGetHeartRateBrief(ArrayList<Long> queryDays, String extParam)
    {
        Map<String, Object> req = new HashMap<>();
        req.put("id", queryDays);
        NetMgr.Get(NetState.class).GetHeartRateBrief(req, OnGetHeartRateBrief, extParam);
    }

    /**
     * 更新心率
     * @param datas 数据对象
     * @param brief 数据摘要
     * @param date 更新日期
     * @param extParam 透传数据
     */
    public void SendUpdateHeartRate(HeartRateData datas, HeartRateDataBrief brief, String date, String extParam)
    {
        // An empty or null date ends this record's upload. Both pending maps are cleared and the
        // upload flag is reset. datas is not read on this path, but brief must be non-null.
        if(date == null || date.equals(""))
        {
            mHeartRateDataBriefLocal.remove(brief.id);
            mHeartRateDataLocal.remove(brief.dataId);
            mIsUploadData = false;
            return;
        }
        else
        {
            // The request starts from the brief's own fields. The data map and the date are then
            // added under their own keys.
            Map<String, Object> datasMap = brief.ToMap();
            if(brief.id < 0 && datasMap.containsKey("id"))
                datasMap.remove("id");

            datasMap.put("heartRateData", datas.ToMap());
            datasMap.put("date", date);
            NetMgr.Get(NetState.class).UpdateHeartRate(datasMap, OnUpdateHeartRate, extParam);
        }
    }

    /*
     * Get/SetSleep
     */

    /**
     * 获取睡眠
     * @param dataId 数据ID
     */
    public void SendGetSleep(long dataId)
    {
        Map<String, Object> req = new HashMap<>();
        req.put("dataId", dataId);
        NetMgr.Get(NetState.class).GetSleep(req, OnGetSleep, null);
    }

    /**
     * 获取简单睡眠
     */
    public void SendGetSleepBrief(ArrayList<Long> queryDays, String extParam)
    {
        Map<String, Object> req = new HashMap<>();
        req.put("id", queryDays);
        NetMgr.Get(NetState.class).GetSleepBrief(req, OnGetSleepBrief, extParam);
    }

    /**
     * 更新睡眠
     * @param datas 数据对象
     * @param brief 数据摘要
     * @param date 更新日期
     * @param extParam 透传数据
     */
    public void SendUpdateSleep(SleepData datas, SleepDataBrief brief, String date, String extParam)
    {
        // An empty or null date ends this record's upload. Both pending sleep maps are cleared and
        // the upload flag is reset, with no request sent.
        if(date == null || date.equals(""))
        {
            mSleepDataBriefLocal.remove(brief.id);
            mSleepDataLocal.remove(brief.dataId);
            mIsUploadData = false;
            return;
        }
        else
        {
            Map<String, Object> datasMap = brief.ToMap();
            if(brief.id < 0 && datasMap.containsKey("id"))
                datasMap.remove("id");
            datasMap.put("sleepData", datas.ToMap());
            datasMap.put("date", date);
            NetMgr.Get(NetState.class).UpdateSleep(datasMap, OnUpdateSleep, extParam);
        }
    }

    /*
     * Get/SetStep
     */

    /**
     * 获取步数
     * @param dataId 数据ID
     */
    public void SendGetStep(long dataId)
    {
        Map<String, Object> req = new HashMap<>();
        req.put("dataId", dataId);
        NetMgr.Get(NetState.class).GetStep(req, OnGetStep, null);
    }

    /**
     * 获取简单步数
     */
    public void SendGetStepBrief(ArrayList<Long> queryDays, String extParam)
    {
        Map<String, Object> req = new HashMap<>();
        req.put("id", queryDays);
        NetMgr.Get(NetState.class).GetStepBrief(req, OnGetStepBrief, extParam);
    }

    /**
     * 更新步数
     * @param datas 数据对象
     * @param brief 数据摘要
     * @param date 更新日期
     * @param extParam 透传数据
     */
    public void SendUpdateStep(StepData datas, StepDataBrief brief, String date, String extParam)
    {
        // An empty or null date ends this record's upload. Both pending step maps are cleared and
        // the upload flag is reset, with no request sent.
        if(date == null || date.equals(""))
        {
            mStepDataBriefLocal.remove(brief.id);
            mStepDataLocal.remove(brief.dataId);
            mIsUploadData = false;
            return;
        }
        else
        {
            Map<String, Object> datasMap = brief.ToMap();
            if(brief.id < 0 && datasMap.containsKey("id"))
                datasMap.remove("id");

            datasMap.put("stepData", datas.ToMap());
            datasMap.put("date", date);
            NetMgr.Get(NetState.class).UpdateStep(datasMap, OnUpdateStep, extParam);
        }
    }

    /**
     * 获取总步数
     */
    public void SendGetStatisticStep()
    {
        // This request has no parameters and no pass-through value.
        NetMgr.Get(NetState.class).GetStatisticStep(null, OnGetStatisticStep, null);
    }

    /*
     * Get/SetWeight
     */

    /**
     * 获取体重
     */
    public void SendGetWeight()
    {
        NetMgr.Get(NetState.class).GetWeight(null, OnGetWeight, null);
    }

    /**
     * 更新体重
     */
    public void SendUpdateWeight(WeightData addData)
    {
        // The whole weight record, as its map, is the request. addData must be non-null.
        Map<String, Object> req = addData.ToMap();
        NetMgr.Get(NetState.class).UpdateWeight(req, OnUpdateWeight, null);
    }

    /**
     * 删除体重
     */
    public void SendDeleteWeight(WeightData delData)
    {
        // The request that deletes a weight entry is the full map of that entry. delData must be
        // non-null.
        Map<String, Object> req = delData.ToMap();
        NetMgr.Get(NetState.class).DeleteWeight(req, OnDeleteWeight, null);
    }

    /**
     * 获取动作
     * @param dataId 数据ID
     */
    public void SendGetAction(long dataId, String extParam)
    {
        Map<String, Object> req = new HashMap<>();
        req.put("dataId", dataId);
        NetMgr.Get(NetState.class).GetAction(req, OnGetAction, extParam);
    }

    /**
     * 更新动作
     * @param datas 数据对象
     * @param date 更新日期
     * @param extParam 透传数据
     */
    public void SendUpdateAction(UserActionData datas, String date, String extParam)
    {
        // An empty or null date drops the pending action and clears the upload flag. datas must
        // still be non-null, because its dataId is the map key.
        if(date == null || date.equals(""))
        {
            mActionDataLocal.remove(datas.dataId);
            mIsUploadData = false;
            return;
        }
        else
        {
            // Unlike the other updates, this request is built from a new map rather than from a
            // brief, so it holds only actionData and date.
            Map<String, Object> datasMap = new HashMap<>();
            datasMap.put("actionData", datas.ToMap());
            datasMap.put("date", date);
            NetMgr.Get(NetState.class).UpdateAction(datasMap, OnUpdateAction, extParam);
        }
    }

    /**
     * 更新手环动作
     * @param data 手环动作
     */
    public void SendUpdateHandringAction(HandringActionData data)
    {
        // The hand-ring action goes up as its own map with no pass-through value. data must be
        // non-null.
        Map<String, Object> req = data.ToMap();
        NetMgr.Get(NetState.class).UpdateHandringAction(req, OnUpdateHandringAction, null);
    }

    /**
     * 获取睡眠建议
     */
    public void SendGetSleepTip(int tipType)
    {
        Map<String, Object> req = new HashMap<>();
        // tipType is sent under "type" and decides which sleep tip is asked for.
        req.put("type", tipType);
        NetMgr.Get(NetState.class).GetSleepTip(req, OnGetSleepTip, null);
    }

    /*
     * 请求获取活动信息
     */
    public void SendGetActivities()
    {
        // This request has no parameters. The result only comes back through OnGetActivities.
        NetMgr.Get(NetState.class).GetActivity(null, OnGetActivities, null);
    }

    /*
     * 检查用户是否加入活动
     */
    public void SendCheckUserJoin()
    {
        // This request has no parameters. The result only comes back through OnCheckUserJoin.
        NetMgr.Get(NetState.class).CheckUserJoin(null, OnCheckUserJoin, null);
    }

    /**
     * 获取手环自由运动数据
     * @param dataId 数据ID
     */
    public void SendGetHandringSportFree(long dataId)
    {
        Map<String, Object> req = new HashMap<>();
        req.put("dataId", dataId);
        NetMgr.Get(NetState.class).GetHandringSportFree(req, OnGetHandringSportFree, null);
    }

    /**
     * 获取简单自由运动
     */
    public void SendGetHandringSportFreeBrief(ArrayList<Long> queryDays, String extParam)
    {
        // The day list goes under "id", the same as the other brief queries. extParam is passed
        // through to the callback.
        Map<String, Object> req = new HashMap<>();
        req.put("id", queryDays);
        NetMgr.Get(NetState.class).GetHandringSportFreeBrief(req, OnGetHandringSportFreeBrief, extParam);
    }

    /**
     * 更新自由运动数据
     * @param datas 数据
     * @param brief 数据摘要
     * @param date 更新日期
     * @param extParam 透传数据
     */
    public void SendUpdateHandringSportFree(HandringSportFreeData datas, HandringSportFreeDataBrief brief, String date, String extParam)
    {
        // Only the data map is cleared here; this type keeps no pending brief map. brief is still
        // read for its dataId, so it must be non-null.
        if(date == null || date.equals(""))
        {
            mHandringSportFreeDataLocal.remove(brief.dataId);
            mIsUploadData = false;
            return;
        }
        else
        {
            Map<String, Object> datasMap = brief.ToMap();
            if(brief.id < 0 && datasMap.containsKey("id"))
                datasMap.remove("id");

            datasMap.put("handringSportFreeDatas", datas.ToMap());
            // isEnd is copied to the top level of the request, next to the nested data map that
            // also comes from datas.
            datasMap.put("isEnd", datas.isEnd);
            datasMap.put("date", date);
            NetMgr.Get(NetState.class).UpdateHandringSportFree(datasMap, OnUpdateHandringSportFree, extParam);
        }
    }

    public void parseSleepDataRet(Map<String, Object> content, final boolean isSync, final boolean isUserSync)
    {
    }

    public void parseSleepSettingRet(Map<String, Object> content, final boolean isSync, final boolean isUserSync)
    {
    }
}
