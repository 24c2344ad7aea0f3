// Stand-in for AMap's search SDK (com.amap.api.services), whose web service can't be had here: the
// places it finds, the plain data file places.json beside this class (name, address, city and city
// code, district, point in AMap's coordinates). PoiSearch and GeocodeSearch search them.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The places of places.json, read once from the class path. */
public final class Places {
    public static final class Place {
        public final String name, address, city, cityCode, district;
        public final LatLonPoint point;

        Place(JSONObject p) {
            name = p.optString("name");
            address = p.optString("address");
            city = p.optString("city");
            cityCode = p.optString("cityCode");
            district = p.optString("district");
            point = new LatLonPoint(p.optDouble("latitude"), p.optDouble("longitude"));
        }
    }

    private static List<Place> sAll;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (sAll == null) {
            List<Place> all = new ArrayList<>();
            try (InputStream in = Places.class.getResourceAsStream("places.json")) {
                JSONArray places = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < places.length(); i++) {
                    all.add(new Place(places.getJSONObject(i)));
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.json can't be read", e);
            }
            sAll = all;
        }
        return sAll;
    }

    /** Metres between two points along the earth's surface (a sphere of 6371 km). */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
