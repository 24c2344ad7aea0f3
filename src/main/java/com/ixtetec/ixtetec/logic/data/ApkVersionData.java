/*
 * Holds an app update record read from a JSON object and turns it back into a map. Set reads each
 * key with a fixed default, so a missing key resets the field instead of keeping its old value,
 * and it also sets the shared isLoad flag.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApkVersionData extends BaseData {
    public boolean needUpdate = false;
    public boolean updateInstall = false;
    public int versionId = 0;
    public String versionName = "";             //版本名
    public String versionDesc       = "";       //版本描述
    public String downLoadUrl       = "";       //下载地址
    public int size                 = 0;        //Apk大小
    public String uploadTime        = "";       //更新日期
    public int source               = 0;

    /**
     * Static, so every instance shares it. It becomes true after the first Set call with a
     * non-null object, and nothing here sets it back to false.
     */
    public static boolean isLoad    = false;

    public ApkVersionData() {}
    public ApkVersionData(JSONObject object) {
        Set(object);
    }
    public void Set(JSONObject object) {
        if(object == null) return;
        // Only an integer value of exactly 1 gives true; 0, 2 or a missing key all give false.
        needUpdate  = object.optInt("needUpdate") == 1;
        updateInstall = object.optInt("updateInstall") == 1;
        versionId = object.optInt("versionId", 0);
        versionName = object.optString("versionName", "");
        versionDesc = object.optString("versionDesc", "");
        downLoadUrl = object.optString("downLoadUrl", "");
        size = object.optInt("size", 0);
        uploadTime = object.optString("UploadTime", "");
        source = object.optInt("source");
        isLoad = true;
    }
    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("needUpdate",   needUpdate);
        map.put("updateInstall",   updateInstall);
        map.put("versionId",   versionId);
        map.put("versionName",   versionName);
        map.put("versionDesc",  versionDesc);
        map.put("downLoadUrl",   downLoadUrl);
        map.put("size",       size);
        map.put("uploadTime",   uploadTime);
        map.put("source",   source);
        return map;
    }

}
