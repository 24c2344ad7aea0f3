/*
 * Shows a map with a single star marker at a required route point. The point's name and
 * coordinates come from the arguments bundle built by getInstance. onActivityCreated creates the
 * map view, reads those arguments and places the marker, centring the camera on it at zoom 15. The
 * remaining lifecycle callbacks forward to the MapView, which the AMap SDK needs to manage its
 * state.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentNecessaryThroghPointBinding;
import com.ixtetec.ixtetec.school.viewmodel.NecessaryThroughPointViewModel;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.UIHead;

/**
 * module：规定路线 -必到点页
 */
public class NecessaryThroughPointFragment extends IxtetecViewModelFragment<FragmentNecessaryThroghPointBinding, NecessaryThroughPointViewModel> implements LocationSource, AMapLocationListener {
    // 是否首次定位
    private boolean mIsFirstLocation = true;
    /**
     * Assigned in onActivityCreated from the map view; null before that.
     */
    private AMap mAMap;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private OnLocationChangedListener mListener = null;
    /**
     * With no arguments these stay 0.0, so the marker would be placed at latitude 0, longitude 0.
     */
    private double mLongitude;
    private double mLatitude;
    private String mLocationName;

    /**
     * The bundle keys written here must match those read in onActivityCreated.
     */
    public static NecessaryThroughPointFragment getInstance(String locationName, double latitude, double longitude) {
        Bundle arg = new Bundle();
        arg.putString("locationName", locationName);
        arg.putDouble("latitude", latitude);
        arg.putDouble("longitude", longitude);
        NecessaryThroughPointFragment fg = new NecessaryThroughPointFragment();
        fg.setArguments(arg);
        return fg;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The MapView must get onCreate with the saved state before getMap is used; the same
        // bundle is filled in onSaveInstanceState.
        mBinding.mapView.onCreate(savedInstanceState);
        mAMap = mBinding.mapView.getMap();
        if (getArguments() != null) {
            mLocationName = getArguments().getString("locationName");
            mLatitude = getArguments().getDouble("latitude");
            mLongitude = getArguments().getDouble("longitude");
        }
        mAMap.getUiSettings();

        // Called only after the arguments are read; calling it earlier would place the marker at
        // 0,0 and, because of the first-time flag, never move it.
        showMarker();
    }

    private void showMarker() {
        // The flag makes the marker and camera move happen once per fragment instance, even if
        // showMarker is called again.
        if (mIsFirstLocation) {
            LatLng latLng = new LatLng(mLatitude, mLongitude);
            mAMap.addMarker(getMarkerOptions(latLng));
            // Two separate camera moves: first centre on the point, then set zoom level 15,
            // keeping the new centre.
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            mIsFirstLocation = false;
        }
    }

    /**
     * Sets up continuous high-accuracy location updates every 2000 ms, with addresses and without
     * mock locations, delivered to this fragment's onLocationChanged. If the client constructor
     * throws, the error is rethrown as an unchecked IllegalStateException.
     */
    private void initLocation() {
        // 初始化client
        // The location SDK's constructor declares Exception (privacy consent not given).
        try { mLocationClient = new AMapLocationClient(mContext.getApplicationContext()); } catch (Exception e) { throw new IllegalStateException(e); }
        mLocationClient.setLocationListener(this);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Asks for address details with each location fix.
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 生成必到点的图钉选项
     */
    private MarkerOptions getMarkerOptions(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ixtetec_runout_star));
        markerOptions.position(latLng);
        // The title is the point name from the arguments, or null when no arguments were given.
        markerOptions.title(mLocationName);
        markerOptions.period(60);
        return markerOptions;
    }

    @Override
    public void onViewInit() {
        init();
    }

    private void init() {
        // Only the header is set up here; the map itself is prepared in onActivityCreated, because
        // the MapView needs the saved-state bundle.
        mBinding.uiHead.setTitle(getString(R.string.necessary_through_point));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.SimpleOnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is destroyed together with the fragment's view, after which the MapView must not
        // be used.
        mBinding.mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state goes into the same bundle that onActivityCreated later passes to
        // mapView.onCreate.
        mBinding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
    }

    @Override
    public void deactivate() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_necessary_throgh_point;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }
}
