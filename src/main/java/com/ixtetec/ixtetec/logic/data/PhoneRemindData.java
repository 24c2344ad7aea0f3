/*
 * Keeps call, SMS and app notification settings, loaded from a JSON object through Set and written
 * back through ToMap under the same keys. The app list travels as a JSON array under appRemindArd.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRemindData extends BaseData {

    public boolean phoneRemind = true; //是否来电提示
    public boolean phoneName = false;	//是否显示号码和名称
    public boolean phoneStrange = true; //陌生来电提醒
    public boolean SMSRemind = true; //是否短信提示
    public boolean SMSName = false;	//是否显示短信号码和名称
    public boolean SMSStrange = true; //陌生短信提醒
    public int phoneDelay = 0; //来电后几秒继续提醒
    public boolean appRemindOpen = false; //是否应用提醒
    public boolean appRemindScreenOff = false; //息屏状态下也提醒
    public ArrayList<String> appRemind = new ArrayList<>(); //提醒应用

    /**
     * Starts from the field initializers, which enable call and SMS reminders for unknown senders
     * and leave the app reminder off.
     */
    public PhoneRemindData() {}

    public PhoneRemindData(JSONObject data) {
        Set(data);
    }

    /**
     * Copies every setting; appRemind gets its own list filled with the source entries, so later
     * adds or removes on either list don't affect the other.
     */
    public PhoneRemindData(PhoneRemindData data) {
        phoneRemind = data.phoneRemind;
        phoneStrange = data.phoneStrange;
        phoneName = data.phoneName;
        phoneDelay = data.phoneDelay;
        SMSRemind = data.SMSRemind;
        SMSName = data.SMSName;
        SMSStrange = data.SMSStrange;
        appRemindOpen = data.appRemindOpen;
        appRemindScreenOff = data.appRemindScreenOff;
        appRemind.addAll(data.appRemind);
    }

    public void Set(JSONObject data) {
        // A null object leaves all current values untouched.
        if (data == null) return;
        try {
            // A key that is absent becomes false or 0 here, not the field's initial value, so
            // partial JSON turns off reminders that default to on.
            phoneRemind = data.optBoolean("phoneRemind", false);
            phoneName = data.optBoolean("phoneName", false);
            phoneStrange = data.optBoolean("phoneStrange", false);
            SMSRemind = data.optBoolean("SMSRemind", false);
            SMSStrange = data.optBoolean("SMSStrange", false);
            SMSName = data.optBoolean("SMSName", false);
            appRemindOpen = data.optBoolean("appRemindOpen", false);
            appRemindScreenOff = data.optBoolean("appRemindScreenOff", false);
            phoneDelay = data.optInt("phoneDelay", 0);

            // The list is cleared before reading so that a repeated Set replaces the entries
            // instead of appending duplicates.
            appRemind.clear();
            // optString accepts either an array value or a string that holds an array, and
            // re-parsing both yields a JSONArray; a missing key parses as an empty array.
            JSONArray array = new JSONArray(data.optString("appRemindArd", "[]"));
            for (int i = 0, size = array.length(); i < size; i ++) {
                appRemind.add(array.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap();
        map.put("phoneRemind", phoneRemind);
        map.put("phoneName", phoneName);
        map.put("phoneStrange", phoneStrange);
        map.put("phoneDelay", phoneDelay);
        map.put("SMSRemind", SMSRemind);
        map.put("SMSName", SMSName);
        map.put("SMSStrange", SMSStrange);
        map.put("appRemindOpen", appRemindOpen);
        map.put("appRemindScreenOff", appRemindScreenOff);
        // Wraps the list in a JSONArray under the key that Set reads, so ToMap output can be fed
        // back into Set.
        map.put("appRemindArd", new JSONArray(appRemind));
        return map;
    }
}
