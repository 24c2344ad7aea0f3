package com.ixtetec.ixtetec.other.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * Location and place search on the AMap (Gaode) SDKs for the publishing screens: a one-shot fix of
 * where the user is, a keyword search for places and a search for places around the user.
 */
public class GaodeMapHelper {
    private final Context mContext;

    public GaodeMapHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * One fix with the cache disabled; the client stops after the first result, which is passed on
     * whatever its error code. A client that can't be made passes on null.
     */
    public void getLocation(final AMapLocationListener listener) {
        final AMapLocationClient client;
        try {
            client = new AMapLocationClient(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onLocationChanged(null);
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setLocationCacheEnable(false);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                client.stopLocation();
                client.onDestroy();
                listener.onLocationChanged(location);
            }
        });
        client.startLocation();
    }

    /** Places matching the key word; the listener gets the first page. */
    public void searchAddress(String keyWord, PoiSearch.OnPoiSearchListener listener) {
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "");
        search(query, null, listener);
    }

    /**
     * Places of the given type matching the key word within radius metres of the user's fix,
     * nearest first.
     */
    public void searchAroundAddress(final String keyWord, final String type, final int radius,
                                    final PoiSearch.OnPoiSearchListener listener) {
        getLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                boolean hasFix = location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS;
                PoiSearch.Query query = new PoiSearch.Query(keyWord, type, hasFix ? location.getCityCode() : "");
                query.setDistanceSort(true);
                PoiSearch.SearchBound bound = null;
                if (hasFix) {
                    bound = new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), radius);
                }
                search(query, bound, listener);
            }
        });
    }

    private void search(PoiSearch.Query query, PoiSearch.SearchBound bound, PoiSearch.OnPoiSearchListener listener) {
        try {
            PoiSearch poiSearch = new PoiSearch(mContext, query);
            if (bound != null) {
                poiSearch.setBound(bound);
            }
            poiSearch.setOnPoiSearchListener(listener);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
