// Stand-in for AMap's search SDK (com.amap.api.services): a geocode's answer, which the app's
// listeners take but never ask for (the stand-in makes none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
