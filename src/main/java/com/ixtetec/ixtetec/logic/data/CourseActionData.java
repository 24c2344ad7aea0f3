/*
 * Holds one step of a course: which action, how many repetitions or seconds, the rest time and the
 * voice clip links. Set and ToMap mirror the same thirteen keys. The attached actionData is
 * neither parsed nor written and must be assigned separately before getActionDuration is called
 * for count-based steps.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CourseActionData extends BaseData {
    public int id           = -1;
    public int actionId     = -1;
    public int courseId     = -1;
    public int actionNum    = -1;
    public int stepNum      = 0;        //课程步骤数
    public int num          = 0;        //动作个数
    public int rest         = 0;        //休息时间
    public int descVoiceSize = 0;
    public int effectVoiceSize = 0;
    public String stepName  = "";       //场景名称
    public String descVoiceUrl = "";
    public String effectVoiceUrl = "";
    public String company   = "";      //动作计数单位

    /**
     * Set does not fill this. Callers assign it, and getActionDuration reads it whenever the unit
     * is not seconds.
     */
    public ActionData actionData;

    public CourseActionData() {}
    public CourseActionData(JSONObject object) {
        Set(object);
    }
    public void Set(JSONObject object) {
        if(object == null) return;
        // Missing keys keep the current value, so Set can lay a partial object over an existing
        // one.
        id      = object.optInt("id", id);
        actionId = object.optInt("actionId", actionId);
        stepNum      = object.optInt("stepNum", stepNum);
        courseId= object.optInt("courseId", courseId);
        actionNum = object.optInt("actionNum", actionNum);
        num   = object.optInt("num", num);
        rest = object.optInt("rest", rest);
        descVoiceSize = object.optInt("descVoiceSize", descVoiceSize);
        effectVoiceSize = object.optInt("effectVoiceSize", effectVoiceSize);
        stepName = object.optString("stepName", stepName);
        descVoiceUrl = object.optString("descVoiceUrl", descVoiceUrl);
        effectVoiceUrl = object.optString("effectVoiceUrl", effectVoiceUrl);
        company = object.optString("company", company);
    }
    @Override
    public String ToJsonString() {
        JSONObject object = new JSONObject(ToMap());
        return object.toString();
    }
    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id",      id);
        map.put("actionId", actionId);
        map.put("stepNum",      stepNum);
        map.put("courseId",  courseId);
        map.put("actionNum", actionNum);
        map.put("num",   num);
        map.put("rest", rest);
        map.put("descVoiceSize", descVoiceSize);
        map.put("effectVoiceSize", effectVoiceSize);
        map.put("stepName",   stepName);
        map.put("descVoiceUrl", descVoiceUrl);
        map.put("effectVoiceUrl", effectVoiceUrl);
        map.put("company", company);
        return map;
    }

    public int getUnitType() {
        // company holds the counting unit. The string 秒 (seconds) gives 2, and any other unit,
        // including the empty default, gives 1.
        if (company.equals("秒")){
            return 2;
        }
        return 1;
    }

    public int getActionDuration(){
        if(getUnitType()==2){
            return num;
        }
        else {
            // A count-based step uses num multiplied by actionData.videoConsume, cast to int so
            // any fraction is dropped; num 10 with videoConsume 2.5 gives 25. actionData must be
            // non-null here.
            return (int) (num * actionData.videoConsume);
        }
    }
}
