package com.ixtetec.ixtetec.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;
import com.ixtetec.ixtetec.constants.SPKeyConstants;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.logic.data.RunTaskData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportDataTypeData;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.logic.data.StepAttitudeData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeDataBrief;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.service.RunOutdoorService;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.GetPicDialog;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecCurtainRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecHighlightTextView;
import com.ixtetec.ixtetec.view.ui.IxtetecInstrumentView;
import com.ixtetec.ixtetec.view.ui.IxtetecLockRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecLongClickView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outdoor sport screen: countdown, live data slots, pace dial, map layer, pause and
 * hold-to-finish, and upload of the finished run.
 */
public class FragmentRunOutdoor extends IxtetecFragment {
    /**
     * Key name taken from the runtime class name.
     */
    public final String SPNAME = this.getClass().getName();


    private GaodeMap mMapRunOutdoor = null;

    private MapView mViewMap = null;
    private ImageView mViewLocation = null;
    private ImageView mViewToNormal = null;

    private RelativeLayout mViewNormal = null;
    private TextView mViewTitle = null;
    private ImageView mViewSetting = null;
    private ImageView mViewMusic = null;
    private TextView mViewTarget = null;
    private RelativeLayout mViewTargetRoot = null;
    private TextView mViewTargetTitle = null;
    private TextView mViewTargetUnit = null;
    private LinearLayout mViewTargetTopRoot = null;
    private RelativeLayout mViewTargetRootL = null;
    private TextView mViewTargetL = null;
    private TextView mViewTargetTitleL = null;
    private TextView mViewTargetUnitL = null;
    private RelativeLayout mViewTargetRootR = null;
    private TextView mViewTargetR = null;
    private TextView mViewTargetTitleR = null;
    private TextView mViewTargetUnitR = null;
    private IxtetecCircleProgress mViewProgress = null;
    private ImageView mViewStop = null;
    private ImageView mViewGoon = null;
    private ImageView mViewToMap = null;
    private ImageView mViewLock = null;
    private ImageView mViewCamera = null;
    private LinearLayout mViewGpsSignal = null;
    private ImageView mViewGpsSignalIcon = null;
    private TextView mViewGpsDesc = null;
    private RelativeLayout mViewBtnRoot = null;


    private LinearLayout.LayoutParams mBtnParams = null;

    private float mStartWeight = 0;
    private float mEndW = 0;

    private IxtetecCurtainRelativeLayout mViewCurtain = null;

    private TextView mViewCountDown = null;


    private RelativeLayout mViewMapGpsDesc = null;
    private ImageView mViewMapGpsSignalIcon = null;
    private TextView mViewMapDataType1Num = null;
    private TextView mViewMapDataType1Unit = null;
    private TextView mViewMapDataType2Num = null;
    private TextView mViewMapDataType2Unit = null;
    private TextView mViewMapDataType3Num = null;
    private TextView mViewMapDataType3Unit = null;

    private RelativeLayout mViewLockRoot = null;
    private IxtetecLockRelativeLayout mViewLockLayout = null;

    private IxtetecInstrumentView mViewInstrument = null;
    private LinearLayout mViewInfo = null;
    private RelativeLayout mViewHeadInfo = null;
    private LinearLayout mViewMapInfo = null;

    private LinearLayout mViewDeviceConnectRoot = null;
    private ImageView mViewDeviceIcon = null;

    private LinearLayoutCompat mViewDataTypeMainLayout = null;
    private TextView mViewDataTypeMainNum = null;
    private TextView mViewDataTypeMainUnit = null;
    private RelativeLayout mViewDataType1Layout = null;
    private ImageView mViewDataType1Icon = null;
    private TextView mViewDataType1Num = null;
    private TextView mViewDataType1Unit = null;
    private RelativeLayout mViewDataType2Layout = null;
    private ImageView mViewDataType2Icon = null;
    private TextView mViewDataType2Num = null;
    private TextView mViewDataType2Unit = null;
    private RelativeLayout mViewDataType3Layout = null;
    private ImageView mViewDataType3Icon = null;
    private TextView mViewDataType3Num = null;
    private TextView mViewDataType3Unit = null;
    private TextView mViewDataTypeTip = null;
    private TextView mViewActivityTip = null;

    private ArrayList<Integer> mSettingDataTypeValues;

    private int mBarColor = 0;

    private SportRunoutData mSportRunoutData = null;
    private SportDataBrief mDataBrief = null;
    private StepAttitudeData mStepAttitudeData = null;
    private StepAttitudeDataBrief mStepAttitudeDataBrief = null;
    private SportTarget mTarget = null;
    private RunRouteData mRoute = null;

    private SportSetting mSetting = null;

    private int mHalfMarathon = 0;

    private int mMarathon = 0;

    /**
     * Device priority: run-spirit over band or watch over none.
     */
    private int mDeviceState = Device_None;

    private long mBeginTime = 0;

    /**
     * Sport type from the arguments, the running service or the saved record, in that order of
     * override.
     */
    private int mType = 1;
    /**
     * Category derived from mType in init: 1 run, 2 walk family, 3 bike.
     */
    private int mStaType = 1;
    /**
     * Cleared only while PlayBtnAni is running.
     */
    private boolean mIsStartAble = true;
    /**
     * True whenever the session is not actively recording, including before the countdown ends.
     */
    private boolean mIsStopSport = true;
    private boolean mIsFinish = false;
    private boolean mIsBackground = false;
    private boolean mIsTargetComplete = false;
    private int mKeepSpeedZeroCount;
    private int mSpeedZeroCount;
    private boolean mIsHandringConnect = false;
    private boolean mIsRunSpiritConnect = false;

    private static final int Device_None =  0;
    private static final int Device_Watch_Connect = 1;
    private static final int Device_Handring_Connect = 2;
    private static final int Device_RunSpirit_Connect = 3;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mViewNormal.getVisibility() == View.VISIBLE) {
                StatusUtils.setStatusFontColor(getActivity(), false);
            } else {
                StatusUtils.setStatusFontColor(getActivity(), true);
            }
        }
        // Same re-sync as OnActivityStarted, for when the fragment is shown again.
        if (!hidden && mMapRunOutdoor != null && mViewCurtain.getVisibility() == View.INVISIBLE) {
            ShowStopBtn();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_runoutdoor, null);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mBarColor = mContext.getWindow().getStatusBarColor();
        }
        StatusUtils.setStatusFontColor(getActivity(), false);

        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("type")) {
                mType = bundle.getInt("type");
            }

            if (bundle.containsKey("target")) {
                try {
                    mTarget = new SportTarget(new JSONObject(bundle.getString("target")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (bundle.containsKey("routeId")) {
                long id = bundle.getLong("routeId");

                mRoute = LogicMgr.Get(LogicSport.class).GetRouteData(id);
            }
        }

        findView();

        init(savedInstanceState);

        return mView;
    }

    private void findView()
    {
        mViewActivityTip = (TextView) mView.findViewById(R.id.runoutdoor_activity_tip);
        mViewMap = (MapView) mView.findViewById(R.id.runoutdoor_map);
        mViewToNormal = (ImageView) mView.findViewById(R.id.runoutdoor_to_normal);
        mViewLocation = (ImageView) mView.findViewById(R.id.runoutdoor_map_location);

        mViewNormal = (RelativeLayout) mView.findViewById(R.id.runoutdoor_normal);
        mViewTitle = (TextView) mView.findViewById(R.id.runoutdoor_title);
        mViewSetting = (ImageView) mView.findViewById(R.id.runoutdoor_setting);
        mViewMusic = (ImageView) mView.findViewById(R.id.runoutdoor_music);
        mViewTarget = (TextView) mView.findViewById(R.id.runoutdoor_target);
        mViewTargetRoot = (RelativeLayout) mView.findViewById(R.id.runoutdoor_target_root);
        mViewTargetTitle = (TextView) mView.findViewById(R.id.runoutdoor_target_title);
        mViewTargetUnit = (TextView) mView.findViewById(R.id.runoutdoor_target_unit);
        mViewTargetTopRoot = (LinearLayout) mView.findViewById(R.id.runoutdoor_top_target_root);
        mViewTargetRootL = (RelativeLayout) mView.findViewById(R.id.runoutdoor_target_l_root);
        mViewTargetL = (TextView) mView.findViewById(R.id.runoutdoor_target_l);
        mViewTargetTitleL = (TextView) mView.findViewById(R.id.runoutdoor_target_l_title);
        mViewTargetUnitL = (TextView) mView.findViewById(R.id.runoutdoor_target_l_unit);
        mViewTargetRootR = (RelativeLayout) mView.findViewById(R.id.runoutdoor_target_r_root);
        mViewTargetR = (TextView) mView.findViewById(R.id.runoutdoor_target_r);
        mViewTargetTitleR = (TextView) mView.findViewById(R.id.runoutdoor_target_r_title);
        mViewTargetUnitR = (TextView) mView.findViewById(R.id.runoutdoor_target_r_unit);
        mViewProgress = (IxtetecCircleProgress) mView.findViewById(R.id.runoutdoor_progress);
        mViewStop = (ImageView) mView.findViewById(R.id.runoutdoor_stop);
        mViewGoon = (ImageView) mView.findViewById(R.id.runoutdoor_goon);
        mViewToMap = (ImageView) mView.findViewById(R.id.runoutdoor_to_map);
        mViewLock = (ImageView) mView.findViewById(R.id.runoutdoor_lock);
        mViewCamera = (ImageView) mView.findViewById(R.id.runoutdoor_camera);
        mViewGpsSignal = (LinearLayout) mView.findViewById(R.id.runoutdoor_gps_signal);
        mViewGpsSignalIcon = (ImageView) mView.findViewById(R.id.runoutdoor_gps_signal_icon);
        mViewGpsDesc = (TextView) mView.findViewById(R.id.runoutdoor_gps_signal_desc);

        mViewCurtain = (IxtetecCurtainRelativeLayout) mView.findViewById(R.id.runoutdoor_curtain);

        mViewCountDown = (TextView) mView.findViewById(R.id.runoutdoor_countdown);

        mViewLockRoot = (RelativeLayout) mView.findViewById(R.id.runoutdoor_lock_root);
        mViewLockLayout = (IxtetecLockRelativeLayout) mView.findViewById(R.id.runoutdoor_lock_layout);
        mViewLockText = (IxtetecHighlightTextView) mView.findViewById(R.id.runoutdoor_lock_text);

        mViewInstrument = (IxtetecInstrumentView) mView.findViewById(R.id.runoutdoor_instrument);


        mViewMapGpsSignalIcon = (ImageView) mView.findViewById(R.id.runoutdoor_map_gps_signal_icon);
        mViewMapGpsDesc = (RelativeLayout) mView.findViewById(R.id.runoutdoor_map_gps_signal_desc);
        mViewMapDataType1Num = mView.findViewById(R.id.map_data_type_1_num);
        mViewMapDataType1Unit = mView.findViewById(R.id.map_data_type_1_unit);
        mViewMapDataType2Num = mView.findViewById(R.id.map_data_type_2_num);
        mViewMapDataType2Unit = mView.findViewById(R.id.map_data_type_2_unit);
        mViewMapDataType3Num = mView.findViewById(R.id.map_data_type_3_num);
        mViewMapDataType3Unit = mView.findViewById(R.id.map_data_type_3_unit);

        mViewInfo = (LinearLayout) mView.findViewById(R.id.runoutdoor_info);
        mViewHeadInfo = (RelativeLayout) mView.findViewById(R.id.runoutdoor_headinfo);
        mViewMapInfo = (LinearLayout) mView.findViewById(R.id.runoutdoor_map_info);
        mViewBtnRoot = mView.findViewById(R.id.runoutdoor_btn_root);
        mViewDeviceConnectRoot = (LinearLayout) mView.findViewById(R.id.ly_device_connect_root);
        mViewDeviceIcon = (ImageView) mView.findViewById(R.id.iv_device_icon);

        mViewDataTypeMainLayout = (LinearLayoutCompat) mView.findViewById(R.id.runoutdoor_data_type_main);
        mViewDataTypeMainNum = (TextView) mView.findViewById(R.id.runoutdoor_data_type_main_num);
        mViewDataTypeMainUnit = (TextView) mView.findViewById(R.id.runoutdoor_data_type_main_unit);
        mViewDataType1Layout = (RelativeLayout) mView.findViewById(R.id.runoutdoor_data_type_1);
        mViewDataType1Icon = (ImageView) mView.findViewById(R.id.runoutdoor_data_type_1_icon);
        mViewDataType1Num = (TextView) mView.findViewById(R.id.runoutdoor_data_type_1_num);
        mViewDataType1Unit = (TextView) mView.findViewById(R.id.runoutdoor_data_type_1_unit);
        mViewDataType2Layout = (RelativeLayout) mView.findViewById(R.id.runoutdoor_data_type_2);
        mViewDataType2Icon = (ImageView) mView.findViewById(R.id.runoutdoor_data_type_2_icon);
        mViewDataType2Num = (TextView) mView.findViewById(R.id.runoutdoor_data_type_2_num);
        mViewDataType2Unit = (TextView) mView.findViewById(R.id.runoutdoor_data_type_2_unit);
        mViewDataType3Layout = (RelativeLayout) mView.findViewById(R.id.runoutdoor_data_type_3);
        mViewDataType3Icon = (ImageView) mView.findViewById(R.id.runoutdoor_data_type_3_icon);
        mViewDataType3Num = (TextView) mView.findViewById(R.id.runoutdoor_data_type_3_num);
        mViewDataType3Unit = (TextView) mView.findViewById(R.id.runoutdoor_data_type_3_unit);
        mViewDataTypeTip = mView.findViewById(R.id.runoutdoor_data_type_tip);


    }

    @Override
    protected void onGlobalLayout() {
        if (mTarget != null) {
            int angle = mTarget.targetType == 4 ? 75 : 60;
            int w = mViewHeadInfo.getWidth();
            int h = mViewHeadInfo.getHeight();
            // Diameter D of a dial whose arc leaves an `angle`-degree gap on each side of the
            // bottom and whose top-to-arc-end height is exactly h, from D·(1 + cos angle) / 2 = h.
            // For h = 300 px: angle 60 gives D = 600 / 1.5 = 400; angle 75 gives D ≈ 600 / 1.259 ≈
            // 476. The 75 matches the instrument's start angle set for targetType 4.
            int r = (int) (h * 2 / (1 + Math.cos(angle * Math.PI / 180)));

            int width = Math.min(w - DisplayUtils.dip2px(20) * 2, r);
            // A dial wider than the header is tall gets a negative bottom margin of h - width, so
            // the lower part of the circle overlaps whatever sits below. For h = 300 and width 400
            // the margin is -100.
            if (width > h) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewHeadInfo.getLayoutParams();
                params.bottomMargin = h - width;
            }
        }
    }

    private void init(final Bundle savedInstanceState) {
        mViewSetting.setOnClickListener(OnSetting);
        mViewMusic.setOnClickListener(OnMusic);
        mViewLocation.setOnClickListener(OnLocation);
        mViewToNormal.setOnClickListener(OnToNormal);
        mViewToMap.setOnClickListener(OnToMap);
        mViewStop.setOnClickListener(OnStop);
        mViewGoon.setOnClickListener(OnGoon);
        mViewLock.setOnClickListener(OnLock);
        mViewCamera.setOnClickListener(OnCamera);

        // Layout weight of the button row while running. 180 / 2 is integer 90. At 3 px per dp on
        // a 1080 px screen: 90 dp = 270 px, so 540 / (1080 - 270) ≈ 0.667.
        mStartWeight = DisplayUtils.dip2px(180 / 2) * 2.0f / (DisplayUtils.screenWidth - DisplayUtils.dip2px(180 / 2));
        // The paused-state weight is built in three steps. At 3 px per dp on 1080 px: 1080 - 780 =
        // 300, then 300 / 6 + 540 = 590.
        mEndW = DisplayUtils.screenWidth - DisplayUtils.dip2px(40 * 6 + 20);
        mEndW = mEndW / 6.0f + DisplayUtils.dip2px(180);

        // Turns the 590 px from the previous step into a weight: 1180 / (1080 - 590) ≈ 2.41.
        // PlayBtnAni and ShowStopBtn move mBtnParams.weight between this and mStartWeight.
        mEndW = mEndW * 2.0f / (DisplayUtils.screenWidth - mEndW);


        mBtnParams = (LinearLayout.LayoutParams) mViewBtnRoot.getLayoutParams();
        mBtnParams.weight = mStartWeight;
        mViewBtnRoot.requestLayout();

        mViewProgress.SetLongClickEventListener(OnOver);
        mViewProgress.setCircleBackgroud(mContext.getResources().getColor(R.color.ixtetec_red))
                .setBitmap(R.drawable.runoutdoor_finish)
                .setPreProgress(mContext.getResources().getColor(R.color.ixtetec_transparent))
                .setProgressColor(Color.GRAY)
                .setProdressWidth(DisplayUtils.dip2px(5))
                .setTextSize(DisplayUtils.dip2px(20))
                .setTextColor(mContext.getResources().getColor(R.color.ixtetec_white))
                .setText("");
        mViewProgress.setVisibility(View.INVISIBLE);
        mViewGoon.setVisibility(View.INVISIBLE);

		mViewLockRoot.setVisibility(View.INVISIBLE);
		mViewLockLayout.SetLockRoot(mViewLockRoot);
		mViewLockLayout.SetCallback(new IxtetecLockRelativeLayout.Callback() {
			@Override
			public void OnScroll(float a)
			{

			}

			@Override
			public void OnUnlock()
			{
			    mViewLockRoot.setVisibility(View.INVISIBLE);
			    mViewToMap.setVisibility(View.VISIBLE);
			    mViewGpsDesc.setVisibility(View.VISIBLE);
			    mViewGpsSignal.setVisibility(View.VISIBLE);
			    mViewLock.setVisibility(View.VISIBLE);
			}

            @Override
            public void OnScrollOver() {
            }
        });

        mViewMap.onCreate(savedInstanceState);
        mMapRunOutdoor = GaodeMap.GetInstance();
        mMapRunOutdoor.InitMapView(mViewMap);
        mMapRunOutdoor.AddListener(mMapListener, this.getClass().getName());

        // mStaType still holds its initial 1 here; it is derived from mType only further down.
        mSetting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);

        RunOutdoorService service = RunOutdoorService.getInstance();

        // With no running service, one is started with this fragment's type, route and target.
        // Otherwise the running service's values replace the arguments so a recreated screen
        // follows the ongoing session.
        if (service == null) {
            Intent intent = new Intent();
            intent.setClass(mContext, RunOutdoorService.class);
            intent.putExtra("type", mType);
            if (mRoute != null) {
                intent.putExtra("route", mRoute.ToJsonString());
            }
            if (mTarget != null) {
                intent.putExtra("target", mTarget.ToJsonString());
            }
            try {
                // From Android 8.0 a service started in the foreground form must call
                // startForeground soon after starting.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                    mContext.startService(intent);
                else
                    mContext.startForegroundService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mType = service.getType();
            mRoute = service.getRoute();
            mTarget = service.getTarget();
        }

        // A saved SportRecord overrides type and target once more. An empty, missing or malformed
        // record ends in one of the catches and leaves the earlier values.
        String datas = FileUtils.ReadFileToString(mContext, "userData",
                StringUtil.MD5("SportRecord"));

        JSONObject finishData = null;
        try {
            JSONObject json = new JSONObject(datas);
            mType = json.optInt("FragmentRunOutdoor.mType",
                    mType);
            finishData = json.optJSONObject("FragmentRunOutdoor.mTarget");
            if (finishData != null)
                mTarget = new SportTarget(finishData);

            // finishData is reused: from here on it holds the saved map state, not the target, and
            // only its presence matters below.
            finishData = json.optJSONObject("FragmentRunOutdoor.mMapRunOutdoor");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Types 3, 4, 6 and 7 use category 2, type 5 category 3, and everything else, including
        // 12, category 1. This must run before initDataType, updateDeviceState and LoadInfo, which
        // all read mStaType.
        if (mType == 3 || mType == 4) {
            mStaType = 2;
        } else if (mType == 5) {
            mStaType = 3;
        } else if (mType == 6 || mType == 7) {
            mStaType = 2;
        } else {
            mStaType = 1;
        }

        initDataType();

        updateDeviceState();

        LoadInfo();

        // A saved map state means a session is being resumed, so the countdown curtain stays
        // hidden.
        if (finishData != null) {
            mViewCurtain.setVisibility(View.INVISIBLE);
        } else {
            mViewCurtain.setVisibility(View.VISIBLE);
        }

        // Resuming a session: paused means stop button hidden and the info panels breathing.
        // Otherwise the flag is cleared so the first stop callback is handled.
        if (mMapRunOutdoor.GetIsSporting()) {
            mIsStopSport = !mMapRunOutdoor.GetIsStart();
            ShowStopBtn();
            if (mIsStopSport) {
                BeginBreathing();
            }
        } else {
            mIsStopSport = false;
        }
        updateTime();
        // An empty location has speed 0, which makes updateOthers fall back to the last recorded
        // point's speed.
        updateOthers(new AMapLocation(""));

        if (mType == 7 || mType == 4 || mType == 3 || mType == 6) {
            LogicMgr.Get(LogicState.class).SendCheckUserJoin();
        }

        mViewDataTypeMainLayout.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View view) {
                if (mTarget != null) {
                    return;
                }
                showDataTypeDialog(mSettingDataTypeValues.get(0));
            }
        });

        mViewDataType1Layout.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View view) {
                showDataTypeDialog(mSettingDataTypeValues.get(1));
            }
        });

        mViewDataType2Layout.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View view) {
                showDataTypeDialog(mSettingDataTypeValues.get(2));
            }
        });

        mViewDataType3Layout.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View view) {
                showDataTypeDialog(mSettingDataTypeValues.get(3));
            }
        });
        // A sheet the system recreated with this screen has lost its callback: it opens again for
        // the same slot.
        Fragment sheet = getActivity().getSupportFragmentManager().findFragmentByTag(getClass().getName());
        if (sheet instanceof DialogSportDataTypes) {
            ((DialogSportDataTypes) sheet).dismiss();
            showDataTypeDialog(sheet.requireArguments().getInt("entryDataType"));
        }

        // Listeners are registered after the initial fill, so the first callbacks see views that
        // already carry their labels.
        LogicMgr.Get(LogicSport.class).SendBeginSport(mType);
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.getClass().getName());
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.getClass().getName());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, this.getClass().getName());
        BlueToothHandring.GetInstance().AddListener(mBlueToothListener, this.getClass().getName());
        BlueToothRunSprite.GetInstance().AddListener(mBlueToothListener, this.getClass().getName());

        // 拍照 录入拍照照片
        if (ChannelUtil.isFromSchool() && mType == 12) { // 积分跑状态下
            ChannelUtil.getScoringRunInstance().refreshCurrentRunTask(); // 刷新一次信息
            // 出发
            String picPath = GetPicDialog.picPath;
            Bitmap begin = ImageUtils.getLocalBitmap(picPath);
            if (begin != null) {
                ChannelUtil.getScoringRunInstance().saveRunBeforePhoto(-2L,begin);
            }
        }
    }

    private void showDataTypeDialog(final int dataTypeValue) {
        mViewDataTypeTip.setVisibility(View.INVISIBLE);
        SharedPreUtils.Save(mContext, SPKeyConstants.SPNAME, SPKeyConstants.KEY_IS_FIRST_RUNOUTDOOR, false);
        ArrayList<Integer> disableDataTypes = new ArrayList<>();
        // Slot 0 always stays out of the picker. With a target, the target's own measure is
        // blocked too, so it cannot be moved out of the main slot by a swap.
        disableDataTypes.add(mSettingDataTypeValues.get(0)); // 主数据项不能选择
        // 具有目标时
        if (mTarget != null) {
            if (mTarget.targetType == 2) {
                disableDataTypes.add(SportDataTypeData.DataType.BURNING.value);
            }
            if (mTarget.targetType == 0) {
                disableDataTypes.add(SportDataTypeData.DataType.DISTANCE.value);
            }
            if (mTarget.targetType == 1) {
                disableDataTypes.add(SportDataTypeData.DataType.USE_TIME.value);
            }
        }
        DialogSportDataTypes mDialog = new DialogSportDataTypes(mStaType, dataTypeValue, mIsHandringConnect, mIsRunSpiritConnect, disableDataTypes, new DialogSportDataTypes.Callback() {
            @Override
            public void OnResult(SportDataTypeData data) {
                // Swaps rather than overwrites, so the four slots never hold the same type twice.
                // Replacing SPEED with USE_TIME in [DISTANCE, SPEED, USE_TIME, BURNING] gives
                // [DISTANCE, USE_TIME, SPEED, BURNING].
                int index = mSettingDataTypeValues.indexOf(dataTypeValue);
                int curValue = data.dataType.value;
                if (index != -1) {
                    if (mSettingDataTypeValues.contains(curValue)) {
                        int curIndex = mSettingDataTypeValues.indexOf(curValue);
                        mSettingDataTypeValues.set(curIndex, dataTypeValue);
                    }
                    mSettingDataTypeValues.set(index, curValue);
                    setAllDataType(
                            (new SportDataTypeData(mStaType, mSettingDataTypeValues.get(0))).dataType,
                            (new SportDataTypeData(mStaType, mSettingDataTypeValues.get(1))).dataType,
                            (new SportDataTypeData(mStaType, mSettingDataTypeValues.get(2))).dataType,
                            (new SportDataTypeData(mStaType, mSettingDataTypeValues.get(3))).dataType);
                }
                // The setting is uploaded only when the choice differs from the type that was in
                // the slot.
                if (dataTypeValue != curValue) {
                    uploadDataType();
                }
            }
        });
        mDialog.show(getActivity().getSupportFragmentManager(), getClass().getName());
    }

    private void initDataType() {
        SportSetting setting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);
        // When dataTypes is non-null this field refers to the same list, so later in-place edits
        // (setAllDataType, the dialog swap) also change that setting object. When it is null, a
        // fresh empty list is used and setAllDataType seeds it.
        mSettingDataTypeValues = setting.dataTypes == null ? new ArrayList<>() : setting.dataTypes;
        // The first-use tip appears only without a target and until a data-type dialog has been
        // opened once.
        if (mTarget == null && SharedPreUtils.GetBoolean(mContext, SPKeyConstants.SPNAME, SPKeyConstants.KEY_IS_FIRST_RUNOUTDOOR, true)) {
            mViewDataTypeTip.setVisibility(View.VISIBLE);
        } else {
            mViewDataTypeTip.setVisibility(View.INVISIBLE);
        }
    }

    private void uploadDataType() {
        SportSetting setting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);
        setting.dataTypes = mSettingDataTypeValues;
        LogicMgr.Get(LogicSport.class).UpdateSportSetting(setting);
        LogicMgr.Get(LogicSport.class).SendUpdateSportSetting(setting);
    }

    private void LoadInfo() {
        // Unknown categories fall through to the run layout.
        switch (mStaType) {
            default:
            case 1:
                initRunInfo();
                break;
            case 3:
                initBikeInfo();
                break;
            case 2:
                initWalkInfo();
                break;
        }

        if (mRoute != null) {
            mViewTitle.setText(mRoute.title);
        }

        if (mTarget != null) {
            mViewTargetTitle.setText(R.string.ixtetec_runoutdoor_target);
            switch (mTarget.targetType) {
                default:
                case 0:
                    // numDis is in metres: 5000 shows 5.00.
                    mViewTarget.setText(String.format(Locale.getDefault(), "%.2f", mTarget.numDis / 1000.0f));
                    mViewTargetUnit.setText(R.string.ixtetec_dir_unit_km);
                    mViewTargetUnit.setVisibility(View.VISIBLE);
                    mViewTargetTopRoot.setVisibility(View.GONE);
                    break;
                case 1:
                    // numDur is in seconds: 3725 shows 01:02:05.
                    mViewTarget.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mTarget.numDur / 3600, mTarget.numDur % 3600 / 60, mTarget.numDur % 60));
                    mViewTargetUnit.setVisibility(View.GONE);
                    mViewTargetTopRoot.setVisibility(View.GONE);
                    break;
                case 3:
                    // numSpeed is seconds per km: 330 shows 05'30''.
                    mViewTarget.setText(String.format(Locale.getDefault(), "%02d'%02d''", mTarget.numSpeed / 60, mTarget.numSpeed % 60));
                    mViewTargetUnit.setVisibility(View.GONE);
                    mViewTargetTopRoot.setVisibility(View.GONE);
                    break;
                case 2:
                    mViewTarget.setText(String.valueOf(mTarget.numBurning));
                    mViewTargetUnit.setText(R.string.ixtetec_runoutdoor_burning);
                    mViewTargetUnit.setVisibility(View.VISIBLE);
                    mViewTargetTopRoot.setVisibility(View.GONE);
                    break;
                case 4:
                    mViewTarget.setText(String.format(Locale.getDefault(), "%02d'%02d''", mTarget.numSpeed / 60, mTarget.numSpeed % 60));
                    mViewTargetUnit.setVisibility(View.GONE);
                    mViewTargetTopRoot.setVisibility(View.VISIBLE);

                    mViewTargetL.setText(String.format(Locale.getDefault(), "%.2f", mTarget.numDis / 1000.0f));
                    mViewTargetTitleL.setText(R.string.ixtetec_target);
                    mViewTargetUnitL.setText(R.string.ixtetec_dir_unit_km);
                    mViewTargetR.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mTarget.numDur / 3600, mTarget.numDur % 3600 / 60, mTarget.numDur % 60));
                    mViewTargetTitleR.setText(R.string.ixtetec_runoutdoor_target_dur_title);
                    mViewTargetUnitR.setVisibility(View.GONE);

                    // A 75° start with 210° of sweep leaves a 150° gap at the bottom.
                    // onGlobalLayout uses the same 75 for its sizing.
                    mViewInstrument.setStartAngle(75);
                    mViewInstrument.setAllAngle(360 - 75 * 2);

                    break;
            }

            mViewInstrument.setVisibility(View.VISIBLE);
            mViewTargetRoot.setVisibility(View.VISIBLE);

            mViewInstrument.setProgress(0);
        } else {
            mViewInstrument.setVisibility(View.INVISIBLE);
            mViewTargetRoot.setVisibility(View.INVISIBLE);
            mViewTargetTopRoot.setVisibility(View.GONE);
        }
    }

    private void setDataTypeMain(SportDataTypeData data) {
        // For pace and marathon targets the main number carries its own unit inside the spannable
        // written by updateTime, so the separate unit label is hidden.
        if (mTarget != null && (mTarget.targetType == 3 || mTarget.targetType == 4)) {
            mViewDataTypeMainUnit.setVisibility(View.INVISIBLE);
        } else {
            mViewDataTypeMainUnit.setVisibility(View.VISIBLE);
            mViewDataTypeMainUnit.setText(data.description);
            mViewDataTypeMainUnit.setVisibility(View.VISIBLE);
        }
    }

    private void setDataType1(SportDataTypeData data) {
        mViewDataType1Icon.setImageResource(data.icon);
        mViewDataType1Unit.setText(data.description);
        mViewMapDataType1Unit.setText(data.description);
    }

    private void setDataType2(SportDataTypeData data) {
        mViewDataType2Icon.setImageResource(data.icon);
        mViewDataType2Unit.setText(data.description);
        mViewMapDataType2Unit.setText(data.description);
    }

    private void setDataType3(SportDataTypeData data) {
        mViewDataType3Icon.setImageResource(data.icon);
        mViewDataType3Unit.setText(data.description);
        mViewMapDataType3Unit.setText(data.description);
    }

    private void setAllDataType(SportDataTypeData.DataType dataTypeMain, SportDataTypeData.DataType dataType1, SportDataTypeData.DataType dataType2, SportDataTypeData.DataType dataType3) {
        // An empty list is seeded in the given order. An existing list is left as the user
        // arranged it unless a target forces its measure into slot 0.
        if (mSettingDataTypeValues.isEmpty()) {
            mSettingDataTypeValues.add(dataTypeMain.value);
            mSettingDataTypeValues.add(dataType1.value);
            mSettingDataTypeValues.add(dataType2.value);
            mSettingDataTypeValues.add(dataType3.value);
        } else if (mTarget != null) {
            // 当前有目标时，必须把目标的数据放在主数据第一位
            if (mTarget.targetType == 3 || mTarget.targetType == 4) {
                // Pace and marathon targets overwrite slot 0 outright instead of swapping.
                mSettingDataTypeValues.set(0, dataTypeMain.value);
            }
            int index = mSettingDataTypeValues.indexOf(dataTypeMain.value);
            // The value already in slot 0 moves to wherever the target's measure was, so no type
            // is lost or duplicated. A measure that is absent simply replaces slot 0.
            if (mSettingDataTypeValues.get(0) != dataTypeMain.value) {
                if (index == -1) {
                    mSettingDataTypeValues.set(0, dataTypeMain.value);
                } else {
                    int curValue = mSettingDataTypeValues.get(0);
                    mSettingDataTypeValues.set(index, curValue);
                    mSettingDataTypeValues.set(0, dataTypeMain.value);
                }
            }
        }

        // With fewer than four entries the labels and icons keep whatever they showed before.
        if (mSettingDataTypeValues.size() >= 4) {
            // Without a target a stored DIS_SPEED in slot 0 is labelled as the caller's default
            // main type instead. The list itself still keeps DIS_SPEED.
            setDataTypeMain(mTarget == null && mSettingDataTypeValues.get(0) == SportDataTypeData.DataType.DIS_SPEED.value ?
                    new SportDataTypeData(mStaType, dataTypeMain.value) : new SportDataTypeData(mStaType, mSettingDataTypeValues.get(0)));
            setDataType1(new SportDataTypeData(mStaType, mSettingDataTypeValues.get(1)));
            setDataType2(new SportDataTypeData(mStaType, mSettingDataTypeValues.get(2)));
            setDataType3(new SportDataTypeData(mStaType, mSettingDataTypeValues.get(3)));
        }

    }


    private void initRunInfo() {
        if (mType == 12) {
            mViewTitle.setText(R.string.ixtetec_sport_scoring_run);
        }
        else {
            mViewTitle.setText(R.string.ixtetec_sport_runout);
        }

        // 无目标模式
        if (mTarget == null) {
            setAllDataType(SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.SPEED, SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);
            return;
        }
        switch (mTarget.targetType) {
            // 设置的距离目标
            case 0: {
                setAllDataType(SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.SPEED, SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);
                break;
            }
            // 设置的时间目标
            case 1: {
                setAllDataType(SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.SPEED, SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.BURNING);
                mViewDataTypeMainUnit.setVisibility(View.GONE);
                break;
            }
            // 设置的配速目标
            case 3: {
                setAllDataType(SportDataTypeData.DataType.DIS_SPEED, SportDataTypeData.DataType.SPEED, SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);

                int keepTime = 60 * 8; // 刻度起点 8分配速
                // The pace scale runs from keepTime (480 s/km, 8'00") at 0% down to keepTime / 4
                // (120 s/km, 2'00") at 100%, a 360 s span. A target of 330 s/km gives 210, so the
                // cursor sits at 100 - 210 * 100 / 360 ≈ 41.7%. Anything faster than 2'00" is
                // clamped to 100%.
                float angle = Math.max(mTarget.numSpeed - keepTime / 4, 0); // 最高配速时，角度为0

                List<String> texts = new ArrayList<>();
                // Builds seven labels for 480, 420 … 120. The first becomes the slow text, then 7'
                // to 3', and 120 becomes the fast text and ends the loop. The count must stay in
                // step with the dial drawn by the instrument.
                for (int i = keepTime; i >= 60 * 2; i -= 60) {
                    String str = String.format(Locale.getDefault(), "%d'", i / 60);
                    if (texts.isEmpty()) {
                        texts.add(mContext.getResources().getString(R.string.ixtetec_runoutdoor_speed_slow)); // 起点位置
                    } else if (i == keepTime / 4) {
                        texts.add(mContext.getResources().getString(R.string.ixtetec_runoutdoor_speed_fast)); // 终点位置
                        break;
                    } else {
                        texts.add(str);
                    }
                }

                mViewInstrument.setDialColors(
                        new int[]{
                                mContext.getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color1),
                                mContext.getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color2),
                                mContext.getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color3),
                                mContext.getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color4),
                                mContext.getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color5)
                        }
                );
                mViewInstrument.setShowCircle(false);

                mViewInstrument.setBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_runoutdoor_speed_point));
                mViewInstrument.setBitmapH(DisplayUtils.dip2px(11));
                mViewInstrument.setBitmap1(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_runoutdoor_speed_cursor));
                mViewInstrument.setBitmapH1(DisplayUtils.dip2px(10));
                mViewInstrument.setBitmapPro1(100.0f - angle * 100 / 360);
                mViewInstrument.setTexts(texts.toArray(new String[0]));
                mViewInstrument.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_light));
                mViewInstrument.setTextSize(8);
                mViewInstrument.setDialLongLength(DisplayUtils.dip2px(11));
                mViewInstrument.setDialShortLength(DisplayUtils.dip2px(11));
                mViewInstrument.setDialWidth(DisplayUtils.dip2px(1));

                break;
            }
            // 设置的热量目标
            case 2: {
                setAllDataType(SportDataTypeData.DataType.BURNING, SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.SPEED);
                break;
            }
            // 设置的马拉松目标
            case 4: {
                setAllDataType(SportDataTypeData.DataType.DIS_SPEED, SportDataTypeData.DataType.SPEED, SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);

                int keepTime = 60 * 8; // 刻度起点 8分配速
                float angle = Math.max(mTarget.numSpeed - keepTime / 4, 0); // 最高配速时，角度为0

                List<String> texts = new ArrayList<>();
                for (int i = keepTime; i >= 60 * 2; i -= 60) {
                    String str = String.format(Locale.getDefault(), "%d'", i / 60);
                    if (texts.isEmpty()) {
                        texts.add(mContext.getResources().getString(R.string.ixtetec_runoutdoor_speed_slow)); // 起点位置
                    } else if (i == keepTime / 4) {
                        texts.add(mContext.getResources().getString(R.string.ixtetec_runoutdoor_speed_fast)); // 终点位置
                        break;
                    } else {
                        texts.add(str);
                    }
                }

                mViewInstrument.setDialColors(
                        new int[]{
                                mContext.getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color1),
                                mContext.getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color2),
                                mContext.getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color3),
                                mContext.getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color4),
                                mContext.getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color5)
                        }
                );
                mViewInstrument.setShowCircle(false);

                mViewInstrument.setBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_runoutdoor_speed_point));
                mViewInstrument.setBitmapH(DisplayUtils.dip2px(11));
                mViewInstrument.setBitmap1(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_runoutdoor_speed_cursor));
                mViewInstrument.setBitmapH1(DisplayUtils.dip2px(10));
                mViewInstrument.setBitmapPro1(100.0f - angle * 100 / 360);
                mViewInstrument.setTexts(texts.toArray(new String[0]));
                mViewInstrument.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_light));
                mViewInstrument.setTextSize(8);
                mViewInstrument.setDialLongLength(DisplayUtils.dip2px(11));
                mViewInstrument.setDialShortLength(DisplayUtils.dip2px(11));
                mViewInstrument.setDialWidth(DisplayUtils.dip2px(1));

                break;
            }
        }
    }

    private void initBikeInfo() {
        mViewTitle.setText(R.string.ixtetec_sport_bike);
        if (mTarget == null) {
            setAllDataType(SportDataTypeData.DataType.SPEED, SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);
            return;
        }

        switch (mTarget.targetType) {
            case 0: {
                setAllDataType(SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.SPEED, SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);
                break;}
            case 1: {
                setAllDataType(SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.SPEED, SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.BURNING);
                mViewDataTypeMainUnit.setVisibility(View.GONE);
                break;}
            case 2: {
                setAllDataType(SportDataTypeData.DataType.BURNING, SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.SPEED);
                break;}
        }
    }

    private void initWalkInfo() {
        if (mType == 4) {
            mViewTitle.setText(R.string.ixtetec_sport_walk_climbing);
        } else if (mType == 3) {
            mViewTitle.setText(R.string.ixtetec_sport_walk1);
        } else if (mType == 7) {
            mViewTitle.setText(R.string.ixtetec_sport_walk);
        } else if (mType == 6) {
            mViewTitle.setText(R.string.ixtetec_sport_walk_onfoot);
        }
        // 无目标模式
        if (mTarget == null) {
            setAllDataType(SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.STEP, SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);
            return;
        }
        switch (mTarget.targetType) {
            case 0:
                setAllDataType(SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.STEP, SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);
                break;
            case 1:
                setAllDataType(SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.STEP, SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.BURNING);
                mViewDataTypeMainUnit.setVisibility(View.GONE);
                break;
            case 2:
                setAllDataType(SportDataTypeData.DataType.BURNING, SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.STEP);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleBackPress() {
        // Back never leaves this screen: it only brings the normal layer back from the map layer
        // and always reports the press as handled.
        if (mViewNormal.getVisibility() == View.INVISIBLE) {
            mViewNormal.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 21) {
                mContext.getWindow().setStatusBarColor(mBarColor);
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mContext.getWindow().setStatusBarColor(mBarColor);
        }
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        BlueToothHandring.GetInstance().RemoveListener(mBlueToothListener);
        BlueToothRunSprite.GetInstance().RemoveListener(mBlueToothListener);
        mMapRunOutdoor.RemoveListener(mMapListener);
        // The map view is detached from the shared GaodeMap before the MapView is destroyed.
        mMapRunOutdoor.InitMapView(null);
        mViewMap.onDestroy();

        DisplayUtils.keepScreenLongLight(mContext, false);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The notification is hidden only when the fragment itself goes away, not when its view
        // does.
        mMapRunOutdoor.HideNotification();

        super.onDestroy();
    }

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
        super.onSaveInstanceState(outState);
        mViewMap.onSaveInstanceState(outState);
    }

    @Override
    public void OnActivityStopped() {
        super.OnActivityStopped();

        if (mMapRunOutdoor != null) {
            mMapRunOutdoor.OnActivityStopped();
        }

        // A transition cut off here leaves the row between weights. OnActivityStarted snaps it
        // back through ShowStopBtn.
        if (!mIsStartAble) {
            mViewBtnRoot.clearAnimation();
        }

        mIsBackground = true;
    }

    @Override
    public void OnActivityStarted() {
        super.OnActivityStarted();

        if (mMapRunOutdoor != null) {
            mMapRunOutdoor.OnActivityStarted();
        }

        mIsBackground = false;

        // Only once the countdown curtain is gone is the button row re-synced; before that the
        // countdown still owns the screen.
        if (mMapRunOutdoor != null && mViewCurtain.getVisibility() == View.INVISIBLE) {
            ShowStopBtn();
        }

    }

    private IxtetecOnMultiClickListener OnSetting = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            FragmentSportSetting fragment = new FragmentSportSetting();
            Bundle bundle = new Bundle();
            bundle.putInt("type", mStaType);
            fragment.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private IxtetecOnMultiClickListener OnMusic = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            MusicControlFragment fragment = new MusicControlFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", mStaType);
            fragment.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private IxtetecOnMultiClickListener OnLocation = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mMapRunOutdoor.Location();
        }
    };

    private IxtetecOnMultiClickListener OnToNormal = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mViewNormal.setVisibility(View.VISIBLE);
            StatusUtils.setStatusFontColor(getActivity(), false);
            ShowStopBtn();
        }
    };

    private IxtetecOnMultiClickListener OnToMap = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mViewNormal.setVisibility(View.INVISIBLE);
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    };

    private IxtetecOnMultiClickListener OnStop = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mMapRunOutdoor.StopSport();
        }
    };

    private IxtetecOnMultiClickListener OnGoon = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mMapRunOutdoor.StartSport();
        }
    };

    private IxtetecOnMultiClickListener OnLock = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mViewLockRoot.setVisibility(View.VISIBLE);
            mViewToMap.setVisibility(View.INVISIBLE);
            mViewGpsDesc.setVisibility(View.INVISIBLE);
            mViewGpsSignal.setVisibility(View.INVISIBLE);
            mViewLock.setVisibility(View.INVISIBLE);
        }
    };

    private IxtetecOnMultiClickListener OnCamera = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            // 打开摄像头
            GetPicDialog.openCamre(mContext, new GetPicDialog.Callback() {
                @Override
                public void back(boolean result) {
                    if (!result) {
                        return;
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(GetPicDialog.picPath);
                    if (bitmap == null) {
                        return;
                    }

                    String filename = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";

                    GetPicDialog.saveBmp2Gallery(mContext, bitmap, filename);
                }
            });
        }
    };

    private IxtetecHighlightTextView mViewLockText;

    private IxtetecLongClickView.LongClickEventListener OnOver = new IxtetecLongClickView.LongClickEventListener()
    {
        private ObjectAnimator anim = null;
        @Override
        public boolean OnLongClickBegin(View view1)
        {
            // A new press cancels any earlier animator first, so two overlapping holds cannot both
            // reach 100.
            if (anim != null)
            {
                anim.cancel();
                anim = null;
            }

            anim = ObjectAnimator.ofFloat(mViewProgress, "value", 0, 100);
            anim.setDuration(1000);
            anim.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator arg0)
                {
                }

                @Override
                public void onAnimationRepeat(Animator arg0)
                {
                }

                @Override
                public void onAnimationEnd(Animator arg0)
                {
                    // onAnimationEnd also fires after cancel(). Only a hold that let the value
                    // reach 100 within the 1 s duration finishes the run; an early release just
                    // resets the ring.
                    if (mViewProgress.getValue() == 100f)
                    {
                        FinishRunOutdoor();
                    }
                    mViewProgress.setValue(0);
                }

                @Override
                public void onAnimationCancel(Animator arg0)
                {
                    mViewProgress.setValue(0);
                }
            });
            anim.start();

            return true;
        }

        @Override
        public boolean OnLongClickEnd(View view1)
        {
            if (anim != null)
            {
                anim.cancel();
                anim = null;
            }

            mViewProgress.clearAnimation();
            mViewProgress.setValue(0);

            return true;
        }

        @Override
        public boolean OnLongClick(View view1, long l)
        {
            return true;
        }
    };

    private GaodeMap.Listener mMapListener = new GaodeMap.Listener()
    {

        @Override
        public void OnLocationChanged(AMapLocation loc)
        {
            // A null fix is replaced by an empty location, so updateOthers always gets an object
            // and sees speed 0.
            updateOthers(loc == null ? new AMapLocation("") : loc);
            // 判断学校跑是否打卡点成功
            if (loc != null && ChannelUtil.isFromSchool() && mType == 12) {
                scoringRunJudge(loc);
            }
        }

        @Override
        public void OnStop()
        {
            playStop();
        }

        @Override
        public void OnStart()
        {
            playStart();
        }

        @Override
        public void OnAutoStop() {
            playStop();
        }

        @Override
        public void OnAutoStart() {
            playStart();
        }

        @Override
        public void OnTimer()
        {
            updateGpsSignal();
            updateTime();
            updateSpeed(mMapRunOutdoor.getSpeed());
            updateDistance(getNumTextViewIfViewShowing(SportDataTypeData.DataType.DISTANCE));
            updateDistance(getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.DISTANCE));
            updateHeartRate(getNumTextViewIfViewShowing(SportDataTypeData.DataType.HEART_RATE));
            updateHeartRate(getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.HEART_RATE));
            updateAltitude(getNumTextViewIfViewShowing(SportDataTypeData.DataType.ALTITUDE));
            updateAltitude(getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.ALTITUDE));
            updateRise(getNumTextViewIfViewShowing(SportDataTypeData.DataType.TOTAL_RISE));
            updateRise(getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.TOTAL_RISE));
            updateDrop(getNumTextViewIfViewShowing(SportDataTypeData.DataType.TOTAL_DROP));
            updateDrop(getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.TOTAL_DROP));
            updateStep(getNumTextViewIfViewShowing(SportDataTypeData.DataType.STEP));
            updateStep(getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.STEP));
            updateBurning(getNumTextViewIfViewShowing(SportDataTypeData.DataType.BURNING));
            updateBurning(getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.BURNING));
            updateRunSpiritData(
                    getNumTextViewIfViewShowing(SportDataTypeData.DataType.TOUCH_GROUND_MOMENT),
                    getNumTextViewIfViewShowing(SportDataTypeData.DataType.TOUCH_GROUND_STRIKE),
                    getNumTextViewIfViewShowing(SportDataTypeData.DataType.FOOT_ANGLE),
                    getNumTextViewIfViewShowing(SportDataTypeData.DataType.SHAKE_ANGLE)
            );
            updateRunSpiritData(
                    getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.TOUCH_GROUND_MOMENT),
                    getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.TOUCH_GROUND_STRIKE),
                    getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.FOOT_ANGLE),
                    getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.SHAKE_ANGLE)
            );
        }
    };

    private BlueToothBase.Listener mBlueToothListener = new BlueToothBase.Listener() {
        @Override
        public void OnBuletoothEnable(boolean isEnable) {
            // Turning Bluetooth off hides the badge without recomputing mDeviceState; a disconnect
            // recomputes it.
            if(!isEnable) {
                mViewDeviceConnectRoot.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void OnDisconnect() {
            updateDeviceState();
        }
    };

    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void OnCheckUserJoin(int nRet, String pJoinTime, boolean isred) {
            // A non-zero result always hides the tip. On success the tip shows only when isred is
            // false.
            if (nRet == 0) {
                if (isred) {
                    mViewActivityTip.setVisibility(View.INVISIBLE);
                } else {
                    mViewActivityTip.setVisibility(View.VISIBLE);
                }
            } else {
                mViewActivityTip.setVisibility(View.INVISIBLE);
            }
        }
    };

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void RunOutdoorStartCountDown() {
            StartCountDown();
        }

        @Override
        public void UpdateSportRet(int code, String msg, long id, final long finishId) {
            Loading.close();

            // finishId of -1 means the record was not created. On success the SportFinish file
            // written by RecordFinishData is dropped. The listener is removed so a later result
            // cannot open a second record screen.
            if (code == 0 && finishId != -1) {
                FileUtils.RemoveFile(mContext, "userData", StringUtil.MD5("SportFinish"));
                mIsFinish = true;
                AddFragment(R.id.actmain_fragments,
                        FragmentRunoutdoorRecord2.getInstance(id, finishId, true, true, false));
                mViewMap.setVisibility(View.INVISIBLE);

                LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
            } else if (code == 15004) {
                DialogConfirm.ShowDialog(mContext,
                        R.string.ixtetec_dateerr, R.string.ixtetec_update_sport_dateerr,
                        -1, new DialogConfirm.Callback() {
                            @Override
                            public void OnConfirm() {
                                // Because mDataBrief and mSportRunoutData are already set, the
                                // retry skips the rebuild block in FinishRunOutdoor. The begin
                                // time set here is therefore what gets sent, and is not
                                // overwritten from the map.
                                mBeginTime = DateUtils.GetCurServerDate();
                                FinishRunOutdoor();
                            }

                            @Override
                            public void OnCancel() {
                                goBack(true);
                            }
                        });
            } else {
                DialogConfirm.ShowDialog(mContext,
                        R.string.ixtetec_network_bad, R.string.ixtetec_update_sport_fail,
                        -1, new DialogConfirm.Callback() {
                            @Override
                            public void OnConfirm() {
                                // Retries send the same brief and run data built on the first
                                // attempt.
                                FinishRunOutdoor();
                            }

                            @Override
                            public void OnCancel() {
                                goBack(true);
                            }
                        });
            }
        }

        @Override
        public void OnGetSysTime(String time) {

        }

        @Override
        public void OnSportSettingUpdate(int nRet, String info) {
            if (nRet != 0) return;
            mSetting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);

            if (mSetting != null) {
                // Screen-on follows the setting only after a successful update.
                DisplayUtils.keepScreenLongLight(mContext, mSetting.keepOnScreen);
            }

            updateDeviceState();
        }

        @Override
        public void OnVoiceSettingUpdate() {

        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnBTLogin(int nRet) {
            updateDeviceState();
        }
    };

    /**
     * 陪跑仪连接状态监听
     */
    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void OnBTLogin(int nRet) {
            updateDeviceState();
        }

        @Override
        public void OnSportCtrl(boolean start) {
            // Only stop commands from the device are handled. A running session is stopped first
            // and finished 500 ms later; a paused one finishes at once.
            if (start) return;

            if (mMapRunOutdoor.GetIsStart()) {
                mMapRunOutdoor.StopSport();
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FinishRunOutdoor();
                    }
                }, 500);
            } else {
                FinishRunOutdoor();
            }
        }
    };

    private void StartCountDown() {
        // The current text drives the sequence: any other text goes to 3, then 2, then 1, then the
        // go text. Each step reposts itself after 1 s, and the go step ends the chain.
        String num = mViewCountDown.getText().toString();

        // Resets scale to 0 so each digit pops in from nothing with PlayCountDownAni.
        mViewCountDown.clearAnimation();
        mViewCountDown.setScaleX(0.0f);
        mViewCountDown.setScaleY(0.0f);

        PlayCountDownAni();

        // Set on every tick, not only the first.
        mMapRunOutdoor.setCountDown(true);

        boolean end = false;
        switch (num) {
            case "1":
                mViewCountDown.setText(R.string.ixtetec_runoutdoor_go);
                end = true;
                break;
            case "2":
                mViewCountDown.setText("1");
                break;
            case "3":
                mViewCountDown.setText("2");
                break;
            default:
                mViewCountDown.setText("3");
                break;
        }

        // One second after go, the curtain closes toward the centre of the stop button over 300 ms
        // and is then hidden. The stop button's screen position is read only then, after layout.
        if (end) {
            // Cleared at go so the first pause reported afterwards is not dropped by playStop.
            mIsStopSport = false;
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] start = new int[2];
                    mViewStop.getLocationOnScreen(start);
                    mViewCurtain.startAni(start[0] + mViewStop.getWidth() / 2, start[1] + mViewStop.getHeight() / 2,
                            300, false, new IxtetecCurtainRelativeLayout.Callback() {
                                @Override
                                public void AniComplete() {
                                    mViewCurtain.setVisibility(View.INVISIBLE);
                                }
                            });
                }
            }, 1000);
        } else {
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StartCountDown();
                }
            }, 1000);
        }
    }

    private void updateDeviceState() {
        // 手环连接状态
        mIsHandringConnect = LogicMgr.Get(LogicMine.class).GetIsBTLogin();
        // 陪跑仪连接状态(当前支持跑步和健走)
        if ((mStaType == 1 || mStaType == 2) &&
                LogicMgr.Get(LogicRunSpirit.class).IsBindDev()) {
            mIsRunSpiritConnect = LogicMgr.Get(LogicRunSpirit.class).GetIsBTLogin();
        } else {
            mIsRunSpiritConnect = false;
        }

        // The run-spirit device takes priority over a band or watch. It only counts for categories
        // 1 and 2 and when a device is bound.
        if (mIsRunSpiritConnect) { // 陪跑仪连接 > 手环和手表连接
            mDeviceState = Device_RunSpirit_Connect;
        } else {
            if (mIsHandringConnect) {
                // Watch versus band is decided only by whether the device description contains
                // this text.
                if (BlueToothHandring.GetInstance().getDeviceInfo().desc.contains("手表")) {
                    mDeviceState = Device_Watch_Connect;
                } else {
                    mDeviceState = Device_Handring_Connect;
                }
            } else {
                mDeviceState = Device_None;
            }
        }

        if (mDeviceState == Device_Handring_Connect) {
            mViewDeviceConnectRoot.setVisibility(View.VISIBLE);
            mViewDeviceIcon.setImageResource(R.drawable.ixtetec_runoutdoor_handring_icon);
        } else if (mDeviceState == Device_Watch_Connect) {
            mViewDeviceConnectRoot.setVisibility(View.VISIBLE);
            mViewDeviceIcon.setImageResource(R.drawable.ixtetec_runoutdoor_watch_icon);
        } else if (mDeviceState == Device_RunSpirit_Connect) {
            mViewDeviceConnectRoot.setVisibility(View.VISIBLE);
            mViewDeviceIcon.setImageResource(R.drawable.ixtetec_runoutdoor_runspirit_icon);
        } else {
            mViewDeviceConnectRoot.setVisibility(View.INVISIBLE);
        }
    }

    private void PlayCountDownAni() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mViewCountDown, "scaleX", 0, 1);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mViewCountDown, "scaleY", 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.setInterpolator(new Interpolator() {
            private float factor = 0.4f;
            @Override
            public float getInterpolation(float v)
            {
                // Damped sine with period 0.4: at v = 0 it gives 2^0 * sin(-π/2) + 1 = 0, and near
                // v = 1 the 2^-10 factor leaves ≈1. The scale overshoots and settles on 1.
                return (float) (Math.pow(2, -10 * v) * Math.sin((v - factor / 4) * (2 * Math.PI) / factor) + 1);
            }
        });
        set.playTogether(anim1, anim2);

        set.start();
    }

    private void updateGpsSignal() {
        int count = mMapRunOutdoor.GetSatellites();
        int resIcon = R.drawable.gps_signal_0;
        int resDesc = R.string.ixtetec_runoutdoor_gps_desc1;

        // Satellite counts map to bars: 0 or fewer → 0, 1 → 1, 2–3 → 2, 4 or more → 3. The first
        // description is used up to one satellite.
        if (count <= 0) {
            resIcon = R.drawable.gps_signal_0;
            resDesc = R.string.ixtetec_runoutdoor_gps_desc1;
        } else if (count <= 1) {
            resIcon = R.drawable.gps_signal_1;
            resDesc = R.string.ixtetec_runoutdoor_gps_desc1;
        } else if (count <= 3) {
            resIcon = R.drawable.gps_signal_2;
            resDesc = R.string.ixtetec_runoutdoor_gps_desc2;
        } else {
            resIcon = R.drawable.gps_signal_3;
            resDesc = R.string.ixtetec_runoutdoor_gps_desc2;
        }
        mViewGpsSignalIcon.setImageResource(resIcon);
        mViewMapGpsSignalIcon.setImageResource(resIcon);
        mViewGpsDesc.setText(resDesc);

        // The map-layer warning appears only for 0 or 1 bar.
        if (resIcon == R.drawable.gps_signal_1 || resIcon == R.drawable.gps_signal_0) {
            mViewMapGpsDesc.setVisibility(View.VISIBLE);
        } else {
            mViewMapGpsDesc.setVisibility(View.INVISIBLE);
        }
    }

    private TextView getMapNumTextViewIfViewShowing(SportDataTypeData.DataType dataTypes) {
        int index = mSettingDataTypeValues.indexOf(dataTypes.value);
        TextView textView = null;
        switch(index) {
            case 1:
                textView = mViewMapDataType1Num;
                break;
            case 2:
                textView = mViewMapDataType2Num;
                break;
            case 3:
                textView = mViewMapDataType3Num;
                break;
        }
        // The map layer has no slot 0, so index 0 or -1 returns null and the caller skips the
        // update. Asking for the view also resets its size to 60 sp for the main type or 30 sp
        // otherwise.
        if (textView != null) {
            int main = mSettingDataTypeValues.get(0);
            boolean isMainView = main == dataTypes.value;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isMainView ? 60 : 30);
        }
        return textView;
    }

    private TextView getMapUnitTextViewIfViewShowing(SportDataTypeData.DataType dataTypes) {
        int index = mSettingDataTypeValues.indexOf(dataTypes.value);
        TextView textView = null;
        switch(index) {
            case 1:
                textView = mViewMapDataType1Unit;
                break;
            case 2:
                textView = mViewMapDataType2Unit;
                break;
            case 3:
                textView = mViewMapDataType3Unit;
                break;
        }
        return textView;
    }

    private TextView getNumTextViewIfViewShowing(SportDataTypeData.DataType dataTypes) {
        int index = mSettingDataTypeValues.indexOf(dataTypes.value);
        TextView textView = null;
        switch(index) {
            case 0:
                textView = mViewDataTypeMainNum;
                break;
            case 1:
                textView = mViewDataType1Num;
                break;
            case 2:
                textView = mViewDataType2Num;
                break;
            case 3:
                textView = mViewDataType3Num;
                break;
        }
        // Fetching the view resets its text size every tick. Callers that show a disconnected
        // message set their smaller size after this call, so the order matters.
        if (textView != null) {
            int main = mSettingDataTypeValues.get(0);
            boolean isMainView = main == dataTypes.value;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isMainView ? 60 : 30);
        }
        return textView;
    }

    private TextView getUnitTextViewIfViewShowing(SportDataTypeData.DataType dataTypes) {
        int index = mSettingDataTypeValues.indexOf(dataTypes.value);
        TextView textView = null;
        switch(index) {
            case 0:
                textView = mViewDataTypeMainUnit;
                break;
            case 1:
                textView = mViewDataType1Unit;
                break;
            case 2:
                textView = mViewDataType2Unit;
                break;
            case 3:
                textView = mViewDataType3Unit;
                break;
        }
        return textView;
    }

    /**
     * Mirrors of the shared scoring-run state. Both must be true for the checkpoint flag sent with
     * the run.
     */
    private boolean mIsScoringRunPassPoint1; // 是否通过点位1
    private boolean mIsScoringRunPassPoint2; // 是否通过点位2

    /**
     * Checkpoints are passed strictly in order, at most one per location fix. Point 2 is only
     * tested after point 1.
     */
    private void scoringRunJudge(AMapLocation loc) {
        RunTaskData runTaskData = ChannelUtil.getScoringRunInstance().getCurrentRunTaskLiveData().getValue();
        // The flags are read back from the shared scoring-run instance each time, which keeps them
        // across fragment recreation.
        mIsScoringRunPassPoint1 = ChannelUtil.getScoringRunInstance().isPassPoint1();
        mIsScoringRunPassPoint2 = ChannelUtil.getScoringRunInstance().isPassPoint2();

        if (runTaskData == null) {
            return;
        }
        // 根据情况依次标记状态1,2
        if (!mIsScoringRunPassPoint1 && !mIsScoringRunPassPoint2) {
            if (TextUtil.isEmpty(runTaskData.getLocation1())) { // 如果没有数据打卡点1，那么默认设置为true
                mIsScoringRunPassPoint1 = true;
                ChannelUtil.getScoringRunInstance().setPassPoint1(mIsScoringRunPassPoint1);
                return;
            }
            double latitude1 = runTaskData.getLatitude1();
            double longitude1 = runTaskData.getLongitude1();
            float[] result = new float[1];
            Location.distanceBetween(loc.getLatitude(), loc.getLongitude(), latitude1, longitude1, result);
            // A point is passed within 50 m of its coordinates, by the distance
            // Location.distanceBetween returns in metres.
            if (result[0] < 50) {
                mIsScoringRunPassPoint1 = true;
                ChannelUtil.getScoringRunInstance().setPassPoint1(mIsScoringRunPassPoint1);
            }
        } else if (mIsScoringRunPassPoint1 && !mIsScoringRunPassPoint2) {
            if (TextUtil.isEmpty(runTaskData.getLocation2())) { // 如果没有数据打卡点2，那么默认设置为true
                mIsScoringRunPassPoint2 = true;
                ChannelUtil.getScoringRunInstance().setPassPoint2(mIsScoringRunPassPoint2);
                return;
            }
            double latitude2 = runTaskData.getLatitude2();
            double longitude2 = runTaskData.getLongitude2();
            float[] result = new float[1];
            Location.distanceBetween(loc.getLatitude(), loc.getLongitude(), latitude2, longitude2, result);
            if (result[0] < 50) {
                mIsScoringRunPassPoint2 = true;
                ChannelUtil.getScoringRunInstance().setPassPoint2(mIsScoringRunPassPoint2);
            }
        }
    }

    private void updateBurning(TextView textView) {
        if (textView == null) {
            return;
        }

        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        textView.setText(String.format(Locale.getDefault(),"%d", (int) data.burning));
    }

    private void updateStep(TextView textView) {
        if (textView == null) {
            return;
        }

        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        textView.setText(String.valueOf(data.allSteps));
    }

    private void updateDrop(TextView textView) {
        if (textView == null) {
            return;
        }

        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        textView.setText(String.format(Locale.getDefault(),"%.2f", data.decline));
    }
    private void updateRise(TextView textView) {
        if (textView == null) {
            return;
        }

        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        textView.setText(String.format(Locale.getDefault(),"%.2f", data.climbing));
    }

    private void updateAltitude(TextView tvAltitudeNum) {
        if (tvAltitudeNum == null) {
            return;
        }
        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        tvAltitudeNum.setText(String.format(Locale.getDefault(),"%.2f", data.getCurrentAltitude()));
    }

    private void updateHeartRate(TextView tvHeartRateNum) {
        mSetting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);

        // Disconnected or disabled text is smaller than numbers: 30 sp in the main slot, 16 sp
        // elsewhere.
        if (!mIsHandringConnect) {
            if (tvHeartRateNum != null) {
                tvHeartRateNum.setText(R.string.ixtetec_runoutdoor_device_disconnect);
                tvHeartRateNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSettingDataTypeValues.get(0) == SportDataTypeData.DataType.HEART_RATE.value ? 30 : 16);
            }
            return;
        }

        if (!mSetting.heartRate) {
            if (tvHeartRateNum != null) {
                tvHeartRateNum.setText(R.string.ixtetec_runoutdoor_heart_rate_disable);
                tvHeartRateNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSettingDataTypeValues.get(0) == SportDataTypeData.DataType.HEART_RATE.value ? 30 : 16);
            }
            return;
        }

        // Shows the latest reading, or 0 before any arrives. mSetting is re-read from LogicSport
        // on every call.
        ArrayList<Integer> heartRates = mMapRunOutdoor.GetHeartRates();
        int heartRate = 0;
        if (!heartRates.isEmpty()) {
            heartRate = heartRates.get(heartRates.size() - 1);
        }
        if (tvHeartRateNum != null) {
            tvHeartRateNum.setText(String.valueOf(heartRate));
        }
    }

    private void updateDistance(TextView tvDistanceNum) {
        if (tvDistanceNum == null) {
            return;
        }

        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        // distance is in metres: 4321.7 shows as 4.32.
        tvDistanceNum.setText(String.format(Locale.getDefault(),"%.2f", data.distance / 1000));

        // 积分跑中，模式跑超过目标距离则自动结束
        if (mType == 12 && mTarget != null && data.distance > mTarget.numDis) {
            // This check sits after the null return, so it only runs on ticks where a distance
            // view is showing.
            FinishRunOutdoor();
        }
    }

    private void updateRunSpiritData(TextView tvTouchGroundMomentNum, TextView tvTouchGroundStrikeNum,
                                     TextView tvFootAngleNum, TextView tvShakeAngleNum) {
        TextView footAngleUnitTextView = getUnitTextViewIfViewShowing(SportDataTypeData.DataType.FOOT_ANGLE);
        if (!mIsRunSpiritConnect) {
            if (tvTouchGroundMomentNum != null) {
                tvTouchGroundMomentNum.setText(R.string.ixtetec_runoutdoor_device_disconnect);
                tvTouchGroundMomentNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSettingDataTypeValues.get(0) == SportDataTypeData.DataType.TOUCH_GROUND_MOMENT.value ? 30 : 16);
            }
            if (tvTouchGroundStrikeNum != null) {
                tvTouchGroundStrikeNum.setText(R.string.ixtetec_runoutdoor_device_disconnect);
                tvTouchGroundStrikeNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSettingDataTypeValues.get(0) == SportDataTypeData.DataType.TOUCH_GROUND_STRIKE.value ? 30 : 16);
            }
            if (tvFootAngleNum != null) {
                tvFootAngleNum.setText(R.string.ixtetec_runoutdoor_device_disconnect);
                tvFootAngleNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSettingDataTypeValues.get(0) == SportDataTypeData.DataType.FOOT_ANGLE.value ? 30 : 16);
            }
            if (tvShakeAngleNum != null) {
                tvShakeAngleNum.setText(R.string.ixtetec_runoutdoor_device_disconnect);
                tvShakeAngleNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSettingDataTypeValues.get(0) == SportDataTypeData.DataType.SHAKE_ANGLE.value ? 30 : 16);
            }
            return;
        }

        StepAttitudeData stepAttitudeData = mMapRunOutdoor.GetStepAttitudeDate();
        // With no step-attitude samples the index is -1; a null result leaves all four views as
        // they were.
        StepAttitudeData.Data last = stepAttitudeData == null ? null :
                stepAttitudeData.GetData(stepAttitudeData.GetDataSize() - 1);
        if (last == null) return;
        if (tvTouchGroundMomentNum != null) {
            tvTouchGroundMomentNum.setText(String.valueOf(last.stepTime));
        }
        if (tvTouchGroundStrikeNum != null) {
            tvTouchGroundStrikeNum.setText(String.valueOf(last.force));
        }
        if (tvFootAngleNum != null) {
            // An angle of 0 shows "--" rather than 0°.
            tvFootAngleNum.setText(last.stepAngle == 0 ? "--" : String.format(Locale.getDefault(), "%d°", last.stepAngle));
        }
        if (tvShakeAngleNum != null) {
            tvShakeAngleNum.setText(last.handringAngle == 0 ? "--" : String.format(Locale.getDefault(), "%d°", last.handringAngle));
        }
        if (footAngleUnitTextView != null) {
            // Zero and positive foot angles are labelled outward, negative ones inward.
            if (last.stepAngle >= 0) {
                footAngleUnitTextView.setText(R.string.ixtetec_foot_angle_out);
            } else {
                footAngleUnitTextView.setText(R.string.ixtetec_foot_angle_in);
            }
        }
    }

    private void updateOthers(AMapLocation loc) {
        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        float distance = data.distance;

        ArrayList<SportRunoutData.LocationData> locationDatas;
        if (data.datas.isEmpty()) {
            locationDatas = new ArrayList<>();
        } else {
            locationDatas = data.datas.get(data.datas.size() - 1).locations;
        }

        // Fixes at or below 0.05 m/s fall back to the speed of the last point in the newest
        // segment, if that segment has any points.
        float speed = loc.getSpeed();
        if (speed < 0.05f && !locationDatas.isEmpty()) {
            speed = locationDatas.get(locationDatas.size() - 1).speed;
        }

        // Distance, calorie and duration targets stop moving the needle once complete. Pace and
        // marathon keep updating, and marathon completes by distance only.
        if (mTarget != null) {
            if (mTarget.targetType == 0 && !mIsTargetComplete) {
                mViewInstrument.setProgress(distance * 100 / mTarget.numDis);
                if (distance >= mTarget.numDis) {
                    mIsTargetComplete = true;
                }
            } else if (mTarget.targetType == 2 && !mIsTargetComplete) {
                // For example, 150 of 300 burned gives 50%.
                mViewInstrument.setProgress(data.burning * 100 / mTarget.numBurning);
                if (data.burning >= mTarget.numBurning) {
                    mIsTargetComplete = true;
                }
            } else if ((mTarget.targetType == 3 || mTarget.targetType == 4) && speed > 0.05f) {
                // Speed is in m/s, so 1000 / speed is seconds per km. 3.03 m/s gives 330 s/km,
                // which maps to ≈41.7% on the same scale as the target cursor in initRunInfo.
                // Readings at or below 0.05 m/s leave the needle where it was.
                int time = (int) (1000 / speed);
                int keepTime = 60 * 8; // 刻度起点 8分配速
                float i = Math.max(time - keepTime / 4, 0); // 最高配速时，角度为0
                mViewInstrument.setProgress(100.0f - i * 100 / 360);
                // 判断马拉松是否完成 以距离为准
                if (mTarget.targetType == 4 && distance >= mTarget.numDis) {
                    mIsTargetComplete = true;
                }
            }
        }

        updateSpeed(speed);

    }

    private void updateTime()
    {
        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        long dur = 0;

        // Elapsed time is the sum of segments, with an open segment (endTime 0) counted up to the
        // current server time. Gaps between segments, the paused periods, are excluded.
        for (SportRunoutData.RunOutdoorData d : data.datas)
        {
            if (d.endTime != 0)
            {
                dur += d.endTime - d.startTime;
            }
            else
            {
                dur += DateUtils.GetCurServerDate() - d.startTime;
            }
        }

        TextView useTime = getNumTextViewIfViewShowing(SportDataTypeData.DataType.USE_TIME);
        TextView useTime1 = getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.USE_TIME);

        // Milliseconds to seconds: 3 725 000 ms becomes 3725 s and shows 01:02:05.
        dur /= 1000;
        if (useTime != null) {
            useTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", dur / 3600, dur % 3600 / 60, dur % 60));
        }

        if (useTime1 != null) {
            useTime1.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", dur / 3600, dur % 3600 / 60, dur % 60));
        }

        // Needle for duration targets: 1800 s of a 3600 s target gives 50.
        if (mTarget != null && mTarget.targetType == 1 && !mIsTargetComplete) {
            mViewInstrument.setProgress((int) (dur * 100 / mTarget.numDur));
            if (dur >= mTarget.numDur) {
                mIsTargetComplete = true;
            }
        } else if (mTarget != null && !mIsTargetComplete && dur % 10 == 0 && (mTarget.targetType == 3
                || mTarget.targetType == 4)) { // 马拉松的实时配速更新
            // 计算确定显示内容，根据当前时长来确定距离的达标，从而确定快还是慢  快显示绿色
            float timeToDis = dur * 1000f / mTarget.numSpeed;
            // Expected metres at the target pace after dur seconds is dur * 1000 / numSpeed, with
            // numSpeed in seconds per km. At 600 s and 300 s/km that is 2000 m. Running 2150 m
            // gives +150, so the label reads fast with 0.15 km.
            float distanceDiff = data.distance - timeToDis;
            String prefix = getString(distanceDiff > 0 ? R.string.ixtetec_runoutdoor_speed_fast : R.string.ixtetec_runoutdoor_speed_slow);

            float absDisDiff = Math.abs(distanceDiff);
            String subffix;
            String prefixUnit;

            TextView useTime2 = getNumTextViewIfViewShowing(SportDataTypeData.DataType.DIS_SPEED);
            TextView mapUseTime2 = getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.DIS_SPEED);

            if (useTime2 == null) {
                return;
            }

            // Below 100 m whole metres are shown. Up to 10 km two decimals, up to 100 km one
            // decimal, then whole km. For example 4321.7 m shows 4.32 km.
            if (absDisDiff < 100) {
                prefixUnit = getString(R.string.ixtetec_meter);
                subffix = String.valueOf((int) absDisDiff);
            } else {
                float km = absDisDiff / 1000;
                if (km < 10) {
                    prefixUnit = getString(R.string.ixtetec_dir_unit_km);
                    subffix = String.format(Locale.getDefault(), "%.2f", km);
                } else if (km < 100) {
                    prefixUnit = getString(R.string.ixtetec_dir_unit_km);
                    subffix = String.format(Locale.getDefault(), "%.1f", km);
                } else {
                    prefixUnit = getString(R.string.ixtetec_dir_unit_km);
                    subffix = String.valueOf((int) absDisDiff / 1000);
                }
            }
            // The spans below assume the prefix string is exactly one character. Index 0 is the
            // coloured mark, 1 to subffix.length() is the number, and the rest is the unit. A
            // longer prefix resource would shift all three spans.
            SpannableString spannableString = new SpannableString(prefix + subffix + prefixUnit);
            // Green when ahead of the target pace, red when behind or exactly on it (distanceDiff
            // <= 0 picks the slow prefix).
            int color = prefix.equals(getString(R.string.ixtetec_runoutdoor_speed_fast)) ? Color.GREEN : Color.RED;
            // 符号颜色 大小
            spannableString.setSpan(new ForegroundColorSpan(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 数字大小
            spannableString.setSpan(new AbsoluteSizeSpan(50, true), 1, subffix.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 单位大小
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 1 + subffix.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            useTime2.setText(spannableString);
            if (mapUseTime2 != null) {
                mapUseTime2.setText(spannableString);
            }
        }
    }

    private void updateSpeed(float speed) {

        // 带单位 km/h
        TextView disSpeed = getNumTextViewIfViewShowing(SportDataTypeData.DataType.SPEED);
        TextView disSpeed1 = getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.SPEED);

        // Non-positive speeds only reach the display after 10 calls in a row, so brief drop-outs
        // keep the last value. This method is called from both the timer and location updates, and
        // each call counts.
        if (speed <= 0) {
            mSpeedZeroCount++;
            if (mSpeedZeroCount >= 10) {
                mSpeedZeroCount = 0;
                if (disSpeed != null) {
                    disSpeed.setText(String.format(Locale.getDefault(), "%.2f", speed));
                }
                if (disSpeed1 != null) {
                    disSpeed1.setText(String.format(Locale.getDefault(), "%.2f", speed));
                }
            }
        } else {
            mSpeedZeroCount = 0;
            // m/s to km/h: 2.5 m/s is 9.0 km/h.
            speed *= 3.6f;
            // Below 1 km/h two decimals, below 100 one decimal, else whole numbers. The map view
            // always uses two decimals.
            String prefix = speed < 1.0f ? String.format(Locale.getDefault(), "%.2f", speed) :
                    (speed < 100.0f ? String.format(Locale.getDefault(), "%.1f", speed) : String.format(Locale.getDefault(), "%d", (int) speed));
            if (disSpeed != null) {
                disSpeed.setText(prefix);
            }
            if (disSpeed1 != null) {
                disSpeed1.setText(String.format(Locale.getDefault(), "%.2f", speed));
            }
        }

        // 配速秒数 s/km / min/km
        final TextView keepSpeed = getNumTextViewIfViewShowing(SportDataTypeData.DataType.KEEP_SPEED);
        final TextView keepSpeed1 = getMapNumTextViewIfViewShowing(SportDataTypeData.DataType.KEEP_SPEED);

        // Without a pace view on the normal layer the map pace view is not updated either.
        if (keepSpeed == null) {
            return;
        }
        // Speed is already km/h here when positive. The "--" text waits for 10 slow calls in a
        // row, using its own counter.
        if (speed < 0.05f) {
            mKeepSpeedZeroCount++;
            if (mKeepSpeedZeroCount >= 10) {
                mKeepSpeedZeroCount = 0;
                if (keepSpeed != null) {
                    keepSpeed.setText("--");
                }
                if (keepSpeed1 != null) {
                    keepSpeed1.setText("--");
                }
            }
        } else {
            // 3600 / km/h gives seconds per km: 12 km/h → 300 s → 5 min 0 sec. Minutes are left
            // out below 60 s.
            mKeepSpeedZeroCount = 0;
            // 此处速度单位已是 km/h
            int time = (int) (3600 / speed);
            String prefix = "";
            if (time >= 60) {
                prefix = String.format(mContext.getResources().getString(R.string.ixtetec_action_num_min), time / 60);
            }
            String postfix = String.format(mContext.getResources().getString(R.string.ixtetec_action_num_sec), time % 60);
            if (keepSpeed != null) {
                keepSpeed.setText(String.format("%s%s", prefix, postfix));
            }
            if (keepSpeed1 != null) {
                keepSpeed1.setText(String.format("%s%s", prefix, postfix));
            }
        }
    }

    private Runnable mBreathingCheck = null;

    private void BeginBreathing()
    {
        mViewInfo.clearAnimation();
        mViewHeadInfo.clearAnimation();
        mViewMapInfo.clearAnimation();

        ObjectAnimator anim = ObjectAnimator.ofFloat(mViewInfo, "alpha", 1f, 0.3f);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mViewInfo, "alpha", 0.3f, 1f);
        AnimatorSet set = new AnimatorSet();
        // setDuration on an AnimatorSet applies to each child. Each cycle is 1 s fading to 0.3
        // plus 1 s back, 2 s in all, matching the 2000 ms repost below.
        set.setDuration(1000);
        set.playSequentially(anim, anim1);

        ObjectAnimator _anim = ObjectAnimator.ofFloat(mViewHeadInfo, "alpha", 1f, 0.3f);
        ObjectAnimator _anim1 = ObjectAnimator.ofFloat(mViewHeadInfo, "alpha", 0.3f, 1f);
        AnimatorSet _set = new AnimatorSet();
        _set.setDuration(1000);
        _set.playSequentially(_anim, _anim1);

        ObjectAnimator __anim = ObjectAnimator.ofFloat(mViewMapInfo, "alpha", 1f, 0.3f);
        ObjectAnimator __anim1 = ObjectAnimator.ofFloat(mViewMapInfo, "alpha", 0.3f, 1f);
        AnimatorSet __set = new AnimatorSet();
        __set.setDuration(1000);
        __set.playSequentially(__anim, __anim1);

        set.start();
        _set.start();
        __set.start();

        // Keeps pulsing while paused. Clearing mIsStopSport ends the chain at the next 2 s check,
        // not at once.
        mView.removeCallbacks(mBreathingCheck);
        mBreathingCheck = new Runnable()
        {
            @Override
            public void run()
            {
                if (mIsStopSport)
                {
                    BeginBreathing();
                }
            }
        };
        mView.postDelayed(mBreathingCheck, 2000);
    }

    private void StopBreathing()
    {
        mViewInfo.clearAnimation();
        mViewInfo.setAlpha(1f);

        mViewHeadInfo.clearAnimation();
        mViewHeadInfo.setAlpha(1f);

        mViewMapInfo.clearAnimation();
        mViewMapInfo.setAlpha(1f);
    }

    private void RecordFinishData()
    {
        // Saved so an interrupted upload can be resumed. The resumable SportRecord is deleted in
        // the same step, so only one of the two files describes this run.
        Map<String, Object> data = new HashMap<>();
        data.put("FragmentRunOutdoor.mMapRunOutdoor", mMapRunOutdoor.OnSaveState());
        data.put("FragmentRunOutdoor.mType", mType);
        data.put("type", 1);
        if (mTarget != null) {
            data.put("FragmentRunOutdoor.mTarget", mTarget.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5("SportFinish"),
                new JSONObject(data).toString());
        FileUtils.RemoveFile(mContext, "userData", StringUtil.MD5("SportRecord"));
    }

    private void ShowStopBtn()
    {
        // Snaps the button row to the map's actual state with no animation: running shows stop at
        // mStartWeight, paused shows continue plus the hold-to-finish ring at mEndW.
        boolean isStart = mMapRunOutdoor.GetIsStart();
        if (isStart)
        {
            mViewBtnRoot.clearAnimation();
            mBtnParams.weight = mStartWeight;
            mViewBtnRoot.requestLayout();
            mIsStartAble = true;

            mViewProgress.setVisibility(View.INVISIBLE);
            mViewGoon.setVisibility(View.INVISIBLE);
            mViewStop.setVisibility(View.VISIBLE);
        }
        else
        {
            mViewBtnRoot.clearAnimation();
            mBtnParams.weight = mEndW;
            mViewBtnRoot.requestLayout();
            mIsStartAble = true;

            mViewStop.setVisibility(View.INVISIBLE);
            mViewGoon.setVisibility(View.VISIBLE);
            mViewProgress.setVisibility(View.VISIBLE);
        }
    }

    private void playStop() {
        LogUtils.d(TAG, "OnStop onMultiClick mIsBackground: " + mIsBackground);
        LogUtils.d(TAG, "OnStop onMultiClick mIsStartAble: " + mIsStartAble);

        // Both manual and auto stop reach here. The flag makes a repeated stop a no-op and keeps
        // the button state from toggling twice.
        if (mIsStopSport) {
            return;
        }

        mViewStop.setVisibility(View.INVISIBLE);
        mViewGoon.setVisibility(View.VISIBLE);
        mViewProgress.setVisibility(View.VISIBLE);
        mIsStopSport = true;

        BeginBreathing();

        // In the background or on the map layer the button row snaps to its final state instead of
        // animating, since the animation is cleared when the activity stops.
        if (mIsBackground || mViewNormal.getVisibility() != View.VISIBLE) {
            ShowStopBtn();
        } else {
            PlayBtnAni(false);
        }
    }

    private void playStart() {
        LogUtils.d(TAG, "OnGoon onMultiClick mIsBackground: " + mIsBackground);
        LogUtils.d(TAG, "OnGoon onMultiClick mIsStartAble: " + mIsStartAble);

        // Mirror of playStop: a start while already running is ignored.
        if (!mIsStopSport) {
            return;
        }

        mIsStopSport = false;
        StopBreathing();

        if (mIsBackground || mViewNormal.getVisibility() != View.VISIBLE) {
            ShowStopBtn();
        } else {
            PlayBtnAni(true);
        }
    }

    private void FinishRunOutdoor() {
        mIsStopSport = true;

        // The brief is built only once per finish attempt. Upload retries reuse it; the short-run
        // dialog nulls both fields so the next call rebuilds them.
        if (mDataBrief == null || mSportRunoutData == null) {
            mMapRunOutdoor.StopSport();
            mMapRunOutdoor.SetIsCurAutoStop(false);

            mSportRunoutData = mMapRunOutdoor.GetRunInfos();

            mDataBrief = new SportDataBrief();
            mDataBrief.type = mType;
            mDataBrief.staType = mStaType;
            mDataBrief.verify = mMapRunOutdoor.getIsVaild() ? 1 : 0;
            mSportRunoutData.verify = mDataBrief.verify;

            mHalfMarathon = mMapRunOutdoor.getHalfMarathon();
            mMarathon = mMapRunOutdoor.getMarathon();

            switch (mType) {
                case 5:
                    mDataBrief.title = mContext.getResources().getString(R.string.ixtetec_sport_bike);
                    mSportRunoutData.title = mContext.getResources().getString(R.string.ixtetec_sport_bike);
                    break;
                case 4:
                    mDataBrief.title = mContext.getResources().getString(R.string.ixtetec_sport_walk_climbing);
                    mSportRunoutData.title = mContext.getResources().getString(R.string.ixtetec_sport_walk_climbing);
                    break;
                case 3:
                    mDataBrief.title = mContext.getResources().getString(R.string.ixtetec_sport_walk1);
                    mSportRunoutData.title = mContext.getResources().getString(R.string.ixtetec_sport_walk1);
                    break;
                case 7:
                    mDataBrief.title = mContext.getResources().getString(R.string.ixtetec_sport_walk_walk);
                    mSportRunoutData.title = mContext.getResources().getString(R.string.ixtetec_sport_walk_walk);
                    break;
                case 6:
                    mDataBrief.title = mContext.getResources().getString(R.string.ixtetec_sport_walk_onfoot);
                    mSportRunoutData.title = mContext.getResources().getString(R.string.ixtetec_sport_walk_onfoot);
                    break;
                case 12:
                    mDataBrief.title = mContext.getResources().getString(R.string.ixtetec_sport_scoring_run);
                    mSportRunoutData.title = mContext.getResources().getString(R.string.ixtetec_sport_scoring_run);
                    break;
                default:
                    mDataBrief.title = mContext.getResources().getString(R.string.ixtetec_sport_runout);
                    mSportRunoutData.title = mContext.getResources().getString(R.string.ixtetec_sport_runout);
                    break;
            }

            // Open segments (endTime 0) are closed at the current server time; this changes the
            // map's run data in place. timeLen is in seconds, so segments of 600 000 ms and 125
            // 000 ms give 725.
            for (SportRunoutData.RunOutdoorData runOutdoorData : mSportRunoutData.datas) {
                if (runOutdoorData.endTime == 0) {
                    runOutdoorData.endTime = DateUtils.GetCurServerDate();
                }
                mDataBrief.timeLen += (runOutdoorData.endTime - runOutdoorData.startTime) / 1000;
            }

            mBeginTime = mMapRunOutdoor.getBeginTime();
            // 记录开始时间便于积分跑超时判断
            if (ChannelUtil.isFromSchool()) {
                ChannelUtil.getScoringRunInstance().setRunBeginTime(mBeginTime);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mBeginTime);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Minutes since local midnight of the begin time, so a start at 07:45 gives 465.
            mDataBrief.time = hour * 60 + minute;
            mDataBrief.distance += mSportRunoutData.distance;
            mDataBrief.burning += mSportRunoutData.burning;
        }

        // A brief is only made when there are step-attitude samples. With none, mStepAttitudeData
        // may stay non-null and empty while the brief stays null, and a later call fetches again.
        if (mStepAttitudeData == null || mStepAttitudeDataBrief == null) {
            mStepAttitudeData = mMapRunOutdoor.GetStepAttitudeDate();
            if (mStepAttitudeData != null && mStepAttitudeData.GetDataSize() > 0) {
                mStepAttitudeData.isEnd = 1;
                mStepAttitudeDataBrief = new StepAttitudeDataBrief();
                mStepAttitudeDataBrief.time = mDataBrief.time;
            }
        }


        // Runs under 100 m are not uploaded. Confirming deletes the resumable record, clears the
        // map data, stops the service and leaves; cancelling only closes the dialog.
        if (mDataBrief.distance < 100) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_cancel_runoutdoor, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            ((TextView) view.findViewById(R.id.dialogbottom_cancel)).setOnClickListener(new
                                                                                                IxtetecOnMultiClickListener() {
                                                                                                    @Override
                                                                                                    public void onMultiClick(View v) {
                                                                                                        dialog.dismiss();
                                                                                                    }
                                                                                                });
            ((TextView) view.findViewById(R.id.dialogbottom_confirm)).setOnClickListener(new
                                                                                                 IxtetecOnMultiClickListener() {
                                                                                                     @Override
                                                                                                     public void onMultiClick(View v) {
                                                                                                         FileUtils.RemoveFile(mContext, "userData", StringUtil.MD5("SportRecord"));
                                                                                                         mMapRunOutdoor.ClearSportData();

                                                                                                         Intent intent = new Intent();
                                                                                                         intent.setClass(mContext, RunOutdoorService.class);
                                                                                                         mContext.stopService(intent);

                                                                                                         goBack(true);

                                                                                                         dialog.dismiss();
                                                                                                     }
                                                                                                 });
            dialog.show();
            // Cleared so the next FinishRunOutdoor rebuilds from the map instead of reusing this
            // short-run brief.
            mSportRunoutData = null;
            mDataBrief = null;
            return;
        }

        // Writes the finish record and removes the resumable one before clearing the map and
        // stopping the service. After this point the data exists only in the two fields and the
        // SportFinish file.
        if (mMapRunOutdoor.GetIsSporting()) {
            RecordFinishData();

            mMapRunOutdoor.ClearSportData();

            Intent intent = new Intent();
            intent.setClass(mContext, RunOutdoorService.class);
            mContext.stopService(intent);
        }

        Loading.show(mContext);

        // 关联路线
        if (mRoute != null && mRoute.id != -1) {
            // With a route the upload also carries the route id and the sign-in time. The
            // checkpoint flag is true only when both scoring points were passed.
            Map<String, Object> datas = new HashMap<>();
            datas.put("routeId", mRoute.id);
            datas.put("signInTime", mBeginTime);

            LogicMgr.Get(LogicSport.class).SendUpdateSportData(mSportRunoutData, mDataBrief,
                    datas, -1, mHalfMarathon, mMarathon,
                    DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_server),
                            mBeginTime), mStepAttitudeData, mStepAttitudeDataBrief,
                    ChannelUtil.getScoringRunInstance().getRunMapPhoto(mDataBrief.id),
                    ChannelUtil.getScoringRunInstance().getRunBeforePhoto(mDataBrief.id),
                    ChannelUtil.getScoringRunInstance().getRunAfterPhoto(mDataBrief.id), mIsScoringRunPassPoint1 && mIsScoringRunPassPoint2);
        } else {
            LogicMgr.Get(LogicSport.class).SendUpdateSportData(mSportRunoutData, mDataBrief,
                    null, -1, mHalfMarathon, mMarathon,
                    DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_server),
                            mBeginTime), mStepAttitudeData, mStepAttitudeDataBrief,
                    ChannelUtil.getScoringRunInstance().getRunMapPhoto(mDataBrief.id),
                    ChannelUtil.getScoringRunInstance().getRunBeforePhoto(mDataBrief.id),
                    ChannelUtil.getScoringRunInstance().getRunAfterPhoto(mDataBrief.id), mIsScoringRunPassPoint1 && mIsScoringRunPassPoint2);
        }
    }

    private void PlayBtnAni(final boolean isIn) {
        mViewBtnRoot.clearAnimation();
        Animation anim = new Animation() {
            @Override
            public boolean willChangeBounds() {
                return true;
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Linear weight between the two end states: isIn shrinks from mEndW to
                // mStartWeight and the opposite grows. At half time with weights 0.667 and 2.41
                // the row sits at ≈1.54.
                mBtnParams.weight = isIn ?
                        mEndW - (mEndW - mStartWeight) * interpolatedTime :
                        mStartWeight + (mEndW - mStartWeight) * interpolatedTime;
                mViewBtnRoot.requestLayout();

                // Final frame hands over to ShowStopBtn, which restores mIsStartAble and the
                // correct button visibility.
                if (interpolatedTime >= 1) {
                    ShowStopBtn();
                }
            }
        };
        anim.setDuration(500);

        // False only while this animation runs. OnActivityStopped uses it to cancel a half-played
        // transition.
        mIsStartAble = false;
        mViewProgress.setVisibility(View.VISIBLE);
        mViewBtnRoot.startAnimation(anim);
    }
}
