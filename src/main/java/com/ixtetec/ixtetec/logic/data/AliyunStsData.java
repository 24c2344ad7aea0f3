/*
 * Carries a credential response: Set copies the status code, key id, secret, expiry text and
 * token, and ToMap writes them back under the same keys. The static fields are shared by all
 * instances, and each Set call overwrites mIsAuth from that response's status code.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AliyunStsData extends BaseData {
    public static final long FAILUREPERIOD = 3500000;
    public static long lastUpdate = 0;//阿里云临时认证上次更新时间
    public static boolean mIsAuth = false;

	public int StatusCode = -1;
	public String AccessKeyId = "";
	public String AccessKeySecret = "";
	public String Expiration = "";
	public String SecurityToken = "";

    public AliyunStsData() {}

    public AliyunStsData(JSONObject jsonData) {
        Set(jsonData);
    }

    public void Set(JSONObject jsonData) {
        if (jsonData == null) return;
		StatusCode = jsonData.optInt("StatusCode", -1);
		AccessKeyId = jsonData.optString("AccessKeyId", "");
		AccessKeySecret = jsonData.optString("AccessKeySecret", "");
		Expiration = jsonData.optString("Expiration", "");
		SecurityToken = jsonData.optString("SecurityToken", "");
        // mIsAuth becomes true only for StatusCode 200. A response without the key leaves
        // StatusCode at -1 and clears the flag.
        mIsAuth = StatusCode == 200;
    }

    public String ToJsonString() {
        Map<String, Object> data = ToMap();
        return new JSONObject(data).toString();
    }

    public Map<String, Object> ToMap() {
        Map<String, Object> data = new HashMap<String,Object>();
		data.put("StatusCode", StatusCode);
		data.put("AccessKeyId", AccessKeyId);
		data.put("AccessKeySecret", AccessKeySecret);
		data.put("Expiration", Expiration);
		data.put("SecurityToken", SecurityToken);
        return data;
    }
}
