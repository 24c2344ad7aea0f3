/*
 * Stores the wrist band's user settings: wearing side and style, screen and sensor switches,
 * reminders, alarms, sport and style settings, and the ordered list of on-band modules. Set reads
 * the stored form, in which booleans are 1/0 and nested objects may be JSON text, and ToMap writes
 * the same shape back. The copy constructor makes an editable copy and reset loads default values.
 * sendHandRingMods pushes the module list to the band over Bluetooth and reports success to
 * LogicMine, and the static getters return the instance LogicMine holds.
 */
package com.ixtetec.ixtetec.logic.data;

import android.content.Context;

import com.alnevex.me.util.ToastGlobal;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.handring.BTSetting;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandRingSettingData extends BaseData {
    public long id = -1;
    public long userId = -1;
    public int preloss = 0;                                                     // 佩戴方式 0左手 1右手
    public int handWear = 1;                                                    // 佩戴方式 0 表带 1 绑腕
    public boolean screenOn = false;                                            // 是否亮屏
    public boolean turnOn = false;                                              // 是否抬腕 亮屏
    public boolean heartOn = false;                                             // 是否开启心率
    public boolean temperatureOn = false;                                       // 是否开启温度计

    public boolean sportRemind = false;                                     // 久坐提醒
    public boolean sleepRemind = false;                                     // 是否开启睡眠监测 true 开启 false 关闭

    public WalkRemindData walkRemind = new WalkRemindData();                    // 久坐提醒
    public PhoneRemindData phoneRemind = new PhoneRemindData();                 // 来电 短信 应用提醒

    public ArrayList<AlarmData> alarm = new ArrayList<>();                      // 闹钟信息

    public HandRingSportSettingData sportSettingData = new HandRingSportSettingData(); //运动设置
    public StyleData style = new StyleData();

    public ArrayList<Integer> sports = new ArrayList<>();

    /**
     * Holds module ids from the HANDRING_MOD_* constants, in the order sendHandRingMods passes
     * them to the band. Set keeps only the first occurrence of each id.
     */
    public ArrayList<Integer> handrangMods = new ArrayList<>();

    /**
     * A time value parsed from, and formatted back to, "yyyy-MM-dd HH:mm:ss" text.
     */
    public long updated_at = 0;

    public static final int HANDRING_MOD_MAIN           = 0;    //校时、主界面等
    public static final int HANDRING_MOD_STEP           = 1;    //计步
    public static final int HANDRING_MOD_HEART_RATE     = 2;    //心率
    public static final int HANDRING_MOD_BURNING        = 3;    //卡路里消耗
    public static final int HANDRING_MOD_DISTANCE       = 4;    //距离
    public static final int HANDRING_MOD_STOPWATCH      = 5;    //秒表
    public static final int HANDRING_MOD_SPORT_OUTDOOR  = 6;    //户外跑步
    public static final int HANDRING_MOD_SPORT_FREE     = 7;    //自由运动
    public static final int HANDRING_MOD_FIND_PHONE     = 8;    //查找手机
    public static final int HANDRING_MOD_BLOODP         = 9;    //血氧血压
    public static final int HANDRING_MOD_RESET          = 10;   //恢复出厂设置
    public static final int HANDRING_MOD_TEMPERATURE    = 11;   //体温
    public static final int HANDRING_MOD_WEATHER        = 12;   //天气

    public static boolean ISUPDATE = false;                                     //是否需要回掉重设

    public HandRingSettingData() {

    }

    public HandRingSettingData(JSONObject jsonObject) {
        Set(jsonObject);
    }

    /**
     * Nested settings objects get new instances through their copy constructors. The new alarm
     * list holds the same AlarmData objects as the source, so editing one alarm changes it in
     * both.
     */
    public HandRingSettingData(HandRingSettingData handRingSettingData) {
        id = handRingSettingData.id;
        userId = handRingSettingData.userId;
        preloss = handRingSettingData.preloss;
        handWear = handRingSettingData.handWear;
        screenOn = handRingSettingData.screenOn;
        turnOn = handRingSettingData.turnOn;
        heartOn = handRingSettingData.heartOn;
        temperatureOn = handRingSettingData.temperatureOn;
        sportRemind = handRingSettingData.sportRemind;
        sleepRemind = handRingSettingData.sleepRemind;
        updated_at = handRingSettingData.updated_at;

        walkRemind = new WalkRemindData(handRingSettingData.walkRemind);
        phoneRemind = new PhoneRemindData(handRingSettingData.phoneRemind);
        sportSettingData = new HandRingSportSettingData(handRingSettingData.sportSettingData);
        style = new StyleData(handRingSettingData.style);

        alarm.addAll(handRingSettingData.alarm);
        sports.addAll(handRingSettingData.sports);
        handrangMods.addAll(handRingSettingData.handrangMods);
    }

    /**
     * Missing keys keep the current values. This includes the 1/0 flags, whose current state is
     * passed in as the default.
     */
    public void Set(JSONObject jsonObject) {
        if (jsonObject == null) return;

        try {
            id = jsonObject.optLong("id", id);
            userId = jsonObject.optLong("userId", userId);
            preloss = jsonObject.optInt("preloss", preloss);
            handWear = jsonObject.optInt("handWear", handWear);
            screenOn = (jsonObject.optInt("screenOn", screenOn ? 1 : 0) == 1);
            turnOn = (jsonObject.optInt("turnOn", turnOn ? 1 : 0) == 1);
            heartOn = (jsonObject.optInt("heartOn", heartOn ? 1 : 0) == 1);
            temperatureOn = (jsonObject.optInt("temperatureOn", temperatureOn ? 1 : 0) == 1);
            sportRemind = (jsonObject.optInt("sportRemind", sportRemind ? 1 : 0) == 1);
            sleepRemind = (jsonObject.optInt("sleepRemind", sleepRemind ? 1 : 0) == 1);

            // optString returns a nested object's JSON text as well as a plain string value, so
            // both forms parse. A missing key yields "{}".
            phoneRemind.Set(new JSONObject(jsonObject.optString("phoneRemind", "{}")));
            walkRemind.Set(new JSONObject(jsonObject.optString("walkRemind", "{}")));
            sportSettingData.Set(new JSONObject(jsonObject.optString("sportSettingData", "{}")));
            style.Set(new JSONObject(jsonObject.optString("style", "{}")));

            handrangMods.clear();
            // Duplicate ids are dropped, so [1, 2, 1] becomes [1, 2]. Elements that are not
            // numbers read as 0 through optInt.
            JSONArray tempHandrangMods = new JSONArray(jsonObject.optString("handrangMods", "[]"));
            for (int i = 0, len = tempHandrangMods.length(); i < len; i++) {
                int hand_mod = tempHandrangMods.optInt(i);
                if (handrangMods.indexOf(hand_mod) == -1) {
                    handrangMods.add(hand_mod);
                }
            }

            // Alarms are replaced as a whole, and elements that are not objects are skipped.
            alarm.clear();
            JSONArray jsonArray = new JSONArray(jsonObject.optString("alarm", "[]"));
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject jo = jsonArray.optJSONObject(i);
                if (jo != null) {
                    alarm.add(new AlarmData(jo));
                }
            }
            updated_at = DateUtils.DateToTime("yyyy-MM-dd HH:mm:ss", jsonObject.optString("updated_at", "2000-01-01 00:00:00"));
        } catch (JSONException e) {
            LogUtils.d(TAG, String.format("Parse %s error:%s\n%s",
                    getClass().getSimpleName(),
                    jsonObject.toString(),
                    e.getLocalizedMessage()));
        }
    }

    @Override
    public String ToJsonString() {
        JSONObject jsonObject = new JSONObject(ToMap());
        return jsonObject.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();

        // id and userId are left out while they still hold -1.
        if (id != -1) {
            map.put("id", id);
        }
        if (userId != -1) {
            map.put("userId", userId);
        }
        map.put("preloss", preloss);
        map.put("handWear", handWear);
        // Flags are written as 1/0 to match what Set reads.
        map.put("screenOn", screenOn ? 1 : 0);
        map.put("turnOn", turnOn ? 1 : 0);
        map.put("heartOn", heartOn ? 1 : 0);
        map.put("temperatureOn", temperatureOn ? 1 : 0);
        map.put("sportRemind", sportRemind ? 1 : 0);
        map.put("sleepRemind", sleepRemind ? 1 : 0);

        map.put("walkRemind", walkRemind.ToMap());
        map.put("phoneRemind", phoneRemind.ToMap());
        map.put("sportSettingData", sportSettingData.ToMap());
        map.put("style", style.ToMap());
        map.put("sports", sports);
        map.put("handrangMods", handrangMods);
        map.put("updated_at", DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", updated_at));

        // Each alarm becomes a map, so the whole result is plain maps and lists that JSONObject
        // can serialize.
        ArrayList<Map<String, Object>> temp = new ArrayList<>();
        for (AlarmData alarmData: alarm) {
            temp.add(alarmData.ToMap());
        }
        map.put("alarm", temp);

        return map;
    }

    /**
     * Only the fields assigned here change. Alarms, style, sport settings, handWear,
     * temperatureOn, sportRemind and sleepRemind keep their values.
     */
    public void reset() {
        screenOn = true;
        turnOn = true;
        heartOn = false;

        preloss = 1;

        phoneRemind.phoneRemind = true;
        phoneRemind.phoneDelay = 3;
        phoneRemind.phoneName = true;
        phoneRemind.phoneStrange = false;

        phoneRemind.SMSRemind = false;
        phoneRemind.SMSName = true;
        phoneRemind.SMSStrange = false;

        phoneRemind.appRemindOpen = true;
        phoneRemind.appRemindScreenOff = true;
        phoneRemind.appRemind.clear();
        // The default app reminder list holds two app package names.
        phoneRemind.appRemind.add("com.tencent.mobileqq");
        phoneRemind.appRemind.add("com.tencent.mm");

        walkRemind.open = true;
        walkRemind.begin = 9;
        walkRemind.end = 21;
        walkRemind.noonOpen = true;
        walkRemind.flag = 0x7f;
        walkRemind.stepnum = 100;

        // The default module order is step, heart rate, calories, stopwatch, free sport, find
        // phone.
        handrangMods.clear();
        handrangMods.add(HANDRING_MOD_STEP);
        handrangMods.add(HANDRING_MOD_HEART_RATE);
        handrangMods.add(HANDRING_MOD_BURNING);
        handrangMods.add(HANDRING_MOD_STOPWATCH);
        handrangMods.add(HANDRING_MOD_SPORT_FREE);
        handrangMods.add(HANDRING_MOD_FIND_PHONE);
    }

    public void sendHandRingMods(final Context context) {
        BTSetting.GetInstance().SendSetSortMod(handrangMods, new BlueToothBase.Callback() {
            @Override
            public void back(int code) {
                // 0 = success
                if (code == 0) {
                    // Code 0 means the band accepted the list, and only then is the change passed
                    // to SendUpdateHandringSetting. The list is read from this object when the
                    // callback runs, so edits made while waiting are what get sent. The map holds
                    // only handrangMods.
                    Map<String, Object> map = new HashMap<>();
                    map.put("handrangMods", HandRingSettingData.this.handrangMods);

                    LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(map);
                } else {
                    // Any other code shows a failure toast and leaves the local list unchanged, so
                    // it can differ from what the band holds.
                    ToastGlobal.get().showToast(context, "同步手环失败");
                }
            }
        });
    }

    /**
     * Shortcut to the settings object that LogicMine holds.
     */
    public static HandRingSettingData get() {
        return LogicMgr.Get(LogicMine.class).GetHandRingSettingData();
    }

    /**
     * Shortcut to the sport settings inside the object that LogicMine holds.
     */
    public static HandRingSportSettingData getSportData() {
        return LogicMgr.Get(LogicMine.class).GetHandRingSettingData().sportSettingData;
    }
}
