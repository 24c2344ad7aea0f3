/*
 * Records a user's enrolment in a plan (dates, weights, progress and a state code), loaded from
 * JSON in the constructor and written back under the same keys by ToMap and ToJsonString. The
 * three Plan_State constants are the codes the state field holds.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户计划数据
 */

public class UserPlanData extends BaseData {
    //训练中 0
    public static final int Plan_State_Training = 0;
    //停止 1
    public static final int Plan_State_Stop = 1;
    //完成 2
    public static final int Plan_State_Finish = 2;

    public long          userPlanId = -1;               //用户选择计划id
    public long          beginDate = 0;                 //开始时间/天
    public long          endDate = 0;                   //结束时间/天
    public long          userId = -1;                   //用户id
    public int           planId = -1;                   //计划id
    public int           leavedTimes = 0;               //剩余累计休息天数
    /**
     * Defaults to 1, i.e. Plan_State_Stop, so a plan whose JSON lacks "state" reads as stopped
     * rather than training.
     */
    public int           state = 1;                     //0训练中、1停止、2完成
    public int           trainedDays = 0;               //训练天数
    public int           targetWeight = 0;              //目标体重
    public int           beginWeight = 0;               //开始体重
    public int           nowWeight = 0;                 //现在体重
    public int           burning = 0;                   //总消耗
    public int           timeLen = 0;                   //训练时长(次数型计划独有)

    public UserPlanData(){

    }

    public UserPlanData(JSONObject obj){

        // Null input leaves every field at its declared default.
        if(obj == null) return;

        // Each key falls back to the field's current value, which inside the constructor is its
        // declared default, e.g. no "planId" key leaves -1.
        this.userPlanId = obj.optLong("userPlanId",this.userPlanId);
        this.beginDate = obj.optLong("beginDate",this.beginDate);
        this.endDate = obj.optLong("endDate",this.endDate);
        this.userId = obj.optLong("userId",this.userId);
        this.planId = obj.optInt("planId",this.planId);
        this.leavedTimes = obj.optInt("leavedTimes",this.leavedTimes);
        this.state = obj.optInt("state",this.state);
        this.trainedDays = obj.optInt("trainedDays",this.trainedDays);
        this.targetWeight = obj.optInt("targetWeight",this.targetWeight);
        this.beginWeight = obj.optInt("beginWeight",this.beginWeight);
        // Fractional numbers are truncated by optInt, so 65.8 becomes 65.
        this.nowWeight = obj.optInt("nowWeight",this.nowWeight);
        this.burning = obj.optInt("burning",this.burning);
        this.timeLen = obj.optInt("timeLen",this.timeLen);
    }

    @Override
    public String ToJsonString() {
        return new JSONObject(ToMap()).toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        // Dates are written as the raw long values, so the map feeds back into the constructor
        // unchanged.
        Map<String, Object> obj = new HashMap<>();

        obj.put("userPlanId", this.userPlanId);
        obj.put("beginDate", this.beginDate);
        obj.put("endDate", this.endDate);
        obj.put("userId", this.userId);
        obj.put("planId", this.planId);
        obj.put("leavedTimes", this.leavedTimes);
        obj.put("state", this.state);
        obj.put("trainedDays", this.trainedDays);
        obj.put("targetWeight", this.targetWeight);
        obj.put("beginWeight", this.beginWeight);
        obj.put("nowWeight", this.nowWeight);
        obj.put("burning", this.burning);
        obj.put("timeLen", this.timeLen);

        return obj;
    }
}
