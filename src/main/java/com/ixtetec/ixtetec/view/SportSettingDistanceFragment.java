/*
 * Lets the user set the distance target for one sport session on the wristband, from preset
 * distances or a typed whole number of kilometres. targetType 5 selects the outdoor fields and any
 * other value the free ones. Stored targets are in metres, while tvValue and the presets hold
 * kilometre text. So the value is converted both ways: to text when the screen opens, and back to
 * metres in send. Confirming sends the settings over Bluetooth, then to the server on a zero
 * result; a zero server reply shows a toast and closes the screen.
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
import com.ixtetec.ixtetec.databinding.DialogSportSettingDistanceBinding;
import com.ixtetec.ixtetec.databinding.FragmentSportSettingDistanceBinding;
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

public class SportSettingDistanceFragment extends IxtetecFragment {
    private FragmentSportSettingDistanceBinding dataBinding;
    private DialogSportSettingDistanceBinding dialogBinding;

    private PopupWindow popupWindow;

    private ArrayList<String> list = new ArrayList<>();

    /**
     * Preset distances in kilometres, in the same order as the labels from initListData; 21.25 and
     * 42.25 sit under the half and full marathon labels.
     */
    private String[] distanceArray = {"1","3","5","10","21.25","42.25"};

    private SportSettingAdapter adapter;

    private HandRingSportSettingData sportSettingData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sport_setting_distance,container,false);
        mView = dataBinding.getRoot();
        dialogBinding = DataBindingUtil.inflate(inflater,R.layout.dialog_sport_setting_distance,container,false);
        sportSettingData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().sportSettingData;

        // The preset index must be known before the adapter is built, since the adapter takes it
        // as its first selection.
        int pos = getDefaultSelectPosition();
        adapter = new SportSettingAdapter(pos);

        // A target that matches no preset is shown in whole kilometres by integer division, e.g.
        // 7000 gives 7 and 1500 gives 1.
        if (pos == -1){
            if (sportSettingData.targetType == 5){
                UtilView.setTvText(dataBinding.tvValue,sportSettingData.outdoorTargetDistance / 1000);
            }else {
                UtilView.setTvText(dataBinding.tvValue,sportSettingData.freeTargetDistance / 1000);
            }
        }

        dataBinding.layoutTitle.setTitle(sportSettingData.targetType == 5 ? "单次户外运动距离设置":"运动距离设置");
        dataBinding.layoutTitle.addRightItemWithTitle("确定",R.id.right_btn, R.color.blue);

        initListData();
        adapter.setData(list);
        dataBinding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        dataBinding.rv.setAdapter(adapter);
        initListener();
        return dataBinding.getRoot();
    }

    private int getDefaultSelectPosition(){
        if (sportSettingData.targetType == 5){
            // Metres become kilometre text before the text match, e.g. 10000 gives "10", which is
            // index 3, and 21250 gives "21.25".
            return UtilArray.indexOf(distanceArray,toKmText(sportSettingData.outdoorTargetDistance));
        }else {
            return UtilArray.indexOf(distanceArray,toKmText(sportSettingData.freeTargetDistance));
        }
    }

    /**
     * Whole kilometres lose their fraction, so the text can equal presets such as "5". Other
     * values use float text, e.g. 1500 gives "1.5", which matches no preset and so leads to index
     * -1.
     */
    private String toKmText(int metres){
        if (metres % 1000 == 0){
            return "" + metres / 1000;
        }
        return "" + metres / 1000f;
    }

    private void initListener(){
        dataBinding.layoutTitle.setOnClickButtonListener(_clickTitle);
        adapter.setOnSelectListener(_selectDistance);
        dataBinding.btnCustom.setOnClickListener(_clickCustom);
        this.dialogBinding.btnSure.setOnClickListener(_clickCustomDialogSure);
        // httpCommit is handed to UnitMineListener together with this fragment; its
        // UpdateHandRingSetting handles the reply to the server update that send starts.
        new UnitMineListener().bind(this,this.httpCommit);
    }

    private void initListData(){
        list.add("1公里");
        list.add("3公里");
        list.add("5公里");
        list.add("10公里");
        list.add("半马");//半程马拉松
        list.add("全马");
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

    private UnitRadioView.OnSelectListener _selectDistance = new UnitRadioView.OnSelectListener() {
        @Override
        public boolean onSelect(View preView, int prePosition, View currentView, int currentPosition) {
            // Negative positions are ignored; otherwise the preset text, e.g. "21.25", goes into
            // tvValue, and send later turns it into 21250 metres.
            if (currentPosition >= 0){
                UtilView.setTvText(dataBinding.tvValue,distanceArray[currentPosition]);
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
            UtilView.postShowSoftInput(mContext,dialogBinding.etDistance);
        }
    };
    private boolean isError;
    private View.OnClickListener _clickCustomDialogSure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A press while the error is showing only restores the edit box and refocuses it; the
            // value is checked on the next press.
            if (isError){
                editError(false);
                dialogBinding.etDistance.requestFocus();
                return;
            }
            int getEditData = getEditData();
            if (getEditData != -1){
                // A valid value closes the popup and replaces the shown distance, and the preset
                // selection is cleared so no preset stays highlighted.
                popupWindow.dismiss();
                UtilView.setTvText(dataBinding.tvValue,getEditData);
                adapter.setSelectPosition(-1);
            }
        }
    };

    /**
     * Accepts whole kilometres from 1 to 100 inclusive; 0 or 101 show the error and give -1, which
     * lies outside that range and so cannot be mistaken for a distance.
     */
    private int getEditData(){
        int distance = UtilView.getEditInt(dialogBinding.etDistance);
        if (distance > 100 || distance < 1){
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
            dialogBinding.etDistance.setText("");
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
     * result shows a failure toast.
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
            // Type 1 is written together with the distance value, in the field where the calorie
            // screen writes 3.
            sportSettingData.outdoorTargetType = 1;
            // The kilometre text is scaled to metres and truncated by the int cast, e.g. "42.25"
            // gives 42250 and a custom 7 gives 7000.
            sportSettingData.outdoorTargetDistance = (int) (UtilView.getEditFloat(dataBinding.tvValue) * 1000);
            BTSetting.GetInstance().SendSetSportOutdoorTarget(sportSettingData, bleCall);
        }else { // 普通
            sportSettingData.freeTargetType = 1;
            sportSettingData.freeTargetDistance = (int) (UtilView.getEditFloat(dataBinding.tvValue) * 1000);
            BTSetting.GetInstance().SendSetSportFreeTarget(sportSettingData, bleCall);
        }
    }



}
