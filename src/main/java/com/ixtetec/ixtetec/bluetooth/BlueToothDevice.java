/*
 * Drives a framed request/response protocol with a BLE device and handles scanning and connecting
 * for it. Callers queue work through Request, RequestWriteFlash, Read and Read9Six. A worker
 * thread started in Init sends each item as an 8-byte header plus a bit-packed payload, in 20-byte
 * chunks that each wait for OnWrite on mWriteWait. NotifyCommand rebuilds frames from
 * notifications, and Receive parses them, matching acknowledgements to sent requests by 16-bit
 * sequence id and acknowledging data frames itself. mThreadWait guards all queues and also wakes
 * the worker. Init must run first, because it creates the main-looper Handler that delivers
 * listener calls and most callback results.
 */
package com.ixtetec.ixtetec.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.ixtetec.ixtetec.bluetoothproto.BaseProto;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.utils.Crc;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.ScanRecordUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Callback results are 0 on success and 1 when CheckTimeout gives up on a request. They are 2 when
 * a request is refused, when the link or scan ends while it is pending, or when the device flags
 * it for retry more than three times.
 */
public class BlueToothDevice extends BlueToothBase {
    /**
     * getClass() yields the runtime class, so subclasses log under their own name.
     */
    protected String TAG=getClass().getName();
    /**
     * Starts true. While it is true and mDevInfo.connectBG is 0, StartScan and ConnectDevice do
     * nothing, and Request and RequestWriteFlash disconnect and fail with 2.
     */
    protected boolean mIsBackground =true;
    /**
     * UUID strings for the command service (notify and write characteristics) and for the second
     * service (read and flash-write characteristics). OnServicesDiscovered resolves them, so a
     * subclass must set different values before discovery.
     */
    protected String mComServiceGatt=GattAttributes.TD_ComService;
    protected String mComNotifyGatt =GattAttributes.TD_ComNotify;
    protected String mComWCommandGatt =GattAttributes.TD_ComWCommand;
    protected String m9SixServiceGatt =GattAttributes.TD_9SixService;
    protected String m9SixReadGatt =GattAttributes.TD_9SixRead;
    protected String mFlashWriteGatt =GattAttributes.TD_FlashWrite;
    /**
     * Per-device settings. While this is null there is no uuid or search-tag filter and no
     * background rule, and the worker never restarts scanning on its own.
     */
    protected DeviceInfoData mDevInfo =null;

    /**
     * Payload bytes already copied into mReceiveData; the payload is complete when this equals
     * mReceiveData.length.
     */
    private int mCurReceiveSize;
    /**
     * Header bytes already copied into mReceiveHead; it is 0 whenever mReceiveHead is null,
     * because the two are always reset together.
     */
    private int mCurHeadSize;
    /**
     * Set only in OnServicesDiscovered after both services are found, and cleared in OnDisconnect.
     * The worker writes nothing while it is false.
     */
    private boolean mIsDeviceConnect;

    /**
     * Set by Receive when a command 3 reply with key 2 or 4 carries ret 0. Until then Write holds
     * back every request except acknowledgements and command 3 with key 1, 3, 5, 8 or 10.
     */
    private boolean mIsLogined;
    /**
     * Payload buffer being filled by NotifyCommand, sized from the header; null when no payload is
     * pending.
     */
    private byte[] mReceiveData;
    private byte[] mReceiveHead;
    /**
     * Resolved in OnServicesDiscovered. Notify routes a characteristic by comparing its service
     * reference with mGattService and m9SixService.
     */
    private BluetoothGattService mGattService;
    private BluetoothGattCharacteristic mCharacteristicRead;
    private BluetoothGattCharacteristic mCharacteristicWrite;
    private BluetoothGattService m9SixService;
    private BluetoothGattCharacteristic m9SixRead;
    private BluetoothGattCharacteristic mFlashWrite;
    /**
     * Main-looper handler created in Init. Every listener call and every asynchronous callback is
     * posted through it, so they run in posting order on the main thread.
     */
    protected Handler mHandler;
    /***
     * 请求序列ID
     */
    private int mCurSequenceId;

    /***
     * 待发送请求列表
     */
    protected ArrayList<WriteData> mWriteDatas=new ArrayList<>();

    /***
     * 待发送标志位列表
     */
    private ArrayList<WriteData> mWriteReadDatas=new ArrayList<>();
    /***
     * 已发送请求列表
     */
    private Map<Integer,WriteData> mRequestDatas=new HashMap<>();

    /***
     * 待处理返回列表
     */
    private ArrayList<ReceiveData> mReceiveDatas=new ArrayList<>();

    /***
     * 待发送回复列表
     */
    private ArrayList<WriteBackData> mWriteBackDatas=new ArrayList<>();

    /**
     * 设备列表
     */
    private final ArrayList<LeDeviceInfo> mLeDevices=new ArrayList<>();
    /**
     * Lock for the five queues and the in-flight map, and the monitor the worker thread sleeps on;
     * every producer calls notifyAll on it after queueing.
     */
    private final Object mThreadWait=new Object();
    /**
     * Pairs a chunk write or notification setup with its completion. Write(byte[]) and Write()
     * wait on it; OnWrite, RemoveAllRequest and Bluetooth re-enable wake it.
     */
    private final Object mWriteWait=new Object();
    /**
     * True from StartScan until StopScan or OnStopScan. The worker checks it to avoid starting a
     * second scan, and OnStopScan checks it to decide whether pending requests are failed.
     */
    private boolean mStartScan=false;
    /**
     * Scan duration in milliseconds, 30 000 by default, handed to the base scanner.
     */
    private long mScanTime=30 * 1000;
    /**
     * The device last passed to ConnectDevice; cleared when discovery fails or the link drops.
     */
    private LeDeviceInfo mCurConnectDev=null;
    /**
     * Status from the most recent OnWrite, where 0 means success. Write(byte[]) returns it as the
     * chunk result while the link is up.
     */
    private int mWriteState;
    /**
     * Set by OnWrite before it notifies, so a completion that arrives before Write(byte[]) starts
     * waiting does not leave it blocked. Volatile because it is cleared outside the lock.
     */
    private volatile boolean mWriteDone;
    /**
     * Tells mNotifyWaitRunable to zero its repeat counter at the start of a new notification wait.
     */
    private boolean mNotifyRepeatReset;

    protected BlueToothDevice(){
    }

    public void setIsBackground(final boolean isBackground){
        mIsBackground =isBackground;
        // Going to the background with connectBG 0 stops scanning and drops the link. Returning to
        // the foreground only clears the flag; any reconnect comes from later StartScan calls.
        if(isBackground){
            if(mDevInfo !=null && mDevInfo.connectBG==0){
                LogUtils.d(TAG,"Background Disconnect");
                StopScan();
                DisconnectDevice();
            }
        }
    }

    public boolean GetIsDeviceConnect(){
        return mIsDeviceConnect;
    }

    public void setDeviceInfo(DeviceInfoData devInfo){
        mDevInfo =devInfo;
    }

    public DeviceInfoData getDeviceInfo(){
        return mDevInfo;
    }

    /**
     * On a failed discovery, listeners get OnConnectComplete(2) and true is returned; a missing
     * command or second service disconnects and returns false. loginDev runs before the link is
     * marked connected, so anything it queues is held until mIsDeviceConnect is set and the worker
     * is woken at the end. Clearing the reassembly state stops bytes left from an earlier link
     * from prefixing the first frame.
     */
    @Override
    public boolean OnServicesDiscovered(boolean state){
        if(!state){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String,Listener> listenerMap=new HashMap<String, Listener>(mListeners);
                    for(String key:listenerMap.keySet()){
                        listenerMap.get(key).OnConnectComplete(2);
                    }
                }
            });
            mCurConnectDev=null;

            StopScan();
            return true;
        }
        mGattService=mBlueToothInstance.getSupportedGattServices(UUID.fromString(mComServiceGatt));
        if(mGattService==null){
            mBlueToothInstance.disconnectDevice();
            mCurConnectDev=null;

            StopScan();
            return false;
        }
        mCharacteristicRead = mGattService.getCharacteristic(UUID.fromString(mComNotifyGatt));
        mCharacteristicWrite =mGattService.getCharacteristic(UUID.fromString(mComWCommandGatt));
        // Read puts the notification setup at the front of mWriteReadDatas, which Write serves
        // before any request, so notifications are enabled before the first command goes out.
        Read(true);

        m9SixService=mBlueToothInstance.getSupportedGattServices(UUID.fromString(m9SixServiceGatt));
        if(m9SixService==null){
            mBlueToothInstance.disconnectDevice();
            mCurConnectDev=null;

            StopScan();
            return false;
        }
        m9SixRead = m9SixService.getCharacteristic(UUID.fromString(m9SixReadGatt));
        mFlashWrite = m9SixService.getCharacteristic(UUID.fromString(mFlashWriteGatt));
        loginDev();

        mIsDeviceConnect=true;
        mReceiveData=null;
        mReceiveHead=null;
        mCurReceiveSize=0;
        mCurHeadSize=0;
        synchronized (mThreadWait){
            mThreadWait.notifyAll();
        }
        return true;
    }

    @Override
    public LeDeviceInfo GetConnectDevice(){
        return mCurConnectDev;
    }

    public boolean IsStartScan(){
        return mStartScan;
    }

    @Override
    public boolean DeviceIsConnect(){
        return mIsDeviceConnect;
    }

    protected boolean isBindDev(){
        return false;
    }

    protected void loginDev(){

    }

    public void StartScan(){
        StartScan(30 * 1000);
    }

    /**
     * Returns without scanning when in the background with connectBG 0, during a BlueToothUpdate
     * firmware update, or while the base is uninitialised. Otherwise mRunnable is posted to run at
     * once and then every 2 s.
     */
    public void StartScan(long time){
        if( mIsBackground && mDevInfo !=null){
            if(mDevInfo.connectBG==0){
                return;
            }
        }
        if(BlueToothUpdate.GetInstance().IsUpdateing()){
            return;
        }
        if(mBlueToothInstance.IsUninit()){
            return;
        }
        mStartScan=true;
        mScanTime=time;
        // A configured uuid is placed as the 16-bit part of the Bluetooth base UUID, so uuid
        // "FFF0" filters the scan on 0000FFF0-0000-1000-8000-00805F9B34FB.
        if(mDevInfo !=null && mDevInfo.uuid!=null && !mDevInfo.uuid.equals("")){
            UUID[] serviceUuids={UUID.fromString(String.format("0000%s-0000-1000-8000-00805F9B34FB",mDevInfo.uuid))};
            mBlueToothInstance.startScan(serviceUuids,mScanTime);
        }else {
            mBlueToothInstance.startScan(null,mScanTime);
        }
        mHandler.post(mRunnable);
    }

    /***
     * 绑定设备
     */
    protected void connectBindDev(LeDeviceInfo device){

    }

    /**
     * Finds bonded devices that the system reports as connected, through the hidden isConnected
     * method reached by reflection. Those not already held as the connected device of
     * BlueToothHandring, BlueToothRunSprite or BlueToothFitnessRing go to CheckConnectDevice. Any
     * exception ends the loop for the remaining devices.
     */
    private void ScanConnectDevice(){
        BluetoothAdapter adp = BluetoothAdapter.getDefaultAdapter();
        try {
            Set<BluetoothDevice> devices = adp.getBondedDevices();
            Iterator<BluetoothDevice> it = devices.iterator();
            while (it.hasNext()) {
                BluetoothDevice device = it.next();
                Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                isConnectedMethod.setAccessible(true);
                boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                if(isConnected){
                    String address=device.getAddress();

                    LeDeviceInfo deviceInfo=BlueToothHandring.GetInstance().GetConnectDevice();
                    if(deviceInfo!=null && deviceInfo.mDevice!=null){
                        if(deviceInfo.mDevice.getAddress().endsWith(address)){
                            continue;
                        }
                    }

                    deviceInfo=BlueToothRunSprite.GetInstance().GetConnectDevice();
                    if(deviceInfo!=null && deviceInfo.mDevice!=null){
                        if(deviceInfo.mDevice.getAddress().endsWith(address)){
                            continue;
                        }
                    }

                    deviceInfo=BlueToothFitnessRing.GetInstance().GetConnectDevice();
                    if(deviceInfo!=null && deviceInfo.mDevice!=null){
                        if(deviceInfo.mDevice.getAddress().endsWith(address)){
                            continue;
                        }
                    }

                    CheckConnectDevice(device);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the bonded device by address and calls the hidden removeBond through reflection.
     * Only the first match is unbonded, and failures are only printed.
     */
    public void RemoveBondDevice(BluetoothDevice device){
        if(device==null){
            return;
        }
        BluetoothAdapter adp = BluetoothAdapter.getDefaultAdapter();
        try {
            Set<BluetoothDevice> devices = adp.getBondedDevices();
            Iterator<BluetoothDevice> it = devices.iterator();
            while (it.hasNext()) {
                BluetoothDevice bd = it.next();
                if(bd.getAddress().equals(device.getAddress())){
                    Method removeMethod = bd.getClass().getMethod("removeBond", (Class[]) null);
                    removeMethod.invoke(bd, (Object[]) null);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A device already listed only has updateTime refreshed, which keeps mRunnable's 20-second
     * pruning from removing it. Otherwise a BlueToothScanConnectDevice is asked for the record,
     * which is wrapped as one manufacturer-specific advertising structure and passed to
     * OnFindDeviced with rssi 0.
     */
    private void CheckConnectDevice(final BluetoothDevice device){
        synchronized (mLeDevices) {
            for (LeDeviceInfo data : mLeDevices) {
                if(data.mDevice.getAddress().equals(device.getAddress())){
                    data.updateTime= DateUtils.GetCurServerDate();
                    return;
                }
            }
        }

        LeDeviceInfo info = new LeDeviceInfo();
        info.mDevice = device;
        new BlueToothScanConnectDevice(scanRecord -> {
            if (scanRecord == null) {
                return;
            }
            // The structure is a length byte counting type plus data, type 0xFF, then the data. A
            // 6-byte record becomes 8 bytes: 7, 0xFF, then the six bytes.
            byte[] realScanRecord = new byte[scanRecord.length + 2];
            realScanRecord[0] = (byte) (scanRecord.length + 1);
            realScanRecord[1] = (byte) 0xFF;
            System.arraycopy(scanRecord, 0, realScanRecord, 2, scanRecord.length);
            OnFindDeviced(device, 0, realScanRecord);
        }).ConnectDevice(info);
    }

    /**
     * Copies under the lock so callers can iterate while scanning keeps changing mLeDevices.
     */
    public ArrayList<LeDeviceInfo> GetDevices(){
        ArrayList<LeDeviceInfo> deviceInfos;
        synchronized (mLeDevices) {
            deviceInfos =new ArrayList<>(mLeDevices);
        }
        return deviceInfos;
    }

    /**
     * Clears the found list and cancels mRunnable. Unlike OnStopScan, it neither fails pending
     * requests nor tells listeners.
     */
    public void StopScan() {
        mStartScan=false;
        synchronized (mLeDevices){
            mLeDevices.clear();
        }
        mBlueToothInstance.stopScan();
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * The same three refusals as StartScan return silently. A null device, or one without mDevice,
     * instead reports OnConnectComplete(2) to listeners. The device is stored before connecting,
     * so GetConnectDevice reflects the attempt.
     */
    @Override
    public void ConnectDevice(final LeDeviceInfo device){
        if(mIsBackground && mDevInfo !=null){
            if(mDevInfo.connectBG==0){
                return;
            }
        }

        if(BlueToothUpdate.GetInstance().IsUpdateing()){
            return;
        }

        if(mBlueToothInstance.IsUninit()){
            return;
        }

        if(device==null || device.mDevice==null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String,Listener> listenerMap=new HashMap<String, Listener>(mListeners);
                    for(String key:listenerMap.keySet()){
                        listenerMap.get(key).OnConnectComplete(2);
                    }
                }
            });
            return;
        }

        mCurConnectDev=device;

        mBlueToothInstance.connectDevice(device.mDevice);
    }

    @Override
    public void DisconnectDevice(){
        mBlueToothInstance.disconnectDevice();
    }

    @Override
    public void OnFindDeviced(final BluetoothDevice device, int rssi, byte[] scanRecord){
        int index=0;
        ScanRecordUtil scanRecordUtil= ScanRecordUtil.parseFromBytes(scanRecord);
        // With a search tag configured, getTag extracts a value from the record's specific data at
        // seachTagId, and reports whose value does not equal the tag are dropped.
        if(mDevInfo !=null && mDevInfo.seachTag!=null && !mDevInfo.seachTag.equals("")){
            String tag=getTag(scanRecordUtil.getSpeData(),mDevInfo.seachTagId);
            if(!mDevInfo.seachTag.equals(tag)){
                return;
            }
        }
        LeDeviceInfo deviceInfo=null;
        // A known address gets fresh rssi and updateTime but keeps its first scan record. A new
        // address is added and announced through OnFindDevice. connectBindDev then runs for every
        // accepted report, outside the list lock.
        synchronized (mLeDevices) {
            for (LeDeviceInfo data : mLeDevices) {
                if(data.mDevice.getAddress().equals(device.getAddress())){
                    data.rssi =rssi;
                    data.updateTime= DateUtils.GetCurServerDate();
                    deviceInfo=data;
                    index=1;
                    break;
                }
            }
            if(index==0){
                final LeDeviceInfo newDeviceInfo=new LeDeviceInfo();
                newDeviceInfo.mDevice=device;
                newDeviceInfo.rssi =rssi;
                newDeviceInfo.scanRecord=scanRecordUtil;
                newDeviceInfo.updateTime= DateUtils.GetCurServerDate();
                mLeDevices.add(newDeviceInfo);
                deviceInfo=newDeviceInfo;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String,Listener> listenerMap=new HashMap<String, Listener>(mListeners);
                        for(String key:listenerMap.keySet()){
                            listenerMap.get(key).OnFindDevice(newDeviceInfo);
                        }
                    }
                });
            }
        }
        connectBindDev(deviceInfo);
    }

    @Override
    public void OnStartScan(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String,Listener> listenerMap=new HashMap<String, Listener>(mListeners);
                for(String key:listenerMap.keySet()){
                    listenerMap.get(key).OnStartSacn();
                }
            }
        });
    }

    @Override
    public void OnStopScan() {
        // Requests are failed with 2 only when the scan was still marked active. Listeners then
        // get OnFindDevice(null) followed by OnStopScan, an order kept because both go through the
        // same handler.
        if(mStartScan){
            RemoveAllRequest();
        }
        mStartScan=false;
        synchronized (mLeDevices){
            mLeDevices.clear();
        }

        mHandler.removeCallbacks(mRunnable);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String,Listener> listenerMap=new HashMap<String, Listener>(mListeners);
                for(String key:listenerMap.keySet()){
                    listenerMap.get(key).OnFindDevice(null);
                }

            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String,Listener> listenerMap=new HashMap<String, Listener>(mListeners);
                for(String key:listenerMap.keySet()){
                    listenerMap.get(key).OnStopScan();
                }

            }
        });
    }

    @Override
    public void OnDisconnect(){
        // Clears connection and login state and fails every queued and in-flight request with 2.
        // Pending acknowledgements and notification setups are dropped, and listeners are told
        // last.
        mIsDeviceConnect=false;
        mIsLogined=false;
        mCurConnectDev=null;
        RemoveAllRequest();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String,Listener> listenerMap=new HashMap<String, Listener>(mListeners);
                for(String key:listenerMap.keySet()){
                    listenerMap.get(key).OnDisconnect();
                }

            }
        });
    }

    @Override
    public void OnBluetoothStateChange(final boolean isEnable){
        // On enable, the base is re-initialised, an active scan is restarted, and mWriteWait is
        // woken so a worker blocked since before the outage can return. On disable, the same
        // teardown as a disconnect runs before uninit, and the periodic scan task is stopped.
        // Listeners get OnBuletoothEnable either way.
        if(isEnable){
            mBlueToothInstance.init();
            if(mStartScan){
                StopScan();
                StartScan();
            }
            synchronized (mWriteWait){
                mWriteWait.notifyAll();
            }
        }else{
            OnDisconnect();
            mBlueToothInstance.uninit();
            mHandler.removeCallbacks(mRunnable);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String,Listener> listenerMap=new HashMap<String, Listener>(mListeners);
                for(String key:listenerMap.keySet()){
                    listenerMap.get(key).OnBuletoothEnable(isEnable);
                }
            }
        });

    }

    public void Read(boolean enable){
        // Inserting at index 0 means the newest setup runs first, and Write serves this queue
        // before any request.
        synchronized (mThreadWait){
            WriteData data=new WriteData();
            data.isRead=true;
            data.readEnable=enable;
            data.charact=mCharacteristicRead;
            mWriteReadDatas.add(0,data);
            mThreadWait.notifyAll();
        }
    }

    public void Read9Six(boolean enable){
        // Same as Read, but for notifications on the second service's read characteristic, whose
        // values reach Notify9Six.
        synchronized (mThreadWait){
            WriteData data=new WriteData();
            data.isRead=true;
            data.readEnable=enable;
            data.charact=m9SixRead;
            mWriteReadDatas.add(0,data);
            mThreadWait.notifyAll();
        }
    }

    private void RemoveAllRequest(){
        // Every in-flight and queued request gets callback 2, posted to the handler;
        // acknowledgements and notification setups are dropped without callbacks. Both monitors
        // are notified so the worker leaves any wait, including one inside Write(byte[]) or a
        // notification setup.
        synchronized (mThreadWait){
            Iterator<Map.Entry<Integer,WriteData>> it = mRequestDatas.entrySet().iterator();
            while(it.hasNext()){
                final Map.Entry<Integer,WriteData> entry = it.next();
                if(entry.getValue().callback!=null){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            entry.getValue().callback.back(2);
                        }
                    });
                }
                it.remove();
            }

            Iterator<WriteData> iterator = mWriteDatas.iterator();
            while (iterator.hasNext()){
                final WriteData data =iterator.next();
                if(data.callback!=null){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            data.callback.back(2);
                        }
                    });
                }
                iterator.remove();
            }
            mRequestDatas.clear();
            mWriteBackDatas.clear();
            mWriteReadDatas.clear();

            mThreadWait.notifyAll();
        }
        synchronized (mWriteWait){
            mWriteWait.notifyAll();
        }
    }

    /***
     * 写数据
     * @param data 数据
     * @return 0:成功 非0：失败
     */
    private int Write(byte[] data){
        // Clearing mWriteDone before the write means an OnWrite for this chunk is seen even if it
        // arrives before the wait. The 10-second mWriteWaitRunable only asks for a disconnect; the
        // wait itself ends on OnWrite, RemoveAllRequest or Bluetooth re-enable.
        mWriteDone=false;
        boolean isSuc= mBlueToothInstance.writeCharacteristic(mCharacteristicWrite,data);
        LogUtils.d(TAG,"Write: "+isSuc);
        if(!isSuc){
            return -1;
        }
        mHandler.postDelayed(mWriteWaitRunable,10 * 1000);
        synchronized (mWriteWait){
            try {
                if(!mWriteDone){
                    mWriteWait.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mHandler.removeCallbacks(mWriteWaitRunable);
        // A wait ended by the link's end is a failed write, not the state of an earlier OnWrite.
        return mIsDeviceConnect ? mWriteState : -1;
    }

    /***
     * 写固件
     * @param data 数据
     * @return 0:成功 -1：失败
     */
    private int WriteFlash(byte[] data){
        // Unlike Write(byte[]), this does not wait for OnWrite, so 0 only means
        // writeCharacteristic accepted the chunk.
        boolean isSuc= mBlueToothInstance.writeCharacteristic(mFlashWrite,data);
        if(!isSuc){
            return -1;
        }
        return 0;
    }

    @Override
    public void OnWrite(int state){
        LogUtils.d(TAG,"OnWrite: "+state);
        // The status is stored before mWriteDone is set and the monitor is notified, so the woken
        // writer reads this call's status.
        mWriteState=state;
        synchronized (mWriteWait){
            mWriteDone=true;
            mWriteWait.notifyAll();
        }
    }

    @Override
    protected void Init() {
        super.Init();
        mCurSequenceId=0;
        mReceiveHead=null;
        mReceiveData=null;
        mIsDeviceConnect=false;
        mCurConnectDev=null;
        mIsLogined=false;
        mHandler=new Handler(Looper.getMainLooper());
        new Thread(){
            @Override
            public void run() {
                // Worker loop: it sleeps while every queue is empty and the device is linked,
                // Bluetooth is off or nothing is bound (asked last: the app's logic is made after
                // this thread starts); while disconnected it restarts scanning and polls once a
                // second instead of writing.
                while (true){
                    // Parsed frames are handled before timeouts are checked. Receive stops after
                    // an acknowledgement, so several acknowledgements take several turns of the
                    // loop.
                    Receive();
                    CheckTimeout();
                    synchronized (mThreadWait){
                        if((mIsDeviceConnect || mBlueToothInstance.IsUninit() || !isBindDev())
                                && mReceiveDatas.isEmpty() && mWriteDatas.isEmpty() &&
                                mRequestDatas.isEmpty() && mWriteBackDatas.isEmpty() &&
                                mWriteReadDatas.isEmpty()){
                            LogUtils.d(TAG,"run: wait");
                            try {
                                mThreadWait.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            LogUtils.d(TAG,"run: wait out");
                            continue;
                        }
                    }
                    if(!mIsDeviceConnect){
                        if(!mStartScan && mDevInfo !=null
                                && mBlueToothInstance.getConnectionState()==0){
                            StartScan();
                        }
                        synchronized (mThreadWait){
                            try {
                                mThreadWait.wait(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        continue;
                    }

                    LogUtils.d(TAG,"run: write "+"mReceiveDatas:"+mReceiveDatas.size()
                    +"\tmWriteDatas:"+mWriteDatas.size()+"\tmRequestDatas:"+mRequestDatas.size()
                    +"\tmWriteBackDatas:"+mWriteBackDatas.size()
                    +"\tmWriteReadDatas:"+mWriteReadDatas.size());

                    // All pending acknowledgements go out before Write sends at most one new item
                    // on this turn.
                    WriteBack();
                    Write();
                    try {
                        // The 10 ms pause spaces out loop turns while work is still queued.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public boolean Request(BlueToothData toothData,Callback callback){
        // Refusals call the callback with 2 synchronously on the caller's thread and return false;
        // an accepted request is answered later on the handler.
        if(mIsBackground && mDevInfo !=null){
            if(mDevInfo.connectBG==0){
                DisconnectDevice();
                if(callback!=null){
                    callback.back(2);
                }
                return false;
            }
        }

        if(BlueToothUpdate.GetInstance().IsUpdateing()){
            if(callback!=null){
                callback.back(2);
            }
            return false;
        }

        if(mBlueToothInstance.IsUninit()){
            if(callback!=null){
                callback.back(2);
            }
            return false;
        }

        // Without a bound device, only command 3 with key 1, 5, 8 or 10 passes.
        if(!isBindDev()){
            if(toothData.command!=3 || (toothData.key!=1 && toothData.key!=5 && toothData.key!=8 && toothData.key!=10)) {
                if(callback!=null){
                    callback.back(2);
                }
                return false;
            }
        }

        LogUtils.d(TAG,"Request: =======================command:"+toothData.command+"\tkey:"+toothData.key);

        synchronized (mThreadWait){
            // The counter is masked to the header's 16-bit sequence field. The counter value 65
            // 536 gives id 0, so the 65 537th request reuses the first id.
            WriteData writeData = new WriteData(toothData, mCurSequenceId++ & 0xFFFF, callback);
            writeData.sendTime= DateUtils.GetCurServerDate();
            writeData.retry=0;
            // Command 3 keys 1 and 3 pass Write's login gate. Putting them at the front sends them
            // ahead of requests that would be held back until login.
            if(toothData.command==3 && (toothData.key==1 || toothData.key==3)){
                mWriteDatas.add(0,writeData);
            }else{
                mWriteDatas.add(writeData);
            }
            mThreadWait.notifyAll();
            return true;
        }
    }

    public boolean RequestWriteFlash(byte[] data,Callback callback){
        // Same refusals as Request, except that no flash write is accepted without a bound device.
        // The raw bytes go to the flash characteristic in 20-byte chunks with no header, still
        // after login. The callback gets 0 once the last chunk is written, and no acknowledgement
        // is awaited.
        if(mIsBackground && mDevInfo !=null){
            if(mDevInfo.connectBG==0){
                DisconnectDevice();
                if(callback!=null){
                    callback.back(2);
                }
                return false;
            }
        }

        if(BlueToothUpdate.GetInstance().IsUpdateing()){
            if(callback!=null){
                callback.back(2);
            }
            return false;
        }

        if(mBlueToothInstance.IsUninit()){
            if(callback!=null){
                callback.back(2);
            }
            return false;
        }

        if(!isBindDev()){
            if(callback!=null){
                callback.back(2);
            }
            return false;
        }

        LogUtils.d(TAG,"Request: =======================RequestWriteFlash");

        synchronized (mThreadWait){
            WriteData writeData = new WriteData();
            writeData.data=data;
            writeData.isFlash=true;
            writeData.sendTime= DateUtils.GetCurServerDate();
            writeData.retry=0;
            writeData.callback=callback;
            mWriteDatas.add(writeData);
            mThreadWait.notifyAll();
            return true;
        }
    }

    @Override
    public void Notify(BluetoothGattCharacteristic characteristic){
        // Characteristics are routed by service object identity; values from any other service are
        // ignored.
        if(characteristic.getService()==mGattService){
            NotifyCommand(characteristic.getValue());
        }else if(characteristic.getService()==m9SixService){
            Notify9Six(characteristic.getValue());
        }
    }

    /**
     * Every 2 s this drops found devices not seen for 20 s or more, then looks for
     * system-connected bonded devices. A device last updated at 10 000 ms is removed on the first
     * run at or after 30 000 ms. It reposts itself until StopScan, OnStopScan or Bluetooth disable
     * removes it.
     */
    private Runnable mRunnable=new Runnable() {
        @Override
        public void run() {
            synchronized (mLeDevices){
                // Walking backwards keeps remove(i) from shifting entries not yet visited.
                for(int i=mLeDevices.size()-1;i>=0;i--){
                    LeDeviceInfo info=mLeDevices.get(i);
                    long curDate=DateUtils.GetCurServerDate();
                    if(curDate-info.updateTime>=20 * 1000){
                        mLeDevices.remove(i);
                    }
                }
            }
            ScanConnectDevice();
            mHandler.postDelayed(this,2 * 1000);
        }
    };

    /**
     * Reassembles frames in three states. With mReceiveData set, it fills the payload; with only
     * mReceiveHead set, it fills the 8-byte header; otherwise it scans for the 0xAB sync byte,
     * dropping bytes before it. A header with bit 11 set is an acknowledgement and is queued
     * alone. Otherwise the 16-bit size at bit 16 sizes the payload. Leftover bytes are fed back
     * recursively. Example: a 20-byte notification with an 8-byte header giving size 30 leaves 12
     * payload bytes, and an 18-byte follow-up completes the frame.
     */
    public void NotifyCommand(byte[] value){
        byte[] dst=value;
        if(mReceiveData!=null){
            // Only as many bytes as the payload still needs are taken; any rest may begin the next
            // frame.
            int size=Math.min(mReceiveData.length-mCurReceiveSize,value.length);
            System.arraycopy(value,0,mReceiveData,mCurReceiveSize,size);
            mCurReceiveSize+=size;
            if(mCurReceiveSize==mReceiveData.length){
                synchronized (mThreadWait){
                    ReceiveData rdata=new ReceiveData();
                    rdata.receiveHead=mReceiveHead;
                    rdata.receiveData=mReceiveData;
                    mReceiveDatas.add(rdata);
                    mReceiveData=null;
                    mCurReceiveSize=0;
                    mReceiveHead=null;
                    mCurHeadSize=0;
                    mThreadWait.notifyAll();
                }
            }
            // Bytes beyond this payload fall through to header or sync handling below.
            if(size < value.length) {
                dst = new byte[dst.length - size];
                System.arraycopy(value, size, dst, 0, dst.length);
            }else{
                return;
            }
        }
        if(mReceiveHead!=null){
            int size=Math.min(mReceiveHead.length-mCurHeadSize,dst.length);
            System.arraycopy(dst,0,mReceiveHead,mCurHeadSize,size);
            mCurHeadSize+=size;
            if(mCurHeadSize==mReceiveHead.length){
                if(BlueToothBit.ReadBoolean(mReceiveHead, 11)){
                    synchronized (mThreadWait){
                        ReceiveData rdata=new ReceiveData();
                        rdata.receiveHead=mReceiveHead;
                        rdata.receiveData=mReceiveData;
                        mReceiveDatas.add(rdata);
                        mReceiveData=null;
                        mCurReceiveSize=0;
                        mReceiveHead=null;
                        mCurHeadSize=0;
                        mThreadWait.notifyAll();
                    }
                }else{
                    int size_command = BlueToothBit.ReadInt16(mReceiveHead, 16);
                    // 504 bytes is the largest payload accepted, the same size as the buffer
                    // StructToByte builds into; a larger size discards the whole frame.
                    if(size_command>504){
                        mReceiveData=null;
                        mCurReceiveSize=0;
                        mReceiveHead=null;
                        mCurHeadSize=0;
                        return;
                    }
                    mReceiveData=new byte[size_command];
                    mCurReceiveSize=0;
                }
            }
            if(size < dst.length) {
                byte[] dstCur = new byte[dst.length - size];
                System.arraycopy(dst, size, dstCur, 0, dstCur.length);
                NotifyCommand(dstCur);
            }
            return;
        }

        // Bytes before the first 0xAB are discarded; only the first sync byte found starts a
        // header, and the recursive call handles everything after it.
        for(int i=0;i<dst.length;i++){
            if(dst[i]== BlueToothBit.IntToByte(0xAB)){
                mReceiveHead=new byte[8];
                int size=Math.min(dst.length-i,8);
                System.arraycopy(dst,i,mReceiveHead,0,size);
                mCurHeadSize+=size;
                if(mCurHeadSize==mReceiveHead.length){
                    if(BlueToothBit.ReadBoolean(mReceiveHead, 11)){
                        synchronized (mThreadWait){
                            ReceiveData rdata=new ReceiveData();
                            rdata.receiveHead=mReceiveHead;
                            rdata.receiveData=mReceiveData;
                            mReceiveDatas.add(rdata);
                            mReceiveData=null;
                            mCurReceiveSize=0;
                            mReceiveHead=null;
                            mCurHeadSize=0;
                            mThreadWait.notifyAll();
                        }
                    }else{
                        int size_command = BlueToothBit.ReadInt16(mReceiveHead, 16);
                        if(size_command>504){
                            mReceiveData=null;
                            mCurReceiveSize=0;
                            mReceiveHead=null;
                            mCurHeadSize=0;
                            return;
                        }
                        mReceiveData=new byte[size_command];
                        mCurReceiveSize=0;
                    }
                }

                // the rest follows the header bytes taken from position i
                if(i + size < dst.length) {
                    byte[] dstCur = new byte[dst.length - i - size];
                    System.arraycopy(dst, i + size, dstCur, 0, dstCur.length);
                    NotifyCommand(dstCur);
                }
                break;
            }
        }
    }

    public void Notify9Six(byte[] value) {
        // Only 18-byte values are accepted. They carry no frame header and get no acknowledgement:
        // the whole value is parsed from bit 0 as parameters of command 5, key 0xFF, and the
        // result goes to Receive(int,int,Map) on the handler.
        if(value.length!=18){
            return;
        }
        Map<String,Object> con=new HashMap<>();
        Map<String,Boolean> state=new HashMap<>();
        state.put("isSuc",true);
        ReadParams(5,0xFF,value, 0,con,state);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Receive(5, 255,con);
            }
        });
    }

    /***
     * 接收数据
     */
    private void Receive(){
        // Takes one frame under the lock and parses it outside the lock. Header bit positions: 10
        // is the retry flag, 11 the acknowledgement flag, 16 the payload size, 32 the CRC and 48
        // the sequence id.
        ReceiveData rdata;
        synchronized (mThreadWait){
            if(mReceiveDatas.isEmpty()){
                return;
            }
            rdata=mReceiveDatas.remove(0);
        }
        String string="";
        for(byte data:rdata.receiveHead){
            string+=String.format("%02X",data);
        }
        if(rdata.receiveData!=null){
            for(byte data:rdata.receiveData){
                string+=String.format("%02X",data);
            }
        }
        LogUtils.d(TAG,"Receive: "+string);
        boolean isRetry= BlueToothBit.ReadBoolean(rdata.receiveHead, 10);
        boolean isRet=BlueToothBit.ReadBoolean(rdata.receiveHead,11);
        int size=BlueToothBit.ReadInt16(rdata.receiveHead,16);
        int crc=BlueToothBit.ReadInt16(rdata.receiveHead,32);
        int seq=BlueToothBit.ReadInt16(rdata.receiveHead,48);
        // An acknowledgement frees its request from mRequestDatas, which lets Write send the next
        // one. With the retry flag set, the request is requeued at the back with a fresh sendTime;
        // past its third retry it fails with 2. Otherwise its callback gets 0. Unknown sequence
        // ids are ignored.
        if(isRet){
            LogUtils.d(TAG,"Receive: =========================");
            WriteData writeData;
            synchronized (mThreadWait){
                writeData=mRequestDatas.remove(seq);
            }
            if(isRetry && writeData!=null){
                writeData.retry++;
                if(writeData.retry>3){
                    if(writeData.callback!=null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                writeData.callback.back(2);
                            }
                        });
                    }
                }else{
                    synchronized (mThreadWait) {
                        writeData.sendTime = DateUtils.GetCurServerDate();
                        mWriteDatas.add(writeData);
                    }
                }
            } else if(writeData!=null){
                if(writeData.callback!=null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            writeData.callback.back(0);
                        }
                    });
                }
            }
            return;
        }

        if(rdata.receiveData==null){
            return;
        }

        LogUtils.d(TAG,"Receive: ****************************");

        // The CRC over the payload must equal the header's. A mismatch is answered with an
        // acknowledgement whose bit 10 is set, with command and key -1, so WriteBack forwards
        // nothing to Receive(int,int,Map).
        int curCrc= Crc.td_crc16(0,rdata.receiveData,rdata.receiveData.length);
        if(crc!=curCrc){
            WriteRet(seq,false,-1,-1,null);
            return;
        }

        int offset=0;
        // Payload layout: an 8-bit command, 4 bits read and ignored, 4 reserved bits, then an
        // 8-bit key, 7 reserved bits and a 9-bit parameter length that is also skipped. Parameters
        // start at bit 40.
        int command= BlueToothBit.ReadInt8(rdata.receiveData,offset);
        offset+=8;
        BlueToothBit.ReadInt4(rdata.receiveData,offset);
        offset+=4;
        offset+=4;
        // A payload of 2 bytes or fewer holds no key, so it is neither parsed nor acknowledged.
        if(offset < rdata.receiveData.length*8){
            int key= BlueToothBit.ReadInt8(rdata.receiveData,offset);
            offset+=8;
            offset+=7;
            BlueToothBit.ReadInt9(rdata.receiveData,offset);
            offset+=9;
            Map<String,Object> con=new HashMap<>();
            Map<String,Boolean> state=new HashMap<>();
            state.put("isSuc",true);
            // state starts with isSuc true and is handed to ReadParams with con; its final value
            // becomes the acknowledgement's success flag.
            ReadParams(command,key,rdata.receiveData, offset,con,state);
            LogUtils.d(TAG,"Receive: "+"command:"+command+"  key:"+key);
            LogUtils.d(TAG,"Receive: "+"con:"+new JSONObject(con).toString());
            if(command==0x03 && (key==0x02 || key==0x04) && con.containsKey("ret")){
                int ret=(int)con.get("ret");
                if(ret==0){
                    mIsLogined=true;
                }
            }
            // The parsed values travel with the acknowledgement, so the application sees them only
            // after WriteBack has sent it.
            WriteRet(seq,state.get("isSuc"),command,key,con);
        }
        // Recursion drains the remaining frames, one stack level per data frame.
        Receive();
    }

    /**
     * Sends every queued acknowledgement, usually in a single chunk because each is a bare 8-byte
     * header. After the last chunk, a successful reply with real command, key and parameters is
     * posted to Receive(int,int,Map). A failed chunk is retried up to three times, 10 ms apart. If
     * the link is down, the acknowledgement returns to the queue front; if every retry fails,
     * WriteBack returns and leaves the rest queued.
     */
    private void WriteBack(){
        while (true) {
            WriteBackData data;
            synchronized (mThreadWait) {
                if (mWriteBackDatas.isEmpty()) {
                    return;
                }
                data = mWriteBackDatas.remove(0);
            }
            if (data == null) {
                return;
            }
            if (data.data == null) {
                continue;
            }

            String string = "";
            for (byte value : data.data) {
                string += String.format("%02X", value);
            }
            LogUtils.d(TAG, string);
            int offset = 0;
            int ret=0;
            while (data.data != null) {
                int size = Math.min(data.data.length - offset, 20);
                byte[] dst = new byte[size];
                System.arraycopy(data.data, offset, dst, 0, size);
                ret = Write(dst);
                if (ret == 0) {
                    offset += size;
                    if (offset == data.data.length) {
                        if(data.suc && data.command!=-1 && data.key!=-1 && data.param!=null){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Receive(data.command,data.key,data.param);
                                }
                            });
                        }
                        break;
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        if (mIsDeviceConnect) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ret = Write(dst);
                            if (ret == 0) {
                                offset += size;
                                break;
                            }
                        } else {
                            synchronized (mThreadWait) {
                                mWriteBackDatas.add(0, data);
                            }
                            return;
                        }
                    }
                    if (ret != 0) {
                        return;
                    }
                    if (offset == data.data.length) {
                        if(data.suc && data.command!=-1 && data.key!=-1 && data.param!=null){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Receive(data.command,data.key,data.param);
                                }
                            });
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stop-and-wait: nothing is sent while any request awaits its acknowledgement. One item is
     * taken per call, with notification setups ahead of requests.
     */
    private void Write(){
        WriteData writeData;
        synchronized (mThreadWait){
            if(!mRequestDatas.isEmpty()){
                return;
            }
            if(mWriteDatas.isEmpty() && mWriteReadDatas.isEmpty()){
                return;
            }
            if(!mWriteReadDatas.isEmpty()){
                writeData=mWriteReadDatas.remove(0);
            }else {
                writeData=mWriteDatas.remove(0);
            }
        }

        if(writeData==null){
            return;
        }

        int oErrorCount=0;
        // Each attempt sets up notifications and waits on mWriteWait while mNotifyWaitRunable
        // re-issues the setup every second. A mWriteState of 0 ends the setup. Otherwise up to
        // three more attempts follow while the connection state is 2; after that, a
        // still-connected link is dropped.
        while (writeData.isRead) {
            if(writeData.charact==null){
                break;
            }
            if(writeData.charact==m9SixRead || writeData.charact==mCharacteristicRead){
                mBlueToothInstance.setCharacteristicNotification(writeData.charact, writeData.readEnable);
            }else{
                // Characteristics other than the two notify ones go through the base's device-info
                // notification path.
                mBlueToothInstance.setDeviceInfoCharacteristicNotification(writeData.charact);
            }
            synchronized (mThreadWait){
                mCurWrite=writeData;
                mNotifyRepeatReset=true;
            }
            mHandler.postDelayed(mNotifyWaitRunable, 1 * 1000);
            synchronized (mWriteWait) {
                try {
                    mWriteWait.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mHandler.removeCallbacks(mNotifyWaitRunable);
            synchronized (mThreadWait){
                mCurWrite=null;
            }
            if(mWriteState==0){
                return;
            }
            oErrorCount++;
            if(oErrorCount <= 3){
                if(mBlueToothInstance.getConnectionState()==2){
                    continue;
                }
            }
            if(mBlueToothInstance.getConnectionState()==2){
                DisconnectDevice();
            }
            return;
        }

        // Before login, only acknowledgements and command 3 with key 1, 3, 5, 8 or 10 may go out.
        // Anything else returns to the queue front and is tried again on the next loop turn.
        if(!mIsLogined && !writeData.isBack &&
                !(writeData.struct!=null && writeData.struct.command==3 &&
                        (writeData.struct.key==1 || writeData.struct.key==3 || writeData.struct.key==5
                                || writeData.struct.key==8 || writeData.struct.key==10))){
            synchronized (mThreadWait) {
                mWriteDatas.add(0, writeData);
            }
            return;
        }

        // Bytes are built once and kept on the request, so a resend reuses the same sequence id
        // and CRC.
        if(writeData.data==null){
            StructToByte(writeData);
        }

        String string="";
        for(byte value:writeData.data){
            string+=String.format("%02X",value);
        }
        if(writeData.struct!=null){
            LogUtils.d(TAG, "StructToByte: "+writeData.struct.command+" key: "+writeData.struct.key+"\n"+string);
        }else {
            LogUtils.d(TAG, string);
        }
        int offset=0;
        int ret;
        while(writeData.data!=null) {
            // Chunks are at most 20 bytes; a 45-byte frame goes out as 20, 20 and 5.
            int size = Math.min(writeData.data.length - offset,20);
            byte[] dst = new byte[size];
            System.arraycopy(writeData.data, offset, dst,
                    0, size);
            if(writeData.isFlash){
                ret=WriteFlash(dst);
            }else{
                ret = Write(dst);
            }
            if (ret == 0) {
                offset += size;
                // After the last chunk, sendTime is reset so the 15-second
                // acknowledgement timeout starts from the end of the send.
                if (offset == writeData.data.length) {
                    writeData.sendTime= DateUtils.GetCurServerDate();

                    if(writeData.isFlash && writeData.callback!=null){
                        mHandler.post(() -> writeData.callback.back(0));
                    }

                    // Flash data and acknowledgements expect no reply. Requests are parked in
                    // mRequestDatas under their sequence id, for Receive or CheckTimeout to
                    // finish.
                    if (writeData.isBack || writeData.isFlash) {
                        return;
                    }
                    synchronized (mThreadWait) {
                        mRequestDatas.put(writeData.sequenceId, writeData);
                        mThreadWait.notifyAll();
                    }
                    return;
                }
            } else {
                // A failed chunk is retried up to three times, 10 ms apart. If the link is down,
                // the whole request goes back to the queue front and restarts from its first chunk
                // on a later turn.
                for(int i=0;i<3;i++){
                    if(mIsDeviceConnect){
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if(writeData.isFlash){
                            ret=WriteFlash(dst);
                        }else {
                            ret = Write(dst);
                        }
                        if(ret==0){
                            offset+=size;
                            break;
                        }
                    }else{
                        synchronized (mThreadWait){
                            mWriteDatas.add(0,writeData);
                        }
                        return;
                    }
                }
                if(ret!=0){
                    return;
                }
                if(offset==writeData.data.length){
                    writeData.sendTime= DateUtils.GetCurServerDate();

                    if(writeData.isFlash && writeData.callback!=null){
                        mHandler.post(() -> writeData.callback.back(0));
                    }

                    if(writeData.isBack || writeData.isFlash){
                        return;
                    }
                    synchronized (mThreadWait) {
                        mRequestDatas.put(writeData.sequenceId, writeData);
                        mThreadWait.notifyAll();
                    }
                    return;
                }
            }
        }
    }

    /***
     * 写返回值
     * @param sequence 序列ID
     * @param isSuc 是否成功
     * @param command 命令
     * @param key key
     * @param con 内容
     */
    private void WriteRet(int sequence,boolean isSuc,int command,int key,Map<String,Object> con){
        // Builds a bare 8-byte acknowledgement header: 0xAB, bit 10 set when isSuc is false, bit
        // 11 set, size and CRC left 0, and the sequence id being answered. The parsed command, key
        // and parameters ride along so WriteBack can pass them on after sending.
        byte[] head=new byte[8];
        int offset=0;
        offset= BlueToothBit.WriteInt8(head,offset,0xAB);
        offset+=2;
        offset= BlueToothBit.WriteBoolean(head,offset,!isSuc);
        offset= BlueToothBit.WriteBoolean(head,offset,true);
        offset= BlueToothBit.WriteInt4(head,offset,0);
        offset+=16;
        offset = BlueToothBit.WriteInt16(head, offset, 0);
        BlueToothBit.WriteInt16(head,offset,sequence);
        WriteBackData writeData=new WriteBackData();
        writeData.suc=isSuc;
        writeData.data=head;
        writeData.isBack =true;
        writeData.sendTime= DateUtils.GetCurServerDate();
        writeData.retry=0;
        writeData.command=command;
        writeData.key=key;
        writeData.param=con;
        synchronized (mThreadWait) {
            mWriteBackDatas.add(writeData);
            mThreadWait.notifyAll();
        }
    }

    /***
     * 结构体转化为byte数组
     * @param writeData
     */
    private void StructToByte(WriteData writeData){
        // Frame layout: the header as in WriteRet but with both flags clear, then a payload of an
        // 8-bit command, 4 zero bits, 4 reserved bits and what ParamsToByte writes. Size and CRC
        // are patched in afterwards at their recorded bit positions. Example: 20 bits of
        // parameters end the payload at bit 60, so the size is ceil(60/8) = 8 bytes and the whole
        // frame is 16 bytes, one chunk.
        if(writeData.data!=null){
            return;
        }
        byte[] head=new byte[8];
        byte[] dst=new byte[504];
        int bitHead=0;
        int bitDst=0;
        bitHead= BlueToothBit.WriteInt8(head,bitHead,0xAB);
        bitHead+=2;
        bitHead=BlueToothBit.WriteBoolean(head,bitHead,false);
        bitHead=BlueToothBit.WriteBoolean(head,bitHead,false);
        bitHead=BlueToothBit.WriteInt4(head,bitHead,0);
        int bitSize=bitHead;
        bitHead+=16;
        int bitCrc=bitHead;
        bitHead = BlueToothBit.WriteInt16(head, bitHead, 0);
        BlueToothBit.WriteInt16(head,bitHead,writeData.sequenceId);

        bitDst=BlueToothBit.WriteInt8(dst,bitDst,writeData.struct.command);
        bitDst=BlueToothBit.WriteInt4(dst,bitDst,0);
        bitDst+=4;

        bitDst=ParamsToByte(writeData.struct,dst,bitDst);

        int size_command=(int)Math.ceil(bitDst/8.0f);
        BlueToothBit.WriteInt16(head, bitSize, size_command);
        // The CRC covers only the payload bytes, the same range Receive checks on incoming frames.
        BlueToothBit.WriteInt16(head, bitCrc, Crc.td_crc16(0, dst,size_command));

        writeData.data=new byte[size_command+8];
        System.arraycopy(head,0,writeData.data,0,8);
        System.arraycopy(dst,0,writeData.data,8,size_command);
    }

    /**
     * Writes the key, skips 7 reserved bits and a 9-bit length, then writes the parameters using
     * the BaseProto type list for this command and key. It then back-fills the length in whole
     * bytes. With parameters at bits 40 to 59, the length is ceil(20/8) = 3, written at bit 60 −
     * 20 − 9 = 31.
     */
    private int ParamsToByte(BlueToothData data,byte[] dst,int offset){
        int size;
        offset=BlueToothBit.WriteInt8(dst,offset,data.key);
        offset+=7;
        offset+=9;
        ArrayList<BaseProto.ParamType> paramTypes= BaseProto.Protos.get(data.command).get(data.key);
        int bit_of_param=offset;
        offset=ParamMapToByte(data.params,paramTypes,dst,offset);
        bit_of_param = offset - bit_of_param;
        size = (int) Math.ceil(bit_of_param / 8.0f);
        BlueToothBit.WriteInt9(dst, offset - bit_of_param - 9, size);
        return offset;
    }

    /***
     * 检查超时
     */
    private void CheckTimeout(){
        // Every timer runs from sendTime. An in-flight request older than 15 s is resent from the
        // queue front; past its third retry it fails with 1. A queued request older than 15 s only
        // gets a fresh sendTime and counts a retry, so one held back since before login fails with
        // 1 at its fourth check, about 60 s after queueing. Acknowledgements still unsent after 8
        // s are dropped. mWriteReadDatas is not examined here.
        synchronized (mThreadWait){
            if(mRequestDatas.isEmpty() && mWriteDatas.isEmpty() && mWriteBackDatas.isEmpty()){
                return;
            }
            Iterator<Map.Entry<Integer,WriteData>> it = mRequestDatas.entrySet().iterator();
            long curCommand = DateUtils.GetCurServerDate();
            while(it.hasNext()){
                final Map.Entry<Integer,WriteData> entry = it.next();
                long time = curCommand - entry.getValue().sendTime;
                if(time > 15*1000){
                    entry.getValue().retry++;
                    if(entry.getValue().retry>3){
                        if(entry.getValue().callback!=null){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    entry.getValue().callback.back(1);
                                }
                            });
                        }
                    }else{
                        entry.getValue().sendTime= DateUtils.GetCurServerDate();
                        mWriteDatas.add(0,entry.getValue());
                    }
                    it.remove();
                }
            }

            Iterator<WriteData> iterator = mWriteDatas.iterator();
            while (iterator.hasNext()){
                final WriteData data = iterator.next();
                long time = curCommand - data.sendTime;
                if(time > 15*1000){
                    data.retry++;
                    if(data.retry>3){
                        if(data.callback!=null){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    data.callback.back(1);
                                }
                            });
                        }
                        iterator.remove();
                    }else{
                        data.sendTime= DateUtils.GetCurServerDate();
                    }
                }
            }

            Iterator<WriteBackData> backIterator=mWriteBackDatas.iterator();
            while (backIterator.hasNext()){
                WriteBackData backData=backIterator.next();
                long time = curCommand - backData.sendTime;
                if(time >= 8*1000){
                    backIterator.remove();
                }
            }
        }
    }

    /**
     * The notification setup now being awaited; mNotifyWaitRunable re-issues it and does nothing
     * while it is null.
     */
    private WriteData mCurWrite=null;

    /**
     * Posted 1 s after each setup attempt and reposted every second. Each run re-sends the
     * notification setup; on its eleventh run it asks for a disconnect instead of reposting.
     */
    private Runnable mNotifyWaitRunable=new Runnable() {
        // The counter is reset at the start of each notification wait.
        public int repeat=0;
        @Override
        public void run() {
            synchronized (mThreadWait){
                if(mCurWrite==null){
                    return;
                }
                if(mNotifyRepeatReset){
                    mNotifyRepeatReset=false;
                    repeat=0;
                }
                if(mCurWrite.isRead && mCurWrite.charact!=null){
                    mBlueToothInstance.setCharacteristicNotification(mCurWrite.charact, mCurWrite.readEnable);
                }
            }
            repeat++;
            if(repeat <= 10) {
                mHandler.postDelayed(this,1000);
            }else{
                DisconnectDevice();
            }
        }
    };

    /**
     * Posted 10 s after each chunk write and removed when the wait ends; if it fires, OnWrite
     * never came, so the link is dropped.
     */
    private Runnable mWriteWaitRunable=new Runnable() {
        @Override
        public void run() {
            synchronized (mThreadWait){
                DisconnectDevice();
            }
        }
    };

    /**
     * Empty here; subclasses can override it. It receives each parsed message on the handler's
     * thread: data frames after their acknowledgement has been sent, and second-service readings
     * as command 5, key 255.
     */
    protected void Receive(int command, int key,final Map<String,Object> con){
    }
}
