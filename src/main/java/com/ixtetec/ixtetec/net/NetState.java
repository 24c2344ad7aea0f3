/*
 * Wraps each state call in one method that forwards params, callback and quest_id untouched to
 * SendTdkUser, so all of them post to the user area and differ only in the method string. quest_id
 * comes back as the callback's args, letting one callback tell replies apart. No method checks or
 * changes params; a null map is sent as "{}" by NetBase.Send.
 */
package com.ixtetec.ixtetec.net;

import java.util.Map;

/**
 * 状态数据接口 (健康、睡眠、心率、体重 ...): each method sends its params unchanged to the user area.
 */
public class NetState extends NetBase {
    /**
     * 获取体温数据
     */
    public void GetTemperature(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The method field and the signed text both hold this full string,
        // "/ixtetec/tdk/getTemperature", while the URL path ends in "/tdk/user".
        SendTdkUser("/ixtetec/tdk/getTemperature", params, callBack, quest_id);
    }

    /**
     * 获取体温简要数据
     */
    public void GetTemperatureBrief(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getTemperatureBrief", params, callBack, quest_id);
    }

    /**
     * 上传体温数据
     */
    public void UpdateTemperature(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Upload calls are sent the same way as reads; the data to store travels inside bizContent
        // as whatever params holds.
        SendTdkUser("/ixtetec/tdk/updateTemperature", params, callBack, quest_id);
    }

    /**
     * 获取心率数据
     */
    public void GetHeartRate(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // A reply carrying one of the login-lost codes triggers the same logout here as anywhere
        // else, since that check lives in Send.
        SendTdkUser("/ixtetec/tdk/getHeartRate", params, callBack, quest_id);
    }

    /**
     * 获取心率简要数据
     */
    public void GetHeartRateBrief(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getHeartRateBrief", params, callBack, quest_id);
    }

    /**
     * 上传心率数据
     */
    public void UpdateHeartRate(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/updateHeartRate", params, callBack, quest_id);
    }

    /**
     * 获取睡眠数据
     */
    public void GetSleep(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getSleep", params, callBack, quest_id);
    }

    /**
     * 获取睡眠简要数据
     */
    public void GetSleepBrief(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getSleepBrief", params, callBack, quest_id);
    }

    /**
     * 上传睡眠数据
     */
    public void UpdateSleep(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/updateSleep", params, callBack, quest_id);
    }

    /**
     * 获取步数数据
     */
    public void GetStep(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getStep", params, callBack, quest_id);
    }

    /**
     * 获取步数简要数据
     */
    public void GetStepBrief(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getStepBrief", params, callBack, quest_id);
    }

    /**
     * 上传步数数据
     */
    public void UpdateStep(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/updateStep", params, callBack, quest_id);
    }

    /**
     * 获取步数统计
     */
    public void GetStatisticStep(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Shares the user area with the step calls; only the method string getStatisticStep tells
        // it apart.
        SendTdkUser("/ixtetec/tdk/getStatisticStep", params, callBack, quest_id);
    }

    /**
     * 获取体重数据
     */
    public void GetWeight(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getWeight", params, callBack, quest_id);
    }

    /**
     * 上传体重数据
     */
    public void UpdateWeight(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/updateWeight", params, callBack, quest_id);
    }

    /**
     * 删除体重数据
     */
    public void DeleteWeight(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The only delete call here; like the rest it sends params as given.
        SendTdkUser("/ixtetec/tdk/deleteWeight", params, callBack, quest_id);
    }

    /**
     * 获取动作数据
     */
    public void GetAction(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getAction", params, callBack, quest_id);
    }

    /**
     * 上传动作数据
     */
    public void UpdateAction(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/updateAction", params, callBack, quest_id);
    }

    /**
     * 上传手环动作数据
     */
    public void UpdateHandringAction(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // A method string of its own, separate from updateAction, though both post to the same
        // user area URL.
        SendTdkUser("/ixtetec/tdk/updateHandringAction", params, callBack, quest_id);
    }

    /**
     * 获取睡眠建议
     */
    public void GetSleepTip(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getSleepTip", params, callBack, quest_id);
    }

    /**
     * 获取活动列表
     */
    public void GetActivity(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Activity lists come from the user area too, not from a separate area helper.
        SendTdkUser("/ixtetec/tdk/getActivity", params, callBack, quest_id);
    }

    /**
     * 检查用户是否参加活动
     */
    public void CheckUserJoin(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // Sent like the others; any join state comes back in the answer's bizContent for the
        // callback to read.
        SendTdkUser("/ixtetec/tdk/checkUserJoin", params, callBack, quest_id);
    }

    /**
     * 获取手环自由运动数据
     */
    public void GetHandringSportFree(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The free-sport calls follow the same read, brief and update trio as temperature, heart
        // rate, sleep and step.
        SendTdkUser("/ixtetec/tdk/getHandringSportFree", params, callBack, quest_id);
    }

    /**
     * 获取手环自由运动简要数据
     */
    public void GetHandringSportFreeBrief(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getHandringSportFreeBrief", params, callBack, quest_id);
    }

    /**
     * 上传手环自由运动数据
     */
    public void UpdateHandringSportFree(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/updateHandringSportFree", params, callBack, quest_id);
    }

    /**
     * 获取步态数据
     */
    public void GetStepAttitudeData(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // The read method string here is getStepAttitudeData, with a Data suffix the other reads
        // lack.
        SendTdkUser("/ixtetec/tdk/getStepAttitudeData", params, callBack, quest_id);
    }

    /**
     * 获取步态简要数据
     */
    public void GetStepAttitudeBrief(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkUser("/ixtetec/tdk/getStepAttitudeBrief", params, callBack, quest_id);
    }

    /**
     * 上传步态数据
     */
    public void UpdateStepAttitude(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        // As with every call here, an answer that never arrives reaches the callback as null on
        // the main thread.
        SendTdkUser("/ixtetec/tdk/updateStepAttitude", params, callBack, quest_id);
    }
}
