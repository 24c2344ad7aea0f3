/*
 * Records an outdoor workout through one shared instance, turning location updates, or step counts
 * when no satellites are reported, into track points and drawing them on an optional AMap view.
 * BeginSport resets everything, starts the continuous location client and a one-second Handler
 * tick. StartSport then opens a timed segment in SportRunoutData and StopSport closes it; the tick
 * can also stop and resume segments from step activity. Every point goes through AddLocationPoint,
 * which updates distance, speed range, climb, calories, steps and heart-rate zones, draws the line
 * and fires km and marathon events to registered Listeners. OnSaveState and OnLoadState carry the
 * whole state through a map and JSON.
 */
package com.ixtetec.ixtetec.other.map;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextPaint;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.handring.BTSport;
import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSSport;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.logic.data.StepAttitudeData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.other.sound.AudioPlayerManager;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.NotificationUtil;
import com.ixtetec.ixtetec.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives the map layer's own location callback, which only moves the position marker and
 * camera; recorded points come from the separate continuous client below.
 */
public class GaodeMap implements AMap.OnMyLocationChangeListener {
    private final static String TAG = "====MAPOUTDOOR";
    /**
     * One row of a calorie table: the speed breakpoint is kept in the field named sleep, compared
     * against the speed passed to AddLocationPoint, paired with the calorie rate used at that
     * speed.
     */
    private static class Calorie{
        private float sleep;
        private float calorie;

        private Calorie(float sleep,float calorie){
            this.sleep = sleep;
            this.calorie = calorie;
        }
    }

    /**
     * Key 3 is used when mType is 5 and key 1 for every other type. Each list is in ascending
     * breakpoint order, which the interpolation loop in AddLocationPoint depends on to find the
     * pair of rows around a speed.
     */
    private static Map<Integer,ArrayList<Calorie>> sCalories = new HashMap<Integer,ArrayList<Calorie>>(){
        {
            put(1,new ArrayList<Calorie>(){
                {
                    add(new Calorie(1.1f,3.75f));
                    add(new Calorie(2.2f,8.16f));
                    add(new Calorie(2.5f,9.63f));
                    add(new Calorie(3.3f,10.29f));
                }
            });
            put(3,new ArrayList<Calorie>(){
                {
                    add(new Calorie(2.5f,3.60f));
                    add(new Calorie(4.44f,6.10f));
                    add(new Calorie(5.80f,9.63f));
                }
            });
        }
    };

    /**
     * Created on the first GetInstance call and shared afterwards, so all screens see the same
     * workout state.
     */
    private static GaodeMap mInstance = null;

    private MapView mViewMap;
    private AMap mAMap;
    private LatLng mCurLatLng;
    private AMapLocation mCurLocation;

    /**
     * A non-null client marks that location is running. StartSport and StopSport do nothing
     * without it, and BeginLoaction does nothing while it exists.
     */
    private AMapLocationClient mLocationClientContinue;
    /**
     * Most recent raw location used as the reference for step-based points; StartSport keeps it
     * across segments that resume.
     */
    private AMapLocation mLastRecordLocation;

    //地图、坐标
    private Marker mCurLocationTab;
    private Context mContext;
    /**
     * mKalman smooths moving updates that become track points, and mKalmanStatic smooths slow
     * updates that only move the marker. Both are null until StartSport creates them, and the
     * location listener uses them without a null check.
     */
    private KalmanFilter mKalman,mKalmanStatic;
    //设置
    private LogicState.Listener mStateListener = new LogicState.Listener(){
        @Override
        public void OnGetHeartRateOnce(int realTime, int heartRate) {
            // Only readings with realTime equal to 3 are buffered, and only while heart rate is
            // enabled in the setting; the next AddLocationPoint consumes the buffer and clears it.
            if(mSetting != null
                    && mSetting.heartRate
                    && realTime == 3){
                mHeartRates.add(heartRate);
            }
        }
    };
    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener(){
        @Override
        public void OnSportGaitRun(StepAttitudeData.Data data) {
            // Readings are stored against workout time, so the gait store is created on the first
            // reading instead of at start.
            if(data == null){
                return;
            }
            if(mStepAttitudeData == null){
                mStepAttitudeData = new StepAttitudeData();
            }
            //updatetime
            int time = 0;
            // Sums the elapsed seconds of every segment, measuring an open segment (endTime 0) up
            // to now. The reading then covers the 30 seconds before that total: a closed 100 s
            // segment plus an open one started 50 s ago gives end 150 and begin 120.
            for(SportRunoutData.RunOutdoorData runData : mSportRunData.datas){
                long endTime = runData.endTime;
                if(endTime == 0){
                    endTime = DateUtils.GetCurServerDate();
                }
                time += (int)((endTime - runData.startTime) / 1000);
            }
            data.end = time;
            time -= 30;
            data.begin = time;
            mStepAttitudeData.AddData(data);
        }
    };
    /**
     * Keyed by tag; adding under a tag that is already present replaces the earlier listener.
     */
    private Map<String,Listener> mListeners = new HashMap<>();
    //运动
    private ArrayList<Integer> mHeartRates = new ArrayList<>();
    private UserData mUserData;
    /**
     * Step counter value when the segment started; the tick computes mNewStep as the live count
     * minus this value.
     */
    private int mBeginStepCount = 0;
    private LogicState mLogicState = LogicMgr.Get(LogicState.class);
    private SportRunoutData mSportRunData = new SportRunoutData();
    private StepAttitudeData mStepAttitudeData = null;
    /**
     * True while the location client reports no satellites; the tick then builds points from steps
     * instead of from location.
     */
    private boolean mIsStepDis = false;
    /**
     * Set once the start marker has been placed, so later points and redraws do not add a second
     * one.
     */
    private boolean mIsBeginGps = false;
    /**
     * Id of the player that plays the silent clip; -1 means no player has been created.
     */
    private int mEmptyMediaId = -1;
    private int mSatellites = 0;
    /**
     * The location permission prompt is requested at most once per instance.
     */
    private boolean mIsPermissionTips = false;
    /**
     * mIsStart means a segment is open and points are being recorded. mIsSporting means a workout
     * session exists and keeps the tick running, whether or not a segment is open.
     */
    private boolean mIsStart = false;
    private boolean mIsCountDown = true;
    private boolean mIsSporting = false;
    private SportTarget mTarget = null;
    private SportSetting mSetting = null;
    private int mType = 1;
    /**
     * mAllDis is the running distance in meters across all segments. mAllTime holds the seconds of
     * closed segments only; the open segment's time is added where needed.
     */
    private float mAllDis = 0;
    private int mAllTime = 0;
    private int mNewStep;
    /**
     * mLastSteps is the step delta seen at the previous tick and drives auto stop and start.
     * mLastRecordSteps is the step delta when the last point was added and gives the steps per
     * point.
     */
    private int mLastSteps = 0;
    private int mLastRecordSteps = 0;
    private int mLocationCount = 0;
    /**
     * Number of accepted moving location updates needed to resume a segment that was stopped
     * automatically.
     */
    private int mAutoStartCount = 1;
    /**
     * Counts consecutive ticks without new steps while running, or with new steps while
     * auto-stopped.
     */
    private int mHasStepCount = 0;
    private int mHalfMarathon = 0;
    private int mMarathon = 0;
    /**
     * Seconds of the last recorded point. It is 0 after a stop, which makes the elapsed time
     * computed from it very large.
     */
    private long mLastRecordTime = 0;
    private long mLastUpdateTime = 0;
    /**
     * Start, in milliseconds, of the current validity window, and the distance at that moment;
     * CheckVaild compares the average speed over the window.
     */
    private long mVaildSportTime = 0;
    private long mBeginTime = 0;
    private float mVaildSportDis = 0f;
    /**
     * Cleared by CheckVaild when the average speed is over the limit for the type, and only set
     * again by ClearSportData.
     */
    private boolean mIsVaild = true;
    /**
     * mAutoStop enables the step-based auto stop; mIsAutoStop is true while a segment is closed by
     * it and waiting for activity to resume.
     */
    private boolean mAutoStop = true;
    private boolean mIsAutoStop = false;
    //Speed
    private float mSpeed = 0;

    // Kalman Filter
    private static final float mGpsVariance = 8;

    public static GaodeMap GetInstance(){
        if(mInstance == null){
            mInstance = new GaodeMap();
        }
        return mInstance;
    }

    /**心率缓存**/
    public ArrayList<Integer> GetHeartRates(){
        // Returns the live buffer rather than a copy, so readings a caller adds or removes change
        // what the next point records.
        return mHeartRates;
    }

    /**运动数据**/
    public SportRunoutData GetRunInfos(){
        return mSportRunData;
    }

    /**获取步态信息**/
    public StepAttitudeData GetStepAttitudeDate(){
        return mStepAttitudeData;
    }

    /**卫星数**/
    public int GetSatellites(){
        return mSatellites;
    }

    public boolean isCountDown() {
        return mIsCountDown;
    }

    public void setCountDown(boolean countDown) {
        mIsCountDown = countDown;
    }

    public boolean GetIsStart(){
        return mIsStart;
    }

    public boolean GetIsSporting(){
        return mIsSporting;
    }

    public void SetTarget(SportTarget target){
        mTarget = target;
    }

    public SportTarget GetTarget(){
        return mTarget;
    }

    /**
     * Heart-rate readings are switched on only when the setting asks for them, a segment is open
     * and a wristband is bound. Any other case, including a null setting, sends the off command.
     */
    public void SetSetting(SportSetting setting){
        mSetting = setting;
        //open heartRate
        if(setting != null
                && setting.heartRate
                && mIsStart
                && LogicMgr.Get(LogicMine.class).IsBindHandring()){
            BTSport.GetInstance().SendGetHeartRateOnce(true,null);
        }else{
            BTSport.GetInstance().SendGetHeartRateOnce(false,null);
        }
    }

    public SportSetting GetSetting(){
        return mSetting;
    }

    public int GetType(){
        return mType;
    }

    public void SetType(int type){
        mType = type;
    }

    /**速度**/
    public float getSpeed() {
        return mSpeed;
    }

    public boolean getIsVaild(){
        return mIsVaild;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(long beginTime) {
        mBeginTime = beginTime;
    }

    public int getHalfMarathon(){
        return mHalfMarathon;
    }

    public int getMarathon(){
        return mMarathon;
    }

    /**
     * Attaching a view drops the previous map and marker references. The stored track is then
     * replayed so a recreated view shows the workout so far.
     */
    public void InitMapView(MapView mapView){
        mViewMap = mapView;
        mAMap = null;
        mCurLocationTab = null;
        if(mapView == null){
            return;
        }
        mAMap = mapView.getMap();
        InitLocationStyle();
        InitMapUI();

        //add polyline
        if(mAMap != null){
            // Each segment with at least two points is drawn as one orange polyline, 15 wide. The
            // start star goes on the first point that has coordinates, and mIsBeginGps is set so
            // AddLocationPoint does not add another star.
            List<LatLng> list = new ArrayList<>();
            boolean isFinished = false;
            for(SportRunoutData.RunOutdoorData data : mSportRunData.datas){
                // Segments with fewer than two points cannot form a line. Points recorded from
                // steps have no coordinates and are skipped.
                if(data.locations.size() < 2){
                    continue;
                }
                for(SportRunoutData.LocationData d : data.locations){
                    if(d.latLng == null){
                        continue;
                    }
                    if(!isFinished){
                        //add star
                        mIsBeginGps = true;

                        MarkerOptions markerOption = new MarkerOptions();
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ixtetec_runout_star));
                        markerOption.anchor(0.5f,0.5f);
                        markerOption.position( d.latLng );
                        mAMap.addMarker(markerOption);
                        isFinished = true;
                    }
                    list.add(d.latLng);
                }

                PolylineOptions options = new PolylineOptions().addAll(list).width(15).color(Color.argb(255, 255, 125, 0));
                mAMap.addPolyline(options);
            }
        }

    }

    /**
     * ClearSportData runs first and stops any previous session, including its location client,
     * before BeginLoaction starts a new one. No segment is opened here: distance and time only
     * accumulate after StartSport.
     */
    public void BeginSport(Context context,int type){
        if(context == null){
            return;
        }
        ClearSportData();
        mContext = context;
        BeginLoaction(context);
        if(mIsSporting){
            return;
        }
        if(!mIsPermissionTips
                && context instanceof Activity){
            mIsPermissionTips = true;
            PermissionUtils.AutoObtainLocationPermission((Activity) context,true);
        }
        mSportRunData.type = type;
        mType =type;
        mIsSporting = true;
        mIsBeginGps = false;

        // Session start time; it is kept separate from segment start times and is saved with the
        // state.
        mBeginTime = DateUtils.GetCurServerDate();
        mUserData = LogicMgr.Get(LogicMine.class).GetUserData();
        // Both device listeners use this object's toString as their tag, and ClearSportData
        // removes them again.
        LogicMgr.Get(LogicState.class).AddListener(mStateListener,toString());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener,toString());
        // Baseline for the auto-stop step check until StartSport replaces it.
        mBeginStepCount = mLogicState.getStepSinceAppOn();
        //定时器
        mHandler.postDelayed(mRunnable,1000);
    }

    /**保存运动状态
     *
     */
    public Map<String,Object> OnSaveState(){
        // Values go under keys prefixed with GaodeMap, which OnLoadState reads back; location
        // values are written only when those objects exist.
        Map<String,Object> data = new HashMap<>();
        if(mCurLatLng != null){
            data.put("GaodeMap.mCurLatLng.latitude",mCurLatLng.latitude);
            data.put("GaodeMap.mCurLatLng.longitude",mCurLatLng.longitude);
        }
        if(mCurLocation != null){
            data.put("GaodeMap.mCurLocation.speed",mCurLocation.getSpeed());
            data.put("GaodeMap.mCurLocation.altitude",mCurLocation.getAltitude());
            data.put("GaodeMap.mCurLocation.provider",mCurLocation.getProvider());
        }
        if(mLastRecordLocation != null){
            data.put("GaodeMap.mLastRecordLocation.speed",mLastRecordLocation.getSpeed());
            data.put("GaodeMap.mLastRecordLocation.altitude",mLastRecordLocation.getAltitude());
            data.put("GaodeMap.mLastRecordLocation.provider",mLastRecordLocation.getProvider());
            data.put("GaodeMap.mLastRecordLocation.latitude",mLastRecordLocation.getLatitude());
            data.put("GaodeMap.mLastRecordLocation.longitude",mLastRecordLocation.getLongitude());
        }

        data.put("GaodeMap.mIsSporting", mIsSporting);
        data.put("GaodeMap.mIsBeginGps", mIsBeginGps);
        data.put("GaodeMap.mIsVaild", mIsVaild);
        data.put("GaodeMap.mSatellites", mSatellites);
        data.put("GaodeMap.mIsStart", mIsStart);
        data.put("GaodeMap.mAllDis", mAllDis);
        data.put("GaodeMap.mAllTime", mAllTime);
        data.put("GaodeMap.mBeginTime", mBeginTime);
        data.put("GaodeMap.mHalfMarathon", mHalfMarathon);
        data.put("GaodeMap.mMarathon", mMarathon);

        // An open last segment is closed at the current time only long enough to serialize it, so
        // the saved JSON carries an end time and the saved total includes its seconds. With
        // mAllTime 600 and an open segment started 120 s ago, 720 is saved. The end time is then
        // put back to 0, so the live segment stays open.
        long endtime = 0;
        if(!mSportRunData.datas.isEmpty()){
            endtime = mSportRunData.datas.get(mSportRunData.datas.size() - 1).endTime;
            if(endtime == 0){
                mSportRunData.datas.get(mSportRunData.datas.size() - 1).endTime = DateUtils.GetCurServerDate();
                SportRunoutData.RunOutdoorData d = mSportRunData.datas.get(mSportRunData.datas.size() - 1);
                data.put("GaodeMap.mAllTime", mAllTime + (int)((d.endTime - d.startTime) / 1000));
            }
        }
        data.put("GaodeMap.mSportRunData", mSportRunData.ToJsonString());
        if(!mSportRunData.datas.isEmpty()){
            mSportRunData.datas.get(mSportRunData.datas.size() - 1).endTime = endtime;
        }
        if(mStepAttitudeData != null){
            data.put("GaodeMap.mStepAttitudeData",mStepAttitudeData.ToMap());
        }
        //put mhearts
        JSONArray arrayHeartrate = new JSONArray(mHeartRates);
        data.put("GaodeMap.mHeartRates", arrayHeartrate.toString());
        return data;
    }

    /**恢复运动状态
     *
     */
    public void OnLoadState(JSONObject data){
        // Values missing from the JSON keep their current field values, because each opt call gets
        // the field as its default. A JSONException stops the restore where it occurs and leaves
        // the fields set so far.
        try {
            if(data.has("GaodeMap.mCurLatLng.latitude") && data.has("GaodeMap.mCurLatLng.longitude")){
                double latitude = data.optDouble("GaodeMap.mCurLatLng.latitude");
                double longitude = data.optDouble("GaodeMap.mCurLatLng.longitude");
                UpdateCurLocation(new LatLng(latitude, longitude));
            }
            // Only the provider, speed and altitude are restored for the current location; it
            // carries no coordinates.
            if(data.has("GaodeMap.mCurLocation.speed") && data.has("GaodeMap.mCurLocation.altitude") && data.has("GaodeMap.mCurLocation.provider")){
                String provider = data.optString("GaodeMap.mCurLocation.provider");
                mCurLocation = new AMapLocation(provider);
                mCurLocation.setSpeed((float)data.optDouble("GaodeMap.mCurLocation.speed"));
                mCurLocation.setAltitude(data.optDouble("GaodeMap.mCurLocation.altitude"));
            }
            if(data.has("GaodeMap.mLastRecordLocation.speed") && data.has("GaodeMap.mLastRecordLocation.altitude") && data.has("GaodeMap.mLastRecordLocation.provider")
                    && data.has("GaodeMap.mLastRecordLocation.latitude") && data.has("GaodeMap.mLastRecordLocation.longitude")){
                String provider = data.optString("GaodeMap.mLastRecordLocation.provider");
                mLastRecordLocation = new AMapLocation(provider);
                mLastRecordLocation.setSpeed((float)data.optDouble("GaodeMap.mLastRecordLocation.speed"));
                mLastRecordLocation.setAltitude(data.optDouble("GaodeMap.mLastRecordLocation.altitude"));
                mLastRecordLocation.setLatitude(data.optDouble("GaodeMap.mLastRecordLocation.latitude"));
                mLastRecordLocation.setLongitude(data.optDouble("GaodeMap.mLastRecordLocation.longitude"));
            }


            mSatellites=  data.optInt("GaodeMap.mSatellites",mSatellites);
            mIsSporting = data.optBoolean("GaodeMap.mIsSporting", mIsSporting);
            mIsBeginGps = data.optBoolean("GaodeMap.mIsBeginGps", mIsBeginGps);
            mIsVaild = data.optBoolean("GaodeMap.mIsVaild", mIsVaild);
            mBeginTime = data.optLong("GaodeMap.mBeginTime", mBeginTime);
            mHalfMarathon = data.optInt("GaodeMap.mHalfMarathon", mHalfMarathon);
            mMarathon = data.optInt("GaodeMap.mMarathon", mMarathon);

            // A missing track becomes an empty object, which gives an empty SportRunoutData.
            JSONObject json = new JSONObject(data.optString("GaodeMap.mSportRunData", "{}"));
            mSportRunData = new SportRunoutData(json);
            //create polyline
            if(mAMap != null){
                List<LatLng> list = new ArrayList<>();
                boolean isFinished = false;
                for(SportRunoutData.RunOutdoorData d : mSportRunData.datas){
                    if(d.locations.size() < 2){
                        continue;
                    }
                    for(SportRunoutData.LocationData ld : d.locations){
                        if(ld.latLng == null){
                            continue;
                        }
                        if(!isFinished){
                            //add star
                            mIsBeginGps = true;

                            MarkerOptions markerOption = new MarkerOptions();
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ixtetec_runout_star));
                            markerOption.anchor(0.5f,0.5f);
                            markerOption.position( ld.latLng );
                            mAMap.addMarker(markerOption);
                            isFinished = true;
                        }
                        list.add(ld.latLng);
                    }

                    PolylineOptions options = new PolylineOptions().addAll(list).width(15).color(Color.argb(255, 255, 125, 0));
                    mAMap.addPolyline(options);
                }
            }

            JSONObject jsonAttitude = data.optJSONObject("GaodeMap.mStepAttitudeData");
            if(jsonAttitude != null){
                mStepAttitudeData = new StepAttitudeData(jsonAttitude);
            }


            mHeartRates.clear();
            JSONArray arrayHeart = new JSONArray(data.optString("GaodeMap.mHeartRates", "[]"));
            int len = arrayHeart.length();
            for(int i = 0; i < len; i++){
                mHeartRates.add(arrayHeart.optInt(i));
            }

            mAllDis = (float)data.optDouble("GaodeMap.mAllDis",mAllDis);
            mAllTime = data.optInt("GaodeMap.mAllTime",mAllTime);
            mIsStart = data.optBoolean("GaodeMap.mIsStart", mIsStart);

            //通知当前位置
            if(!mSportRunData.datas.isEmpty()){
                for(String key : mListeners.keySet()){
                    mListeners.get(key).OnLocationChanged(mCurLocation);
                }
            }
            for(String key : mListeners.keySet()){
                mListeners.get(key).OnTimer();
            }
            //重新计时
            if(mIsStart){
                StopSport(false);
                StartSport();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void SetAutoStop(boolean stop){
        mAutoStop = stop;
    }

    public void SetIsCurAutoStop(boolean stop){
        mIsAutoStop = stop;
    }

    /**------------------------事件接口--start------------------------**/
    public void AddListener(Listener listener,String Tag){
        // A repeated tag or listener only logs a warning. The put still replaces an entry with the
        // same tag, and the same listener under a different tag is kept twice and gets each event
        // twice.
        if(mListeners.containsKey(Tag)
                || mListeners.containsValue(listener)){
            LogUtils.w(TAG,"Login Listener repeat:" + Tag);
        }
        mListeners.put(Tag,listener);
    }

    /**
     * Compares by identity and removes every tag that maps to this listener; the iterator is used
     * so entries can be removed while looping.
     */
    public void RemoveListener(Listener listener){
        Iterator<Map.Entry<String, Listener>> it = mListeners.entrySet().iterator(); //集合遍历
        while( it.hasNext() ){
            Map.Entry<String, Listener> e = it.next();
            if( e.getValue() == listener ){
                it.remove();
            }
        }
    }

    /**
     * Every method is empty, so subclasses override only the events they need. OnKmChange receives
     * the distance in meters, the seconds of the last km (0 for the marathon events) and the total
     * elapsed seconds.
     */
    public static class Listener{
        public void OnLocationChanged(AMapLocation location){ }
        public void OnTimer(){ }
        public void OnKmChange(int km,int time,int alltime){ }
        public void OnStart(){ }
        public void OnStop(){ }
        public void OnAutoStart(){}
        public void OnAutoStop(){}
    }
    /**------------------------事件接口--end------------------------**/


    /**------------------------定时器--start------------------------**/
    private Handler mHandler = new Handler();
    /**
     * The one-second tick: it detects auto stop and start from steps, records step-based points
     * while there are no satellites, checks validity, requests device data every 10 seconds, calls
     * OnTimer and plays the silent clip every 3 seconds. It stops reposting once mIsSporting is
     * false, and ClearSportData also removes it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(!mIsSporting){
                return;
            }
            mNewStep = mLogicState.getStepSinceAppOn() - mBeginStepCount;
            long timeS = (DateUtils.GetCurServerDate() / 1000);

            //determine whether to stop
            int newSteps = mNewStep;
            // Seconds since the last recorded point, used both by the auto-stop delay and as the
            // interval for step-based points.
            int time = (int)(timeS - mLastRecordTime);
            // While a segment is open, three ticks in a row without new steps, once more than 10
            // seconds have passed since the last point, stop the segment. mIsAutoStop is set
            // before StopSport so that StopSport keeps the Kalman filters for the resume.
            if(mIsStart && mAutoStop && !mIsAutoStop){
                if(newSteps - mLastSteps < 1){
                    mHasStepCount++;
                }else{
                    mHasStepCount = 0;
                }

                if(mHasStepCount >= 3
                        && time > 10){
                    mHasStepCount = 0;
                    mIsAutoStop = true;
                    StopSport();
                    for(String key : mListeners.keySet()){
                        mListeners.get(key).OnAutoStop();
                    }
                    mLastUpdateTime = DateUtils.GetCurServerDate();
                }
            }else if(mIsAutoStop && mType != 5){
                if(newSteps - mLastSteps > 0){
                    mHasStepCount++;
                }else{
                    mHasStepCount = 0;
                }

                if(mHasStepCount >= 2){
                    mHasStepCount = 0;
                    StartSport();
                    for(String key : mListeners.keySet()){
                        mListeners.get(key).OnAutoStart();
                    }
                    mLastUpdateTime = DateUtils.GetCurServerDate();

                    timeS = (DateUtils.GetCurServerDate() / 1000);
                    time = (int)(timeS - mLastRecordTime);
                }
            }
            // Stored every tick so the next tick compares against this one, whichever branch ran.
            mLastSteps = newSteps;
            LogUtils.d(TAG, "run: cursteps" + mNewStep + "\tlastStep" + mLastRecordSteps);

            //add step distance point
            if(mIsStepDis
                    && time >= 10
                    && mIsStart
                    && mNewStep - mLastRecordSteps > 0){
                mLastRecordTime = DateUtils.GetCurServerDate() / 1000;
                UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();

                float dis;
                // Stride is a share of the user's height chosen by cadence: at most 1.5 steps per
                // second gives 0.45, under 3 gives 0.6, otherwise 0.7. With 20 steps in 10 s (2
                // per second) and height 170, the distance is 170 × 0.6 × 20 / 100 = 20.4.
                float step = mNewStep - mLastRecordSteps;
                float heightBil = step / time;
                if(heightBil <= 1.5){
                    heightBil = 0.45f;
                }else if(heightBil < 3){
                    heightBil = 0.6f;
                }else {
                    heightBil = 0.7f;
                }
                dis = userData.height * heightBil * step / 100f;

                // The loop walks back to the newest point that has coordinates. It sums into
                // durDis the distance already credited by step-only points recorded after it,
                // taken from the difference of their cumulative dis values.
                if(mLastRecordLocation != null){
                    LatLng curLatlng = new LatLng(mLastRecordLocation.getLatitude(), mLastRecordLocation.getLongitude());
                    //abtain prev point
                    SportRunoutData.RunOutdoorData cdata = mSportRunData.datas.get(  mSportRunData.datas.size() -1 );
                    int durDis = 0;
                    int prevDis = 0;
                    LatLng prevLatlng = null;
                    if(cdata.locations.size() > 0){
                        for(int i = cdata.locations.size() -1; i >= 0; i--){
                            if(prevDis != 0){
                                durDis += prevDis - cdata.locations.get(i).dis;
                            }
                            prevDis = cdata.locations.get(i).dis;
                            if(cdata.locations.get(i).latLng != null){
                                prevLatlng = cdata.locations.get(i).latLng;
                                break;
                            }
                        }
                    }
                    if(prevLatlng != null){
                        float distance = AMapUtils.calculateLineDistance(curLatlng, prevLatlng);
                        LogUtils.d(TAG, "run: distance" + distance + "\tdurDis" + durDis);
                        // If the last raw location is almost on that point (under 0.1) or farther
                        // than the step distance plus 1.5 × durDis, the point is recorded without
                        // coordinates. Otherwise it uses the last raw location, with speed from
                        // the location gap minus durDis, but it still credits the step distance.
                        if(distance < 0.1 || distance > dis + durDis * 1.5){
                            distance = dis;
                            AddLocationPoint(null,distance / time,-1000,time,distance,0);
                        }else{
                            //smooth
                            distance -= durDis;
                            mSpeed = distance / time;
                            AddLocationPoint(curLatlng,distance / time,-1000,time,dis,0);
                        }
                    }else{
                        mSpeed = dis / time;
                        AddLocationPoint(curLatlng,dis / time,-1000,time,dis,0);
                    }
                }

                // Without any raw location, only the step estimate can be recorded.
                if(mLastRecordLocation == null){
                    mSpeed = dis / time;
                    AddLocationPoint(null,dis / time,-1000,time,dis,0);
                }
                // Listeners are passed the last raw location, which can be null here.
                for(String key : mListeners.keySet()){
                    mListeners.get(key).OnLocationChanged(mLastRecordLocation);
                }
            }

            // Each validity window runs about two minutes. CheckVaild resets mVaildSportTime to 0,
            // so the next tick starts a new window from the current distance.
            if(mIsStart){
                //check
                if(mVaildSportTime > 0
                        && DateUtils.GetCurServerDate() - mVaildSportTime >= 2 * 60 * 1000){
                    CheckVaild();
                }

                if(mVaildSportTime == 0){
                    mVaildSportTime = DateUtils.GetCurServerDate();
                    mVaildSportDis = mAllDis;
                }

                // Runs when the clock second is a multiple of 10. Ticks are about one second apart
                // plus run time and are not aligned to clock seconds, so a multiple can be missed.
                long time20 = (DateUtils.GetCurServerDate() / 1000 % 10);
                if(time20 == 0){
                    if(mSetting != null
                            && mSetting.heartRate
                            && LogicMgr.Get(LogicMine.class).IsBindHandring()){
                        BTSport.GetInstance().SendGetHeartRateOnce(true, null);
                    }

                    // Gait recording is requested only for these types and only when a gait device
                    // is bound; the same list is used in StartSport and StopSport.
                    if((mType == 1
                            || mType == 2
                            || mType == 4
                            || mType == 3
                            || mType == 7
                            || mType == 6)
                            && LogicMgr.Get(LogicRunSpirit.class).IsBindDev()){
                        BTRSSport.GetInstance().SendOpenGait(true,null);
                    }
                }
            }

            for(String key : mListeners.keySet()){
                mListeners.get(key).OnTimer();
            }

            //定时播放空白音频
            long time3 = (DateUtils.GetCurServerDate() / 1000 % 3);
            if(time3 == 0){
                AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int MaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if(volume == 0
                        && volume <= MaxVolume){
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
                    AudioPlayerManager.PlayVoice(mEmptyMediaId, "voice/empty_voice.mp3");
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }else{
                    AudioPlayerManager.PlayVoice(mEmptyMediaId, "voice/empty_voice.mp3");
                }
            }

            // Reposting from inside run keeps the tick going until mIsSporting turns false or the
            // callback is removed.
            mHandler.postDelayed(this,1000);
        }
    };


    /**
     * The built-in location dot and its circle are hidden, and a custom marker without a position
     * is added. onMyLocationChange then moves that marker, and the camera starts at zoom 16 with a
     * maximum of 19.
     */
    private void InitLocationStyle(){
        if(mAMap == null){
            return;
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);//定位一次，且将视角移动到地图中心点。
        myLocationStyle.strokeWidth(0);
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.showMyLocation(false);
        mAMap.setMyLocationStyle(myLocationStyle); //设置定位蓝点的Style
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        mAMap.setMaxZoomLevel(19.0f);
        mAMap.animateCamera(CameraUpdateFactory.zoomTo(16));

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.running_location));
        markerOption.anchor(0.5f,0.5f);
        mCurLocationTab = mAMap.addMarker(markerOption);

        mAMap.setOnMyLocationChangeListener(this);
    }


    /**
     * Requests high-accuracy updates every 2000 ms. Creating the client also zeroes the distance
     * and time totals, so location must start before any totals are accumulated or restored.
     */
    private void InitLocationClient(){
        // The location SDK's constructor declares Exception (privacy consent not given).
        try { mLocationClientContinue = new AMapLocationClient(mContext); } catch (Exception e) { throw new IllegalStateException(e); }
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setInterval(2000);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClientContinue.setLocationOption(mLocationOption);
        mLocationClientContinue.setLocationListener(mLocationContinueListener);
        mAllDis = 0;
        mAllTime = 0;
    }

    private void InitMapUI(){
        if(mAMap == null){
            return;
        }
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
    }

    /**
     * The marker is created in InitLocationStyle before this listener is registered, which the
     * unchecked setPosition call relies on.
     */
    @Override
    public void onMyLocationChange(Location location) {
        mCurLocation = new AMapLocation(location);
        mCurLatLng = new LatLng(location.getLatitude(),location.getLongitude());
        mCurLocationTab.setPosition(mCurLatLng);
        if(mAMap != null) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLng(mCurLatLng));
        }
    }

    public interface SingleLocalCallback{
        void back(AMapLocation data);
    }

    /**
     * Builds a separate one-shot client with caching off. It stops itself on the first result and
     * hands that result over unchanged, including any error code; the listener alone keeps the
     * client reachable.
     */
    public void GetGpsState(Context context,final SingleLocalCallback callback){
        final AMapLocationClient locationClientSingle;
        try { locationClientSingle = new AMapLocationClient(context); } catch (Exception e) { throw new IllegalStateException(e); }
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setOnceLocation(true);
        clientOption.setLocationCacheEnable(false);
        locationClientSingle.setLocationOption(clientOption);
        locationClientSingle.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                locationClientSingle.stopLocation();
                if(callback != null){
                    callback.back(aMapLocation);
                }
            }
        });
        locationClientSingle.startLocation();
    }

    /**
     * Copies the marker drawable and draws the text at size 15, at x 0 and baseline 10, in the
     * app's red color; mContext must be set.
     */
    private Bitmap GetMyBitmap(String pm_val) {
        Bitmap bm = BitmapDescriptorFactory.fromResource(R.drawable.running_gps_map_cur_location_point1).getBitmap();
        Bitmap bit = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());

        Canvas canvas = new Canvas(bit);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(15);
        textPaint.setColor(mContext.getResources().getColor(R.color.ixtetec_red));
        //设置文字和图片左右位置、设置文字和图片上下位置
        canvas.drawText(pm_val, 0, 10, textPaint);
        return bit;
    }

    /**
     * Setting the variance to -1 makes ProcessWithCoordinate skip adding predicted distance until
     * a variance is set by other means. The filtered point is recorded with the location's
     * altitude.
     */
    private LatLng InitCoordinate(AMapLocation location,LatLng latLng, int time){
        //init
        mKalman.SetVariance(-1);
        LatLng point = mKalman.Process(latLng,0);
        AddLocationPoint(point,0,(float)location.getAltitude(),time);
        return point;
    }

    /**
     * The predicted travel is the interval times the reported speed, and it is added to the
     * filter's variance unless the variance is -1. For example, 2 s at 3 m/s is 6, and a variance
     * of 4 becomes 10.
     */
    private LatLng ProcessWithCoordinate(AMapLocation location,LatLng latLng, int time){
        //real pridict
        float dis = time * location.getSpeed();
        if(mKalman.GetVariance() != -1){
            dis += mKalman.GetVariance();
            mKalman.SetVariance(dis);
        }

        //get last dis
        dis = 0;
        // Relies on StartSport having added a segment; this runs only while one is open.
        SportRunoutData.RunOutdoorData cdata = mSportRunData.datas.get(  mSportRunData.datas.size() -1 );
        if(cdata.locations.size() > 0){
            for(int i = cdata.locations.size() -1; i >= 0; i--){
                if(cdata.locations.get(i).latLng != null){
                    dis = Math.abs(AMapUtils.calculateLineDistance(cdata.locations.get(i).latLng, latLng) - mKalman.GetVariance());
                    break;
                }
            }
        }

        LatLng point = mKalman.Process(latLng, dis);
        // The raw location is kept as the reference for later step points, while the filtered
        // coordinates are what gets recorded.
        mLastRecordLocation = location;
        AddLocationPoint(point,location.getSpeed(),(float)location.getAltitude(),time);
        return point;
    }

    private void UpdateCurLocation(LatLng latLng){
        mCurLatLng = latLng;
        // The marker is absent until a map view is attached.
        if(mCurLocationTab != null){
            mCurLocationTab.setPosition(mCurLatLng);
        }
    }

    /**
     * Works out the horizontal distance and the climb to the newest earlier point with
     * coordinates, then records through the six-argument overload. An altitude of -1000 or below
     * means no altitude, and step points use -1000 for that reason.
     */
    private void AddLocationPoint(LatLng latLng,float speed,float altitude,int time){
        float dis = 0;
        float disHeight = 0;
        SportRunoutData.RunOutdoorData cdata = mSportRunData.datas.get(  mSportRunData.datas.size() -1 );
        if(cdata.locations.size() > 0 && latLng != null && altitude > -1000){
            // If a located point has no altitude, the search goes on to older points, so the
            // distance ends up measured to the last located point examined. When no located point
            // has altitude, that distance is kept with zero climb.
            for(int i = cdata.locations.size() -1; i >= 0; i--){
                if(cdata.locations.get(i).latLng != null){
                    LatLng lastLatlng = cdata.locations.get(i).latLng;
                    //for dis
                    float lastAlti = cdata.locations.get(i).altitude;
                    dis = AMapUtils.calculateLineDistance(latLng, lastLatlng);
                    if(lastAlti > -1000){
                        //for climbing
                        float heights = altitude - lastAlti;
                        // The horizontal distance is floored at 0.05 so the slope division never
                        // divides by zero.
                        disHeight = Math.max(dis, 0.05f);

                        //坡度超过70度时按70度计算
                        if(Math.abs(heights / disHeight) > Math.tan(70 * 2 * Math.PI / 360)){
                            if(heights < 0){
                                disHeight = -disHeight;
                            }
                            altitude = lastAlti + disHeight;
                        }else{
                            disHeight = heights;
                        }
                        AddLocationPoint(latLng,speed, altitude, time,dis,disHeight);
                        return;
                    }
                }
            }
        }
        AddLocationPoint(latLng,speed, altitude, time,dis,disHeight);
    }

    /**
     * The shared accumulator for every recorded point. It needs an open segment and adds the point
     * to the last one. allDis and alldis hold the whole kilometres and whole meters before this
     * point, to detect the thresholds it crosses.
     */
    private void AddLocationPoint(LatLng latLng,float speed,float altitude,int time,float distance,float heightDis){
        SportRunoutData.RunOutdoorData cdata = mSportRunData.datas.get(  mSportRunData.datas.size() -1 );

        //cal avespeed
        int allDis = (int)Math.floor( mAllDis / 1000 );

        //update speed
        int alldis = (int)mAllDis;
        // The first point of a segment is not used for speed range or climb. A speed of 0.05 or
        // less is ignored for the range, and 0 means no extreme has been recorded yet. Decline
        // sums negative values.
        if(cdata.locations.size() > 0){
            if(speed > 0.05){
                mSportRunData.maxSpeed = (mSportRunData.maxSpeed == 0 ? speed : Math.max(mSportRunData.maxSpeed,speed));
                mSportRunData.minSpeed = (mSportRunData.minSpeed == 0 ? speed : Math.min(mSportRunData.minSpeed,speed));
            }
            mSportRunData.climbing += heightDis > 0 ? heightDis : 0;
            mSportRunData.decline += heightDis < 0 ? heightDis : 0;
            if(heightDis > 0){
                mSportRunData.climbingDis += distance;
            }
        }
        mSportRunData.distance += distance;
        //send event
        mAllDis += distance;
        int newdis = (int)Math.floor(mAllDis / 1000);
        // Crossing a kilometre records the time since the previous laps: the total elapsed seconds
        // over all segments minus the sum of recorded laps. A jump from 950 m to 2050 m adds two
        // entries with the same value, then sends one event at 2000 m.
        if(allDis != newdis){
            int time1000 = 0;
            for(SportRunoutData.RunOutdoorData d : mSportRunData.datas){
                long endTime = d.endTime;
                if(endTime == 0){
                    endTime = DateUtils.GetCurServerDate();
                }
                time1000 += (int)((endTime - d.startTime) / 1000);
            }
            int itime = 0;
            for(int time1 : mSportRunData.speeds){
                itime += time1;
            }

            for(;allDis != (int)Math.floor( mAllDis / 1000);allDis++){
                mSportRunData.speeds.add(time1000 - itime);
            }
            for(String key : mListeners.keySet()){
                mListeners.get(key).OnKmChange(newdis * 1000,time1000 - itime,time1000);
            }
        }else{
            //半马、全马
            if(mType == 1
                    || mType == 2){
                if(alldis < 21097 && mAllDis >= 21097){
                    int time1000 = 0;
                    for(SportRunoutData.RunOutdoorData d : mSportRunData.datas){
                        long endTime = d.endTime;
                        if(endTime == 0){
                            endTime = DateUtils.GetCurServerDate();
                        }
                        time1000 += (int)((endTime - d.startTime) / 1000);
                    }
                    mHalfMarathon = time1000;
                    for(String key : mListeners.keySet()){
                        mListeners.get(key).OnKmChange(21097,0,time1000);
                    }
                }else if(alldis < 42195 && mAllDis >= 42195){
                    int time1000 = 0;
                    for(SportRunoutData.RunOutdoorData d : mSportRunData.datas){
                        long endTime = d.endTime;
                        if(endTime == 0){
                            endTime = DateUtils.GetCurServerDate();
                        }
                        time1000 += (int)((endTime - d.startTime) / 1000);
                    }
                    mMarathon = time1000;
                    for(String key : mListeners.keySet()){
                        mListeners.get(key).OnKmChange(42195,0,time1000);
                    }
                }
            }
        }

        // add star
        if(!mIsBeginGps && latLng != null){
            mIsBeginGps = true;
            if(mAMap != null){
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ixtetec_runout_star));
                markerOption.anchor(0.5f,0.5f);
                markerOption.position(latLng);
                mAMap.addMarker(markerOption);
            }
        }

        //cal burn
        if(speed > 0.05){
            if(mUserData == null){
                mUserData = LogicMgr.Get(LogicMine.class).GetUserData();
            }
            float weight = mUserData.weight / 1000f;
            ArrayList<Calorie> data = null;
            if(mType != 5){
                data = sCalories.get(1);
            }else{
                data = sCalories.get(3);
            }
            if(data != null && !data.isEmpty()){
                Calorie first = null;
                Calorie last = null;
                for(Calorie item : data){
                    last = item;
                    if(speed <= item.sleep){
                        if(first == null){
                            first = last;
                        }
                        break;
                    }
                    first = item;
                }

                // Linear interpolation between the two rows. In table 1 at speed 2.35 the rows are
                // 2.2 and 2.5, giving 9.63 − (9.63 − 8.16) × (2.5 − 2.35) / (2.5 − 2.2) = 8.895.
                float topCalories = last.calorie - (first.sleep == last.sleep ? 0 : ((last.calorie - first.calorie) * (last.sleep - speed)) / (last.sleep - first.sleep));
                //cal burn
                if(distance > 0){
                    mSportRunData.burning += topCalories * weight * (distance / speed) / 3600;
                }else{
                    if(time <= 5){
                        mSportRunData.burning += topCalories * weight * time / 3600;
                    }
                }
            }
        }

        //add steps
        int steps = mNewStep - mLastRecordSteps;
        mSportRunData.allSteps += steps;
        LogUtils.d(TAG, "AddLocationPoint: ===============================steps"+steps + "\td:"+time+"\talltime:" + mAllTime);
        //add hearts
        if(!mHeartRates.isEmpty()
                && time > 0){
            // Each buffered reading stands for an equal share of the interval, using integer
            // division: 3 readings over 10 s count 3 s each, and 1 s is dropped. Zones are set by
            // the share of the maximum heart rate: under 50, 60, 70, 80 and 90 percent, then the
            // rest.
            int count = (time / mHeartRates.size());
            int maxheart = LogicMgr.Get(LogicMine.class).GetMaxHeartRate();
            for(Integer heart : mHeartRates){
                if(mSportRunData.maxHeartRate == 0){
                    mSportRunData.maxHeartRate = heart;
                }else if(mSportRunData.maxHeartRate < heart){
                    mSportRunData.maxHeartRate = heart;
                }
                if(mSportRunData.minHeartRate == 0){
                    mSportRunData.minHeartRate = heart;
                }else if(mSportRunData.minHeartRate > heart){
                    mSportRunData.minHeartRate = heart;
                }

                if(heart < (maxheart / 2)){
                    mSportRunData.heartRateLevel1 += count;
                }else if(heart < (maxheart * 0.6)){
                    mSportRunData.heartRateLevel2 += count;
                }else if(heart < (maxheart * 0.7)){
                    mSportRunData.heartRateLevel3 += count;
                }else if(heart < (maxheart * 0.8)){
                    mSportRunData.heartRateLevel4 += count;
                }else if(heart < (maxheart * 0.9)){
                    mSportRunData.heartRateLevel5 += count;
                }else{
                    mSportRunData.heartRateLevel6 += count;
                }
            }
        }

        //add LocationData
        SportRunoutData.LocationData l = new SportRunoutData.LocationData();
        l.latLng = latLng;
        l.altitude = altitude;
        // The duration is the closed segments' seconds plus this segment's elapsed seconds, and
        // dis is the cumulative distance in whole meters. DrawLine and the step-point code read
        // both values back.
        l.duration = mAllTime + (int)(DateUtils.GetCurServerDate() - cdata.startTime) / 1000;
        l.speed = speed;
        l.dis = (int)mAllDis;
        l.steps = 0;
        if(time > 0){
            // Cadence in steps per minute: 20 steps over 10 s gives 120. A zero-time point records
            // 0.
            l.steps = steps * 60 / time;
        }
        if(!mHeartRates.isEmpty()){
            mSportRunData.hasHeartRate = true;
            l.heartRates.addAll(mHeartRates);
        }
        cdata.locations.add(l);

        //add line
        DrawLine();

        //clear cache
        mHeartRates.clear();
        mLastRecordSteps = mNewStep;
    }

    /**
     * Judges the average speed over the current window. Windows shorter than 3 seconds are left
     * open. Type 5 allows up to 15.555556 and types 1–4, 6 and 7 up to 10; other types are never
     * marked invalid. Once invalid, the flag stays false.
     */
    private void CheckVaild(){
        if(mVaildSportTime != 0
                && mIsVaild){
            //check vaild
            int sport2MinTime = (int)((DateUtils.GetCurServerDate() - mVaildSportTime) / 1000);
            if(sport2MinTime < 3){
                return;
            }
            float avespeed = (mAllDis - mVaildSportDis) / sport2MinTime;
            if(mType == 5){
                if(avespeed > 15.555556f){
                    mIsVaild = false;
                }
            }else if(mType == 1
                    || mType == 2
                    || mType == 4
                    || mType == 3
                    || mType == 7
                    || mType == 6){
                if(avespeed > 10){
                    mIsVaild = false;
                }
            }
            mVaildSportTime = 0;
            mVaildSportDis = 0;
        }
    }

    /**
     * Draws only one new piece: from the newest earlier point with coordinates to the newest
     * point, and only when the newest point has coordinates. A gap of more than 20 seconds in
     * duration, such as one bridged by step points or a resume, is drawn dotted.
     */
    private void DrawLine(){
        if(mAMap == null){
            return;
        }
        //add line
        SportRunoutData.RunOutdoorData cdata = mSportRunData.datas.get(  mSportRunData.datas.size() -1 );
        if(cdata.locations.size() >= 2
                && cdata.locations.get(cdata.locations.size() - 1).latLng != null){
            List<LatLng> list = new ArrayList<>();
            for(int i = cdata.locations.size() -2; i >= 0; i--){
                if(cdata.locations.get(i).latLng != null){
                    list.add(cdata.locations.get(i ).latLng);
                    list.add( cdata.locations.get(  cdata.locations.size() -1 ).latLng );
                    PolylineOptions options = new PolylineOptions().addAll(list).width(15).color(Color.argb(255, 255, 125, 0));
                    if(cdata.locations.get(  cdata.locations.size() -1 ).duration - cdata.locations.get(i).duration > 20){
                        options.setDottedLineType(1);
                    }
                    mAMap.addPolyline(options);
                    return;
                }
            }
        }
    }
    /**------------------------定时器--end------------------------**/

    /**------------------------操作函数--start------------------------**/
    public void Location(){
        if(mCurLatLng != null && mAMap != null){
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mCurLatLng));
        }
    }

    /**
     * Safe to call repeatedly only in the sense that it returns at once while a client exists,
     * leaving that client and its totals untouched; otherwise it asks for permission once, creates
     * the client and starts it.
     */
    public void BeginLoaction(Context context){
        if(mLocationClientContinue != null){
            return;
        }
        if(!mIsPermissionTips
                && context instanceof Activity){
            mIsPermissionTips = true;
            PermissionUtils.AutoObtainLocationPermission((Activity) context,false);
        }

        mContext = context;
        InitLocationClient();
        mLocationClientContinue.startLocation();
        LogUtils.d(TAG, "BeginLoaction");
    }
    /**
     * The client is set to null before ClearSportData runs. Its own call back into EndLoaction
     * therefore finds no client and returns, and StopSport here is what closes an open segment.
     */
    public void EndLoaction(){
        if(mLocationClientContinue != null){
            StopSport();
            mLocationClientContinue.stopLocation();
            mLocationClientContinue = null;
            ClearSportData();
            LogUtils.d(TAG, "EndLoaction");
        }
    }

    /**
     * Resets the whole workout, including type and setting, and releases the silent-clip player
     * and device listeners. mContext is kept so HideNotification can still cancel the
     * notification. Called from EndLoaction, this runs twice; the second pass only repeats the
     * reset.
     */
    public void ClearSportData(){
        mHandler.removeCallbacks(mRunnable);
        EndLoaction();
        StopSport();
        mAllDis = 0;
        mAllTime = 0;
        mSatellites = 0;
        mHalfMarathon = 0;
        mMarathon = 0;
        mIsStart = false;
        mIsAutoStop = false;
        mKalmanStatic = null;
        mKalman = null;
        mLastRecordTime = 0;
        mVaildSportTime = 0;
        mVaildSportDis = 0;
        mBeginTime = 0;
        mIsVaild = true;
        mSportRunData = new SportRunoutData();
        mStepAttitudeData = null;
        mHeartRates.clear();
        mIsSporting = false;
        mIsBeginGps = false;
        mTarget = null;
        mSetting = null;
        mType = 1;
        AudioPlayerManager.Release(mEmptyMediaId);
        mEmptyMediaId = -1;
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);

        HideNotification();
    }

    /**
     * Needs a running client and no open segment. The previous raw location is captured before
     * being cleared, because the resume check below may restore it.
     */
    public void StartSport(){
        if(mLocationClientContinue == null
                || mIsStart){
            return;
        }
        AMapLocation lastLocation = mLastRecordLocation;
        SportRunoutData.RunOutdoorData data = new SportRunoutData.RunOutdoorData();
        data.startTime = DateUtils.GetCurServerDate();
        mSportRunData.datas.add(data);
        mIsStart = true;
        mIsCountDown = false;

        //播放空白音频
        AudioPlayerManager.Release(mEmptyMediaId);
        mEmptyMediaId = AudioPlayerManager.CreateAudioPlay(false, true);
        AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int MaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if(volume == 0
                && volume <= MaxVolume){
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
            AudioPlayerManager.PlayVoice(mEmptyMediaId, "voice/empty_voice.mp3");
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }else{
            AudioPlayerManager.PlayVoice(mEmptyMediaId, "voice/empty_voice.mp3");
        }

        //for distance
        mKalmanStatic = new KalmanFilter();
        mKalman = new KalmanFilter();
        mLastRecordTime = DateUtils.GetCurServerDate() / 1000;
        mLastRecordLocation = null;
        mHeartRates.clear();

        mNewStep = 0;
        mBeginStepCount = mLogicState.getStepSinceAppOn();
        mLastRecordSteps = 0;
        mLastSteps = 0;
        mLocationCount = 0;
        //speed
        mSpeed = 0;
        mLastUpdateTime = DateUtils.GetCurServerDate();

        // When the previous segment ended less than a second ago, or this is a resume from auto
        // stop, its last located point is copied as the first point of the new segment. The line
        // then continues without a gap, and as the first point it adds no distance.
        if(mSportRunData.datas.size() > 1){
            SportRunoutData.RunOutdoorData prevData = mSportRunData.datas.get(mSportRunData.datas.size() - 2);
            if(!prevData.locations.isEmpty()
                    && (data.startTime - prevData.endTime < 1000 || mIsAutoStop)){
                //keep location point from before
                mLastRecordLocation = lastLocation;

                //add last location
                SportRunoutData.LocationData ld = prevData.locations.get(prevData.locations.size() - 1);
                if(ld.latLng != null){
                    AddLocationPoint(ld.latLng, ld.speed, ld.altitude, 0);
                }
            }
        }

        // Cleared only after the resume check above, which reads it.
        mIsAutoStop = false;
        mVaildSportTime = DateUtils.GetCurServerDate();
        mVaildSportDis = mAllDis;

        //open heartRate
        if(mSetting != null
                && mSetting.heartRate
                && LogicMgr.Get(LogicMine.class).IsBindHandring()){
            BTSport.GetInstance().SendGetHeartRateOnce(true, null);
        }

        //record gait data
        if((mType == 1
                || mType == 2
                || mType == 4
                || mType == 3
                || mType == 7
                || mType == 6)
                && LogicMgr.Get(LogicRunSpirit.class).IsBindDev()){
            BTRSSport.GetInstance().SendOpenGait(true,null);
        }

        // OnStart comes before the location notice, which passes the current location and may pass
        // null.
        for(String key : mListeners.keySet()){
            mListeners.get(key).OnStart();
        }
        //通知当前位置
        for(String key : mListeners.keySet()){
            mListeners.get(key).OnLocationChanged(mCurLocation);
        }
    }

    /**
     * Stops with the default addPos of true.
     */
    public void StopSport(){
        StopSport(true);
    }
    /**
     * Only an open segment is closed, and its seconds are added to mAllTime only when its end time
     * is still 0, so a segment closed earlier is not counted twice. During an auto stop the
     * filters are kept for the resume.
     */
    public void StopSport(boolean addPos){
        if(mLocationClientContinue == null
                || !mIsStart){
            return;
        }

        if(mSportRunData.datas.size() > 0){
            SportRunoutData.RunOutdoorData data = mSportRunData.datas.get(  mSportRunData.datas.size() - 1 );
            if(data.endTime == 0){
                data.endTime = DateUtils.GetCurServerDate();
                mAllTime += (int)((data.endTime - data.startTime) / 1000);
            }
        }
        mIsStart = false;
        if(!mIsAutoStop){
            mKalmanStatic = null;
            mKalman = null;
        }
        mLastRecordTime = 0;
        mHeartRates.clear();
        mLocationCount = 0;
        mNewStep = 0;
        mLastRecordSteps = 0;
        mSpeed = 0;

        // A last validity check over the window that was running when the segment closed.
        CheckVaild();

        // Heart-rate readings are switched off whenever a wristband is bound, whatever the setting
        // says.
        if(LogicMgr.Get(LogicMine.class).IsBindHandring()){
            BTSport.GetInstance().SendGetHeartRateOnce(false, null);
        }

        //stop gait data
        if((mType == 1
                || mType == 2
                || mType == 4
                || mType == 3
                || mType == 7
                || mType == 6)
                && LogicMgr.Get(LogicRunSpirit.class).IsBindDev()){
            BTRSSport.GetInstance().SendOpenGait(false,null);
        }
        for(String key : mListeners.keySet()){
            mListeners.get(key).OnStop();
        }
    }

    /**
     * While a workout runs, moving to the background switches the client to background location,
     * tied to the run notification; OnActivityStarted switches it back.
     */
    public void OnActivityStopped(){
        if(mLocationClientContinue != null
                && mIsSporting){
            mLocationClientContinue.enableBackgroundLocation(NotificationUtil.NOTIFICATION_ID_RUN_OUTDOOR, NotificationUtil.buildNotification(mContext, R.string.ixtetec_notification_content));
        }
    }

    public void OnActivityStarted(){
        if(mLocationClientContinue != null
                && mIsSporting){
            mLocationClientContinue.disableBackgroundLocation(true);
        }
    }

    /**
     * Posts the run notification only while a workout is active, under the same id that
     * HideNotification cancels.
     */
    public void Notification(){
        if(mContext != null
                && mIsSporting){
            //通知栏默认通知
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Activity.NOTIFICATION_SERVICE);
            notificationManager.notify(NotificationUtil.NOTIFICATION_ID_RUN_OUTDOOR,
                    NotificationUtil.buildNotification(mContext, R.string.ixtetec_notification_content));
        }
    }

    public void HideNotification(){
        if(mContext == null){
            return;
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Activity.NOTIFICATION_SERVICE);
        notificationManager.cancel(NotificationUtil.NOTIFICATION_ID_RUN_OUTDOOR);

        //停止后台定位
        if(mLocationClientContinue != null){
            mLocationClientContinue.disableBackgroundLocation(true);
        }
    }
    /**------------------------操作函数--end------------------------**/

    // 使用 AMapLocationListener 定位接口
    private AMapLocationListener mLocationContinueListener = new AMapLocationListener() {
        // Handles each update from the continuous client. Before a segment, it only tracks the
        // current position. Without satellites, it feeds step mode. Moving updates that pass the
        // jump check are filtered and recorded or used to resume, and slow updates only move the
        // marker. Listeners get the raw update at the end.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // An error code of 0 marks a usable location; any other update is only written to the
            // log file.
            if (amapLocation.getErrorCode() == 0) {
                //获取位置信息
                LatLng latLng = new LatLng( amapLocation.getLatitude(), amapLocation.getLongitude());

                long curtime = (DateUtils.GetCurServerDate() / 1000);
                // Interval since the last recorded point. It is very large while mLastRecordTime
                // is 0, which makes the jump check accept nearly any distance.
                int time = (int)(curtime - mLastRecordTime);
                /**------------------------GPS State--start------------------------**/
                mSpeed = amapLocation.getSpeed();
                mSatellites = amapLocation.getSatellites();

                //未开始运动
                if(!mIsStart
                        && !mIsAutoStop){
                    mCurLatLng = latLng;
                    mCurLocation = amapLocation;

                    return;
                }

                if(mSportRunData.datas.size() < 1){
                    return;
                }

                // The first update after a start becomes the reference for step points.
                if(mLastRecordLocation == null
                        && mIsStart){
                    mLastRecordLocation = amapLocation;
                }
                // With no satellites the position is not filtered or recorded. Step mode is
                // switched on, and outside an auto stop the update becomes the reference for the
                // tick's step points.
                if(mSatellites <= 0){
                    mCurLatLng = latLng;
                    mCurLocation = amapLocation;

                    if(!mIsAutoStop
                            && !mIsStepDis){
                        mIsStepDis = true;
                    }

                    if(!mIsAutoStop && mIsStepDis){
                        mLastRecordLocation = amapLocation;

                    }

                    return;
                }
                // The first update with satellites after step mode resets the slow filter and
                // leaves step mode. mKalmanStatic must exist here, and it does while a segment is
                // open or kept through an auto stop.
                if(!mIsAutoStop
                        && mIsStepDis){
                    mLocationCount = 0;
                    //init Kalman
                    mKalmanStatic.Reset();

                    mIsStepDis = false;
                }

                // A moving update is skipped when its implied speed is more than five times the
                // reported speed or it lies on the last point. For example, 50 m in 2 s is 25,
                // which is above 2 m/s × 5 = 10. Only the newest point is checked, and only when
                // it has coordinates.
                if(amapLocation.getSpeed() > 0.05){
                    //跳过异常点
                    boolean isJump = false;
                    SportRunoutData.RunOutdoorData cdata = mSportRunData.datas.get(  mSportRunData.datas.size() -1 );
                    if(cdata.locations.size() > 1){
                        LatLng lastLatlng = cdata.locations.get(cdata.locations.size() - 1).latLng;
                        if(lastLatlng != null){
                            float distance = AMapUtils.calculateLineDistance(latLng, lastLatlng);
                            if(amapLocation.getSpeed() * 5 < distance / time
                                    || distance < 0.001){
                                isJump = true;
                            }
                        }
                    }

                    // An accepted update resets the slow filter and counts toward resuming. While
                    // auto-stopped, enough updates reopen the segment; otherwise the update is
                    // filtered and recorded as a point.
                    if(!isJump){
                        mLastRecordTime = DateUtils.GetCurServerDate() / 1000;
                        if(mKalmanStatic.GetFilterPoint() != null){
                            mKalmanStatic.Reset();
                        }
                        mLocationCount++;
                        mLastUpdateTime = DateUtils.GetCurServerDate();
                        if(mIsAutoStop
                                && mLocationCount >= mAutoStartCount){
                            StartSport();
                            for(String key : mListeners.keySet()){
                                mListeners.get(key).OnAutoStart();
                            }
                        }else if (!mIsAutoStop){
                            latLng = ProcessWithCoordinate(amapLocation,latLng, time);
                        }
                    }
                }

                // Slow updates record nothing. They reset the resume count and only smooth the
                // displayed position with a fixed variance of 8.
                if( amapLocation.getSpeed() <= 0.05){
                    mLocationCount = 0;
                    latLng = mKalmanStatic.Process(latLng, mGpsVariance);
                }

                // During an auto stop the marker stays at the last position shown.
                if(!mIsAutoStop){
                    mCurLocation = amapLocation;
                    UpdateCurLocation(latLng);
                }
                /**------------------------GPS State--end------------------------**/

                /**------------------------Speed--start------------------------**/
                for(String key : mListeners.keySet()){
                    mListeners.get(key).OnLocationChanged(amapLocation);
                }
                /**------------------------Speed--end------------------------**/
            } else {
                //显示错误信息
                LogUtils.LogToFile(mContext,TAG,String.format(Locale.getDefault(),"Location fail code:%d, info:%s",amapLocation.getErrorCode(),amapLocation.getErrorInfo()));
            }
        }
    };
}
