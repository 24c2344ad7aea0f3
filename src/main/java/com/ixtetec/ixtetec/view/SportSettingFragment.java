/*
 * Shows the sport settings screen for the band: step target, outdoor and free-exercise targets,
 * and the two reminder intervals, all read from the HandRingSportSettingData that LogicMine holds.
 * Tapping a row either opens a detail fragment in the activity's fragment container or, for the
 * fourth "no target" choice, writes the type onto the shared data and calls send(). send() writes
 * to the band over Bluetooth and, on success, uploads through LogicMine. LogicMine's
 * UpdateHandRingSetting callback then redraws every label from mSportSettingData, so the screen
 * shows whatever is in memory at that moment.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.interfac.OnClickPosition;
import com.alnevex.me.model.ListDialogModel;
import com.alnevex.me.util.ToastGlobal;
import com.alnevex.me.util.UtilDate;
import com.alnevex.me.util.UtilString;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.handring.BTSetting;
import com.ixtetec.ixtetec.databinding.FragmentSportSettingBinding;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.HandRingSportSettingData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.DialogUtil;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.UnitMineListener;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运动设置
 */
public class SportSettingFragment extends IxtetecFragment {
    private FragmentSportSettingBinding mBinding;
    /**
     * Shared settings object taken from LogicMine in onActivityCreated; the click handlers change
     * its fields directly before sending.
     */
    private HandRingSportSettingData mSportSettingData;
    /**
     * Optional header image URL passed in the fragment arguments under "sportSettingBgUrl"; if it
     * is null or empty, no image is loaded.
     */
    private String mSportSettingBgUrl;
    /**
     * Both dialog lists get the same four entries in the same order, so a dialog position means 0
     * distance, 1 time, 2 calories, 3 no target.
     */
    private List<ListDialogModel> mRunTargetList = new ArrayList<>();
    private List<ListDialogModel> mFreeTargetList = new ArrayList<>();

    /**
     * Step target is edited in a separate fragment; its label here is refreshed from
     * UserData.stepNum when UpdateUserInfo fires.
     */
    private View.OnClickListener mClickStepsTarget = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AddFragment(R.id.actmain_fragments, new FragmentTargetStep());
        }
    };

    private View.OnClickListener mClickTarget = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Positions 0 to 2 open the distance, time or calorie editor; any other position, in
            // practice index 3, clears the target here and syncs at once.
            DialogUtil.showRadioPopupBottom(mContext, "户外运动目标设定", mRunTargetList, -1, new OnClickPosition() {
                @Override
                public void onClick(int position) {
                    // Set before branching so that it is already on the shared object when an
                    // editor opens; send() uses the value 5 to choose the outdoor Bluetooth
                    // command.
                    mSportSettingData.targetType = 5;
                    switch (position) {
                        case 0:
                            AddFragment(R.id.actmain_fragments, new SportSettingDistanceFragment());
                            break;
                        case 1:
                            AddFragment(R.id.actmain_fragments, new SportSettingTimeFragment());
                            break;
                        case 2:
                            AddFragment(R.id.actmain_fragments, new SportSettingBurningFragment());
                            break;
                        default:
                            // Type 4 falls into the default branch of getOutdoorTargetString and
                            // displays as "无目标".
                            mSportSettingData.outdoorTargetType = 4;
                            send();
                            break;
                    }
                }
            });
        }
    };

    private View.OnClickListener mClickRunInterval = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AddFragment(R.id.actmain_fragments, new SportSettingIntervalOutdoorFragment());
        }
    };

    private View.OnClickListener mClickFreeTarget = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogUtil.showRadioPopupBottom(mContext, "运动目标设定", mFreeTargetList, -1, new OnClickPosition() {
                @Override
                public void onClick(int position) {
                    // Read through the same LogicMine getter used to fill mSportSettingData;
                    // send() reads targetType from mSportSettingData, so the free branch depends
                    // on both referring to the same settings object.
                    final HandRingSportSettingData freeData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().sportSettingData;
                    // Any targetType other than 5 makes send() use the free-exercise command, so 6
                    // routes this choice there.
                    freeData.targetType = 6;
                    switch (position) {
                        case 0:
                            AddFragment(R.id.actmain_fragments, new SportSettingDistanceFragment());
                            break;
                        case 1:
                            AddFragment(R.id.actmain_fragments, new SportSettingTimeFragment());
                            break;
                        case 2:
                            AddFragment(R.id.actmain_fragments, new SportSettingBurningFragment());
                            break;
                        default:
                            freeData.freeTargetType = 4;
                            send();
                            break;
                    }
                }
            });
        }
    };

    private View.OnClickListener mClickFreeInterval = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AddFragment(R.id.actmain_fragments, new SportSettingIntervalFreeFragment());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sport_setting, container, false);
        StatusUtils.setStatusFontColor(getActivity(), true);
        mView = mBinding.getRoot();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are optional; with none, mSportSettingBgUrl stays null and setUI skips the
        // header image.
        if(getArguments() != null){
            mSportSettingBgUrl = getArguments().getString("sportSettingBgUrl");
        }
        mSportSettingData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().sportSettingData;

        mBinding.layoutTitle.back(SportSettingFragment.this).setTitle("运动设置");

        // Order matters: the dialog lists must be filled before a tap can show them, and setUI
        // runs last so the labels reflect the data captured just above.
        initDialogData();
        initListener();
        setUI(mSportSettingData);
    }

    private void initDialogData() {
        // The same ListDialogModel instance goes into both lists, so any state kept on an entry is
        // shared by the outdoor and free dialogs.
        ListDialogModel run_distance = new ListDialogModel("距离目标");
        run_distance.iconResId = R.drawable.setting_distance_selector;
        mRunTargetList.add(run_distance);
        mFreeTargetList.add(run_distance);

        ListDialogModel run_time = new ListDialogModel("时间目标");
        run_time.iconResId = R.drawable.setting_time_selector;
        mRunTargetList.add(run_time);
        mFreeTargetList.add(run_time);

        ListDialogModel run_burning = new ListDialogModel("热量目标");
        run_burning.iconResId = R.drawable.setting_heat_selector;
        mRunTargetList.add(run_burning);
        mFreeTargetList.add(run_burning);

        ListDialogModel run_free = new ListDialogModel("  无目标 ");
        run_free.iconResId = R.drawable.setting_no_goal_selector;
        mRunTargetList.add(run_free);
        mFreeTargetList.add(run_free);
    }

    /**
     * Refreshes every label from the given data; the step target comes from UserData instead, and
     * the header image is requested only when a non-empty URL was passed in.
     */
    private void setUI(HandRingSportSettingData sportSettingData) {
        //刷新头部背景图
        if(mSportSettingBgUrl != null && !mSportSettingBgUrl.isEmpty()) {
            VolleyHttp.postLoadImage(mBinding.ivImage, mSportSettingBgUrl);
        }
        // 户外运动目标类型
        UtilView.setTvText(mBinding.tvOutdoorTarget, getOutdoorTargetString(sportSettingData));
        // 户外运动提醒
        UtilView.setTvText(mBinding.tvOutdoorRemindInterval, getOutdoorRemindString(sportSettingData));
        // 自由运动目标类型
        UtilView.setTvText(mBinding.tvFreeTarget, getFreeTargetString(sportSettingData));
        // 自由运动提醒
        UtilView.setTvText(mBinding.tvFreeRemindInterval, getFreeRemindString(sportSettingData));
        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        UtilView.setTvText(mBinding.tvStepsTarget, userData.stepNum);//用户模型
    }

    private void initListener() {
        mBinding.btnStepsTarget.setOnClickListener(mClickStepsTarget);
        mBinding.btnTarget.setOnClickListener(mClickTarget);
        mBinding.btnRunInterval.setOnClickListener(mClickRunInterval);

        mBinding.btnFreeTarget.setOnClickListener(mClickFreeTarget);
        mBinding.btnFreeInterval.setOnClickListener(mClickFreeInterval);


        // Routes LogicMine callbacks to mOnMineListener, which is how this screen learns that an
        // upload or a user-info change has finished.
        new UnitMineListener().bind(SportSettingFragment.this, mOnMineListener);
    }

    /**
     * Maps outdoorTargetType to a label: 1 is a distance in metres shown as kilometres, 2 is
     * seconds formatted by UtilDate.secondToString, 3 is kilocalories, and 4 or any other value
     * shows "无目标".
     */
    private String getOutdoorTargetString(HandRingSportSettingData sportSettingData) {
        String targetStr = "";
        switch (sportSettingData.outdoorTargetType) {
            case 1:
                // The division by 1000 has no float operand, so it follows the field's own numeric
                // type; the result is joined with "公里".
                targetStr = sportSettingData.outdoorTargetDistance / 1000 + "公里";
                break;
            case 2:
                targetStr = UtilDate.secondToString(sportSettingData.outdoorTargetTime);
                break;
            case 3:
                targetStr = sportSettingData.outdoorTargetBurning + "千卡";
                break;
            default:
                targetStr = "无目标";
                break;
        }
        return targetStr;
    }

    /**
     * Type 1 stores metres, and the 1000f divisor keeps fractions, e.g. 500 becomes 0.5 before
     * UtilString.formatFloat; type 2 stores seconds, e.g. 900 for 15 minutes; type 4, written by
     * the interval screens, and any other value show "不提醒".
     */
    private String getOutdoorRemindString(HandRingSportSettingData sportSettingData) {
        String remindStr = "";
        switch (sportSettingData.outdoorRemindType) {
            case 1:
                remindStr = UtilString.formatFloat(sportSettingData.outdoorRemind / 1000f) + "公里";
                break;
            case 2:
                remindStr = UtilDate.secondToString(sportSettingData.outdoorRemind);
                break;
            default:
                remindStr = "不提醒";
                break;
        }
        return remindStr;
    }

    /**
     * Same mapping as getOutdoorTargetString, applied to freeTargetType and the free* fields.
     */
    private String getFreeTargetString(HandRingSportSettingData sportSettingData) {
        String targetStr = "";
        switch (sportSettingData.freeTargetType) {
            case 1:
                targetStr = sportSettingData.freeTargetDistance / 1000 + "公里";
                break;
            case 2:
                targetStr = UtilDate.secondToString(sportSettingData.freeTargetTime);
                break;
            case 3:
                targetStr = sportSettingData.freeTargetBurning + "千卡";
                break;
            default:
                targetStr = "无目标";
                break;
        }
        return targetStr;
    }

    /**
     * Same mapping as getOutdoorRemindString, applied to freeRemindType and freeRemind.
     */
    private String getFreeRemindString(HandRingSportSettingData sportSettingData) {
        String remindStr = "";
        switch (sportSettingData.freeRemindType) {
            case 1:
                remindStr = UtilString.formatFloat(sportSettingData.freeRemind / 1000f) + "公里";
                break;
            case 2:
                remindStr = UtilDate.secondToString(sportSettingData.freeRemind);
                break;
            default:
                remindStr = "不提醒";
                break;
        }
        return remindStr;
    }

    /**
     * Writes mSportSettingData to the band over Bluetooth first, as the outdoor target when
     * targetType is 5 and as the free target otherwise. Only when the band answers with
     * error 0 is the same data uploaded through LogicMine. On any other code nothing is uploaded
     * and a toast is shown, while the in-memory fields keep the values set before the call.
     */
    private void send() {
        BlueToothBase.Callback callback = new BlueToothBase.Callback() {
            @Override
            public void back(int error) {
                if (error == 0) {
                    Map<String, Object> map = new HashMap<>();
                    // The whole settings object is uploaded as a nested map under the single key
                    // "sportSettingData", not just the field that changed.
                    map.put("sportSettingData", mSportSettingData.ToMap());
                    LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(map);
                } else {
                    ToastGlobal.get().showToast(mContext, "同步手环失败");
                }
            }
        };
        if (mSportSettingData.targetType == 5) // 户外
            BTSetting.GetInstance().SendSetSportOutdoorTarget(mSportSettingData, callback);
        else // 自由
            BTSetting.GetInstance().SendSetSportFreeTarget(mSportSettingData, callback);
    }

    /**
     * UpdateHandRingSetting redraws whatever the error code is, using the in-memory data, so after
     * a failed upload the labels still show the values changed locally.
     */
    private LogicMine.Listener mOnMineListener = new LogicMine.Listener() {
        @Override
        public void UpdateHandRingSetting(int error, String msg) {
            setUI(mSportSettingData);
        }

        // Only the step label depends on UserData, so only that label is refreshed here.
        @Override
        public void UpdateUserInfo(int error, String msg) {
            UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
            UtilView.setTvText(mBinding.tvStepsTarget, userData.stepNum);//用户模型
        }
    };

}
