/*
 * Drives the steps before an outdoor sport starts. startSport first makes sure system location is
 * on. sportPreCheck then requests location and related permissions. start checks for an unfinished
 * sport record and, on Android 10 and later, the overlay permission. The flow ends either at the
 * warm-up dialog or on the outdoor run fragment. Most steps can pause behind a dialog or settings
 * screen and resume from its callback, so the chain runs asynchronously. The static fields
 * isRunReady and type carry a pending run across the warm-up course: checkHotBody sets them and
 * gotoRunOutdoorFragment clears isRunReady.
 */
package com.ixtetec.ixtetec.utils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.alnevex.me.interfac.OnActivityResultI;
import com.alnevex.me.util.UnitMediaPlayer;
import com.alnevex.me.util.UnitPermission;
import com.alnevex.me.util.UtilActivityResult;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.view.DialogConfirm;
import com.ixtetec.ixtetec.view.DialogTips;
import com.ixtetec.ixtetec.view.FragmentCourse;
import com.ixtetec.ixtetec.view.FragmentRunOutdoor;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Objects;

public class SportHepler {

    /**
     * Set to true together with type when the warm-up course is opened, and back to false once the
     * run fragment has been added.
     */
    public static boolean isRunReady = false;
    /**
     * Sport type stored alongside isRunReady when the warm-up course is opened; nothing here
     * resets it afterwards.
     */
    public static int type;
    private static boolean mWaitingPermission = false;


    /**
     * 开始运动流程
     * 1. 检查定位服务已打开
     * 2. 检查所需权限
     * @param activity 当前activity
     * @param owner 当前fragment
     * @param type 运动类型
     * @param target 跑步目标，可为空
     * @param autoRacing 是否检查热身（权限通过后固定检查）
     */
    public static void startSport(FragmentActivity activity, IxtetecFragment owner, int type, SportTarget target, boolean autoRacing) {
        // When location is off, checkLocationEnable shows its dialog and returns false. The flow
        // then goes on only from that dialog's settings callback, not from here.
        if (!checkLocationEnable(activity, owner, type, target)){
            return;
        }
        sportPreCheck(activity, owner, type, target, autoRacing);
    }


    /**
     * 拉伸运动语音提示
     */
    public static void stretchingAudio(FragmentActivity activity, IxtetecFragment ixtetecFragment){
        // A new player is made on each call, started on a bundled asset clip, and then handed to
        // the fragment through bindLifeCycle.
        UnitMediaPlayer unitMediaPlayer = new UnitMediaPlayer(activity);
        unitMediaPlayer.setAssetsPath("voice/common/Rcomplete.mp3");
        unitMediaPlayer.play();
        unitMediaPlayer.bindLifeCycle(ixtetecFragment);
    }

    /**
     * 显示拉伸对话框
     */
    public static void stretchingDialog(FragmentActivity activity, IxtetecFragment owner){
        DialogConfirm.ShowDialog(activity, "温馨提示", "为了防止跑步后肌肉酸痛，更好的进行身体恢复，跑步后请进行相应身体拉伸.", "暂时跳过", "立即拉伸", 0, new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {

            }

            // Only this callback adds a fragment, opening course 204 in the main container;
            // OnConfirm does nothing.
            @Override
            public void OnCancel() {
                FragmentCourse fragment = new FragmentCourse();
                final Bundle bd = new Bundle();
                bd.putInt("courseId",204);
                fragment.setArguments(bd);
                owner.AddFragment(R.id.actmain_fragments, fragment);
            }
        });
    }

    /**
     * 运动前检测
     */
    public static void sportPreCheck(FragmentActivity activity, IxtetecFragment owner, int type, SportTarget target, boolean autoRacing){
        // The first four permissions are requested on every version. The two added below only on
        // Android 10 (Q) and later go last, so the result loop can leave them out by position.
        ArrayList<String> requestPermission = new ArrayList<>();
        requestPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);//定位权限
        requestPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        requestPermission.add(Manifest.permission.CHANGE_WIFI_STATE);
        requestPermission.add(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestPermission.add("android.permission.ACCESS_BACKGROUND_LOCATION");
            requestPermission.add("android.permission.ACTIVITY_RECOGNITION");
        }
        UnitPermission request = new UnitPermission(requestPermission.toArray(new String[0]));
        request.checkAndRequestPermission(activity, (boolean[] array) -> {
            //定位权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // array is read at the same indexes as requestPermission. On Q and later the list
                // has six entries and g runs 0 to 3, skipping background location and activity
                // recognition; below Q all four are checked. Any refusal shows a toast and ends
                // the flow.
                for(int g=0;g<requestPermission.size()-2;g++){//后两项不强制要求
                    if (!array[g]) {
                        Tips.show(activity, "请确认打开已打开\"位置\"和\"健身运动\"权限");
                        return;
                    }
                }
            } else {
                for(int g=0;g<requestPermission.size();g++){
                    if (!array[g]) {
                        Tips.show(activity, "请确认打开已打开\"位置\"和\"健身运动\"权限");
                        return;
                    }
                }
            }

            start(activity,owner,type,target,true);

        });
    }

    /**
     * Asks about warming up. OnConfirm goes straight to the run fragment. OnCancel opens warm-up
     * course 203 and records the pending run first.
     */
    private static void checkHotBody(FragmentActivity activity, int type, IxtetecFragment owner, SportTarget target){
        DialogConfirm.ShowDialog(activity, "温馨提示", "为了防止跑步造成损伤及提高跑步效率，跑步前请进行热身.", "跳过热身", "立即热身", 0, new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                gotoRunOutdoorFragment(owner,type,target);
            }

            @Override
            public void OnCancel() {
                //跳转热身课程
                FragmentCourse fragment = new FragmentCourse();
                Bundle bd = new Bundle();
                bd.putInt("courseId",203);
                fragment.setArguments(bd);

                // Stored before the course is added so the pending run is known while the course
                // is shown. If owner is null, only these fields change and no fragment is added.
                isRunReady = true;
                SportHepler.type = type;

                if(owner != null) {
                    owner.AddFragment(R.id.actmain_fragments, fragment);
                }
            }
        });
    }

    /**
     * GPS质量检测
     * @param activity 当前activity
     * @param owner    当前fragment
     */
    private static void checkGpsState(FragmentActivity activity, IxtetecFragment owner, int type, SportTarget target, boolean autoRacing){
        if(GaodeMap.GetInstance().GetSatellites() <= 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            DialogConfirm dialog = new DialogConfirm(activity, owner,
                    activity.getResources().getString(R.string.ixtetec_gps_state_bad_title),
                    activity.getResources().getString(R.string.ixtetec_gps_state_bad_content), null);
            dialog.SetConfirmText(activity.getResources().getString(R.string.ixtetec_sport_goon));
            builder.setView(dialog);
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

            dialog.SetCallback(new DialogConfirm.Callback() {
                @Override
                public void OnConfirm() {
                    start(activity,owner,type,target,autoRacing);
                    alertDialog.dismiss();
                }

                @Override
                public void OnCancel() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }else{
            start(activity,owner,type,target,autoRacing);
        }
    }

    private static void start(FragmentActivity activity,IxtetecFragment owner, int type, SportTarget target, boolean autoRacing){
        // When CheckFinishSport returns true the flow stops here. Its callback re-enters
        // sportPreCheck only when isUploaded is false and does nothing otherwise.
        if (SportFinishRecordUtils.CheckFinishSport(activity, (boolean isUploaded) -> {
            if(!isUploaded){
                sportPreCheck(activity,owner,type,target,autoRacing);
            }
        })) {
            return;
        }

        // Below Android 10 the overlay check is skipped and the flow goes straight to the warm-up
        // choice or the run screen.
        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.Q) {
            if(autoRacing) {//检查热身
                checkHotBody(activity, type, owner, target);
            }else{
                gotoRunOutdoorFragment(owner,type,target);
            }
            return;
        }

        // Without overlay permission a dialog is shown, and both buttons lead to the same
        // warm-up-or-run branch. The confirm button goes through the system overlay settings
        // screen first and continues whatever the user chose there.
        if (!Settings.canDrawOverlays(activity)) {
            DialogConfirm.ShowDialog(activity, R.string.ixtetec_mine_no_permission, R.string.ixtetec_runoutdoor_drawoverlays, R.string.ixtetec_mine_go_setting, R.string.ixtetec_cancel, -1  , new DialogConfirm.Callback() {
                @Override
                public void OnConfirm() {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    // The package URI points the settings screen at this app's own entry; the type
                    // extra travels with the intent.
                    intent.setData(Uri.parse("package:" + com.umeng.socialize.utils.ContextUtil.getPackageName()));
                    intent.putExtra("type",type);
                    UtilActivityResult.startActivityForResult(activity, intent, new OnActivityResultI() {
                        @Override
                        public void onResult(Intent intent) {
                            if(autoRacing) {//检查热身
                                checkHotBody(activity,type,owner,target);
                            }else{
                                gotoRunOutdoorFragment(owner, type, target);
                            }
                        }
                    });
                }

                @Override
                public void OnCancel() {
                    if(autoRacing) {//检查热身
                        checkHotBody(activity,type,owner,target);
                    }else{
                        gotoRunOutdoorFragment(owner, type, target);
                    }
                }
            });

        }else{
            if(autoRacing) {//检查热身
                checkHotBody(activity,type,owner,target);
            }else{
                gotoRunOutdoorFragment(owner, type, target);
            }
        }
    }


    /**
     * Returns true at once when location is enabled. Otherwise it shows a DialogConfirm inside an
     * AlertDialog and returns false. Confirming opens the location settings and, on return,
     * restarts at sportPreCheck only if location is now on. Cancelling just closes the dialog.
     */
    private static boolean checkLocationEnable(FragmentActivity activity,IxtetecFragment owner, int type, SportTarget target){
        if(PermissionUtils.CheckLocationEnable(activity))
            return true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        DialogConfirm dialog = new DialogConfirm(activity, owner,
                activity.getResources().getString(R.string.ixtetec_location_open_title),
                activity.getResources().getString(R.string.ixtetec_location_open_content), null);
        builder.setView(dialog);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        dialog.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                UtilActivityResult.startActivityForResult(activity, intent, new OnActivityResultI() {
                    @Override
                    public void onResult(Intent data) {
                        if (PermissionUtils.CheckLocationEnable(activity)) {
                            // This path runs the permission pre-check before starting.
                            // The pre-check always offers the warm-up prompt.
                            sportPreCheck(activity,owner,type,target,type == 1);
                        }
                    }
                });
                alertDialog.dismiss();
            }

            @Override
            public void OnCancel() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        return false;
    }

    /**
     * 跳转户外跑页面
     * @param owner 当前fragment
     */
    public static void gotoRunOutdoorFragment(IxtetecFragment owner, int type, SportTarget target) {
        // Requests the activity-recognition permission again before opening the screen. owner must
        // be attached, since Objects.requireNonNull throws NullPointerException on a null
        // activity. A refusal in array[0] shows a tips dialog and stops.
        PermissionUtils.requestActivityRecognitionPermission(Objects.requireNonNull(owner.getActivity()), (boolean[] array) -> {
            if(!array[0]){
                DialogTips.ShowDialog(owner.getActivity(), "获取\"健身运动\"权限失败", "权限获取失败，无法进行下一步，请到系统设置中开启\"健身运动\"权限", -1, null);
                return;
            }
            FragmentRunOutdoor fragment = new FragmentRunOutdoor();
            Bundle bd = new Bundle();
            // The run fragment receives type, and receives the target as a JSON string under
            // "target" only when one was given.
            bd.putInt("type", type);
            if(target != null) {
                bd.putString("target", target.ToJsonString());
            }
            fragment.setArguments(bd);
            owner.AddFragment(R.id.actmain_fragments, fragment);
            /* 重置途经点 */
            if (ChannelUtil.isFromSchool() && type==12){
                ChannelUtil.getScoringRunInstance().setPassPoint1(false);
                ChannelUtil.getScoringRunInstance().setPassPoint2(false);
            }
            // Clears the pending-run flag set by checkHotBody now that the run screen is open.
            isRunReady = false;
        });
    }


}
