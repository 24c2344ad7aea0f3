/*
 * Holds a running route with its owner, endpoints, image list and track points, and converts it to
 * and from JSON. The JSON constructor reads each field with a default and splits a
 * semicolon-joined image string into a list. It accepts the track either as a JSON array or as a
 * string holding one. ToMap reverses this by joining images with semicolons and turning each
 * LocationData into its own map, and ToJsonString wraps that map. Two instances are equal exactly
 * when their ids match, and hashCode folds the same id.
 */
package com.ixtetec.ixtetec.logic.data;

import com.amap.api.maps.model.LatLng;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunRouteData extends BaseData implements Serializable {

    /**
     * One track point: a position plus an altitude, read from and written to the latitude,
     * longitude and altitude keys.
     */
    public static class LocationData implements Serializable {
        public LatLng latLng = null;
        public float altitude = 0;
        public LocationData() {

        }

        public LocationData(JSONObject jData) {
            if (jData == null) {
                return;
            }

            altitude = (float)jData.optDouble("altitude", 0f);
            double lat = jData.optDouble("latitude", 0);
            double lng = jData.optDouble("longitude", 0);
            latLng = new LatLng(lat, lng);
        }

        /**
         * Reads latLng directly, so latLng must be non-null; the no-arg constructor and a null
         * JSON argument leave it null, while the JSON constructor always builds one, using 0 for
         * missing coordinates.
         */
        public Map<String, Object> ToMap() {
            Map<String, Object> data = new HashMap<>();
            data.put("latitude", latLng.latitude);
            data.put("longitude", latLng.longitude);
            data.put("altitude", altitude);
            return data;
        }
    }

    /**
     * -1 marks a route without an id. ToMap omits the key then, but equals and hashCode still
     * compare it, so any two routes with id -1 are equal.
     */
    public long id = -1;
    public String title = "";
    public String desc = "";
    public long userId;
    public String userName;
    public String userImg;
    public long createDate;

    public LatLng startLatlng = null;
    public LatLng endLatlng = null;
    public int length = 0;
    public int signIn = 0;
    public int cityCode = 0;
    public ArrayList<String> images = new ArrayList<>();

    public ArrayList<LocationData> locations = new ArrayList<>();

    public RunRouteData() {

    }

    public RunRouteData(JSONObject jData) {
        if (jData == null) {
            return;
        }

        try {
            id = jData.optLong("id", -1);
            title = jData.optString("title", "");
            desc = jData.optString("desc", "");
            userId = jData.optLong("userId", -1);
            createDate = jData.optLong("createDate", 0);
            userImg = jData.optString("userImg", "");
            userName = jData.optString("userName", "");
            length = jData.optInt("length", 0);
            signIn = jData.optInt("signIn", 0);
            cityCode = jData.optInt("cityCode", 0);

            // The images arrive as one semicolon-separated string, so "a.jpg; b.jpg" becomes
            // ["a.jpg", "b.jpg"] after trimming. optString without a default yields "" when the
            // key is absent, which leaves the list empty.
            String sImg = jData.optString("images");
            images.clear();
            if (!sImg.equals("")) {
                String[] aImgs = sImg.split(";");
                for (int i=0; i<aImgs.length; i++) {
                    images.add(aImgs[i].trim());
                }
                // split drops trailing empty strings, so a value made only of separators, such as
                // ";", yields no parts; the raw string is then kept as the single entry.
                if (images.isEmpty()) {
                    images.add(sImg);
                }
            }

            // Both coordinates must be present. optDouble without a default returns NaN for a
            // value that is not numeric, and that NaN goes into the LatLng.
            if (jData.has("startLatitude") && jData.has("startLongitude")) {
                double lat = jData.optDouble("startLatitude");
                double lng = jData.optDouble("startLongitude");
                startLatlng = new LatLng(lat, lng);
            }
            if (jData.has("endLatitude") && jData.has("endLongitude")) {
                double lat = jData.optDouble("endLatitude");
                double lng = jData.optDouble("endLongitude");
                endLatlng = new LatLng(lat, lng);
            }

            // The track may come as a real JSON array or as a string holding one. If that string
            // is not valid array text, new JSONArray throws and the catch below logs it, which
            // keeps the fields already read and leaves locations empty.
            JSONArray aData = jData.optJSONArray("locations");
            if (null == aData) {
                String s = jData.optString("locations", "[]");
                aData = new JSONArray(s);
            }
            int len = aData.length();
            locations.clear();
            for (int i=0; i<len; i++) {
                JSONObject dItem = aData.optJSONObject(i);
                // Entries that are not objects are skipped rather than failing the whole parse.
                if (null == dItem) {
                    continue;
                }

                locations.add(new LocationData(dItem));
            }
        } catch (JSONException e) {
            LogUtils.d(TAG, String.format(
                    "Parse %s error:%s\n%s",
                    this.getClass().getSimpleName(),
                    jData.toString(),
                    e.getLocalizedMessage()));
        }
    }

    @Override
    public String ToJsonString() {
        JSONObject json = new JSONObject(this.ToMap());
        return json.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        Map<String, Object> data = new HashMap<>();

        if (id != -1) {
            data.put("id", id);
        }

        // Joins the images with ";" and drops the last separator, so ["a","b"] becomes "a;b" and
        // an empty list becomes "". This matches the split done by the JSON constructor.
        StringBuilder img = new StringBuilder();
        for (String s : images) {
            img.append(s);
            img.append(";");
        }

        if (0 < img.length()) {
            img.deleteCharAt(img.length()-1);
        }

        data.put("title", title);
        data.put("userId", userId);
        data.put("createDate", createDate);
        data.put("desc", desc);
        data.put("userImg", userImg);
        data.put("userName", userName);
        data.put("images", img.toString());
        data.put("length", length);
        data.put("signIn", signIn);
        data.put("cityCode", cityCode);
        if (startLatlng != null) {
            data.put("startLatitude", startLatlng.latitude);
            data.put("startLongitude", startLatlng.longitude);
        }
        if (endLatlng != null) {
            data.put("endLatitude", endLatlng.latitude);
            data.put("endLongitude", endLatlng.longitude);
        }

        // Each point becomes a nested map, so the whole route serializes as nested JSON under the
        // same keys LocationData reads.
        ArrayList<Object> locs = new ArrayList<>();
        for (LocationData loc : locations) {
            locs.add(loc.ToMap());
        }
        data.put("locations", locs);

        return data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Identity is the id alone; the title, the track and the other fields are ignored.
        if (obj instanceof RunRouteData) {
            return ((RunRouteData) obj).id == this.id;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, which keeps it
        // consistent with equals. For id -1 the XOR clears the low 32 bits, giving 0.
        return (int) (id ^ (id >>> 32));
    }
}
