/*
 * Shows a full-screen status page above the device lock screen while an outdoor sport session
 * runs, and closes it when the user completes a slide on the lock layout. At start it reads the
 * session kind, the target and the stored slot order, then labels one main slot and three side
 * slots and sets up the target dial. It registers listeners with the shared map session, the
 * sport, mine and run-spirit logic modules and both Bluetooth singletons. Each map timer tick
 * redraws every figure, location changes refresh the GPS icon, dial and speed, and auto start/stop
 * re-derive the paused title and breathing fade.
 */
package com.ixtetec.ixtetec.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataTypeData;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.logic.data.StepAttitudeData;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecInstrumentView;
import com.ixtetec.ixtetec.view.ui.IxtetecLockRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

public class LockScreenActivity extends BaseActivity {
    private View mViewRoot;
    private TextView mViewTitle;
    private TextView mViewTarget;
    private TextView mViewTargetUnit;
    private RelativeLayout mViewTargetRoot;
    private TextView mViewTargetTitle;
    private LinearLayout mViewTargetTopRoot;
    private TextView mViewTargetL;
    private TextView mViewTargetTitleL;
    private TextView mViewTargetUnitL;
    private TextView mViewTargetR;
    private TextView mViewTargetTitleR;
    private TextView mViewTargetUnitR;
    private ImageView mViewGpsSignalIcon;
    private TextView mViewGpsDesc;
    private RelativeLayout mViewLockRoot;
    private IxtetecLockRelativeLayout mViewLockLayout;
    private IxtetecInstrumentView mViewInstrument;
    private LinearLayout mViewInfo;
    private RelativeLayout mViewHeadInfo;
    private TextView mViewDisDiff;

    private TextView mViewSpeedTitle;

    private TextView mViewDataTypeMainNum;
    private TextView mViewDataTypeMainUnit;
    private ImageView mViewDataType1Icon;
    private TextView mViewDataType1Num;
    private TextView mViewDataType1Unit;
    private ImageView mViewDataType2Icon;
    private TextView mViewDataType2Num;
    private TextView mViewDataType2Unit;
    private ImageView mViewDataType3Icon;
    private TextView mViewDataType3Num;
    private TextView mViewDataType3Unit;

    /**
     * Slot order as data-type values: index 0 is the main slot and 1 to 3 are the side slots.
     * initDataType copies the stored order, then setAllDataType seeds or reorders it. Every update
     * method finds its TextView by the index of its own type here, so a type that is absent or
     * sits past index 3 is never drawn.
     */
    private ArrayList<Integer> mSettingDataTypeValues;

    // 跑户外-目标信息
    private SportTarget mTarget = null;
    /**
     * Session kind read from the map session. It picks the title in RefreshTitle (cases 3, 4, 5,
     * 6, 7, 12, anything else running) and the default layout in LoadInfo.
     */
    private int mType = 1;
    /**
     * Read from the launching intent's extras under "mStaType"; getExtras() returns null for an
     * intent with no extras, and init then throws. Used as the key into the sport-setting map and
     * passed to every SportDataTypeData built here.
     */
    private int mStaType = 1;
    /**
     * Shared session object from GaodeMap.GetInstance(); all figures, the target and the
     * started/countdown state shown here are read from it.
     */
    private GaodeMap mMapRunOutdoor;

    private boolean mIsStopSport = false; // 运动过程是否暂停
    /**
     * Posted on mViewRoot at the end of each BeginBreathing. The mIsStopSport check means a run
     * that fires after the sport has resumed starts no new fade and does not repost itself.
     */
    private final Runnable mBreathingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsStopSport) {
                BeginBreathing();
            }
        }
    };
    /**
     * Number of consecutive updateSpeed calls with a zero or negative speed. The speed slot is
     * overwritten only when this reaches 10, so short runs of zero readings leave the last real
     * speed on screen.
     */
    private int mSpeedZeroCount;
    /**
     * Same debounce for the pace slot, counting calls whose km/h value is under 0.05; it resets on
     * the first faster reading.
     */
    private int mKeepSpeedZeroCount;

    /**
     * Setting for mStaType, replaced when the sport module reports a successful update;
     * updateHeartRate reads its heartRate flag on every tick.
     */
    private SportSetting mSetting = null;
    /**
     * Cached connection flags written only by updateDeviceState, so timer ticks read them without
     * querying the logic modules each time.
     */
    private boolean mIsHandringConnect = false;
    private boolean mIsRunSpiritConnect = false;

    /**
     * Callbacks from the map session; all of them run the redraw methods below directly.
     */
    private GaodeMap.Listener mMapListener = new GaodeMap.Listener() {
        @Override
        public void OnLocationChanged(AMapLocation aMapLocation) {
            // The GPS icon is refreshed before the null check, so it still updates when no
            // location object arrives.
            updateGpsSignal();
            // A null location is swapped for an empty one so updateOthers can call getSpeed on it;
            // a speed under 0.05 then falls back to the last stored point's speed.
            if (aMapLocation == null) {
                aMapLocation = new AMapLocation("");
            }
            updateOthers(aMapLocation);
        }

        @Override
        public void OnAutoStop() {
            // Auto stop and auto start both only re-derive the paused state from the session;
            // RefreshTitle then updates the title suffix and starts or stops the fade.
            LockScreenActivity.this.RefreshTitle();
        }

        @Override
        public void OnAutoStart() {
            LockScreenActivity.this.RefreshTitle();
        }

        // Redraws every figure from the session on each tick. Most update methods return at once
        // when their type has no slot, so the list can hold types the user has not chosen.
        @Override
        public void OnTimer() {
            updateTime();
            // Here updateSpeed gets the session's speed, while updateOthers passes a location's
            // speed; both sources feed the same debounce counters.
            updateSpeed(mMapRunOutdoor.getSpeed());
            updateDistance();
            updateHeartRate();
            updateAltitude();
            updateRise();
            updateDrop();
            updateStep();
            updateBurning();
            updateRunSpiritData();
        }
    };

    /**
     * One listener object is registered with both the hand-ring and run-sprite Bluetooth
     * singletons, so a disconnect from either re-reads both connection flags.
     */
    private BlueToothBase.Listener mBlueToothListener = new BlueToothBase.Listener() {
        @Override
        public void OnDisconnect() {
            updateDeviceState();
        }
    };

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnSportSettingUpdate(int code, String desc) {
            // Only a zero code reloads anything. Just mSetting is replaced and its screen-on
            // preference applied; mSettingDataTypeValues keeps the order it already had.
            if (code == 0) {
                mSetting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);
                if (mSetting != null) {
                    DisplayUtils.keepScreenLongLight(LockScreenActivity.this, mSetting.keepOnScreen);
                }
                updateDeviceState();
            }
        }
    };

    /**
     * The login result code is ignored; the flag is always re-read from the module itself.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnBTLogin(int code) {
            updateDeviceState();
        }
    };

    /**
     * Same as the mine listener: any login report re-reads the run-spirit flag.
     */
    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void OnBTLogin(int code) {
            updateDeviceState();
        }
    };

    /**
     * Applies a default Configuration to the returned Resources on every call. setToDefaults sets
     * fontScale to 1, so the system font-size setting does not scale this screen's text. The cost
     * is paid on each of the many getString and getColor calls below.
     */
    @Override
    public Resources getResources() {
        // 保持系统字体大小不变
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();//设置默认参数，这个方法可以将一些没有指定的参数恢复至系统最初启动的默认值
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Sets the keyguard flags, inflates the layout, binds views and runs init; findView must come
     * before init because init and everything it calls write to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏时显示并解除键盘锁
        Window mWin = getWindow();

        // FLAG_SHOW_WHEN_LOCKED lets this window draw above the keyguard, and
        // FLAG_DISMISS_KEYGUARD asks the system to dismiss a non-secure keyguard when it is shown.
        mWin.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Inflated without a parent and kept in mViewRoot, which later hosts the layout listener,
        // the alpha fade during the unlock slide and the breathing callbacks.
        mViewRoot = LayoutInflater.from(this).inflate(R.layout.ixtetec_activity_lockscreen, null);
        setContentView(mViewRoot);

        DisplayUtils.initScreen(this);
        StatusUtils.setFullToStatusBar(this);
        findView();
        init();
    }

    /**
     * 属性绑定
     */
    private void findView() {
        // Each view is cast to the type the layout is expected to use; if a layout view changes
        // type, the cast throws ClassCastException at startup.
        mViewTitle = (TextView) findViewById(R.id.lockscreen_title);

        mViewTarget = (TextView) findViewById(R.id.lockscreen_target);
        mViewTargetRoot = (RelativeLayout) findViewById(R.id.lockscreen_target_root);
        mViewTargetTitle = (TextView) findViewById(R.id.lockscreen_target_title);
        mViewTargetUnit = (TextView) findViewById(R.id.lockscreen_target_unit);

        mViewTargetTopRoot = (LinearLayout) findViewById(R.id.lockscreen_top_target_root);
        mViewTargetL = (TextView) findViewById(R.id.lockscreen_target_l);
        mViewTargetTitleL = (TextView) findViewById(R.id.lockscreen_target_l_title);
        mViewTargetUnitL = (TextView) findViewById(R.id.lockscreen_target_l_unit);
        mViewTargetR = (TextView) findViewById(R.id.lockscreen_target_r);
        mViewTargetTitleR = (TextView) findViewById(R.id.lockscreen_target_r_title);
        mViewTargetUnitR = (TextView) findViewById(R.id.lockscreen_target_r_unit);

        mViewGpsSignalIcon = (ImageView) findViewById(R.id.lockscreen_gps_signal_icon);
        mViewGpsDesc = (TextView) findViewById(R.id.lockscreen_gps_signal_desc);

        mViewLockRoot = (RelativeLayout) findViewById(R.id.lockscreen_lock_root);
        mViewLockLayout = (IxtetecLockRelativeLayout) findViewById(R.id.lockscreen_lock_layout);

        mViewInstrument = (IxtetecInstrumentView) findViewById(R.id.lockscreen_instrument);

        mViewInfo = (LinearLayout) findViewById(R.id.lockscreen_info);

        mViewHeadInfo = (RelativeLayout) findViewById(R.id.lockscreen_headinfo);


        mViewSpeedTitle = (TextView) findViewById(R.id.lockscreen_speed_title);

        mViewDataTypeMainNum = (TextView) findViewById(R.id.lockscreen_data_type_main_num);
        mViewDataTypeMainUnit = (TextView) findViewById(R.id.lockscreen_data_type_main_unit);
        mViewDataType1Icon = (ImageView) findViewById(R.id.lockscreen_data_type_1_icon);
        mViewDataType1Num = (TextView) findViewById(R.id.lockscreen_data_type_1_num);
        mViewDataType1Unit = (TextView) findViewById(R.id.lockscreen_data_type_1_unit);
        mViewDataType2Icon = (ImageView) findViewById(R.id.lockscreen_data_type_2_icon);
        mViewDataType2Num = (TextView) findViewById(R.id.lockscreen_data_type_2_num);
        mViewDataType2Unit = (TextView) findViewById(R.id.lockscreen_data_type_2_unit);
        mViewDataType3Icon = (ImageView) findViewById(R.id.lockscreen_data_type_3_icon);
        mViewDataType3Num = (TextView) findViewById(R.id.lockscreen_data_type_3_num);
        mViewDataType3Unit = (TextView) findViewById(R.id.lockscreen_data_type_3_unit);
    }

    /**
     * 初始化
     */
    private void init() {
        // Runs after the first layout pass, when mViewHeadInfo has a real size. mTarget is
        // assigned further down in this method, but that still happens before any layout pass, so
        // the check sees the session target.
        mViewRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mTarget != null) {
                    // Dial angle: 60 degrees by default and 75 for pace PRO, which matches
                    // setStartAngle(75) in LoadInfo.
                    int mAngle = 60;
                    if (mTarget.targetType == 4) {
                        mAngle = 75;
                    }
                    int w = mViewHeadInfo.getWidth();
                    int h = mViewHeadInfo.getHeight();
                    // Usable width is the head width less 20 dp on each side.
                    int width = w - DisplayUtils.dip2px(20) * 2;
                    // Height the dial needs for this angle. For example, with h = 300 and angle
                    // 60, cos is 0.5, so the height is 600 / 1.5 = 400.
                    double height = h * 2 / (1 + Math.cos(mAngle * Math.PI / 180));

                    int newh = Math.min(width, (int) height);
                    // Only when the dial needs more than the head's height is the bottom margin
                    // set to the negative shortfall. Continuing the example with width 400: newh =
                    // 400 and the margin is −100, which pulls the following views up by 100 while
                    // the head keeps its own size.
                    if (newh > h) {
                        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mViewHeadInfo.getLayoutParams();
                        p.bottomMargin = h - newh;
                        mViewHeadInfo.requestLayout();
                    }

                }
                // Removed inside the callback, so the margin is computed only once.
                mViewRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mMapRunOutdoor = GaodeMap.GetInstance();
        // Registered under this class name and removed by listener object in onDestroy; the same
        // pairing holds for the logic and Bluetooth listeners below.
        mMapRunOutdoor.AddListener(mMapListener, getClass().getName());

        // mType, mStaType and mTarget must all be set before initDataType, RefreshTitle and
        // LoadInfo below read them.
        mType = mMapRunOutdoor.GetType();
        mStaType = getIntent().getExtras().getInt("mStaType");
        mTarget = mMapRunOutdoor.GetTarget();

        // Gives the slide layout the view it moves; the callback then fades and finishes this
        // activity.
        mViewLockLayout.SetLockRoot(mViewLockRoot);
        mViewLockLayout.SetCallback(new IxtetecLockRelativeLayout.Callback() {
            @Override
            public void OnUnlock() {
                // A completed slide closes only this page; nothing here stops the sport session.
                finish();
            }

            @Override
            public void OnScroll(float a) {
                // The root's alpha follows the fraction reported during the slide, and it is set
                // back to fully opaque when OnScrollOver is reported.
                mViewRoot.setAlpha(a);
            }

            @Override
            public void OnScrollOver() {
                mViewRoot.setAlpha(1);
            }
        });

        // Also read again inside initDataType from the same map entry.
        mSetting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);
        // initDataType must run before LoadInfo, because setAllDataType inside LoadInfo reads and
        // seeds the list it builds.
        initDataType();

        RefreshTitle();

        LoadInfo();

        // An empty location primes the dial and speed before the first real fix arrives.
        updateOthers(new AMapLocation(""));

        updateTime();

        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, getClass().getName());

        // Passes the session kind to the sport module after this page's listeners are in place.
        LogicMgr.Get(LogicSport.class).SendBeginSport(mType);

        BlueToothHandring.GetInstance().AddListener(mBlueToothListener, getClass().getName());
        BlueToothRunSprite.GetInstance().AddListener(mBlueToothListener, getClass().getName());
    }

    /**
     * 刷新顶部信息
     */
    private void RefreshTitle() {
        // The previous state is kept so a new breathing chain starts only on the change from
        // running to paused. Paused means neither started nor counting down, so the countdown
        // before a start shows no paused suffix and no fade.
        boolean _wasStopSport = mIsStopSport;
        mIsStopSport = !mMapRunOutdoor.GetIsStart() && !mMapRunOutdoor.isCountDown();
        String mStrTitle = "";
        // Every case builds the sport name for mType followed by the paused suffix or an empty
        // string; any kind not listed, including 1, uses the running name.
        switch (mType) {
            default:
                mStrTitle = String.format(Locale.getDefault(), "%s%s", getResources().getString(R.string.ixtetec_sport_runout),
                        mIsStopSport ? getResources().getString(R.string.ixtetec_runoutdoor_stoped) : "");
                break;
            case 5:
                mStrTitle = String.format(Locale.getDefault(), "%s%s", getResources().getString(R.string.ixtetec_sport_bike),
                        mIsStopSport ? getResources().getString(R.string.ixtetec_runoutdoor_stoped) : "");
                break;
            case 7:
                mStrTitle = String.format(Locale.getDefault(), "%s%s", getResources().getString(R.string.ixtetec_sport_walk),
                        mIsStopSport ? getResources().getString(R.string.ixtetec_runoutdoor_stoped) : "");
                break;
            case 3:
                mStrTitle = String.format(Locale.getDefault(), "%s%s", getResources().getString(R.string.ixtetec_sport_walk1),
                        mIsStopSport ? getResources().getString(R.string.ixtetec_runoutdoor_stoped) : "");
                break;
            case 4:
                mStrTitle = String.format(Locale.getDefault(), "%s%s", getResources().getString(R.string.ixtetec_sport_walk_climbing),
                        mIsStopSport ? getResources().getString(R.string.ixtetec_runoutdoor_stoped) : "");
                break;
            case 6:
                mStrTitle = String.format(Locale.getDefault(), "%s%s", getResources().getString(R.string.ixtetec_sport_walk_onfoot),
                        mIsStopSport ? getResources().getString(R.string.ixtetec_runoutdoor_stoped) : "");
                break;
            case 12:
                mStrTitle = String.format(Locale.getDefault(), "%s%s", getResources().getString(R.string.ixtetec_sport_walk_scoring),
                        mIsStopSport ? getResources().getString(R.string.ixtetec_runoutdoor_stoped) : "");
                break;
        }
        mViewTitle.setText(mStrTitle);

        if (mIsStopSport) {
            // A chain starts only when the run becomes paused and repeats every 2 s until
            // StopBreathing removes it.
            if (!_wasStopSport) {
                BeginBreathing();
            }
        } else {
            // Any non-paused state cancels the pending repost and restores full opacity, even if
            // no fade was running.
            StopBreathing();
        }
    }

    /**
     * 信息初始化
     */
    private void LoadInfo() {
        // Kinds 3, 4, 6 and 7 all use the walking defaults, 5 uses the cycling defaults, and
        // everything else, including 12, uses the running defaults.
        switch (mType) {
            default:
                initRunInfo();
                break;
            case 5:
                initBikeInfo();
                break;
            case 7:
            case 3:
                initWalkInfo();
                break;
            case 4:
            case 6:
                initWalkInfo();
                break;
        }

        // Fills the target block from mTarget; with no target the dial and target block are
        // hidden.
        if (mTarget != null) {
            mViewTargetTitle.setText(R.string.ixtetec_runoutdoor_target);
            switch (mTarget.targetType) {
                case 1:/* 时长目标 */
                    // numDur is in seconds, shown as hours, minutes and seconds; for example, 3725
                    // gives 01:02:05.
                    mViewTarget.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mTarget.numDur / 3600,
                            mTarget.numDur % 3600 / 60, mTarget.numDur % 60));
                    mViewTargetUnit.setVisibility(View.GONE);
                    mViewTargetTopRoot.setVisibility(View.GONE);
                    break;
                default:/* 距离目标 */
                    // Any target type not listed, including 0, is shown as a distance: numDis is
                    // in metres, shown as km to two decimals, so 5000 gives 5.00.
                    mViewTarget.setText(String.format(Locale.getDefault(), "%.2f", ((float) mTarget.numDis / 1000)));
                    mViewTargetUnit.setText(R.string.ixtetec_dir_unit_km);
                    mViewTargetUnit.setVisibility(View.VISIBLE);
                    mViewTargetTopRoot.setVisibility(View.GONE);
                    break;
                case 2:/* 热量目标 */
                    mViewTarget.setText(String.valueOf(mTarget.numBurning));
                    mViewTargetUnit.setText(R.string.ixtetec_runoutdoor_burning);
                    mViewTargetUnit.setVisibility(View.VISIBLE);
                    mViewTargetTopRoot.setVisibility(View.GONE);
                    break;
                case 3:/* 配速目标 */
                    // numSpeed is in seconds per km, shown as minutes and seconds; for example,
                    // 330 gives 05'30''.
                    mViewTarget.setText(String.format(Locale.getDefault(), "%02d'%02d''", mTarget.numSpeed / 60, mTarget.numSpeed % 60));
                    mViewTargetUnit.setVisibility(View.GONE);
                    mViewTargetTopRoot.setVisibility(View.GONE);
                    break;
                case 4:/* 配速PRO目标 */
                    // Pace PRO also shows the distance goal on the left and the duration goal on
                    // the right, and it narrows the dial to a 210-degree sweep that starts at 75.
                    mViewTarget.setText(String.format(Locale.getDefault(), "%02d'%02d''", mTarget.numSpeed / 60, mTarget.numSpeed % 60));
                    mViewTargetUnit.setVisibility(View.GONE);
                    mViewTargetTopRoot.setVisibility(View.VISIBLE);
                    mViewTargetL.setText(String.format(Locale.getDefault(), "%.2f", ((float) mTarget.numDis / 1000)));
                    mViewTargetTitleL.setText(R.string.ixtetec_target);
                    mViewTargetUnitL.setText(R.string.ixtetec_dir_unit_km);
                    mViewTargetR.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mTarget.numDur / 3600,
                            mTarget.numDur % 3600 / 60, mTarget.numDur % 60));
                    mViewTargetTitleR.setText(R.string.ixtetec_runoutdoor_target_dur_title);
                    mViewTargetUnitR.setVisibility(View.GONE);
                    mViewInstrument.setStartAngle(75);
                    mViewInstrument.setAllAngle(300 - 90);
                    break;
            }
            // With any target, the dial starts at zero. Later progress comes from updateTime for
            // duration targets and from updateOthers for distance, calorie and pace targets.
            mViewInstrument.setVisibility(View.VISIBLE);
            mViewTargetRoot.setVisibility(View.VISIBLE);
            mViewInstrument.setProgress(0);
        } else {
            // INVISIBLE rather than GONE keeps their space, so the head layout does not shift when
            // there is no target.
            mViewInstrument.setVisibility(View.INVISIBLE);
            mViewTargetRoot.setVisibility(View.INVISIBLE);
            mViewTargetTopRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the stored slot order for mStaType into a new list. A null dataTypes leaves the list
     * empty, and setAllDataType treats that as first use and seeds the defaults.
     */
    private void initDataType() {
        SportSetting mCurSetting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mStaType);
        mSettingDataTypeValues = new ArrayList<>();
        if (mCurSetting.dataTypes != null) {
            mSettingDataTypeValues.addAll(mCurSetting.dataTypes);
        }
    }

    /**
     * For pace targets, the main slot holds the ahead/behind text from updateTime, which carries
     * its own unit, so the separate unit label is hidden. Otherwise the label shows the type's
     * description, and callers that want it hidden must hide it after this call.
     */
    private void setDataTypeMain(SportDataTypeData data) {
        if (mTarget != null && (mTarget.targetType == 3 ||
                mTarget.targetType == 4)) {
            mViewDataTypeMainUnit.setVisibility(View.INVISIBLE);
        } else {
            mViewDataTypeMainUnit.setVisibility(View.VISIBLE);
            mViewDataTypeMainUnit.setText(data.description);
            mViewDataTypeMainUnit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A side slot takes the icon and description of its type; the number is written later by the
     * matching update method.
     */
    private void setDataType1(SportDataTypeData data) {
        mViewDataType1Icon.setImageResource(data.icon);
        mViewDataType1Unit.setText(data.description);
    }

    private void setDataType2(SportDataTypeData data) {
        mViewDataType2Icon.setImageResource(data.icon);
        mViewDataType2Unit.setText(data.description);
    }

    private void setDataType3(SportDataTypeData data) {
        mViewDataType3Icon.setImageResource(data.icon);
        mViewDataType3Unit.setText(data.description);
    }

    /**
     * Merges the mode's default order with the stored one. An empty list is seeded with the four
     * defaults. With a target, the target's main type is moved into slot 0: if it is elsewhere in
     * the list, the two entries swap, and if it is absent, it overwrites slot 0. Example: [SPEED,
     * DISTANCE, USE_TIME, BURNING] with main USE_TIME becomes [USE_TIME, DISTANCE, SPEED,
     * BURNING]. Without a target, a stored order is kept unchanged.
     */
    private void setAllDataType(SportDataTypeData.DataType dataTypeMain, SportDataTypeData.DataType dataType1,
                                SportDataTypeData.DataType dataType2, SportDataTypeData.DataType dataType3) {
        //首次启动该模式直接使用默认值
        if (mSettingDataTypeValues.isEmpty()) {
            mSettingDataTypeValues.add(dataTypeMain.value);
            mSettingDataTypeValues.add(dataType1.value);
            mSettingDataTypeValues.add(dataType2.value);
            mSettingDataTypeValues.add(dataType3.value);
        } else {
            if (mTarget != null) {
                //目标为配速时主数据直接使用默认值
                if (mTarget != null && (mTarget.targetType == 3 ||
                        mTarget.targetType == 4)) {
                    // Pace targets overwrite slot 0 first, so indexOf then finds the main type at
                    // 0, no swap happens and the previous main type is dropped from slot 0.
                    mSettingDataTypeValues.set(0, dataTypeMain.value);
                }
                //设置中位置, 主数据的type值在原来的位置
                int InitTypeIndex = mSettingDataTypeValues.indexOf(dataTypeMain.value);
                //主数据的type值如果发生变化,则将现有的主数据的type值和原来主数据的位置对调
                if (mSettingDataTypeValues.get(0) != dataTypeMain.value) {
                    if (InitTypeIndex == -1) {
                        mSettingDataTypeValues.set(0, dataTypeMain.value);
                    } else {
                        int _tempTypeValue = mSettingDataTypeValues.get(0);
                        mSettingDataTypeValues.set(InitTypeIndex, _tempTypeValue);
                        mSettingDataTypeValues.set(0, dataTypeMain.value);
                    }
                }
            }
        }
        // With fewer than four entries, the slot labels are left as they are.
        if (mSettingDataTypeValues.size() >= 4) {
            SportDataTypeData _mainData;
            // Without a target, a stored DIS_SPEED in slot 0 is labelled as the mode default
            // instead, because the ahead/behind figure is only computed for pace targets; the list
            // itself still holds DIS_SPEED.
            if (mTarget == null && mSettingDataTypeValues.get(0) == SportDataTypeData.DataType.DIS_SPEED.value) {
                _mainData = new SportDataTypeData(mStaType, dataTypeMain.value);
            } else {
                _mainData = new SportDataTypeData(mStaType, mSettingDataTypeValues.get(0));
            }
            SportDataTypeData _data1 = new SportDataTypeData(mStaType, mSettingDataTypeValues.get(1));
            SportDataTypeData _data2 = new SportDataTypeData(mStaType, mSettingDataTypeValues.get(2));
            SportDataTypeData _data3 = new SportDataTypeData(mStaType, mSettingDataTypeValues.get(3));
            setDataTypeMain(_mainData);
            setDataType1(_data1);
            setDataType2(_data2);
            setDataType3(_data3);
        }
    }

    /**
     * Chooses the cycling default order. Speed leads when there is no target; otherwise the
     * target's own measure leads. Target types with no case, such as pace, make no call here.
     */
    private void initBikeInfo() {
        if (mTarget == null) {
            setAllDataType(SportDataTypeData.DataType.SPEED, SportDataTypeData.DataType.DISTANCE,
                    SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);
        } else {
            switch (mTarget.targetType) {
                case 1:/* 时长目标 */
                    setAllDataType(SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.SPEED,
                            SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.BURNING);
                    // Hidden after setAllDataType, which had just made the unit visible; the h:m:s
                    // text needs no unit. The same ordering applies in the walk and run variants.
                    mViewDataTypeMainUnit.setVisibility(View.GONE);
                    break;
                case 0:/* 距离目标 */
                    setAllDataType(SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.SPEED,
                            SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);
                    break;
                case 2:/* 热量目标 */
                    setAllDataType(SportDataTypeData.DataType.BURNING, SportDataTypeData.DataType.DISTANCE,
                            SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.SPEED);
                    break;
            }
        }
    }

    /**
     * Same scheme as the cycling defaults, with steps in place of speed.
     */
    private void initWalkInfo() {
        if (mTarget == null) {
            setAllDataType(SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.STEP,
                    SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);
        } else {
            switch (mTarget.targetType) {
                case 1:/* 时长目标 */
                    setAllDataType(SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.STEP,
                            SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.BURNING);
                    mViewDataTypeMainUnit.setVisibility(View.GONE);
                    break;
                case 0:/* 距离目标 */
                    setAllDataType(SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.STEP,
                            SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);
                    break;
                case 2:/* 热量目标 */
                    setAllDataType(SportDataTypeData.DataType.BURNING, SportDataTypeData.DataType.DISTANCE,
                            SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.STEP);
                    break;
            }
        }
    }

    /**
     * Chooses the running default order. Pace and pace PRO targets also get the dial set up with
     * pace labels, bitmaps and a target cursor.
     */
    private void initRunInfo() {
        if (mTarget == null) {
            setAllDataType(SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.SPEED,
                    SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);
        } else {
            switch (mTarget.targetType) {
                case 1:/* 时长目标 */
                    setAllDataType(SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.SPEED,
                            SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.BURNING);
                    mViewDataTypeMainUnit.setVisibility(View.GONE);
                    break;
                case 0:/* 距离目标 */
                    setAllDataType(SportDataTypeData.DataType.DISTANCE, SportDataTypeData.DataType.SPEED,
                            SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);
                    break;
                case 2:/* 热量目标 */
                    setAllDataType(SportDataTypeData.DataType.BURNING, SportDataTypeData.DataType.DISTANCE,
                            SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.SPEED);
                    break;
                case 3:/* 配速目标 */
                case 4:/* 配速PRO目标 */
                    setAllDataType(SportDataTypeData.DataType.DIS_SPEED, SportDataTypeData.DataType.SPEED,
                            SportDataTypeData.DataType.USE_TIME, SportDataTypeData.DataType.BURNING);

                    // The dial spans 8 minutes per km at the slow end down to 2 at the fast end,
                    // 360 s in all. The loop yields [slow, 7', 6', 5', 4', 3', fast]: the first
                    // pass adds the slow word instead of 8', and the pass at 120 adds the fast
                    // word and stops.
                    int mListNum = 8 * 60; //起始配速(分钟)*60
                    // Seconds per km beyond the 2-minute fast end, clamped at 0 for targets faster
                    // than that.
                    int mTargetSpeed = Math.max(mTarget.numSpeed - 120, 0);
                    ArrayList<String> mListString = new ArrayList<>();
                    for (int i = mListNum; ; i -= 60) {
                        String mStr = String.format(Locale.getDefault(), "%d'", i / 60);
                        if (mListString.isEmpty()) {
                            mListString.add(getResources().getString(R.string.ixtetec_runoutdoor_speed_slow));
                        } else if (i == 120) {
                            mListString.add(getResources().getString(R.string.ixtetec_runoutdoor_speed_fast));
                            break;
                        } else {
                            mListString.add(mStr);
                        }
                    }

                    // The rest styles the dial for pace: five band colours, no circle, two bitmaps
                    // with their heights, the labels, and tick sizes in pixels converted from dp.
                    mViewInstrument.setDialColors(new int[]{getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color1),
                            getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color2),
                            getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color3),
                            getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color4),
                            getResources().getColor(R.color.ixtetec_runoutdoor_target_speed_pro_color5)});
                    mViewInstrument.setShowCircle(false);
                    mViewInstrument.setBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.ixtetec_runoutdoor_speed_point));
                    mViewInstrument.setBitmapH(DisplayUtils.dip2px(11));
                    mViewInstrument.setBitmap1(BitmapFactory.decodeResource(getResources(),
                            R.drawable.ixtetec_runoutdoor_speed_cursor));
                    mViewInstrument.setBitmapH1(DisplayUtils.dip2px(10));

                    // Cursor position as a percentage from the slow end. For example, a 330 s
                    // target gives 210, and 100 − 58.3 = 41.7. Targets slower than 480 s give a
                    // value below 0.
                    float mTargetPro = 100 - (float) (mTargetSpeed * 100) / 360;
                    mViewInstrument.setBitmapPro1(mTargetPro);
                    mViewInstrument.setTexts(mListString.toArray(new String[]{}));
                    mViewInstrument.setTextColor(getResources().getColor(R.color.ixtetec_text_light));
                    mViewInstrument.setTextSize(8f);
                    mViewInstrument.setDialLongLength(DisplayUtils.dip2px(11));
                    mViewInstrument.setDialShortLength(DisplayUtils.dip2px(11));
                    mViewInstrument.setDialWidth(DisplayUtils.dip2px(1));
                    break;
            }
        }
    }

    /**
     * 开始呼吸
     */
    private void BeginBreathing() {
        // AnimatorSet.setDuration applies 1000 ms to each child, so each sequential dip to 0.3 and
        // back takes 2 s. The repost at 2 s therefore starts the next cycle as this one ends. The
        // info block and the head block pulse together.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(mViewInfo, "alpha", new float[]{1, 0.3f});
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(mViewInfo, "alpha", new float[]{0.3f, 1});
        AnimatorSet as = new AnimatorSet();
        as.setDuration(1000);
        as.playSequentially(oa1, oa2);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(mViewHeadInfo, "alpha", new float[]{1, 0.3f});
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(mViewHeadInfo, "alpha", new float[]{0.3f, 1});
        AnimatorSet as1 = new AnimatorSet();
        as1.setDuration(1000);
        as1.playSequentially(oa3, oa4);

        as.start();
        as1.start();

        mViewRoot.postDelayed(mBreathingRunnable, 2 * 1000);
    }

    /**
     * 停止呼吸
     */
    private void StopBreathing() {
        // Removing the callback ends the chain. The property animators are not cancelled here;
        // setAlpha(1) puts both views back at full opacity.
        mViewRoot.removeCallbacks(mBreathingRunnable);
        mViewInfo.clearAnimation();
        mViewInfo.setAlpha(1);
        mViewHeadInfo.clearAnimation();
        mViewHeadInfo.setAlpha(1);
    }

    /**
     * 刷新用时
     */
    private void updateTime() {
        // Sums each segment's time in ms: end minus start for a closed segment, and server time
        // now minus start for the open one, whose endTime is 0. Example: a closed 120000 ms
        // segment plus an open one started 30500 ms ago gives 150500 ms, which is 150 s, shown as
        // 00:02:30.
        SportRunoutData mData = mMapRunOutdoor.GetRunInfos();
        long mDur = 0;
        for (SportRunoutData.RunOutdoorData data : mData.datas) {
            long temp;
            if (data.endTime != 0) {
                temp = data.endTime - data.startTime;
            } else {
                temp = DateUtils.GetCurServerDate() - data.startTime;
            }
            mDur += temp;
        }
        TextView view = getNumTextViewIfViewShowing(SportDataTypeData.DataType.USE_TIME);
        long dur = mDur / 1000;

        if (view != null) {
            String mStrTime = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    dur / 3600, dur % 3600 / 60, dur % 60);
            view.setText(mStrTime);
        }

        if (mTarget != null && mTarget.targetType == 1) {
            // Integer percent of the duration goal; for example, 900 s of an 1800 s goal gives 50.
            mViewInstrument.setProgress((int) (dur * 100 / mTarget.numDur));
        } else if (mTarget != null && (dur % 10 == 0) && (mTarget.targetType == 3 ||
                mTarget.targetType == 4)) {
            // Metres covered minus the metres the target pace expects by now, where dur * 1000 /
            // numSpeed is the expected distance; a positive value means ahead. This is recomputed
            // only on ticks where the elapsed seconds are a multiple of 10. Example: 600 s at a
            // 300 s/km target expects 2000 m, and 2150 m covered gives +150.
            float _sub = mData.distance - (float) dur * 1000 / mTarget.numSpeed;
            String _ahead = _sub > 0 ? getString(R.string.ixtetec_runoutdoor_speed_fast) :
                    getString(R.string.ixtetec_runoutdoor_speed_slow);
            _sub = Math.abs(_sub);
            TextView mViewDisDiff = getNumTextViewIfViewShowing(SportDataTypeData.DataType.DIS_SPEED);
            if (mViewDisDiff == null) {
                // Returns before building any text when the ahead/behind type has no slot.
                return;
            }
            String num;
            String unit;
            // Below 100 m the gap is shown as whole metres; otherwise as km with two decimals
            // under 10 km, one decimal under 100 km, then whole km. The example's 150 m gives 0.15
            // km.
            if (_sub < 100) {
                num = String.valueOf((int) _sub);
                unit = getString(R.string.ixtetec_meter);
            } else if ((int) (_sub / 1000) < 10) {
                num = String.format(Locale.getDefault(), "%.2f", _sub / 1000);
                unit = getString(R.string.ixtetec_dir_unit_km);
            } else if ((int) (_sub / 1000) < 100) {
                num = String.format(Locale.getDefault(), "%.1f", _sub / 1000);
                unit = getString(R.string.ixtetec_dir_unit_km);
            } else {
                num = String.valueOf((int) _sub / 1000);
                unit = getString(R.string.ixtetec_dir_unit_km);
            }
            // The text is the status word, then the number, then the unit. The spans colour and
            // size the first character alone and expect the number to start at index 1, at 50 dp
            // between two 18 dp parts.
            SpannableString ss = new SpannableString(_ahead + num + unit);
            int _color;
            if (_ahead.equals(getString(R.string.ixtetec_runoutdoor_speed_fast))) {
                _color = Color.GREEN;
            } else {
                _color = Color.RED;
            }
            ss.setSpan(new ForegroundColorSpan(_color), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            /* 设置字体大小 （true表示前面的字体大小单位为dip） */
            ss.setSpan(new AbsoluteSizeSpan(18, true), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(50, true), 1, num.length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(18, true), num.length() + 1, ss.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mViewDisDiff.setText(ss);
        }
    }

    /**
     * 刷新速度
     */
    private void updateSpeed(float vSpeed) {
        // vSpeed is in m/s, and multiplying by 3.6 gives km/h. Below 1 km/h two decimals are
        // shown, below 100 one decimal, then whole numbers; 2.5 m/s gives 9.0. On the tenth
        // consecutive reading of zero or less, the raw value is written, for example 0.00, and the
        // count restarts.
        TextView view = getNumTextViewIfViewShowing(SportDataTypeData.DataType.SPEED);
        if (vSpeed <= 0) {
            mSpeedZeroCount++;
            if (mSpeedZeroCount >= 10) {
                mSpeedZeroCount = 0;
                if (view != null) {
                    String _s = String.format(Locale.getDefault(), "%.2f", vSpeed);
                    view.setText(_s);
                }
            }
        } else {
            mSpeedZeroCount = 0;

            String temp;
            vSpeed = vSpeed * 3.6f;
            if (vSpeed < 1.f) {
                temp = String.format(Locale.getDefault(), "%.2f", vSpeed);
            } else if (vSpeed < 100.f) {
                temp = String.format(Locale.getDefault(), "%.1f", vSpeed);
            } else {
                temp = String.format(Locale.getDefault(), "%d", (int) vSpeed);
            }

            if (view != null) {
                view.setText(temp);
            }

        }

        // From here vSpeed is km/h after a positive reading, or the raw value otherwise, so every
        // non-positive reading also counts toward the pace debounce.
        view = getNumTextViewIfViewShowing(SportDataTypeData.DataType.KEEP_SPEED);
        if (view == null) {
            return;
        }
        if (vSpeed < 0.05f) {
            mKeepSpeedZeroCount++;
            if (mKeepSpeedZeroCount >= 10) {
                mKeepSpeedZeroCount = 0;
                if (view != null) {
                    view.setText("--");
                }
            }
        } else {
            mKeepSpeedZeroCount = 0;
            // 3600 divided by km/h gives seconds per km. For example, 9 km/h gives 400 s, shown
            // through the two format strings as 6 minutes and 40 seconds; the minute part is empty
            // below 60 s.
            int _tempKeepSpeed = (int) (3600 / vSpeed);
            String _tempKeepStr = _tempKeepSpeed >= 60 ?
                    String.format(getResources().getString(R.string.ixtetec_action_num_min),
                            _tempKeepSpeed / 60) : "";
            String _tempSecStr = getResources().getString(R.string.ixtetec_action_num_sec);
            String _keepStr = String.format("%s%s", _tempKeepStr,
                    String.format(_tempSecStr, (_tempKeepSpeed % 60)));
            if (view != null) {
                view.setText(_keepStr);
            }
        }
    }

    /**
     * 刷新其他
     */
    private void updateOthers(AMapLocation aMapLocation) {
        // Reads the session distance and the points of the last segment. A location speed under
        // 0.05 falls back to the last stored point's speed. The method then sets dial progress for
        // distance, calorie and pace targets, and passes the speed on only once at least one
        // segment exists.
        SportRunoutData mData = mMapRunOutdoor.GetRunInfos();
        float mDis = mData.distance;
        ArrayList<SportRunoutData.LocationData> mOldLocations;
        if (mData.datas.isEmpty()) {
            mOldLocations = new ArrayList<>();
        } else {
            SportRunoutData.RunOutdoorData mCur = mData.datas.get(mData.datas.size() - 1);
            mOldLocations = mCur.locations;
        }
        float mSpeed = aMapLocation.getSpeed();
        if (mSpeed < 0.05f && !mOldLocations.isEmpty()) {
            mSpeed = mOldLocations.get(mOldLocations.size() - 1).speed;
        }
        if (mTarget != null) {
            if (mTarget.targetType == 0) {
                // Integer percent of the distance goal in metres; for example, 2500 of 5000 gives
                // 50. Calorie progress below follows the same rule.
                mViewInstrument.setProgress((int) (mDis * 100 / mTarget.numDis));
            } else if (mTarget.targetType == 2) {
                mViewInstrument.setProgress((int) (mData.burning * 100 / mTarget.numBurning));
            } else if (mTarget.targetType == 3 ||
                    mTarget.targetType == 4) {
                if (mSpeed >= 0.05f) {
                    // The speed is in m/s, so 1000/mSpeed is seconds per km. The 0.05 guard keeps
                    // this from dividing by zero; below it the dial is left where it was. For
                    // example, 2.5 m/s gives 400 s; 400 − 120 = 280, which gives progress 100 −
                    // 77.8 = 22.2.
                    int _mTime = (int) (1000 / mSpeed);
                    int _mZeroTime = 2 * 60;
                    int _mKeepSpeed = Math.max(_mTime - _mZeroTime, 0);
                    mViewInstrument.setProgress(100 - (float) (_mKeepSpeed * 100) / 360);
                }
            }
        }

        if (mData.datas.isEmpty()) {
            return;
        }

        updateSpeed(mSpeed);
    }

    /**
     * GPS信号刷新
     */
    private void updateGpsSignal() {
        // Maps the satellite count to one of four icons. Counts of 1 or fewer share the first
        // description, and counts of 2 or more share the second.
        int _gpsDataTypeValue = mMapRunOutdoor.GetSatellites();
        int _mGpsIconResId;
        int _mGpsDescResId;
        if (_gpsDataTypeValue <= 0) {
            _mGpsIconResId = R.drawable.gps_signal_0;
            _mGpsDescResId = R.string.ixtetec_runoutdoor_gps_desc1;
        } else if (_gpsDataTypeValue <= 1) {
            _mGpsIconResId = R.drawable.gps_signal_1;
            _mGpsDescResId = R.string.ixtetec_runoutdoor_gps_desc1;
        } else if (_gpsDataTypeValue <= 3) {
            _mGpsIconResId = R.drawable.gps_signal_2;
            _mGpsDescResId = R.string.ixtetec_runoutdoor_gps_desc2;
        } else {
            _mGpsIconResId = R.drawable.gps_signal_3;
            _mGpsDescResId = R.string.ixtetec_runoutdoor_gps_desc2;
        }

        mViewGpsSignalIcon.setImageResource(_mGpsIconResId);
        mViewGpsDesc.setText(_mGpsDescResId);
    }

    /**
     * Returns the number view of the slot that holds this type, or null when the type is not in
     * the first four entries; indexOf uses the first match. It also resizes that view: 60 sp in
     * slot 0 and 30 sp elsewhere. That resets the smaller sizes the disconnected texts set on the
     * previous tick.
     */
    private TextView getNumTextViewIfViewShowing(SportDataTypeData.DataType dataType) {
        TextView view = null;
        switch (mSettingDataTypeValues.indexOf(dataType.value)) {
            case 0:
                view = mViewDataTypeMainNum;
                break;
            case 1:
                view = mViewDataType1Num;
                break;
            case 2:
                view = mViewDataType2Num;
                break;
            case 3:
                view = mViewDataType3Num;
                break;
        }

        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSettingDataTypeValues.get(0) == dataType.value ?
                    60 : 30);
        }

        return view;
    }

    /**
     * Same index lookup for the unit label, without any resizing.
     */
    private TextView getUnitTextViewIfViewShowing(SportDataTypeData.DataType dataType) {
        TextView view = null;
        switch (mSettingDataTypeValues.indexOf(dataType.value)) {
            case 0:
                view = mViewDataTypeMainUnit;
                break;
            case 1:
                view = mViewDataType1Unit;
                break;
            case 2:
                view = mViewDataType2Unit;
                break;
            case 3:
                view = mViewDataType3Unit;
                break;
        }

        return view;
    }

    /**
     * The hand-ring flag is the mine module's login state. The run-spirit flag is true only for
     * mStaType 1 or 2 with a bound device that reports a login.
     */
    private void updateDeviceState() {
        mIsHandringConnect = LogicMgr.Get(LogicMine.class).GetIsBTLogin();

        if (!(mStaType == 1 || mStaType == 2) ||
                !LogicMgr.Get(LogicRunSpirit.class).IsBindDev()) {
            mIsRunSpiritConnect = false;
        } else {
            mIsRunSpiritConnect = LogicMgr.Get(LogicRunSpirit.class).GetIsBTLogin();
        }
    }

    /**
     * Calories are truncated to an int, so 152.8 is shown as 152. Like the other simple updates
     * below, it returns before reading the session when its type has no slot.
     */
    private void updateBurning() {
        TextView view = getNumTextViewIfViewShowing(SportDataTypeData.DataType.BURNING);
        if (view == null) {
            return;
        }
        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        view.setText(String.format(Locale.getDefault(), "%d", (int) data.burning));
    }

    private void updateStep() {
        TextView view = getNumTextViewIfViewShowing(SportDataTypeData.DataType.STEP);
        if (view == null) {
            return;
        }
        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        view.setText(String.valueOf(data.allSteps));
    }

    /**
     * Shows the session's decline value unformatted.
     */
    private void updateDrop() {
        TextView view = getNumTextViewIfViewShowing(SportDataTypeData.DataType.TOTAL_DROP);
        if (view == null) {
            return;
        }
        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        view.setText(String.valueOf(data.decline));
    }

    /**
     * Shows the session's climbing value unformatted.
     */
    private void updateRise() {
        TextView view = getNumTextViewIfViewShowing(SportDataTypeData.DataType.TOTAL_RISE);
        if (view == null) {
            return;
        }
        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        view.setText(String.valueOf(data.climbing));
    }

    /**
     * Fills the ALTITUDE slot with the session's climbingDis value.
     */
    private void updateAltitude() {
        TextView view = getNumTextViewIfViewShowing(SportDataTypeData.DataType.ALTITUDE);
        if (view == null) {
            return;
        }
        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        view.setText(String.valueOf(data.climbingDis));
    }

    /**
     * A disconnected ring or a disabled heart-rate setting shows a status text at 30 sp in the
     * main slot or 16 sp in a side slot, replacing the 60/30 just set by the lookup. Otherwise it
     * shows the newest recorded value, or 0 when none is recorded yet.
     */
    private void updateHeartRate() {
        TextView view = getNumTextViewIfViewShowing(SportDataTypeData.DataType.HEART_RATE);
        if (!mIsHandringConnect) {
            if (view != null) {
                view.setText(R.string.ixtetec_runoutdoor_device_disconnect);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        mSettingDataTypeValues.get(0) == SportDataTypeData.DataType.HEART_RATE.value ?
                                30 : 16);
            }
            return;
        }
        if (!mSetting.heartRate) {
            if (view != null) {
                view.setText(R.string.ixtetec_runoutdoor_heart_rate_disable);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        mSettingDataTypeValues.get(0) == SportDataTypeData.DataType.HEART_RATE.value ?
                                30 : 16);
            }
            return;
        }
        ArrayList<Integer> list = mMapRunOutdoor.GetHeartRates();
        int heart = 0;
        if (!list.isEmpty()) {
            heart = list.get(list.size() - 1);
        }

        if (view != null) {
            view.setText(String.valueOf(heart));
        }
    }

    /**
     * Converts metres to km with two decimals; for example, 4321 m is shown as 4.32.
     */
    private void updateDistance() {
        TextView view = getNumTextViewIfViewShowing(SportDataTypeData.DataType.DISTANCE);
        if (view == null) {
            return;
        }
        SportRunoutData data = mMapRunOutdoor.GetRunInfos();
        view.setText(String.format(Locale.getDefault(), "%.2f",
                data.distance / 1000));
    }

    /**
     * All four views are looked up first, so each shown one can get the disconnected text at the
     * reduced size. When connected, the newest step-attitude record (index size − 1) is read; a
     * missing data object or a null record leaves the previous values on screen.
     */
    private void updateRunSpiritData() {
        TextView _mTouchGroundTimeView = getNumTextViewIfViewShowing(SportDataTypeData.DataType.
                TOUCH_GROUND_MOMENT);
        TextView _mTouchGroundForceView = getNumTextViewIfViewShowing(SportDataTypeData.DataType.
                TOUCH_GROUND_STRIKE);
        TextView _mFootAngleView = getNumTextViewIfViewShowing(SportDataTypeData.DataType.FOOT_ANGLE);
        TextView _mShakeAngleView = getNumTextViewIfViewShowing(SportDataTypeData.DataType.SHAKE_ANGLE);
        TextView _mFootAngleUnitView = getUnitTextViewIfViewShowing(SportDataTypeData.DataType.FOOT_ANGLE);

        if (!mIsRunSpiritConnect) {
            if (_mTouchGroundTimeView != null) {
                _mTouchGroundTimeView.setText(R.string.ixtetec_runoutdoor_device_disconnect);
                _mTouchGroundTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        mSettingDataTypeValues.get(0) == SportDataTypeData.DataType.TOUCH_GROUND_MOMENT
                                .value ?
                                30 : 16);
            }
            if (_mTouchGroundForceView != null) {
                _mTouchGroundForceView.setText(R.string.ixtetec_runoutdoor_device_disconnect);
                _mTouchGroundForceView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        mSettingDataTypeValues.get(0) ==
                                SportDataTypeData.DataType.TOUCH_GROUND_STRIKE
                                        .value ?
                                30 : 16);
            }
            if (_mFootAngleView != null) {
                _mFootAngleView.setText(R.string.ixtetec_runoutdoor_device_disconnect);
                _mFootAngleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        mSettingDataTypeValues.get(0) == SportDataTypeData.DataType.FOOT_ANGLE.value ?
                                30 : 16);
            }
            if (_mShakeAngleView != null) {
                _mShakeAngleView.setText(R.string.ixtetec_runoutdoor_device_disconnect);
                _mShakeAngleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        mSettingDataTypeValues.get(0) == SportDataTypeData.DataType.SHAKE_ANGLE.value ?
                                30 : 16);
            }
            return;
        }
        StepAttitudeData data = mMapRunOutdoor.GetStepAttitudeDate();
        StepAttitudeData.Data _data = data == null ? null :
                data.GetData(data.GetDataSize() - 1);
        if (_data == null) {
            return;
        }
        if (_mTouchGroundTimeView != null) {
            _mTouchGroundTimeView.setText(String.valueOf(_data.stepTime));
        }
        if (_mTouchGroundForceView != null) {
            _mTouchGroundForceView.setText(String.valueOf(_data.force));
        }
        if (_mFootAngleView != null) {
            // An angle of exactly 0 is shown as "--", and any other value with a degree sign; the
            // hand-ring angle below follows the same rule.
            String _footAngle = _data.stepAngle == 0 ? "--" :
                    String.format(Locale.getDefault(), "%d°", _data.stepAngle);
            _mFootAngleView.setText(_footAngle);
        }
        if (_mShakeAngleView != null) {
            String _shakeAngle = _data.handringAngle == 0 ? "--" :
                    String.format(Locale.getDefault(), "%d°", _data.handringAngle);
            _mShakeAngleView.setText(_shakeAngle);
        }

        if (_mFootAngleUnitView != null) {
            // The sign picks the label: zero or positive uses the out string, and negative uses
            // the in string.
            if (_data.stepAngle >= 0) {
                _mFootAngleUnitView.setText(R.string.ixtetec_foot_angle_out);
            } else {
                _mFootAngleUnitView.setText(R.string.ixtetec_foot_angle_in);
            }
        }

    }

    /**
     * Unregisters every listener that init registered and cancels any pending breathing repost, so
     * no callback reaches this finished page's views.
     */
    @Override
    protected void onDestroy() {
        mMapRunOutdoor.RemoveListener(mMapListener);
        mViewRoot.removeCallbacks(mBreathingRunnable);
        Loading.destroyActivity(this);
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);

        BlueToothHandring.GetInstance().RemoveListener(mBlueToothListener);
        BlueToothRunSprite.GetInstance().RemoveListener(mBlueToothListener);
        super.onDestroy();
    }

    /**
     * With back ignored, the slide-unlock callback is the only path in this class that calls
     * finish.
     */
    @Override
    public void onBackPressed() {
        // 锁屏页面屏蔽返回键
    }

    /**
     * Also runs right after onCreate. It re-reads the device flags and relabels all four slots
     * from the current order; passing the current types back means setAllDataType finds the main
     * type already at index 0 and makes no swap. It relies on the list holding four entries.
     */
    @Override
    public void onResume() {
        updateDeviceState();
        SportDataTypeData mDataTypeMain = new SportDataTypeData(mStaType, mSettingDataTypeValues.get(0));
        SportDataTypeData mDataType1 = new SportDataTypeData(mStaType, mSettingDataTypeValues.get(1));
        SportDataTypeData mDataType2 = new SportDataTypeData(mStaType, mSettingDataTypeValues.get(2));
        SportDataTypeData mDataType3 = new SportDataTypeData(mStaType, mSettingDataTypeValues.get(3));
        setAllDataType(mDataTypeMain.dataType, mDataType1.dataType, mDataType2.dataType,
                mDataType3.dataType);
        // onPageStart here pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("LockScreenActivity");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("LockScreenActivity");
        super.onPause();
    }

}
