/*
 * Holds an id, body text and image read from a JSON object and writes them back under the same
 * three keys, so the output of Set and ToMap can be read back.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActionBody extends BaseData {
	public int id = -1;//分组id
	public String body = "";//分组名称
	public String img = "";//标题图片

	public ActionBody() {
	}
	public ActionBody(JSONObject jsonData) {
		Set(jsonData);
	}

	/**
	 * Missing keys reset each field to its default (-1 or empty) instead of keeping the earlier
	 * value, and a null object leaves everything unchanged.
	 */
	public void Set(JSONObject jsonData) {
		if(jsonData == null) return;
		id = jsonData.optInt("id", -1);
		body = jsonData.optString("body", "");
		img = jsonData.optString("img", "");
	}

	@Override
	public String ToJsonString() {
        Map<String, Object> data = ToMap();
        return new JSONObject(data).toString();
	}

	@Override
	public Map<String, Object> ToMap() {
		Map<String, Object> data = new HashMap<String,Object>();
		data.put("id", id);
		data.put("body", body);
		data.put("img", img);
		return data;
	}

    public class Detail {
	    String desc;
        String img;
    }
}
