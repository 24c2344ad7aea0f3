/*
 * Places a course in a plan with its training count, sort order and rest days, read from JSON and
 * written back to a map or JSON string.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlanCourse extends BaseData {
    /**
     * Ids default to -1 and counts to 0; these values also stand in for any key that is missing.
     */
    public int planCourseId = -1;
    public int planId = -1;
    public int courseId = -1;
    public int trainNum = 0;
    public int trainSort = 0;
    public int restDays = 0;

    public PlanCourse() {}

    /**
     * Null input keeps all defaults, and each optInt falls back to the field's current value when
     * its key is absent or not numeric.
     */
    public PlanCourse(JSONObject data) {
        if (data == null) return;

        planCourseId = data.optInt("planCourseId", planCourseId);
        planId = data.optInt("planId", planId);
        courseId = data.optInt("courseId", courseId);
        trainNum = data.optInt("trainNum", trainNum);
        trainSort = data.optInt("trainSort", trainSort);
        restDays = data.optInt("restDays", restDays);
    }

    @Override
    public String ToJsonString() {
        // Serializes through ToMap, so the JSON keys are the same six that the constructor reads.
        JSONObject jsonObject = new JSONObject(ToMap());
        return jsonObject.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("planCourseId", planCourseId);
        map.put("planId", planId);
        map.put("courseId", courseId);
        map.put("trainNum", trainNum);
        map.put("trainSort", trainSort);
        map.put("restDays", restDays);

        return map;
    }
}
