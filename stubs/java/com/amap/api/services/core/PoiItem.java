// Stand-in for AMap's search SDK (com.amap.api.services): a place found by PoiSearch, only the members this app calls.
package com.amap.api.services.core;

public class PoiItem {
    private final Places.Place mPlace;
    private final int mDistance;

    /** The place, and its distance in metres from the search's centre (-1 without one). */
    public PoiItem(Places.Place place, int distance) {
        mPlace = place;
        mDistance = distance;
    }

    public String getTitle() {
        return mPlace.name;
    }

    /** The place's address. */
    public String getSnippet() {
        return mPlace.address;
    }

    public String getCityName() {
        return mPlace.city;
    }

    public String getCityCode() {
        return mPlace.cityCode;
    }

    public LatLonPoint getLatLonPoint() {
        return mPlace.point;
    }

    public int getDistance() {
        return mDistance;
    }
}
