// Stand-in for AMap's search SDK (com.amap.api.services): a reverse geocode's point (its radius bounds only the nearby places AMap lists, and none are listed here), only the members this app calls.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint mPoint;

    /** The point in the coordinates named (GeocodeSearch.AMAP, AMap's own, as the places are). */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
    }
}
