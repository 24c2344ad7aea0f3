/*
 * Builds a two-group list of ring modes, shown and hidden, from the DeviceInfoData given to
 * getInstance and the current mode list in HandRingSettingData, and writes the edited shown group
 * back when the save button is tapped. If the device has not reported its modes yet, initListData
 * asks the matching Bluetooth setting class for them and returns. The OnUpdateDeviceInfo callback
 * then calls initListData again while both lists are still empty. Child clicks with action mode 0
 * move rows in the adapter, and the save handler turns mShowList back into mode ids; both lists
 * stay null until a list is built.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnevex.me.interfac.OnListChildClickListener;
import com.alnevex.me.util.ToastGlobal;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.fitnessring.BTFRSetting;
import com.ixtetec.ixtetec.bluetooth.handring.BTSetting;
import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSSetting;
import com.ixtetec.ixtetec.databinding.FragmentCustomRingFunctionBinding;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.HandRingSettingData;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.UnitMineListener;
import com.ixtetec.ixtetec.view.recyclerview.adapter.CustomRingFunctionAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * @file CustomRingFunctionFragment.java
 * @Description 自定义手环界面
 */
public class CustomRingFunctionFragment extends IxtetecFragment{

    /**
     * Concrete subclass of IxtetecFragment that lets the user pick which of the ring's modes it
     * shows. On save, the chosen modes are sent through HandRingSettingData, and the screen closes
     * once the update reports status 0.
     */
    private FragmentCustomRingFunctionBinding   mBinding;
    /**
     * Read from the fragment arguments under the key "DeviceData"; onCreateView puts its desc in
     * the title, so the fragment is meant to be created through getInstance.
     */
    private DeviceInfoData                      mDeviceData                 = null;
    private CustomRingFunctionAdapter           mAdapter;
    /**
     * Display names of the modes in the shown group, in the order of
     * HandRingSettingData.handrangMods; null until initListData gets past its early returns.
     */
    private ArrayList<String>                   mShowList;
    /**
     * Names of modes the device offers that are not in mShowList.
     */
    private ArrayList<String>                   mHideList;

    /**
     * Packs the device data into the arguments Bundle as a Serializable, so the framework keeps it
     * across fragment recreation and onCreateView can read it back.
     */
    public static CustomRingFunctionFragment getInstance(DeviceInfoData deviceData){
        CustomRingFunctionFragment fragment = new CustomRingFunctionFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("DeviceData", deviceData);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mContext = getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_custom_ring_function, container, false);
        StatusUtils.setStatusFontColor(getActivity(), true);
        mView = mBinding.getRoot();

        if(getArguments() != null){
            mDeviceData = (DeviceInfoData)getArguments().getSerializable("DeviceData");
        }

        String sTitle = String.format(getResources().getString(R.string.ixtetec_bracelet_setting_custom_function), mDeviceData.desc);
        mBinding.layoutTitle.setTitle(sTitle);
        mBinding.layoutTitle.addRightItemWithTitle(getResources().getString(R.string.ixtetec_save), R.id.right_btn, R.color.blue);

        mBinding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CustomRingFunctionAdapter(mBinding.rv);
        // The footer tip is added before the groups are filled, and initListData runs before
        // setAdapter, so with complete device data the first layout already has both groups.
        mAdapter.addFootView(LayoutInflater.from(mContext).inflate(R.layout.item_custom_ring_tip, mBinding.rv, false));
        initListData();
        mBinding.rv.setAdapter(mAdapter);

        initListener();

        return mBinding.getRoot();
    }

    private void initListData(){
        // Without a name table there is nothing to display, so the list stays unbuilt and both
        // lists stay null.
        if(mDeviceData == null || mDeviceData.models == null || mDeviceData.models.isEmpty()){
            return;
        }

        if(mDeviceData.deviceModels == null || mDeviceData.deviceModels.isEmpty()){
            // No device modes known yet: ask the ring for them
            if(mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING){
                BTSetting.GetInstance().SendGetMod(null);
            }else if(mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT){
                BTRSSetting.GetInstance().SendGetMod(null);
            }else if(mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING){
                BTFRSetting.GetInstance().SendGetMod(null);
            }
            // Returning here leaves mShowList and mHideList null; OnUpdateDeviceInfo builds the
            // list once the device info has been updated.
            return;
        }

        HandRingSettingData handData = HandRingSettingData.get();

        ArrayList<Integer> intDevMods = new ArrayList<>();
        mShowList = new ArrayList<>();
        mHideList = new ArrayList<>();

        // deviceModels maps a mode id string to a Boolean. Only ids that also have a name in
        // models and whose flag is true are offered; their ids go to intDevMods and their names
        // first into mHideList.
        Set<String> showMods = mDeviceData.deviceModels.keySet();
        for(String strKey : showMods){
            if(!mDeviceData.models.containsKey(strKey)){
                continue;
            }
            boolean isHide = (Boolean) mDeviceData.deviceModels.get(strKey);
            if(!isHide){
                continue;
            }
            intDevMods.add(Integer.parseInt(strKey));
            mHideList.add((String) mDeviceData.models.get(strKey));
        }

        // Walks the ring's current mode order, so the shown group keeps that order, and modes the
        // device does not offer are dropped. Example: offered ids 1 and 2 named A and B with
        // handrangMods [2, 5] gives mShowList [B].
        for(int i = 0; i < handData.handrangMods.size(); i++){
            int mod = handData.handrangMods.get(i);
            int index = intDevMods.indexOf(mod);
            if(index != -1){
                mShowList.add((String) mDeviceData.models.get(mod+""));
            }
        }

        // Removing the shown names leaves only offered but unused modes hidden; in the example
        // above mHideList goes from [A, B] to [A]. Removal is by name, so two modes sharing a name
        // would both leave the hidden group.
        mHideList.removeAll(mShowList);

        // Group 0 holds the shown modes and group 1 the hidden ones; the child click handler
        // relies on group 0 being the shown group.
        ArrayList<String> arrayG = new ArrayList<>();
        arrayG.add("显示功能");
        arrayG.add("隐藏功能");
        mAdapter.setData(arrayG);
        mAdapter.expand(0, mShowList);
        mAdapter.expand(1, mHideList);
    }

    private void initListener(){
        mBinding.layoutTitle.setOnClickButtonListener(mClickTitle);
        mAdapter.setOnListChildClickListener(mClickItemRight);
        // Registers mHttpListener for this fragment so save results and device info updates reach
        // it.
        new UnitMineListener().bind(this, mHttpListener);
    }

    private UIHead.OnClickButtonListener mClickTitle = new UIHead.OnClickButtonListener(){
        @Override
        public void onBack(){
            goBack(false);
        }

        @Override
        public void onClickItem(View v){
            if(v.getId() == R.id.right_btn){
                // Lists that were never built mean nothing could be edited, so the screen just
                // closes without sending.
                if(mShowList == null || mHideList == null){
                    goBack(false);
                    return;
                }

                // Maps each shown name back to its mode id by scanning models for an equal value.
                // The ids keep mShowList order, and a name used by several ids adds all of them.
                ArrayList<Integer> showMods = new ArrayList<>();
                for(int i = 0; i < mShowList.size(); i++){
                    String strName = mShowList.get(i);
                    Set<Map.Entry<String, String>> allMods = mDeviceData.models.entrySet();
                    for(Map.Entry<String, String> mod : allMods){
                        if(mod.getValue().equals(strName)){
                            String strMod = mod.getKey();
                            showMods.add(Integer.parseInt(strMod));
                        }
                    }
                }

                HandRingSettingData handring = HandRingSettingData.get();
                // Replaces the ring's mode list before sending; the screen closes later from
                // UpdateHandRingSetting, not here.
                handring.handrangMods = showMods;
                handring.sendHandRingMods(mContext);
            }
        }
    };

    private LogicMine.Listener mHttpListener = new LogicMine.Listener(){
        @Override
        public void UpdateHandRingSetting(int status, String strMsg){
            // Any non-zero status leaves the screen open with no message.
            if(status == 0){
                ToastGlobal.get().showToast(mContext, getResources().getString(R.string.ixtetec_save_success));
                goBack(false);
            }
        }

        @Override
        public void OnUpdateDeviceInfo(){
            // Builds only when nothing has been built yet, so a later device info update does not
            // throw away the user's unsaved moves.
            if((mShowList == null || mShowList.isEmpty()) && (mHideList == null || mHideList.isEmpty())){
                initListData();
            }
        }
    };

    private OnListChildClickListener<String> mClickItemRight = new OnListChildClickListener<String>(){
        @Override
        public void onListChildClick(int actionMode, View v, int groupPos, int childPos, String strData){
            // Only action mode 0 moves a row. The target is the total position just past the last
            // child of group 0, taken from mShowList's current size, so the row lands at the end
            // of the shown group.
            if(actionMode == 0){
                mAdapter.moveChild(mAdapter.getTotalPosition(groupPos, childPos), mAdapter.getTotalPosition(0, mShowList.size()));
            }
        }
    };
}
