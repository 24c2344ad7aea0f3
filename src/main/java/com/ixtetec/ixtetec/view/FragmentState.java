/*
 * Drives the main status screen, showing whether a bound Handring or RunSpirit device is unbound,
 * connecting, syncing, updating, connected or disconnected, above stacks of content cards. init()
 * registers listeners on the logic managers and on both Bluetooth singletons. Their callbacks all
 * lead into ShowBindDevice, StartCircelAni and EndCircelAni, which share the mIsDevConnecting,
 * mIsDevUpdate and mIsDevLogin flags. The scroll listener reshapes the header circle, icon, title
 * and picture from bounds captured in onGlobalLayout, and a pull past a threshold arms a data
 * request that is sent on release. A main-thread runnable keeps the Handring sync open while the
 * screen is visible, and onDestroyView unregisters every listener and cancels it.
 */
package com.ixtetec.ixtetec.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alnevex.me.util.UtilActivityResult;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;
import com.ixtetec.ixtetec.bluetooth.handring.BTSport;
import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSSport;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.GameInfoData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the state tab; it owns every header view and card and is passed as the owner into
 * each child UI view it creates.
 */
public class FragmentState extends IxtetecFragment {

    /**
     * Keeps only one location dialog at a time; it is set when the dialog is shown and cleared by
     * confirm, by cancel, or when the dialog itself is cancelled.
     */
    private boolean mLocationDialogShowing;
    /**
     * Last location check result; the Handring OnStartSacn shows the connecting state only when
     * this is true, while the RunSpirit counterpart does not check it.
     */
    private boolean mLocationEnable;
    /**
     * Bound to the main looper so the repeating sync runnable runs on the UI thread, like every
     * other callback here.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself every 9000 ms while a Handring is bound; once IsBindHandring turns false
     * it stops posting, which ends the loop without a removeCallbacks.
     */
    private Runnable mSyncStepData = new Runnable() {
        @Override
        public void run() {
            // Checked on every tick; for example, after an unbind the next tick sends nothing and
            // posts nothing.
            if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                BTSport.GetInstance().SendOpenSync(true, null);
                mHandle.postDelayed(mSyncStepData, 9000);
            }
        }
    };
    //view
    private RelativeLayout mViewRoot;
    /**
     * content1 holds the reorderable cards and the temperature card, content2 holds the ad and
     * host-game cards, and content3 holds the recommended-course card.
     */
    private LinearLayout mViewStateContent1;
    private LinearLayout mViewStateContent2;
    private LinearLayout mViewStateContent3;
    /**
     * Custom scroll view whose scroll callbacks drive the whole header animation; it also rebounds
     * on pull-down.
     */
    private IxtetecScrollView mViewScroll;
    private RelativeLayout mViewHead;
    private RelativeLayout mViewHeadInfo;
    private TextView mViewHeadTitle;
    private ImageView mViewHeadAdd;
    private View mViewBtnStepInfo;
    private RelativeLayout mViewTitleRoot;
    /**
     * Rotated by both the spin animation and the pull gesture, so code paths that finish reset it
     * to rotation 0.
     */
    private ImageView mViewCircel;
    private ImageView mViewHandringIcon;
    private TextView mViewTitle;
    private TextView mViewSyncTitle;
    private ImageView mViewPic;
    /**
     * Spacer whose height is set to the status bar height in onGlobalLayout.
     */
    private View mViewTop;
    private UIStateAppAdsense mViewAppAdsense;
    private UIStateHostGame mViewHostGame;
    private UIStateRecommandCourse mViewRecommandCourse;
    private UITemperature mViewTemperature;

    /**
     * The Orig rects and layout params are baselines taken after layout; the scroll handler always
     * positions from these, so offsets don't pile up across scroll events.
     */
    private Rect mPicOrigRect = new Rect();//原始界面rect
    /**
     * These start as zero-sized params and are replaced in onGlobalLayout; a scroll before that
     * would measure from zero widths and margins.
     */
    private RelativeLayout.LayoutParams mPicOrigLayout = new RelativeLayout.LayoutParams(0, 0);//图片原始Layout
    private Rect mInfoOrigRect = new Rect();//原始界面rect
    private RelativeLayout.LayoutParams mInfoOrigLayout = new RelativeLayout.LayoutParams(0, 0);//信息原始Layout
    private Rect mCircelOrigRect = new Rect();//原始圆形rect
    private RelativeLayout.LayoutParams mCircelOrigLayout = new RelativeLayout.LayoutParams(0, 0);//圆形原始Layout
    private Rect mIconOrigRect = new Rect();//原始Icon rect
    private RelativeLayout.LayoutParams mIconOrigLayout = new RelativeLayout.LayoutParams(0, 0);//原始Icon Layout
    private Rect mTitleOrigRect = new Rect();//原始Title rect
    private RelativeLayout.LayoutParams mTitleOrigLayout = new RelativeLayout.LayoutParams(0, 0);//原始Title Layout
    /**
     * Set from LogicMine in init and by both branches of ShowBindDevice; the pull gesture rotates
     * the circle only while it is true.
     */
    private boolean mIsDevLogin = false;//设备是否登录
    /**
     * While true, ShowBindDevice and EndCircelAni return at once, so the connecting title and the
     * spinning circle persist; callbacks clear it before they call either method.
     */
    private boolean mIsDevConnecting = false;//设备是否正在连接
    private boolean mIsLayoutInit = false;//页面是否已经初始化
    /**
     * Like mIsDevConnecting, this blocks ShowBindDevice and EndCircelAni while a firmware update
     * is running, so the update title is not overwritten.
     */
    private boolean mIsDevUpdate = false;//固件是否在升级
    /**
     * Once set, later unbound redraws skip adding or resetting the bind panel.
     */
    private boolean mIsShowBind = false;
    /**
     * Scroll offset in px, set to 80dp in init, beyond which the header collapses into the compact
     * title bar.
     */
    private int mHeadHeight = 0;
    /**
     * Holds the five cards built in init; SortContenView detaches them and reattaches only those
     * named in the saved order.
     */
    private ArrayList<View> mContentViews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content is inflated without a parent; the fragment container attaches the returned
        // view.
        mView = inflater.inflate(R.layout.ixtetec_fragment_state, null);
        mContext = getActivity();

        // Must run before init, because init wires listeners and adds children to the views found
        // here.
        findView();

        init();
        // Its result is ignored here; it only prompts for location when location is off.
        checkLocationAndConnectDevice();

        //状态栏
        StatusUtils.setStatusFontColor(getActivity(), true);

        // On creation, each bound device is asked for its stored data, and a 0 result marks a
        // user-started sync on that device's logic object.
        if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
            BTSport.GetInstance().SendGetData(new BlueToothBase.Callback() {
                @Override
                public void back(int ret) {
                    if (ret == 0) {
                        LogicMgr.Get(LogicState.class).SetIsUserSyncSportData(true);
                    }
                }
            });
        }

        if (LogicMgr.Get(LogicRunSpirit.class).IsBindDev()) {
            BTRSSport.GetInstance().SendGetData(new BlueToothBase.Callback() {
                @Override
                public void back(int ret) {
                    if (ret == 0) {
                        LogicMgr.Get(LogicRunSpirit.class).SetIsUserSyncSportData(true);
                    }
                }
            });
        }

        return mView;
    }

    /**
     * Registered and removed like the other listeners, but both callbacks do nothing.
     */
    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {
        @Override
        public void LoginRet(int ret, String msg) {

        }

        @Override
        public void RegisterRet(int ret, String msg) {

        }
    };

    /**
     * Layout-change events re-sort the cards; sync begin and end swap which of the two titles is
     * visible and spin or stop the circle.
     */
    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void StateLayoutChange() {
            SortContenView();
        }

        @Override
        public void BeginSyncData() {
            // The sync title and spinner are shown only when PermissionUtils.CheckBlueTooth
            // passes; otherwise the current title stays.
            if (PermissionUtils.CheckBlueTooth(mContext)) {
                mViewTitle.setVisibility(View.INVISIBLE);
                mViewSyncTitle.setVisibility(View.VISIBLE);
                // The compact header title copies whichever of the two titles is visible, so it
                // matches when the header collapses.
                mViewHeadTitle.setText(mViewSyncTitle.getText());
                StartCircelAni();
            }
        }

        @Override
        public void EndSyncData() {
            // Unlike BeginSyncData there is no permission check, so the normal title is restored;
            // EndCircelAni still keeps spinning if a connect or update is running.
            mViewTitle.setVisibility(View.VISIBLE);
            mViewSyncTitle.setVisibility(View.INVISIBLE);
            mViewHeadTitle.setText(mViewTitle.getText());
            EndCircelAni();
        }
    };

    /**
     * A successful host-game or recommended-course fetch shows the matching card; failures leave
     * the cards as they are.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnGetHostGameInfo(int ret, String msg) {
            if (ret == 0) {
                ShowHostGame();
            }
        }

        @Override
        public void OnGetSportRecommendCourse(int ret, String msg) {
            if (ret == 0) {
                ShowRecommandCourse();
            }
        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnUpdateBindDevice() {
            // The connecting flag is cleared first, because EndCircelAni and ShowBindDevice both
            // return early while it is true.
            mIsDevConnecting = false;
            EndCircelAni();
            ShowBindDevice(null);
        }

        @Override
        public void OnBTLogin(int ret) {
            mIsDevConnecting = false;
            EndCircelAni();
            ShowBindDevice(null);

            if (ret == 0) {
                // Sync opens only when the fragment is attached and not hidden; pending posts are
                // removed before re-posting so a single 9 s loop runs.
                if (isAdded() && !isHidden()) {//如果登录成功，并且界面是可见的，开启同步
                    BTSport.GetInstance().SendOpenSync(true, null);
                    mHandle.removeCallbacks(mSyncStepData);
                    mHandle.postDelayed(mSyncStepData, 9000);
                }
            }
        }

        @Override
        public void UpdateStateChange(int state, int readState, int percent, UserDeviceInfo info) {
            // Active update states take over the header and set mIsDevUpdate; terminal states
            // clear it and redraw, and any other state leaves the screen unchanged.
            if ((state == LogicMine.UPDATE_STATE_SYNC || state == LogicMine.UPDATE_STATE_SEARCH
                    || state == LogicMine.UPDATE_STATE_DOWN || state == LogicMine.UPDATE_STATE_START)
                    && PermissionUtils.CheckBlueTooth(mContext)) {
                // The connecting flag is cleared so that when the update ends, ShowBindDevice is
                // not still blocked by a stale connect.
                mIsDevUpdate = true;
                mIsDevConnecting = false;
                mViewTitle.setVisibility(View.VISIBLE);
                mViewSyncTitle.setVisibility(View.INVISIBLE);
                mViewTitle.setText(R.string.ixtetec_state_dev_update);
                mViewHeadTitle.setText(R.string.ixtetec_state_dev_update);
                StartCircelAni();
            } else if (state == LogicMine.UPDATE_STATE_FINISH || state == LogicMine.UPDATE_STATE_ERR
                    || state == LogicMine.UPDATE_STATE_POWERLOW
                    || state == LogicMine.UPDATE_STATE_START_TIMEOUT
                    || state == LogicMine.UPDATE_STATE_CANCEL) {
                // mIsDevUpdate is cleared before EndCircelAni and ShowBindDevice, since both would
                // otherwise return early.
                mIsDevUpdate = false;
                EndCircelAni();
                ShowBindDevice(null);
            }
        }
    };

    /**
     * Handring Bluetooth events; the enable state is passed as a non-null Boolean so
     * ShowBindDevice places the bind panel without re-running the permission check.
     */
    private BlueToothBase.Listener mBluetootheListener = new BlueToothBase.Listener() {
        @Override
        public void OnBuletoothEnable(boolean enable) {
            ShowBindDevice(enable);
        }

        @Override
        public void OnDisconnect() {
            ShowBindDevice(null);
        }

        @Override
        public void OnConnectComplete(int ret) {
            mIsDevConnecting = false;

            // On success the spinner is left running, to be stopped by a later callback such as
            // OnBTLogin; only a failure redraws at once.
            if (ret != 0) {
                EndCircelAni();
                ShowBindDevice(null);
            }
        }

        @Override
        public void OnStartSacn() {
            // Enters the connecting state only if location is on, the Handring is not already
            // logged in, and the Bluetooth check passes.
            if (mLocationEnable && !LogicMgr.Get(LogicMine.class).GetIsBTLogin() && PermissionUtils.CheckBlueTooth(mContext)) {
                mIsDevConnecting = true;
                mViewTitle.setText(R.string.ixtetec_device_connecting);
                mViewHeadTitle.setText(R.string.ixtetec_device_connecting);
                mViewHandringIcon.setVisibility(View.VISIBLE);
                mViewTitle.setVisibility(View.VISIBLE);
                mViewSyncTitle.setVisibility(View.INVISIBLE);
                mViewCircel.setImageResource(R.drawable.ixtetec_state_circel);
                StartCircelAni();
            }
        }

        @Override
        public void OnFindDevice(BlueToothBase.LeDeviceInfo device) {
            // A null device ends the connecting state only if this fragment had entered it;
            // otherwise the callback does nothing.
            if (device == null) {
                if (mIsDevConnecting) {
                    mIsDevConnecting = false;
                    EndCircelAni();
                    ShowBindDevice(null);
                }
            }
        }
    };

    /**
     * RunSpirit logic events; each returns first when a Handring is bound, so that when both are
     * bound only Handring events drive the header.
     */
    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void OnBTLogin(int ret) {

            // The flag must be cleared before EndCircelAni and ShowBindDevice below, which skip
            // their work while connecting.
            if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                return;
            }

            mIsDevConnecting = false;
            EndCircelAni();
            ShowBindDevice(null);
        }

        @Override
        public void BeginSyncData() {
            if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                return;
            }

            if (PermissionUtils.CheckBlueTooth(mContext)) {
                mViewTitle.setVisibility(View.INVISIBLE);
                mViewSyncTitle.setVisibility(View.VISIBLE);
                mViewHeadTitle.setText(mViewSyncTitle.getText());
                StartCircelAni();
            }
        }

        @Override
        public void EndSyncData() {
            if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                return;
            }

            mViewTitle.setVisibility(View.VISIBLE);
            mViewSyncTitle.setVisibility(View.INVISIBLE);
            mViewHeadTitle.setText(mViewTitle.getText());
            EndCircelAni();
        }
    };


    /**
     * RunSpirit Bluetooth events mirror the Handring listener, each behind the same
     * return-if-Handring-bound guard.
     */
    private BlueToothBase.Listener mRSBluetootheListener = new BlueToothBase.Listener() {
        @Override
        public void OnBuletoothEnable(boolean enable) {
            if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                return;
            }
            ShowBindDevice(enable);
        }

        @Override
        public void OnDisconnect() {
            if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                return;
            }
            ShowBindDevice(null);
        }

        @Override
        public void OnConnectComplete(int ret) {
            if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                return;
            }
            mIsDevConnecting = false;

            if (ret != 0) {
                EndCircelAni();
                ShowBindDevice(null);
            }
        }

        @Override
        public void OnStartSacn() {
            if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                return;
            }

            // Unlike the Handring version, there is no location check; it tests the RunSpirit
            // login instead.
            if (!LogicMgr.Get(LogicRunSpirit.class).GetIsBTLogin() && PermissionUtils.CheckBlueTooth(mContext)) {
                mIsDevConnecting = true;
                mViewTitle.setText(R.string.ixtetec_device_connecting);
                mViewHeadTitle.setText(R.string.ixtetec_device_connecting);
                mViewHandringIcon.setVisibility(View.VISIBLE);
                mViewTitle.setVisibility(View.VISIBLE);
                mViewSyncTitle.setVisibility(View.INVISIBLE);
                mViewCircel.setImageResource(R.drawable.ixtetec_state_circel);
                StartCircelAni();
            }
        }

        @Override
        public void OnFindDevice(BlueToothBase.LeDeviceInfo device) {
            if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                return;
            }

            // As with the Handring, a scan that ends with no device clears only a connecting state
            // that this fragment set.
            if (device == null) {
                if (mIsDevConnecting) {
                    mIsDevConnecting = false;
                    EndCircelAni();
                    ShowBindDevice(null);
                }
            }
        }
    };

    /**
     * Looks up all header and container views by id from the inflated root; init and the listeners
     * depend on these fields being non-null.
     */
    private void findView() {
        mViewRoot = mView.findViewById(R.id.state_root);
        mViewStateContent1 = mView.findViewById(R.id.state_content1);
        mViewStateContent2 = mView.findViewById(R.id.state_content2);
        mViewStateContent3 = mView.findViewById(R.id.state_content3);
        mViewScroll = mView.findViewById(R.id.state_scroll);
        mViewHead = mView.findViewById(R.id.state_head);
        mViewHeadInfo = mView.findViewById(R.id.state_handring_info);
        mViewHeadTitle = mView.findViewById(R.id.state_head_title);
        mViewHeadAdd = mView.findViewById(R.id.state_head_add);
        mViewBtnStepInfo = mView.findViewById(R.id.state_btn_stepinfo);
        mViewTitleRoot = mView.findViewById(R.id.state_title_root);
        mViewCircel = mView.findViewById(R.id.state_circel);
        mViewHandringIcon = mView.findViewById(R.id.state_heandring_icon);
        mViewTitle = mView.findViewById(R.id.state_title);
        mViewSyncTitle = mView.findViewById(R.id.state_title_sync);
        mViewPic = mView.findViewById(R.id.state_pic);
        mViewTop = mView.findViewById(R.id.state_top);
    }

    /**
     * Sizes the top spacer to the status bar height, then records the laid-out bounds and layout
     * params of each animated view as the baseline the scroll handler works from.
     */
    @Override
    protected void onGlobalLayout() {
        super.onGlobalLayout();

        // A view without params gets new ones with MATCH_PARENT width; otherwise only the height
        // is changed in place before requestLayout.
        ViewGroup.LayoutParams params = mViewTop.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.statusBarHeight);
            mViewTop.setLayoutParams(params);
        } else {
            params.height = DisplayUtils.statusBarHeight;
        }
        mViewTop.requestLayout();

        mIsLayoutInit = true;
        mPicOrigRect.set(mViewPic.getLeft(), mViewPic.getTop(), mViewPic.getRight(), mViewPic.getBottom());
        // getLayoutParams returns the base type here, so this copy keeps width and height; the
        // scroll code reads only the height of the picture baseline.
        mPicOrigLayout = new RelativeLayout.LayoutParams(mViewPic.getLayoutParams());

        mInfoOrigRect.set(mViewHeadInfo.getLeft(), mViewHeadInfo.getTop(), mViewHeadInfo.getRight(), mViewHeadInfo.getBottom());
        mInfoOrigLayout = new RelativeLayout.LayoutParams(mViewHeadInfo.getLayoutParams());

        mCircelOrigRect.set(mViewCircel.getLeft(), mViewCircel.getTop(), mViewCircel.getRight(), mViewCircel.getBottom());
        // For the circle, icon and title root, the four margins are copied explicitly because the
        // scroll handler offsets their topMargin from these baselines.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewCircel.getLayoutParams();
        mCircelOrigLayout = new RelativeLayout.LayoutParams(layoutParams);
        mCircelOrigLayout.topMargin = layoutParams.topMargin;
        mCircelOrigLayout.bottomMargin = layoutParams.bottomMargin;
        mCircelOrigLayout.leftMargin = layoutParams.leftMargin;
        mCircelOrigLayout.rightMargin = layoutParams.rightMargin;

        mIconOrigRect.set(mViewHandringIcon.getLeft(), mViewHandringIcon.getTop(), mViewHandringIcon.getRight(), mViewHandringIcon.getBottom());
        layoutParams = (RelativeLayout.LayoutParams) mViewHandringIcon.getLayoutParams();
        mIconOrigLayout = new RelativeLayout.LayoutParams(layoutParams);
        mIconOrigLayout.topMargin = layoutParams.topMargin;
        mIconOrigLayout.bottomMargin = layoutParams.bottomMargin;
        mIconOrigLayout.leftMargin = layoutParams.leftMargin;
        mIconOrigLayout.rightMargin = layoutParams.rightMargin;

        mTitleOrigRect.set(mViewTitleRoot.getLeft(), mViewTitleRoot.getTop(), mViewTitleRoot.getRight(), mViewTitleRoot.getBottom());
        layoutParams = (RelativeLayout.LayoutParams) mViewTitleRoot.getLayoutParams();
        mTitleOrigLayout = new RelativeLayout.LayoutParams(layoutParams);
        mTitleOrigLayout.topMargin = layoutParams.topMargin;
        mTitleOrigLayout.bottomMargin = layoutParams.bottomMargin;
        mTitleOrigLayout.leftMargin = layoutParams.leftMargin;
        mTitleOrigLayout.rightMargin = layoutParams.rightMargin;
    }

    /**
     * Returns whether location is enabled; when it is not, it shows a bottom confirm dialog unless
     * one is already open. The method runs at creation and on every pull past the threshold, so
     * the showing flag stops the dialogs from stacking.
     */
    private boolean checkLocationAndConnectDevice() {
        mLocationEnable = PermissionUtils.CheckLocationEnable(mContext);

        if (!mLocationEnable) {
            if (mLocationDialogShowing) {
                return false;
            }
            mLocationDialogShowing = true;

            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            final DialogConfirm view = new DialogConfirm(mContext,
                    this,
                    mContext.getResources().getString(R.string.ixtetec_device_location_open_title),
                    mContext.getResources().getString(R.string.ixtetec_device_location_open_content),
                    null);

            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            // Back or an outside cancel resets the flag, so a later pull can offer the dialog
            // again.
            dialog.setOnCancelListener(d -> mLocationDialogShowing = false);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            view.SetCallback(new DialogConfirm.Callback() {
                @Override
                public void OnConfirm() {
                    mLocationDialogShowing = false;
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                    // Opens the system location settings and checks again on return, since the
                    // user may leave location off.
                    UtilActivityResult.startActivityForResult(getActivity(), intent, result -> {
                        mLocationEnable = PermissionUtils.CheckLocationEnable(mContext);
                        if (mLocationEnable) {
                            // The scan is stopped, the header redrawn and a 30000 ms Handring scan
                            // started, so any running scan is replaced rather than doubled.
                            BlueToothHandring.GetInstance().StopScan();
                            ShowBindDevice(null);
                            BlueToothHandring.GetInstance().StartScan(30000L);
                        }
                    });
                    dialog.dismiss();
                }

                @Override
                public void OnCancel() {
                    mLocationDialogShowing = false;
                    // On decline the Handring scan is stopped and the header redrawn, so it does
                    // not stay in the connecting state.
                    BlueToothHandring.GetInstance().StopScan();
                    ShowBindDevice(null);
                    dialog.dismiss();
                }
            });
            dialog.show();

            // Returns false both when a dialog was just shown and when one was already open.
            return false;
        }
        return true;
    }

    /**
     * Wires the click and scroll handlers, registers every listener under this class's name,
     * builds the cards and the optional sections, then enters the connecting state when a bound
     * Handring is not yet logged in.
     */
    private void init() {

        mViewBtnStepInfo.setOnClickListener(OnHeadInfo);
        mViewScroll.setOnScrollChangedListener(OnScroll);
        mViewHeadAdd.setOnClickListener(OnAdd);
        mViewScroll.SetCanReboundDown(true);
        // The pull-down rebound is capped at screenHeight / 2.5, for example 800 px on a 2000 px
        // screen.
        mViewScroll.SetReboundMaxDeltay(((int) (DisplayUtils.screenHeight / 2.5)));

        // The scroll background starts transparent and the scroll handler fades it in as the
        // header collapses.
        mViewScroll.getBackground().setAlpha(0);
        mViewHeadTitle.setVisibility(View.INVISIBLE);
        mHeadHeight = DisplayUtils.dip2px(80.0f);

        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, getClass().getName());
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, getClass().getName());
        BlueToothHandring.GetInstance().AddListener(mBluetootheListener, getClass().getName());
        BlueToothRunSprite.GetInstance().AddListener(mRSBluetootheListener, getClass().getName());

        // The cards are added in this order; the order changes only when SortContenView runs on a
        // layout-change event.
        mContentViews.add(new UIStateStep(mContext, this));
        mContentViews.add(new UIHeartRate(mContext, this));
        mContentViews.add(new UISleep(mContext, this));
        mContentViews.add(new UIStateRecord(mContext, this));
        mContentViews.add(new UIWeight(mContext, this));

        for (View v : mContentViews) {
            mViewStateContent1.addView(v);
        }

        // ShowBindDevice runs while mIsDevConnecting is still false, so it first draws the bound
        // or disconnected state, which the block below may then overwrite with connecting.
        ShowBindDevice(null);
        ShowHostGame();
        ShowRecommandCourse();
        ShowAppAdsense();

        // This overwrites the value ShowBindDevice just set with LogicMine's login state alone, so
        // a logged-in RunSpirit does not count here.
        mIsDevLogin = LogicMgr.Get(LogicMine.class).GetIsBTLogin();
        if (!mIsDevLogin) {
            if (!mIsDevConnecting) {
                // The connecting state needs all of these: no Handring login, no connect already
                // shown, a bound Handring, and a passing Bluetooth check.
                if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
                    if (PermissionUtils.CheckBlueTooth(mContext)) {
                        mIsDevConnecting = true;
                        mViewTitle.setText(R.string.ixtetec_device_connecting);
                        mViewHeadTitle.setText(R.string.ixtetec_device_connecting);
                        mViewHandringIcon.setVisibility(View.VISIBLE);
                        mViewTitle.setVisibility(View.VISIBLE);
                        mViewSyncTitle.setVisibility(View.INVISIBLE);
                        mViewCircel.setImageResource(R.drawable.ixtetec_state_circel);
                        StartCircelAni();
                    }
                }
            }
        }

        // A logged-in Handring gets its sync opened right away and the 9 s keep-alive loop
        // started.
        if (mIsDevLogin) {
            BTSport.GetInstance().SendOpenSync(true, null);
            mHandle.postDelayed(mSyncStepData, 9000);
        }

    }

    //排序内容页
    public void SortContenView() {

        //根据sp判断内容页的顺序
        String jsonStr = SharedPreUtils.Get(mContext, getClass().getSimpleName(), "sort");
        // Reads a JSON array of card class simple names saved under this class's simple name with
        // key "sort"; null or an empty string saves and uses the default order HeartRate, Weight,
        // Sleep.
        ArrayList<String> strList = new ArrayList<>();

        if (jsonStr == null || jsonStr.equals("")) {
            strList.add(UIHeartRate.class.getSimpleName());
            strList.add(UIWeight.class.getSimpleName());
            strList.add(UISleep.class.getSimpleName());

            //没有排序信息，默认创建排序信息，并保存
            JSONArray jsonArray = new JSONArray(strList);
            SharedPreUtils.Save(mContext, getClass().getSimpleName(), "sort", jsonArray.toString());
        } else {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    // JSON null entries are skipped; other entries go through getString, which
                    // turns non-string values into their text.
                    if (!jsonArray.get(i).equals(JSONObject.NULL)) {
                        strList.add(jsonArray.getString(i));
                    }
                }
            } catch (JSONException e) {
                //排序信息有误，重置排序信息
                strList.clear();
                // Malformed JSON falls back to the default order in memory only; the bad saved
                // value is not overwritten, so it fails again on each call.
                strList.add(UIHeartRate.class.getSimpleName());
                strList.add(UIWeight.class.getSimpleName());
                strList.add(UISleep.class.getSimpleName());
                e.printStackTrace();
            }
        }

        //根据排序信息调整页面
        for (View v : mContentViews) {
            // Only the five cards in mContentViews are detached; the temperature card stays in
            // content1, so re-added cards come after it.
            mViewStateContent1.removeView(v);
        }

        // Cards are re-added in saved order, using the first card whose simple name matches; cards
        // not named stay detached, so the default list leaves UIStateStep and UIStateRecord off
        // the screen.
        for (String str : strList) {
            for (View v : mContentViews) {
                if (str.equals(v.getClass().getSimpleName())) {
                    mViewStateContent1.addView(v);
                    break;
                }
            }
        }
    }

    /**
     * 根据是否已经绑定设备，显示绑定设备界面或者设备信息
     */
    public void ShowBindDevice(Boolean isBlueToothOpen) {
        // Returns at once while a connect or firmware update is shown, so those titles and the
        // spinner are kept; callers clear these flags before calling.
        if (mIsDevConnecting || mIsDevUpdate) {
            return;
        }
        // Clears any rotation left by the pull gesture or by an animation frame.
        mViewCircel.setRotation(0);

        // The type 1 record is used first, and type 2 is tried when the type 1 record is missing
        // or unbound; info stays null or unbound only when neither is usable.
        UserDeviceInfo info = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(1);
        if (info == null || info.unBind) {
            info = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(2);
        }

        // The bind panel is found by tag among the root's descendants, so a single instance is
        // created and reused.
        UIDeviceBind deviceBind = mViewRoot.findViewWithTag("UIDeviceBind");

        // With no usable device, the bind panel is shown in bind mode (true), the title reads not
        // bound, the no-bind circle is used, and the temperature card is removed.
        if (info == null || info.unBind) {
            if (!mIsShowBind) {
                mIsShowBind = true;
                if (deviceBind == null) {
                    deviceBind = new UIDeviceBind(mContext, this, true);
                    deviceBind.setTag("UIDeviceBind");
                    mViewRoot.addView(deviceBind);
                } else {
                    deviceBind.SetIsBind(true);
                }
            }

            mViewTitle.setText(R.string.ixtetec_not_bind);
            mViewHeadTitle.setText(R.string.ixtetec_not_bind);
            mViewTitle.setVisibility(View.VISIBLE);
            mViewSyncTitle.setVisibility(View.INVISIBLE);
            mViewHandringIcon.setVisibility(View.INVISIBLE);
            mViewCircel.setImageResource(R.drawable.ixtetec_state_circel_nobind);

            mIsDevLogin = false;

            removeUITemperature();
        } else {
            // With a bound device, a non-null Boolean decides the panel: true removes it and false
            // shows it in mode false; for example, disabling Bluetooth adds the panel and
            // re-enabling it removes the panel.
            mIsShowBind = true;
            if (isBlueToothOpen != null) {
                if (isBlueToothOpen) {
                    if (deviceBind != null) {
                        mViewRoot.removeView(deviceBind);
                    }
                } else {
                    if (deviceBind == null) {
                        deviceBind = new UIDeviceBind(mContext, this, false);
                        deviceBind.setTag("UIDeviceBind");
                        mViewRoot.addView(deviceBind);
                    } else {
                        deviceBind.SetIsBind(false);
                    }
                }
            } else {
                // With no Boolean given, PermissionUtils.CheckBlueTooth decides instead, with the
                // same add or remove outcome.
                if (!PermissionUtils.CheckBlueTooth(mContext)) {
                    if (deviceBind == null) {
                        deviceBind = new UIDeviceBind(mContext, this, false);
                        deviceBind.setTag("UIDeviceBind");
                        mViewRoot.addView(deviceBind);
                    } else {
                        deviceBind.SetIsBind(false);
                    }
                } else {
                    if (deviceBind != null) {
                        mViewRoot.removeView(deviceBind);
                    }
                }
            }

            // The login state comes from the logic object that matches devType; any other type
            // counts as not logged in.
            boolean isLogin = false;
            if (info.devType == DeviceTypeData.DEV_TYPE_HAND_RING) {
                isLogin = LogicMgr.Get(LogicMine.class).GetIsBTLogin();
            } else if (info.devType == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                isLogin = LogicMgr.Get(LogicRunSpirit.class).GetIsBTLogin();
            } else {
                isLogin = false;
            }

            if (isLogin) {
                DeviceInfoData data = LogicMgr.Get(LogicMine.class).GetDeviceInfoData(info.devId);

                // The title shows the device data name, or the unknown-device string when
                // GetDeviceInfoData returns null.
                mViewTitle.setText(data == null ? mContext.getResources().getString(R.string.ixtetec_unknown_device) : data.name);
                mViewHeadTitle.setText(data == null ? mContext.getResources().getString(R.string.ixtetec_unknown_device) : data.name);
                mViewHandringIcon.setVisibility(View.VISIBLE);
                mViewTitle.setVisibility(View.VISIBLE);
                mViewSyncTitle.setVisibility(View.INVISIBLE);
                mViewCircel.setImageResource(R.drawable.ixtetec_state_circel);

                mIsDevLogin = true;

                // The temperature card is added only when the device data id equals 3; in this
                // method it is removed only by the unbound branch.
                if (data != null && data.id == 3) {
                    showUITemperature();
                }
            } else {
                mViewTitle.setText(R.string.ixtetec_disconnect);
                mViewHeadTitle.setText(R.string.ixtetec_disconnect);
                mViewTitle.setVisibility(View.VISIBLE);
                mViewSyncTitle.setVisibility(View.INVISIBLE);
                mViewHandringIcon.setVisibility(View.INVISIBLE);
                mViewCircel.setImageResource(R.drawable.ixtetec_state_circel_noconnect);

                mIsDevLogin = false;
            }
        }
    }

    /**
     * Creates a single temperature card on first use and adds it to content1 only when it is not
     * already a child, so repeated redraws don't add it twice.
     */
    private void showUITemperature() {
        if (mViewTemperature == null) {
            mViewTemperature = new UITemperature(mContext, this);
        }

        boolean hasContent = false;
        for (int i = 0, len = mViewStateContent1.getChildCount(); i < len; i++) {
            View v = mViewStateContent1.getChildAt(i);
            if (mViewTemperature == v) {
                hasContent = true;
            }
        }

        if (!hasContent) {
            mViewStateContent1.addView(mViewTemperature);
        }
    }

    /**
     * removeView ignores a view that is not a child, so calling this when the card is absent does
     * nothing.
     */
    private void removeUITemperature() {
        if (mViewTemperature != null) {
            mViewStateContent1.removeView(mViewTemperature);
        }
    }

    /**
     * Fields shared across scroll events: hasChange makes the collapse run once per crossing,
     * isBeginMove tracks a drag in progress, isWaitSync holds a pull that has armed a data
     * request, and isDown marks that the view was in the pull-down region.
     */
    private IxtetecScrollView.OnScrollChangedListener OnScroll = new IxtetecScrollView.OnScrollChangedListener() {

        boolean hasChange = true;
        boolean isBeginMove = false;
        boolean isWaitSync = false;
        boolean isDown = false;

        @Override
        public void onScrollBegin(IxtetecScrollView scrollView) {
            // isBeginMove is set before the update check, so the pull threshold still sees the
            // drag even during an update.
            isBeginMove = true;

            if (mIsDevUpdate) {
                return;
            }
            boolean isStepSync = LogicMgr.Get(LogicState.class).IsSyncSportData();
            boolean isDevSync = LogicMgr.Get(LogicRunSpirit.class).IsSyncSportData();

            // If either device is logged in and not yet syncing, the pull-down hint is shown and
            // any armed request is cleared, so each new drag must pass the threshold again.
            if ((LogicMgr.Get(LogicMine.class).GetIsBTLogin() && !isStepSync)
                    || (LogicMgr.Get(LogicRunSpirit.class).GetIsBTLogin() && !isDevSync)) {
                mViewTitle.setText(R.string.ixtetec_state_title_down);
                mViewHeadTitle.setText(R.string.ixtetec_state_title_down);
                mViewTitle.setVisibility(View.VISIBLE);
                mViewSyncTitle.setVisibility(View.INVISIBLE);
                isWaitSync = false;
            }
        }

        @Override
        public void onScrollEnd(IxtetecScrollView scrollView) {
            isBeginMove = false;

            // Releasing after an armed pull requests Handring data through BTSport with no bind
            // check, and RunSpirit data only when a RunSpirit is bound; a 0 result marks a
            // user-started sync.
            if (isWaitSync) {
                isWaitSync = false;
                BTSport.GetInstance().SendGetData(new BlueToothBase.Callback() {
                    @Override
                    public void back(int ret) {
                        if (ret == 0) {
                            LogicMgr.Get(LogicState.class).SetIsUserSyncSportData(true);
                        }
                    }
                });

                if (LogicMgr.Get(LogicRunSpirit.class).IsBindDev()) {
                    BTRSSport.GetInstance().SendGetData(new BlueToothBase.Callback() {
                        @Override
                        public void back(int ret) {
                            if (ret == 0) {
                                LogicMgr.Get(LogicRunSpirit.class).SetIsUserSyncSportData(true);
                            }
                        }
                    });
                }

            }
            // Every scroll end redraws the header, replacing the pull hints unless a connect or
            // update holds it.
            ShowBindDevice(null);
        }

        @Override
        public void onScrollChanged(final IxtetecScrollView scrollView, int x, int y, int oldx, int oldy) {
            // Past the head height the compact header is shown; hasChange runs this swap once per
            // crossing, and the return skips all later geometry.
            if (y > mHeadHeight) {
                if (hasChange) {
                    hasChange = false;
                    mViewHeadTitle.setVisibility(View.VISIBLE);
                    mViewScroll.getBackground().setAlpha(255);
                    mViewHeadInfo.setVisibility(View.INVISIBLE);
                }
                return;
            } else {
                // At or below the head height the compact title is hidden and the full info block
                // is shown again.
                hasChange = true;
                mViewHeadTitle.setVisibility(View.INVISIBLE);
                mViewHeadInfo.setVisibility(View.VISIBLE);
            }

            // At zero or in overscroll, the transforms applied by the collapse branch are undone
            // before the pull geometry is applied.
            if (y <= 0) {
                isDown = true;

                mViewCircel.setRotationX(0);
                mViewCircel.setAlpha(1);
                mViewCircel.setScaleX(1);
                mViewCircel.setScaleY(1);
                mViewHandringIcon.setAlpha(1);
                mViewHandringIcon.setScaleX(1);
                mViewHandringIcon.setScaleY(1);
                mViewTitle.setTextSize(12);
                mViewSyncTitle.setTextSize(12);

                mViewScroll.getBackground().setAlpha(0);

                // The pull threshold is -screenHeight/7; for a 1960 px screen, s = 280, top = -280
                // and top/2 = -140.
                int top = -DisplayUtils.screenHeight / 7;
                if (y < top) {
                    //纵向上覆盖式扩大
                    mViewCircel.layout(mCircelOrigRect.left - (DisplayUtils.screenHeight / 7 / 8),
                            mCircelOrigRect.top,
                            mCircelOrigRect.right + (DisplayUtils.screenHeight / 7 / 8),
                            mCircelOrigRect.bottom + (DisplayUtils.screenHeight / 7 / 4));

                    ViewGroup.LayoutParams layoutParams = mViewCircel.getLayoutParams();
                    layoutParams.width = mCircelOrigLayout.width + (DisplayUtils.screenHeight / 7 / 4);
                    // Both sides are taken from the original width, which keeps the circle square.
                    layoutParams.height = mCircelOrigLayout.width + (DisplayUtils.screenHeight / 7 / 4);

                    // The title moves down by s/4 and the icon by s/8, so they stay below the
                    // enlarged circle.
                    mViewTitleRoot.layout(mTitleOrigRect.left, mTitleOrigRect.top + (DisplayUtils.screenHeight / 7 / 4), mTitleOrigRect.right, mTitleOrigRect.bottom + (DisplayUtils.screenHeight / 7 / 4));
                    ((RelativeLayout.LayoutParams) mViewTitleRoot.getLayoutParams()).topMargin = mTitleOrigLayout.topMargin + (DisplayUtils.screenHeight / 7 / 4);

                    mViewHandringIcon.layout(mIconOrigRect.left, mIconOrigRect.top + (DisplayUtils.screenHeight / 7 / 8), mIconOrigRect.right, mIconOrigRect.bottom + (DisplayUtils.screenHeight / 7 / 8));
                    ((RelativeLayout.LayoutParams) mViewHandringIcon.getLayoutParams()).topMargin = mIconOrigLayout.topMargin + (DisplayUtils.screenHeight / 7 / 8);

                    // The names are reused: isStepSync becomes "some device is bound" and
                    // isDevSync becomes the LogicState sync flag, so a sync is armed only when a
                    // device is bound, a drag is in progress, no sync is running, no connect or
                    // update is shown, and the Bluetooth check passes.
                    boolean isStepSync = LogicMgr.Get(LogicMine.class).IsBindHandring();
                    boolean isDevSync = LogicMgr.Get(LogicRunSpirit.class).IsBindDev();
                    isStepSync = isStepSync || isDevSync;
                    isDevSync = LogicMgr.Get(LogicState.class).IsSyncSportData();
                    if (isStepSync && isBeginMove && !isDevSync) {
                        if (!mIsDevConnecting && !mIsDevUpdate) {
                            if (PermissionUtils.CheckBlueTooth(mContext)) {
                                mViewTitle.setText(R.string.ixtetec_state_title_start_sync);
                                mViewHeadTitle.setText(R.string.ixtetec_state_title_start_sync);
                                isWaitSync = true;
                            }
                        }
                    }

                    // Runs on every event past the threshold; mLocationDialogShowing keeps this to
                    // one dialog.
                    checkLocationAndConnectDevice();
                } else {

                    // Between top/2 and 0, y is negative, so the negated offsets enlarge the
                    // circle; for y = -100 the circle gains 25 px per side and 50 px at the
                    // bottom, the title drops 50 px and the icon 25 px. Between top and top/2 the
                    // last layout is kept.
                    if (y >= top / 2) {
                        //纵向上覆盖式缩小
                        mViewCircel.layout(mCircelOrigRect.left + (y / 4), mCircelOrigRect.top, mCircelOrigRect.right - (y / 4), mCircelOrigRect.bottom - (y / 2));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewCircel.getLayoutParams();
                        layoutParams.topMargin = mCircelOrigLayout.topMargin;

                        layoutParams.width = mCircelOrigLayout.width - (y / 2);
                        layoutParams.height = mCircelOrigLayout.width - (y / 2);

                        mViewTitleRoot.layout(mTitleOrigRect.left, mTitleOrigRect.top - (y / 2), mTitleOrigRect.right, mTitleOrigRect.bottom - (y / 2));
                        layoutParams = (RelativeLayout.LayoutParams) mViewTitleRoot.getLayoutParams();
                        layoutParams.topMargin = mTitleOrigLayout.topMargin - (y / 2);

                        mViewHandringIcon.layout(mIconOrigRect.left, mIconOrigRect.top - (y / 4), mIconOrigRect.right, mIconOrigRect.bottom - (y / 4));
                        layoutParams = (RelativeLayout.LayoutParams) mViewHandringIcon.getLayoutParams();
                        layoutParams.topMargin = mIconOrigLayout.topMargin - (y / 4);
                    }

                    // The rotation follows the pull while logged in, not syncing and not updating:
                    // y / (screenHeight/7) × 360, so y = -140 with s = 280 gives 180°.
                    if (mIsDevLogin && !LogicMgr.Get(LogicState.class).IsSyncSportData() && !mIsDevUpdate) {
                        mViewCircel.setRotation((Math.abs((float) y / (DisplayUtils.screenHeight / 7))) * 360);
                    }
                }

                // Across the whole pull region the picture's bottom and height grow by -y, and the
                // baseline is restored once scrolling goes positive.
                mViewPic.layout(mPicOrigRect.left, mPicOrigRect.top, mPicOrigRect.right, mPicOrigRect.bottom - y);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPic.getLayoutParams();
                layoutParams.height = mPicOrigLayout.height - y;
            } else {
                if (isDown) {//防止快速向上滑动，蓝牙连接界面不断弹出
                    isDown = false;
                    // Redraws once when leaving the pull region, which restores a title replaced
                    // by a pull hint.
                    ShowBindDevice(null);
                }
                // percent runs from 0 to 1 across the head height; at 0.5 the circle turns 45° on
                // X, its alpha and scale are about 0.67, the icon scale is 0.5, text is 13.5, and
                // background alpha is 127.
                float percent = (y / (float) mHeadHeight);

                mViewCircel.setRotationX(90f * percent);
                mViewCircel.setAlpha(1 - percent / 1.5f);
                mViewCircel.setScaleX(1 - percent / 1.5f);
                mViewCircel.setScaleY(1 - percent / 1.5f);
                mViewHandringIcon.setAlpha(1 - percent / 1.5f);
                mViewHandringIcon.setScaleX(1 - percent);
                mViewHandringIcon.setScaleY(1 - percent);
                mViewTitle.setTextSize(12 + (percent * 3));
                mViewSyncTitle.setTextSize(12 + (percent * 3));

                mViewScroll.getBackground().setAlpha((int) Math.min(255, Math.max(percent * 255, 0)));

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewCircel.getLayoutParams();
                // The circle and icon rise at half the scroll speed and the title at full speed,
                // measured from their captured top margins.
                layoutParams.topMargin = mCircelOrigLayout.topMargin - y / 2;

                layoutParams = (RelativeLayout.LayoutParams) mViewTitleRoot.getLayoutParams();
                layoutParams.topMargin = mTitleOrigLayout.topMargin - y;

                layoutParams = (RelativeLayout.LayoutParams) mViewHandringIcon.getLayoutParams();
                layoutParams.topMargin = mIconOrigLayout.topMargin - y / 2;

                mViewPic.layout(mPicOrigRect.left, mPicOrigRect.top, mPicOrigRect.right, mPicOrigRect.bottom);
                layoutParams = (RelativeLayout.LayoutParams) mViewPic.getLayoutParams();
                layoutParams.height = mPicOrigLayout.height;
            }

        }
    };

    /**
     * Opens device settings for the same type 1, then type 2, record that ShowBindDevice uses, and
     * does nothing when neither is bound; the device data goes into the bundle as returned, even
     * if null.
     */
    private IxtetecOnMultiClickListener OnHeadInfo = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            UserDeviceInfo info = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(1);
            if (info == null || info.unBind) {
                info = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(2);
            }
            if (info == null || info.unBind) {
                return;
            }

            DeviceInfoData data = LogicMgr.Get(LogicMine.class).GetDeviceInfoData(info.devId);
            FragmentBraceletSetting setting = new FragmentBraceletSetting();
            Bundle bundle = new Bundle();
            bundle.putSerializable("DeviceData", data);
            setting.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, setting);
        }
    };

    /**
     * The add button opens the device-type fragment in the main fragments container.
     */
    private IxtetecOnMultiClickListener OnAdd = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actmain_fragments, new FragmentDeviceType());
        }
    };

    /**
     * Creates the ad card once, with arguments 6 and null, and inserts it at index 0 of content2
     * so that it comes before the host-game card.
     */
    private void ShowAppAdsense() {
        if (mViewAppAdsense != null) {
            return;
        }

        mViewAppAdsense = new UIStateAppAdsense(mContext, this, 6, null);
        mViewStateContent2.addView(mViewAppAdsense, 0);
    }

    /**
     * The host-game card is shown only when at least one game has both a non-empty Android package
     * name and URL; otherwise an attached card is detached.
     */
    public void ShowHostGame() {
        ArrayList<GameInfoData> datas = LogicMgr.Get(LogicSport.class).getHostGameInfos();
        boolean isVisible = false;
        for (GameInfoData data : datas) {
            if (!data.packageNameAnd.equals("") && !data.urlAnd.equals("")) {
                isVisible = true;
                break;
            }
        }

        if (!isVisible) {
            if (mViewHostGame != null && mViewHostGame.getParent() != null) {
                mViewStateContent2.removeView(mViewHostGame);
            }
            return;
        }

        if (mViewHostGame == null) {
            mViewHostGame = new UIStateHostGame(mContext, this, null);
        }

        // Checking the parent lets repeated fetch results call this without adding the card twice.
        if (mViewHostGame.getParent() == null) {
            mViewStateContent2.addView(mViewHostGame);
        }
    }

    /**
     * Shows the course card when the type 9999 recommendation list is non-empty and its first
     * course resolves; an attached card is not removed when these fail.
     */
    public void ShowRecommandCourse() {
        ArrayList<Integer> courses = LogicMgr.Get(LogicSport.class).GetSportRecommendCourseByType(9999);
        if (courses == null || courses.isEmpty()) {
            return;
        }

        if (LogicMgr.Get(LogicSport.class).GetCourse(courses.get(0)) == null) {
            return;
        }

        if (mViewRecommandCourse == null) {
            mViewRecommandCourse = new UIStateRecommandCourse(mContext, this);
        }

        if (mViewRecommandCourse.getParent() == null) {
            mViewStateContent3.addView(mViewRecommandCourse);
        }
    }

    /**
     * Removes a direct child of the root layout; views nested deeper are not affected.
     */
    public void RemoveItem(View view) {
        mViewRoot.removeView(view);
    }

    /**
     * Each call builds an infinite 1500 ms linear spin that sets the view's rotation property
     * directly; startAnimation replaces any spin already running on the circle.
     */
    private void StartCircelAni() {
        Animation rotateAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Setting rotation here rather than through the Transformation is why EndCircelAni
                // must also reset the rotation to 0 after clearAnimation.
                mViewCircel.setRotation(interpolatedTime * 360);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        mViewCircel.startAnimation(rotateAnimation);
    }

    /**
     * Ignored while an update or connect is shown, so intermediate callbacks can't stop the
     * spinner; callers clear those flags first.
     */
    private void EndCircelAni() {
        if (mIsDevUpdate || mIsDevConnecting) {
            return;
        }

        mViewCircel.clearAnimation();
        mViewCircel.setRotation(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On becoming visible, the status bar font color is reapplied and the host is cast to
        // MainActivity, so this fragment requires that host.
        if (!hidden) {
            //状态栏
            StatusUtils.setStatusFontColor(getActivity(), true);
            ((MainActivity) mContext).toMain();
        }

        // With a Handring bound, the sync is opened or closed to match visibility; hiding cancels
        // the 9 s loop and showing posts a new one.
        if (LogicMgr.Get(LogicMine.class).IsBindHandring()) {
            BTSport.GetInstance().SendOpenSync(!hidden, null);
            if (hidden) {
                mHandle.removeCallbacks(mSyncStepData);
            } else {
                mHandle.postDelayed(mSyncStepData, 9000);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Every listener registered in init is removed and the sync loop is cancelled before
        // super, so no callback or tick touches views after the view is destroyed.
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        BlueToothHandring.GetInstance().RemoveListener(mBluetootheListener);
        BlueToothRunSprite.GetInstance().RemoveListener(mRSBluetootheListener);
        mHandle.removeCallbacks(mSyncStepData);
        super.onDestroyView();
    }
}
