/*
 * Stores a user's exercise profile: multi-choice preference and body-area lists plus single-choice
 * frequency, session length, location and body-shape codes, with the static byte codes each choice
 * may take. Set parses these from JSON, ToMap writes them back, and ToJsonString serialises that
 * map. The lists travel as JSON-array text and updated_at as "yyyy-MM-dd HH:mm:ss" text, converted
 * on each side so a round trip restores the fields.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户运动习惯数据
 */

public class UserSportGeneral extends BaseData {
    /* 肌肉训练频率 */
    public static byte SPORT_WEEK_DAY_NOT = 1; /* 0 */
    /**
     * Codes in every group start at 1, so the 0 default of the single-choice fields matches none
     * of them.
     */
    public static byte SPORT_WEEK_DAY_LOW = 2; /* 1-2 */
    public static byte SPORT_WEEK_DAY_IN = 3; /* 3-4 */
    public static byte SPORT_WEEK_DAY_HIGH = 4; /* 5-7 */
    /* 肌肉训练时间 */
    public static byte SPORT_DAY_TIME_NOT = 1; /* 0 */
    public static byte SPORT_DAY_TIME_LOW = 2; /* 1-15 */
    public static byte SPORT_DAY_TIME_IN = 3; /* 16-30 */
    public static byte SPORT_DAY_TIME_HIGH = 4; /* 31以上 */
    /* 按体型分类 */
    public static byte SPORT_CONSTITUTION_FAT = 1; /* 肥胖 */
    public static byte SPORT_CONSTITUTION_NORMAL = 2; /* 标准 */
    public static byte SPORT_CONSTITUTION_THIN = 3; /* 偏瘦 */
    /* 锻炼地点 */
    public static byte SPORT_ADDRESS_HOME = 1; /* 居家 */
    public static byte SPORT_ADDRESS_GYM = 2; /* 健身房 */
    public static byte SPORT_ADDRESS_OTHER = 3; /* 其他 */
    public static byte SPORT_ADDRESS_OUTDOOR = 4; /* 户外 */
    public static byte SPORT_ADDRESS_SCHOOL = 5; /* 学校 */
    /* 运动偏好 */
    public static byte SPORT_TYPE_NOT = 1; /* 未选择 */
    public static byte SPORT_TYPE_EXERCISE = 2; /* 肌肉训练 */
    public static byte SPORT_TYPE_YOGA = 3; /* 瑜伽 */
    public static byte SPORT_TYPE_RUN = 4; /* 跑步 */
    public static byte SPORT_TYPE_BIKE = 5; /* 骑行 */
    public static byte SPORT_TYPE_WALK = 6; /* 散步 */
    public static byte SPORT_TYPE_BOLL = 7; /* 球类 */
    public static byte SPORT_TYPE_OTHER = 8; /* 其他 */
    /* 燃脂部位 */
    public static byte BODY_TYPE_NOT = 1; /* 没有 */
    public static byte BODY_TYPE_CHEST = 2; /* 胸 */
    public static byte BODY_TYPE_ARM = 3; /* 臂 */
    public static byte BODY_TYPE_BACK = 4; /* 背 */
    public static byte BODY_TYPE_SHOULDER = 5; /* 肩 */
    public static byte BODY_TYPE_ABDOMENA = 6; /* 腹部 */
    public static byte BODY_TYPE_WAIST = 7; /* 腰 */
    public static byte BODY_TYPE_HIPS = 8; /* 臀部 */
    public static byte BODY_TYPE_LEG = 9; /* 腿部 */

    /* 运动偏好 */
    public List<Byte> sportType = new ArrayList<>();
    /* 燃脂部位 */
    public List<Byte> bodyType = new ArrayList<>();
    /* 周训练时间 */
    public byte weekSport = 0;
    /* 单次训练时间 */
    public byte daySport = 0;
    /* 训练地点 */
    public byte addressSport = 0;
    /* 体型认知 */
    public byte weightThink = 0;
    /* 更新时间 */
    public long updated_at = 0;

    public UserSportGeneral(){
    }

    public UserSportGeneral(JSONObject obj){
        Set(obj);
    }

    public void Set(JSONObject obj) {
        if (obj == null) return;

        try {
            // The text is parsed before clear(), so a malformed value throws to the catch block
            // with this list untouched and with bodyType and every later field not updated.
            JSONArray jsonArray = new JSONArray(obj.optString("sportType", "[]"));
            int size = jsonArray.length();
            this.sportType.clear();
            for (int i=0; i<size; i++) {
                // Each entry is narrowed to a byte, so values above 127 wrap, e.g. 200 becomes
                // -56.
                this.sportType.add((byte) jsonArray.optInt(i));
            }

            jsonArray = new JSONArray(obj.optString("bodyType", "[]"));
            size = jsonArray.length();
            this.bodyType.clear();
            for (int i=0; i<size; i++) {
                this.bodyType.add((byte) jsonArray.optInt(i));
            }

            // These fall back to 0, not the current value, so a missing key resets the field
            // instead of keeping it.
            this.weekSport = (byte) obj.optInt("weekSport", 0);
            this.daySport = (byte) obj.optInt("daySport", 0);
            this.addressSport = (byte) obj.optInt("addressSport", 0);
            this.weightThink = (byte) obj.optInt("weightThink", 0);
            // The time text is turned into a long by DateUtils.DateToTime; with the key missing,
            // the fallback is DateUtils.TimeToDate's text for time 0, passed back through
            // DateToTime.
            this.updated_at = DateUtils.DateToTime("yyyy-MM-dd HH:mm:ss",
                    obj.optString("updated_at", DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", 0)));

        }catch (JSONException e){
            LogUtils.d(TAG, String.format("Parse %s error:%s\n%s",
                    getClass().getSimpleName(),
                    obj.toString(),
                    e.getLocalizedMessage()));
        }
    }

    @Override
    public String ToJsonString() {
        return new JSONObject(ToMap()).toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("weekSport", this.weekSport);
        map.put("daySport", this.daySport);
        map.put("addressSport", this.addressSport);
        map.put("weightThink", this.weightThink);
        // Lists are stored as JSON-array strings, not nested arrays, e.g. [2,4] becomes "[2,4]",
        // which Set's optString and new JSONArray read back.
        map.put("sportType", new JSONArray(this.sportType).toString());
        map.put("bodyType", new JSONArray(this.bodyType).toString());
        // updated_at goes out as formatted text in the same pattern Set parses.
        map.put("updated_at", DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", this.updated_at));

        return map;
    }
}
