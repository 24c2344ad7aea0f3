/*
 * Builds the bike tab's top panel on the sport screen. It inflates the layout and wires buttons
 * that open the target, setting and music fragments. It also shows a satellite-count indicator and
 * a map bitmap. Pressing start runs a chain of gates before adding a FragmentRunOutdoor with type
 * 5: location permission, location service, the unfinished-record check, overlay permission on
 * Android Q and above, then activity-recognition permission. Permission and settings results
 * arrive later, so mWaitingPermission and mWaitingOverlay mark which gate is pending, and
 * onRequestPermissionsResult or the listener's OnActivityResult resume the chain. The same
 * listener also receives upload results for a finished record and either opens a record fragment
 * or retries the upload.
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

public class UISportBikeTop extends IxtetecRelativeLayout{
    /**
     * Set when the start click had to request location permission; onRequestPermissionsResult
     * clears it on the first LOCATION result, so only a request started here resumes StartBike.
     */
    private boolean mWaitingPermission = false;
    /**
     * Set just before the overlay settings screen is opened; OnActivityResult checks and clears
     * it, so that screen's result is handled once and results for other requests are ignored.
     */
    private boolean mWaitingOverlay = false;

    private ImageView mViewBikeStart;
    private TextView mViewTarget;
    private ImageView mViewSetting;
    private IxtetecCircleImageView mViewImg;
    private ImageView mViewGpsPoint1;
    private ImageView mViewGpsPoint2;
    private ImageView mViewGpsPoint3;

    private View btnMusic;


    private FragmentSport.SportMainItemCallback mCallBack;
    /**
     * True while an upload of an unfinished record is in flight, as reported by
     * SportFinishRecordUtils delegates; UpdateSportRet drops any result that arrives while it is
     * false.
     */
    private boolean mIsUploading = false;

    /**
     * Registered with LogicSport in Init and removed in onDetachedFromWindow; besides upload
     * results it receives activity results, which is how the overlay settings screen returns here.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void UpdateSportRet(int ret, String msg, long recordId, long dataId) {
            // Results for uploads this panel did not start are ignored.
            if(mIsUploading == false){
                return;
            }

            // Cleared before branching so that a retry below can set it again through its delegate
            // and have its own result accepted.
            mIsUploading = false;

            Loading.close();

            GaodeMap.GetInstance().ClearSportData();

            // Success needs ret 0 and neither id equal to -1; the stored unfinished-record file is
            // then deleted so a later CheckFinishSport no longer finds it.
            if(ret == 0 && dataId != -1 && recordId != -1) {
                FileUtils.RemoveFile(mContext, "userData", StringUtil.MD5("SportFinish"));
                SportDataBrief data = LogicMgr.Get(LogicSport.class).GetSportDataBrief(recordId);

                // A brief with type 11, 0, 9 or 10 opens FragmentActionRecord2 keyed by data.id.
                // Any other type, or a null brief, opens FragmentRunoutdoorRecord2 with both ids.
                if(data != null && (data.type == 11 || data.type == 0 || data.type == 9 || data.type == 10)){
                    FragmentActionRecord2 fragment = new FragmentActionRecord2();
                    Bundle bundle = new Bundle();
                    bundle.putLong("dataId", data.id);
                    bundle.putBoolean("clear", true);

                    fragment.setArguments(bundle);
                    mOwner.AddFragment(R.id.actmain_fragments, fragment);
                } else {
                    FragmentRunoutdoorRecord2 fragment = FragmentRunoutdoorRecord2.getInstance(recordId, dataId, true, false, false);
                    mOwner.AddFragment(R.id.actmain_fragments, fragment);
                }
            }else if(ret == 15004){
                SportFinishRecordUtils.UploadAgain(mContext, new SportFinishRecordUtils.Delegate() {
                    @Override
                    public void callback(boolean isSporting) {
                        mIsUploading = isSporting;
                    }
                }, true);
            }else{
                SportFinishRecordUtils.UploadAgain(mContext, new SportFinishRecordUtils.Delegate() {
                    @Override
                    public void callback(boolean isSporting) {
                        mIsUploading = isSporting;
                    }
                }, false);
            }
        }

        @Override
        public void OnActivityResult(int requestCode, int resultCode, Intent data) {
            // The request code matches the ordinal passed to startActivityForResult in StartBike.
            // The chain goes on to activity recognition whether or not overlay permission was
            // actually granted.
            if(mWaitingOverlay && requestCode == MainActivity.ResultCode.OVERLAY.ordinal()){
                mWaitingOverlay = false;
                // requireNonNull throws if the owner fragment has no activity at this point; a
                // false result[0] shows a tips dialog and stops the chain.
                PermissionUtils.requestActivityRecognitionPermission(Objects.requireNonNull(mOwner.getActivity()), result -> {
                    if(!result[0]){
                        DialogTips.ShowDialog(mOwner.getActivity(), "获取\"健身运动\"权限失败", "权限获取失败，无法进行下一步，请到系统设置中开启\"健身运动\"权限", -1, null);
                        return;
                    }

                    // Same outcome as the two paths in StartBike: an outdoor sport fragment with
                    // type 5.
                    FragmentRunOutdoor fragment = new FragmentRunOutdoor();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 5);

                    fragment.setArguments(bundle);
                    mOwner.AddFragment(R.id.actmain_fragments, fragment);
                });
            }
        }
    };


    public UISportBikeTop(FragmentActivity context, IxtetecFragment owner, FragmentSport.SportMainItemCallback callBack)
    {
        super(context, owner);
        // The layout is inflated with a null root and then added as this view's only child.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_bike_top, null);
        this.addView(mView);

        mCallBack = callBack;

        // FindView must run first, because Init sets listeners and the image radius on the views
        // it looks up.
        FindView();
        Init();
    }



    private void FindView()
    {
        mViewBikeStart = (ImageView) mView.findViewById(R.id.sport_bike_bike_start);
        mViewTarget = (TextView) mView.findViewById(R.id.sport_bike_bike_target);
        mViewSetting = (ImageView) mView.findViewById(R.id.sport_bike_bike_setting);
        mViewImg = (IxtetecCircleImageView)mView.findViewById(R.id.sport_bike_bike_img);
        mViewGpsPoint1 = (ImageView)mView.findViewById(R.id.sport_gps_point1);
        mViewGpsPoint2 = (ImageView)mView.findViewById(R.id.sport_gps_point2);
        mViewGpsPoint3 = (ImageView)mView.findViewById(R.id.sport_gps_point3);
        btnMusic = mView.findViewById(R.id.btn_music);

    }

    private void Init()
    {

        // The root gets a handler with an empty body, so taps on blank areas of the panel do
        // nothing.
        mView.setOnClickListener(OnClick);
        mViewBikeStart.setOnClickListener(OnBikeStart);
        mViewTarget.setOnClickListener(OnTarget);
        mViewSetting.setOnClickListener(OnSetting);
        btnMusic.setOnClickListener((view)->{
            mOwner.AddFragment(R.id.actmain_fragments, StationListFragment.getInstance(3));
        });

        mViewImg.setDrawableRadius(DisplayUtils.dip2px(10));
        if(mCallBack != null){
            // Reports a fixed 340dp height to the parent; a callback set later through
            // setItemCallback never receives this report.
            mCallBack.heightChange(this, DisplayUtils.dip2px(340));
        }

        // Registered under this class's name.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.getClass().getName());
    }


    /**
     * Only replaces the stored callback; the height report from Init is not sent again.
     */
    public void setItemCallback(FragmentSport.SportMainItemCallback callBack)
    {
        mCallBack = callBack;
    }

    public void InitMap(Bitmap bitmap)
    {
        // With a null image view the call does nothing; otherwise the image is made fully opaque
        // before the bitmap is shown.
        if(mViewImg != null) {
            mViewImg.setAlpha(1f);
            mViewImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Maps the satellite count to three dots. Zero or fewer shows all background dots, and 1
     * lights the first dot as pointr. Counts of 2 or 3 light two dots as pointl, and 4 or more
     * light all three as pointh. For example, 3 gives two pointl dots and one background dot.
     */
    public void updateGpsState(int satellites){
        if(satellites <= 0){
            mViewGpsPoint1.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
            mViewGpsPoint2.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
            mViewGpsPoint3.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
        }else if(satellites <= 1) {
            mViewGpsPoint1.setImageResource(R.drawable.ixtetec_sport_gps_pointr);
            mViewGpsPoint2.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
            mViewGpsPoint3.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
        }else if(satellites <= 3) {
            mViewGpsPoint1.setImageResource(R.drawable.ixtetec_sport_gps_pointl);
            mViewGpsPoint2.setImageResource(R.drawable.ixtetec_sport_gps_pointl);
            mViewGpsPoint3.setImageResource(R.drawable.ixtetec_sport_gps_pointbg);
        }else{
            mViewGpsPoint1.setImageResource(R.drawable.ixtetec_sport_gps_pointh);
            mViewGpsPoint2.setImageResource(R.drawable.ixtetec_sport_gps_pointh);
            mViewGpsPoint3.setImageResource(R.drawable.ixtetec_sport_gps_pointh);

        }
    }

    private void CheckGpsState(){
        int gpsState = GaodeMap.GetInstance().GetSatellites();
        // One satellite or fewer shows a centred confirm dialog whose confirm button still starts
        // the ride; cancel only closes it. Two or more start straight away.
        if(gpsState <= 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            DialogConfirm dialogView = new DialogConfirm(mContext, mOwner, mContext.getResources().getString(R.string.ixtetec_gps_state_bad_title), mContext.getResources().getString(R.string.ixtetec_gps_state_bad_content), null);

            dialogView.SetConfirmText(mContext.getResources().getString(R.string.ixtetec_sport_goon));

            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

            dialogView.SetCallback(new DialogConfirm.Callback() {
                @Override
                public void OnConfirm()
                {
                    StartBike();
                    dialog.dismiss();
                }

                @Override
                public void OnCancel()
                {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }else{
            StartBike();
        }
    }

    private void StartBike(){
        // A true return from CheckFinishSport means an unfinished record is being handled, so
        // starting waits. Its delegate stores the upload state and re-enters StartBike once
        // nothing is in flight.
        if(SportFinishRecordUtils.CheckFinishSport(mContext, new SportFinishRecordUtils.Delegate() {
            @Override
            public void callback(boolean isSporting) {
                mIsUploading = isSporting;
                if(mIsUploading == false){
                    StartBike();
                }
            }
        })){
            return;
        }

        // The overlay check runs only on API 29 and above; on older versions the flow goes
        // straight to the activity-recognition step.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(mContext)){
            DialogConfirm.ShowDialog(mContext, R.string.ixtetec_mine_no_permission, R.string.ixtetec_runoutdoor_drawoverlays, R.string.ixtetec_mine_go_setting, R.string.ixtetec_cancel, -1, new DialogConfirm.Callback() {
                @Override
                public void OnConfirm()
                {
                    mWaitingOverlay = true;
                    // Opens the overlay settings page for this app's package; the result returns
                    // through the activity to the listener's OnActivityResult.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + ContextUtil.getPackageName()));
                    intent.putExtra("type", 5);
                    mContext.startActivityForResult(intent, MainActivity.ResultCode.OVERLAY.ordinal());
                }

                @Override
                public void OnCancel()
                {
                    // Declining overlay settings still proceeds, skipping straight to activity
                    // recognition.
                    PermissionUtils.requestActivityRecognitionPermission(Objects.requireNonNull(mOwner.getActivity()), result -> {
                        if(!result[0]){
                            DialogTips.ShowDialog(mOwner.getActivity(), "获取\"健身运动\"权限失败", "权限获取失败，无法进行下一步，请到系统设置中开启\"健身运动\"权限", -1, null);
                            return;
                        }

                        FragmentRunOutdoor fragment = new FragmentRunOutdoor();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 5);

                        fragment.setArguments(bundle);
                        mOwner.AddFragment(R.id.actmain_fragments, fragment);
                    });
                }
            });

            return;
        }

        // Reached when overlay permission is not needed or is already held; this is the same final
        // step as both overlay branches.
        PermissionUtils.requestActivityRecognitionPermission(Objects.requireNonNull(mOwner.getActivity()), result -> {
            if(!result[0]){
                DialogTips.ShowDialog(mOwner.getActivity(), "获取\"健身运动\"权限失败", "权限获取失败，无法进行下一步，请到系统设置中开启\"健身运动\"权限", -1, null);
                return;
            }

            FragmentRunOutdoor fragment = new FragmentRunOutdoor();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 5);

            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        });
    }

    private IxtetecOnMultiClickListener OnBikeStart = new IxtetecOnMultiClickListener(){
        @Override
        public void onMultiClick(View v)
        {
           // When location permission is not available yet, the flag lets the later permission
           // result resume the flow.
           if(!PermissionUtils.AutoObtainLocationPermission(mContext, true)){
               mWaitingPermission = true;
               return;
           }

           // With location services off, a settings dialog is shown and the press ends; the user
           // must press start again after turning them on.
           if(!CheckLocationEnable()){
               return;
           }

           StartBike();
        }
    };

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {

        }
    };

    private IxtetecOnMultiClickListener OnInfo = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            FragmentSportMain2 fragment = new FragmentSportMain2();
            Bundle bundle = new Bundle();
            // Not attached to any view in Init.
            bundle.putInt("type", 3);

            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private IxtetecOnMultiClickListener OnTarget = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            FragmentSportTarget fragment = new FragmentSportTarget();
            Bundle bundle = new Bundle();
            // FragmentSportTarget receives both staType 3 and type 5.
            bundle.putInt("staType", 3);
            bundle.putInt("type", 5);

            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private IxtetecOnMultiClickListener OnSetting = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            FragmentSportSetting fragment = new FragmentSportSetting();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);

            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private IxtetecOnMultiClickListener OnRoute = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            FragmentRoute fragment = new FragmentRoute();
            Bundle bundle = new Bundle();
            // Not attached to any view in Init.
            bundle.putInt("type", 5);

            fragment.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Only LOCATION results are handled, and only after a request flagged by the start click.
        // A denial or an empty grantResults ends the flow after the flag is cleared.
        if(requestCode == MainActivity.PerResultCode.LOCATION.ordinal()){
            if(mWaitingPermission == false){
                return;
            }

            mWaitingPermission = false;

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(!CheckLocationEnable()){
                    return;
                }

                StartBike();
            }
        }
    }

    /**
     * Returns true at once when location is enabled. Otherwise it shows a bottom dialog whose
     * confirm opens location settings, and returns false without waiting for the user.
     */
    private boolean CheckLocationEnable()
    {
        if(!PermissionUtils.CheckLocationEnable(mContext))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            DialogConfirm dialogView = new DialogConfirm(mContext, mOwner, mContext.getResources().getString(R.string.ixtetec_location_open_title), mContext.getResources().getString(R.string.ixtetec_location_open_content), null);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

            dialogView.SetCallback(new DialogConfirm.Callback() {
                @Override
                public void OnConfirm()
                {
                    PermissionUtils.GotoLocationSetting(mContext);
                    dialog.dismiss();
                }

                @Override
                public void OnCancel()
                {
                    dialog.dismiss();
                }
            });

            dialog.show();

            return false;
        }

        return true;
    }

    @Override
    public void onDetachedFromWindow()
    {
        // Unregistering before super stops LogicSport from calling back into a panel that is no
        // longer shown.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);

        super.onDetachedFromWindow();
    }
}
