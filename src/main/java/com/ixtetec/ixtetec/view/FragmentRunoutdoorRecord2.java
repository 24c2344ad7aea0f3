/*
 * Shows one recorded GPS sport session: a route map coloured by speed, a summary card,
 * per-kilometre splits, speed, altitude, step and heart-rate charts, heart-rate zones, a
 * step-attitude panel and, on the school channel, photo submission. onCreateView reads the brief
 * and the record from LogicSport's cache, then runs init at once or waits for GetSportBriefRet.
 * init sets shared totals such as mAllTime and the speed range before the map and the charts read
 * them; the charts fill in posted runnables. When verify equals 1, getMap polls map screenshots to
 * build the bitmaps that sharing needs. Listeners registered in onCreateView are removed in
 * onDestroy.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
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
import com.google.gson.Gson;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.RunTaskData;
import com.ixtetec.ixtetec.logic.data.RunTaskRecordData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeDataBrief;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.other.viewer.core.SimpleViewerPhoto;
import com.ixtetec.ixtetec.other.viewer.custom.Ixtetec9GridTransformer;
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecSimpleViewer;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.utils.ColorUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.SportHepler;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecIconProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecSportRecordScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FragmentRunoutdoorRecord2 extends IxtetecFragment {

    private static final String TAG = "===FragmentRunoutdoorRecord2";
    private static final int CHART_SIZE = 200;//图表点的数量
    /**
     * Holds the state given to onCreateView only while init is waiting for the brief.
     * GetSportBriefRet passes it to init, which hands it to MapView.onCreate, and then it is set
     * back to null. When init runs straight from onCreateView it stays null.
     */
    private Bundle mSavedInstanceState;
    private ImageView mViewBack;
    private ImageView mViewShare;
    private IxtetecCircleImageView mViewCardImg;
    private TextView mViewUserName;
    private TextView mViewSportType;
    private TextView mViewAllDis;
    private TextView mViewTimeLen;
    private TextView mViewSpeed;
    private TextView mViewSpeedUnit;
    private TextView mViewBurning;
    private LinearLayout mViewStepRoot;
    private TextView mViewStepAll;
    private TextView mViewStep;
    private TextView mViewStepRange;
    private TextView mViewAltitude;
    private TextView mViewHeartRateA;
    private TextView mViewHeartRateM;
    private RelativeLayout mViewMakerRoot;
    /**
     * Image layered over the map. OnScroll fades it in as the page scrolls, and getMap briefly
     * puts the map screenshot in it at full alpha so the whole page can be drawn into a bitmap.
     */
    private ImageView mViewMaker;
    /**
     * Made visible only while getMap renders the page into a bitmap, then hidden again; init
     * starts it as INVISIBLE.
     */
    private View mViewShadow;
    private MapView mViewMap;
    private AMap mAMap;
    private LinearLayout mViewSpeedInfos;
    private TextView mViewSpeedAverage;
    private TextView mViewSpeedMax;
    private IxtetecLineChart mViewSpeedChart;
    private TextView mViewAltitudeAverage;
    private TextView mViewAltitudeMax;
    private IxtetecLineChart mViewAltitudeChart;
    private FrameLayout mViewStepChartRoot;
    private FrameLayout mViewHeartRateChartRoot;
    private FrameLayout mViewHeartRateLevelRoot;
    private ConstraintLayout mViewSportPhotoRoot;
    private TextView mViewStepAverage;
    private TextView mViewStepMax;
    private IxtetecLineChart mViewStepChart;
    private IxtetecLineChart mViewHeartRateChart;
    private TextView mViewHeartRateAverage;
    private TextView mViewHeartRateMax;
    private FrameLayout mViewStepAttitude;
    private TextView mViewStepTime;
    private TextView mViewStepTimeUnit;
    private TextView mViewStepTimeState;
    private TextView mViewForce;
    private TextView mViewForceUnit;
    private TextView mViewForceState;
    private TextView mViewStepAngle;
    private TextView mViewStepAngleTitle;
    private TextView mViewStepAngleUnit;
    private TextView mViewStepAngleState;
    private TextView mViewHandringAngle;
    private TextView mViewHandringAngleUnit;
    private TextView mViewHandringAngleState;
    private TextView mViewType1;
    private TextView mViewType2;
    private TextView mViewType3;
    private RelativeLayout mViewStepAttitudeRoot1;
    private RelativeLayout mViewStepAttitudeRoot2;
    private RelativeLayout mViewStepAttitudeRoot3;
    private RelativeLayout mViewStepAttitudeRoot4;
    private RelativeLayout mViewStepAttitudeRoot5;
    private TextView mViewStepAttitudeTitle;
    private LinearLayout mViewRunRoot;
    private LinearLayout mViewWalkHandRoot;
    private LinearLayout mViewWalkStepRoot;
    private TextView mViewWalkHandAngleV;
    private TextView mViewWalkHandAngleVUnit;
    private TextView mViewWalkHandAngleVState;
    private TextView mViewWalkHandAngleH;
    private TextView mViewWalkHandAngleHUnit;
    private TextView mViewWalkHandAngleHState;
    private TextView mViewWalkStepAngleTitle;
    private TextView mViewWalkStepAngle;
    private TextView mViewWalkStepAngleUnit;
    private TextView mViewWalkStepAngleState;
    private RelativeLayout mViewStepAttitudeWalkHandRoot1;
    private RelativeLayout mViewStepAttitudeWalkHandRoot2;
    private RelativeLayout mViewStepAttitudeWalkStepRoot3;
    private RelativeLayout mViewHeartRateLevel;
    private IxtetecIconProgress mViewLevel6;
    private TextView mViewLevelTime6;
    private TextView mViewLevelPre6;
    private IxtetecIconProgress mViewLevel5;
    private TextView mViewLevelTime5;
    private TextView mViewLevelPre5;
    private IxtetecIconProgress mViewLevel4;
    private TextView mViewLevelTime4;
    private TextView mViewLevelPre4;
    private IxtetecIconProgress mViewLevel3;
    private TextView mViewLevelTime3;
    private TextView mViewLevelPre3;
    private IxtetecIconProgress mViewLevel2;
    private TextView mViewLevelTime2;
    private TextView mViewLevelPre2;
    private IxtetecIconProgress mViewLevel1;
    private TextView mViewLevelTime1;
    private TextView mViewLevelPre1;
    /**
     * Both bitmaps stay null until getMap accepts a screenshot. OnShare refuses to open the share
     * page while either one is null, and onDestroy hands both to LogicSport.
     */
    private Bitmap mMapBitmap = null;
    private Bitmap mLongBitmap = null;
    /**
     * Kilometre markers added by DrawMapLine; the list is cleared at the start of each draw so
     * markers from an earlier draw are not kept.
     */
    private ArrayList<Marker> mKmMarkers = new ArrayList<>();
    private RelativeLayout mViewHead;
    private IxtetecSportRecordScrollView mViewScroll;
    private TextView mViewRunOutDoorCommit;
    private ImageView mViewCreateRoute;

    /**
     * Packs the ids and flags under the keys that onCreateView reads back: "id" for the brief,
     * "dataId" for the record, and the "clear" and "isRunComplete" flags.
     */
    public static FragmentRunoutdoorRecord2 getInstance(long brief_id, long dataId, boolean clear, boolean isComplete, boolean courseRun) {
        FragmentRunoutdoorRecord2 inst = new FragmentRunoutdoorRecord2();
        Bundle bundle = new Bundle();
        bundle.putLong("id", brief_id);
        bundle.putLong("dataId", dataId);
        bundle.putBoolean("clear", clear);
        bundle.putBoolean("isRunComplete", isComplete);
        bundle.putBoolean("courseRun", courseRun);
        inst.setArguments(bundle);
        return inst;
    }

    /**
     * The brief and the record are looked up by id in LogicSport's cache. mData is cast to
     * SportRunoutData, so dataId has to name a record of that type or the cast throws.
     */
    private long mDataBriefId;
    private SportDataBrief mDataBrief;
    private SportRunoutData mData;
    private UserData mInfo;
    /**
     * Camera update fitted to the bounds of every drawn point; DrawMapLine builds it and moves the
     * map with it.
     */
    private CameraUpdate mLocationCamera = null;

    //步态
    private StepAttitudeData mStepAttitude = null;
    private StepAttitudeDataBrief mStepAttitudeBrief = null;
    /**
     * Passed to goBack by both the back button and the system back press.
     */
    private boolean mClear;
    private boolean mHasHeartRateData = false;

    /**
     * Speed range of the record in metres per second (the code multiplies by 3.6 for km/h). init
     * takes the record's values above 0.05 and then floors the minimum at 0.5; DrawMapLine and the
     * speed chart read both.
     */
    private float mMaxSpeed = 0;
    private float mMinSpeed = 0;
    private float mAllDis = 0;
    /**
     * Total moving time in seconds, summed over the segments in init. The charts use it for the
     * right end of the x axis and for the blank lead-in of -mAllTime/9, so init must set it before
     * their posted runnables run.
     */
    private int mAllTime = 0;
    private int mAllClimb = 0;
    private int mAllDecline = 0;

    private int mHeartRateMax = 0;
    private int mHeartRateAve = 0;
    private int mHeartRateMin = 0;
    /**
     * Sum of the six zone times, used as the divisor for the zone percentages and the estimated
     * average heart rate. Each mHeartRateLevel field holds seconds in its zone, shown as hh:mm:ss.
     */
    private int mAllHeartRate = 0;
    private int mHeartRateLevel6 = 0;
    private int mHeartRateLevel5 = 0;
    private int mHeartRateLevel4 = 0;
    private int mHeartRateLevel3 = 0;
    private int mHeartRateLevel2 = 0;
    private int mHeartRateLevel1 = 0;
    /**
     * Counts screenshot attempts in getMap; it is reset to 0 once a shot is accepted.
     */
    private int mShotTimes = 0;
    private boolean mIsImageErr = false;
    private boolean isRunComplete = false;
    /**
     * Both ids stay -1 until the brief names a step-attitude record, so the LogicRunSpirit
     * callbacks ignore replies that arrive earlier.
     */
    private long mStepAttitudeId = -1;
    private long mStepAttitudeBriefId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_runoutdoor_record2, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDataBriefId = bundle.getLong("id");
            long dataId = bundle.getLong("dataId");
            mClear = bundle.containsKey("clear") && bundle.getBoolean("clear");
            isRunComplete = bundle.containsKey("isRunComplete") && bundle.getBoolean("isRunComplete");
            // Either lookup can return null when the item is not cached; a null brief defers init,
            // and a null record makes init leave the page.
            mDataBrief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(mDataBriefId);
            mData = (SportRunoutData) LogicMgr.Get(LogicSport.class).GetSport(dataId);
            mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        }
        // Sets the status-bar text to the dark style; onHiddenChanged sets it again when the page
        // is shown.
        StatusUtils.setStatusFontColor(getActivity(), true);
        findView();
        // Each listener is registered under this class name and removed in onDestroy, so callbacks
        // can arrive at any time while the fragment lives.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, this.getClass().getName());
        LogicMgr.Get(LogicSchool.class).AddListener(mOnSchool, this.getClass().getName());
        if (mDataBrief != null) {
            init(savedInstanceState);
            mSavedInstanceState = null;
        } else {
            mSavedInstanceState = savedInstanceState;
        }
        return mView;
    }

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnCreateRoute(int type, String msg, long dataId) {
            // Acts only on a successful reply for this record: it reloads the record from the
            // cache and hides the route button once a route exists or verify is not 1.
            if (type == 0 && mData != null && mData.dataId == dataId) {
                mData = (SportRunoutData) LogicMgr.Get(LogicSport.class).GetSport(dataId);
                if (mData.createRoute || mData.verify != 1) {
                    // 生成轨迹后，取消生成轨迹 按钮
                    mViewCreateRoute.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void GetSportBriefRet(int type, String msg, Map<Long, Boolean> l) {
            // Runs the deferred init, with the stored state, once: when the reply brings this
            // record's brief while the page still waits for it.
            if (type == 0 && mDataBrief == null && l.containsKey(mDataBriefId)) {
                mDataBrief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(mDataBriefId);
                init(mSavedInstanceState);
                mSavedInstanceState = null;
            }
        }
    };

    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void GetStepAttitudeData(int type, String msg, long dataId) {
            // Matches only after mStepAttitudeId has been taken from the step-attitude brief;
            // before that the id is -1 and replies are ignored.
            if (dataId == mStepAttitudeId) {
                mStepAttitude = LogicMgr.Get(LogicRunSpirit.class).GetStepAttitudeData(mStepAttitudeId);
                updateStepAttitude();
            }
        }

        @Override
        public void GetStepAttitudeDataBriefRet(int type, String msg, Map<Long, Boolean> l) {
            // When the reply names this brief, the brief and then its data record are read from
            // the cache. updateStepAttitude runs even if the brief is still missing, and in that
            // case it hides the panel.
            if (l.containsKey(mStepAttitudeBriefId)) {
                mStepAttitudeBrief = LogicMgr.Get(LogicRunSpirit.class).GetStepAttitudeDataBrief(mStepAttitudeBriefId);
                if (mStepAttitudeBrief != null) {
                    mStepAttitudeId = mStepAttitudeBrief.dataId;
                    mStepAttitude = LogicMgr.Get(LogicRunSpirit.class).GetStepAttitudeData(mStepAttitudeId);
                }
                updateStepAttitude();
            }
        }
    };
    private LogicSchool.Listener mOnSchool = new LogicSchool.Listener() {
        @Override
        public void OnGetRunTaskRecordsByBriefId(int result, String msg, List<RunTaskRecordData> data) {
            // Only the first task record is used, and only the first URL of each JSON array. An
            // empty or "[]" images1 means nothing has been submitted, so the commit button is
            // shown in place of the photos. A failed reply, or no record for this run yet, leaves
            // both hidden.
            if (data == null || data.isEmpty()) {
                return;
            }
            // The thumbnails live inside the photo root, so they are looked up there and not in
            // mView.
            ImageView mViewPhoto1 = mViewSportPhotoRoot.findViewById(R.id.iv_photo1);
            ImageView mViewPhoto2 = mViewSportPhotoRoot.findViewById(R.id.iv_photo2);
            RunTaskRecordData taskRecord = data.get(0);
            if (!TextUtil.isEmpty(taskRecord.getImages1()) && !taskRecord.getImages1().equals("[]")) {
                mViewSportPhotoRoot.setVisibility(View.VISIBLE);
                mViewRunOutDoorCommit.setVisibility(View.GONE);
                // Gson turns each field into a String array. Only element 0 of each is used, and
                // images2 is read only when images1 has content.
                String[] images1 = new Gson().fromJson(taskRecord.getImages1(), String[].class);
                String one = images1[0];
                String[] images2 = new Gson().fromJson(taskRecord.getImages2(), String[].class);
                String two = images2[0];
                GlideUtil.load(mViewPhoto1.getContext(), one, mViewPhoto1);
                GlideUtil.load(mViewPhoto2.getContext(), two, mViewPhoto2);
                final List<String> images = new ArrayList<>();
                images.add(one);
                images.add(two);
                // The record id is the shared cache key: the thumbnails are stored under positions
                // 0 and 1, the same indices browsePhoto receives, so the viewer can find the view
                // for each photo.
                String cacheMapKey = String.valueOf(taskRecord.getId());
                Ixtetec9GridTransformer.getTransformerRef(cacheMapKey).put(0L, mViewPhoto1);
                Ixtetec9GridTransformer.getTransformerRef(cacheMapKey).put(1L, mViewPhoto2);
                mViewPhoto1.setOnClickListener(new OnStandardClick() {
                    @Override
                    public void click(View v) {
                        browsePhoto(taskRecord, images, 0, cacheMapKey);
                    }
                });
                mViewPhoto2.setOnClickListener(new OnStandardClick() {
                    @Override
                    public void click(View v) {
                        browsePhoto(taskRecord, images, 1, cacheMapKey);
                    }
                });
            } else {
                mViewSportPhotoRoot.setVisibility(View.GONE);
                mViewRunOutDoorCommit.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Wraps each URL in a SimpleViewerPhoto whose index comes from indexOf, so two equal URLs both
     * get index 0. The viewer opens at index and uses cacheMapKey, the key the thumbnails were
     * registered under.
     */
    private void browsePhoto(RunTaskRecordData taskRecord, List<String> images, int index, String cacheMapKey) {
        List<SimpleViewerPhoto> photos = Stream.of(images)
                .map(imgUrl -> {
                    return new SimpleViewerPhoto(images.indexOf(imgUrl), 1, imgUrl);
                })
                .collect(Collectors.toList());

        IxtetecSimpleViewer<SimpleViewerPhoto> viewer = new IxtetecSimpleViewer<>(this, photos, index, cacheMapKey);
        viewer.show();
    }

    /**
     * Binds every view once from mView. The many small TextViews in the step-attitude and
     * heart-zone blocks are used later by updateRunStepAttitude, updateWalkStepAttitude and the
     * zone percentages in init.
     */
    private void findView() {
        mViewHead = (RelativeLayout) mView.findViewById(R.id.runoutdoor_record_head);
        mViewBack = (ImageView) mView.findViewById(R.id.runoutdoor_record_back);
        mViewShare = (ImageView) mView.findViewById(R.id.runoutdoor_record_share);
        mViewCardImg = (IxtetecCircleImageView) mView.findViewById(R.id.card_img);
        mViewUserName = (TextView) mView.findViewById(R.id.record_card_username);
        mViewSportType = (TextView) mView.findViewById(R.id.record_card_sport_type);
        mViewAllDis = (TextView) mView.findViewById(R.id.record_card_all_dis);
        mViewTimeLen = (TextView) mView.findViewById(R.id.record_card_timeLen);
        mViewSpeed = (TextView) mView.findViewById(R.id.record_card_speed);
        mViewSpeedUnit = (TextView) mView.findViewById(R.id.speed_unit);
        mViewBurning = (TextView) mView.findViewById(R.id.record_card_burning);
        mViewStepRoot = (LinearLayout) mView.findViewById(R.id.record_card_step_root);
        mViewStepAll = (TextView) mView.findViewById(R.id.record_card_step_all);
        mViewStep = (TextView) mView.findViewById(R.id.record_card_step);
        mViewStepRange = (TextView) mView.findViewById(R.id.record_card_step_range);
        mViewAltitude = (TextView) mView.findViewById(R.id.record_card_altitude);
        mViewHeartRateA = (TextView) mView.findViewById(R.id.record_card_heartrate_ave);
        mViewHeartRateM = (TextView) mView.findViewById(R.id.record_card_heartrate_max);
        mViewMakerRoot = (RelativeLayout) mView.findViewById(R.id.runoutdoor_record2_maker_root);
        mViewMaker = (ImageView) mView.findViewById(R.id.runoutdoor_record2_maker);
        mViewShadow = mView.findViewById(R.id.runoutdoor_record2_shadow);
        mViewMap = (MapView) mView.findViewById(R.id.runoutdoor_record2_path_map);

        mViewSpeedInfos = (LinearLayout) mView.findViewById(R.id.record_card_speed_info);
        mViewSpeedAverage = (TextView) mView.findViewById(R.id.runoutdoor_record2_chart_speed_average_num);
        mViewSpeedMax = (TextView) mView.findViewById(R.id.runoutdoor_record2_chart_speed_max_num);
        mViewSpeedChart = (IxtetecLineChart) mView.findViewById(R.id.speed_chart);

        mViewAltitudeAverage = (TextView) mView.findViewById(R.id.runoutdoor_record2_chart_altitude_average_num);
        mViewAltitudeMax = (TextView) mView.findViewById(R.id.runoutdoor_record2_chart_altitude_max_num);
        mViewAltitudeChart = (IxtetecLineChart) mView.findViewById(R.id.altitude_chart);

        mViewStepChartRoot = (FrameLayout) mView.findViewById(R.id.runoutdoor_record2_chart_step_root);
        mViewHeartRateChartRoot = (FrameLayout) mView.findViewById(R.id.runoutdoor_record2_chart_heartrate_root);
        mViewHeartRateLevelRoot = (FrameLayout) mView.findViewById(R.id.runoutdoor_record2_level_heartrate_root);

        mViewSportPhotoRoot = (ConstraintLayout) mView.findViewById(R.id.runoutdoor_record2_scoring_run_photo_root);
        mViewStepAverage = (TextView) mView.findViewById(R.id.runoutdoor_record2_chart_step_average_num);
        mViewStepMax = (TextView) mView.findViewById(R.id.runoutdoor_record2_chart_step_max_num);
        mViewStepChart = (IxtetecLineChart) mView.findViewById(R.id.step_chart);

        mViewHeartRateChart = (IxtetecLineChart) mView.findViewById(R.id.heartrate_chart);
        mViewHeartRateAverage = (TextView) mView.findViewById(R.id.record_chart_heartrate_average_num);
        mViewHeartRateMax = (TextView) mView.findViewById(R.id.record_chart_heartrate_max_num);

        mViewStepAttitude = (FrameLayout) mView.findViewById(R.id.runoutdoor_record2_step_attitude_root);
        mViewStepTime = (TextView) mView.findViewById(R.id.tx_num1);
        mViewStepTimeUnit = (TextView) mView.findViewById(R.id.tx_unit1);
        mViewStepTimeState = (TextView) mView.findViewById(R.id.tx_type1);
        mViewForce = (TextView) mView.findViewById(R.id.tx_num2);
        mViewForceUnit = (TextView) mView.findViewById(R.id.tx_unit2);
        mViewForceState = (TextView) mView.findViewById(R.id.tx_type2);
        mViewStepAngle = (TextView) mView.findViewById(R.id.tx_num3);
        mViewStepAngleTitle = (TextView) mView.findViewById(R.id.tx_title3);
        mViewStepAngleUnit = (TextView) mView.findViewById(R.id.tx_unit3);
        mViewStepAngleState = (TextView) mView.findViewById(R.id.tx_type3);
        mViewHandringAngle = (TextView) mView.findViewById(R.id.tx_num4);
        mViewHandringAngleUnit = (TextView) mView.findViewById(R.id.tx_unit4);
        mViewHandringAngleState = (TextView) mView.findViewById(R.id.tx_type4);
        mViewType1 = (TextView) mView.findViewById(R.id.tx_step_type1);
        mViewType2 = (TextView) mView.findViewById(R.id.tx_step_type2);
        mViewType3 = (TextView) mView.findViewById(R.id.tx_step_type3);
        mViewStepAttitudeRoot1 = (RelativeLayout) mView.findViewById(R.id.ly_root1);
        mViewStepAttitudeRoot2 = (RelativeLayout) mView.findViewById(R.id.ly_root2);
        mViewStepAttitudeRoot3 = (RelativeLayout) mView.findViewById(R.id.ly_root3);
        mViewStepAttitudeRoot4 = (RelativeLayout) mView.findViewById(R.id.ly_root4);
        mViewStepAttitudeRoot5 = (RelativeLayout) mView.findViewById(R.id.ly_root5);

        mViewStepAttitudeTitle = (TextView) mView.findViewById(R.id.tx_step_attitude_title);

        mViewRunRoot = (LinearLayout) mView.findViewById(R.id.ly_run_root);
        mViewWalkHandRoot = (LinearLayout) mView.findViewById(R.id.ly_walk_hand_root);
        mViewWalkStepRoot = (LinearLayout) mView.findViewById(R.id.ly_walk_step_root);

        mViewWalkHandAngleV = (TextView) mView.findViewById(R.id.tx_walk_hand_num1);
        mViewWalkHandAngleVUnit = (TextView) mView.findViewById(R.id.tx_walk_hand_unit1);
        mViewWalkHandAngleVState = (TextView) mView.findViewById(R.id.tx_walk_hand_type1);
        mViewWalkHandAngleH = (TextView) mView.findViewById(R.id.tx_walk_hand_num2);
        mViewWalkHandAngleHUnit = (TextView) mView.findViewById(R.id.tx_walk_hand_unit2);
        mViewWalkHandAngleHState = (TextView) mView.findViewById(R.id.tx_walk_hand_type2);
        mViewWalkStepAngleTitle = (TextView) mView.findViewById(R.id.tx_walk_step_title3);
        mViewWalkStepAngle = (TextView) mView.findViewById(R.id.tx_walk_step_num3);
        mViewWalkStepAngleUnit = (TextView) mView.findViewById(R.id.tx_walk_step_unit3);
        mViewWalkStepAngleState = (TextView) mView.findViewById(R.id.tx_walk_step_type3);

        mViewStepAttitudeWalkHandRoot1 = (RelativeLayout) mView.findViewById(R.id.ly_walk_hand_root1);
        mViewStepAttitudeWalkHandRoot2 = (RelativeLayout) mView.findViewById(R.id.ly_walk_hand_root2);
        mViewStepAttitudeWalkStepRoot3 = (RelativeLayout) mView.findViewById(R.id.ly_walk_step_root3);

        mViewHeartRateLevel = (RelativeLayout) mView.findViewById(R.id.record_details_heart_rate_level);
        mViewLevel6 = (IxtetecIconProgress) mView.findViewById(R.id.record_details_progress_level6);
        mViewLevelTime6 = (TextView) mView.findViewById(R.id.record_details_heart_rate_level6_time);
        mViewLevelPre6 = (TextView) mView.findViewById(R.id.record_details_heart_rate_level6_pre);
        mViewLevel5 = (IxtetecIconProgress) mView.findViewById(R.id.record_details_progress_level5);
        mViewLevelTime5 = (TextView) mView.findViewById(R.id.record_details_heart_rate_level5_time);
        mViewLevelPre5 = (TextView) mView.findViewById(R.id.record_details_heart_rate_level5_pre);
        mViewLevel4 = (IxtetecIconProgress) mView.findViewById(R.id.record_details_progress_level4);
        mViewLevelTime4 = (TextView) mView.findViewById(R.id.record_details_heart_rate_level4_time);
        mViewLevelPre4 = (TextView) mView.findViewById(R.id.record_details_heart_rate_level4_pre);
        mViewLevel3 = (IxtetecIconProgress) mView.findViewById(R.id.record_details_progress_level3);
        mViewLevelTime3 = (TextView) mView.findViewById(R.id.record_details_heart_rate_level3_time);
        mViewLevelPre3 = (TextView) mView.findViewById(R.id.record_details_heart_rate_level3_pre);
        mViewLevel2 = (IxtetecIconProgress) mView.findViewById(R.id.record_details_progress_level2);
        mViewLevelTime2 = (TextView) mView.findViewById(R.id.record_details_heart_rate_level2_time);
        mViewLevelPre2 = (TextView) mView.findViewById(R.id.record_details_heart_rate_level2_pre);
        mViewLevel1 = (IxtetecIconProgress) mView.findViewById(R.id.record_details_progress_level1);
        mViewLevelTime1 = (TextView) mView.findViewById(R.id.record_details_heart_rate_level1_time);
        mViewLevelPre1 = (TextView) mView.findViewById(R.id.record_details_heart_rate_level1_pre);
        mViewScroll = mView.findViewById(R.id.view_scroll);
        mViewCreateRoute = mView.findViewById(R.id.runoutdoor_record_route);
        mViewRunOutDoorCommit = mView.findViewById(R.id.runoutdoor_record_commit);
    }

    /**
     * Wires the listeners, then fills the whole page from mData in a set order: the speed range,
     * then the map (which reads it), then the card, step stats, step attitude, school commit,
     * kilometre splits, charts and heart-rate zones. The fields that init adds to start at zero.
     */
    private void init(Bundle savedInstanceState) {
        mViewBack.setOnClickListener(OnBack);
        mViewShare.setOnClickListener(OnShare);
        mViewScroll.setOnScrollChangedListener(OnScroll);
        // Scroll distance after which the head counts as fully passed; it matches the 310dp that
        // OnScroll uses for the fade.
        mViewScroll.setTopHeight(DisplayUtils.dip2px(310f));
        mViewCreateRoute.setOnClickListener(OnRoute);

        mViewShadow.setVisibility(View.INVISIBLE);
        mViewStepAttitudeRoot1.setOnClickListener(OnStepAttitude1);
        mViewStepAttitudeRoot2.setOnClickListener(OnStepAttitude2);
        mViewStepAttitudeRoot3.setOnClickListener(OnStepAttitude3);
        mViewStepAttitudeRoot4.setOnClickListener(OnStepAttitude4);
        mViewStepAttitudeRoot5.setOnClickListener(OnStepAttitude5);
        mViewStepAttitudeWalkHandRoot1.setOnClickListener(OnStepAttitudeHandRoot1);
        mViewStepAttitudeWalkHandRoot2.setOnClickListener(OnStepAttitudeHandRoot2);
        mViewStepAttitudeWalkStepRoot3.setOnClickListener(OnStepAttitudeStepRoot3);
        // Makes the head bar as tall as the status bar plus 44dp, so the title row sits below the
        // status bar.
        ViewGroup.LayoutParams headParams = mViewHead.getLayoutParams();
        headParams.height = DisplayUtils.statusBarHeight + DisplayUtils.dip2px(44f);

        // Without the record there is nothing to draw, so the page closes with a tip telling the
        // user the data has not finished loading.
        if (mData == null) {
            goBack(false);
            Tips.show(mContext, "数据加载未完成，请稍后再试");
            return;
        }

        // 添加 生成路线功能
        boolean canCreateRoute = false;
        // The label lets the scan leave both loops at the first point that has coordinates; null
        // segments are skipped.
        a:
        for (SportRunoutData.RunOutdoorData runOutdoorData : mData.datas) {
            if (runOutdoorData == null) continue;
            for (SportRunoutData.LocationData locationData : runOutdoorData.locations) {
                if (locationData.latLng != null) {
                    canCreateRoute = true;
                    break a;
                }
            }
        }
        if (canCreateRoute) {
            mViewCreateRoute.setVisibility(View.VISIBLE);
        } else {
            mViewCreateRoute.setVisibility(View.GONE);
        }

        // This check decides the button's final state: it is shown only while no route was created
        // and verify equals 1.
        if (mData.createRoute || mData.verify != 1) {
            // 生成轨迹后，取消生成轨迹 按钮
            mViewCreateRoute.setVisibility(View.GONE);
        } else {
            mViewCreateRoute.setVisibility(View.VISIBLE);
        }
        //隐藏分享
        mViewShare.setVisibility(View.GONE);
        // After a freshly finished session with staType 1, the stretching audio plays at once and
        // the stretching dialog opens 2 seconds later.
        if (isRunComplete && mDataBrief.staType == 1) {
            //播放拉伸语音，延时弹出拉伸框
            SportHepler.stretchingAudio(mContext, this);
            mView.postDelayed(() -> {
                SportHepler.stretchingDialog(mContext, this);
            }, 2000L);
        }
        if (mData == null) {
            return;
        }

        // The loading indicator opened here is closed at the end of DrawMapLine, after the camera
        // has moved.
        Loading.show(mContext);
        // Speeds of 0.05 or less count as missing and are ignored. Since the fields start at 0,
        // the record's own values are taken as they are.
        if (mData.maxSpeed > 0.05) {
            mMaxSpeed = mMaxSpeed == 0 ? mData.maxSpeed : Math.max(mMaxSpeed, mData.maxSpeed);
        }

        if (mData.minSpeed > 0.05) {
            mMinSpeed = mMinSpeed == 0 ? mData.minSpeed : Math.min(mMinSpeed, mData.minSpeed);
        }

        // Floors the minimum at 0.5 so the colour scale and the pace axis never divide by a speed
        // near zero; for example, a recorded minimum of 0.2 becomes 0.5.
        mMinSpeed = Math.max(mMinSpeed, 0.5f);

        // Must come after the speed range is set, because the route colours are scaled between
        // mMinSpeed and mMaxSpeed.
        DrawMapLine(savedInstanceState);
        mViewCardImg.setBorderWidth(5);
        mViewCardImg.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_white));
        if (mInfo != null) {
            LoadIcon();
            mViewUserName.setText(mInfo.userName);
        }
        mViewSportType.setText(mData.title);
        mAllDis = mData.distance;
        // Distance is in metres and is shown in km with two decimals; for example, 5234 becomes
        // 5.23.
        mViewAllDis.setText(String.format(Locale.getDefault(), "%.2f", mAllDis / 1000f));
        // endTime and startTime are divided by 1000 per segment and summed as whole seconds; 3725
        // s is shown as 01:02:05.
        for (SportRunoutData.RunOutdoorData d : mData.datas) {
            mAllTime += ((d.endTime - d.startTime) / 1000);
        }
        mViewTimeLen.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mAllTime / 3600, (mAllTime % 3600) / 60, mAllTime % 60));
        // Types 1 and 2 show pace as minutes and seconds per km; every other type shows km/h. Both
        // start from the mean speed ms = distance / time in m/s.
        if (mData.type != 1 && mData.type != 2) {
            mViewSpeedUnit.setText(R.string.ixtetec_sport_runout_record_speed_average1);
            float ms = mAllTime > 0 ? mAllDis / mAllTime : 0;
            if (ms > 0.05) {
                // m/s times 3.6 gives km/h; 5000 m in 1500 s gives 3.333 m/s and shows 12.00.
                mViewSpeed.setText(String.format(Locale.getDefault(), "%.2f", ms * 3.6f));
            } else {
                mViewSpeed.setText("--");
            }
            if (ms > 0.05) {
                mViewSpeedAverage.setText(String.format(Locale.getDefault(), "%.2f", ms * 3.6f));
            } else {
                mViewSpeedAverage.setText("--");
            }
            if (mMaxSpeed > 0.05) {
                mViewSpeedMax.setText(String.format(Locale.getDefault(), "%.2f", mMaxSpeed * 3.6f));
            } else {
                mViewSpeedMax.setText("--");
            }
        } else {
            mViewSpeedUnit.setText(R.string.ixtetec_sport_runout_record_speed_average);
            float ms = mAllTime > 0 ? mAllDis / mAllTime : 0;
            if (ms > 0.05) {
                // 1000 / ms is seconds per km; 5000 m in 1500 s gives 300 s, shown as 05'00''. The
                // fastest pace uses mMaxSpeed in the same way.
                mViewSpeed.setText(String.format(Locale.getDefault(), "%02d'%02d''", ((int) ((1000) / ms)) / 60, ((int) (1000 / ms)) % 60));
            } else {
                mViewSpeed.setText("--");
            }
            if (ms > 0.05) {
                mViewSpeedAverage.setText(String.format(Locale.getDefault(), "%02d'%02d''", ((int) ((1000) / ms)) / 60, ((int) (1000 / ms)) % 60));
            } else {
                mViewSpeedAverage.setText("--");
            }
            if (mMaxSpeed > 0.05) {
                mViewSpeedMax.setText(String.format(Locale.getDefault(), "%02d'%02d''", ((int) ((1000) / mMaxSpeed)) / 60, ((int) (1000 / mMaxSpeed)) % 60));
            } else {
                mViewSpeedMax.setText("--");
            }
        }


        // Burned calories are truncated to a whole number.
        mViewBurning.setText(String.valueOf((int) mData.burning));
        //匹配步频步幅数据
        int stepFrequency = 0;
        int stepRanage = 0;
        // Step frequency and stride count only moving time and moving distance: the gap from the
        // previous point is added only when the current point recorded steps.
        if (mData.allSteps > 0)//统计步频 步幅，移动时间，移动距离
        {
            int speedT = 0;
            int preT = 0;
            int speedD = 0;
            int preD = 0;
            for (SportRunoutData.RunOutdoorData d : mData.datas) {
                for (SportRunoutData.LocationData l : d.locations) {
                    // preT == 0 skips the very first point. preT and preD carry over between
                    // segments, so the gap across a segment break is counted when the next
                    // segment's first point has steps.
                    if (l.steps > 0 && preT != 0) {
                        speedT += (l.duration - preT);
                        speedD += (l.dis - preD);
                    }
                    preT = l.duration;
                    preD = l.dis;
                }
            }

            // Steps per minute are allSteps * 60 / speedT, and stride in cm is speedD * 100 /
            // allSteps. For example, 3000 steps over 1200 s and 3000 m give 150 steps/min and 100
            // cm.
            stepFrequency = speedT > 0 ? mData.allSteps * 60 / speedT : 0;
            stepRanage = mData.allSteps > 0 ? speedD * 100 / mData.allSteps : 0;
            if (speedT > 0) {
                mViewStep.setText(String.valueOf(stepFrequency));
                mViewStepAll.setText(String.valueOf(mData.allSteps));
                mViewStepRange.setText(String.valueOf(stepRanage));
            } else {
                mViewStep.setText("--");
                mViewStepAll.setText("--");
                mViewStepRange.setText("--");
            }
        } else {
            mViewStep.setText("--");
            mViewStepAll.setText("--");
            mViewStepRange.setText("--");
        }

        mAllClimb = (int) mData.climbing;
        mViewAltitude.setText(String.valueOf(mAllClimb));

        if (mDataBrief == null || mDataBrief.stepAttitudeId <= 0) {
            mViewStepAttitude.setVisibility(View.GONE);
        } else {
            mStepAttitudeBriefId = mDataBrief.stepAttitudeId;
            mStepAttitudeBrief = LogicMgr.Get(LogicRunSpirit.class).GetStepAttitudeDataBrief(mStepAttitudeBriefId);
            if (mStepAttitudeBrief != null) {
                mStepAttitudeId = mStepAttitudeBrief.dataId;
                mStepAttitude = LogicMgr.Get(LogicRunSpirit.class).GetStepAttitudeData(mStepAttitudeId);
            }
            updateStepAttitude();
        }

        // The school photo flow applies only on the school channel and for type 12. The request's
        // reply arrives in mOnSchool, which shows either the photos or the commit button.
        if (ChannelUtil.isFromSchool() && mData.type == 12) {
            // The current task is read straight from the live data, so this path expects a current
            // run task to be set.
            RunTaskData currentRunTaskData = LogicMgr.Get(LogicSchool.class).getCurrentRunTaskLiveData().getValue();
            LogicMgr.Get(LogicSchool.class).SendGetRunTaskRecordsByBriefId(currentRunTaskData.getTaskId(), mDataBrief.id);
            boolean runTaskRecordExpired = ChannelUtil.getScoringRunInstance().checkRunTaskRecordExpired(mDataBrief.id);
            // When the record has expired, the commit button turns grey, shows the expired text
            // and gets no click listener.
            if (runTaskRecordExpired) {
                mViewRunOutDoorCommit.setBackgroundColor(getResources().getColor(R.color.ixtetec_gray_btn_color));
                mViewRunOutDoorCommit.setText(getResources().getString(R.string.ixtetec_commit_photo_expired));
            } else {
                // The listener needs effectively final copies of the two stats computed above;
                // they are sent to the commit page as "stepCadence" and "stepRange".
                final int stepCadence = stepFrequency;
                final int stepRange = stepRanage;
                mViewRunOutDoorCommit.setOnClickListener(new OnStandardClick() {
                    @Override
                    public void click(View v) {
                        IxtetecFragment commitPhotoFragment = (IxtetecFragment) ARouter.getInstance().build("/school/fragment/scoring_run_photo_commit")
                                .withSerializable("sportDataBrief", mDataBrief)
                                .withInt("stepCadence", stepCadence)
                                .withInt("stepRange", stepRange)
                                .navigation();
                        AddFragment(R.id.actmain_fragments, commitPhotoFragment);
                    }
                });
            }
        }
        // First pass over the per-km seconds. perSpeed works out to that km's own seconds, so
        // mindex ends on the fastest km (fewest seconds) and maxSpeed on the slowest. A zero entry
        // makes the float division infinite, and the int cast then gives Integer.MAX_VALUE.
        int allSpeeds = 0;
        int maxSpeed = 0;
        int ind = 0;
        int mindex = 0;
        for (int i = 0; i < mData.speeds.size(); i++) {
            int speed = mData.speeds.get(i);
            int perSpeed = (int) (1000 / (speed > 0 ? 1000f / speed : 0));
            {
                if (ind == 0 || ind > perSpeed) {
                    ind = perSpeed;
                    mindex = i;
                }
                if (maxSpeed == 0 || maxSpeed < perSpeed) {
                    maxSpeed = perSpeed;
                }
            }

        }

        // One row per whole km. allSpeeds adds up the km times, so each row shows the elapsed time
        // at the end of that km.
        for (int i = 0; i < mData.speeds.size(); i++) {
            int speed = mData.speeds.get(i);
            allSpeeds += speed;//计时分段
            View speedView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_runoutdoor_record_speed_item, null);
            IxtetecIconProgress progress = (IxtetecIconProgress) speedView.findViewById(R.id.runoutdoor_record_speed_item_pro);
            TextView kmNum = (TextView) speedView.findViewById(R.id.runoutdoor_record_speed_item_kmnum);
            TextView timeForKm = (TextView) speedView.findViewById(R.id.runoutdoor_record_speed_item_all_time);
            TextView timeLenForKm = (TextView) speedView.findViewById(R.id.runoutdoor_record_speed_item_time);
            TextView speedForKm = (TextView) speedView.findViewById(R.id.runoutdoor_record_speed_item_speed);

            // Bar length grows with the km's time and is clamped to 30 to 80. For km times of 300,
            // 280 and 320 s, maxSpeed is 320 and the bars are 76, 73 and 80; the 280 s bar gets
            // the highlight drawable.
            int percent = 30;
            if (maxSpeed > 0) {
                percent = 30 + speed * 50 / maxSpeed;
            }
            if (percent < 30)
                percent = 30;
            else if (percent > 80)
                percent = 80;

            progress.setProgress(percent);
            if (i == mindex) {
                progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.ixtetec_runout_speed_progress_max_bg));
            }
            kmNum.setText(String.valueOf(i + 1));
            // Speed in m/s is 1000 over the km seconds: 300 s gives 3.333 m/s, shown as 12.00 km/h
            // and a pace of 05'00''. A zero entry shows "--" for both.
            float spd = speed > 0 ? 1000f / speed : 0;
            if (spd > 0.05) {
                timeLenForKm.setText(String.format(Locale.getDefault(), "%02d'%02d''", (int) (1000 / spd) / 60, (int) (1000 / spd) % 60));
            }
            if (spd > 0.05) {
                speedForKm.setText(String.format(Locale.getDefault(), "%.2f", spd * 3.6f));
            } else {
                speedForKm.setText("--");
                timeLenForKm.setText("--");
            }
            timeForKm.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", allSpeeds / 3600, (allSpeeds % 3600) / 60, allSpeeds % 60));
            mViewSpeedInfos.addView(speedView);
        }
        // The final "<n" row covers the distance after the last whole km. With 1000 s in total,
        // 900 s of whole kms and 3400 m run, it shows 01'40'' for the 400 m left and a speed of
        // 14.40 km/h.
        int perTmp = mAllTime - allSpeeds;//剩余时间
        View speedView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_runoutdoor_record_speed_item, null);
        IxtetecIconProgress progress = (IxtetecIconProgress) speedView.findViewById(R.id.runoutdoor_record_speed_item_pro);
        TextView kmNum = (TextView) speedView.findViewById(R.id.runoutdoor_record_speed_item_kmnum);
        TextView timeForKm = (TextView) speedView.findViewById(R.id.runoutdoor_record_speed_item_all_time);
        TextView timeLenForKm = (TextView) speedView.findViewById(R.id.runoutdoor_record_speed_item_time);
        TextView speedForKm = (TextView) speedView.findViewById(R.id.runoutdoor_record_speed_item_speed);

        int percent = 0;
        progress.setProgress(percent);
        kmNum.setText(String.format(Locale.getDefault(), "<%d", mData.speeds.size() + 1));
        // Shows dashes when no time or no distance is left beyond the whole kilometres. Its
        // elapsed column is the total time.
        if (perTmp > 0 && mAllDis - mData.speeds.size() * 1000 > 0) {
            float spd = perTmp > 0 ? (mAllDis - mData.speeds.size() * 1000) * 3.6f / perTmp : 0;
            timeLenForKm.setText(String.format(Locale.getDefault(), "%02d'%02d''", perTmp / 60, perTmp % 60));
            speedForKm.setText(String.format(Locale.getDefault(), "%.2f", spd));
        } else {
            speedForKm.setText("--");
            timeLenForKm.setText("--");
        }
        timeForKm.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mAllTime / 3600, (mAllTime % 3600) / 60, mAllTime % 60));
        mViewSpeedInfos.addView(speedView);

        // Each Generate method sets up its chart now and posts the data fill. The altitude card
        // shows the climb and the negated decline, so a decline of 35 appears as -35.
        GenerateSpeedLineData();
        mAllClimb = (int) mData.climbing;
        mAllDecline = (int) mData.decline;
        mViewAltitudeAverage.setText(String.valueOf(mAllClimb));
        mViewAltitudeMax.setText(String.valueOf(-mAllDecline));
        GenerateAltitudeLineData();

        // Type 5 hides the step card and the step chart and skips the step chart, so its average
        // and max labels are not filled.
        if (mData.type == 5) {
            mViewStepRoot.setVisibility(View.GONE);
            mViewStepChartRoot.setVisibility(View.GONE);
        } else {
            mViewStepRoot.setVisibility(View.VISIBLE);
            mViewStepChartRoot.setVisibility(View.VISIBLE);
            GenerateStepLineData();
        }

        // The record's zone times are added into the fields. The average is estimated by weighting
        // each zone's seconds with a fixed share of the user's maximum heart rate, from 0.45 for
        // zone 1 up to 0.95 for zone 6.
        mHasHeartRateData = mData.hasHeartRate;
        if (mHasHeartRateData) {
            mHeartRateLevel1 += mData.heartRateLevel1;
            mHeartRateLevel2 += mData.heartRateLevel2;
            mHeartRateLevel3 += mData.heartRateLevel3;
            mHeartRateLevel4 += mData.heartRateLevel4;
            mHeartRateLevel5 += mData.heartRateLevel5;
            mHeartRateLevel6 += mData.heartRateLevel6;
            mAllHeartRate += mHeartRateLevel1;
            mAllHeartRate += mHeartRateLevel2;
            mAllHeartRate += mHeartRateLevel3;
            mAllHeartRate += mHeartRateLevel4;
            mAllHeartRate += mHeartRateLevel5;
            mAllHeartRate += mHeartRateLevel6;
            // With a maximum of 190 and 600 s in each of zones 3 and 4, the weighted sum is 74100
            // + 85500 = 159600, and dividing by 1200 s gives an average of 133.
            int maxHeartRate = LogicMgr.Get(LogicMine.class).GetMaxHeartRate();
            int aveHeartRate = //计算平均心率
                    (int) (mHeartRateLevel6 * maxHeartRate * 0.95f) + (int) (mHeartRateLevel5 * maxHeartRate * 0.85f)
                            + (int) (mHeartRateLevel4 * maxHeartRate * 0.75f) + (int) (mHeartRateLevel3 * maxHeartRate * 0.65f)
                            + (int) (mHeartRateLevel2 * maxHeartRate * 0.55f) + (int) (mHeartRateLevel1 * maxHeartRate * 0.45f);
            mHeartRateAve = mAllHeartRate > 0 ? aveHeartRate / mAllHeartRate : 0;
            // With heart-rate data the chart and zone panels are shown; without it they are
            // hidden. The chart is still built, so its labels show "--".
            mViewHeartRateChart.setVisibility(View.VISIBLE);
            mViewHeartRateChartRoot.setVisibility(View.VISIBLE);
            mViewHeartRateLevelRoot.setVisibility(View.VISIBLE);
        } else {
            mViewHeartRateChart.setVisibility(View.INVISIBLE);
            mViewHeartRateChartRoot.setVisibility(View.GONE);
            mViewHeartRateLevelRoot.setVisibility(View.GONE);
        }
        GenerateHeartRateLineData();

        // Each zone's share is truncated to a whole percent, so the six values can add up to less
        // than 100; times of 100, 200 and 300 s give 16%, 33% and 50%.
        if (mAllHeartRate != 0) {
            int pre = mHeartRateLevel6 * 100 / mAllHeartRate;
            mViewLevel6.setProgress(pre);
            mViewLevelTime6.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mHeartRateLevel6 / 3600, (mHeartRateLevel6 % 3600) / 60, mHeartRateLevel6 % 60));
            mViewLevelPre6.setText(String.format(Locale.getDefault(), "%d%%", pre));
            pre = mHeartRateLevel5 * 100 / mAllHeartRate;
            mViewLevel5.setProgress(pre);
            mViewLevelTime5.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mHeartRateLevel5 / 3600, (mHeartRateLevel5 % 3600) / 60, mHeartRateLevel5 % 60));
            mViewLevelPre5.setText(String.format(Locale.getDefault(), "%d%%", pre));
            pre = mHeartRateLevel4 * 100 / mAllHeartRate;
            mViewLevel4.setProgress(pre);
            mViewLevelTime4.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mHeartRateLevel4 / 3600, (mHeartRateLevel4 % 3600) / 60, mHeartRateLevel4 % 60));
            mViewLevelPre4.setText(String.format(Locale.getDefault(), "%d%%", pre));
            pre = mHeartRateLevel3 * 100 / mAllHeartRate;
            mViewLevel3.setProgress(pre);
            mViewLevelTime3.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mHeartRateLevel3 / 3600, (mHeartRateLevel3 % 3600) / 60, mHeartRateLevel3 % 60));
            mViewLevelPre3.setText(String.format(Locale.getDefault(), "%d%%", pre));
            pre = mHeartRateLevel2 * 100 / mAllHeartRate;
            mViewLevel2.setProgress(pre);
            mViewLevelTime2.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mHeartRateLevel2 / 3600, (mHeartRateLevel2 % 3600) / 60, mHeartRateLevel2 % 60));
            mViewLevelPre2.setText(String.format(Locale.getDefault(), "%d%%", pre));
            pre = mHeartRateLevel1 * 100 / mAllHeartRate;
            mViewLevel1.setProgress(pre);
            mViewLevelTime1.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mHeartRateLevel1 / 3600, (mHeartRateLevel1 % 3600) / 60, mHeartRateLevel1 % 60));
            mViewLevelPre1.setText(String.format(Locale.getDefault(), "%d%%", pre));
        }
    }

    //加载头像
    private void LoadIcon() {
        // Posted so the load runs once the image view is attached. mIsImageErr records whether the
        // callback returned no bitmap.
        mViewCardImg.post(new Runnable() {
            @Override
            public void run() {
                mIsImageErr = false;
                VolleyHttp.loadImageNoClip(mViewCardImg, mInfo.userImg, new VolleyHttp.ImageCallBack() {
                    @Override
                    public void back(Bitmap map) {
                        if (map == null) {
                            mIsImageErr = true;
                        }
                    }
                });
            }
        });
    }

    /**
     * Chooses the run layout when the brief's staType is 1 and the walk layout otherwise, then
     * fills the three landing-type percentages shared by both.
     */
    private void updateStepAttitude() {
        if (mStepAttitudeBrief == null) {
            mViewStepAttitude.setVisibility(View.GONE);
            return;
        } else {
            mViewStepAttitude.setVisibility(View.VISIBLE);
            if (mDataBrief.staType == 1) {
                updateRunStepAttitude();
            } else {
                updateWalkStepAttitude();
            }
            int perType1 = mStepAttitudeBrief.landingType0;
            int perType2 = mStepAttitudeBrief.landingType2 + mStepAttitudeBrief.landingType3 + mStepAttitudeBrief.landingType1;
            int perType3 = mStepAttitudeBrief.landingType4;
            // Landing counts fall into three groups: type 0, types 1 to 3, and type 4. The third
            // share is 100 minus the other two, so the row adds up to 100 whenever landings exist.
            // Example: 10, 25 and 5 give 25%, 62% and 13%. With all counts zero it shows 0%, 0% and 0%.
            int total = perType1 + perType2 + perType3;
            int pre1 = total > 0 ? perType1 * 100 / total : 0;
            int pre2 = total > 0 ? perType2 * 100 / total : 0;
            int per3 = total > 0 ? 100 - pre1 - pre2 : 0;
            mViewType1.setText(String.format(Locale.getDefault(), "%d%%", pre1));
            mViewType2.setText(String.format(Locale.getDefault(), "%d%%", pre2));
            mViewType3.setText(String.format(Locale.getDefault(), "%d%%", per3));

        }
    }

    /**
     * Fills the run layout from the brief's averages. Each value gets a normal or a warning label:
     * step time from 300 counts as large, force from 200 as large, step angle above 25 as large
     * and below 5 as small, and hand-ring angle above 140 as large and below 70 as small.
     */
    private void updateRunStepAttitude() {
        mViewRunRoot.setVisibility(View.VISIBLE);
        mViewWalkHandRoot.setVisibility(View.GONE);
        mViewWalkStepRoot.setVisibility(View.GONE);
        mViewStepAttitudeTitle.setText(R.string.ixtetec_step_attitude_title);
        mViewStepTime.setText(String.format(Locale.getDefault(), "%d", mStepAttitudeBrief.aveStepTime));
        // Force is stored in tenths and shown with one decimal, so 185 is shown as 18.5.
        mViewForce.setText(String.format(Locale.getDefault(), "%.1f", mStepAttitudeBrief.aveForce / 10f));
        mViewStepAngle.setText(String.format(Locale.getDefault(), "%d", mStepAttitudeBrief.aveStepAngle));
        mViewHandringAngle.setText(String.format(Locale.getDefault(), "%d", mStepAttitudeBrief.aveHandringAngle));
        if (mStepAttitudeBrief.aveStepTime >= 300) {
            mViewStepTimeState.setText(R.string.ixtetec_step_attitude_large);
            mViewStepTimeState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        } else {
            mViewStepTimeState.setText(R.string.ixtetec_step_attitude_nor);
            mViewStepTimeState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
        }
        if (mStepAttitudeBrief.aveForce >= 200) {
            mViewForceState.setText(R.string.ixtetec_step_attitude_large);
            mViewForceState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        } else {
            mViewForceState.setText(R.string.ixtetec_step_attitude_nor);
            mViewForceState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
        }
        // The sign of the step angle picks the title (negative uses the "in" text and zero or
        // positive the "out" text); the state check uses the absolute value.
        if (mStepAttitudeBrief.aveStepAngle < 0) {
            mViewStepAngleTitle.setText(R.string.ixtetec_step_attitude_title_step_angle_in);
        } else {
            mViewStepAngleTitle.setText(R.string.ixtetec_step_attitude_title_step_angle_out);
        }
        if (Math.abs(mStepAttitudeBrief.aveStepAngle) > 25) {
            mViewStepAngleState.setText(R.string.ixtetec_step_attitude_large);
            mViewStepAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        } else if (Math.abs(mStepAttitudeBrief.aveStepAngle) < 5) {
            mViewStepAngleState.setText(R.string.ixtetec_step_attitude_small);
            mViewStepAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        } else {
            mViewStepAngleState.setText(R.string.ixtetec_step_attitude_nor);
            mViewStepAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
        }
        if (Math.abs(mStepAttitudeBrief.aveHandringAngle) > 140) {
            mViewHandringAngleState.setText(R.string.ixtetec_step_attitude_large);
            mViewHandringAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        } else if (Math.abs(mStepAttitudeBrief.aveHandringAngle) < 70) {
            mViewHandringAngleState.setText(R.string.ixtetec_step_attitude_small);
            mViewHandringAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        } else {
            mViewHandringAngleState.setText(R.string.ixtetec_step_attitude_nor);
            mViewHandringAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
        }
    }

    /**
     * The walk layout hides both the run root and the hand root, so only the step-angle card is
     * shown. It uses the same 5 and 25 limits as the run view.
     */
    private void updateWalkStepAttitude() {
        mViewRunRoot.setVisibility(View.GONE);
        mViewWalkHandRoot.setVisibility(View.GONE);
        mViewWalkStepRoot.setVisibility(View.VISIBLE);
        mViewStepAttitudeTitle.setText(R.string.ixtetec_step_attitude_walk_title);
        mViewWalkStepAngle.setText(String.format(Locale.getDefault(), "%d", mStepAttitudeBrief.aveStepAngle));
        if (mStepAttitudeBrief.aveStepAngle < 0) {
            mViewWalkStepAngleTitle.setText(R.string.ixtetec_step_attitude_title_step_angle_in);
        } else {
            mViewWalkStepAngleTitle.setText(R.string.ixtetec_step_attitude_title_step_angle_out);
        }
        if (Math.abs(mStepAttitudeBrief.aveStepAngle) > 25) {
            mViewWalkStepAngleState.setText(R.string.ixtetec_step_attitude_large);
            mViewWalkStepAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        } else if (Math.abs(mStepAttitudeBrief.aveStepAngle) < 5) {
            mViewWalkStepAngleState.setText(R.string.ixtetec_step_attitude_small);
            mViewWalkStepAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
        } else {
            mViewWalkStepAngleState.setText(R.string.ixtetec_step_attitude_nor);
            mViewWalkStepAngleState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
        }
    }

    /**
     * MapView.onCreate must run before getMap, which is why the map is set up here from init with
     * the saved state. Zoom and location controls are switched off and zoom is capped at 19.
     */
    private void DrawMapLine(Bundle savedInstanceState) {
        mViewMap.onCreate(savedInstanceState);
        mAMap = mViewMap.getMap();
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        mAMap.setMyLocationEnabled(false);
        mAMap.setMaxZoomLevel(19);
        // The three colours form the gradient: fast points move toward the speed-max colour,
        // middle points toward the mid colour, and slow points toward the speed-min colour.
        int start = mContext.getResources().getColor(R.color.ixtetec_runoutdoor_speed_max);
        int mid = mContext.getResources().getColor(R.color.ixtetec_runoutdoor_speed_mid);
        int end = mContext.getResources().getColor(R.color.ixtetec_runoutdoor_speed_min);
        double south = 10000;
        double east = 10000;
        double north = 0;
        double west = 0;
        mKmMarkers.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        SportRunoutData.LocationData tmpLocation = null;
        MarkerOptions userMarkerOption = null;
        int lastKm = 0;
        for (SportRunoutData.RunOutdoorData runData : mData.datas) {
            List<LatLng> points = new ArrayList<LatLng>();
            List<Integer> speeds = new ArrayList<Integer>();
            for (SportRunoutData.LocationData location : runData.locations) {
                if (location.latLng == null) //获得经纬坐标
                {
                    continue;
                }
                // The start marker is added once, at the first point with coordinates in the whole
                // record, not once per segment.
                if (userMarkerOption == null) {
                    userMarkerOption = new MarkerOptions();
                    userMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ixtetec_runout_star));
                    userMarkerOption.anchor(0.5f, 0.5f);//设置图标锚点
                    Marker startMarker = mAMap.addMarker(userMarkerOption);//添加起点
                    startMarker.setPosition(location.latLng);
                }
                if (location.latLng.latitude > north) {
                    north = location.latLng.latitude;
                }
                if (location.latLng.longitude < south) {
                    south = location.latLng.longitude;
                }
                if (location.latLng.latitude < east) {
                    east = location.latLng.latitude;
                }
                if (location.latLng.longitude > west) {
                    west = location.latLng.longitude;
                }

                // Each drawn point is added to its segment's polyline and to the bounds builder
                // that later frames the camera.
                points.add(location.latLng);
                builder.include(location.latLng);
                // f places the speed within the range. Above 0.5 the colour blends from mid to
                // start, and otherwise from end to mid, with f scaled back into 0..1. With a range
                // of 2 to 4, a speed of 3.5 gives f = 0.75 and lands halfway between mid and
                // start.
                float f = (location.speed - mMinSpeed) / (mMaxSpeed - mMinSpeed);
                int startColor = f > 0.5f ? mid : end;
                int endColor = f > 0.5f ? start : mid;
                if (f > 0.5f) {
                    f -= 0.5f;
                }
                speeds.add(ColorUtils.GetCurrentColor(f * 2f, startColor, endColor));

                // dis is in whole metres, so dis / 1000 is the finished km. A marker is added when
                // that number changes; from 980 m to 2100 m only a "2" marker appears.
                if (location.dis / 1000 != lastKm)    //每公里添加一个
                {
                    lastKm = location.dis / 1000;
                    View v = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_runoutdoor_record_km_marker, null);
                    TextView num = (TextView) v.findViewById(R.id.km_marker_num);
                    num.setText(String.valueOf(lastKm));
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.icon(BitmapDescriptorFactory.fromView(v));
                    markerOption.anchor(0.5f, 0.5f);
                    final Marker marker = mAMap.addMarker(markerOption);//添加KM可视标记
                    marker.setPosition(location.latLng);
                    marker.setVisible(true);
                    mKmMarkers.add(marker);
                }

                // After the loops this holds the last point with coordinates, where the end marker
                // is placed.
                tmpLocation = location;
            }

            // Each segment gets its own polyline, so segments are never joined by a line. The
            // colour list matches the points one to one, and the high zIndex keeps the route above
            // other map layers.
            PolylineOptions lineOptions = new PolylineOptions().addAll(points).width(15).useGradient(true).zIndex(1000f).colorValues(speeds);
            mAMap.addPolyline(lineOptions);
        }
        if (tmpLocation != null) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ixtetec_runout_end));
            markerOption.anchor(0.5f, 0.5f);
            Marker endMarker = mAMap.addMarker(markerOption);//添加终点
            endMarker.setPosition(tmpLocation.latLng);
        }

        // Fits every point inside a rectangle inset 30dp at the sides, below the head bar (status
        // bar plus 74dp) and above the bottom panel (280dp from the screen bottom).
        mLocationCamera = CameraUpdateFactory.newLatLngBoundsRect(builder.build(), DisplayUtils.dip2px(30), DisplayUtils.dip2px(30), DisplayUtils.statusBarHeight + DisplayUtils.dip2px(74), DisplayUtils.screenHeight - DisplayUtils.dip2px(280));
        // 调整到能够全显示轨迹的范围
        mAMap.moveCamera(mLocationCamera);
        Loading.close();

        // The screenshot used for sharing is taken only for records whose verify equals 1; for
        // other records the share button stays hidden.
        if (mData.verify == 1) {
            getMap();
        }
    }

    /**
     * Asks for a map screenshot 1 second after each call. A shot is accepted when the bitmap is
     * not null and either the status argument is 1 or this is the fifth attempt; otherwise getMap
     * schedules itself again.
     */
    private void getMap() {
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int i) {
                        LogUtils.d(TAG, String.valueOf(i));
                        mShotTimes++;
                        mMapBitmap = bitmap;
                        if (mMapBitmap != null && (mShotTimes >= 5 || i == 1)) {
                            mViewShadow.setVisibility(View.VISIBLE);
                            mViewMaker.setImageBitmap(mMapBitmap);
                            // For the page capture, the map image is put on top at full alpha with
                            // the shadow shown. Afterwards the shadow, image and alpha are put
                            // back so the visible page is unchanged.
                            float alpha = mViewMaker.getAlpha();
                            mViewMaker.setAlpha(1.0f);
                            Bitmap rootBitmap = ImageUtils.createViewBitmap(mViewMakerRoot);
                            mLongBitmap = ImageUtils.getScrollViewBitmap(mViewScroll, rootBitmap, mContext.getResources().getColor(R.color.ixtetec_white));
                            mViewShadow.setVisibility(View.INVISIBLE);
                            mViewMaker.setImageBitmap(null);
                            mViewMaker.setAlpha(alpha);
                            // Crops the map area from the screenshot. Width is the screen minus
                            // 40dp, height keeps an 800:667 ratio, and the crop is centred in the
                            // space under the head when that space is taller. At 1080 px wide and
                            // 3 px per dp with a 72 px status bar, the crop is (45, 204, 1035,
                            // 1004).
                            int offset = 0;
                            int height = DisplayUtils.dip2px(266) - DisplayUtils.statusBarHeight;
                            int mapWidth = (DisplayUtils.screenWidth - DisplayUtils.dip2px(40));
                            int mapHeight = (mapWidth * 667 / 800);
                            if (height > mapHeight) {
                                offset = (height - mapHeight) / 2;
                            }
                            int top = DisplayUtils.statusBarHeight + DisplayUtils.dip2px(44) + offset;
                            int right = DisplayUtils.dip2px(15);
                            mMapBitmap = ImageUtils.clipBitmap(mMapBitmap, new Rect(right, top, DisplayUtils.screenWidth - right, top + mapHeight));
                            // Hands both bitmaps to LogicSport, where the share page reads them.
                            LogicMgr.Get(LogicSport.class).setShareLongBitmap(mLongBitmap);
                            LogicMgr.Get(LogicSport.class).setShareMapBitmap(mMapBitmap);

                            //记录跑步地图
                            if (ChannelUtil.isFromSchool() && mDataBrief.type == SportDataBrief.TypeScoringRun) {
                                ChannelUtil.getScoringRunInstance().saveRunMapPhoto(mDataBrief.id, mMapBitmap);
                            }

                            // Resets the counter so a later capture starts again at zero, and only
                            // now shows the share button, since sharing needs both bitmaps.
                            mShotTimes = 0;
                            mViewShare.setVisibility(View.VISIBLE);
                        } else {
                            getMap();
                        }
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {

                    }
                });
            }
        }, 1000);
    }

    /**
     * Touch is off, so the chart is static; the drag, scale and pinch flags take effect only if
     * touch is turned back on. The x axis is in seconds and labelled hh:mm:ss.
     */
    private void GenerateSpeedLineData() {
        mViewSpeedChart.setMinOffset(0);
        mViewSpeedChart.setExtraLeftOffset(0);   //left axis
        mViewSpeedChart.setExtraTopOffset(10);
        mViewSpeedChart.setExtraRightOffset(0);
        mViewSpeedChart.setExtraBottomOffset(10);
        mViewSpeedChart.setDrawGridBackground(false);
        mViewSpeedChart.getDescription().setEnabled(false);
        mViewSpeedChart.setTouchEnabled(false);
        mViewSpeedChart.setDragEnabled(true);
        mViewSpeedChart.setScaleEnabled(true);

        XAxis xAxis = mViewSpeedChart.getXAxis();
        xAxis.setLabelCount(5);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        // A 5dp dash followed by a 10000 px gap means each vertical grid line draws as a single
        // short dash.
        xAxis.enableGridDashedLine(DisplayUtils.dip2px(5), 10000, 0);
        xAxis.setGridColor(Color.GRAY);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The hidden baseline set starts at -mAllTime/9, so labels to the left of zero are
                // left blank.
                if (value < 0) {
                    return "";
                }
                return String.format(Locale.getDefault(), "%02d:%02d:%02d", (int) value / 3600, (int) (value % 3600) / 60, (int) value % 60);
            }
        });

        YAxis y = mViewSpeedChart.getAxisLeft();
        y.setLabelCount(5);
        y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        y.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        y.setTextSize(8);
        // The pace labels (mm'ss'') are wider than the km/h labels, so the axis gets 30 in place
        // of 25.
        if (mData.type == 1 || mData.type == 2) {
            y.setMaxWidth(30);
            y.setMinWidth(30);
        } else {
            y.setMaxWidth(25);
            y.setMinWidth(25);
        }
        y.setDrawAxisLine(true);
        y.setDrawGridLines(true);
        y.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // For pace types the y value is the slowest pace minus the point's pace, so faster
                // points sit higher. The label undoes this: with a minimum of 2 m/s the slowest
                // pace is 500 s, and a value of 250 is labelled 04'10''. Values above that limit
                // get no label.
                if (mData.type == 1 || mData.type == 2) {
                    double minSpeed = mMinSpeed > 0.5 ? mMinSpeed : 0.5;
                    int max = (int) (1000.0 / minSpeed);
                    if (max < value) {
                        return "";
                    }
                    return String.format(Locale.getDefault(), "%02d'%02d''", (int) (max - value) / 60, (int) (max - value) % 60);
                }
                // Other types plot m/s and label it as km/h; a value of 3 is shown as 10.80.
                return String.format(Locale.getDefault(), "%.2f", 3.6f * value);
            }
        });

        YAxis rightAxis = mViewSpeedChart.getAxisRight();
        rightAxis.setEnabled(false);

        // enable touch gestures
        mViewSpeedChart.setPinchZoom(true);
        // The data fill is posted to the chart's queue so it runs after init has returned and the
        // chart view has been laid out.
        mViewSpeedChart.post(new Runnable() {
            @Override
            public void run() {
                SetSpeedData();
            }
        });
    }

    /**
     * Averages the speed over buckets of about perShowCount points to give at most about
     * CHART_SIZE entries, and adds a hidden baseline set that fixes the x range and the y floor.
     */
    private void SetSpeedData() {
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Entry> values1 = new ArrayList<>();
        int locationCount = 0;
        for (SportRunoutData.RunOutdoorData runData : mData.datas) {
            locationCount += runData.locations.size();
        }
        //取平均值
        int count = 0;
        float aveTotalSpeed = 0;
        // The number of points per bucket. With 1000 points it is 5.0; with 150 points, min gives
        // 150, so the value is 1.0 and every point is plotted.
        float perShowCount = (float) locationCount / Math.min(locationCount, CHART_SIZE);//位置数量个数除以 点的个数。决定一次取多少个
        //CHART_SIZE:保证200个点就行了
        int lastShowIndex = 0;
        int standardSpd = 0;
        // For pace types the baseline sits at the slowest pace in seconds per km, the same value
        // the y labels subtract from.
        if (mData.type == 1 || mData.type == 2) {
            standardSpd = (int) (1000.0 / (mMinSpeed > 0.5 ? mMinSpeed : 0.5));
            values1.add(new Entry(-mAllTime / 9f, standardSpd));
        } else
            values1.add(new Entry(-mAllTime / 9f, 0));
        for (SportRunoutData.RunOutdoorData runData : mData.datas) {
            for (SportRunoutData.LocationData location : runData.locations) {
                // Speeds of 0.5 or less are replaced by the record's minimum if that is above 0.5,
                // and by 0.5 otherwise, so the pace conversion never divides by zero.
                aveTotalSpeed += location.speed > 0.5 ? location.speed : (mData.minSpeed > 0.5 ? mData.minSpeed : 0.5);//如果有异常值则用全局最小值代替，否则用0.5固定值
                count++;
                // A point is taken when count reaches size * perShowCount. With 5.0 the first
                // entry comes at point 1 (0 <= 1), the next at point 5 (average of points 2 to 5),
                // then at point 10.
                if (values.size() * perShowCount <= count)    //每perShowCount个点取一个点
                {
                    float ave = aveTotalSpeed / (count - lastShowIndex);
                    if (mData.type == 1 || mData.type == 2) {
                        // Converts the bucket speed to seconds per km and inverts it against the
                        // baseline; 4 m/s is 250 s, which sits 250 above a baseline of 500 when
                        // the floor is 2 m/s.
                        values.add(new Entry(location.duration, standardSpd - 1000 / ave));
                    } else
                        values.add(new Entry(location.duration, ave));
                    values1.add(new Entry(location.duration, standardSpd));
                    lastShowIndex = count;
                    aveTotalSpeed = 0;//reset
                }
            }
        }
        // Ends the baseline at mAllTime so the x axis spans the whole session even if the last
        // sampled point is earlier.
        values1.add(new Entry(mAllTime, standardSpd));

        // When data already exists, the speed set is updated at index 1 and the baseline at index
        // 0. This depends on the order in which the sets are added below.
        if (mViewSpeedChart.getData() != null &&
                mViewSpeedChart.getData().getDataSetCount() > 1) {
            ((LineDataSet) mViewSpeedChart.getData().getDataSetByIndex(1)).setValues(values);
            ((LineDataSet) mViewSpeedChart.getData().getDataSetByIndex(0)).setValues(values1);
            mViewSpeedChart.getData().notifyDataChanged();
            mViewSpeedChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "speed");
            LineDataSet set2 = new LineDataSet(values1, "null");

            set1.setDrawIcons(false);

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.05f);

            set1.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_runoutdoor_record_speed_chart));
            set1.setLineWidth(2f);
            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);
            set1.setDrawFilled(true);

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                set1.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_runrecord_chart));
            } else {
                set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            }
            // The fill reaches down to zero or the axis minimum, whichever is lower, so the shaded
            // area starts at the bottom of the plot.
            final int fill = Math.min(0, standardSpd);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    float fillMin = Math.min(fill, mViewSpeedChart.getAxisLeft().getAxisMinimum());
                    return fillMin;
                }
            });

            set2.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            set2.setDrawCircles(false);
            set2.setDrawCircleHole(false);
            set2.setHighlightEnabled(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // The baseline must be added first and the speed set second, to match the indices the
            // update path uses.
            dataSets.add(set2);
            // add the data sets
            dataSets.add(set1);

            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            // set data
            mViewSpeedChart.setData(data);
        }

        mViewSpeedChart.getLegend().setEnabled(false);

        mViewSpeedChart.invalidate();

        // A one-second linear reveal from left to right.
        mViewSpeedChart.animateX(1000, Easing.Linear);
    }

    /**
     * Same frame as the speed chart, but with the x minimum fixed at 0, which clips the baseline's
     * negative start. Altitude labels of 1000 m and over are shown in thousands, so 1250 is
     * labelled 1.25k.
     */
    private void GenerateAltitudeLineData() {
        mViewAltitudeChart.setMinOffset(0);
        mViewAltitudeChart.setExtraLeftOffset(0);   //left axis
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
        xAxis.setAxisMinimum(0);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value < 0) {
                    return "";
                }
                return String.format(Locale.getDefault(), "%02d:%02d:%02d", (int) value / 3600, (int) (value % 3600) / 60, (int) value % 60);
            }
        });

        YAxis y = mViewAltitudeChart.getAxisLeft();
        y.setLabelCount(5);
        y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        y.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        y.setTextSize(8);
        y.setMaxWidth(25);
        y.setMinWidth(25);
        y.setDrawAxisLine(true);
        y.setDrawGridLines(true);
        y.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value >= 1000) {
                    return String.format(Locale.getDefault(), "%.2fk", value / 1000);
                }
                return String.format(Locale.getDefault(), "%d", (int) value);
            }
        });

        YAxis rightAxis = mViewAltitudeChart.getAxisRight();
        rightAxis.setEnabled(false);

        mViewAltitudeChart.setPinchZoom(true);
        mViewAltitudeChart.post(new Runnable() {
            @Override
            public void run() {
                SetAltitudeData();
            }
        });
    }

    /**
     * Bucket-averages the altitude in the same way as the speed chart and tracks the lowest bucket
     * average, which sets how low the fill goes.
     */
    private void SetAltitudeData() {
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Entry> values1 = new ArrayList<>();
        int locationCount = 0;
        for (SportRunoutData.RunOutdoorData runData : mData.datas) {
            locationCount += runData.locations.size();
        }

        int count = 0;
        float aveTotalAltitude = 0;
        float lastAltitude = 0;
        float perShowCount = (float) locationCount / Math.min(locationCount, CHART_SIZE);
        int lastShowIndex = 0;
        float minAltitude = 100000;
        values1.add(new Entry(-mAllTime / 9f, 0));
        for (SportRunoutData.RunOutdoorData runData : mData.datas) {
            for (SportRunoutData.LocationData location : runData.locations) {
                //异常海拔用上一个有效海拔代替
                if (location.altitude > -1000 && location.altitude < 10000) {
                    aveTotalAltitude += location.altitude;
                    lastAltitude = location.altitude;
                } else {
                    aveTotalAltitude += lastAltitude;
                }
                count++;
                if (values.size() * perShowCount <= count)    //每perShowCount个点取一个点
                {
                    // The divisor is the number of points since the last entry, so a bucket that
                    // mixes valid and replaced values still averages over every point in it.
                    float ave = aveTotalAltitude / (count - lastShowIndex);
                    if (ave < minAltitude) {
                        minAltitude = ave;
                    }
                    values.add(new Entry(location.duration, ave));
                    values1.add(new Entry(location.duration, 0));
                    lastShowIndex = count;
                    aveTotalAltitude = 0;//reset
                }
            }
        }
        values1.add(new Entry(mAllTime, 0));

        if (mViewAltitudeChart.getData() != null &&
                mViewAltitudeChart.getData().getDataSetCount() > 1) {
            ((LineDataSet) mViewAltitudeChart.getData().getDataSetByIndex(1)).setValues(values);
            ((LineDataSet) mViewAltitudeChart.getData().getDataSetByIndex(0)).setValues(values1);
            mViewAltitudeChart.getData().notifyDataChanged();
            mViewAltitudeChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "altitude");
            LineDataSet set2 = new LineDataSet(values1, "null");

            set1.setDrawIcons(false);

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.05f);

            set1.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_runoutdoor_record_altitude_chart));
            set1.setLineWidth(2f);
            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);
            set1.setDrawFilled(true);

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                set1.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_runrecord_altitude_chart));
            } else {
                set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            }
            // Starts from zero or the lowest average, whichever is lower, so negative altitudes
            // are still shaded down to the plot bottom.
            final float fill = Math.min(0, minAltitude);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    float ret = fill;
                    ret = Math.min(ret, mViewAltitudeChart.getAxisLeft().getAxisMinimum());
                    return ret;
                }
            });

            set2.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            set2.setDrawCircles(false);
            set2.setDrawCircleHole(false);
            set2.setHighlightEnabled(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set2);
            // add the data sets
            dataSets.add(set1);

            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            // set data
            mViewAltitudeChart.setData(data);
        }

        mViewAltitudeChart.getLegend().setEnabled(false);

        mViewAltitudeChart.invalidate();

        mViewAltitudeChart.animateX(1000, Easing.Linear);
    }

    /**
     * Same frame as the altitude chart; y labels are whole steps with no unit conversion.
     */
    private void GenerateStepLineData() {
        mViewStepChart.setMinOffset(0);
        mViewStepChart.setExtraLeftOffset(0);   //left axis
        mViewStepChart.setExtraTopOffset(10);
        mViewStepChart.setExtraRightOffset(0);
        mViewStepChart.setExtraBottomOffset(10);
        mViewStepChart.setDrawGridBackground(false);
        mViewStepChart.getDescription().setEnabled(false);
        mViewStepChart.setTouchEnabled(false);
        mViewStepChart.setDragEnabled(true);
        mViewStepChart.setScaleEnabled(true);

        XAxis xAxis = mViewStepChart.getXAxis();
        xAxis.setLabelCount(5);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.enableGridDashedLine(DisplayUtils.dip2px(5), 10000, 0);
        xAxis.setGridColor(Color.GRAY);
        xAxis.setAxisMinimum(0);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value < 0) {
                    return "";
                }
                return String.format(Locale.getDefault(), "%02d:%02d:%02d", (int) value / 3600, (int) (value % 3600) / 60, (int) value % 60);
            }
        });

        YAxis y = mViewStepChart.getAxisLeft();
        y.setLabelCount(5);
        y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        y.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        y.setTextSize(8);
        y.setMaxWidth(25);
        y.setMinWidth(25);
        y.setDrawAxisLine(true);
        y.setDrawGridLines(true);
        y.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) value);
            }
        });

        YAxis rightAxis = mViewStepChart.getAxisRight();
        rightAxis.setEnabled(false);

        // enable touch gestures
        mViewStepChart.setPinchZoom(true);
        mViewStepChart.post(new Runnable() {
            @Override
            public void run() {
                SetStepData();
            }
        });
    }

    /**
     * Builds step entries per bucket and, after filling the chart, sets the max and average step
     * labels.
     */
    private void SetStepData() {
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Entry> values1 = new ArrayList<>();
        int locationCount = 0;
        for (SportRunoutData.RunOutdoorData runData : mData.datas) {
            locationCount += runData.locations.size();
        }

        float totalStep = 0;
        int stepCount = 0;
        int count = 0;
        // Same bucket size as the other charts, written with a ternary in place of Math.min.
        float perShowCount = (float) locationCount / (locationCount > CHART_SIZE ? CHART_SIZE : locationCount);
        int maxValue = 0;
        values1.add(new Entry(-mAllTime / 9f, 0));
        for (SportRunoutData.RunOutdoorData runData : mData.datas) {
            for (SportRunoutData.LocationData location : runData.locations) {
                count++;
                // Only points that recorded steps enter the bucket average, so idle points do not
                // pull it down.
                if (location.steps > 0) {
                    stepCount++;
                    totalStep += location.steps;
                }
                if (values.size() * perShowCount <= count)    //每perShowCount个点取一个点
                {
                    // Averages over the points with steps in this bucket. A bucket with none adds
                    // no step entry, but it still adds a baseline entry, which leaves a gap in the
                    // curve.
                    float ave = stepCount > 0 ? totalStep / stepCount : 0;
                    if (ave > 0) {
                        if (maxValue == 0 || maxValue < (int) ave) {
                            maxValue = (int) ave;
                        }
                        values.add(new Entry(location.duration, ave));
                    }
                    values1.add(new Entry(location.duration, 0));
                    stepCount = 0;
                    totalStep = 0;//reset
                }
            }
        }
        values1.add(new Entry(mAllTime, 0));

        if (mViewStepChart.getData() != null &&
                mViewStepChart.getData().getDataSetCount() > 1) {
            ((LineDataSet) mViewStepChart.getData().getDataSetByIndex(1)).setValues(values);
            ((LineDataSet) mViewStepChart.getData().getDataSetByIndex(0)).setValues(values1);
            mViewStepChart.getData().notifyDataChanged();
            mViewStepChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "speed");
            LineDataSet set2 = new LineDataSet(values1, "null");

            set1.setDrawIcons(false);

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.05f);

            set1.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_runoutdoor_record_step_chart));
            set1.setLineWidth(2f);
            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);
            set1.setDrawFilled(true);

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                set1.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_runrecord_step_chart));
            } else {
                set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            }

            set2.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            set2.setDrawCircles(false);
            set2.setDrawCircleHole(false);
            set2.setHighlightEnabled(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set2);
            // add the data sets
            dataSets.add(set1);

            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            // set data
            mViewStepChart.setData(data);
        }

        mViewStepChart.getLegend().setEnabled(false);

        mViewStepChart.invalidate();

        mViewStepChart.animateX(1000, Easing.Linear);

        // The max label is the highest truncated bucket average, not a single raw reading.
        if (maxValue > 0) {
            mViewStepMax.setText(String.valueOf(maxValue));
        } else {
            mViewStepMax.setText("--");
        }

        // This average divides by the total time, while the header cadence divides by moving time
        // only, so the two can differ; 3000 steps over 1500 s show 120 here.
        int ave = mAllTime > 0 ? mData.allSteps * 60 / mAllTime : 0;
        if (ave > 0) {
            mViewStepAverage.setText(String.valueOf(ave));
        } else {
            mViewStepAverage.setText("--");
        }
    }

    /**
     * The y axis has no bottom padding and narrow labels; init decides visibility, and the data
     * fill also sets the header heart-rate labels.
     */
    private void GenerateHeartRateLineData() {
        mViewHeartRateChart.setMinOffset(0);
        mViewHeartRateChart.setExtraLeftOffset(0);   //left axis
        mViewHeartRateChart.setExtraTopOffset(10);
        mViewHeartRateChart.setExtraRightOffset(0);
        mViewHeartRateChart.setExtraBottomOffset(10);
        mViewHeartRateChart.setDrawGridBackground(false);
        mViewHeartRateChart.getDescription().setEnabled(false);
        mViewHeartRateChart.setTouchEnabled(false);
        mViewHeartRateChart.setDragEnabled(true);
        mViewHeartRateChart.setScaleEnabled(true);

        XAxis xAxis = mViewHeartRateChart.getXAxis();
        xAxis.setLabelCount(5);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.enableGridDashedLine(DisplayUtils.dip2px(5), 10000, 0);
        xAxis.setGridColor(Color.GRAY);
        xAxis.setAxisMinimum(0);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value < 0) {
                    return "";
                }
                return String.format(Locale.getDefault(), "%02d:%02d:%02d", (int) value / 3600, (int) (value % 3600) / 60, (int) value % 60);
            }
        });

        YAxis y = mViewHeartRateChart.getAxisLeft();
        y.setLabelCount(5);
        y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        y.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        y.setTextSize(8);
        y.setSpaceBottom(0);
        y.setMaxWidth(20);
        y.setMinWidth(20);

        y.setDrawAxisLine(true);
        y.setDrawGridLines(true);
        y.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) value);
            }
        });

        YAxis rightAxis = mViewHeartRateChart.getAxisRight();
        rightAxis.setEnabled(false);

        // enable touch gestures
        mViewHeartRateChart.setPinchZoom(true);
        mViewHeartRateChart.post(new Runnable() {
            @Override
            public void run() {
                SetHeartRateData();
            }
        });
    }

    /**
     * Averages the readings above 30 per bucket and tracks the highest single reading; that
     * reading fills both max labels, and mHeartRateAve from init fills both average labels.
     */
    private void SetHeartRateData() {
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Entry> values1 = new ArrayList<>();
        int locationCount = 0;
        for (SportRunoutData.RunOutdoorData runData : mData.datas) {
            locationCount += runData.locations.size();
        }

        int totalRate = 0;
        int rateCount = 0;
        int count = 0;
        float perShowCount = (float) locationCount / (locationCount > CHART_SIZE ? CHART_SIZE : locationCount);
        int maxValue = 0;
        // The baseline lies at 0 when the record has heart-rate data and at 100 when it does not.
        values1.add(new Entry(-mAllTime / 9f, mHasHeartRateData ? 0 : 100));
        for (SportRunoutData.RunOutdoorData runData : mData.datas) {
            for (SportRunoutData.LocationData location : runData.locations) {
                count++;
                for (int rate : location.heartRates) {
                    // Readings of 30 or less are skipped and do not count toward the average or
                    // the maximum.
                    if (rate <= 30) {
                        continue;
                    }
                    rateCount++;
                    totalRate += rate;
                    if (maxValue < rate) {
                        maxValue = rate;
                    }
                }

                if (values.size() * perShowCount <= count)    //每perShowCount个点取一个点
                {
                    // Buckets without a valid reading add no entry. The bucket average is integer
                    // division, so 145 and 150 give 147.
                    if (rateCount != 0 && totalRate != 0) {
                        values.add(new Entry(location.duration, totalRate / rateCount));
                    }
                    values1.add(new Entry(location.duration, mHasHeartRateData ? 0 : 100));
                    rateCount = 0;
                    totalRate = 0;//reset
                }
            }
        }
        values1.add(new Entry(mAllTime, mHasHeartRateData ? 0 : 100));

        // Fixes the y range at 30 to 250 so charts from different sessions share one scale.
        mViewHeartRateChart.getAxisLeft().setAxisMinimum(30);
        mViewHeartRateChart.getAxisLeft().setAxisMaximum(250);
        if (mHeartRateAve > 0) {
            mViewHeartRateAverage.setText(String.valueOf(mHeartRateAve));
            mViewHeartRateA.setText(String.valueOf(mHeartRateAve));
        } else {
            mViewHeartRateAverage.setText("--");
            mViewHeartRateA.setText("--");
        }
        if (maxValue != 0) {
            mViewHeartRateMax.setText(String.valueOf(maxValue));
            mViewHeartRateM.setText(String.valueOf(maxValue));
        } else {
            mViewHeartRateMax.setText("--");
            mViewHeartRateM.setText("--");
        }

        if (mViewHeartRateChart.getData() != null &&
                mViewHeartRateChart.getData().getDataSetCount() > 1) {
            ((LineDataSet) mViewHeartRateChart.getData().getDataSetByIndex(1)).setValues(values);
            ((LineDataSet) mViewHeartRateChart.getData().getDataSetByIndex(0)).setValues(values1);
            mViewHeartRateChart.getData().notifyDataChanged();
            mViewHeartRateChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "speed");
            LineDataSet set2 = new LineDataSet(values1, "null");

            set1.setDrawIcons(false);

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.05f);

            set1.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_runoutdoor_record_heart_chart));
            set1.setLineWidth(2f);
            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);
            set1.setDrawFilled(true);

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                set1.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_runrecord_heart_chart));
            } else {
                set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            }

            set2.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            set2.setDrawCircles(false);
            set2.setDrawCircleHole(false);
            set2.setHighlightEnabled(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set2);
            // add the data sets
            dataSets.add(set1);

            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            // set data
            mViewHeartRateChart.setData(data);
        }

        mViewHeartRateChart.getLegend().setEnabled(false);

        mViewHeartRateChart.invalidate();

        mViewHeartRateChart.animateX(1000, Easing.Linear);
    }

    /**
     * Opens the detail page for one step-attitude item. Sport type 0 is sent for staType 1 and 1
     * otherwise; type is the tapped item's index. Nothing happens until the brief is loaded.
     */
    private void openStepAttitude(int type) {
        if (mStepAttitudeBrief == null) {
            return;
        }
        int sportType = mDataBrief.staType == 1 ? 0 : 1;
        AddFragment(R.id.actmain_fragments, FragmentStepAttitude.getInstance(mStepAttitudeBrief.id, mStepAttitudeBrief.dataId, sportType, type, -1L));
    }

    /**
     * The back button and the system back press both call goBack with the same mClear flag.
     */
    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(mClear);
        }
    };

    /**
     * Sharing needs the record and both bitmaps from getMap; before that it only shows a tip. The
     * bitmaps are handed to LogicSport again before the share page opens.
     */
    private IxtetecOnMultiClickListener OnShare = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mData == null || mMapBitmap == null || mLongBitmap == null) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_sport_share_no_data));
                return;
            }
            IxtetecFragment fragment = new FragmentSportShare();
            Bundle bundle = new Bundle();
            bundle.putLong("dataId", mData.dataId);
            LogicMgr.Get(LogicSport.class).setShareLongBitmap(mLongBitmap);
            LogicMgr.Get(LogicSport.class).setShareMapBitmap(mMapBitmap);
            fragment.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    /**
     * Shows the success tip when a route already exists. Here any segment with a non-empty
     * location list is enough, while init's check looks for a point with coordinates.
     */
    private IxtetecOnMultiClickListener OnRoute = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mData.createRoute) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_route_upload_suced));
                return;
            }
            boolean canCreate = false;
            for (SportRunoutData.RunOutdoorData runOutdoorData : mData.datas) {
                if (!runOutdoorData.locations.isEmpty()) {
                    canCreate = true;
                    break;
                }
            }
            // 如果没有了上传轨迹的数据，就弹出提示框提醒
            if (!canCreate) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_route_upload_error));
                return;
            }
            IxtetecFragment fragment = new FragmentRunRouteCreate();
            Bundle bundle = new Bundle();
            bundle.putLong("dataId", mData.dataId);
            fragment.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    /**
     * Run items one to five open the detail page at indices 0 to 4.
     */
    private IxtetecOnMultiClickListener OnStepAttitude1 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            openStepAttitude(0);
        }
    };
    private IxtetecOnMultiClickListener OnStepAttitude2 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            openStepAttitude(1);
        }
    };
    private IxtetecOnMultiClickListener OnStepAttitude3 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            openStepAttitude(2);
        }
    };
    private IxtetecOnMultiClickListener OnStepAttitude4 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            openStepAttitude(3);
        }
    };
    private IxtetecOnMultiClickListener OnStepAttitude5 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            openStepAttitude(4);
        }
    };

    /**
     * The two walk hand cards have click handlers that do nothing.
     */
    private IxtetecOnMultiClickListener OnStepAttitudeHandRoot1 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
        }
    };
    private IxtetecOnMultiClickListener OnStepAttitudeHandRoot2 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
        }
    };
    /**
     * The walk step-angle card opens index 2, the same detail as the run step-angle card.
     */
    private IxtetecOnMultiClickListener OnStepAttitudeStepRoot3 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            openStepAttitude(2);
        }
    };

    /**
     * Fades the map image in as the page scrolls. Alpha is the scroll distance over 310dp, clamped
     * to 0 to 1, so 155dp of scroll gives 0.5.
     */
    private IxtetecSportRecordScrollView.OnScrollChangedListener OnScroll = new IxtetecSportRecordScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(IxtetecSportRecordScrollView view, int l, int t, int oldl, int oldt) {
            float alpha = t / (float) DisplayUtils.dip2px(310);
            if (alpha > 1.0f) {
                alpha = 1.0f;
            }
            if (alpha < 0.0f) {
                alpha = 0.0f;
            }
            mViewMaker.setAlpha(alpha);
        }
    };

    /**
     * The map view has to receive the fragment's resume, pause, save and destroy calls; these
     * overrides pass them on.
     */
    @Override
    public void onResume() {
        super.onResume();
        mViewMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewMap.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mViewMap.onSaveInstanceState(outState);
    }

    /**
     * Returns true after goBack, using the same mClear flag as the back button.
     */
    @Override
    public boolean handleBackPress() {
        goBack(mClear);
        return true;
    }

    /**
     * When the page is hidden, the map is made invisible after 500 ms. When it is shown, the map
     * is made visible at once and the status-bar text style is set again.
     */
    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hidden && mViewMap != null) {
                    mViewMap.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
            if (mViewMap != null) {
                mViewMap.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Destroys the map, hands the last bitmaps to LogicSport and removes the three listeners
     * registered in onCreateView, so no callback arrives after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewMap.onDestroy();
        LogicMgr.Get(LogicSport.class).setShareLongBitmap(mLongBitmap);
        LogicMgr.Get(LogicSport.class).setShareMapBitmap(mMapBitmap);
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        LogicMgr.Get(LogicSchool.class).RemoveListener(mOnSchool);
    }
}
