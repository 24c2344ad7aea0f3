package com.ixtetec.ixtetec.other.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * AMap location and place search for the screens that tag a post or a sport group with a place:
 * getLocation reports every fix to the listener;
 * searchAddress looks a keyword up; searchAroundAddress looks for places of a kind within a radius
 * of the current position.
 */
public class GaodeMapHelper {

    private static final int PAGE_SIZE = 20;
    /** Fix interval of the location client (ms). */
    private static final long LOCATION_INTERVAL = 2000;

    private final Context mContext;
    private AMapLocationClient mLocationClient;

    public GaodeMapHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public void getLocation(AMapLocationListener listener) {
        try {
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(mContext);
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                option.setInterval(LOCATION_INTERVAL);
                option.setNeedAddress(true);
                mLocationClient.setLocationOption(option);
            }
            mLocationClient.setLocationListener(listener);
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void searchAddress(String keyWord, PoiSearch.OnPoiSearchListener listener) {
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "");
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(0);
        PoiSearch search = new PoiSearch(mContext, query);
        search.setOnPoiSearchListener(listener);
        search.searchPOIAsyn();
    }

    /**
     * @param keyWord   what to look for ("" for any place)
     * @param type      AMap POI type code ("" for any)
     * @param radius    metres around the current position
     */
    public void searchAroundAddress(String keyWord, String type, int radius, PoiSearch.OnPoiSearchListener listener) {
        try {
            AMapLocationClient client = new AMapLocationClient(mContext);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            client.setLocationOption(option);
            client.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    client.onDestroy();
                    PoiSearch.Query query = new PoiSearch.Query(keyWord, type);
                    query.setPageSize(PAGE_SIZE);
                    query.setPageNum(0);
                    PoiSearch search = new PoiSearch(mContext, query);
                    search.setBound(new PoiSearch.SearchBound(
                            new LatLonPoint(location.getLatitude(), location.getLongitude()), radius));
                    search.setOnPoiSearchListener(listener);
                    search.searchPOIAsyn();
                }
            });
            client.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
