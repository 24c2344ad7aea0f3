/*
 * Hosts the app's five bottom tabs in a paging view and lays secondary screens over them as
 * back-stack fragments. onCreate builds or restores the tab fragments, and init wires the tab
 * buttons and the logic-layer listeners. onStart, several listener callbacks and dialog results
 * all lead into skip, which handles at most one pending prompt per pass: a launch notification, a
 * saved sport record, an activity waiting for phone binding, an activity popup, then an app
 * update. Device firmware update and flash-write progress arrive through the LogicMine listener
 * and are shown in two reusable DialogTips dialogs. Two timers poll the logic layer through
 * mHandler so that the requests themselves run on the main thread.
 */
package com.ixtetec.ixtetec.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alnevex.me.common.MeActivityManager;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.BlueToothUpdate;
import com.ixtetec.ixtetec.config.AppConfig;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicFind;
import com.ixtetec.ixtetec.logic.LogicFitnessRing;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.ActivityData;
import com.ixtetec.ixtetec.logic.data.AliyunStsData;
import com.ixtetec.ixtetec.logic.data.ApkVersionData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.logic.data.UserMessageData;
import com.ixtetec.ixtetec.model.event.Event;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.net.NetErrorCode;
import com.ixtetec.ixtetec.other.livedata.RequestLiveData;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.view.fragment.SchoolMessageFragment;
import com.ixtetec.ixtetec.service.LocalNotificationService;
import com.ixtetec.ixtetec.utils.AppUtils;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.EventBusUtil;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.GetPicDialog;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.SportFinishRecordUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.utils.UpdateUtils;
import com.ixtetec.ixtetec.view.ChatFragment;
import com.ixtetec.ixtetec.view.DialogActivity;
import com.ixtetec.ixtetec.view.DialogConfirm;
import com.ixtetec.ixtetec.view.DialogTips;
import com.ixtetec.ixtetec.view.FragmentAccountBind;
import com.ixtetec.ixtetec.view.FragmentActionRecord2;
import com.ixtetec.ixtetec.view.FragmentCourseRunOutdoor;
import com.ixtetec.ixtetec.view.FragmentFriendMessage;
import com.ixtetec.ixtetec.view.FragmentInitGuideFour;
import com.ixtetec.ixtetec.view.FragmentInitGuideOne;
import com.ixtetec.ixtetec.view.FragmentMine;
import com.ixtetec.ixtetec.view.FragmentMoreFriend;
import com.ixtetec.ixtetec.view.FragmentMoreSetting;
import com.ixtetec.ixtetec.view.FragmentRunOutdoor;
import com.ixtetec.ixtetec.view.FragmentRunoutdoorRecord2;
import com.ixtetec.ixtetec.view.FragmentSocial;
import com.ixtetec.ixtetec.view.FragmentSport;
import com.ixtetec.ixtetec.view.FragmentState;
import com.ixtetec.ixtetec.view.FragmentWeb;
import com.ixtetec.ixtetec.view.FragmentWebStore;
import com.ixtetec.ixtetec.view.MessageFragment;
import com.ixtetec.ixtetec.view.SystemChatFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecAppDialog;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecWithoutAnimViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private final static String TAG = "MainActivity";

    public enum PerResultCode {
        CAMERA, STORAGE, LOCATION, PHONE, SMS, DEVICE_LOCATION;
    }

    /**
     * onActivityResult compares request codes with these ordinals, so reordering the constants
     * changes the codes: PICK_IMAGE is 1 and IMAGE_CAPTURE is 2.
     */
    public enum ResultCode {
        BLUETOOTH_ON, PICK_IMAGE, IMAGE_CAPTURE, PICK_VIDEO_VIDEO, OVERLAY
    }

    /**
     * Two back presses closer together than this, measured with DateUtils.GetCurServerDate, close
     * the app in exit.
     */
    private final int EXIT_SLOP = 2000;
    /**
     * Parallel to mFragments: index i of mBtns is the button for page i of mFragments, and
     * selectPosition relies on that pairing to enable and disable buttons.
     */
    private List<LinearLayout> mBtns = new ArrayList<>();
    /**
     * Fixed order sport, social, store, state, mine, set in onCreate; the pager adapter,
     * getCurrentFragment and showFragment all index into this list.
     */
    private List<IxtetecFragment> mFragments = new ArrayList<>();
    private IxtetecWithoutAnimViewPager mViewPager;

    private LinearLayout mBtnSports, mBtnTrain, mBtnState, mBtnStore, mBtnMine;

    private FragmentSport mSportFragment;
    private FragmentState mStateFragment;
    private FragmentWebStore mStoreFragment;
    private FragmentMine mMineFragment;
    private FragmentSocial mSocialFragment;
    /**
     * Index of the selected tab, 0 on a fresh start; it is saved under "MainActivity.mCurState"
     * and restored in onCreate.
     */
    private int mCurPosition;
    /**
     * Starts at 0, so the first back press always shows the exit hint instead of closing.
     */
    private long mClickTime = 0;
    /**
     * Refreshed in every onStart; the sync and prompt steps there run only while it is true.
     */
    private boolean isCurrentRunningForeground = true;
    private View mIncludeBtn;
    private TextView mTvUnreadCount;
    /**
     * Recomputed in skip(true): true while an outdoor run screen exists in the fragment manager,
     * which skips the saved-sport check.
     */
    private boolean mIsSporting = false;

    private boolean mIsLocalPre = false;
    private boolean mIsRecognitionPre = false;
    /**
     * Set by the SportFinishRecordUtils delegate; mSportListener ignores upload results unless
     * this is true, so only uploads started here open a record screen.
     */
    private boolean mIsUploading = false;
    /**
     * Created once in WheelTurnNet and cancelled in onDestroy; its task sends message 1 to
     * mHandler.
     */
    private Timer mTimer = null;
    /**
     * Created once in WheelTurnNet and cancelled in onDestroy; its task sends message 2 to
     * mHandler.
     */
    private Timer mStsTimer = null;

    /**
     * Progress dialog for device update or reset; null whenever no such dialog is open, which is
     * how initDialog knows whether to build a new one.
     */
    private DialogTips mDialogTips = null;
    /**
     * Flash-write and watch-install dialog, kept separate from mDialogTips so the two flows do not
     * overwrite each other's text.
     */
    private DialogTips mFlashDialogTips = null;

    /**
     * Set when a version check succeeds and cleared as soon as skip shows the update dialog, so
     * the dialog appears once per result.
     */
    private ApkVersionData mApkVersionData = null;

    /**
     * Each call resets the resources' configuration to defaults (for example a font scale of 1.0)
     * before returning them, so system-wide display settings are overridden wherever this activity
     * reads strings, sizes or layouts.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtetec_activity_main);
        DisplayUtils.initScreen(this);
        StatusUtils.setFullToStatusBar(this);
        MeActivityManager.getInstance().addActivity(this);
        LogicMgr.Get(LogicState.class).initStepDetector(this);
        // A fresh start creates all five tab fragments. A recreation first reloads the logic,
        // network and Bluetooth state saved by onSaveInstanceState, then takes back the fragment
        // instances the fragment manager kept. It creates a new one for any fragment that was not
        // added at save time.
        if (savedInstanceState == null) {
            mStateFragment = new FragmentState();
            mSportFragment = new FragmentSport();
            mMineFragment = new FragmentMine();
            mSocialFragment = new FragmentSocial();
            mStoreFragment = new FragmentWebStore();
        } else {
            LogicMgr.OnLoadState();
            NetBase.OnLoadState();
            BlueToothHandring.GetInstance().OnLoadState();
            mStateFragment = (FragmentState) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "mStateFragment");
            if (mStateFragment == null) {
                mStateFragment = new FragmentState();
            }
            mSportFragment = (FragmentSport) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "mSportFragment");
            if (mSportFragment == null) {
                mSportFragment = new FragmentSport();
            }
            mMineFragment = (FragmentMine) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "mMineFragment");
            if (mMineFragment == null) {
                mMineFragment = new FragmentMine();
            }
            mSocialFragment = (FragmentSocial) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "mSocialFragment");
            if (mSocialFragment == null) {
                mSocialFragment = new FragmentSocial();
            }
            mStoreFragment = (FragmentWebStore) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "mStoreFragment");
            if (mStoreFragment == null) {
                mStoreFragment = new FragmentWebStore();
            }
            // A bundle without this key gives 0, the first tab.
            mCurPosition = savedInstanceState.getInt("MainActivity.mCurState");
            // A recreated activity is forced back to a portrait orientation if any other
            // orientation was requested.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT &&
                    getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
        // This order fixes the tab indices: 0 sport, 1 social, 2 store, 3 state, 4 mine, matching
        // the button order in findView.
        mFragments.add(mSportFragment);
        mFragments.add(mSocialFragment);
        mFragments.add(mStoreFragment);
        mFragments.add(mStateFragment);
        mFragments.add(mMineFragment);

        findView();
        init();
        // The polling timers start half a second after creation, on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(() -> WheelTurnNet(), 500);
        // Registers receiveEvent for bus events; onDestroy unregisters it.
        EventBusUtil.register(this);

    }

    private void findView() {
        mViewPager = (IxtetecWithoutAnimViewPager) findViewById(R.id.view_pager);
        mIncludeBtn = findViewById(R.id.actmain_btns);
        mTvUnreadCount = findViewById(R.id.actmain_unread_count);
        mBtnSports = (LinearLayout) mIncludeBtn.findViewById(R.id.combtnfr_btn_sports);
        mBtnTrain = (LinearLayout) mIncludeBtn.findViewById(R.id.combtnfr_btn_trains);
        mBtnStore = (LinearLayout) mIncludeBtn.findViewById(R.id.combtnfr_btn_recure);
        mBtnState = (LinearLayout) mIncludeBtn.findViewById(R.id.combtnfr_btn_state);
        mBtnMine = (LinearLayout) mIncludeBtn.findViewById(R.id.combtnfr_btn_mine);
        // Added in the same order as the pages in mFragments; the "train" button sits at index 1,
        // so it selects the social page.
        mBtns.add(mBtnSports);
        mBtns.add(mBtnTrain);
        mBtns.add(mBtnStore);
        mBtns.add(mBtnState);
        mBtns.add(mBtnMine);
    }

    /**
     * Runs the prompt chain without the launch-message and saved-sport steps that only skip(true)
     * performs.
     */
    public void toMain() {
        skip(false);
    }

    private void init() {
        // Each listener is keyed by this class name, and onDestroy removes the same five.
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, this.getClass().getName());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.getClass().getName());
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, this.getClass().getName());
        // The adapter hands out the fixed instances in mFragments, so the pager never creates new
        // page fragments; only the current page is moved to resumed.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        });
        // Swipes also go through selectPosition, so the highlighted button follows the visible
        // page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With five pages and a limit of five on each side, every page stays attached.
        // getCurrentFragment and ShowFragment therefore always work with live instances.
        mViewPager.setOffscreenPageLimit(5);
        // On a fresh start this selects page 0; selectPosition re-enables the old button first,
        // and here that is the same button.
        selectPosition(mCurPosition);

        mBtnSports.setOnClickListener(getSelectPositionClick(0));
        mBtnTrain.setOnClickListener(getSelectPositionClick(1));
        mBtnStore.setOnClickListener(getSelectPositionClick(2));
        mBtnState.setOnClickListener(getSelectPositionClick(3));
        mBtnMine.setOnClickListener(getSelectPositionClick(4));
        // The bar height comes from DisplayUtils, which initScreen set up in onCreate.
        mIncludeBtn.getLayoutParams().height = DisplayUtils.itemBarHeight;

        UserData data = LogicMgr.Get(LogicMine.class).GetUserData();
        if (data != null) {
            // First login opens the first guide screen. Otherwise a user whose tag is 0 gets the
            // fourth guide with "firstLogin" set. Both are posted so that they run on a later
            // main-loop pass, after onCreate has returned.
            if (data.firstLogin) {
                new Handler().post(() -> AddFragment(new FragmentInitGuideOne()));
            } else if (data.tag == 0) {
                new Handler().post(() -> {
                    FragmentInitGuideFour fragmentInitGuideFour = new FragmentInitGuideFour();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("firstLogin", true);
                    fragmentInitGuideFour.setArguments(bundle);
                    AddFragment(fragmentInitGuideFour);
                });
            }
        }
        // An update already running when the activity is created reopens the progress dialog at
        // 0%. Its title and text use the update or the reset strings, depending on GetIsUpdateDev.
        // With no connected device and a scan still going, the update is stopped instead.
        if (BlueToothUpdate.GetInstance().IsUpdateing()) {
            if (BlueToothUpdate.GetInstance().GetConnectDevice() != null) {
                int updateTitleNameId = R.string.ixtetec_reset_title;
                int updateContentDesId = R.string.ixtetec_reset_state_start;
                if (LogicMgr.Get(LogicMine.class).GetIsUpdateDev()) {
                    updateTitleNameId = R.string.ixtetec_update_title;
                    updateContentDesId = R.string.ixtetec_update_state_start;
                }
                String deviceName = UpdateDeviceName(LogicMgr.Get(LogicMine.class).GetCurUpdateDeviceInfo());
                initDialog();
                mDialogTips.SetConfirmEnable(false);
                mDialogTips.SetTitle(String.format(getResources().getString(updateTitleNameId), deviceName));
                mDialogTips.SetContent(String.format(Locale.getDefault(),
                        getResources().getString(updateContentDesId), deviceName, 0));
            } else {
                if (BlueToothUpdate.GetInstance().IsStartScan()) {
                    LogicMgr.Get(LogicMine.class).StopUpdateDev();
                }
            }
        }
    }

    /**
     * Each tab button carries its fixed index, captured in the listener.
     */
    private OnStandardClick getSelectPositionClick(int i) {
        return new OnStandardClick() {
            @Override
            public void click(View v) {
                selectPosition(i);
            }
        };
    }

    private void selectPosition(int position) {
        // ShowFragment passes indexOf, which is -1 for a fragment that is not a tab; that case
        // leaves the selection unchanged.
        if (position == -1) {
            return;
        }
        // The selected tab's button is kept disabled, so pressing it again does nothing; the old
        // one is re-enabled before mCurPosition moves.
        mBtns.get(mCurPosition).setEnabled(true);
        mCurPosition = position;
        mViewPager.setCurrentItem(position);
        mBtns.get(mCurPosition).setEnabled(false);
    }

    private void CheckPermission(int requestCode, String[] permissions, int[] grantResults) {
        // Asks for activity-recognition permission at most once per activity instance. The flag is
        // set before the request, so the onRequestPermissionsResult call that follows does not ask
        // again.
        if (!mIsRecognitionPre &&
                !PermissionUtils.CheckActivityRecognitionPermission(this)) {
            mIsRecognitionPre = true;
            PermissionUtils.requestActivityRecognitionPermission(this, isAgree -> {
            });
        }
    }

    public interface TouchListener {
        /**
         * @param event
         * @return false继续执行， true不在执行
         */
        public boolean onTouchEvent(MotionEvent event);
    }

    /**
     * Listeners are consulted in registration order by dispatchTouchEvent.
     */
    private ArrayList<TouchListener> myTouchListeners = new ArrayList<>();

    public void RegisterTouchListener(TouchListener listener) {
        myTouchListeners.add(listener);
    }

    public void UnRegisterTouchListener(TouchListener listener) {
        myTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (TouchListener touchListener : myTouchListeners) {
            // The first listener that returns true swallows the event, and neither later listeners
            // nor the normal view dispatch see it.
            if (touchListener.onTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        // Builds and shows the dialog only when none exists, so repeated progress callbacks reuse
        // one dialog and only change its title and content. Every caller sets the confirm state,
        // title and content right after this call. The dialog cannot be cancelled; its callback
        // clears mDialogTips, stops the device update and dismisses it, so the next state opens a
        // fresh dialog.
        if (mDialogTips == null) {
            String title = getResources().getString(R.string.ixtetec_reset_title);
            String content = getResources().getString(
                    R.string.ixtetec_reset_state_seach);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            mDialogTips = new DialogTips(this, null, title, content, null);
            builder.setView(mDialogTips);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow()
                    .setBackgroundDrawableResource(R.drawable.dialog_bg);
            mDialogTips.SetDialog(dialog);
            mDialogTips.setKeepScreenOn(true);
            mDialogTips.SetCallback(() -> {
                mDialogTips = null;
                LogicMgr.Get(LogicMine.class).StopUpdateDev();
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    /**
     * 初始化dialog
     */
    private void initFlashDialog() {
        // Same pattern as initDialog for the flash dialog, but its callback only clears
        // mFlashDialogTips and dismisses, without stopping any update.
        if (mFlashDialogTips == null) {
            String title = getResources().getString(R.string.ixtetec_reset_title);
            String content = getResources().getString(
                    R.string.ixtetec_reset_state_seach);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            mFlashDialogTips = new DialogTips(this, null, title, content, null);
            builder.setView(mFlashDialogTips);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow()
                    .setBackgroundDrawableResource(R.drawable.dialog_bg);
            mFlashDialogTips.SetDialog(dialog);
            mFlashDialogTips.setKeepScreenOn(true);
            mFlashDialogTips.SetCallback(() -> {
                mFlashDialogTips = null;
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {

        @Override
        public void LoginRet(int result, final String reason) {
            // Any non-zero login result shows the reason when there is one, then goes through
            // AppUtils.initQuit.
            if (result != 0) {
                if (reason != null && !reason.equals("")) {
                    Tips.show(MainActivity.this, reason);
                }
                AppUtils.initQuit(MainActivity.this);
            }

        }

        @Override
        public void GetApkVersion(int result, String reason) {
            // Used only while UpdateUtils.mIsCheck is false. skip sets it to true when it shows
            // the update dialog, so later version results are ignored.
            if (result == 0 && !UpdateUtils.mIsCheck) {
                mApkVersionData = LogicMgr.Get(LogicLogin.class).GetApkVersionData();
                LogUtils.d(TAG, "Data" + mApkVersionData);
                // The stored version data is shown only if skip reaches the end of its chain; an
                // earlier prompt leaves it for a later pass.
                skip(false);
            }
        }

    };

    public void ShowFragment(IxtetecFragment f) {
        selectPosition(mFragments.indexOf(f));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes first to the first visible IxtetecFragment that handles it, then to the fragment
        // back stack, and only then to the double-press exit. Back is always consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fm = getSupportFragmentManager();
            for (Fragment fragment : fm.getFragments()) {
                if (fragment instanceof IxtetecFragment) {
                    IxtetecFragment baseFragment = (IxtetecFragment) fragment;
                    if (baseFragment.isVisible()) {
                        if (baseFragment.handleBackPress()) {
                            return true;
                        }
                    }
                }
            }
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
                return true;
            }
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI first, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Picture results (codes 1 and 2) go to GetPicDialog, code 7 goes to FragmentMoreFriend,
        // and every other code goes to LogicSport.
        if (requestCode == ResultCode.IMAGE_CAPTURE.ordinal() || requestCode == ResultCode.PICK_IMAGE.ordinal()) {
            GetPicDialog.onGetPic(this, requestCode, resultCode, data);
        } else if (requestCode == 7) {
            FragmentMoreFriend.OnQrCodeAdd(requestCode, resultCode, data);
        } else {
            LogicMgr.Get(LogicSport.class).OnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fragments are told in reverse order, from the last one in the manager's list to the
        // first.
        for (int i = getSupportFragmentManager().getFragments().size() - 1; i >= 0; i--) {
            Fragment fragment = getSupportFragmentManager().getFragments().get(i);
            if (fragment instanceof IxtetecFragment) {
                IxtetecFragment ixtetecFragment = (IxtetecFragment) fragment;
                ixtetecFragment.OnActivityStarted();
            }
        }
        // Job id 1 has an override deadline of 2000 ms and no network requirement, so the
        // notification service runs within about two seconds. Scheduling again with the same id
        // replaces a pending job.
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(getPackageName(),
                LocalNotificationService.class.getName()));
        builder.setOverrideDeadline(2000);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        int result = jobScheduler.schedule(builder.build());
        // JobScheduler.schedule returns RESULT_FAILURE (0) when scheduling fails.
        if (result <= 0) {
            LogUtils.d(TAG, "启动JobScheduler失败.");
        }
        // Nothing below runs unless this app's process is at foreground importance.
        isCurrentRunningForeground = isRunningForeground();
        if (isCurrentRunningForeground) {
            CheckPermission(-1, new String[0], new int[0]);
            // Hand-ring data is synced only when a ring is bound and Bluetooth permission is
            // granted.
            if (LogicMgr.Get(LogicMine.class).IsBindHandring() &&
                    PermissionUtils.CheckBlueTooth(this)) {
                LogicMgr.Get(LogicMine.class).SyncHandRingData();
            }

            if (!AliyunStsData.mIsAuth) {
                LogicMgr.Get(LogicMine.class).SendGetAliyunSts();
            }
            // Compares yyyyMMdd strings, so user info is reloaded whenever the calendar day of the
            // last load differs from the server's current day, however few hours have passed.
            String curTimeStr = DateUtils.TimeToDate("yyyyMMdd", DateUtils.GetCurServerDate());
            long loginTime = LogicMgr.Get(LogicLogin.class).getLastLoad();
            String loginTimeStr = DateUtils.TimeToDate("yyyyMMdd", loginTime);
            if (!curTimeStr.equals(loginTimeStr)) {
                LogicMgr.Get(LogicLogin.class).ReloadUserInfo();
            }
            // The prompt chain starts 100 ms later, with the launch-message and saved-sport steps
            // enabled.
            mHandler.postDelayed(() -> skip(true), 100);

        }
    }

    private IxtetecFragment getCurrentFragment() {
        // Returns the page the pager shows, never an overlay added by AddFragment.
        return mFragments.get(mViewPager.getCurrentItem());
    }

    private void skip(boolean isStart) {
        IxtetecFragment fragment = getCurrentFragment();
        // When an overlay from AddFragment has hidden the tab, or the page is not shown, no prompt
        // is opened.
        if (fragment == null || !fragment.isVisible()) {
            return;
        }
        if (isStart) {
            // A stored launch notification is read and its file deleted before parsing, so it is
            // handled at most once even when parsing fails.
            String data = FileUtils.ReadFileToString(this, "userData",
                    StringUtil.MD5(LogicFind.class.getName() + ".launchApp.UMessage"));
            if (data != null) {
                FileUtils.RemoveFile(this, "userData",
                        StringUtil.MD5(LogicFind.class.getName() + ".launchApp.UMessage"));
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    UMessage msg = new UMessage(jsonObject);
                    // The first extra that yields a screen opens it and ends this skip pass.
                    // "message"/"userChat" only asks for the other user's info and opens the chat
                    // when it arrives, so the loop goes on to the next extra.
                    for (Map.Entry<String, String> extra : msg.extra.entrySet()) {
                        IxtetecFragment newFragment = null;
                        String key = extra.getKey();
                        String value = extra.getValue();
                        switch (key) {
                            case "friend":
                                if (value.equals("friendMessage")) {
                                    newFragment = new FragmentFriendMessage();
                                }
                                break;
                            case "message":
                                if (value.equals("userChat")) {
                                    // A missing "fromUserId" or a non-numeric "source" value
                                    // throws NumberFormatException. The catch below then drops the
                                    // remaining extras, and the chain continues.
                                    long chatId = Long.parseLong(msg.extra.get("fromUserId"));
                                    LogicMgr.Get(LogicMine.class).SendGetOtherUserInfo(chatId, new RequestLiveData<UserData>(userData -> {
                                        AddFragment(ChatFragment.Companion.getInstance(userData));
                                        return null;
                                    }), false);
                                } else if (value.equals("commentNotify")) {
                                    newFragment = MessageFragment.Companion.getInstance(1);
                                } else if (value.equals("goodNotify")) {
                                    newFragment = MessageFragment.Companion.getInstance(2);
                                } else if (value.equals("fanNotify")) {
                                    newFragment = MessageFragment.Companion.getInstance(3);
                                }
                                break;
                            case "school":
                                if (value.equals("schoolMessage")) {
                                    newFragment = new SchoolMessageFragment();
                                }
                                break;
                            case "source":
                                newFragment = SystemChatFragment.Companion.getInstance(Integer.parseInt(value));
                                break;
                        }
                        if (newFragment != null) {
                            AddFragment(newFragment);
                            return;
                        }
                    }
                } catch (JSONException | NullPointerException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // The scan goes from the last fragment to the first and sets mIsSporting if any
            // outdoor run screen exists.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            mIsSporting = false;
            for (int i = fragments.size() - 1; i >= 0; i--) {
                if (fragments.get(i) instanceof IxtetecFragment) {
                    IxtetecFragment ixtetecFragment = (IxtetecFragment) fragments.get(i);
                    if (ixtetecFragment instanceof FragmentRunOutdoor
                            || ixtetecFragment instanceof FragmentCourseRunOutdoor) {
                        mIsSporting = true;
                    }
                }
            }
            if (!mIsSporting) {
                // CheckSport returns true on every path, so the chain continues only through the
                // skip(false) calls it makes itself or from its dialog.
                if (CheckSport()) {
                    return;
                }
            }
        }
        ActivityData activityData = LogicMgr.Get(LogicState.class).getWaitBindActivity();
        if (activityData != null) {
            // The waiting activity is cleared before it is opened, so it is tried once.
            // openActivity returns false only for a null activity or id -1; then error images are
            // reloaded if there is a network.
            LogicMgr.Get(LogicState.class).setWaitBindActivity(null);
            if (openActivity(activityData, false)) {
                return;
            }
            if (Network.checkNetWork(this)) {
                VolleyHttp.reloadErrImage();
            }
        }
        ArrayList<ActivityData> activityDatas = LogicMgr.Get(LogicState.class).getActivities();
        // The popup is shown once, guarded by LogicState's flag, for the first activity with a
        // real id and showDialog 1.
        if (!LogicMgr.Get(LogicState.class).getIsShowActivtyDialog() && !activityDatas.isEmpty()) {
            for (ActivityData data : activityDatas) {
                if (data.id != -1L && data.showDialog == 1) {
                    LogicMgr.Get(LogicState.class).setIsShowActivtyDialog(true);
                    DialogActivity.ShowDialog(this, getCurrentFragment(), data, new DialogActivity.Callback() {
                        @Override
                        public void OnConfirm(ActivityData data) {
                            openActivity(data, true);
                        }

                        @Override
                        public void OnCancel() {

                        }
                    });
                    return;
                }
            }
        }
        // Compares the server's versionId with the installed version code; for example, 12 against
        // 11 shows the dialog.
        if (mApkVersionData != null && mApkVersionData.versionId > AppUtils.getVersionCode(this)) {
            String name = mApkVersionData.versionName;
            int size = mApkVersionData.size;
            String date = mApkVersionData.uploadTime;
            // The description may hold a literal backslash-n sequence, which is turned into real
            // line breaks.
            String desc = "新版更新内容：\n" + mApkVersionData.versionDesc
                    .replace("\\n", "\n");
            String downLinkUrl = mApkVersionData.downLoadUrl;
            // 2: forced update, 1: normal update
            int type = mApkVersionData.updateInstall ? 2 : 1;
            // Both flags are set before the dialog appears, so neither GetApkVersion nor a later
            // skip shows it again.
            UpdateUtils.mIsCheck = true;
            mApkVersionData = null;
            IxtetecAppDialog.updateDialog2(this, "发现新版本，请下载更新", name,
                    size, date, desc, type == 2,
                    downLinkUrl, new IxtetecAppDialog.UpdateCallBack() {
                        @Override
                        public void jump() {

                        }

                        @Override
                        public void finish() {
                            // The finish callback closes the activity unless it is already
                            // closing.
                            if (!isDestroyed() && !isFinishing()) {
                                MainActivity.this.finish();
                            }
                        }
                    });
        }
    }

    private boolean openActivity(ActivityData activityData, boolean b) {
        // Returns false only when there is no usable activity; every other path returns true, even
        // when nothing is opened.
        if (activityData == null || activityData.id == -1L) {
            Tips.show(this, getResources().getString(R.string.ixtetec_activity_err));
            return false;
        }
        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        // b marks a user-started open: only then is the phone-binding dialog shown. Confirming it
        // opens the bind screen and stores the activity as waiting, so the next skip opens it
        // after binding. With b false the activity is dropped without a prompt.
        if (activityData.bindPhone == 1 && (userData == null || userData.identifer.equals(""))) {
            if (b) {
                DialogConfirm.ShowDialog(this, R.string.ixtetec_activity_bind_title,
                        R.string.ixtetec_activity_bind_content, R.string.ixtetec_activity_bind_confirm,
                        R.string.ixtetec_cancel, -1, new DialogConfirm.Callback() {
                            @Override
                            public void OnConfirm() {
                                FragmentAccountBind fragmentAccountBind = new FragmentAccountBind();
                                AddFragment(fragmentAccountBind);
                                LogicMgr.Get(LogicState.class).setWaitBindActivity(activityData);
                            }

                            @Override
                            public void OnCancel() {

                            }
                        });
            }
            return true;
        }
        // Only HTML activities open a screen: a web view whose URL is built from the content and
        // the user's identifer, or "" when there is no user data.
        if (activityData.type == ActivityData.Activity_Type_Html) {

            FragmentWeb fragmentWeb = new FragmentWeb();
            Bundle bundle = new Bundle();
            bundle.putString("url", AppConfig.getActivityUrl(activityData.content,
                    userData != null ? userData.identifer : ""));
            bundle.putString("title", activityData.title);
            bundle.putString("type", "1");
            fragmentWeb.setArguments(bundle);
            AddFragment(fragmentWeb);
        }
        return true;
    }

    /**
     * The device's name for the update titles; when no device info is given, a generic name.
     */
    private String UpdateDeviceName(UserDeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            return LogicMgr.Get(LogicMine.class).GetDeviceInfoData(deviceInfo.devId).desc;
        }
        return "设备";
    }

    /**
     * Resumes or settles a saved sport record. It returns true once it has taken over the rest
     * of the prompt chain, so skip stops there. A missing record keeps type 2 and courseId -1 and falls
     * through to the finished-sport check.
     */
    private boolean CheckSport() {
        // A record with broken JSON is deleted and leaves object null, so the code falls through
        // to the finished-sport check.
        String data = FileUtils.ReadFileToString(this, "userData",
                StringUtil.MD5("SportRecord"));
        JSONObject object = null;
        int type = 2;
        int courseId = -1;
        int videoStart = -1;
        if (data != null) {
            try {
                object = new JSONObject(data);
                type = object.optInt("type", 2);
                courseId = object.optInt("courseId", -1);
                videoStart = object.optInt("TrainData.mVideoStart", -1);
            } catch (JSONException e) {
                FileUtils.RemoveFile(this, "userData",
                        StringUtil.MD5("SportRecord"));
                e.printStackTrace();
            }
        }

        if (object != null) {
            IxtetecFragment fragment = null;
            // A saved type-1 record reopens the outdoor run screen directly and does not reach the
            // course dialog.
            switch (type) {
                case 1:
                    fragment = new FragmentRunOutdoor();
                    break;
            }

            if (fragment != null) {
                AddFragment(fragment);
                return true;
            }
        }
        // A record with a course id asks whether to resume it. Confirming starts TrainActivity
        // only for type 0; for any other type confirming does nothing and the record stays.
        if (object != null && courseId != -1) {
            final int recordType = type;
            final int recordCourseId = courseId;
            final JSONObject recordObject = object;
            DialogConfirm.ShowDialog(this, R.string.ixtetec_sport_record_title1,
                    R.string.ixtetec_sport_record_content1, 0, new DialogConfirm.Callback() {
                        @Override
                        public void OnConfirm() {
                            if (recordType == 0) {
                                Intent intent = new Intent(MainActivity.this, TrainActivity.class);
                                intent.putExtra("id", recordCourseId);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void OnCancel() {
                            // Cancelling deletes the record. Invalid data continues the chain;
                            // valid data is copied to the "SportFinish" file and handed to
                            // CheckFinishSport, which continues the chain at once when it returns
                            // false.
                            FileUtils.RemoveFile(MainActivity.this, "userData",
                                    StringUtil.MD5("SportRecord"));
                            if (!SportFinishRecordUtils.CheckSportDataValid(recordObject)) {
                                skip(false);
                                return;
                            }
                            // keep the unfinished record so it can be uploaded as a finished sport
                            FileUtils.WriteToFile(MainActivity.this, "userData",
                                    StringUtil.MD5("SportFinish"), data);
                            if (!SportFinishRecordUtils.CheckFinishSport(MainActivity.this,
                                    new SportFinishRecordUtils.Delegate() {
                                        @Override
                                        public void callback(boolean isUploading) {
                                            // The delegate reports whether an upload is in flight.
                                            // Once it is not, the chain continues; a running
                                            // upload leaves the result to mSportListener.
                                            mIsUploading = isUploading;
                                            if (!mIsUploading) {
                                                skip(false);
                                            }
                                        }
                                    })) {
                                skip(false);
                            }
                        }
                    });
            return true;
        }
        // Without a resumable record, any finished-sport data is checked. A false result continues
        // the chain now; otherwise the delegate decides when it continues.
        boolean ispre = SportFinishRecordUtils.CheckFinishSport(this, new SportFinishRecordUtils.Delegate() {
            @Override
            public void callback(boolean isUploading) {
                mIsUploading = isUploading;
                if (!mIsUploading) {
                    skip(false);
                }
            }
        });
        if (!ispre) {
            skip(false);
        }
        return true;
    }

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void UpdateStateChange(final int state, int updateContentId,
                                      int event, UserDeviceInfo deviceInfo) {
            // After finish, error, low battery, start timeout or cancel, a bound hand ring is
            // logged in again, posted to the main loop and only with Bluetooth permission. CANCEL
            // does nothing else here and leaves the dialog as it is.
            if (state == LogicMine.UPDATE_STATE_FINISH || state == LogicMine.UPDATE_STATE_ERR
                    || state == LogicMine.UPDATE_STATE_POWERLOW
                    || state == LogicMine.UPDATE_STATE_START_TIMEOUT
                    || state == LogicMine.UPDATE_STATE_CANCEL) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!PermissionUtils.CheckBlueTooth(MainActivity.this)) {
                            return;
                        }
                        if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                            LogicMgr.Get(LogicMine.class).LoginDevice();
                        }
                    }
                });
            }

            String deviceName = UpdateDeviceName(deviceInfo);

            // In update mode an error closes the progress dialog and shows a failure dialog that
            // can open the settings screen. In reset mode the progress dialog stays and shows the
            // error with updateContentId and event.
            if (state == LogicMine.UPDATE_STATE_ERR) {
                if (LogicMgr.Get(LogicMine.class).GetIsUpdateDev()) {
                    if (mDialogTips != null) {
                        mDialogTips.dismiss();
                        mDialogTips = null;
                    }
                    DialogConfirm.ShowDialog(MainActivity.this,
                            getResources()
                                    .getString(R.string.ixtetec_dev_updatefail_title),
                            String.format(getResources()
                                            .getString(R.string.ixtetec_dev_updatefail_content),
                                    updateContentId, event),
                            getResources().getString(R.string.ixtetec_dev_updatefail_confirm),
                            getResources().getString(R.string.ixtetec_cancel), DialogConfirm.ID_DEV_UPDATE_FAIL,
                            new DialogConfirm.Callback() {

                                @Override
                                public void OnConfirm() {
                                    FragmentMoreSetting fragmentMoreSetting = new FragmentMoreSetting();
                                    AddFragment(fragmentMoreSetting);
                                }

                                @Override
                                public void OnCancel() {

                                }
                            });
                } else {
                    initDialog();
                    mDialogTips.SetConfirmEnable(true);
                    mDialogTips.SetTitle(getResources().getString(R.string.ixtetec_reset_title));
                    mDialogTips.SetContent(String.format(
                            getResources().getString(R.string.ixtetec_reset_state_err),
                            updateContentId, event));
                }
            } else if (state == LogicMine.UPDATE_STATE_POWERLOW) {
                // Low battery lets the user close the dialog; the title carries the device name
                // only in update mode.
                String tips;
                String title;
                if (LogicMgr.Get(LogicMine.class).GetIsUpdateDev()) {
                    title = String.format(getResources().getString(R.string.ixtetec_update_title), deviceName);
                } else {
                    title = getResources().getString(R.string.ixtetec_reset_title);
                }
                tips = getResources().getString(R.string.ixtetec_update_state_powerlow);
                initDialog();
                mDialogTips.SetConfirmEnable(true);
                mDialogTips.SetTitle(title);
                mDialogTips.SetContent(tips);
            } else if (state == LogicMine.UPDATE_STATE_START_TIMEOUT) {
                String tips;
                String title;
                if (LogicMgr.Get(LogicMine.class).GetIsUpdateDev()) {
                    title = String.format(getResources().getString(R.string.ixtetec_update_title), deviceName);
                    tips = String.format(getResources().getString(R.string.ixtetec_update_state_timeout), deviceName);
                } else {
                    title = getResources().getString(R.string.ixtetec_reset_title);
                    tips = String.format(getResources().getString(R.string.ixtetec_update_state_timeout), deviceName);
                }
                initDialog();
                mDialogTips.SetConfirmEnable(true);
                mDialogTips.SetTitle(title);
                mDialogTips.SetContent(tips);
            } else if (state == LogicMine.UPDATE_STATE_SYNC) {
                String tips;
                String title;
                if (LogicMgr.Get(LogicMine.class).GetIsUpdateDev()) {
                    title = String.format(getResources().getString(R.string.ixtetec_update_title), deviceName);
                    tips = getResources().getString(R.string.ixtetec_update_state_sync);
                } else {
                    title = getResources().getString(R.string.ixtetec_reset_title);
                    tips = getResources().getString(R.string.ixtetec_update_state_sync);
                }
                initDialog();
                mDialogTips.SetConfirmEnable(true);
                mDialogTips.SetTitle(title);
                mDialogTips.SetContent(tips);
            } else if (state == LogicMine.UPDATE_STATE_SEARCH) {
                String tips;
                String title;
                if (LogicMgr.Get(LogicMine.class).GetIsUpdateDev()) {
                    title = String.format(getResources().getString(R.string.ixtetec_update_title), deviceName);
                    tips = getResources().getString(R.string.ixtetec_update_state_seach);
                } else {
                    title = getResources().getString(R.string.ixtetec_reset_title);
                    tips = getResources().getString(R.string.ixtetec_reset_state_seach);
                }
                initDialog();
                UserDeviceInfo info = LogicMgr.Get(LogicMine.class).GetCurUpdateDeviceInfo();
                mDialogTips.SetConfirmEnable(info == null ? true : false);
                mDialogTips.SetTitle(title);
                mDialogTips.SetContent(tips);
            } else if (state == LogicMine.UPDATE_STATE_DOWN) {
                String tips;
                String title;
                if (LogicMgr.Get(LogicMine.class).GetIsUpdateDev()) {
                    title = String.format(getResources().getString(R.string.ixtetec_update_title), deviceName);
                    tips = getResources().getString(R.string.ixtetec_update_state_down);
                } else {
                    title = getResources().getString(R.string.ixtetec_reset_title);
                    tips = getResources().getString(R.string.ixtetec_reset_state_down);
                }
                initDialog();
                mDialogTips.SetConfirmEnable(false);
                mDialogTips.SetTitle(title);
                mDialogTips.SetContent(tips);
            } else if (state == LogicMine.UPDATE_STATE_START) {
                String tips;
                String title;
                if (LogicMgr.Get(LogicMine.class).GetIsUpdateDev()) {
                    title = String.format(getResources().getString(R.string.ixtetec_update_title), deviceName);
                    tips = String.format(getResources().getString(R.string.ixtetec_update_state_start),
                            deviceName, 0);
                } else {
                    title = getResources().getString(R.string.ixtetec_reset_title);
                    tips = String.format(getResources().getString(R.string.ixtetec_reset_state_start),
                            deviceName, 0);
                }
                initDialog();
                mDialogTips.SetConfirmEnable(false);
                mDialogTips.SetTitle(title);
                mDialogTips.SetContent(tips);
            } else if (state == LogicMine.UPDATE_STATE_FINISH) {
                String tips;
                String title;
                if (LogicMgr.Get(LogicMine.class).GetIsUpdateDev()) {
                    title = String.format(getResources().getString(R.string.ixtetec_update_title), deviceName);
                    tips = getResources().getString(R.string.ixtetec_update_state_finish);
                } else {
                    title = getResources().getString(R.string.ixtetec_reset_title);
                    tips = getResources().getString(R.string.ixtetec_reset_state_finish);
                }
                initDialog();
                mDialogTips.SetConfirmEnable(true);
                mDialogTips.SetTitle(title);
                mDialogTips.SetContent(tips);
            }
        }

        @Override
        public void OnUpdateFlashBegin(String deviceKey, int res, int index) {
            String title;
            String tips;
            title = getResources().getString(R.string.ixtetec_write_flash_title);
            tips = String.format(Locale.getDefault(),
                    getResources().getString(R.string.ixtetec_write_flash_state_start), 0);

            initFlashDialog();
            mFlashDialogTips.SetConfirmEnable(false);
            mFlashDialogTips.SetTitle(title);
            mFlashDialogTips.SetContent(tips);
        }

        @Override
        public void OnUpdateFlashWriteData(String deviceKey, int res, int index, int per) {
            String title;
            String tips;
            title = getResources().getString(R.string.ixtetec_write_flash_title);
            tips = String.format(Locale.getDefault(),
                    getResources().getString(R.string.ixtetec_write_flash_state_start), per);

            initFlashDialog();
            mFlashDialogTips.SetConfirmEnable(false);
            mFlashDialogTips.SetTitle(title);
            mFlashDialogTips.SetContent(tips);
        }

        @Override
        public void OnUpdateFlashEnd(String deviceKey, int res, int index, int type, int code) {
            String tips;
            initFlashDialog();
            // Code 0 means the write succeeded. Type 1 then waits for the watch and keeps confirm
            // disabled until OnInstallWatchRet; other types can be closed. A non-zero code shows
            // that code in the error text.
            if (code == 0) {
                if (type == 1) {
                    tips = getResources().getString(R.string.ixtetec_write_flash_state_finish_wait_watch);
                    mFlashDialogTips.SetConfirmEnable(false);
                } else {
                    tips = getResources().getString(R.string.ixtetec_write_flash_state_finish);
                    mFlashDialogTips.SetConfirmEnable(true);
                }
            } else {
                tips = String.format(getResources().getString(R.string.ixtetec_write_flash_state_err), code);
                mFlashDialogTips.SetConfirmEnable(true);
            }
            mFlashDialogTips.SetTitle(getResources().getString(R.string.ixtetec_write_flash_title));
            mFlashDialogTips.SetContent(tips);
        }

        @Override
        public void OnInstallWatchRet(String deviceKey, int res, int index, int code) {
            String title;
            String tips;
            title = getResources().getString(R.string.ixtetec_install_watch_title);
            // Code 2 is success. Codes 1, 3, 4 and 5 add a specific reason after a comma; any
            // other code shows only the generic error.
            if (code == 2) {
                tips = getResources().getString(R.string.ixtetec_install_watch_finish);
            } else {
                tips = getResources().getString(R.string.ixtetec_install_watch_err);
                switch (code) {
                    case 1:
                        tips += "," + getResources().getString(R.string.ixtetec_watch_install_err1);
                        break;
                    case 3:
                        tips += "," + getResources().getString(R.string.ixtetec_watch_install_err3);
                        break;
                    case 4:
                        tips += "," + getResources().getString(R.string.ixtetec_watch_install_err4);
                        break;
                    case 5:
                        tips += "," + getResources().getString(R.string.ixtetec_watch_install_err5);
                        break;
                }
            }
            initFlashDialog();
            mFlashDialogTips.SetConfirmEnable(true);
            mFlashDialogTips.SetTitle(title);
            mFlashDialogTips.SetContent(tips);
        }

        @Override
        public void UpdateProgressChange(int progress, UserDeviceInfo deviceInfo) {
            String deviceName = UpdateDeviceName(deviceInfo);
            String title;
            String tips;
            if (LogicMgr.Get(LogicMine.class).GetIsUpdateDev()) {
                title = String.format(getResources().getString(R.string.ixtetec_update_title), deviceName);
                tips = String.format(getResources().getString(R.string.ixtetec_update_state_start),
                        deviceName, progress);
            } else {
                title = getResources().getString(R.string.ixtetec_reset_title);
                tips = String.format(getResources().getString(R.string.ixtetec_reset_state_start),
                        deviceName, progress);
            }
            initDialog();
            mDialogTips.SetConfirmEnable(false);
            mDialogTips.SetTitle(title);
            mDialogTips.SetContent(tips);
        }

        @Override
        public void OnDevCanUpdate(final UserDeviceInfo deviceInfo) {
            String deviceName = LogicMgr.Get(LogicMine.class).GetDeviceInfoData(deviceInfo.devId).desc;
            String title = String.format(Locale.getDefault(),
                    getResources().getString(R.string.ixtetec_dev_update_title), deviceName);
            String tips = getResources().getString(R.string.ixtetec_dev_update_content);
            String confirm = getResources().getString(R.string.ixtetec_dev_update_confirm);
            String cancel = getResources().getString(R.string.ixtetec_cancel);

            DialogConfirm.ShowDialog(MainActivity.this, title, tips, confirm,
                    cancel, DialogConfirm.ID_DEV_UPDATE_TIPS, new DialogConfirm.Callback() {
                        @Override
                        public void OnConfirm() {
                            LogicMgr.Get(LogicMine.class).SetCurUpdateDeviceInfo(deviceInfo);
                            if (deviceInfo.devType == DeviceTypeData.DEV_TYPE_HAND_RING) {
                                LogicMgr.Get(LogicMine.class).StartUpdateDev(true);
                            } else if (deviceInfo.devType == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                                LogicMgr.Get(LogicRunSpirit.class).StartUpdateDev(true);
                            } else if (deviceInfo.devType == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                                LogicMgr.Get(LogicFitnessRing.class).StartUpdateDev(true);
                            }
                        }

                        @Override
                        public void OnCancel() {

                        }
                    });
        }

    };

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void UpdateSportRet(int result, String reason, long id, long dataId) {
            // Results not started by this activity's upload flow are ignored, and mIsUploading is
            // cleared so each upload is handled once.
            if (!mIsUploading) {
                return;
            }
            mIsUploading = false;
            Loading.close();
            GaodeMap.GetInstance().ClearSportData();
            // Success needs both ids other than -1. The finished-sport file is deleted only then,
            // so a failed upload can be retried from it.
            if (result == 0 && dataId != -1L && id != -1L) {
                FileUtils.RemoveFile(MainActivity.this, "userData", StringUtil.MD5("SportFinish"));
                SportDataBrief brief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(id);
                // Interactive, training and action-count or action-time records open the action
                // record screen with the brief's id. Any other type, or a brief that is not found,
                // opens the run record screen.
                if (brief != null && (brief.type == SportDataBrief.TypeInteract ||
                        brief.type == SportDataBrief.TypeTrain
                        || brief.type == SportDataBrief.TypeActionNum
                        || brief.type == SportDataBrief.TypeActionTime)) {
                    FragmentActionRecord2 fragment = new FragmentActionRecord2();
                    Bundle args = new Bundle();
                    args.putLong("dataId", brief.id);
                    args.putBoolean("clear", true);
                    fragment.setArguments(args);
                    AddFragment(fragment);
                } else {
                    FragmentRunoutdoorRecord2 fragment = FragmentRunoutdoorRecord2
                            .getInstance(id, dataId, true, false, false);
                    AddFragment(fragment);
                }
            } else if (result == NetErrorCode.SPORT_DATA_DATE_ERR) {
                SportFinishRecordUtils.UploadAgain(MainActivity.this, new SportFinishRecordUtils.Delegate() {
                    @Override
                    public void callback(boolean isUploading) {
                        mIsUploading = isUploading;
                    }
                }, true);
            } else {
                SportFinishRecordUtils.UploadAgain(MainActivity.this, new SportFinishRecordUtils.Delegate() {
                    @Override
                    public void callback(boolean isUploading) {
                        mIsUploading = isUploading;
                    }
                }, false);
            }
        }
    };

    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void EndSyncData() {
            Tips.show(MainActivity.this, getResources().getString(R.string.ixtetec_state_title_sync_finish));
        }

        @Override
        public void OnGetActivties(int result, String reason) {
            // A successful activity list runs the chain again, so a new popup can appear.
            if (result == 0) {
                skip(false);
            }
        }
    };

    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void EndSyncData() {
            Tips.show(MainActivity.this, getResources().getString(R.string.ixtetec_state_title_sync_finish));
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onStart: fragments are told in reverse order that the activity stopped.
        for (int i = getSupportFragmentManager().getFragments().size() - 1; i >= 0; i--) {
            Fragment fragment = getSupportFragmentManager().getFragments().get(i);
            if (fragment instanceof IxtetecFragment) {
                IxtetecFragment ixtetecFragment = (IxtetecFragment) fragment;
                ixtetecFragment.OnActivityStopped();
            }
        }

    }

    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = null;
        // A null or empty process list counts as background.
        if ((appProcessInfos = am.getRunningAppProcesses()) == null
                || appProcessInfos.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            // True only when a process named like this app's process has foreground importance.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for every result, before GetPicDialog may consume it.
        CheckPermission(requestCode, permissions, grantResults);

        // When GetPicDialog consumes the result, it is not forwarded. Otherwise every
        // IxtetecFragment receives it, last added first.
        if (GetPicDialog.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            return;
        }
        for (int i = getSupportFragmentManager().getFragments().size() - 1; i >= 0; i--) {
            Fragment pageFragment = getSupportFragmentManager().getFragments().get(i);
            if (pageFragment instanceof IxtetecFragment) {
                pageFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only fragments added to the manager can be stored, so onCreate's null checks rebuild the
        // others.
        if (null != mStateFragment && mStateFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mStateFragment",
                    mStateFragment);
        }
        if (null != mSportFragment && mSportFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mSportFragment",
                    mSportFragment);
        }
        if (null != mMineFragment && mMineFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mMineFragment",
                    mMineFragment);
        }
        if (null != mSocialFragment && mSocialFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mSocialFragment",
                    mSocialFragment);
        }
        if (null != mStoreFragment && mStoreFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mStoreFragment",
                    mStoreFragment);
        }
        outState.putInt("MainActivity.mCurState", mCurPosition);
        // Saves the same three states that onCreate reloads on recreation.
        LogicMgr.OnSaveState();
        NetBase.OnSaveState();
        BlueToothHandring.GetInstance().OnSaveState();
    }

    @Override
    protected void onDestroy() {
        MeActivityManager.getInstance().removeActivity(this);
        // Cancelling the timers stops their tasks from posting to mHandler after the activity is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mStsTimer != null) {
            mStsTimer.cancel();
            mStsTimer = null;
        }
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        // Logic state is saved again on destroy, after the listeners have been removed.
        LogicMgr.OnSaveState();
        Loading.destroyActivity(this);
        super.onDestroy();
        if (CrashApplication.mIsOpenLeak) {
            CrashApplication.getRefWatcher(this).watch(this);
        }
        EventBusUtil.unregister(this);
    }

    private void exit() {
        // Example: a press at time t shows the hint and records t. Another press at t+1500
        // finishes and exits; one at t+2500 only shows the hint again.
        if ((DateUtils.GetCurServerDate() - mClickTime) > EXIT_SLOP) {
            Tips.show(getApplicationContext(), getResources().getString(R.string.ixtetec_exit_app));
            mClickTime = DateUtils.GetCurServerDate();
        } else {
            finish();
            // The process exit is posted so that it runs after finish has been processed.
            new Handler().post(() -> System.exit(0));
        }

    }

    /**
     * Created while the activity is constructed, so it uses the main looper; timer threads only
     * send messages here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 asks for the user's main data and message 2 for new STS credentials;
                // WheelTurnNet's timers send them.
                case 1:
                    LogicMgr.Get(LogicMine.class).SendGetUserMain();
                    break;
                case 2:
                    LogicMgr.Get(LogicMine.class).SendGetAliyunSts();

                    break;
            }
        }
    };

    public void JumpToWel() {
        Intent intent = new Intent(this, WelActivity.class);
        startActivity(intent);
        finish();

    }

    private void WheelTurnNet() {
        // Each timer is created only once. The first polls every 100000 ms, starting at once; a
        // tick is skipped when Network.checkNetWorkType returns 0.
        if (mTimer == null) {
            final Activity mContent = this;

            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (Network.checkNetWorkType(mContent) != 0) {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }, 0, 100000);
        }
        if (mStsTimer == null) {
            final Activity mContent = this;
            mStsTimer = new Timer();
            mStsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (Network.checkNetWorkType(mContent) != 0) {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }, AliyunOss.getInstance() == null ? 0 : 50 * 70000, 50 * 70000);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A pending action-record id opens its record screen when the activity comes back;
        // updateId is not reset here.
        if (SportActionData.updateId != -1L) {
            FragmentActionRecord2 fragmentProgress = new FragmentActionRecord2();
            Bundle bundle = new Bundle();
            bundle.putLong("dataId", SportActionData.updateId);
            bundle.putBoolean("clear", true);
            fragmentProgress.setArguments(bundle);
            AddFragment(fragmentProgress);
        }

    }

    /**
     * Hides only the current tab page, not earlier overlays, then adds the new screen tagged and
     * back-stacked under its class name. Back pops it with the reversed slide animations.
     */
    private void AddFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.ixtetec_fragment_slide_right_in,
                R.anim.ixtetec_fragment_slide_left_out, R.anim.ixtetec_fragment_slide_left_in,
                R.anim.ixtetec_fragment_slide_right_out);
        IxtetecFragment nowFragment = getCurrentFragment();
        if (nowFragment != null && !nowFragment.isHidden()) {
            fragmentTransaction.hide(nowFragment);
        }
        fragmentTransaction.add(R.id.actmain_fragments, fragment, fragment.getClass().getName());
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // Commits even after state has been saved, where commit would throw; such a change can be
        // lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent.
        this.setIntent(intent);
    }

    private int position;
    /**
     * -1 means no child page was requested; the getters let tab fragments read the last request.
     */
    private int childPosition = -1;

    /**
     * 跳转
     *
     * @param position      底部页面0-4
     * @param childPosition 子页面0-n
     */
    public void showFragment(int position, int childPosition) {
        this.position = position;
        this.childPosition = childPosition;
        selectPosition(position);
        // position must be 0 to 4, since selectPosition indexes mBtns with it; the child index is
        // passed to that tab fragment.
        mFragments.get(position).jumpToViewPagerTarget(childPosition);
    }

    public int getPosition() {
        return position;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    @Override
    public void onResume() {
        // The analytics calls come before super and are paired in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MainActivity");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(this);// 统计时长
        MobclickAgent.onPageEnd("MainActivity");
        super.onPause();
    }

    private void initUnread(UserMessageData userMessageData) {
        // Sums the four counters: for example 2 + 0 + 1 + 3 gives a badge showing "6". A total of
        // 0 hides the badge while keeping its space.
        int number = userMessageData.fanNotifyNum + userMessageData.commentNotifyNum
                + userMessageData.goodNotifyNum + userMessageData.messageNum;
        if (number == 0) {
            mTvUnreadCount.setVisibility(View.INVISIBLE);
            mTvUnreadCount.setText("0");
        } else {
            mTvUnreadCount.setVisibility(View.VISIBLE);
            mTvUnreadCount.setText(String.valueOf(number));
        }
    }

    /**
     * Runs on the main thread, as its subscription requires, so it can update the badge view
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void receiveEvent(Event<T> event) {
        if (event != null) {
            switch (event.getEventCode()) {
                // unread message count changed
                case 1048594: {
                    // The cast assumes every event with this code carries UserMessageData.
                    initUnread((UserMessageData) event.getData());
                    break;
                }
            }
        }
    }
}
