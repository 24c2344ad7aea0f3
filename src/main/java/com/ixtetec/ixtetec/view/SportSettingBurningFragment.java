/*
 * Lets the user set the calorie target for one sport session on the wristband, either from seven
 * preset amounts or as a typed custom value. The stored sport settings pick which fields are
 * edited: targetType 5 uses the outdoor fields, any other value the free ones. The chosen amount
 * is kept as text in tvValue. Pressing the title's confirm button copies it into the settings and
 * sends them over Bluetooth. A zero Bluetooth result then posts them to the server, and a zero
 * server reply shows a toast and closes the screen.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixtetec.ixtetec.databinding.DialogSportSettingHotBinding;
import com.ixtetec.ixtetec.databinding.FragmentSportSettingBurningBinding;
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

public class SportSettingBurningFragment extends IxtetecFragment {
    private FragmentSportSettingBurningBinding dataBinding;
    private DialogSportSettingHotBinding dialogBinding;
    private PopupWindow popupWindow;

    private ArrayList<String> list = new ArrayList<>();
    /**
     * Preset amounts in kilocalories; they must match the labels added in initListData index for
     * index, since a selected list position is looked up in this array.
     */
    private String[] burningArray = {"100","200","300","400","500","600","800"};

    private HandRingSportSettingData sportSettingData;
    private SportSettingAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sport_setting_burning,container,false);
        mView = dataBinding.getRoot();
        // The custom-entry layout is inflated without being attached; its root is handed to the
        // popup the first time the custom button is pressed.
        dialogBinding = DataBindingUtil.inflate(inflater,R.layout.dialog_sport_setting_hot,container,false);
        sportSettingData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().sportSettingData;
        // The adapter must be built with the preset position before initListData and initListener
        // run, because both of them use it.
        int pos = initDefaultData();
        adapter = new SportSettingAdapter(pos);
        dataBinding.layoutTitle.setTitle(sportSettingData.targetType == 5 ? "单次户外运动热量消耗设定":"单次运动热量消耗设定");
        dataBinding.layoutTitle.addRightItemWithTitle("确定",R.id.right_btn, R.color.blue);
        initListData();
        dataBinding.rv.setAdapter(adapter);
        dataBinding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        initListener();
        return dataBinding.getRoot();
    }

    /**
     * Finds the stored target in burningArray by its text, e.g. 300 gives index 2. A value that is
     * no preset, such as 350, gives -1, and the value is then written straight into tvValue
     * instead.
     */
    private int initDefaultData(){
        if (sportSettingData.targetType == 5){
           int pos =  UtilArray.indexOf(burningArray,"" + sportSettingData.outdoorTargetBurning);
            if (pos == -1){
                UtilView.setTvText(dataBinding.tvValue,sportSettingData.outdoorTargetBurning);
            }
            return pos;
        }else {
            int pos =  UtilArray.indexOf(burningArray,"" + sportSettingData.freeTargetBurning);
            if (pos == -1){
                UtilView.setTvText(dataBinding.tvValue,sportSettingData.freeTargetBurning);
            }
            return pos;
        }
    }

    private void initListener(){
        dataBinding.layoutTitle.setOnClickButtonListener(_clickTitle);
        adapter.setOnSelectListener(_selectHot);
        dataBinding.btnCustom.setOnClickListener(_clickCustom);
        this.dialogBinding.btnSure.setOnClickListener(_clickCustomDialogSure);
        new UnitMineListener().bind(this,this.httpCommit);
    }

    private void initListData(){
        list.add("100千卡");
        list.add("200千卡");
        list.add("300千卡");
        list.add("400千卡");
        list.add("500千卡");
        list.add("600千卡");
        list.add("800千卡");
        adapter.setData(list);
    }

    private UIHead.OnClickButtonListener _clickTitle = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View item) {
            if (item.getId() == R.id.right_btn){
                send();
            }
        }
    };

    private UnitRadioView.OnSelectListener _selectHot = new UnitRadioView.OnSelectListener() {
        @Override
        public boolean onSelect(View preView, int prePosition, View currentView, int currentPosition) {
            // Negative positions are skipped, so burningArray is never indexed below zero.
            if (currentPosition >= 0){
                UtilView.setTvText(dataBinding.tvValue,burningArray[currentPosition]);
            }
            return false;
        }
    };

    private View.OnClickListener _clickCustom = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is created once and then reused; on reuse any earlier error state is
            // cleared, so the edit box is shown again.
            if (popupWindow == null){
                popupWindow = DialogUtil.showPopupBottom(mContext,dialogBinding.getRoot(),false);
            }else {
                editError(false);
                DialogUtil.showPopupBottom(mContext,popupWindow,false);
            }
            UtilView.postShowSoftInput(mContext,dialogBinding.etHot);
        }
    };

    /**
     * Set only by editError; while it is true the edit box is hidden and the error text is shown.
     */
    private boolean isError;

    private View.OnClickListener _clickCustomDialogSure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A press while the error is showing only restores the edit box and refocuses it; the
            // value is checked on the next press.
            if (isError){
                editError(false);
                dialogBinding.etHot.requestFocus();
                return;
            }
            int getEditData = getEditData();
            if (getEditData != -1){
                popupWindow.dismiss();
                UtilView.setTvText(dataBinding.tvValue,getEditData);
                // Clearing the list selection leaves the typed value as the one in use, with no
                // preset highlighted.
                adapter.setSelectPosition(-1);
            }
        }
    };

    /**
     * Accepts 50 to 5000 inclusive, e.g. 45 or 5001 show the error and give -1; -1 lies outside
     * that range, so it cannot be mistaken for a valid amount.
     */
    private int getEditData(){
        int distance = UtilView.getEditInt(dialogBinding.etHot);
        if (distance > 5000 || distance < 50){
            editError(true);
            return -1;
        }
        editError(false);
        return distance;
    }

    /**
     * Switches between the edit box and the error text, and empties the field on error so the next
     * entry starts blank.
     */
    private void editError(boolean param){
        isError = param;
        dialogBinding.tvError.setVisibility(isError ? View.VISIBLE : View.GONE);
        dialogBinding.layoutEdit.setVisibility(isError ? View.GONE : View.VISIBLE);
        if (isError){
            dialogBinding.etHot.setText("");
        }
    }

    private LogicMine.Listener httpCommit = new LogicMine.Listener(){
        @Override
        public void UpdateHandRingSetting(int code, String msg) {
            // Only a zero code is acted on; any other code leaves the screen open without a
            // message.
            if (code == 0){
                ToastGlobal.get().showToast(mContext,"保存成功");
                goBack(false);
            }
        }
    };

    /**
     * The settings object is written before the Bluetooth send, so its fields hold the new target
     * whatever the result. Only a zero Bluetooth result leads on to the server update; any other
     * result just shows a failure toast.
     */
    private void send(){
        BlueToothBase.Callback bleCall = new BlueToothBase.Callback() {
            @Override
            public void back(int result) {
                if (result == 0){
                    Map<String,Object> mapParam = new HashMap<>();
                    mapParam.put("sportSettingData",sportSettingData.ToMap());
                    LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(mapParam);
                }else {
                    ToastGlobal.get().showToast(mContext,"同步手环失败");
                }
            }
        };
        if (sportSettingData.targetType == 5){ // 户外
            // Type 3 is written together with the burning value, in the field where the distance
            // screen writes 1.
            sportSettingData.outdoorTargetType = 3;
            // tvValue is read back as an integer, whether it was filled from a preset or from the
            // custom entry.
            sportSettingData.outdoorTargetBurning = UtilView.getEditInt(dataBinding.tvValue);
            BTSetting.GetInstance().SendSetSportOutdoorTarget(sportSettingData, bleCall);
        }else { // 普通
            sportSettingData.freeTargetType = 3;
            sportSettingData.freeTargetBurning = UtilView.getEditInt(dataBinding.tvValue);
            BTSetting.GetInstance().SendSetSportFreeTarget(sportSettingData, bleCall);
        }
    }
}
