/*
 * Maps an action record with video, voice, text, image and target fields between JSON and a map.
 * Set copies the scalar fields and rebuilds the image list and the detail list, and
 * ToMap/ToJsonString write the same keys back. Both lists travel as text: feelImg as line-broken
 * names and details as JSON array text, so ToMap's output can be fed back into Set. Scalar fields
 * keep their current values when a key is absent, but both lists are emptied on every Set call.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionData extends BaseData {
    /**
     * NUMCOMPANY and TIMECOMPANY are the companyType values, while DYNAMIC and STATIC reuse the
     * numbers 1 and 2, so the field a constant is compared against decides which meaning applies.
     */
    public static final int NUMCOMPANY = 1;
    public static final int TIMECOMPANY = 2;
    public static final int DYNAMIC = 1;
    public static final int STATIC = 2;

	public float videoConsume = 0;  //视频消耗
	public float videoActionNum = 0;  //视频服务次数
	public float burning = 0;  //燃烧量
	public int actionId = -1;//动作id
	public int videoSize = 0;//视频大小
	public int titleVoiceSize = 0;//介绍语音大小
    public String img = "";//标题图片
    public String title = "";//标题
	public String videoUrl = "";//视频url
    public String titleVoiceUrl = "";//介绍语音url
	public int artType;//动作类型 1动态 2静态
    public String desc = "";//描述
	public String artDesc = "";//动作描述
	public String levelType = ""; //Level
	public String bodyType = ""; //部位
	public String step = "";//动作步骤
	public String breathing = "";//呼吸
	public String feel = "";//感觉
	public String mistakes = "";//易犯错
	public String actionMode = "";//配速
	public ArrayList<String> feelImg = new ArrayList<>();//动作效果图片
	public ArrayList<Detail> details = new ArrayList<>();

    public int sort;//排序
    public int sex;//性别
    public int companyType = NUMCOMPANY;// 1按次数 2按时间
    public int joins;//加入数量
    /**
     * timeTarget and numTarget keep 120 and 20 unless Set finds the matching key or the field is
     * assigned directly.
     */
    public int timeTarget = 120;//时间目标
    public int numTarget = 20;//次数目标
	public int recommend;//推荐值
	public int signins;//点赞数量
	public String imgLong;//图片(长文)

    public ActionData() {}

    public ActionData(JSONObject jsonData) {
        Set(jsonData);
    }

    public void Set(JSONObject jsonData) {
        if (jsonData == null) return;
		try {
			// Each opt call falls back to the field's current value, so Set merges a partial JSON
			// object into this instance instead of resetting it.
			actionId = jsonData.optInt("actionId", actionId);
			videoSize = jsonData.optInt("videoSize", videoSize);
			videoConsume = (float)jsonData.optDouble("videoConsume", videoConsume);
			videoActionNum = (float)jsonData.optDouble("videoActionNum", videoActionNum);
			titleVoiceSize = jsonData.optInt("titleVoiceSize", titleVoiceSize);
			burning = (float)jsonData.optDouble("burning", burning);
			artType = jsonData.optInt("artType", artType);
            sort = jsonData.optInt("sort", sort);
			sex = jsonData.optInt("sex", sex);
            joins = jsonData.optInt("joins", joins);
            recommend = jsonData.optInt("recommend", recommend);
			signins = jsonData.optInt("signins", signins);
			imgLong = jsonData.optString("imgLong", imgLong);
			img = jsonData.optString("img", img);
            title = jsonData.optString("title", title);
            videoUrl = jsonData.optString("videoUrl", videoUrl);
            titleVoiceUrl = jsonData.optString("titleVoiceUrl", titleVoiceUrl);
            desc = jsonData.optString("desc", desc);
			artDesc = jsonData.optString("artDesc", artDesc);
			step = jsonData.optString("step", step);
			breathing = jsonData.optString("breathing", breathing);
			feel = jsonData.optString("feel", feel);
			actionMode = jsonData.optString("actionMode", actionMode);
			mistakes = jsonData.optString("mistakes", mistakes);
            bodyType = jsonData.optString("bodyType", bodyType);
            levelType = jsonData.optString("levelType", levelType);

			// The lists are cleared before parsing, so a payload without feelImg or details leaves
			// them empty rather than keeping old entries.
			feelImg.clear();
            details.clear();
			// feelImg is one string split on ';' or line breaks and trimmed, e.g. "a.png; b.png"
			// gives [a.png, b.png].
			String imgStr = jsonData.optString("feelImg");
			if(!imgStr.equals("")){
				String[] feelImgs = imgStr.split("[;\r\n]+");
				for (int i = 0; i < feelImgs.length; i++){
					feelImg.add(feelImgs[i].trim());
				}
				// A value made only of separators, such as ";", splits into no parts, so the raw
				// string is kept as the single entry.
				if(feelImg.isEmpty()){
					feelImg.add(imgStr);
				}
			}

            // details may be JSON array text or a nested array, because optString turns a nested
            // array into its text. Text that is not a valid array throws and jumps to the catch,
            // which leaves companyType, timeTarget and numTarget unchanged while the fields above
            // are already updated.
            JSONArray detailsArray = new JSONArray(jsonData.optString("details", "[]"));
            int count = detailsArray.length();
            for (int j = 0; j < count; j++) {
                JSONObject detailsJsonObject = detailsArray.optJSONObject(j);
                // Entries that are not objects are skipped, so details can be shorter than the
                // source array.
                if (detailsJsonObject == null) continue;
                Detail detail = new Detail();
                JSONArray descArray = detailsJsonObject.optJSONArray("desc");
                if (descArray == null) {
                    descArray = new JSONArray();
                }
                int descCount = descArray.length();
                for (int k = 0; k < descCount; k++) {
                    // A detail without a desc array gets an empty list, and non-string entries are
                    // stored in their text form.
                    detail.desc.add(descArray.optString(k));
                }
                detail.img = detailsJsonObject.optString("img", "");
                details.add(detail);
            }

            companyType = jsonData.optInt("companyType", companyType);
            timeTarget = jsonData.optInt("timeTarget", timeTarget);
            numTarget = jsonData.optInt("numTarget", numTarget);
        } catch (JSONException e) {
            LogUtils.d(TAG, String.format("Parse %s error:%s\n%s",
                    this.getClass().getSimpleName(), jsonData.toString(), e.getLocalizedMessage()));
        }
    }

    @Override
    public String ToJsonString() {
        Map<String, Object> data = ToMap();
        return new JSONObject(data).toString();
    }

    /**
     * ToMap writes every field Set reads, under the same keys, so its JSON text can be passed back
     * into Set.
     */
    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> data = new HashMap<String,Object>();
		data.put("actionId", actionId);
		data.put("videoSize", videoSize);
		data.put("videoConsume", videoConsume);
		data.put("videoActionNum", videoActionNum);
		data.put("titleVoiceSize", titleVoiceSize);
		data.put("burning", burning);
		data.put("artType", artType);
        data.put("sort", sort);
        data.put("sex", sex);
        data.put("recommend", recommend);
        data.put("joins", joins);
		data.put("signins", signins);
		data.put("imgLong", imgLong);
		data.put("img", img);
        data.put("title", title);
		data.put("videoUrl", videoUrl);
        data.put("titleVoiceUrl", titleVoiceUrl);
        data.put("desc", desc);
		data.put("artDesc", artDesc);
		data.put("bodyType", bodyType);
		data.put("levelType", levelType);
		data.put("step", step);
		data.put("breathing", breathing);
		data.put("feel", feel);
        data.put("actionMode", actionMode);
        data.put("mistakes", mistakes);
        // A "\r\n" follows each image name, so [a.png, b.png] becomes "a.png\r\nb.png\r\n", and
        // Set's split drops the trailing break.
        String feelImgs = "";
		for(String imgStr : feelImg){
			feelImgs = feelImgs + imgStr + "\r\n";
		}
		data.put("feelImg", feelImgs);

        ArrayList<Map<String, Object>> detailsMapArray = new ArrayList<Map<String, Object>>();
        for (Detail detail : details) {
            Map<String, Object> detailMap = new HashMap<>();
            detailMap.put("desc", detail.desc);
            detailMap.put("img", detail.img);
            detailsMapArray.add(detailMap);
        }
        // details is stored as JSON array text, not as a list, which matches the string form Set
        // parses.
        data.put("details", new JSONArray(detailsMapArray).toString());


		data.put("companyType", companyType);
        data.put("timeTarget", timeTarget);
        data.put("numTarget", numTarget);
        return data;
    }

    /**
     * Detail is an inner, non-static class, so each new instance needs an enclosing ActionData, as
     * in Set.
     */
    public class Detail {
        public String img;
        public ArrayList<String> desc = new ArrayList<>();
    }
}
