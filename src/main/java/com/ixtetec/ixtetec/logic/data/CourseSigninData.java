/*
 * Holds one course sign-in entry. The JSON constructor does all the parsing, since the class has
 * no Set method, and ToMap writes the same eight keys back.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CourseSigninData extends BaseData {
    public long id              = -1;
    public long userId;
    public int courseId;
    public long signInTime;
    public int useTime;
    public int signInTimes;
    public String userImg;
    public String userName;

    public CourseSigninData() {}
    public CourseSigninData(JSONObject object) {
        // A null object leaves the declared defaults: id -1, userId and courseId 0, and the
        // strings null. A present object that lacks those keys gives -1, -1 and empty strings
        // instead.
        if(object == null) return ;
        id = object.optLong("id", -1);
        userId = object.optLong("userId", -1);
        courseId = object.optInt("courseId", -1);
        signInTime = object.optLong("signInTime", 0);
        useTime = object.optInt("useTime", 0);
        signInTimes = object.optInt("signInTimes", 0);
        userImg = object.optString("userImg", "");
        userName = object.optString("userName", "");
    }
    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);
        map.put("courseId", courseId);
        map.put("signInTime",signInTime);
        map.put("useTime", useTime);
        map.put("signInTimes", signInTimes);
        map.put("userImg",  userImg);
        map.put("userName",   userName);
        return map;
    }
}
