// Stand-in for AMap's search SDK (com.amap.api.services): the reverse geocode, which asks AMap's web
// service that can't be had here, gives the address of the nearest place of places.json
// (core.Places) instead, whatever the query's radius (which bounds only the nearby places AMap
// lists, and none are listed here); only the members this app calls.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

/**
 * The address of a point: city, district and street of the nearest place. No place listed
 * fails, with AMapException or, asynchronously, a code other than 1000 (success); the
 * asynchronous answer comes on the main thread, as the SDK's does.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    /** The code of an answer without an address. */
    private static final int NO_ADDRESS = 1901;

    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        Places.Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Places.Place place : Places.all()) {
            double distance = Places.distance(query.mPoint, place.point);
            if (distance <= best) {
                best = distance;
                nearest = place;
            }
        }
        if (nearest == null) {
            throw new AMapException("no place listed");
        }
        return new RegeocodeAddress(nearest.city + nearest.district + nearest.address, nearest.cityCode);
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Thread(() -> {
            RegeocodeAddress address;
            try {
                address = getFromLocation(query);
            } catch (AMapException e) {
                address = null;
            }
            RegeocodeResult result = new RegeocodeResult(address);
            int code = address != null ? 1000 : NO_ADDRESS;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mListener != null) mListener.onRegeocodeSearched(result, code);
            });
        }).start();
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
