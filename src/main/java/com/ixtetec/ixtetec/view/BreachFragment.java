/*
 * Shows the stored best values for one statistic type and lets a tap on any of them start an
 * outdoor run with a matching target. newInstance packs the two ints into the arguments.
 * onActivityCreated reads them back, fetches the matching SportDataStatistic from LogicSport (or a
 * fresh one), and for type 1 fills seven text views and wires seven click listeners. Each listener
 * builds a SportTarget, or passes null, to startSport. startSport chains the location permission,
 * a location-enabled check and the activity recognition permission before it opens
 * FragmentRunOutdoor.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentBreachBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.Locale;
import java.util.Objects;

public class BreachFragment extends IxtetecFragment{

    //data
    private SportDataStatistic mStaData;

    /**
     * Passed on unchanged to the run screen under the key "type".
     */
    private int mType;
    /**
     * Selects the statistic entry and is the first argument of every SportTarget built here.
     */
    private int mStaType;

    /**
     * Assigned in onCreateView, so onCreateView must run before onActivityCreated and the click
     * listeners touch it.
     */
    private FragmentBreachBinding dataBinding;

    /**
     * The keys written here must match the ones onActivityCreated reads. Note that the parameter
     * order (staType, type) is the reverse of the order the keys are written in.
     */
    public static BreachFragment newInstance(int staType, int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("staType", staType);
        BreachFragment fragment = new BreachFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_breach, container, false);
        mView = dataBinding.getRoot();
        // The hosting activity serves as the context for permission requests, tips and dialogs.
        mContext = getActivity();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments both fields stay 0, so the lookup below uses key 0 and the running
        // views are never filled.
        if (bundle != null) {
            mType = bundle.getInt("type");
            mStaType = bundle.getInt("staType");
        }
        dataBinding.layoutTitle
                .back(this)
                .back(this)
                .setTitle("极点突破");

        // A missing map entry yields null. It is replaced by a new statistic tagged with the
        // requested type, so later code and the listeners can read mStaData without a null check.
        mStaData = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(mStaType);
        if (mStaData == null){
            mStaData = new SportDataStatistic();
            mStaData.type = mStaType;
        }
        // 1: running
        if (mStaType == 1) {
            setRunUI();
        }
    }

    private void setRunUI(){
        //距离 时间 配速
        if (mStaData.best1 > 0) {
            // best1 is divided by 1000 and shown with two decimals, e.g. 5234 becomes "5.23". The
            // default locale may print a comma instead of a point.
            UtilView.setTvText(dataBinding.tvDistance, String.format(Locale.getDefault(), "%.2f", (float)mStaData.best1 / 1000));
        }
        else{
            UtilView.setTvText(dataBinding.tvDistance, "--");
        }
        if (mStaData.best2 > 0) {
            // Total seconds are split into hours, minutes and seconds, e.g. 3725 becomes 01:02:05.
            // A non-positive value shows "--" instead.
            UtilView.setTvText(dataBinding.tvTime, String.format(Locale.getDefault(), "%02d:%02d:%02d", mStaData.best2 / 3600, (mStaData.best2 % 3600) / 60, mStaData.best2 % 60));
        }
        else {
            UtilView.setTvText(dataBinding.tvTime, "--");
        }
        if (mStaData.best3 > 0) {
            // Seconds are split into minutes and seconds, e.g. 330 becomes 05'30''.
            UtilView.setTvText(dataBinding.tvSpeed, String.format(Locale.getDefault(), "%02d'%02d''", mStaData.best3 / 60, mStaData.best3 % 60));
        }
        else{
            UtilView.setTvText(dataBinding.tvSpeed, "--");
        }
        //5km 10km 半马 全马
        if (mStaData.best4 > 0) {
            // The same hour:minute:second split is used for each of the four fixed-distance times
            // below.
            UtilView.setTvText(dataBinding.tvTime5, String.format(Locale.getDefault(), "%02d:%02d:%02d", mStaData.best4 / 3600, (mStaData.best4 % 3600) / 60, mStaData.best4 % 60));
        }
        else {
            UtilView.setTvText(dataBinding.tvTime5, "--");
        }
        if (mStaData.best5 > 0) {
            UtilView.setTvText(dataBinding.tvTime10, String.format(Locale.getDefault(), "%02d:%02d:%02d", mStaData.best5 / 3600, (mStaData.best5 % 3600) / 60, mStaData.best5 % 60));
        }
        else {
            UtilView.setTvText(dataBinding.tvTime10, "--");
        }
        if (mStaData.best6 > 0) {
            UtilView.setTvText(dataBinding.tvTimeHalf, String.format(Locale.getDefault(), "%02d:%02d:%02d", mStaData.best6 / 3600, (mStaData.best6 % 3600) / 60, mStaData.best6 % 60));
        }
        else {
            UtilView.setTvText(dataBinding.tvTimeHalf, "--");
        }
        if (mStaData.best7 > 0) {
            UtilView.setTvText(dataBinding.tvTimeAll, String.format(Locale.getDefault(), "%02d:%02d:%02d", mStaData.best7 / 3600, (mStaData.best7 % 3600) / 60, mStaData.best7 % 60));
        }
        else {
            UtilView.setTvText(dataBinding.tvTimeAll, "--");
        }

        // Listeners are attached only on this path, so for any other statistic type the buttons do
        // nothing.
        dataBinding.btnDistance.setOnClickListener(OnRunBest1);
        dataBinding.btnTime.setOnClickListener(OnRunBest2);
        dataBinding.btnSpeed.setOnClickListener(OnRunBest3);
        dataBinding.btnTime5.setOnClickListener(OnRunBest4);
        dataBinding.btnTime10.setOnClickListener(OnRunBest5);
        dataBinding.btnTimeHalf.setOnClickListener(OnRunBest6);
        dataBinding.btnTimeAll.setOnClickListener(OnRunBest7);

    }

    /**
     * Created when the fragment is constructed, but mStaData is read only on click, after
     * onActivityCreated has set it.
     */
    private IxtetecOnMultiClickListener OnRunBest1 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mStaData.best1 > 0) {
                // Distance targets use mode 0 with numDis; the duration and speed listeners below
                // use modes 1 and 3 with their own field.
                SportTarget target = new SportTarget(mStaType, 0);
                target.numDis = mStaData.best1;
                startSport(target);
            }
            else {
                // With no recorded best, the run starts without a target.
                startSport(null);
            }
        }
    };

    private IxtetecOnMultiClickListener OnRunBest2 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mStaData.best2 > 0) {
                SportTarget target = new SportTarget(mStaType, 1);
                target.numDur = mStaData.best2;
                startSport(target);
            }
            else{
                startSport(null);
            }
        }
    };

    private IxtetecOnMultiClickListener OnRunBest3 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mStaData.best3 > 0) {
                SportTarget target = new SportTarget(mStaType, 3);
                target.numSpeed = mStaData.best3;
                startSport(target);
            }
            else{
                startSport(null);
            }
        }
    };

    private IxtetecOnMultiClickListener OnRunBest4 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // A 5000 m distance target is always sent. Only when a best time exists does it switch
            // to type 4 and carry that time plus a derived pace.
            SportTarget target = new SportTarget(mStaType, 0);
            target.numDis = 5000;
            if (mStaData.best4 > 0) {
                target.targetType = 4;
                target.numDur = mStaData.best4;
                // Pace is seconds per kilometre, truncated, e.g. 1500 s over 5000 m gives 1500 /
                // 5.0 = 300, shown elsewhere as 05'00''.
                target.numSpeed = (int) ((float)target.numDur / ((float)target.numDis / 1000));
            }
            startSport(target);
        }
    };

    private IxtetecOnMultiClickListener OnRunBest5 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SportTarget target = new SportTarget(mStaType, 0);
            // Same as the 5 km case, but with a 10000 m distance and best5.
            target.numDis = 10000;
            if (mStaData.best5 > 0) {
                target.targetType = 4;
                target.numDur = mStaData.best5;
                target.numSpeed = (int) ((float)target.numDur / ((float)target.numDis / 1000));
            }
            startSport(target);
        }
    };

    private IxtetecOnMultiClickListener OnRunBest6 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SportTarget target = new SportTarget(mStaType, 0);
            // Same pattern for 21097 m, e.g. 6300 s gives 6300 / 21.097 ≈ 298.6, truncated to 298.
            target.numDis = 21097;
            if (mStaData.best6 > 0) {
                target.targetType = 4;
                target.numDur = mStaData.best6;
                target.numSpeed = (int) ((float)target.numDur / ((float)target.numDis / 1000));
            }
            startSport(target);
        }
    };

    private IxtetecOnMultiClickListener OnRunBest7 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SportTarget target = new SportTarget(mStaType, 0);
            // Same pattern for 42195 m with best7.
            target.numDis = 42195;
            if (mStaData.best7 > 0) {
                target.targetType = 4;
                target.numDur = mStaData.best7;
                target.numSpeed = (int) ((float)target.numDur / ((float)target.numDis / 1000));
            }
            startSport(target);
        }
    };

    /**
     * 开始运动
     */
    private void startSport(SportTarget target){
        // The callback receives one result per requested permission. Any single false shows a tip
        // and aborts the whole start.
        PermissionUtils.requestLocationPermission(mContext, aBoolean -> {
            for (Boolean result : aBoolean){
                if (!result) {
                    Tips.show(mContext, "获取权限失败");
                    return;
                }
            }

            //GPS判断
            if (!CheckLocationEnable()) return;

            // requireNonNull throws if the fragment is no longer attached when this nested
            // callback runs.
            PermissionUtils.requestActivityRecognitionPermission(Objects.requireNonNull(getActivity()), action_recognition -> {
                // Only the first result of the array is checked.
                if (action_recognition[0]){
                    FragmentRunOutdoor fragment = new FragmentRunOutdoor();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", mType);
                    // With a null target the bundle is never attached, so the run screen receives
                    // no arguments at all, including "type".
                    if (target != null) {
                        // The target is handed to LogicSport and also serialised into the
                        // arguments before the fragment is added.
                        LogicMgr.Get(LogicSport.class).UpdateSportTarget(target);
                        bundle.putString("target", target.ToJsonString());
                        fragment.setArguments(bundle);
                    }
                    AddFragmentWithoutAni(R.id.actmain_fragments, fragment, true);
                }else {
                    DialogTips.ShowDialog(getActivity(), "获取\"健身运动\"权限失败", "权限获取失败，无法进行下一步，请到系统设置中开启\"健身运动\"权限", -1, null);
                }
            });
        });
    }

    //GPS判定
    private boolean CheckLocationEnable(){
        // When location is off, a confirm dialog is shown and false is returned at once.
        // startSport then stops, and the user must tap again after enabling location.
        if (!PermissionUtils.CheckLocationEnable(mContext)){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            DialogConfirm confirmview = new DialogConfirm(mContext, this,
                    mContext.getResources().getString(R.string.ixtetec_location_open_title),
                    mContext.getResources().getString(R.string.ixtetec_location_open_content),
                    null);
            builder.setView(confirmview);
            AlertDialog dialog = builder.create();
            // getWindow is used only after create(), once the dialog has a window to adjust.
            dialog.getWindow().setGravity(Gravity.CENTER);//可以设置显示的位置
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            // The callback is attached after the dialog is created so both handlers can capture
            // and dismiss it.
            confirmview.SetCallback(new DialogConfirm.Callback() {
                @Override
                public void OnConfirm() {
                    // Opens the system location settings, then closes the dialog. Nothing here
                    // retries the start afterwards.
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
}
