/*
 * Middle card of the running-assessment screen: it shows the run map bitmap, reports its height,
 * and offers start-run, music and sport-settings buttons. Starting a run is a chain: hasRunTask
 * check, then a confirmation dialog, then a camera capture through GetPicDialog, then
 * SportHepler.startSport. onShow is a second entry point driven by the shared static
 * SportHepler.isRunReady flag, and it navigates straight to the outdoor run fragment. Both paths
 * build SportTarget(1,0), copy the current task's distance into it, and pass 12.
 */
package com.ixtetec.ixtetec.school.view.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.databinding.IxtetecUiScoringMapBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.RunTaskData;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.GetPicDialog;
import com.ixtetec.ixtetec.utils.SportHepler;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.DialogConfirm;
import com.ixtetec.ixtetec.view.FragmentSport;
import com.ixtetec.ixtetec.view.FragmentSportSetting;
import com.ixtetec.ixtetec.view.StationListFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

// 跑步考核ui - 地图种
public class UIScoringMap extends IxtetecRelativeLayout{
    private IxtetecUiScoringMapBinding mBinding;
    private LogicSchool mLogicSchool;
    private FragmentSport.SportMainItemCallback mCallback;

    public UIScoringMap(FragmentActivity activity, IxtetecFragment fragment, Bitmap bitmap, FragmentSport.SportMainItemCallback callback) {
        super(activity, fragment);
        // LogicSchool is cached here because hasRunTask, onShow and the camera callback all read
        // its current run task.
        mLogicSchool = LogicMgr.Get(LogicSchool.class);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.ixtetec_ui_scoring_map, this, true);
        mView = mBinding.getRoot();

        mCallback = callback;

        init();
        // initMap runs after init(), so the height reported in init() is measured before any
        // bitmap is set on the map image.
        initMap(bitmap);
    }

    private void init() {
        if (mCallback != null) {
            //传了大小还是WRAP_CONTENT,调测量
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mBinding.getRoot().measure(w, h);
            int height = mBinding.getRoot().getMeasuredHeight();
            mCallback.heightChange(this, height + DensityUtil.dip2px(mContext, 16));
        }

        // The 10dp radius is converted to pixels before it is handed to the map image view.
        mBinding.ivRunMap.setDrawableRadius(DisplayUtils.dip2px(10f));

        /**
         * 开始跑步
         */
        mBinding.ivStartRun.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // The task check happens before the dialog, so without a valid task neither the
                // confirmation nor the camera is shown.
                if (!hasRunTask()) {
                    Tips.show(mContext, "当前无跑步任务");
                    return;
                }
                showCameraDialog();
            }
        });

        /**
         * 音乐
         */
        mBinding.ivMusic.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                mOwner.AddFragment(R.id.actmain_fragments, StationListFragment.getInstance(1));
            }
        });

        /**
         * 设置
         */
        mBinding.ivSetting.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                FragmentSportSetting fragmentSportSetting= new FragmentSportSetting();
                Bundle bundle = new Bundle();
                bundle.putInt("type",1); //运动类型（1：跑步)
                fragmentSportSetting.setArguments(bundle);
                mOwner.AddFragment(R.id.actmain_fragments, fragmentSportSetting);
            }
        });
    }

    public void onShow() {
        // The flag is static and is cleared before anything else. One setting of the flag
        // therefore triggers at most one navigation, even when no task exists.
        if (SportHepler.isRunReady) {
            SportHepler.isRunReady = false;
            if (!hasRunTask()) {
                Tips.show(mContext, "当前无跑步任务");
                return;
            }
            RunTaskData runTaskData = mLogicSchool.getCurrentRunTaskLiveData().getValue();
            SportTarget sportTarget = new SportTarget(1,0);
            // hasRunTask just confirmed this value is non-null with a positive id, so
            // getDistance() is read from a real task.
            sportTarget.numDis = runTaskData.getDistance();
            SportHepler.gotoRunOutdoorFragment(mOwner,12,sportTarget);
        }
    }

    private boolean hasRunTask(){
        RunTaskData runTaskData = mLogicSchool.getCurrentRunTaskLiveData().getValue();
        // A task counts only when it is present and has an id above 0. An id of 0 is treated like
        // no task.
        if (runTaskData != null && runTaskData.getId() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 提示使用摄像头照片
     */
    public void showCameraDialog() {
        DialogConfirm.ShowDialog(mContext, mContext.getString(R.string.school_run_before_confirm),
                mContext.getString(R.string.school_run_before_tip),
                mContext.getString(R.string.school_run_before_confirm),
                mContext.getString(R.string.cancel),0,
                new DialogConfirm.Callback() {
                    @Override
                    public void OnConfirm() {
                        getPictureAndStartSport();
                    }

                    @Override
                    public void OnCancel() {

                    }
                });
    }

    /**
     * 获取照片并开始跑步
     */
    public void getPictureAndStartSport(){
        GetPicDialog.openCamre(mContext, new GetPicDialog.Callback() {
            @Override
            public void back(boolean pRet) {
                // Starting needs both a successful capture and an owner still attached to an
                // activity. Otherwise a retry tip is shown through the application context, which
                // does not depend on the fragment.
                if (pRet && mOwner.getActivity() != null) {
                    RunTaskData runTaskData = mLogicSchool.getCurrentRunTaskLiveData().getValue();
                    SportTarget sportTarget = new SportTarget(1,0);
                    sportTarget.numDis = runTaskData.getDistance();
                    SportHepler.startSport(mOwner.getActivity(),mOwner,12,sportTarget,true);
                } else {
                    Tips.show(CrashApplication.getContext(), "照片获取失败，请重试");
                }
            }
        });
    }

    /**
     * 设置地图
     * @param bitmap
     */
    public void initMap(Bitmap bitmap) {
        // A null bitmap leaves the current image unchanged. Callers can therefore pass a bitmap
        // that is not yet available and call again once it arrives.
        if (bitmap == null) {
            return;
        }
        mBinding.ivRunMap.setImageBitmap(bitmap);
    }

}
