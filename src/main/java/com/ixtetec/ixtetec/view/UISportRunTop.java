/*
 * Top panel of the outdoor-run tab: it inflates a layout with a start button, target, setting,
 * music and breach buttons, a map snapshot and three GPS signal dots, and each tap adds a new
 * fragment into R.id.actmain_fragments through the owner. Starting a run passes a chain of gates:
 * location permission, location service, a check for an unfinished run record, the overlay
 * permission on SDK 29 and up, and then activity-recognition permission. Only after that does
 * FragmentRunOutdoor open. The LogicSport listener registered in init handles upload results and
 * the return from the overlay settings screen, and onDetachedFromWindow removes it. The three
 * boolean flags link each asynchronous result back to the step that started it.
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
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.SportFinishRecordUtils;
import com.ixtetec.ixtetec.utils.SportHepler;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Objects;

public class UISportRunTop extends IxtetecRelativeLayout {

    private ImageView mViewRunoutStart; 
    private TextView mViewTarget;
    private ImageView mViewSetting;
    private IxtetecCircleImageView mViewImg;
    private ImageView mViewGpsPoint1;
    private ImageView mViewGpsPoint2;
    private ImageView mViewGpsPoint3;
    private View btnMusic, btnBreach;
    /**
     * Receives the panel's height once in init. It may be null, and setItemCallback can replace it
     * later.
     */
    private FragmentSport.SportMainItemCallback mCallBack;

    /**
     * Set when a start tap could not get location permission yet. onRequestPermissionsResult
     * ignores every result while this is false, so only a request made from this panel resumes the
     * start flow.
     */
    private boolean mWaitingPermission = false;
    /**
     * Set when the user chooses to open the overlay settings screen. OnActivityResult acts on the
     * OVERLAY request code only while this is true, and clears it only after activity recognition
     * is granted.
     */
    private boolean mWaitingOverlay = false;

    /**
     * True while a finished-run upload started from this panel is in flight. The
     * SportFinishRecordUtils delegates set it, and UpdateSportRet drops any result that arrives
     * while it is false.
     */
    private boolean mIsUploading = false;
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void UpdateSportRet(int err, String desc, long nid, long id) {
            // The flag is cleared before any retry below, so a retry's delegate can set it again
            // and the next result is handled.
            if (!mIsUploading) return;
            mIsUploading = false;

            Loading.close();

            // remove the cached sport data
            GaodeMap.GetInstance().ClearSportData();

            // Success needs err 0 and both ids other than -1. For example, err 0 with nid -1 fails
            // this test and reaches the final branch, which retries with false.
            if (err == 0 && id != -1 && nid != -1) {
                // 删除上次的记录
                FileUtils.RemoveFile(mContext, "userData", StringUtil.MD5("SportFinish"));
                SportDataBrief brief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(nid);
                 // Interactive, training, action-count and action-time records open
                 // FragmentActionRecord2 keyed by the brief's own id. A null brief or any other
                 // type opens the run record page keyed by nid and id.
                 if (brief != null && (brief.type == SportDataBrief.TypeInteract
                         || brief.type == SportDataBrief.TypeTrain || brief.type == SportDataBrief.TypeActionNum
                         || brief.type == SportDataBrief.TypeActionTime)) {
                    FragmentActionRecord2 fragment = new FragmentActionRecord2();
                    Bundle bundle = new Bundle();
                    bundle.putLong("dataId", brief.id);
                    bundle.putBoolean("clear", true);
                    fragment.setArguments(bundle);
                    mOwner.AddFragment(R.id.actmain_fragments, fragment);
                } else {
                     FragmentRunoutdoorRecord2 sportRecordFragment = FragmentRunoutdoorRecord2.getInstance(nid, id, true, false,false);
                     mOwner.AddFragment(R.id.actmain_fragments, sportRecordFragment);
                 }
            } else if (err == 15004) {
                // upload again
                SportFinishRecordUtils.UploadAgain(mContext, new SportFinishRecordUtils.Delegate() {
                    @Override
                    public void callback(boolean isUploading) {
                        // The delegate reports whether the retry is now uploading, which re-arms
                        // the guard above. Error 15004 retries with true, and every other failure
                        // retries with false.
                        mIsUploading = isUploading;
                    }
                }, true);
            } else {
                // upload again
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
            // This runs only for the return from the overlay screen that StartRunout opened. The
            // run then opens with type 1 once activity recognition is granted, whether or not
            // overlay permission was given. If it is refused, mWaitingOverlay stays set.
            if (mWaitingOverlay && requestCode == MainActivity.ResultCode.OVERLAY.ordinal()) {
                // requireNonNull throws if the owner fragment is no longer attached to an
                // activity.
                PermissionUtils.requestActivityRecognitionPermission(Objects.requireNonNull(mOwner.getActivity()), isAgree -> {
                    if (!isAgree[0]) {
                        DialogTips.ShowDialog(mOwner.getActivity(), "获取\"健身运动\"权限失败", "权限获取失败，无法进行下一步，请到系统设置中开启\"健身运动\"权限", -1, null);
                        return;
                    }
                    mWaitingOverlay = false;
                    FragmentRunOutdoor fragment = new FragmentRunOutdoor();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    fragment.setArguments(bundle);
                    mOwner.AddFragment(R.id.actmain_fragments, fragment);
                });
            }
        }
    };

    private IxtetecOnMultiClickListener OnInfo = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            FragmentSportMain2 fragment = new FragmentSportMain2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };
    /**
     * The target page gets both staType 1 and type 1, while the setting page below gets only type
     * 1.
     */
    private IxtetecOnMultiClickListener OnTarget = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            FragmentSportTarget fragment = new FragmentSportTarget();
            Bundle bundle = new Bundle();
            bundle.putInt("staType", 1);
            bundle.putInt("type", 1);
            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };
    private IxtetecOnMultiClickListener OnSetting = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            FragmentSportSetting fragment = new FragmentSportSetting();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private IxtetecOnMultiClickListener OnRoute = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            FragmentRoute fragment = new FragmentRoute();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    /**
     * findView must run before init, because init attaches listeners to the views that findView
     * looks up.
     */
    public UISportRunTop(FragmentActivity context, IxtetecFragment owner, FragmentSport.SportMainItemCallback callback) {

        super(context, owner);
        // Inflating with attachToRoot true returns the root passed in, so mView is this layout
        // itself.
        mView = LayoutInflater.from(mContext)
                .inflate(R.layout.ixtetec_ui_sport_run_top, this, true);
        // On Android, setOnClickListener makes the view clickable even with a null listener, so
        // taps on empty parts of the panel stop here and do not pass through.
        mView.setOnClickListener(null);
        mCallBack = callback;
        findView();
        init();

    }

    private void findView() {
        mViewRunoutStart = mView.findViewById(R.id.sport_run_runout_start);
        mViewTarget = mView.findViewById(R.id.sport_run_runout_target);
        mViewSetting = mView.findViewById(R.id.sport_run_runout_setting);
        mViewImg = mView.findViewById(R.id.sport_run_runout_img);
        mViewGpsPoint1 = mView.findViewById(R.id.sport_gps_point1);
        mViewGpsPoint2 = mView.findViewById(R.id.sport_gps_point2);
        mViewGpsPoint3 = mView.findViewById(R.id.sport_gps_point3);
        btnMusic = mView.findViewById(R.id.btn_music);
        btnBreach = mView.findViewById(R.id.btn_breach);
    }

    private void init() {

        // The default start gate: location permission, then the location service, then
        // StartRunout's own checks.
        mViewRunoutStart.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // When this reports false, the flow pauses. mWaitingPermission lets
                // onRequestPermissionsResult pick it up again at the location-service check.
                if (!PermissionUtils.AutoObtainLocationPermission(mContext, true)) {
                    mWaitingPermission = true;
                    return;
                }

                if (!CheckLocationEnable()) return;

                StartRunout();
            }
        });

        mViewTarget.setOnClickListener(OnTarget);
        mViewSetting.setOnClickListener(OnSetting);
        btnBreach.setOnClickListener(view -> mOwner.AddFragment(R.id.actmain_fragments, BreachFragment.newInstance(1, 1)));
        btnMusic.setOnClickListener(view -> mOwner.AddFragment(R.id.actmain_fragments, StationListFragment.getInstance(1)));
        mViewImg.setDrawableRadius(DisplayUtils.dip2px(10));
        // The panel reports a fixed height of 340 dp, converted to pixels.
        if (mCallBack != null) mCallBack.heightChange(this, DisplayUtils.dip2px(340));

        // The listener is registered under this class's name and removed in onDetachedFromWindow.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());

    }

    /**
     * Replaces the gate listener set in init, so none of the permission or record checks run for
     * the start button. A null listener makes taps do nothing.
     */
    public void setClickRunStart(View.OnClickListener clickListener) {
        mViewRunoutStart.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View view) {
                if (null != clickListener) {
                    clickListener.onClick(view);
                }
            }
        });
    }


    /**
     * Only swaps the callback. The height is not reported again to the new one.
     */
    public void setItemCallback(FragmentSport.SportMainItemCallback callback){
        mCallBack = callback;
    }

    /**
     * SportHepler.isRunReady acts as a one-shot flag. It is cleared before the permission request,
     * so a second onShow does not open the run again. The run type comes from SportHepler.type
     * rather than the fixed 1 used elsewhere.
     */
    public void onShow(){
        if (com.ixtetec.ixtetec.utils.SportHepler.isRunReady) {
            com.ixtetec.ixtetec.utils.SportHepler.isRunReady = false;

            PermissionUtils.requestActivityRecognitionPermission(Objects.requireNonNull(mOwner.getActivity()), isAgree -> {
                if (!isAgree[0]) {
                    DialogTips.ShowDialog(mOwner.getActivity(), "获取\"健身运动\"权限失败", "权限获取失败，无法进行下一步，请到系统设置中开启\"健身运动\"权限", -1, null);
                    return;
                }

                FragmentRunOutdoor fragment = new FragmentRunOutdoor();
                Bundle bundle = new Bundle();
                bundle.putInt("type", com.ixtetec.ixtetec.utils.SportHepler.type);
                fragment.setArguments(bundle);
                mOwner.AddFragment(R.id.actmain_fragments, fragment);
            });
        }
    }

    /**
     * Shows the map snapshot at full opacity. The null check covers calls made before the views
     * are found.
     */
    public void InitMap(Bitmap bitmap) {

        if (mViewImg != null) {
            mViewImg.setAlpha(1f);
            mViewImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Maps the satellite count to the three dots: 0 or less leaves all three as background, and 1
     * marks only the first dot. A count of 2 or 3 marks two dots in a second style, and 4 or more
     * marks all three in a third style. For example, 3 lights the first two dots and leaves the
     * third as background.
     */
    public void updateGpsState(int count){

        if (count <= 0){
            mViewGpsPoint1.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
            mViewGpsPoint2.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
            mViewGpsPoint3.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
        } else if (count <=1 ) {
            mViewGpsPoint1.setImageResource(R.drawable.ixtetec_sport_gps_pointr);
            mViewGpsPoint2.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
            mViewGpsPoint3.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
        }else if (count <= 3){
            mViewGpsPoint1.setImageResource(R.drawable.ixtetec_sport_gps_pointl);
            mViewGpsPoint2.setImageResource(R.drawable.ixtetec_sport_gps_pointl);
            mViewGpsPoint3.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
        }else {
            mViewGpsPoint1.setImageResource(R.drawable.ixtetec_sport_gps_pointh);
            mViewGpsPoint2.setImageResource(R.drawable.ixtetec_sport_gps_pointh);
            mViewGpsPoint3.setImageResource(R.drawable.ixtetec_sport_gps_pointh);
        }
    }
    private void CheckGpsState(){

        int count = GaodeMap.GetInstance().GetSatellites();
        if (count <= 1){

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            DialogConfirm confirm = new DialogConfirm(mContext, mOwner,
                    mContext.getResources().getString(R.string.ixtetec_gps_state_bad_title),
                    mContext.getResources().getString(R.string.ixtetec_gps_state_bad_content), null);

            confirm.SetConfirmText(mContext.getResources().getString(R.string.ixtetec_sport_goon));
            builder.setView(confirm);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

            confirm.SetCallback(new DialogConfirm.Callback() {
                @Override
                public void OnConfirm() {

                    StartRunout();
                    dialog.dismiss();
                }

                @Override
                public void OnCancel() {

                    dialog.dismiss();
                }
            });

            dialog.show();

        }else {
            StartRunout();
        }

    }

    /**
     * Re-entrant: the delegate below calls this again once no upload is running.
     */
    private void StartRunout(){

        // A true result means an unfinished record took over the flow, so this call stops. The
        // delegate then either marks an upload as running, whose result UpdateSportRet handles, or
        // restarts this method.
        if (SportFinishRecordUtils.CheckFinishSport(mContext, new SportFinishRecordUtils.Delegate() {
            @Override
            public void callback(boolean isUploading) {
                mIsUploading = isUploading;
                if (!mIsUploading) StartRunout();
            }
        })) {
            return;
        }

        // Below API 29 the overlay check is skipped and the flow goes straight to activity
        // recognition.
        if (Build.VERSION.SDK_INT >= 29) {
            if (!Settings.canDrawOverlays(mContext)) {
                // Confirm opens the system overlay screen for this package, with the OVERLAY
                // ordinal as the request code. Cancel opens the run at once without asking for
                // activity recognition.
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_mine_no_permission, R.string.ixtetec_runoutdoor_drawoverlays, R.string.ixtetec_mine_go_setting, R.string.ixtetec_cancel, -1, new DialogConfirm.Callback() {
                    @Override
                    public void OnConfirm() {
                        mWaitingOverlay = true;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + ContextUtil.getPackageName()));
                        intent.putExtra("type", 1);
                        mContext.startActivityForResult(intent, MainActivity.ResultCode.OVERLAY.ordinal());
                    }

                    @Override
                    public void OnCancel() {
                        // start without the overlay permission
                        FragmentRunOutdoor fragment = new FragmentRunOutdoor();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        fragment.setArguments(bundle);
                        mOwner.AddFragment(R.id.actmain_fragments, fragment);
                    }
                });
                // The flow continues in OnActivityResult or OnCancel, not here.
                return;
            }
        }
        // The last gate: a refusal shows a failure dialog, and a grant opens the run with type 1.
        PermissionUtils.requestActivityRecognitionPermission(Objects.requireNonNull(mOwner.getActivity()), isAgree -> {
            if (!isAgree[0]) {
                DialogTips.ShowDialog(mOwner.getActivity(), "获取\"健身运动\"权限失败", "权限获取失败，无法进行下一步，请到系统设置中开启\"健身运动\"权限", -1, null);
                return;
            }
            FragmentRunOutdoor fragment = new FragmentRunOutdoor();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        });
    }

    /**
     * Only the first grant result is read. A denial or an empty array clears the flag and stops
     * without a message. Other request codes leave the flag set.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!mWaitingPermission) return;

        if (requestCode == MainActivity.PerResultCode.LOCATION.ordinal()) {
            mWaitingPermission = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!CheckLocationEnable()) return ;

                StartRunout();
            }
        }
    }

    /**
     * Returns false after showing the dialog. Its confirm button only opens the location settings,
     * so the run does not resume by itself and the user has to tap start again.
     */
    private boolean CheckLocationEnable() {
        if (!PermissionUtils.CheckLocationEnable(mContext)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            DialogConfirm confirm = new DialogConfirm(mContext, mOwner,
                    mContext.getResources().getString(R.string.ixtetec_location_open_title),
                    mContext.getResources().getString(R.string.ixtetec_location_open_content), null);

            builder.setView(confirm);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

            confirm.SetCallback(new DialogConfirm.Callback() {
                @Override
                public void OnConfirm() {
                    PermissionUtils.GotoLocationSetting(mContext);
                    dialog.dismiss();
                }

                @Override
                public void OnCancel() {
                    dialog.dismiss();
                }
            });

            dialog.show();
            return false;
        }
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the listener added in init from receiving upload and activity results once the
        // panel leaves the window.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }
}
