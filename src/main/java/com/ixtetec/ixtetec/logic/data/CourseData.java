/*
 * Holds a course record parsed from JSON, with an optional nested description and a table of
 * actions, and writes it back as a map or a JSON string. Set merges: missing scalar keys keep
 * their current values, desc is replaced only when a desc object is present, and actions is
 * cleared and rebuilt only when an actions object is present. ToMap nests desc through
 * CourseDescData.ToMap and turns the integer action keys back into strings, in the key shapes Set
 * reads.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseData extends BaseData {
    public static final int COURSE_TYPE_VIDEO = 0;//视频课程
    public static final int COURSE_TYPE_VOICE = 1;//音频课程
    public int courseId = -1;
    public int artType = 0;                 //益跑:有器械
    public int min      = 0;                //课程时长
    public int stepNum  = 0;                //器械情景数
    public int burning  = 0;                //燃脂
    public int videoSize  = 0;              //视频大小(字节)
    public int interactiveType = 0;             //互动类型
    public int courseType = 0;              //课程类型 0:视频
    public int sort     = 0;                //排序
    public int sex      = 0;                //适合性别
    public int recommend    = 0;            //推荐
    public int signins      = 0;            //报名人数
    public int success      = 0;            //完成人数
    public int successNum   = 0;            //完成率
    public int sourceType = 0;   //1:来自营地
    public int joinNum = 0;
    public int joinSort = 0;     //我的计划，序号

    public long joinDate = 0;   //我的计划，添加日期
    public boolean joinFlag = false;  //我的计划，是否加入

    public String img   = "";               //展示图
    /**
     * Has no initializer, so it stays null until Set runs.
     */
    public String imgLong;
    public String title = "";               //标题
    public String artDesc   = "";           //描述
    public String levelType = "";           //课程级别
    public String bodyType  = "";
    public String videoUrl  = "";

    public static final String ARTTYPE0 = "无器械";
    public static final String ARTTYPE1 = "有器械";



    public CourseDescData desc = null;
    /**
     * The TreeMap keeps keys in ascending numeric order, so iteration runs 1, 2, 10 rather than
     * the string order 1, 10, 2.
     */
    public Map<Integer, ArrayList<Integer> > actions     = new TreeMap<>();     //动作


    public CourseData() {}
    public CourseData(JSONObject object) {
        Set(object);
    }

    public void Set(JSONObject object) {
        if(object == null) return;
        courseId = object.optInt("courseId", courseId);
        artType = object.optInt("artType", artType);
        min = object.optInt("min", min);
        stepNum = object.optInt("stepNum", stepNum);
        burning = object.optInt("burning", burning);
        joinNum = object.optInt("joinNum", joinNum);
        joinSort = object.optInt("joinSort", joinSort);
        joinDate = object.optLong("joinDate", joinDate);
        videoSize = object.optInt("videoSize", videoSize);
        interactiveType = object.optInt("interactiveType",interactiveType);
        courseType = object.optInt("courseType", courseType);
        // The current flag becomes a 1 or 0 default. Only a value of exactly 1 gives true, so 2
        // gives false.
        joinFlag = object.optInt("joinFlag", joinFlag ? 1 : 0) == 1;
        sort = object.optInt("sort", sort);
        sex = object.optInt("sex", sex);
        recommend   = object.optInt("recommend", recommend);
        signins = object.optInt("signins", signins);
        success = object.optInt("success", success);
        successNum = object.optInt("successNum", successNum);
        img = object.optString("img", img);
        imgLong = object.optString("img", imgLong);
        title = object.optString("title", title);
        artDesc = object.optString("artDesc", artDesc);
        levelType = object.optString("levelType", levelType);
        bodyType = object.optString("bodyType", bodyType);
        videoUrl = object.optString("videoUrl", videoUrl);

        // Without a desc object, the previous desc stays in place, possibly still null.
        JSONObject jDesc = object.optJSONObject("desc");
        if(jDesc != null) {
            desc = new CourseDescData(jDesc);
        }

        JSONObject jActions = object.optJSONObject("actions");
        if(jActions != null) {
            // Clearing before the loop drops steps the new object no longer lists, instead of
            // mixing old and new entries.
            actions.clear();
            Iterator<String> stringKeys = jActions.keys();
            while (stringKeys.hasNext()) {
                String key = stringKeys.next();

                JSONArray array = jActions.optJSONArray(key);
                // Keys whose value is not an array are skipped, and non-numeric array elements
                // become 0 through optInt.
                if(array == null) continue;
                ArrayList<Integer> value = new ArrayList<>();
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    value.add(array.optInt(i));
                }
                // Integer.valueOf throws NumberFormatException for a key such as "a", which ends
                // Set before sourceType below is read.
                actions.put(Integer.valueOf(key), value);
            }

        }

        // Read last, so it keeps its old value whenever the actions loop throws.
        sourceType = object.optInt("sourceType", sourceType);
    }

    @Override
    public String ToJsonString() {
        JSONObject object = new JSONObject(ToMap());
        return object.toString();
    }
    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("artType", artType);
        map.put("min",      min);
        map.put("stepNum",  stepNum);
        map.put("burning", burning);
        map.put("joinNum", joinNum);
        map.put("joinSort", joinSort);
        map.put("joinDate", joinDate);
        map.put("videoSize", videoSize);
        // Written as 1 or 0 to match the integer form Set reads.
        map.put("joinFlag",   joinFlag ? 1 : 0);
        map.put("courseType", courseType);
        map.put("sort", sort);
        map.put("sex", sex);
        map.put("recommend", recommend);
        map.put("signins",  signins);
        map.put("success",  success);
        map.put("successNum",  successNum);
        map.put("img",      img);
        map.put("imgLong",      imgLong);
        map.put("title", title);
        map.put("artDesc", artDesc);
        map.put("levelType", levelType);
        map.put("bodyType",  bodyType);
        map.put("sourceType",   sourceType);
        map.put("interactiveType",interactiveType);
        map.put("videoUrl",  videoUrl);
        // desc is left out when null, and Set then keeps whatever desc it already has.
        if (desc != null){
            map.put("desc", desc.ToMap());
        }
        // A new HashMap with string keys is built because JSON object names must be strings; this
        // map loses the ascending key order.
        Map<String, Object> mActions = new HashMap<>();
        for(Map.Entry<Integer, ArrayList<Integer> > m : actions.entrySet()) {
            mActions.put(String.valueOf(m.getKey()), m.getValue());
        }
        map.put("actions", mActions);
        return map;
    }
}
