/*
 * Keeps one bracelet Bluetooth device as a singleton and mirrors each connection event in a status
 * notification. Each scan, connect, disconnect or adapter-state callback first runs the base
 * behaviour, then rebuilds mNotifyTextStr from string resources and the device description. If a
 * BluetoothLeService has been attached through SetService, the new text is pushed to it. When no
 * service is attached, a successful Request, or a background switch while a bracelet is bound,
 * starts that service. Login and auto-connect happen only while LogicMine reports a bound
 * bracelet, and replies are forwarded to BTMgr.
 */
package com.ixtetec.ixtetec.bluetooth;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.handring.BTMgr;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.service.BluetoothLeService;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.NotificationUtil;
import com.ixtetec.ixtetec.utils.PermissionUtils;

import java.util.HashMap;
import java.util.Map;

public class BlueToothHandring extends BlueToothDevice{

    // 通知上的蓝牙连接状态文本内容
    private String mNotifyTextStr;

    private static BlueToothHandring mInstance;
    /**
     * The instance is created once and Init runs before it joins the shared mBluetooths list, so
     * TAG is already set when it is registered; later calls return the same object.
     */
    public static BlueToothHandring GetInstance()
    {
        if (mInstance == null)
        {
            mInstance = new BlueToothHandring();
            mInstance.Init();
            mBluetooths.add(mInstance);
        }

        return mInstance;
    }

    /**
     * Stays null until SetService attaches a service. While null, each callback still updates
     * mNotifyTextStr, so the latest text is shown as soon as a service arrives.
     */
    private BluetoothLeService mMGService;

    protected BlueToothHandring()
    {
        // Reads the static mContext and this device's mDevInfo, so mContext must be set before the first
        // GetInstance call.
        mNotifyTextStr = null == mDevInfo ? BlueToothDevice.mContext.getResources().getString(R.string.ixtetec_device_disconnect) :
                String.format(BlueToothDevice.mContext.getResources().getString(R.string.ixtetec_bracelet_disconnect), mDevInfo.desc);
    }

    @Override
    public void setIsBackground(boolean isBackground) {
        super.setIsBackground(isBackground);
        // The service is started only if none is attached and a bracelet is bound. Any exception
        // from starting it is printed and swallowed, so the override always returns normally.
        if(mMGService == null && LogicMgr.Get(LogicMine.class).IsBindHandring()) {
            // start service
            Intent intent = new Intent();
            intent.setClass(mContext, BluetoothLeService.class);
            try {
                // Below API 26 a plain startService is used. From Android O,
                // startForegroundService obliges the started service to call startForeground
                // shortly after starting.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    mContext.startService(intent);
                } else {
                    mContext.startForegroundService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void Init()
    {
        // TAG is assigned before super.Init(), so it is already in place for anything the base
        // initialisation does.
        TAG = "=======BluetoothHandring";
        super.Init();
    }

    /**
     * Passing null detaches the service; a non-null service immediately shows whatever status text
     * is current.
     */
    public void SetService(BluetoothLeService lss)
    {
        mMGService = lss;

        if(null != mMGService)
        {
            mMGService.ShowNotification(mNotifyTextStr);
        }
    }

    @Override
    public boolean OnServicesDiscovered(boolean result)
    {
        // There are three outcomes. If result is false, the disconnect text is shown and the base
        // value returned. If result is true but the base returned false, the method returns false
        // without touching the notification. Otherwise the connected text is shown, listeners are
        // notified and true is returned.
        boolean bRet = super.OnServicesDiscovered(result);

        String strDeviceName = mDevInfo == null ? mContext.getResources().getString(R.string.ixtetec_bracelet_device) : mDevInfo.desc;

        // 连接失败
        if (!result)
        {
            mNotifyTextStr = String.format(mContext.getResources().getString(R.string.ixtetec_bracelet_disconnect), strDeviceName);

            if (null != mMGService)
                mMGService.ShowNotification(mNotifyTextStr);

            return bRet;
        } else {
            if (!bRet) {
                return bRet;
            }
        }

        // 设置通知状态;
        mNotifyTextStr = String.format(mContext.getResources().getString(R.string.ixtetec_bracelet_connected), strDeviceName);

        if (null != mMGService) {
            mMGService.ShowNotification(mNotifyTextStr);
        }


        final BlueToothDevice bt = this;
        // The posted task runs later on mHandler's thread, after this method has already returned
        // true.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating a copy lets a listener add or remove listeners inside
                // OnConnectComplete without a ConcurrentModificationException on mListeners.
                Map<String, Listener> tmp = new HashMap<String, Listener>(mListeners);
                for (String key : tmp.keySet()) {
                    tmp.get(key).OnConnectComplete(0);
                }

                // The scan is stopped only after every listener has been told the connection is
                // complete.
                bt.StopScan();
            }
        });

        return true;
    }

    @Override
    public void StartScan(long time)
    {
        super.StartScan(time);
        // This is checked after the base call, so the not-open text replaces whatever the base
        // scan start may have shown.
        if (mBlueToothInstance.IsUninit())
        {
            mNotifyTextStr = mContext.getResources().getString(R.string.ixtetec_bracelet_btnoopen);
            if (null != mMGService)
                mMGService.ShowNotification(mNotifyTextStr);
        }
    }

    @Override
    public void ConnectDevice(BlueToothBase.LeDeviceInfo ldi)
    {
        super.ConnectDevice(ldi);
        if (mBlueToothInstance.IsUninit())
        {
            mNotifyTextStr = mContext.getResources().getString(R.string.ixtetec_bracelet_btnoopen);
            if (null != mMGService)
                mMGService.ShowNotification(mNotifyTextStr);
        }
    }

    @Override
    public void OnStartScan()
    {
        super.OnStartScan();
        mNotifyTextStr = mContext.getResources().getString(R.string.ixtetec_bracelet_search);
        if (null != mMGService)
            mMGService.ShowNotification(mNotifyTextStr);
    }

    @Override
    public void OnStopScan()
    {
        super.OnStopScan();

        String strDeviceName = mDevInfo == null ? mContext.getResources().getString(R.string.ixtetec_bracelet_device) : mDevInfo.desc;

        if (this.GetIsDeviceConnect()){
            // getString(id, args) formats the resource like String.format, so the device name
            // fills the placeholder.
            mNotifyTextStr = mContext.getResources().getString(R.string.ixtetec_bracelet_connected , strDeviceName);
            if (null != mMGService)
                mMGService.ShowNotification(mNotifyTextStr);
        }else {
            mNotifyTextStr = mContext.getResources().getString(R.string.ixtetec_bracelet_disconnect, strDeviceName);
            if (null != mMGService)
                mMGService.ShowNotification(mNotifyTextStr);
        }
    }

    @Override
    public void OnDisconnect()
    {
        super.OnDisconnect();

        String strDeviceName = mDevInfo == null ? mContext.getResources().getString(R.string.ixtetec_bracelet_device) : mDevInfo.desc;
        mNotifyTextStr = mContext.getResources().getString(R.string.ixtetec_bracelet_disconnect, strDeviceName);
        if (null != mMGService)
            mMGService.ShowNotification(mNotifyTextStr);
    }

    @Override
    public  void OnBluetoothStateChange(boolean isOpen)
    {
        super.OnBluetoothStateChange(isOpen);

        String strDeviceName = mDevInfo == null ? mContext.getResources().getString(R.string.ixtetec_bracelet_device) : mDevInfo.desc;

        // 蓝牙打开了
        if (isOpen)
        {
            // When the adapter comes back on, the Bluetooth layer is re-initialised. The status
            // reads disconnected because no connection exists yet.
            mBlueToothInstance.init();
            mNotifyTextStr = mContext.getResources().getString(R.string.ixtetec_bracelet_disconnect, strDeviceName);
            if(null != mMGService)
                mMGService.ShowNotification(mNotifyTextStr);

        }
        else
        {
            // 蓝牙关闭状态
            mNotifyTextStr = mContext.getResources().getString(R.string.ixtetec_bracelet_btnoopen);
            if(null != mMGService)
                mMGService.ShowNotification(mNotifyTextStr);
        }
    }

    @Override
    public boolean Request(BlueToothBase.BlueToothData btd, BlueToothBase.Callback callback) {
        boolean bRet = super.Request(btd, callback);
        // When the Bluetooth layer is uninitialised, this returns false even if the base request
        // succeeded. When the base fails, its false is returned. Only a successful request can
        // start the service.
        if (mBlueToothInstance.IsUninit()) {
            mNotifyTextStr = mContext.getResources().getString(R.string.ixtetec_bracelet_btnoopen);
            if (null != mMGService) {
                mMGService.ShowNotification(mNotifyTextStr);
            }

            return false;
        }

        if (!bRet) {
            return bRet;
        }

        if(null == mMGService)
        {
            // start service
            Intent intent = new Intent();
            intent.setClass(mContext, BluetoothLeService.class);

            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    mContext.startService(intent);
                } else {
                    mContext.startForegroundService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    @Override
    protected boolean isBindDev() {
        return LogicMgr.Get(LogicMine.class).IsBindHandring();
    }

    @Override
    protected void loginDev() {
        // Only for a bound bracelet. Login is skipped while the head of mWriteDatas is a command 3
        // write with key 1 or 3. An empty queue, or any other head, calls LogicMine.LoginDevice().
        if(!isBindDev()){
            return;
        }
        // 各种登录
        if(!mWriteDatas.isEmpty() && mWriteDatas.get(0).struct != null
                && mWriteDatas.get(0).struct.command == 3
                && (mWriteDatas.get(0).struct.key == 1 || mWriteDatas.get(0).struct.key == 3)){

        }else{
            LogicMgr.Get(LogicMine.class).LoginDevice();
        }
    }

    @Override
    protected void connectBindDev(BlueToothBase.LeDeviceInfo ldi) {
        if (!isBindDev()) {
            return;
        }

        // The bound user device of type 1 supplies the expected address. getMac derives an address
        // from the scan record, and only an exact string match with devBT leads to ConnectDevice.
        UserDeviceInfo udi = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(1);
        DeviceInfoData did = LogicMgr.Get(LogicMine.class).GetDeviceInfoData(udi.devId);
        String strBt = getMac(ldi.scanRecord , did);
        if(udi.devBT.equals(strBt)){
            //连接
            ConnectDevice(ldi);
        }
    }

    @Override
    protected void Receive(int command,int key,Map<String,Object> dRet) {
        // Decoded replies are passed on unchanged to BTMgr's static Receive.
        BTMgr.Receive(command, key ,dRet);
    }

    /*
     * 显示通知栏信息 */
    public void ShowNotification(int Notifyed)
    {
        // With no bound bracelet, any notification is removed instead of shown. Without Bluetooth
        // permission, the requested text is replaced by the not-open string.
        if (!LogicMgr.Get(LogicMine.class).IsBindHandring())
        {
            HideNotification();
            return;
        }
        if (!PermissionUtils.CheckBlueTooth(mContext))
            Notifyed = R.string.ixtetec_bracelet_btnoopen;
        NotificationManager nManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed notification id is used, so each call replaces the previous connection
        // notification rather than adding another.
        nManager.notify(NotificationUtil.NOTIFICATION_ID_CONNECT_DEVICE, NotificationUtil.buildNotification(mContext,Notifyed));
    }

    /*
     * 隐藏通知栏信息*/
    public void HideNotification()
    {
        LogUtils.d(TAG , "HideNotification: ");
        NotificationManager nManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the same id that ShowNotification posts under, so only the connection
        // notification is removed.
        nManager.cancel(NotificationUtil.NOTIFICATION_ID_CONNECT_DEVICE);
    }
}
