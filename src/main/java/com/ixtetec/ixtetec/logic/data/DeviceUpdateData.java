/*
 * Describes one update package read from JSON: size, crc, version code and name, and download URL.
 * A helper splits a dotted version string into numbers.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeviceUpdateData extends BaseData {

    public int id = 0;
    public int size = 0;
    public int crc = 0;
    public int versionCode = 0;
    public int downloadNum = 0; //下载次数
    public String url = "";
    public String name = "";
    public String desc = "";
    public String versionName = "";
    public String versionDesc = "";

    public DeviceUpdateData(JSONObject jsonObject) {
        Set(jsonObject);
    }

    /**
     * Keys missing from the JSON keep the current values, and a null object is ignored.
     */
    public void Set(JSONObject jsonObject) {
        if (jsonObject == null) return;

        id = jsonObject.optInt("id", id);
        size = jsonObject.optInt("size", size);
        crc = jsonObject.optInt("crc", crc);
        versionCode = jsonObject.optInt("versionCode", versionCode);
        downloadNum = jsonObject.optInt("downloadNum", downloadNum);
        url = jsonObject.optString("url", url);
        name = jsonObject.optString("name", name);
        desc = jsonObject.optString("desc", desc);
        versionName = jsonObject.optString("versionName", versionName);
        versionDesc = jsonObject.optString("versionDesc", versionDesc);
    }

    /**
     * Parses left to right and stops at the first part that is not an integer, keeping the parts
     * before it. "1.10.3" gives [1, 10, 3], "1.2b.3" gives [1], and "" gives an empty list.
     */
    public static ArrayList<Integer> GetVersion(String strVer) {
        String[] strVers = strVer.split("\\.");
        ArrayList<Integer> listVers = new ArrayList<>();

        try {
            for (String item: strVers) {
                listVers.add(Integer.valueOf(item));
            }
        } catch (Exception e) {
        }

        return listVers;
    }
}
