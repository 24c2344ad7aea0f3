/*
 * Describes one course entry within a user's plan, built from a JSON object in the constructor and
 * serialised back by ToMap and ToJsonString with the same keys. There is no Set method, so values
 * are loaded only at construction; absent keys leave the declared defaults.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户计划课程
 */

public class UserPlanCourse extends BaseData {

    /**
     * -1 in the id fields means the JSON did not supply an id.
     */
    public long         userPlanCourseId = -1;       /* 用户计划课程id */
    public long         userPlanId = -1;             /* 计划id */
    public int          courseId = -1;               /* 课程id */
    public int          trainNum = 0;                /* 期数 */
    public int          userTrainNum = 0;            /* 用户期数（一推到底） */
    public int          trainSort = 0;               /* 期数排序 */
    public int          restDays = 0;                /* 是否休息日 */
    public int          leaveDays = 0;               /* 剩余天数 */
    public int          isFinish = 0;               /* 是否完成训练营 */

    public UserPlanCourse(){

    }

    public UserPlanCourse(JSONObject obj){

        // A null object yields an instance with all defaults: ids -1 and counters 0.
        if(obj == null) return;

        this.userPlanCourseId = obj.optLong("userPlanCourseId",this.userPlanCourseId);
        this.userPlanId = obj.optLong("userPlanId",this.userPlanId);
        this.courseId = obj.optInt("courseId",this.courseId);
        this.trainNum = obj.optInt("trainNum",this.trainNum);
        this.userTrainNum = obj.optInt("userTrainNum",this.userTrainNum);
        this.trainSort = obj.optInt("trainSort",this.trainSort);
        this.restDays = obj.optInt("restDays",this.restDays);
        this.leaveDays = obj.optInt("leaveDays",this.leaveDays);
        // optInt also falls back when the value cannot be read as a number, e.g. "isFinish":"yes"
        // keeps 0.
        this.isFinish = obj.optInt("isFinish",this.isFinish);
    }

    @Override
    public String ToJsonString() {
        return new JSONObject(ToMap()).toString();
    }

    @Override
    public Map<String, Object> ToMap() {

        // A new HashMap is built on each call, so changing the returned map does not change the
        // fields.
        Map<String, Object> obj = new HashMap<>();

        obj.put("userPlanCourseId", this.userPlanCourseId);
        obj.put("userPlanId", this.userPlanId);
        obj.put("courseId", this.courseId);
        obj.put("trainNum", this.trainNum);
        obj.put("userTrainNum", this.userTrainNum);
        obj.put("trainSort", this.trainSort);
        obj.put("restDays", this.restDays);
        obj.put("leaveDays", this.leaveDays);
        obj.put("isFinish", this.isFinish);

        return obj;
    }
}
