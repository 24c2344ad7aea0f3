/*
 * Turns one recorded outdoor run into a new route and submits it. The run is looked up by the
 * "dataId" argument, and its located points are copied into a RunRouteData. The track is drawn on
 * a map that takes no touches, and the map is then swapped for a screenshot. An altitude profile
 * shows the total climb and descent, and a reverse geocode of the start point fills in the name
 * field and city code. The user picks up to nine pictures, and each one is added in onResume. The
 * commit button checks the form, uploads the images one at a time through UploadRouteInfo, then
 * sends the route through LogicSport, whose reply arrives in mSportListener.
 */
package com.ixtetec.ixtetec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.GetPicDialog;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Set-up runs in three stages: onCreateView, then init 300 ms later, then map and chart work
 * posted from init. Listeners and map state exist only after init has run.
 */
public class FragmentRunRouteCreate extends IxtetecFragment {

    private UIHead                  mViewHead;
    private EditText                mViewEditName;
    private MapView                 mViewMap;
    private TextView                mViewAltitudeUp;
    private TextView                mViewAltitudeDown;
    private IxtetecLineChart          mViewAltitudeChart;
    private TextView                mViewNoData;
    private EditText                mViewEditDesc;
    private LinearLayout            mViewImages;
    private IxtetecRoundRelativeLayout mViewAddImage;
    private ImageView               mViewMapImage;

    /**
     * Stays null when there are no arguments or the lookup fails. In that case init shows the
     * invalid-route tip and stops, and the commit handler returns at once.
     */
    private SportRunoutData         mData = null;
    /**
     * Collects everything that is sent: the locations, start and end points, city code, title,
     * description, length and the OSS paths of uploaded images.
     */
    private RunRouteData            mRouteData = new RunRouteData();
    /**
     * Local file paths of the chosen pictures. Each thumbnail is inserted into mViewImages at the
     * index this list has just before the add, so the two stay in the same order.
     */
    private ArrayList<String>       mImages = new ArrayList<String>();
    /**
     * Set when the picture dialog reports success, and consumed by the next onResume, which reads
     * the chosen path.
     */
    private boolean                 mIsWaitForClip = false;
    /**
     * Blocks a second commit while an upload is running. It is cleared on an image upload failure
     * and in OnCreateRoute.
     */
    private boolean                 mIsUploading = false;
    /**
     * Index of the next image to upload in mImages. Each commit resets it to 0.
     */
    private int                     mUploadImageIdx = 0;
    /**
     * Counts screenshot callbacks across all attempts, successful or not. It is never reset, so
     * retries stop once it reaches 5.
     */
    private int                     mIsShotTimes = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        mContext    = getActivity();
        mView       = inflater.inflate(R.layout.ixtetec_fragment_run_route_create, null);
        Bundle bundle               = getArguments();
        if (bundle != null) {
            // getLong returns 0 when the key is absent, and that id is then passed to the lookup.
            long dataId = bundle.getLong("dataId");
            // The cast assumes the stored sport is an outdoor run record. Any other type throws
            // ClassCastException here.
            mData       = (SportRunoutData)LogicMgr.Get(LogicSport.class).GetSport(dataId);
        }

        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();
        // init is delayed by 300 ms, so the map's onCreate, the listeners and the route data all
        // start after this method returns. The Bundle is captured so the map can restore its
        // state.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                init(savedInstanceState);
            }
        }, 300);

        return mView;
    }

    private void findView() {

        mViewHead           = (UIHead)mView.findViewById(R.id.route_create_head);
        mViewEditName       = (EditText)mView.findViewById(R.id.run_route_create_name_edt);
        mViewMap            = (MapView)mView.findViewById(R.id.run_route_create_map);
        mViewAltitudeUp     = (TextView)mView.findViewById(R.id.run_route_create_altitude_up_num);
        mViewAltitudeDown   = (TextView)mView.findViewById(R.id.run_route_create_altitude_down_num);
        mViewAltitudeChart  = (IxtetecLineChart)mView.findViewById(R.id.run_route_create_altitude_chart);
        mViewNoData         = (TextView)mView.findViewById(R.id.run_route_create_altitude_nodata);
        mViewEditDesc       = (EditText)mView.findViewById(R.id.run_route_create_desc_edt);
        mViewImages         = (LinearLayout)mView.findViewById(R.id.run_route_create_images);
        mViewAddImage       = (IxtetecRoundRelativeLayout)mView.findViewById(R.id.run_route_create_add_image);
        mViewMapImage       = (ImageView)mView.findViewById(R.id.run_route_create_map_image);

    }

    private void init(Bundle savedInstanceState) {

        // A touch on the page background takes focus and hides the keyboard. Registering here
        // keeps this active even when the route data is invalid.
        mView.setOnTouchListener(OnTouch);
        mViewHead.setOnClickButtonListener(OnHead);
        mViewAddImage.setOnClickListener(OnAddImage);

        // The same 7 dp radius is applied to all four corners, matching the image thumbnails added
        // in onResume.
        int radius = DisplayUtils.dip2px(7);
        mViewAddImage.setRadius(radius, radius, radius, radius);
        mViewEditDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the description box, the parent is told not to intercept,
                // so the text can scroll inside an outer scroller. ACTION_UP hands control back.
                // Returning false lets the EditText handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_route_create_title));
        // These are parallel lists, holding one title id and one button type. The first view
        // returned is the commit button, and its clicks reach OnHead.onClickItem.
        ArrayList<Integer> arrayList = new ArrayList<>();
        ArrayList<Integer> btnTypes = new ArrayList<>();
        arrayList.add(R.string.ixtetec_route_create_commit);
        btnTypes.add(1);
        TextView btn = (TextView) mViewHead.addRightItemWithTitleId(arrayList, btnTypes).get(0);
        if (btn != null)
            btn.setTextColor(mContext.getResources().getColor(R.color.ixtetec_app_light));

        // The header is set up before this check, so the back button still works when no run was
        // found.
        if (mData == null) {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_route_invalid));
            return;
        }

        LatLng lastPoint = null;
        mRouteData.createDate   = DateUtils.GetCurServerDate();
        mRouteData.signIn       = 0;
        // Walks every segment in order and skips points without a latLng. The first usable point
        // becomes startLatlng, and lastPoint ends as the last one. Altitudes are copied unchanged;
        // the range check happens in SetAltitudeData.
        for (SportRunoutData.RunOutdoorData data : mData.datas) {
            for (SportRunoutData.LocationData ld : data.locations) {
                if(ld.latLng == null)
                    continue;

                if(mRouteData.startLatlng == null)
                    mRouteData.startLatlng = ld.latLng;
                lastPoint = ld.latLng;
                RunRouteData.LocationData routeLocation = new RunRouteData.LocationData();
                routeLocation.altitude  = ld.altitude;
                routeLocation.latLng    = ld.latLng;
                mRouteData.locations.add(routeLocation);
            }
        }

        // No usable point was found, so the map, chart, geocode and sport listener are all
        // skipped.
        if (lastPoint == null) {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_route_invalid));
            return;
        }

        {
            final GeocodeSearch cs        = new GeocodeSearch(mContext);
            LatLonPoint lp          = new LatLonPoint(mRouteData.startLatlng.latitude, mRouteData.startLatlng.longitude);
            final RegeocodeQuery reverse  = new RegeocodeQuery(lp, 1.f, "autonavi");
            // getFromLocation blocks, so it runs on a new thread. The result is posted to mView so
            // the text field and city code are updated on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Synchronous reverse geocode of the start point. It runs on a background
                        // thread, and the radius is 1 m in AMap coordinates. On AMapException the
                        // same query is retried asynchronously.
                        final RegeocodeAddress address= cs.getFromLocation(reverse);
                        mView.post(new Runnable() {
                            @Override
                            public void run() {
                                setCityCode(address.getCityCode());
                                mViewEditName.setText(address.getFormatAddress());
                            }
                        });
                    }
                    catch (AMapException e) {
                        // Fall back to an asynchronous reverse geocode
                        cs.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult rr, int i) {
                                // Only result codes 0 and 1000 fill in the name and city code. For
                                // any other code the name field stays as it was, for the user to
                                // type.
                                if (i == 0 || i == 1000) {
                                    setCityCode(rr.getRegeocodeAddress().getCityCode());
                                    mViewEditName.setText(rr.getRegeocodeAddress().getFormatAddress());
                                }
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                            }
                        });
                        cs.getFromLocationAsyn(reverse);
                    }
                }
            }).start();
        }
        // The commit handler refuses the route if this or startLatlng is null. Here both are set,
        // because at least one point was found.
        mRouteData.endLatlng = lastPoint;

        // The map is drawn first. The chart is only styled here, and its data is filled by a
        // runnable posted to the chart.
        DrawMapLine(savedInstanceState);
        GenerateAltitudeLineData();

        // Registered under the class name and removed in onDestroyView. Upload results arrive only
        // through this listener.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
    }

    // Leading zeros are stripped from the city code before parsing, so "0755" becomes 755. An
    // empty code leaves the current value.
    private void setCityCode(String cityCode) {
        // A code of only zeros such as "000" also leaves the current value unchanged. A code with
        // non-digits would make parseInt throw NumberFormatException.
        String digits = cityCode == null ? "" : cityCode.replaceAll("^(0*)", "");
        if (!digits.isEmpty())
            mRouteData.cityCode = Integer.parseInt(digits);
    }

    private void DrawMapLine(Bundle savedInstanceState) {

        // MapView.onCreate has to run before getMap. Here it runs inside the delayed init, not in
        // onCreateView.
        mViewMap.onCreate(savedInstanceState);
        final AMap aMap = mViewMap.getMap();

        // Uses a custom style from the assets, with labels, buildings, traffic and the location
        // layer turned off, so the screenshot shows mainly the track.
        String stylePath = FileUtils.GetAssetsPath(mContext, "style_runpath.data");
        aMap.setMapCustomEnable(true);
        aMap.setCustomMapStylePath(stylePath);
        // This zoom applies only until the bounds camera move further down replaces it.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.showMapText(false);
        aMap.showBuildings(false);
        aMap.setTrafficEnabled(false);
        aMap.setMyLocationEnabled(false);
        aMap.setMaxZoomLevel(19);

        UiSettings setting = aMap.getUiSettings();
        // All gestures and controls are off, so the map acts as a fixed preview.
        setting.setAllGesturesEnabled(false);
        setting.setZoomControlsEnabled(false);
        setting.setMyLocationButtonEnabled(false);
        setting.setScrollGesturesEnabled(false);
        setting.setScaleControlsEnabled(false);
        // The large negative bottom margin moves the logo off the visible map.
        setting.setLogoBottomMargin(-1000);

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        MarkerOptions optionsTmp = null;
        RunRouteData.LocationData lastLocation = null;
        List<LatLng> polylines = new ArrayList<>();
        // On the first pass, lastLocation is still null, so the start marker goes on the first
        // point. Every point is added to the polyline and to the camera bounds.
        for (RunRouteData.LocationData location : mRouteData.locations) {
            if (lastLocation == null) {
                optionsTmp = new MarkerOptions();
                optionsTmp.icon(BitmapDescriptorFactory.fromResource(R.drawable.ixtetec_runout_star));
                optionsTmp.anchor(0.5f, 0.5f);
                Marker marker = aMap.addMarker(optionsTmp);
                marker.setPosition(location.latLng);
            }
            lastLocation = location;
            polylines.add(location.latLng);
            boundsBuilder.include(location.latLng);
        }

        // One polyline of width 10 in a single colour, drawn at z-index 1000.
        aMap.addPolyline((new PolylineOptions())
                .addAll(polylines)
                .width(10)
                .useGradient(true)
                .zIndex(1000)
                .color(Color.argb(255, 0, 255, 200)));
        // The end marker goes on the last point. With a single point, the start and end markers
        // sit on the same spot.
        if (lastLocation != null) {
            optionsTmp = new MarkerOptions();
            optionsTmp.icon(BitmapDescriptorFactory.fromResource(R.drawable.ixtetec_runout_end));
            optionsTmp.anchor(0.5f, 0.5f);
            Marker marker = aMap.addMarker(optionsTmp);
            marker.setPosition(lastLocation.latLng);
        }

        // Fits the whole track on screen with 50 px of padding on each side.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));

        // The first screenshot is taken 500 ms after the camera move, and MapScreenShot retries if
        // that is too early.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                MapScreenShot(aMap);
            }
        }, 500);
    }

    private void MapScreenShot(final AMap aMap) {

        // Only the two-argument callback does any work. A result counts as finished when the
        // bitmap is non-null and the status is 1. The map is then hidden and the still image is
        // shown in its place.
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {

                ++mIsShotTimes;
                // On a failed attempt, another try is scheduled one second later. A non-null
                // partial bitmap is still shown, while the live map stays visible behind it.
                if (bitmap == null || i != 1) {
                    // Once five callbacks have arrived, retrying stops. For example, if attempts 1
                    // to 4 fail, the fifth callback hides the map even if it fails too, and shows
                    // its bitmap if there is one.
                    if (mIsShotTimes >= 5) {
                        mViewMap.setVisibility(View.INVISIBLE);
                        if(bitmap != null)
                            mViewMapImage.setImageBitmap(bitmap);
                        return;
                    }

                    mViewMap.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MapScreenShot(aMap);
                        }
                    }, 1000);
                    // A null bitmap must not reach setImageBitmap below, so the method returns
                    // here and waits for the retry.
                    if (bitmap == null)
                        return;
                }
                else
                    mViewMap.setVisibility(View.INVISIBLE);

                mViewMapImage.setImageBitmap(bitmap);
            }
        });
    }

    private void GenerateAltitudeLineData() {

        // Only styling is set here. The data itself is built in SetAltitudeData, posted to the
        // chart's message queue.
        mViewAltitudeChart.setMinOffset(0);
        mViewAltitudeChart.setExtraLeftOffset(0);
        mViewAltitudeChart.setExtraTopOffset(10);
        mViewAltitudeChart.setExtraRightOffset(0);
        mViewAltitudeChart.setExtraBottomOffset(10);
        mViewAltitudeChart.setDrawGridBackground(false);
        mViewAltitudeChart.getDescription().setEnabled(false);
        mViewAltitudeChart.setTouchEnabled(false);
        mViewAltitudeChart.setDragEnabled(true);
        mViewAltitudeChart.setScaleEnabled(true);

        XAxis xAxis = mViewAltitudeChart.getXAxis();
        xAxis.setLabelCount(5);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.enableGridDashedLine(DisplayUtils.dip2px(5), 10000, 0);
        xAxis.setGridColor(Color.GRAY);
        // X values are distances in metres along the route. For example, 2500 becomes "2.5km".
        // Negative values, used only by the padding point in SetAltitudeData, get an empty label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if(value < 0)
                    return "";
                return String.format(Locale.getDefault(), "%.1fkm", value / 1000.f);
            }
        });

        YAxis axisLeft = mViewAltitudeChart.getAxisLeft();
        axisLeft.setLabelCount(5);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        axisLeft.setTextSize(8);
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setMaxWidth(25);
        axisLeft.setMinWidth(25);
        // For example, 1250 m is shown as "1.25k", and 87.9 m as "87" because the cast truncates.
        axisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value >= 1000)
                    return String.format(Locale.getDefault(), "%.2fk", value / 1000.f);
                return String.format(Locale.getDefault(), "%d", (int)value);
            }
        });
        YAxis axisRight = mViewAltitudeChart.getAxisRight();
        axisRight.setEnabled(false);
        mViewAltitudeChart.setPinchZoom(true);

        mViewAltitudeChart.post(new Runnable() {
            @Override
            public void run() {
                SetAltitudeData();
            }
        });
    }

    private void SetAltitudeData() {

        ArrayList<Entry> values             = new ArrayList<Entry>();
        ArrayList<Entry> baseValues         = new ArrayList<Entry>();
        int realCount                       = mRouteData.locations.size();
        // Limits the chart to about 200 averaged points. For 1000 locations step is 5, and for 150
        // it is 1. init guarantees at least one location, so this never divides zero by zero.
        float step                          = (float)realCount / (float)Math.min(realCount, 200);
        float totalDistance                 = 0;
        float minAltitude                   = 10000;
        float altitudeDown                  = 0;
        float altitudeUp                    = 0;
        float lastAltitude                  = 0;
        float tmpAltitude                   = 0;
        RunRouteData.LocationData lastLocation = null;
        int  count                          = 0;
        int  tmpCount                       = 0;
        for (RunRouteData.LocationData location : mRouteData.locations) {
            // Points before the first one with an altitude strictly inside -1000 to 10000 are
            // skipped entirely, even for distance. The first valid one is plotted at x = 0.
            if(lastLocation == null) {
                if (location.altitude > -1000 && location.altitude < 10000) {
                    values.add(new Entry(0, location.altitude));
                    lastAltitude = location.altitude;
                    lastLocation = location;
                }
                continue;
            }

            // An out-of-range altitude adds no climb or descent. It adds the last valid altitude
            // to the running sum, so the average stays level.
            float variation = (location.altitude > -1000 && location.altitude < 10000) ? location.altitude - lastAltitude : 0;

            if (location.altitude > -1000 && location.altitude < 10000) {
                tmpAltitude += location.altitude;
                lastAltitude = location.altitude;
            }
            else
                tmpAltitude += lastAltitude;

            // Climb and descent add up the changes from point to point. For example, +3, -2, +4
            // and -5 give 7 up and -7 down.
            altitudeDown += variation > 0 ? 0 : variation;
            altitudeUp   += variation > 0 ? variation : 0;
            // Distance is measured from the previous point even when that point's altitude was
            // invalid. Points after the last plotted average still count toward totalDistance and
            // the climb totals.
            double distance = AMapUtils.calculateLineDistance(lastLocation.latLng, location.latLng);

            ++count;
            totalDistance += distance;
            // Average the accumulated altitudes into one chart point per step
            if (values.size() * step <= count) {
                // With step 5, the second entry appears when count reaches 5 and averages those 5
                // points, and the next appears at count 10.
                float altitude = tmpAltitude / (float)(count - tmpCount);
                if (altitude < minAltitude)
                    minAltitude = altitude;
                values.add(new Entry(totalDistance, altitude));
                baseValues.add(new Entry(totalDistance, 0));
                tmpCount     = count;
                tmpAltitude  = 0;
            }
            lastLocation = location;
        }

        // These zero-height points widen the x range left to minus one ninth of the route, for
        // example -1000 for 9000 m. The negative label is blank. They also bring zero into the
        // data range.
        baseValues.add(0, new Entry(-totalDistance/9.f, 0));
        baseValues.add(new Entry(totalDistance, 0));

        mViewAltitudeUp.setText(String.valueOf((int)altitudeUp));
        // The descent is stored as a negative sum, so it is negated to show a positive number.
        mViewAltitudeDown.setText(String.valueOf(-(int)altitudeDown));

        // Reuse relies on the order the sets were added below: the transparent base at index 0 and
        // the altitude line at index 1.
        if (mViewAltitudeChart.getData() != null && mViewAltitudeChart.getData().getDataSetCount() > 1) {
            LineDataSet set = (LineDataSet) mViewAltitudeChart.getData().getDataSetByIndex(1);
            set.setValues(values);
            set = (LineDataSet) mViewAltitudeChart.getData().getDataSetByIndex(0);
            set.setValues(baseValues);
            mViewAltitudeChart.getData().notifyDataChanged();
            mViewAltitudeChart.notifyDataSetChanged();
        }
        else {
            LineDataSet set = new LineDataSet(values, "altitude");
            LineDataSet setBase = new LineDataSet(baseValues, "null");
            set.setDrawIcons(false);
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.setCubicIntensity(0.05f);
            set.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_runoutdoor_record_speed_chart));
            set.setLineWidth(2f);
            set.setDrawCircles(false);
            set.setDrawCircleHole(false);
            set.setDrawFilled(true);

            setBase.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            setBase.setDrawCircles(false);
            setBase.setDrawCircleHole(false);
            setBase.setHighlightEnabled(false);

            // On API 18 and later the area under the line is filled with a gradient drawable.
            // Older versions get a transparent fill.
            if (Utils.getSDKInt() >= 18)
                set.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_runrecord_chart));
            else
                set.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));

            // finalMinAltitude is never above 0. The fill therefore reaches down to the lower of
            // zero, the lowest plotted average and the left axis minimum.
            final float finalMinAltitude = Math.min(minAltitude, 0);
            set.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return Math.min(finalMinAltitude, mViewAltitudeChart.getAxisLeft().getAxisMinimum());
                }
            });

            // This order matters, because the reuse branch above looks up the base and altitude
            // sets by index.
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(setBase);
            dataSets.add(set);

            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            mViewAltitudeChart.setData(data);
        }

        mViewAltitudeChart.getLegend().setEnabled(false);
        mViewAltitudeChart.invalidate();
        // Draws the profile from left to right over one second, then swaps the no-data label for
        // the chart. This also happens when no altitude was valid and only the base points exist.
        mViewAltitudeChart.animateX(1000, Easing.Linear);
        mViewAltitudeChart.setVisibility(View.VISIBLE);
        mViewNoData.setVisibility(View.INVISIBLE);
    }

    private void UploadRouteInfo() {

        // Uploads one image per call. On success the callback adds its OSS path, increments
        // mUploadImageIdx and calls this method again. Once every image has been uploaded, the
        // code further down sends the route data.
        if (mUploadImageIdx < mImages.size()) {
            // The progress text gets the 1-based index and the total. For example, the second of
            // three images passes 2 and 3.
            Loading.setText(String.format(mContext.getResources().getString(R.string.ixtetec_route_upload_images),
                                          mUploadImageIdx + 1, mImages.size()));
            UserData userData   = LogicMgr.Get(LogicMine.class).GetUserData();
            // The key is the MD5 of "dataId-userId", with 0 when there is no user data. Committing
            // the same run again as the same user therefore produces the same object names.
            String fileKey      = String.format(Locale.getDefault(), "%d-%d", mData.dataId,
                                                userData == null ? 0 : userData.userId);
            fileKey             = StringUtil.MD5(fileKey);
            String fileName     = String.format(Locale.getDefault(), "%s-%d.jpg", fileKey, mUploadImageIdx);
            // The result looks like tdo-app/pic/route/yyyy/MM/dd/<md5>-<index>.jpg, using the
            // current server date.
            String ossPath      = String.format(Locale.getDefault(), "%s/pic/route/%s%s",
                                                "tdo-app",
                                                DateUtils.TimeToDate("yyyy/MM/dd/", DateUtils.GetCurServerDate()),
                                                fileName);
            LogUtils.d(TAG, ossPath);
            LogUtils.d(TAG, mImages.get(mUploadImageIdx));
            AliyunOss.PathData pathData = new AliyunOss.PathData(ossPath, mImages.get(mUploadImageIdx));
            List<AliyunOss.PathData> pathDataList = new ArrayList<>();
            pathDataList.add(pathData);

            AliyunOss.getInstance().asyncMultipartUpload(pathDataList, AliyunOss.getInstance().getOssClient(), new AliyunOss.CallBack() {
                @Override
                public void onCompletion(final List success, final List failure) {
                    // The result is handled on the UI thread, so Loading, the dialog and the next
                    // recursive call all run there.
                    mView.post(new Runnable() {
                        @Override
                        public void run() {
                            // An image counts as uploaded only if ossPath appears in the success
                            // list. Otherwise the chain stops, the busy flag and the loading view
                            // are cleared, and a failure dialog is shown. Paths already added stay
                            // in mRouteData.images until the next commit clears them.
                            for (Object ossUrl : success) {
                                if (ossPath.equals(ossUrl)) {
                                    mRouteData.images.add(ossPath);
                                    ++mUploadImageIdx;
                                    UploadRouteInfo();
                                    return;
                                }
                            }

                            mIsUploading = false;
                            Loading.close();
                            DialogTips.ShowDialog(mContext,
                                    R.string.ixtetec_route_upload_fail_title,
                                    R.string.ixtetec_route_upload_fail_content,
                                    -1, new DialogTips.Callback() {
                                        @Override
                                        public void OnConfirm() {

                                        }
                                    });
                        }
                    });
                }
            });
            // Returns here so the route data is sent only after the last image callback.
            return;
        }

        Loading.setText(mContext.getResources().getString(R.string.ixtetec_route_upload_data));
        // This list stays empty, because the pictures are sent as OSS paths inside
        // mRouteData.images.
        ArrayList<File> images = new ArrayList<>();
        int times = 0;
        // Adds up each segment's duration in whole seconds, dividing each one separately. For
        // example, 90500 and 60999 ms give 90 + 60 = 150.
        for (SportRunoutData.RunOutdoorData data : mData.datas)
            times += (data.endTime - data.startTime) / 1000L;
        // The reply arrives in mSportListener.OnCreateRoute, which closes the loading view.
        LogicMgr.Get(LogicSport.class).SendCreateRunRoute(mData.dataId, mRouteData, images, times);
    }

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {

        @Override
        public void OnCreateRoute(int code, String desc, long dataId) {

            Loading.close();
            mIsUploading = false;
            if (code != 0) {
                if (desc == null || desc.equals(""))
                    Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_route_upload_fail));
                else
                    Tips.show(mContext, desc);
                return;
            }

            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_route_upload_suc));
            goBack(false);
        }
    };

    private View.OnTouchListener OnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            hideInputMethod(v);
            return false;
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View v) {

            if (mIsUploading)
                return;

            if (mData == null)
                return;

            mRouteData.title    = mViewEditName.getText().toString();
            mRouteData.desc     = mViewEditDesc.getText().toString();
            // The run's distance is truncated to a whole number for the route length.
            mRouteData.length   = (int)(mData.distance);
            if (mRouteData.endLatlng == null || mRouteData.startLatlng == null) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_route_invalid));
                return;
            }

            if (mRouteData.title.equals("")) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_route_edit_name));
                return;
            }
            if (mRouteData.desc.equals("")) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_route_edit_desc));
                return;
            }

            // Keeps only the first nine image paths for the upload.
            while (mImages.size() > 9)
                mImages.remove(mImages.size() - 1);

            mIsUploading = true;
            // Clears the paths left by an earlier failed attempt, so the images are uploaded again
            // from index 0.
            mRouteData.images.clear();
            mUploadImageIdx = 0;
            Loading.show(mContext);
            UploadRouteInfo();
        }
    };

    private IxtetecOnMultiClickListener OnAddImage = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // No more pictures are accepted once nine are held. The chosen file is read later in
            // onResume, from GetPicDialog.picPath.
            if (mImages.size() >= 9)
                return;
            GetPicDialog.getPic(mContext, new GetPicDialog.Callback() {
                @Override
                public void back(boolean isOK) {
                    if (!isOK)
                        return;;

                    mIsWaitForClip = true;
                }
            });
        }
    };

    public Boolean hideInputMethod(View view) {

        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mViewMap != null) {
            mViewMap.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        if (mViewMap != null) {
            mViewMap.onResume();
        }

        if (mIsWaitForClip) {
            mIsWaitForClip = false;
            if (GetPicDialog.picPath != null) {
                File picFile = new File(GetPicDialog.picPath);
                final String path = GetPicDialog.picPath;
                for (String image : mImages)
                    if (image.equals(path)) {
                        // Even on this early return, super.onResume must still be called, because
                        // Fragment requires it.
                        super.onResume();
                        return;
                    }

                if (picFile.isFile() && picFile.exists()) {
                    Bitmap bitmap = ImageUtils.ConpressBitmap(GetPicDialog.picPath, DisplayUtils.dip2px(80));
                    final View view =
                            LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_route_image, null);
                    IxtetecRoundRelativeLayout   bg       =
                            (IxtetecRoundRelativeLayout)view.findViewById(R.id.route_image_round);
                    int radius = DisplayUtils.dip2px(7);
                    bg.setRadius(radius, radius, radius, radius);
                    ImageView  image    = (ImageView) view.findViewById(R.id.route_image_image);

                    image.setImageBitmap(bitmap);
                    // Inserted at the current count, so thumbnails keep the order in which they
                    // were picked.
                    mViewImages.addView(view, mImages.size());
                    mImages.add(path);

                    view.setOnClickListener(new IxtetecOnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // Duplicate paths are refused earlier, so this removes exactly one
                            // entry.
                            mImages.remove(path);
                            mViewImages.removeView(view);
                            if (mImages.size() >= 9)
                                mViewAddImage.setVisibility(View.GONE);
                            else
                                mViewAddImage.setVisibility(View.VISIBLE);
                        }
                    });

                    // The add button is hidden at nine pictures and shown again when one is
                    // removed.
                    if (mImages.size() >= 9)
                        mViewAddImage.setVisibility(View.GONE);
                    else
                        mViewAddImage.setVisibility(View.VISIBLE);
                }
            }
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        if (mViewMap != null) {
            mViewMap.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {

        Loading.close();
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mViewMap != null) {
            mViewMap.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }
}
