/*
 * Top panel of a sport screen that lets the user pick one of four walking-type modes and, on
 * start, steps through a chain of checks before opening a FragmentRunOutdoor with a "type"
 * argument. mCurSel is the shared state: the selection listeners write it, and every launch path
 * turns it into the same type codes (climbing 4, walking 3, walk 7, on-foot 6). A LogicSport
 * listener registered in init and removed in onDetachedFromWindow receives upload results and
 * activity results. mIsUploading, mWaitingPermission and mWaitingOverlay are one-shot flags, so
 * those callbacks only act on a flow this panel started. The host must forward permission results
 * to onRequestPermissionsResult for the location step to resume.
 */
package com.ixtetec.ixtetec.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.SportFinishRecordUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Objects;

public class UISportWalkTop extends IxtetecRelativeLayout {

    /**
     * Internal selection indices held in mCurSel; they are never passed on directly, but
     * translated into bundle or intent "type" values at each launch site.
     */
    private static final int SEL_WALK = 0;
    private static final int SEL_WALKING = 1;
    private static final int SEL_ONFOOT = 2;
    private static final int SEL_CLIMBING = 3;

    private IxtetecCircleImageView mViewImg;
    private TextView mViewWalkBtn;
    private TextView mViewWalkingBtn;
    private TextView mViewOnfootBtn;
    private TextView mViewClimbingBtn;
    private ImageView mViewWalkStart;
    private ImageView mViewSetting;
    private TextView mViewTarget;
    private FragmentSport.SportMainItemCallback mCallBack;
    /**
     * Starts at SEL_WALK in init and changes only through the four selection listeners; read again
     * when a fragment or settings intent is built, so a change made while a dialog is open affects
     * the launched mode.
     */
    private int mCurSel;
    private ImageView mViewGpsPoint1;
    private ImageView mViewGpsPoint2;
    private ImageView mViewGpsPoint3;
    private View btnMusic;

    /**
     * Set when the start tap finds location permission missing; onRequestPermissionsResult ignores
     * any result while it is false and clears it before continuing, so one grant resumes the start
     * flow once.
     */
    private boolean mWaitingPermission = false;
    /**
     * Set just before the overlay settings screen is launched; OnActivityResult proceeds only
     * while it is set and clears it first, so later activity results with the same request code
     * are ignored.
     */
    private boolean mWaitingOverlay = false;

    /**
     * True while a finished-sport record upload started through SportFinishRecordUtils is pending;
     * UpdateSportRet drops results while it is false, so uploads started elsewhere do not open
     * record screens from this panel.
     */
    private boolean mIsUploading = false;
    /**
     * Registered under this class's name in init; LogicSport delivers both upload results and
     * forwarded activity results through it.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener(){
        @Override
        public void UpdateSportRet(int ret, String reason, long sportId, long walkId) {
            if(mIsUploading == false)
                return;
            // Cleared before anything else, so a repeated callback for the same upload returns at
            // the guard above.
            mIsUploading = false;
            Loading.close();
            // Cached map sport data is cleared for every result, whether the upload succeeded or
            // failed.
            GaodeMap.GetInstance().ClearSportData();
            // Success needs ret 0 and both ids present; either id at -1 falls through to the retry
            // branches below.
            if(ret == 0 && walkId != -1 && sportId != -1){
                // Deletes the locally saved finished-sport file, stored under "userData" with the
                // MD5 of "SportFinish" as its name, so the record is not offered for upload again.
                FileUtils.RemoveFile(mContext, "userData", StringUtil.MD5("SportFinish"));

                SportDataBrief sportDataBrief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(sportId);
                // Interact, train, action-count and action-time briefs open the action record
                // screen keyed by the brief's own id; any other type, or a null brief, opens the
                // outdoor record screen with both sportId and walkId.
                if (sportDataBrief != null
                        && (sportDataBrief.type == SportDataBrief.TypeInteract
                                || sportDataBrief.type == SportDataBrief.TypeTrain
                                || sportDataBrief.type == SportDataBrief.TypeActionNum
                                || sportDataBrief.type == SportDataBrief.TypeActionTime)) {
                    FragmentActionRecord2 fragmentActionRecord = new FragmentActionRecord2();
                    Bundle bundle = new Bundle();
                    bundle.putLong("dataId", sportDataBrief.id);
                    bundle.putBoolean("clear", true);
                    fragmentActionRecord.setArguments(bundle);
                    mOwner.AddFragment(R.id.actmain_fragments, fragmentActionRecord);
                } else {
                    FragmentRunoutdoorRecord2 fragment = FragmentRunoutdoorRecord2.getInstance(sportId, walkId, true, false, false);
                    mOwner.AddFragment(R.id.actmain_fragments, fragment);
                }
            } else if(ret == 15004){
                SportFinishRecordUtils.UploadAgain(mContext, new SportFinishRecordUtils.Delegate() {
                    @Override
                    public void callback(boolean isUploading) {
                        mIsUploading = isUploading;
                    }
                }, true);
            } else {
                SportFinishRecordUtils.UploadAgain(mContext, new SportFinishRecordUtils.Delegate() {
                    @Override
                    public void callback(boolean isUploading) {
                        mIsUploading = isUploading;
                    }
                }, false);
            }
        }

        @Override
        public void OnActivityResult(int requestCode, int resultCode, Intent data) {
            // Only the overlay settings screen launched from StartSport is handled here; the
            // overlay permission is not re-checked, so the flow continues to activity recognition
            // whether or not the user granted it.
            if(mWaitingOverlay == false)
                return;
            if(requestCode != MainActivity.ResultCode.OVERLAY.ordinal())
                return;
            mWaitingOverlay = false;
            FragmentActivity activity = mOwner.getActivity();
            // Throws NullPointerException when the owner fragment is no longer attached to an
            // activity.
            Objects.requireNonNull(activity);
            // The callback receives a boolean array and only its first element decides the
            // outcome; a refusal shows a tips dialog and launches nothing.
            PermissionUtils.requestActivityRecognitionPermission(activity, (aBoolean) -> {
                if (aBoolean[0] == false) {
                    DialogTips.ShowDialog(mOwner.getActivity(), "获取\"健身运动\"权限失败",  "权限获取失败，无法进行下一步，请到系统设置中开启\"健身运动\"权限", -1, null);
                } else {
                    FragmentRunOutdoor fragment = new FragmentRunOutdoor();
                    Bundle bundle = new Bundle();
                    // Same mode mapping as the other launch paths; a mCurSel outside the four
                    // codes would leave the bundle without a "type" entry.
                    if(mCurSel == SEL_CLIMBING)
                        bundle.putInt("type", 4);
                    else if(mCurSel == SEL_WALKING)
                        bundle.putInt("type", 3);
                    else if (mCurSel == SEL_WALK)
                        bundle.putInt("type", 7);
                    else if (mCurSel == SEL_ONFOOT)
                        bundle.putInt("type", 6);
                    fragment.setArguments(bundle);
                    mOwner.AddFragment(R.id.actmain_fragments, fragment);
                }
            });
        }
    };

    private IxtetecOnMultiClickListener OnWalkBtn = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Each selection listener disables the chosen button and enables the other three, so
            // exactly one button is disabled and it serves as the selected marker; selecting never
            // starts a session.
            mCurSel = SEL_WALK;
            mViewWalkBtn.setEnabled(false);
            mViewWalkingBtn.setEnabled(true);
            mViewOnfootBtn.setEnabled(true);
            mViewClimbingBtn.setEnabled(true);
        }
    };

    private IxtetecOnMultiClickListener OnWalkingBtn = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mCurSel = SEL_WALKING;
            mViewWalkBtn.setEnabled(true);
            mViewWalkingBtn.setEnabled(false);
            mViewOnfootBtn.setEnabled(true);
            mViewClimbingBtn.setEnabled(true);
        }
    };

    private IxtetecOnMultiClickListener OnFootBtn = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mCurSel = SEL_ONFOOT;
            mViewWalkBtn.setEnabled(true);
            mViewWalkingBtn.setEnabled(true);
            mViewOnfootBtn.setEnabled(false);
            mViewClimbingBtn.setEnabled(true);
        }
    };

    private IxtetecOnMultiClickListener OnClimbingBtn = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mCurSel = SEL_CLIMBING;
            mViewWalkBtn.setEnabled(true);
            mViewWalkingBtn.setEnabled(true);
            mViewOnfootBtn.setEnabled(true);
            mViewClimbingBtn.setEnabled(false);
        }
    };

    private IxtetecOnMultiClickListener OnWalkStart = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Start order is location permission, then location services, then StartSport. A false
            // return leaves the flow paused with mWaitingPermission set, and
            // onRequestPermissionsResult picks it up from the services check.
            if (PermissionUtils.AutoObtainLocationPermission(mContext, true) == false) {
                mWaitingPermission = true;
                return;
            }

            // When location services are off, a dialog is shown and this tap ends; the user has to
            // tap start again after enabling them.
            if (CheckLocationEnable() == false) {
                return;
            }

            StartSport();
        }
    };

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {

        }
    };

    private IxtetecOnMultiClickListener OnInfo = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentSportMain2 fragmentSportMain = new FragmentSportMain2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            fragmentSportMain.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments,fragmentSportMain);
        }
    };

    /**
     * Opens the target screen with staType 2 plus the current mode's type code, so targets are set
     * for the mode selected at tap time.
     */
    private IxtetecOnMultiClickListener OnTarget = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentSportTarget fragmentSportTarget = new FragmentSportTarget();
            Bundle bundle = new Bundle();
            bundle.putInt("staType", 2);
            if(mCurSel == SEL_CLIMBING)
                bundle.putInt("type", 4);
            else if(mCurSel == SEL_WALKING)
                bundle.putInt("type", 3);
            else if (mCurSel == SEL_WALK)
                bundle.putInt("type", 7);
            else if (mCurSel == SEL_ONFOOT)
                bundle.putInt("type", 6);
            fragmentSportTarget.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragmentSportTarget);
        }
    };

    /**
     * Opens sport settings with type 2; the selected mode is not passed along.
     */
    private IxtetecOnMultiClickListener OnSetting = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentSportSetting setting = new FragmentSportSetting();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            setting.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, setting);
        }
    };

    private IxtetecOnMultiClickListener OnRoute = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentRoute fragment = new FragmentRoute();
            Bundle bundle = new Bundle();
            switch (mCurSel){
                case SEL_WALK:
                    bundle.putInt("type", 7);
                    break;
                case SEL_WALKING:
                    bundle.putInt("type", 3);
                    break;
                case SEL_ONFOOT:
                    bundle.putInt("type", 6);
                    break;
                default:
                    bundle.putInt("type", 4);
                    break;
            }
            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    /**
     * findView must run before init, because init attaches listeners to and enables the views that
     * findView resolves.
     */
    public UISportWalkTop(FragmentActivity context, IxtetecFragment owner, FragmentSport.SportMainItemCallback callback){
        super(context, owner);
        // Inflated with no parent and then added as this layout's child, so the layout root's own
        // layout params are not applied.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_walk_top,null);
        addView(mView);
        mCallBack = callback;
        findView();
        init();
    }

    private void findView() {
        mViewWalkBtn = mView.findViewById(R.id.sport_walk_walk_btn);
        mViewWalkingBtn = mView.findViewById(R.id.sport_walk_walking_btn);
        mViewOnfootBtn = mView.findViewById(R.id.sport_walk_onfoot_btn);
        mViewClimbingBtn = mView.findViewById(R.id.sport_walk_climbing_btn);
        mViewWalkStart = mView.findViewById(R.id.sport_walk_start);
        mViewTarget = mView.findViewById(R.id.sport_walk_target);
        mViewSetting = mView.findViewById(R.id.sport_walk_setting);
        mViewImg = mView.findViewById(R.id.sport_walk_walk_img);
        mViewGpsPoint1 = mView.findViewById(R.id.sport_gps_point1);
        mViewGpsPoint2 = mView.findViewById(R.id.sport_gps_point2);
        mViewGpsPoint3 = mView.findViewById(R.id.sport_gps_point3);
        btnMusic = mView.findViewById(R.id.btn_music);
    }

    private void init() {
        mView.setOnClickListener(OnClick);
        mViewWalkBtn.setOnClickListener(OnWalkBtn);
        mViewWalkingBtn.setOnClickListener(OnWalkingBtn);
        mViewOnfootBtn.setOnClickListener(OnFootBtn);
        mViewClimbingBtn.setOnClickListener(OnClimbingBtn);
        mViewWalkStart.setOnClickListener(OnWalkStart);
        mViewTarget.setOnClickListener(OnTarget);
        mViewSetting.setOnClickListener(OnSetting);
        // The music button opens the station list for type 2 on the shared fragment container.
        btnMusic.setOnClickListener(v -> mOwner.AddFragment(R.id.actmain_fragments, StationListFragment.getInstance(2)));
        // Rounds the image corners by 10dp converted to pixels for the current screen density.
        mViewImg.setDrawableRadius(DisplayUtils.dip2px(10f));
        mViewWalkBtn.setEnabled(false);
        mViewWalkingBtn.setEnabled(true);
        mViewOnfootBtn.setEnabled(true);
        mViewClimbingBtn.setEnabled(true);
        mCurSel = SEL_WALK;
        if(mCallBack != null){
            // Reports a fixed 340dp height only when a callback was given to the constructor; a
            // callback supplied later through setItemCallback does not receive this report.
            mCallBack.heightChange(this, DisplayUtils.dip2px(340));
        }
        // Paired with RemoveListener in onDetachedFromWindow; without it no upload or activity
        // result would reach this panel.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
    }

    public void setItemCallback(FragmentSport.SportMainItemCallback callback){
        mCallBack = callback;
    }

    /**
     * Shows the given bitmap at full opacity; does nothing when the image view was not found.
     */
    public void InitMap(Bitmap bitmap){
        if(mViewImg != null){
            mViewImg.setAlpha(1f);
            mViewImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Maps a satellite count onto three indicator dots: 0 or less shows all background, 1 lights
     * the first dot with pointr, 2 or 3 light two dots with pointl, 4 or more light all three with
     * pointh. For example, size 3 lights dots one and two and leaves the third as background.
     */
    public void updateGpsState(int size){
        if(size <= 0){
            mViewGpsPoint1.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
            mViewGpsPoint2.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
            mViewGpsPoint3.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
            return;
        } else  if(size <= 1){
            mViewGpsPoint1.setImageResource(R.drawable.ixtetec_sport_gps_pointr);
            mViewGpsPoint2.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
            mViewGpsPoint3.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
            return;
        } else  if(size <= 3){
            mViewGpsPoint1.setImageResource(R.drawable.ixtetec_sport_gps_pointl);
            mViewGpsPoint2.setImageResource(R.drawable.ixtetec_sport_gps_pointl);
            mViewGpsPoint3.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
            return;
        }
        mViewGpsPoint1.setImageResource(R.drawable.ixtetec_sport_gps_pointh);
        mViewGpsPoint2.setImageResource(R.drawable.ixtetec_sport_gps_pointh);
        mViewGpsPoint3.setImageResource(R.drawable.ixtetec_sport_gps_pointh);
    }

    private void CheckGpsState(){
        int size = GaodeMap.GetInstance().GetSatellites();
        if(size <= 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            DialogConfirm dialogConfirm = new DialogConfirm(mContext, mOwner, mContext.getResources().getString(R.string.ixtetec_gps_state_bad_title), mContext.getResources().getString(R.string.ixtetec_gps_state_bad_content), null);
            dialogConfirm.SetConfirmText(mContext.getResources().getString(R.string.ixtetec_sport_goon));
            builder.setView(dialogConfirm);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            dialogConfirm.SetCallback(new DialogConfirm.Callback() {
                @Override
                public void OnConfirm() {
                    StartSport();
                    dialog.dismiss();
                }
                @Override
                public void OnCancel() {
                    dialog.dismiss();
                }});
            dialog.show();
        } else {
            StartSport();
        }
    }

    /**
     * First step of every launch. When CheckFinishSport returns true it has taken over with a
     * pending finished record; its delegate stores whether an upload started and, if not, calls
     * StartSport again, rerunning the whole chain. An upload that did start reports back through
     * UpdateSportRet instead.
     */
    private void StartSport(){
        if(SportFinishRecordUtils.CheckFinishSport(mContext, new SportFinishRecordUtils.Delegate() {
            @Override
            public void callback(boolean isUploading) {
                mIsUploading = isUploading;
                if(mIsUploading == false){
                    StartSport();
                }
            }
        })) {
            return;
        }

        // The overlay check runs only on API 29 and later; on older versions the flow goes
        // straight to the activity recognition request below.
        if (Build.VERSION.SDK_INT >= 29 && android.provider.Settings.canDrawOverlays(mContext) == false) {
            DialogConfirm.ShowDialog(mContext, R.string.ixtetec_mine_no_permission, R.string.ixtetec_runoutdoor_drawoverlays, R.string.ixtetec_mine_go_setting, R.string.ixtetec_cancel, -1, new DialogConfirm.Callback() {
                @Override
                public void OnConfirm() {
                    // Set before launching so OnActivityResult accepts the result for this
                    // request.
                    mWaitingOverlay = true;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    // The package URI makes the settings screen open on this app's own overlay
                    // entry.
                    intent.setData(Uri.parse("package:" + ContextUtil.getPackageName()));
                    if(mCurSel == SEL_CLIMBING)
                        intent.putExtra("type", 4);
                    else if(mCurSel == SEL_WALKING)
                        intent.putExtra("type", 3);
                    else if (mCurSel == SEL_WALK)
                        intent.putExtra("type", 7);
                    else if (mCurSel == SEL_ONFOOT)
                        intent.putExtra("type", 6);
                    // The request code is the ordinal of OVERLAY, which is the value
                    // OnActivityResult compares against.
                    mContext.startActivityForResult(intent, MainActivity.ResultCode.OVERLAY.ordinal());
                }
                @Override
                public void OnCancel() {
                    // Cancelling does not stop the launch: it skips the overlay permission and
                    // continues to activity recognition exactly as the already-granted path does.
                    FragmentActivity activity = mOwner.getActivity();
                    Objects.requireNonNull(activity);
                    PermissionUtils.requestActivityRecognitionPermission(activity, (aBoolean) -> {
                        if (aBoolean[0] == false) {
                            DialogTips.ShowDialog(mOwner.getActivity(), "获取\"健身运动\"权限失败",  "权限获取失败，无法进行下一步，请到系统设置中开启\"健身运动\"权限", -1, null);
                        } else {
                            FragmentRunOutdoor fragment = new FragmentRunOutdoor();
                            Bundle bundle = new Bundle();
                            if(mCurSel == SEL_CLIMBING)
                                bundle.putInt("type", 4);
                            else if(mCurSel == SEL_WALKING)
                                bundle.putInt("type", 3);
                            else if (mCurSel == SEL_WALK)
                                bundle.putInt("type", 7);
                            else if (mCurSel == SEL_ONFOOT)
                                bundle.putInt("type", 6);
                            fragment.setArguments(bundle);
                            mOwner.AddFragment(R.id.actmain_fragments, fragment);
                        }
                    });
                }});

            return;
        }

        // Reached when overlay drawing is already allowed or the platform is below API 29.
        FragmentActivity activity = mOwner.getActivity();
        Objects.requireNonNull(activity);
        PermissionUtils.requestActivityRecognitionPermission(activity, (aBoolean) -> {
            if (aBoolean[0] == false) {
                DialogTips.ShowDialog(mOwner.getActivity(), "获取\"健身运动\"权限失败",  "权限获取失败，无法进行下一步，请到系统设置中开启\"健身运动\"权限", -1, null);
                return;
            }

            FragmentRunOutdoor fragment = new FragmentRunOutdoor();
            Bundle bundle = new Bundle();
            if(mCurSel == SEL_CLIMBING)
                bundle.putInt("type", 4);
            else if(mCurSel == SEL_WALKING)
                bundle.putInt("type", 3);
            else if (mCurSel == SEL_WALK)
                bundle.putInt("type", 7);
            else if (mCurSel == SEL_ONFOOT)
                bundle.putInt("type", 6);
            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        });
    }

    /**
     * Resumes the start flow only for the location request begun by the start button. An empty or
     * denied result clears the flag and launches nothing, and the user must tap start again.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (mWaitingPermission == false) {
            return;
        }

        if (requestCode != MainActivity.PerResultCode.LOCATION.ordinal()) {
            return;
        }

        mWaitingPermission = false;
        // Only the first grant result is checked; the flow then repeats the location services
        // check before StartSport.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (CheckLocationEnable() == false) {
                return;
            }

            StartSport();
        }
    }

    /**
     * Returns true when location services are on. Otherwise it shows a dialog whose confirm opens
     * the system location settings and returns false at once without waiting for the user, so
     * callers simply stop.
     */
    private boolean CheckLocationEnable() {
        if (PermissionUtils.CheckLocationEnable(mContext) == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            DialogConfirm dialogConfirm = new DialogConfirm(mContext, mOwner, mContext.getResources().getString(R.string.ixtetec_location_open_title), mContext.getResources().getString(R.string.ixtetec_location_open_content), null);
            builder.setView(dialogConfirm);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            dialogConfirm.SetCallback(new DialogConfirm.Callback() {
                @Override
                public void OnConfirm() {
                    PermissionUtils.GotoLocationSetting(mContext);
                    dialog.dismiss();
                }
                @Override
                public void OnCancel() {
                    dialog.dismiss();
                }});
            dialog.show();
            return false;
        }

        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters the listener added in init before the view detaches, so later upload and
        // activity results no longer reach this panel.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }
}
