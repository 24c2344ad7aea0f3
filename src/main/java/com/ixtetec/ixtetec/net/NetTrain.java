package com.ixtetec.ixtetec.net;

import java.util.Map;

/**
 * 训练计划接口: each method sends its params unchanged to the course area.
 */
public class NetTrain extends NetBase {
    /**
     * 获取训练计划
     */
    public void getPlan(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkCourse("/ixtetec/tdk/plan/getPlan", params, callBack, quest_id);
    }

    /**
     * 获取训练计划记录
     */
    public void getPlanRecord(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkCourse("/ixtetec/tdk/plan/getPlanRecord", params, callBack, quest_id);
    }

    /**
     * 退出训练计划
     */
    public void exitPlan(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkCourse("/ixtetec/tdk/plan/exitPlan", params, callBack, quest_id);
    }

    /**
     * 获取训练引导
     */
    public void getGuide(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkCourse("/ixtetec/tdk/plan/getGuide", params, callBack, quest_id);
    }

    /**
     * 获取训练计划文章
     */
    public void getPlanArticle(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkCourse("/ixtetec/tdk/plan/getPlanArticle", params, callBack, quest_id);
    }

    /**
     * 获取训练计划课程
     */
    public void getPlanCourse(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkCourse("/ixtetec/tdk/plan/getPlanCourse", params, callBack, quest_id);
    }

    /**
     * 获取推荐训练计划
     */
    public void getPlanRecommend(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkCourse("/ixtetec/tdk/plan/getPlanRecommend", params, callBack, quest_id);
    }

    /**
     * 获取用户训练计划课程
     */
    public void getUserPlanCourse(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkCourse("/ixtetec/tdk/plan/getUserPlanCourse", params, callBack, quest_id);
    }

    /**
     * 获取用户训练计划设置
     */
    public void getUserPlanSetting(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkCourse("/ixtetec/tdk/plan/getUserPlanSetting", params, callBack, quest_id);
    }

    /**
     * 开始训练计划
     */
    public void startPlan(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkCourse("/ixtetec/tdk/plan/startPlan", params, callBack, quest_id);
    }

    /**
     * 更新用户训练计划
     */
    public void updateUserPlan(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkCourse("/ixtetec/tdk/plan/updateUserPlan", params, callBack, quest_id);
    }

    /**
     * 更新用户训练计划设置
     */
    public void updateUserPlanSetting(Map<String, Object> params, NetCallBack callBack, final String quest_id) {
        SendTdkCourse("/ixtetec/tdk/plan/updateUserPlanSetting", params, callBack, quest_id);
    }
}
