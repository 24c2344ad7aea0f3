/*
 * Shows a device's watch faces and forwards Bluetooth login and install events through LiveData.
 * initBundle loads the device and its user device info. getDatas then requests the device's flash
 * resources, and the LogicMine listener republishes the cached entries whose resType is 1. The
 * listener is registered when the view model is built and removed in onCleared. Its callbacks use
 * setValue, which must run on the main thread.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.DeviceFlashData;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WatchPlateViewModel extends BaseViewModel {
    public MutableLiveData<DeviceInfoData> deviceDataLiveData;
    public MutableLiveData<UserDeviceInfo> userDeviceInfoLiveData;
    public MutableLiveData<List<DeviceFlashData>> deviceFlashDatasLiveData;
    public MutableLiveData<Integer> onBtLoginLiveData;
    public MutableLiveData<Object[]> onInstalledLiveData;

    public WatchPlateViewModel() {
        deviceDataLiveData = new MutableLiveData<>();
        userDeviceInfoLiveData = new MutableLiveData<>();
        deviceFlashDatasLiveData = new MutableLiveData<>();

        onBtLoginLiveData = new MutableLiveData<>();
        onInstalledLiveData = new MutableLiveData<>();

        // Registered under this object's toString; onCleared removes the same listener.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, toString());
    }

    @Override
    public void initBundle(Bundle bundle) {
        if (bundle != null) {
            // Both values are set even when null, so observers see null if the bundle lacks
            // "deviceInfoData".
            DeviceInfoData deviceInfoData = (DeviceInfoData) bundle.getSerializable("deviceInfoData");
            UserDeviceInfo info = null;
            if (deviceInfoData != null) {
                info = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(deviceInfoData.typeId);
            }
            deviceDataLiveData.setValue(deviceInfoData);
            userDeviceInfoLiveData.setValue(info);
        }
    }

    /**
     * 获取图片列表
     */
    public void getDatas() {
        // Needs initBundle to have set the info first; the list arrives later through
        // OnGetDeviceFlash.
        UserDeviceInfo userDeviceInfo = userDeviceInfoLiveData.getValue();
        if (userDeviceInfo != null) {
            LogicMgr.Get(LogicMine.class).SendGetDeviceFlash(userDeviceInfo.swId, null, null, 1);
        }
    }

    @Override
    public void onCleared() {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
    }

    private final LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnBTLogin(int error) {
            DeviceInfoData deviceInfoData = deviceDataLiveData.getValue();
            // Forwards the login result only for hand-ring devices.
            if (deviceInfoData != null && deviceInfoData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                onBtLoginLiveData.setValue(error);
            }
        }

        @Override
        public void UpdateHandRingSetting(int error, String msg) {
            // A successful settings update refetches the flash list, looking up the info again and
            // skipping an invalid swId.
            if (error != 0) {
                return;
            }
            DeviceInfoData deviceInfoData = deviceDataLiveData.getValue();
            if (deviceInfoData == null) {
                return;
            }
            UserDeviceInfo info = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(deviceInfoData.typeId);
            if (info != null && StringUtil.isValid(info.swId)) {
                LogicMgr.Get(LogicMine.class).SendGetDeviceFlash(info.swId, null, null, 1);
            }
        }

        @Override
        public void OnGetDeviceFlash(int error, String msg, ArrayList<DeviceFlashData> datas) {
            // datas is checked only for emptiness; the published list comes from the LogicMine
            // cache for swId. An empty or failed reply leaves the previous list in place.
            if (error != 0 || datas.isEmpty()) return;
            UserDeviceInfo info = userDeviceInfoLiveData.getValue();
            if (info == null) return;
            ArrayList<DeviceFlashData> tmp = LogicMgr.Get(LogicMine.class).getDeviceFlashs(info.swId);
            if (tmp == null) return;
            ArrayList<DeviceFlashData> watchPlates = new ArrayList<>();
            for (DeviceFlashData item: tmp) {
                if (item.resType == 1) {
                    watchPlates.add(item);
                }
            }
            deviceFlashDatasLiveData.setValue(watchPlates);
        }

        @Override
        public void OnInstallWatchRet(String swId, int index, int dialID, int err) {
            // Observers read the entries by position: swId, index, dialID, err.
            Object[] objects = {swId, index, dialID, err};
            onInstalledLiveData.setValue(objects);
        }
    };
}
