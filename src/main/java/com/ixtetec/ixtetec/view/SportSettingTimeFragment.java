/*
 * Lets the user pick a sport target time, either from six preset durations or from a custom hour
 * and minute popup, then sends it to the band and, if that works, to the server. The shared field
 * second holds the chosen time in seconds. initDefaultData seeds it from the stored settings, and
 * the preset listener and the custom popup's confirm button each overwrite it. send writes second
 * into the outdoor or free target, chosen by targetType, and pushes it over Bluetooth. Only when
 * the band reports code 0 does it upload the settings, and httpCommit closes the screen when that
 * upload returns code 0.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnevex.me.util.ToastGlobal;
import com.alnevex.me.util.UnitRadioView;
import com.alnevex.me.util.UtilArray;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.handring.BTSetting;
import com.ixtetec.ixtetec.databinding.DialogSportSettingTimeBinding;
import com.ixtetec.ixtetec.databinding.FragmentSportSettingTimeBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.HandRingSportSettingData;
import com.ixtetec.ixtetec.utils.DialogUtil;
import com.ixtetec.ixtetec.utils.UnitMineListener;
import com.ixtetec.ixtetec.view.recyclerview.adapter.SportSettingAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 运动设置时间界面
 */
public class SportSettingTimeFragment extends IxtetecFragment {

    private FragmentSportSettingTimeBinding dataBinding;
    /**
     * Inflated once and reused as the content of the custom-time popup for every later open.
     */
    private DialogSportSettingTimeBinding dialogBinding;

    /**
     * Preset labels; index i here must match index i of timeTextArray and timeSecondArray.
     */
    private ArrayList<String> list = new ArrayList<>();
    private SportSettingAdapter adapter;
    private HandRingSportSettingData sportSettingData;

    /**
     * Parallel to timeSecondArray: indexes 0 to 2 are minute counts and 3 to 5 are hour counts, so
     * index 3 shows "1" in the hour field and stores 3600.
     */
    private String[] timeTextArray = new String[]{"10", "20", "30", "1", "2", "3"};
    private int[] timeSecondArray = new int[]{600, 1200, 1800, 3600, 7200, 10800};
    /**
     * Currently chosen target in seconds; this is the value send writes into the settings.
     */
    private int second;

    /**
     * Created lazily on the first tap of the custom button, then reshown on later taps.
     */
    private PopupWindow popupWindow;
    /**
     * Last input that failed validation; it is never reset to null, so later opens keep focusing
     * that field.
     */
    private EditText errorEditText;
    /**
     * One flag shared by both error methods, so whichever of them ran last decides its value.
     */
    private boolean isError;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sport_setting_time, container, false);
        mView = dataBinding.getRoot();
        // Inflated without attaching to the container so its root can later become the popup's
        // content.
        dialogBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_sport_setting_time, container, false);
        adapter = new SportSettingAdapter(1);
        sportSettingData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().sportSettingData;
        // Must run after sportSettingData is loaded, since it reads it and may write custom values
        // into dataBinding.
        int defaultPosition = initDefaultData();
        // Replaces the adapter built two lines above with one given the preset index, or -1 when
        // the stored time matches no preset.
        adapter = new SportSettingAdapter(defaultPosition);
        // targetType 5 selects the outdoor target; initDefaultData and send branch on the same
        // test.
        dataBinding.layoutTitle.setTitle(sportSettingData.targetType == 5 ? "单次户外运动时间设置" : "运动时间设置");
        dataBinding.layoutTitle.addRightItemWithTitle("确定", R.id.right_btn, R.color.blue);
        // Must come after the adapter replacement, or setData would fill the discarded instance.
        initListData();
        dataBinding.rv.setAdapter(adapter);
        dataBinding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Also after the replacement, so the select listener lands on the adapter that is shown.
        initListener();
        return dataBinding.getRoot();
    }

    private int initDefaultData() {
        int position = -1;
        if (sportSettingData.targetType == 5) {
            second = sportSettingData.outdoorTargetTime;
            // A result of -1 means no preset matches; for example 2700 s is absent from the table,
            // so setUI shows it as 45 minutes.
            position = UtilArray.indexOf(timeSecondArray, sportSettingData.outdoorTargetTime);
            if (position == -1) {
                setUI(sportSettingData.outdoorTargetTime);
            }
        } else {
            second = sportSettingData.freeTargetTime;
            position = UtilArray.indexOf(timeSecondArray, sportSettingData.freeTargetTime);
            if (position == -1) {
                setUI(sportSettingData.freeTargetTime);
            }
        }
        return position;
    }

    private void setUI(int second) {
        // Example: 5400 s gives hour 1, remainder 1800 and minute 30, so both fields are shown;
        // leftover seconds below a minute are dropped.
        int hour = second / 3600;
        int remainder = second - (hour * 3600);
        int minute = remainder / 60;
        dataBinding.tvValueHour.setVisibility(hour > 0 ? View.VISIBLE : View.GONE);
        dataBinding.tvValueHourUnit.setVisibility(hour > 0 ? View.VISIBLE : View.GONE);
        UtilView.setTvText(dataBinding.tvValueHour, hour);
        dataBinding.tvValueMinute.setVisibility(minute > 0 ? View.VISIBLE : View.GONE);
        dataBinding.tvValueMinuteUnit.setVisibility(minute > 0 ? View.VISIBLE : View.GONE);
        UtilView.setTvText(dataBinding.tvValueMinute, minute);
        // A zero target hides both fields and shows the no-target text instead.
        dataBinding.tvNullTarget.setVisibility(second == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        dataBinding.layoutTitle.setOnClickButtonListener(_clickTitle);
        adapter.setOnSelectListener(_selectTime);
        dataBinding.btnCustom.setOnClickListener(_clickCustom);
        dialogBinding.btnSure.setOnClickListener(_clickCustomDialogSure);
        // httpCommit receives the result of the server upload that send starts after a successful
        // band sync.
        new UnitMineListener().bind(this, httpCommit);
    }

    /**
     * 初始化数据
     */
    private void initListData() {
        list.add("10分钟");
        list.add("20分钟");
        list.add("30分钟");
        list.add("1小时");
        list.add("2小时");
        list.add("3小时");
        adapter.setData(list);
    }

    /**
     * 顶部标题栏事件
     */
    private UIHead.OnClickButtonListener _clickTitle = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            // Leaves without sending, so nothing chosen on this screen is saved.
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {
            // 确定，发送设置
            if (view.getId() == R.id.right_btn) {
                send();
            }
        }
    };

    /**
     * 选择运动时间
     */
    private UnitRadioView.OnSelectListener _selectTime = new UnitRadioView.OnSelectListener() {
        @Override
        public boolean onSelect(View preView, int prePosition, View selectView, int selectPosition) {
            // A negative position means nothing is selected; the shown value and second stay as
            // they were.
            if (selectPosition < 0) return false;
            dataBinding.tvNullTarget.setVisibility(View.GONE);
            // The first three presets are minutes and the rest are hours, so only one of the two
            // fields is shown.
            if (selectPosition < 3) {
                UtilView.setTvText(dataBinding.tvValueMinute, timeTextArray[selectPosition]);
                dataBinding.tvValueHour.setVisibility(View.GONE);
                dataBinding.tvValueHourUnit.setVisibility(View.GONE);
                dataBinding.tvValueMinute.setVisibility(View.VISIBLE);
                dataBinding.tvValueMinuteUnit.setVisibility(View.VISIBLE);
            } else {
                UtilView.setTvText(dataBinding.tvValueHour, timeTextArray[selectPosition]);
                dataBinding.tvValueHour.setVisibility(View.VISIBLE);
                dataBinding.tvValueHourUnit.setVisibility(View.VISIBLE);
                dataBinding.tvValueMinute.setVisibility(View.GONE);
                dataBinding.tvValueMinuteUnit.setVisibility(View.GONE);
            }
            // Example: position 4 shows "2" in the hour field and sets second to 7200.
            second = timeSecondArray[selectPosition];
            return false;
        }
    };

    /**
     * 自定义设置时间界面
     */
    private View.OnClickListener _clickCustom = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (popupWindow == null) {
                // The first tap builds the popup from dialogBinding; later taps reshow the same
                // window.
                popupWindow = DialogUtil.showPopupBottom(mContext, dialogBinding.getRoot(), false);
            } else {
                // 点开时清除错误状态
                editErrorMinute(false);
                editErrorHour(false);
                DialogUtil.showPopupBottom(mContext, popupWindow, false);
            }
            // Focuses the field that failed last time, or the hour field if none ever failed.
            UtilView.postShowSoftInput(mContext, errorEditText == null ? dialogBinding.etHour : errorEditText);
        }
    };

    /**
     * 自定义设置时间界面，确定的点击事件
     */
    private View.OnClickListener _clickCustomDialogSure = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // While an error is shown, a tap only restores the inputs and focuses the failed
            // field; a second tap is needed to validate.
            if (isError) {
                // 错误内容在点击时自动清除
                editErrorHour(false);
                editErrorMinute(false);
                if (errorEditText != null) {
                    errorEditText.requestFocus();
                }
            } else {
                if (checkEdit()) {
                    int hour = UtilView.getEditInt(dialogBinding.etHour);
                    int minute = UtilView.getEditInt(dialogBinding.etMinute);
                    dataBinding.tvValueHour.setVisibility(hour != 0 ? View.VISIBLE : View.GONE);
                    dataBinding.tvValueHourUnit.setVisibility(hour != 0 ? View.VISIBLE : View.GONE);
                    dataBinding.tvValueMinute.setVisibility(minute != 0 ? View.VISIBLE : View.GONE);
                    dataBinding.tvValueMinuteUnit.setVisibility(minute != 0 ? View.VISIBLE : View.GONE);
                    UtilView.setTvText(dataBinding.tvValueHour, hour);
                    UtilView.setTvText(dataBinding.tvValueMinute, minute);
                    // Example: 1 hour and 30 minutes gives 3600 + 1800 = 5400 seconds.
                    second = hour * 3600 + minute * 60;
                    popupWindow.dismiss();
                    // Clears the preset selection so the list no longer marks a preset while a
                    // custom time is active.
                    adapter.setSelectPosition(-1);
                    dataBinding.tvNullTarget.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 自定义设置时间检验
     */
    private boolean checkEdit() {
        //先处理小时
        int hour = UtilView.getEditInt(dialogBinding.etHour);
        // Checks the hour first and stops at the first failure, so only one error is shown at a
        // time.
        if (hour > 24 || hour < 0) {
            editErrorHour(true);
            return false;
        }
        //再处理分钟
        int minute = UtilView.getEditInt(dialogBinding.etMinute);
        // Both bounds are inclusive, so 24 hours with 60 minutes passes and gives 90000 seconds.
        if (minute > 60 || minute < 0) {
            editErrorMinute(true);
            return false;
        }
        //最后再校验小时和分钟
        if (hour == 0 && minute == 0) {
            // An all-zero input is rejected and reported on the hour field.
            editErrorHour(true);
            return false;
        }
        return true;
    }

    /**
     * 错误的小时弹窗
     */
    private void editErrorHour(boolean isError) {
        this.isError = isError;
        dialogBinding.tvErrorHour.setVisibility(isError ? View.VISIBLE : View.GONE);
        // The error text takes the place of the whole edit layout rather than sitting beside it.
        dialogBinding.layoutEdit.setVisibility(isError ? View.GONE : View.VISIBLE);
        if (isError) errorEditText = dialogBinding.etHour;
        // 出错时清空输入
        if (isError) dialogBinding.etHour.setText("");
    }

    /**
     * 错误的分钟弹窗
     */
    private void editErrorMinute(boolean isError) {
        this.isError = isError;
        dialogBinding.tvErrorMinute.setVisibility(isError ? View.VISIBLE : View.GONE);
        dialogBinding.layoutEdit.setVisibility(isError ? View.GONE : View.VISIBLE);
        if (isError) errorEditText = dialogBinding.etMinute;
        // 出错时清空输入
        if (isError) dialogBinding.etMinute.setText("");
    }


    /**
     * 保存后的回调
     */
    private LogicMine.Listener httpCommit = new LogicMine.Listener() {
        @Override
        public void UpdateHandRingSetting(int code, String msg) {
            // Any other code leaves the screen open without a message.
            if (code == 0) {
                ToastGlobal.get().showToast(mContext, "保存成功");
                goBack(false);
            }
        }
    };

    private void send() {
        // Runs when the band answers; only code 0 goes on to upload the whole settings map to the
        // server.
        BlueToothBase.Callback callback = new BlueToothBase.Callback() {
            @Override
            public void back(int code) {
                if (code == 0) {
                    // 保存
                    Map<String, Object> datas = new HashMap<>();
                    // Sends the whole settings object as a map under one key, not just the changed
                    // time.
                    datas.put("sportSettingData", sportSettingData.ToMap());
                    LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(datas);
                } else {
                    ToastGlobal.get().showToast(mContext, "同步手环失败");
                }
            }
        };
        // The settings object is changed before the band replies, so it keeps the new time even
        // when the sync fails.
        if (sportSettingData.targetType == 5) {
            sportSettingData.outdoorTargetType = 2;
            sportSettingData.outdoorTargetTime = second;
            BTSetting.GetInstance().SendSetSportOutdoorTarget(sportSettingData, callback);
        } else {
            sportSettingData.freeTargetType = 2;
            sportSettingData.freeTargetTime = second;
            BTSetting.GetInstance().SendSetSportFreeTarget(sportSettingData, callback);
        }
    }
}
