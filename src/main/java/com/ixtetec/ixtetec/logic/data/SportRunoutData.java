/*
 * Holds the summary of one outdoor run and its recorded location trail, and converts it to and
 * from JSON. The JSON constructor reads the top-level identity fields first. It then reads a
 * nested "datas" object, given either as a real object or as a string holding one, which carries
 * the totals, the heart-rate figures, a list of segments and a list of speeds. Each segment
 * becomes a RunOutdoorData, which in turn builds its LocationData points. ToMap writes back the
 * same nesting, so ToJsonString output can be fed to the constructor again. Clear puts every field
 * except type back to its declared default so the instance can be reused.
 */
package com.ixtetec.ixtetec.logic.data;

import com.amap.api.maps.model.LatLng;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportRunoutData extends BaseData{
    //数据ID
    public long dataId = -1;

    /**
     * The JSON constructor parses nothing at all unless the "type" key is present, so an object
     * without it keeps this 1 and every other default.
     */
    public int type = 1;

    //步数
    public int allSteps = 0;

    //累加距离
    public float distance = 0;
    //累加爬坡距离
    public float climbing = 0;
    //累加下坡距离
    public float decline = 0;

    //累计上升高度
    public float climbingDis = 0;

    //卡路里
    public float burning = 0;

    //速度
    public float maxSpeed = 0;
    public float minSpeed = 0;

    //本次数据是否合法
    public int verify = 1;

    //心率
    public int maxHeartRate = 0;
    public int minHeartRate = 0;
    /**
     * The six level counters are only stored and round-tripped under keys of the same name inside
     * the nested "datas" object; this class computes nothing from them.
     */
    public int heartRateLevel1 = 0;
    public int heartRateLevel2 = 0;
    public int heartRateLevel3 = 0;
    public int heartRateLevel4 = 0;
    public int heartRateLevel5 = 0;
    public int heartRateLevel6 = 0;
    public boolean hasHeartRate = false;

    /**
     * Delegates to the last segment, so this returns 0 when there are no segments, when the last
     * segment has no points, or when its last point holds the -1000 marker.
     */
    public float getCurrentAltitude(){
        if(!CollectionUtil.isEmpty(datas)){
            return datas.get(datas.size()-1).getCurrentAltitude();
        }
        return 0.0f;
    }

    /**
     * Stored in JSON as 1 or 0; when reading, only the value 1 gives true.
     */
    public boolean createRoute = false; // 是否生成路线（室外运动）
    public String title = ""; // 名称

    /**
     * One recorded track point; a missing position is kept as a null latLng rather than a 0,0
     * coordinate.
     */
    public static class LocationData{
        public LatLng latLng = null;
        public float speed = 0; // 速度
        public float altitude = 0; // 海拔
        public int duration = 0; // 用时
        public ArrayList<Integer> heartRates = new ArrayList<>(); // 心率
        public int dis = 0; // 距离
        public int steps = 0; // 步数

        public LocationData(){}

        /**
         * A null object leaves every field at its default, with latLng null and an empty
         * heart-rate list.
         */
        public LocationData(JSONObject object){
            if(object == null){
                return;
            }
            speed = (float)object.optDouble("speed",0);
            altitude = (float)object.optDouble("altitude",0);
            duration = object.optInt("duration",0);
            dis = object.optInt("dis", 0);
            steps = object.optInt("steps", 0);

            // Both keys must be present for a position to be built; otherwise latLng stays null
            // and ToMap omits both keys, so the absence survives a round trip.
            if(object.has("latitude") && object.has("longitude")){
                latLng = new LatLng(object.optDouble("latitude",0),object.optDouble("longitude",0));
            }
            else{
                latLng = null;
            }

            // The early returns for a missing or empty array come after all scalar fields are
            // read, so they only skip the heart-rate loop.
            JSONArray array = object.optJSONArray("heartRates");
            if(array == null){
                return;
            }

            int length = array.length();
            if(length <=0){
                return;
            }

            heartRates.clear();
            for (int i = 0; i < length; i++) {
                // optInt turns a non-numeric entry into 0 rather than skipping it, so the list
                // length always matches the JSON array length.
                heartRates.add(array.optInt(i));
            }
        }

        /**
         * The keys match those read by the JSON constructor, except that latitude and longitude
         * are written only when a position exists.
         */
        public Map<String, Object> ToMap() {
            Map<String, Object> map = new HashMap<>();
            if(latLng != null){
                map.put("latitude", latLng.latitude);
                map.put("longitude", latLng.longitude);
            }
            map.put("speed", speed);
            map.put("altitude", altitude);
            map.put("duration", duration);
            map.put("heartRates", heartRates);
            map.put("dis", dis);
            map.put("steps", steps);
            return map;
        }
    }

    //开始过程的数据集合
    public static class RunOutdoorData{
        /**
         * Points are kept in JSON order; getCurrentAltitude relies on the last entry being the
         * most recent point.
         */
        public ArrayList<LocationData> locations = new ArrayList<>();
        public long startTime = 0;
        public long endTime = 0;

        public RunOutdoorData(){
        }

        public RunOutdoorData(JSONObject object){
            if(object == null){
                return;
            }
            startTime = object.optLong("startTime",0);
            endTime = object.optLong("endTime",0);

            JSONArray array = object.optJSONArray("locations");
            if(array != null){
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // Entries that are not JSON objects are dropped, so the list can be shorter
                    // than the JSON array.
                    JSONObject jsonObject = array.optJSONObject(i);
                    if(jsonObject != null){
                        locations.add(new LocationData(jsonObject));
                    }
                }
            }
        }

        public Map<String, Object> ToMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            ArrayList<Map<String, Object>> maps = new ArrayList<>();
            for (LocationData locationData : locations) {
                maps.add(locationData.ToMap());
            }
            map.put("locations", maps);
            return map;
        }

        /**
         * Returns the altitude of the last point, or 0 when there are none. Example: if the last
         * point holds -1000, the result is 0.
         */
        public float getCurrentAltitude(){
            if(CollectionUtil.isEmpty(locations)){
                return 0.0f;
            }
            float ret = locations.get(locations.size() - 1).altitude;
            // -1000 marks an unknown altitude
            if(ret == -1000.0f){
                ret = 0.0f;
            }

            return ret;
        }
    }
    /**
     * Segments appear in JSON order; the JSON constructor clears this list only when a segment
     * array is present.
     */
    public ArrayList<RunOutdoorData> datas = new ArrayList<>(); // 列表

    //开始过程的速度集合
    public ArrayList<Integer> speeds = new ArrayList<Integer>();

    //默认
    public SportRunoutData(){

    }

    //jsonObject
    public SportRunoutData(JSONObject object){
        if(object == null){
            return;
        }

        // The only call here that can throw is parsing a string-valued "datas". Fields assigned
        // before the failure keep their parsed values, and the rest keep their defaults.
        try {
            if(!object.has("type")){
                return;
            }
            type = object.optInt("type",type);

            dataId = object.optLong("dataId",dataId);
            verify = object.optInt("verify", verify);
            title = object.optString("title", title);
            createRoute = object.optInt("createRoute", 0) == 1;

            // "datas" may be a nested object or a string of JSON. When the key is missing, the
            // "{}" fallback makes every total 0.
            JSONObject jsonObject = object.optJSONObject("datas");
            if(jsonObject == null){
                jsonObject = new JSONObject(object.optString("datas", "{}"));
            }

            allSteps = jsonObject.optInt("allSteps", 0);

            // Values are read as doubles and narrowed to float, so very precise distances lose
            // digits.
            distance = (float) jsonObject.optDouble("distance", 0);
            climbing = (float) jsonObject.optDouble("climbing", 0);
            decline = (float) jsonObject.optDouble("decline", 0);

            climbingDis = (float) jsonObject.optDouble("climbingDis", 0);

            maxSpeed = (float) jsonObject.optDouble("maxSpeed", 0);
            minSpeed = (float) jsonObject.optDouble("minSpeed", 0);

            burning = (float) jsonObject.optDouble("burning", 0);

            maxHeartRate = jsonObject.optInt("maxHeartRate",0);
            minHeartRate = jsonObject.optInt("minHeartRate",0);
            heartRateLevel1 = jsonObject.optInt("heartRateLevel1",0);
            heartRateLevel2 = jsonObject.optInt("heartRateLevel2",0);
            heartRateLevel3 = jsonObject.optInt("heartRateLevel3",0);
            heartRateLevel4 = jsonObject.optInt("heartRateLevel4",0);
            heartRateLevel5 = jsonObject.optInt("heartRateLevel5",0);
            heartRateLevel6 = jsonObject.optInt("heartRateLevel6",0);
            hasHeartRate = jsonObject.optBoolean("hasHeartRate",false);

            // This inner "datas" is the segment list, a different key from the outer "datas"
            // object that contains it.
            JSONArray array = jsonObject.optJSONArray("datas");
            if(array != null){
                int length = array.length();
                datas.clear();
                for (int i = 0; i < length; i++) {
                    JSONObject item = array.optJSONObject(i);
                    if(item != null){
                        datas.add(new RunOutdoorData(item));
                    }
                }
            }

             // Speeds are read like the heart rates: a non-numeric entry becomes 0, and the list
             // is replaced only when the array exists.
             array = jsonObject.optJSONArray("speeds");
            if(array != null){
                int length = array.length();
                speeds.clear();
                for (int i = 0; i < length; i++) {
                    speeds.add(array.optInt(i));
                }
            }
        } catch (JSONException e) {
            // A parse failure is only logged; the object is still constructed with whatever was
            // read before the error.
            LogUtils.d(TAG, String.format("Parse %s error:%s\n%s", this.getClass().getSimpleName(), object.toString(), e.getLocalizedMessage()));
        }
    }

    @Override
    public String ToJsonString() {
        // JSONObject wraps the nested maps and lists from ToMap, so the totals come out as a real
        // nested object rather than a string.
        JSONObject object = new JSONObject(ToMap());
        return object.toString();
    }

    /**
     * Mirrors the JSON constructor: identity fields go at the top level, and totals, segments and
     * speeds go under "datas". createRoute is written as 1 or 0 so the reader's == 1 test recovers
     * it.
     */
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();
        if(dataId != -1) {
            map.put("dataId", dataId);
        }

        map.put("type",type);
        map.put("title", title);
        map.put("verify", verify);
        map.put("createRoute", createRoute ? 1 : 0);

        Map<String, Object> dataMap = new HashMap<>();

        // This local list shadows the field of the same name, which is why the loop reads
        // this.datas.
        ArrayList<Map<String, Object>> datas = new ArrayList<>();
        for (RunOutdoorData data : this.datas) {
            datas.add(data.ToMap());
        }
        dataMap.put("datas", datas);

        dataMap.put("speeds", speeds);
        dataMap.put("distance", distance);
        dataMap.put("climbing", climbing);
        dataMap.put("decline", decline);
        dataMap.put("climbingDis", climbingDis);
        dataMap.put("maxSpeed", maxSpeed);
        dataMap.put("minSpeed", minSpeed);
        dataMap.put("maxHeartRate",maxHeartRate);
        dataMap.put("minHeartRate",minHeartRate);
        dataMap.put("burning",burning);
        dataMap.put("heartRateLevel1",heartRateLevel1);
        dataMap.put("heartRateLevel2",heartRateLevel2);
        dataMap.put("heartRateLevel3",heartRateLevel3);
        dataMap.put("heartRateLevel4",heartRateLevel4);
        dataMap.put("heartRateLevel5",heartRateLevel5);
        dataMap.put("heartRateLevel6",heartRateLevel6);
        dataMap.put("hasHeartRate",hasHeartRate);
        dataMap.put("allSteps",allSteps);

        map.put("datas", dataMap);

        return map;
    }

    /**
     * type is deliberately left untouched here, so a reused instance keeps its sport type while
     * everything else returns to its declared default.
     */
    public void Clear(){
        dataId = -1;
        allSteps = 0;

        distance = 0;
        climbing = 0;
        decline = 0;

        climbingDis = 0;

        burning = 0;

        maxSpeed = 0;
        minSpeed = 0;

        verify = 1;

        maxHeartRate = 0;
        minHeartRate = 0;
        heartRateLevel1 = 0;
        heartRateLevel2 = 0;
        heartRateLevel3 = 0;
        heartRateLevel4 = 0;
        heartRateLevel5 = 0;
        heartRateLevel6 = 0;
        hasHeartRate = false;

        createRoute = false;
        title = "";

        datas.clear();

        speeds.clear();
    }
}
