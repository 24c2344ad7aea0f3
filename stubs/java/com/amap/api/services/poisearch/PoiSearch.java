// Stand-in for AMap's search SDK (com.amap.api.services): the place search, which asks AMap's web
// service that can't be had here, searches the places of places.json (core.Places) instead; only
// the members this app calls. The query's type and city are not applied.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Finds the places within the bound's radius of its centre (all without a bound) whose name or
 * address holds the query's key word (any without one), nearest first when the query sorts by
 * distance, and answers the query's page on the main thread, as the SDK does, with code 1000.
 */
public class PoiSearch {
    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        new Thread(() -> {
            PoiResult result = new PoiResult(search());
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mListener != null) mListener.onPoiSearched(result, 1000);
            });
        }).start();
    }

    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            if (!mQuery.mKeyWord.isEmpty() && !place.name.contains(mQuery.mKeyWord) && !place.address.contains(mQuery.mKeyWord)) {
                continue;
            }
            int distance = -1;
            if (mBound != null) {
                distance = (int) Math.round(Places.distance(mBound.mCenter, place.point));
                if (distance > mBound.mRadius) continue;
            }
            found.add(new PoiItem(place, distance));
        }
        if (mBound != null && mQuery.mDistanceSort) {
            found.sort(Comparator.comparingInt(PoiItem::getDistance));
        }
        int from = Math.min(found.size(), (mQuery.mPageNum - 1) * mQuery.mPageSize);
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + mQuery.mPageSize)));
    }

    /** A key word, and the page asked: 20 places a page, the first (the app sets neither). */
    public static class Query {
        private final String mKeyWord;
        private final int mPageSize = 20;
        private final int mPageNum = 1;
        private boolean mDistanceSort;

        public Query(String keyWord, String type, String city) {
            mKeyWord = keyWord == null ? "" : keyWord.trim();
        }

        public void setDistanceSort(boolean distanceSort) {
            mDistanceSort = distanceSort;
        }
    }

    /** A circle: its centre and radius in metres. */
    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            mCenter = center;
            mRadius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
