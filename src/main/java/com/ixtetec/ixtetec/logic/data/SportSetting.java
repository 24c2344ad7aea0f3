/*
 * Holds the per-sport settings, namely reminder options, volumes, on/off switches, the displayed
 * data types and the chosen music, and converts them to and from a flat JSON form. Set overlays
 * values from a JSONObject onto the current ones, so any scalar key that is absent keeps its
 * present value. Booleans travel as 1 or 0 ints. dataTypes and musics are written by ToMap as JSON
 * array text, and Set parses that text back. MusicData is the per-track entry and has its own Set
 * and ToMap.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportSetting extends BaseData implements Serializable {
    /**
     * One selected track, described by an int type and two strings.
     */
    public static class MusicData implements Serializable{
        public int type;
        public String id;
        public String code;

        public MusicData() {
        }

        public MusicData(JSONObject object) {
            Set(object);
        }

        /**
         * There is no null check, so the object must be non-null. A missing key keeps the current
         * value, which is null for id and code on a fresh instance.
         */
        public void Set(JSONObject object) {
            type = object.optInt("type", type);
            id = object.optString("id", id);
            code = object.optString("code", code);
        }

        public Map<String, Object> ToMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("type", type);
            map.put("id", id);
            map.put("code", code);
            return map;
        }
    }

    public static final int Sport_Music_Type_Ame = 0;

	//数ID
	public long id = -1;

	//运动类型
	public int staType = 1;

	//运动提醒
	public int disRemind = 1;
	public int meter = 180;

    /**
     * Serialized as JSON array text under "dataTypes", not as a nested array.
     */
    public ArrayList<Integer> dataTypes = new ArrayList<>();

	//音量
	public int voiceVolume = 100;
	public int musicVolume = 100;

	public boolean voice = true;
	public boolean music = true;
	public boolean metronome = false;
	public boolean keepOnScreen = false;
	public boolean showLockScreen = true;
	public boolean autoStop = false;
	public boolean heartRate = false; // 是否绑定心率
    public boolean playBackground = false; // 开启后台播放

	public ArrayList<MusicData> musics = new ArrayList<>();

	//构造
	public SportSetting(int staType){
		this.staType = staType;
	}

	//jsonObject
	public SportSetting(JSONObject object){
		// Passing null leaves all declared defaults in place, because Set returns at once.
		Set(object);
	}

	public void Set(JSONObject object){
		if(object == null){
			return;
		}

		id = object.optLong("id",id);
		staType = object.optInt("staType", staType);

		disRemind = object.optInt("disRemind", disRemind);
		voiceVolume = object.optInt("voiceVolume", voiceVolume);
		musicVolume = object.optInt("musicVolume", musicVolume);

		meter = object.optInt("meter", meter);
		// The fallback is the current value as 1 or 0, so a missing key keeps it. Any int other
		// than 1 reads as false; for example, 2 gives false.
		metronome = object.optInt("metronome", metronome ? 1 : 0) == 1;

		music = object.optInt("music", music ? 1 : 0) == 1;
		voice = object.optInt("voice", voice ? 1 : 0) == 1;
		keepOnScreen = object.optInt("keepOnScreen", keepOnScreen ? 1 : 0) == 1; //是否保持在屏幕之上
		showLockScreen = object.optInt("showLockScreen", showLockScreen ? 1 : 0) == 1;
		autoStop = object.optInt("autoStop", autoStop ? 1 : 0) == 1;
        heartRate = object.optInt("heartRate", heartRate ? 1 : 0) == 1;
        playBackground = object.optInt("playBackground", playBackground ? 1 : 0) == 1;

        // The list is cleared before parsing. If the key is missing or its text is not a JSON
        // array, the JSONArray constructor throws, the error is printed, and the list stays empty.
        dataTypes.clear();
        try {
            // optString also turns a nested array into its text, so both a real array and array
            // text parse here.
            JSONArray array = new JSONArray(object.optString("dataTypes"));
            for (int i = 0; i < array.length(); i++) {
                Integer type = array.optInt(i);
                dataTypes.add(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

		musics.clear();
		try {
            JSONArray array = new JSONArray(object.optString("musics"));
            int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject item = array.optJSONObject(i);
				// Null entries in the array are skipped, so only real objects become MusicData.
				if(item!= null&&!item.equals(JSONObject.NULL)){
					MusicData musicData = new MusicData(item);
					musics.add(musicData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String ToJsonString() {
		JSONObject object = new JSONObject(ToMap());
		return object.toString();
	}

	public Map<String, Object> ToMap() {
		Map<String, Object> map = new HashMap<>();

		map.put("id", id);
		map.put("staType", staType);

		map.put("disRemind", disRemind);
		map.put("voiceVolume", voiceVolume);
		map.put("musicVolume", musicVolume);
		map.put("meter", meter);

		map.put("metronome", metronome ? 1 : 0);
		map.put("music", music ? 1 : 0);
		map.put("voice", voice ? 1 : 0);

		map.put("keepOnScreen", keepOnScreen?1:0);
		map.put("showLockScreen", showLockScreen?1:0);
		map.put("autoStop", autoStop?1:0);
        map.put("heartRate", heartRate ? 1 : 0);
        map.put("playBackground", playBackground ? 1 : 0);

        ArrayList<Map<String, Object>> musics = new ArrayList<>();
		for (MusicData musicData : this.musics) {
			musics.add(musicData.ToMap());
		}

		// musics and dataTypes are stored as array text, matching the optString-then-parse path in
		// Set.
		JSONArray array = new JSONArray(musics);
		map.put("musics", array.toString());

        map.put("dataTypes", new JSONArray(dataTypes).toString());

		return map;
	}

	/**
	 * Replaces the whole list with at most one track; passing null simply empties it.
	 */
	public void setMusic(MusicData musicData){
		musics.clear();
		if(musicData != null){
			musics.add(musicData);
		}
	}
}
