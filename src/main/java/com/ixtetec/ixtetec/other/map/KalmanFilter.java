package com.ixtetec.ixtetec.other.map;

import com.amap.api.maps.model.LatLng;

/**
 * Smooths GPS fixes for GaodeMap's track: a one-dimensional Kalman filter on latitude and on
 * longitude that share one variance, in metres. -1 marks the variance as not set: the next fix is
 * then taken as it is and starts the filter.
 */
public class KalmanFilter {
    private float mVariance = -1;
    private LatLng mFilterPoint = null;

    public float GetVariance() {
        return mVariance;
    }

    public void SetVariance(float variance) {
        mVariance = variance;
    }

    /** The last filtered point; null before the first fix and after Reset. */
    public LatLng GetFilterPoint() {
        return mFilterPoint;
    }

    public void Reset() {
        mVariance = -1;
        mFilterPoint = null;
    }

    /**
     * Blends a fix of the given accuracy (metres) into the filtered point: the gain is
     * variance / (variance + accuracy), so an exact fix or an unset filter takes the fix itself.
     */
    public LatLng Process(LatLng latLng, float accuracy) {
        if (mVariance < 0 || mFilterPoint == null) {
            mFilterPoint = latLng;
            mVariance = Math.max(accuracy, 0);
            return mFilterPoint;
        }
        float sum = mVariance + accuracy;
        double gain = sum <= 0 ? 1 : mVariance / sum;
        double lat = mFilterPoint.latitude + gain * (latLng.latitude - mFilterPoint.latitude);
        double lng = mFilterPoint.longitude + gain * (latLng.longitude - mFilterPoint.longitude);
        mVariance = (float) ((1 - gain) * mVariance);
        mFilterPoint = new LatLng(lat, lng);
        return mFilterPoint;
    }
}
