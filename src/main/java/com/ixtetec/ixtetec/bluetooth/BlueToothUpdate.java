/*
 * Runs a firmware update of a Bluetooth LE device: it scans for devices advertising the update
 * service, connects, parses an Intel HEX image into one padded byte array and walks a fixed table
 * of command steps over two GATT characteristics. Public calls and GATT callbacks run on other
 * threads and hand work to one worker thread started in Init. They coordinate through the
 * mThreadWait lock, which guards mUpdateData, the request queue and mCurWrite. Each worker pass
 * checks the timeout, enables notifications queued by Read, then advances the current step: send
 * command bytes, send value bytes, wait for NotifyCommand to store a reply, check it and move on.
 * Command writes wait for OnWrite through mWriteWait, firmware chunks are written without
 * response, and results, progress and listener events are posted to the main looper.
 */
package com.ixtetec.ixtetec.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.ixtetec.ixtetec.bluetoothproto.BaseProto.ParamType;
import com.ixtetec.ixtetec.utils.Crc;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.ScanRecordUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BlueToothUpdate extends BlueToothBase
{
    public static final String TAG = "=======BluetoothUpdate";


	//升级相关
    private BluetoothGattService mUpdateService;
    /**
     * Command characteristic: step commands are written here with a wait for OnWrite, and its
     * notifications carry the device replies that NotifyCommand stores for the worker.
     */
    private BluetoothGattCharacteristic mUpdateCode;
    /**
     * Value characteristic for firmware chunks; OnServicesDiscovered sets it to
     * write-without-response, so WriteValue counts a write as done once it is issued and never
     * waits for OnWrite.
     */
    private BluetoothGattCharacteristic mUpdateValue;

    /**
     * Opcodes sent in the opCode field of each step command; the steps run in table order, not
     * numeric order: 9, 1, 2, 8, 3, 4, 5.
     */
    public static final int OP_CODE_START_DFU = 1;
    public static final int OP_CODE_RECEIVE_INIT = 2;
    public static final int OP_CODE_RECEIVE_FW = 3;
    public static final int OP_CODE_VALIDATE = 4;
    public static final int OP_CODE_ACTIVATE_N_RESET = 5;
    public static final int OP_CODE_SYS_RESET = 6;
    public static final int OP_CODE_IMAGE_SIZE_REQ = 7;
    public static final int OP_CODE_PKT_RCPT_NOTIF_REQ = 8;
    public static final int OP_CODE_DFU_RESET = 9;
    /**
     * Reply code of the 5-byte receipt during OP_CODE_RECEIVE_FW; its size must equal the bytes
     * sent so far, and on a mismatch this value becomes the reported error step.
     */
    public static final int OP_CODE_PKT_RCPT_NOTIF = 17;
    
    public static final int OP_CODE_RESPONSE = 16;

    /**
     * Equals the size SendCode sends for OP_CODE_PKT_RCPT_NOTIF_REQ; 50 writes of 20 bytes make up
     * one 1000-byte chunk in SendValue.
     */
    public static final int UPDATE_DATA_COUNT = 50;

    /**
     * Queue of notification-enable requests, guarded by mThreadWait; Read inserts at the front and
     * Write removes one entry per worker pass.
     */
    private ArrayList<UpdateWriteData> mWriteReadDatas = new ArrayList<UpdateWriteData>();
    /**
     * Main-looper handler: listener events, update callbacks and both watchdog runnables run on
     * the main thread, never on the worker.
     */
    private Handler	mHandler;
    /**
     * Set only after the update service and its characteristics are found, cleared on disconnect;
     * while false the worker skips writing and stepping.
     */
    private boolean	mIsDeviceConnect;
    private final ArrayList<LeDeviceInfo> mLeDevices = new ArrayList<LeDeviceInfo>();
    private static BlueToothUpdate mInstance = null;
    /**
     * Status from the latest OnWrite; both WriteCode callers and Write treat 0 as success and
     * anything else as a failed write.
     */
    private int	mWriteState = 0;
    /**
     * Step passed to UpdateCallback.back: -1 while scanning, -2 while connecting, -3 for an
     * unreadable hex image, the current opcode while a step runs, OP_CODE_PKT_RCPT_NOTIF for a
     * receipt size mismatch and 0 on success.
     */
    private int	mErrStep = 0;
    /**
     * State passed with mErrStep: the state field of a reply that was not 1, or 1 for a receipt
     * size mismatch; nothing in this class resets it when a new update starts.
     */
    private int	mErrState = 0;

    /**
     * Lock and wake-up signal of the worker thread; every producer of work (Read, UpdateDevice,
     * RemoveAllRequest, OnServicesDiscovered, NotifyCommand) calls notifyAll on it.
     */
    private final Object mThreadWait = new Object();
    /**
     * Write-completion signal: OnWrite sets mWriteDone and notifies; RemoveAllRequest and a
     * Bluetooth re-enable also notify it so a blocked writer is released.
     */
    private final Object mWriteWait = new Object();
    private boolean mWriteDone = false;
    
    /**
     * True from StartScan until StopScan or OnStopScan; counts as busy in IsUpdateing, so no
     * second scan starts on top of it.
     */
    private boolean	mStartScan = false;
    private long	mScanTime = 30000;

    /**
     * Device passed to ConnectDevice; non-null from the connect request until the connection fails
     * or drops, so the public UpdateDevice only connects when it is null.
     */
    private LeDeviceInfo mCurConnectDev = null;

    /**
     * The running update, null when none; the worker sleeps without a timeout whenever both this
     * and the request queue are empty.
     */
    private UpdateData mUpdateData = null;
    /**
     * Ordered step table built in Init; stepIdx in UpdateData indexes it and MakeUpdateStep copies
     * one entry into a fresh UpdateStepData.
     */
    private ArrayList<Map<String, Object>> mUpdateSteps = null;

    /**
     * Lazy singleton: the first call runs Init, which builds the step table and starts the worker
     * thread, and adds the instance to the shared mBluetooths list.
     */
    public static BlueToothUpdate GetInstance()
    {
        if(mInstance == null)
        {
            mInstance = new BlueToothUpdate();
            mInstance.Init();
            mBluetooths.add(mInstance);
        }
        return mInstance;
    }

    protected BlueToothUpdate()
    {
    }
	
	/*********************************************************************************
     * 初始化函数
     *********************************************************************************/
    @Override
    protected void Init()
    {
        super.Init();
        mIsDeviceConnect = false;
        mCurConnectDev = null;
        mHandler = new Handler(Looper.getMainLooper());

        // Each map is one step: opCode, the byte length of the expected reply (receiveLen), the
        // fields ParamMapToByte encodes for the command characteristic (sendCode) or value
        // characteristic (sendValue), and the layouts ReadParamMap decodes from a reply (receive,
        // receive1). The second ParamType argument is passed on unchanged to those methods.
        mUpdateSteps = new ArrayList<Map<String, Object>>(){
            {
                //reset
                add(new HashMap<String, Object>(){
                    {
                        // First step; its command carries only the opcode, and the 3-byte reply is
                        // decoded as code, opCode and state, where a state other than 1 fails the
                        // update.
                        put("opCode", OP_CODE_DFU_RESET);
                        put("receiveLen", 3);
                        put ("sendCode", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("opCode", 7));
                            }
                        });

                        put("receive", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("code", 7));
                                add(new ParamType("opCode", 7));
                                add(new ParamType("state", 7));
                            }
                        });
                    }
                });

                //start update
                add(new HashMap<String, Object>(){
                    {
                        // size and crc are filled in SendCode from the parsed image: its padded
                        // length and Crc.td_crc16 over every byte of it.
                        put("opCode", OP_CODE_START_DFU);
                        put("receiveLen", 3);
                        put ("sendCode", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("opCode", 7));
                                add(new ParamType("size", 31));
                                add(new ParamType("crc", 15));
                            }
                        });
                        put("receive", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("code", 7));
                                add(new ParamType("opCode", 7));
                                add(new ParamType("state", 7));
                            }
                        });
                    }
                });

                //init
                add(new HashMap<String, Object>(){
                    {
                        // Command with no payload; like every 3-byte reply, the answer must carry
                        // state 1 for the update to continue.
                        put("opCode", OP_CODE_RECEIVE_INIT);
                        put("receiveLen", 3);
                        put ("sendCode", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("opCode", 7));
                            }
                        });
                        put("receive", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("code", 7));
                                add(new ParamType("opCode", 7));
                                add(new ParamType("state", 7));
                            }
                        });
                    }
                });

                //set packaet count
                add(new HashMap<String, Object>(){
                    {
                        // size is filled with the fixed value 50 in SendCode.
                        put("opCode", OP_CODE_PKT_RCPT_NOTIF_REQ);
                        put("receiveLen", 3);
                        put ("sendCode", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("opCode", 7));
                                add(new ParamType("size", 15));
                            }
                        });
                        put("receive", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("code", 7));
                                add(new ParamType("opCode", 7));
                                add(new ParamType("state", 7));
                            }
                        });
                    }
                });


                //update
                add(new HashMap<String, Object>(){
                    {
                        // The only step with a value part: SendValue sends the image in 1000-byte
                        // chunks and the step repeats after each accepted reply until curPos
                        // reaches the image length. A 5-byte reply is decoded with receive (code,
                        // size) and a 3-byte reply with receive1 (code, opCode, state).
                        put("opCode", OP_CODE_RECEIVE_FW);
                        put("receiveLen", 5);
                        put("receiveLen1", 3);
                        put ("sendCode", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("opCode", 7));
                            }
                        });
                        put ("sendValue", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("data", 100));
                            }
                        });
                        put("receive", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("code", 7));
                                add(new ParamType("size", 31));
                            }
                        });
                        put("receive1", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("code", 7));
                                add(new ParamType("opCode", 7));
                                add(new ParamType("state", 7));
                            }
                        });
                    }
                });


                //verify
                add(new HashMap<String, Object>(){
                    {
                        // SendCode waits 500 ms before sending this command.
                        put("opCode", OP_CODE_VALIDATE);
                        put("receiveLen", 3);
                        put ("sendCode", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("opCode", 7));
                            }
                        });
                        put("receive", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("code", 7));
                                add(new ParamType("opCode", 7));
                                add(new ParamType("state", 7));
                            }
                        });
                    }
                });

                //activate and reset
                add(new HashMap<String, Object>(){
                    {
                        // Last step; once its reply is accepted stepIdx passes the end of the
                        // table, MakeUpdateStep leaves stepData null and UpdateDevice reports
                        // success and disconnects.
                        put("opCode", OP_CODE_ACTIVATE_N_RESET);
                        put("receiveLen", 3);
                        put ("sendCode", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("opCode", 7));
                            }
                        });

                        put("receive", new ArrayList<ParamType>(){
                            {
                                add(new ParamType("code", 7));
                                add(new ParamType("opCode", 7));
                                add(new ParamType("state", 7));
                            }
                        });
                    }
                });

            }
        };
        
        // One worker thread for the lifetime of the instance: every command write, notification
        // request and step advance happens here, one at a time.
        Thread thread = new Thread(){
            @Override
            public void run()
            {
                while(true)
                {
                	// Runs on every pass; while an update exists the waits below last at most one
                	// second, so a stalled step is noticed within about a second of its limit.
                	CheckTimeout();
                    synchronized(mThreadWait)
                    {
                        //没有数据需要写并且没有固件需要升级时阻塞线程
                        if(mWriteReadDatas.isEmpty())
                        {
                            // Nothing to do at all: sleep until Read, the public UpdateDevice,
                            // RemoveAllRequest or OnServicesDiscovered calls notifyAll.
                            if(mUpdateData == null)
                            {
                                try
                                {
                                    mThreadWait.wait();
                                }
                                catch(InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else if(mUpdateData.stepData != null && mUpdateData.stepData.isSendCode &&
                                    mUpdateData.stepData.isSendValue &&
                                    ((mUpdateData.stepData.receive == null || mUpdateData.stepData.receiveLen != mUpdateData.stepData.curReceiveLen) &&
                                            (mUpdateData.stepData.receive1 == null || mUpdateData.stepData.receiveLen1 != mUpdateData.stepData.curReceiveLen1)) &&
                                    (mUpdateData.stepData.receive != null || mUpdateData.stepData.receive1 != null))
                            {
                                // The current step is fully sent but neither reply is complete:
                                // wait up to one second for NotifyCommand's notifyAll instead of
                                // spinning through UpdateDevice.
                                try
                                {
                                    mThreadWait.wait(1000);
                                }
                                catch(InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    //没有连接设备时阻塞
                    if(!mIsDeviceConnect)
                    {
                        // Not connected: poll once a second and skip Write and UpdateDevice, so
                        // queued requests and a pending update wait for OnServicesDiscovered to
                        // set the flag.
                        synchronized(mThreadWait)
                        {
                            try
                            {
                                mThreadWait.wait(1000);
                            }
                            catch(InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    }

                    LogUtils.d(TAG, "run: write mWriteReadDatas:" + mWriteReadDatas.size());
                    // Handles at most one queued notification request and blocks until it
                    // completes, so notifications are enabled before UpdateDevice below sends any
                    // command on the same pass.
                    Write();

                    try
                    {
                        // mUpdateData is read in several separately locked blocks; if another
                        // thread clears it in between, the NullPointerException ends the update
                        // here through UpdateFail.
                        UpdateDevice();
                    }
                    catch(NullPointerException e)
                    {
                        e.printStackTrace();
                        UpdateFail();
                    }

                    try
                    {
                        Thread.sleep(10);
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /*********************************************************************************
     * 获取是都正在升级
     *********************************************************************************/
    public boolean IsUpdateing()
    {
        // Busy means an update is pending, a device is connecting or connected, or a scan is
        // running; StartScan refuses to start while this is true.
        synchronized(mThreadWait)
        {
            return mUpdateData != null || mCurConnectDev != null || mStartScan;
        }
    }
	
	/*********************************************************************************
     * 以下是开始放的Get接口
     *********************************************************************************/
    @Override
    public LeDeviceInfo GetConnectDevice()
    {
        return mCurConnectDev;
    }
    public boolean IsStartScan()
    {
        return mStartScan;
    }
	
	/*********************************************************************************
     * 连接初始化
     *********************************************************************************/
    @Override
    public boolean OnServicesDiscovered(boolean b)
    {
        // Service discovery failed: report OnConnectComplete(2) and drop the pending update
        // without calling its callback.
        if(!b)
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Iterates over a copy of mListeners, so a listener may add or remove
                    // listeners during the call without disturbing the loop.
                    Map<String, Listener> temp = new HashMap<String, Listener>(mListeners);
                    for(String key : temp.keySet())
                    {
                        temp.get(key).OnConnectComplete(2);
                    }
                }
            });
            mCurConnectDev = null;
            synchronized(mThreadWait)
            {
                mUpdateData = null;
                return true;
            }
        }

        // Missing update service: disconnect and return false; listeners get no OnConnectComplete
        // on this path.
        mUpdateService = mBlueToothInstance.getSupportedGattServices(UUID.fromString(GattAttributes.TD_UpdateService));
        if(mUpdateService == null)
        {
            mBlueToothInstance.disconnectDevice();
            mCurConnectDev = null;
            synchronized(mThreadWait)
            {
                mUpdateData = null;
                return false;
            }
        }
        mUpdateCode = mUpdateService.getCharacteristic(UUID.fromString(GattAttributes.TD_UpdateCode));
        mUpdateValue = mUpdateService.getCharacteristic(UUID.fromString(GattAttributes.TD_UpdateValue));
        // Write-without-response is what lets WriteValue treat an issued write as finished, which
        // the fast chunked firmware transfer relies on.
        mUpdateValue.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        // Queued at the front before the connected flag is set, so the worker's first connected
        // pass enables reply notifications on the command characteristic before any step command
        // is written.
        Read(true);

        mIsDeviceConnect = true;
        LogUtils.d(TAG, "OnServicesDiscovered: =======================");
        synchronized(mThreadWait)
        {
            mThreadWait.notifyAll();
        }

        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Map<String, Listener> temp = new HashMap<String, Listener>(mListeners);
                for(String key : temp.keySet())
                {
                    temp.get(key).OnConnectComplete(0);
                }
            }
        });
        return true;
    }
	
	/*********************************************************************************
     * 写回调
     *********************************************************************************/
    @Override
    public void OnWrite(int i)
    {
        // Called for each write completion; the status is stored before mWriteDone is set, so a
        // woken waiter reads this call's value.
        mWriteState = i;
        synchronized(mWriteWait)
        {
            mWriteDone = true;
            mWriteWait.notifyAll();
        }
    }
	
	/*********************************************************************************
     * 连接状态
     *********************************************************************************/
    @Override
    public boolean DeviceIsConnect()
    {
        return mIsDeviceConnect;
    }
	
	/*********************************************************************************
     * Conncet开始搜索
     *********************************************************************************/
    public void StartScan()
    {
    	// Default scan length of 30000 in the unit mBlueToothInstance.startScan takes.
    	StartScan(30000);
    }
	
	/*********************************************************************************
     * Conncet开始搜索
     *********************************************************************************/
    public void StartScan(long timeout)
    {
        // Ignored while an update, connection or scan is active.
        if(IsUpdateing())
        {
            return;
        }
        mStartScan = true;
        mErrStep = -1;
        mScanTime = timeout;
        // Limits the scan to devices advertising the update-scan UUID.
        UUID[] uuids = {UUID.fromString(GattAttributes.TD_UpdateScan)};
        mBlueToothInstance.startScan(uuids, mScanTime);
    }
	
	/*********************************************************************************
     * 获取扫描到的设备
     *********************************************************************************/
    public ArrayList<BlueToothBase.LeDeviceInfo> GetDevices()
    {
        synchronized(mLeDevices)
        {
            // Returns a copy, so callers can iterate without the lock while OnFindDeviced keeps
            // adding entries.
            return new ArrayList<LeDeviceInfo>(mLeDevices);
        }
    }
	
	/*********************************************************************************
     * 停止搜索
     *********************************************************************************/
    public void StopScan()
    {
        // The flag is cleared first, so an OnStopScan that follows does not run RemoveAllRequest;
        // the device list is emptied for the next scan.
        mStartScan = false;
        synchronized(mLeDevices)
        {
            mLeDevices.clear();
        }
        mBlueToothInstance.stopScan();
    }
	
	/*********************************************************************************
     * 连接
     *********************************************************************************/
    @Override
    public void ConnectDevice(LeDeviceInfo devInfo)
    {
        // Missing device: report OnConnectComplete(2) on the main thread and leave all state
        // untouched.
        if(devInfo == null || devInfo.mDevice == null)
        {
            mHandler.post(new Runnable()
            {
                @Override public void run()
                {
                    Map<String, Listener> temp = new HashMap<String, Listener>(mListeners);
                    for(String key : temp.keySet())
                    {
                        temp.get(key).OnConnectComplete(2);
                    }
                }
            });
            return;
        }
        mErrStep = -2;
        // Set before connecting, so IsUpdateing is already true and the public UpdateDevice does
        // not issue a second connect while this one is in progress.
        mCurConnectDev = devInfo;
        mBlueToothInstance.connectDevice(devInfo.mDevice);
    }
	
	/*********************************************************************************
     * 断开连接
     *********************************************************************************/
    @Override
    public void DisconnectDevice()
    {
        mBlueToothInstance.disconnectDevice();
    }
	
	/*********************************************************************************
     * 查找设备回调
     *********************************************************************************/
    @Override
    public void OnFindDeviced(final BluetoothDevice bluetoothDevice, int i, byte[] bytes)
    {
        // Parsed for every result, but kept only on a device's first sighting; repeat results
        // update rssi and time only.
        ScanRecordUtil scanRecord = ScanRecordUtil.parseFromBytes(bytes);
        synchronized(mLeDevices)
        {
            boolean bHas = false;
            for(LeDeviceInfo info : mLeDevices)
            {
                // Devices are matched by address, so each address appears once in the list and
                // listeners hear OnFindDevice once per device per scan.
                if(info.mDevice.getAddress().equals(bluetoothDevice.getAddress()))
                {
                    bHas = true;
                    info.rssi = i;
                    info.updateTime = DateUtils.GetCurServerDate();
                    break;
                }
            }
            if(!bHas)
            {
                final LeDeviceInfo info = new LeDeviceInfo();
                info.mDevice = bluetoothDevice;
                info.rssi = i;
                info.scanRecord = scanRecord;
                info.updateTime = DateUtils.GetCurServerDate();
                mLeDevices.add(info);

                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Map<String, Listener> temp = new HashMap<String, Listener>(mListeners);
                        for(String key : temp.keySet())
                        {
                            temp.get(key).OnFindDevice(info);
                        }
                    }
                });
            }
        }
    }
	
	/*********************************************************************************
     * 开始扫描
     *********************************************************************************/
    @Override
    public void OnStartScan()
    {
    }
	
	/*********************************************************************************
     * 停止扫描
     *********************************************************************************/
    @Override
    public void OnStopScan()
    {
        // Only a scan that ends while still flagged, not one ended through StopScan, drops the
        // queue and any pending update, without calling its callback.
        if(mStartScan)
        {
            RemoveAllRequest();
        }
        mStartScan = false;
        // OnFindDevice(null) tells listeners the scan has ended.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Map<String, Listener> temp = new HashMap<String, Listener>(mListeners);
                for(String key : temp.keySet())
                {
                    temp.get(key).OnFindDevice(null);
                }
            }
        });
    }
	
	/*********************************************************************************
     * 断开连接
     *********************************************************************************/
    @Override
    public void OnDisconnect()
    {
        // The flag is cleared before UpdateFail so UpdateFail does not call DisconnectDevice
        // again; UpdateFail runs before RemoveAllRequest so a pending update's callback still
        // fires with mErrStep and mErrState.
        mIsDeviceConnect = false;
        mCurConnectDev = null;
        UpdateFail();
        RemoveAllRequest();
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Map<String, Listener> temp = new HashMap<String, Listener>(mListeners);
                for(String key : temp.keySet())
                {
                    temp.get(key).OnDisconnect();
                }
            }
        });
    }
	
	/*********************************************************************************
     * 蓝牙状态改变
     *********************************************************************************/
    @Override
    public void OnBluetoothStateChange(final boolean bEnable)
    {
        // On enable, StopScan clears mStartScan before StartScan() restarts an active scan with
        // 30000, since otherwise IsUpdateing would make StartScan return at once.
        if(bEnable)
        {
            mBlueToothInstance.init();
            if(mStartScan)
            {
                StopScan();
                StartScan();
            }
			// Releases a writer blocked in WriteCode or Write while the adapter was off.
			synchronized(mWriteWait)
        	{
        		mWriteWait.notifyAll();
        	}
        }
        else
        {
            // Disabling runs the same cleanup as a dropped link before the Bluetooth instance is
            // released.
            OnDisconnect();
            mBlueToothInstance.uninit();
        }

        mHandler.post(new Runnable()
        {
            @Override public void run()
            {
                Map<String, Listener> temp = new HashMap<String, Listener>(mListeners);
                for(String key : temp.keySet())
                {
                    temp.get(key).OnBuletoothEnable(bEnable);
                }
            }
        });
    }
	
	/*********************************************************************************
     * 开始读取那个接口的数据
     *********************************************************************************/
    public void Read(boolean bEnable)
    {
        // Inserted at index 0 so a notification change runs before older queued requests; the
        // notifyAll wakes a worker waiting on an empty queue.
        synchronized(mThreadWait)
        {
            UpdateWriteData curRead = new UpdateWriteData();
            curRead.readEnable = bEnable;
            curRead.charact = mUpdateCode;
            mWriteReadDatas.add(0, curRead);
            mThreadWait.notifyAll();
        }
    }
	
	/*********************************************************************************
     * 移除标准连接所有请求
     *********************************************************************************/
    private void RemoveAllRequest()
    {
        // Drops queued requests and the pending update without calling its callback, then wakes
        // both the worker and any writer blocked on mWriteWait.
        synchronized(mThreadWait)
        {
            mWriteReadDatas.clear();
            mUpdateData = null;
            mThreadWait.notifyAll();
        }
	    synchronized(mWriteWait)
        {
            mWriteWait.notifyAll();
        }
        
    }
	/*********************************************************************************
     * 写入接口
	 * 需要主动阻塞，写成功、超时10秒
     *********************************************************************************/
    private int WriteCode(byte[] write)
    {
        // Cleared before the write is issued, because OnWrite can arrive on another thread as soon
        // as writeCharacteristic returns and must not be lost.
        synchronized(mWriteWait)
        {
            mWriteDone = false;
        }
        boolean written = mBlueToothInstance.writeCharacteristic(mUpdateCode, write);
        LogUtils.d(TAG, "Write Code: " + written);
        if(!written)
        {
            // The write was not issued: -1 lets SendCode retry at once without waiting for a
            // callback.
            return -1;
        }
        // Watchdog: if no OnWrite arrives within 10000 ms, mWriteWaitRunable disconnects the
        // device.
        mHandler.postDelayed(mWriteWaitRunable,10000);
        synchronized(mWriteWait)
        {
            try
            {
                // Skips waiting when OnWrite already ran; the wait also ends on the mWriteWait
                // notifies in RemoveAllRequest and OnBluetoothStateChange, in which case the
                // previous mWriteState is returned.
                if(!mWriteDone)
                    mWriteWait.wait();
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }
		// Cancels the watchdog once the write finished or the waiter was released.
		mHandler.removeCallbacks(mWriteWaitRunable);
        return mWriteState;
    }

    private int WriteValue(byte[] write)
    {
        // Returns as soon as the write is issued or refused; no OnWrite wait, because the
        // characteristic is write-without-response.
        boolean written = mBlueToothInstance.writeCharacteristic(mUpdateValue, write);
        return written ? 0 : -1;
    }
	
	/**
	 * Runs on the main thread 10 s after WriteCode issued a write that has not completed; it takes
	 * mThreadWait while disconnecting.
	 */
	private Runnable mWriteWaitRunable = new Runnable() {

        @Override
        public void run() {
            synchronized (mThreadWait) {
                DisconnectDevice();
            }
        }
    };
	
	/*********************************************************************************
     * 开始升级单片机
     *********************************************************************************/
    public void UpdateDevice(LeDeviceInfo devInfo,byte[] hex,UpdateCallback callback)
    {
        LogUtils.d(TAG, "updateDevice ========================================");

        // Connects only when no device is current; the steps start later, once
        // OnServicesDiscovered sets mIsDeviceConnect.
        if(mCurConnectDev == null)
        {
            ConnectDevice(devInfo);
        }

        // data stays null until ReadHexData parses hexData on the worker's first step pass;
        // stepIdx 0 starts at the reset step.
        UpdateData update = new UpdateData();
        update.data = null;
        update.hexData = hex;
        update.callback = callback;
        update.sendTime = DateUtils.GetCurServerDate();
        update.retry = 0;
        update.stepIdx = 0;
        // Replaces any update already pending, without calling its callback, and wakes the worker.
        synchronized(mThreadWait)
        {
            mUpdateData = update;
            mThreadWait.notifyAll();
        }
    }
	
	/*********************************************************************************
     * 升级失败
     *********************************************************************************/
    private void UpdateFail()
    {
        // Clears the update and posts callback.back with the current mErrStep and mErrState;
        // callers set those first to record where it failed.
        if(mUpdateData != null)
        {
            synchronized(mThreadWait)
            {
                final UpdateCallback callback = mUpdateData.callback;
                mUpdateData = null;
                if(callback != null)
                {
                    mHandler.post(new Runnable()
                    {
                        @Override public void run()
                        {
                            callback.back(mErrStep,mErrState);
                        }
                    });
                }
            }
        }

        // Afterwards the device is disconnected whenever it is marked connected, so a failed
        // update ends the link.
        if(mIsDeviceConnect)
        {
            DisconnectDevice();
        }
    }
	
	/*********************************************************************************
     * 单片机升级使用的结构：升级的hex数据中小包数据
     *********************************************************************************/
    private static class HexItemData
    {
        /**
         * Absolute address: the high 16 bits from the last type-4 record joined with the record's
         * own 16-bit offset.
         */
        int adress;
        byte[] data;
    }
	
	
	/*********************************************************************************
     * 单片机升级使用的结构：升级的hex数据
     *********************************************************************************/
    private static class UpdateData
    {
        /**
         * Raw Intel HEX text as given by the caller.
         */
        byte[] hexData;
        /**
         * Parsed image, padded to a multiple of 1024 bytes with 0xFF; null until ReadHexData runs.
         */
        byte[] data;
        UpdateCallback callback;
        int retry;
        /**
         * Time of the last send or step change; CheckTimeout measures the timeout from it.
         */
        long sendTime;
        int stepIdx;
        UpdateStepData stepData;
        /**
         * Bytes of data already written by the firmware step; receipts and progress are computed
         * from it.
         */
        int curPos;
    }
	
	/*********************************************************************************
     * 单片机升级使用的结构：升级的写入步骤
     *********************************************************************************/
    private static class UpdateStepData
    {
        /**
         * True once the command part has been written, or from the start when the step has no
         * command part.
         */
        boolean isSendCode;
        boolean isSendValue;

        /**
         * Layout for replies of receiveLen bytes; set to null once the step's reply has been
         * accepted, which together with the send flags marks the step complete.
         */
        ArrayList<ParamType> receive;
        /**
         * Copy of the complete reply, filled by NotifyCommand and cleared again when UpdateDevice
         * decodes it.
         */
        byte[] receiveData;
        int receiveLen;
        /**
         * Bytes stored for the current reply; reaching receiveLen blocks further notifications
         * until UpdateDevice resets it to 0.
         */
        int curReceiveLen;

        /**
         * Second reply layout, used when a notification is receiveLen1 bytes long.
         */
        ArrayList<ParamType> receive1;
        byte[] receiveData1;
        int receiveLen1;
        int curReceiveLen1;

        int opCode;

        ArrayList<ParamType> sendCode;
        ArrayList<ParamType> sendValue;
    }
	
	/*********************************************************************************
     * 读取单片机升级的hex
     *********************************************************************************/
    private boolean ReadHexData()
    {
        String hexstr = "";
        synchronized(mThreadWait)
        {
            // Parsed once per update: every later step pass returns here immediately.
            if(mUpdateData.data != null)
                return true;

            try
            {
                hexstr = new String(mUpdateData.hexData, "UTF-8");
            }
            catch(UnsupportedEncodingException e)
            {
                hexstr = new String(mUpdateData.hexData);
            }
        }

        String[] samples;
        // Accepts CRLF or LF line endings.
        if(hexstr.contains("\r\n"))
        {
            samples= hexstr.split("\r\n");
        }
        else
        {
            samples = hexstr.split("\n");
        }

        int totalsize = 0;
        ArrayList<HexItemData> lineData = new ArrayList<HexItemData>();
        int ph = 0;
        for (String sample : samples) {
            // Lines not starting with ':' are skipped; an empty line throws
            // StringIndexOutOfBoundsException, which UpdateDevice reports as a failed parse.
            if(sample.charAt(0) == ':')
            {
                String hex = sample.substring(1);
                // Each pair of hex digits becomes one byte: length, two address bytes, type, data
                // bytes and the checksum byte.
                int len = hex.length() / 2;
                byte[] data = new byte[len];
                for (int i = 0; i < len; i++)
                {
                    data[i] = (byte) Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).intValue();
                }
                // BlueToothBit 的偏移以位为单位
                int datalen = BlueToothBit.ReadInt8(data, 0);
                int checksum = 0;

                int i = 0;
                // Sums every byte except the last one, which is the checksum.
                while (len - 1 > i)
                {
                    checksum += BlueToothBit.ReadInt8(data, i * 8);
                    i++;
                }
                // Two's complement of the sum modulo 256: for :02 0000 04 0001 F9 the bytes 02 00
                // 00 04 00 01 sum to 7, and (256 - 7) % 256 = 249 = 0xF9.
                checksum = (256 - checksum % 256) % 256;
                if (checksum != BlueToothBit.ReadInt8(data, i * 8))
                {
                    LogUtils.d(TAG, "更新设备错误: 校验和失败");
                    return false;
                }
                // Bit offsets 8 and 24 read bytes 1-2, the 16-bit offset, and byte 3, the record
                // type.
                int adress = BlueToothBit.ReadInt16(data, 8);
                int type = BlueToothBit.ReadInt8(data, 24);

                // Type 0 is data, with the payload from byte 4. A type-4 record's bytes 4-5 (bit
                // offset 32) become ph, the high half of every following data address; types above
                // 4 are skipped without error.
                if (type == 0)
                {
                    HexItemData item = new HexItemData();
                    // For example ph 1 and offset 0x2000 give the address 0x12000.
                    item.adress = ((ph << 16) & ~0xffff) | (adress & 0x0000ffff);
                    item.data = new byte[datalen];
                    System.arraycopy(data, 4, item.data, 0, datalen);
                    lineData.add(item);
                    totalsize += datalen;
                }
                else if (type == 1)
                {
                    // End-of-file record: any lines after it are ignored.
                    break;
                }
                else if (type == 2)
                {
                    // Segment address records (types 2 and 3) are not supported and fail the
                    // parse.
                    LogUtils.d(TAG, "更新设备错误: 未知类型1");
                    return false;
                }
                else if (type == 3)
                {
                    LogUtils.d(TAG, "更新设备错误: 未知类型2");
                    return false;
                }
                else if (type == 4)
                {
//           固件的起始地址表示。记录格式为：即记录偏移地址（无论从ROM边界开始，也可是ROM的中间某个位置，也可是一段内存边界
//   位置），长度恒为2，特征码04，数据的两字节为地址的高16位
//   例如 :02 0000 04 0001 F9
                    ph = BlueToothBit.ReadInt16(data, 32);
                }
            }
        }
        // Orders records by absolute address, so the image follows address order whatever the
        // order in the file.
        Collections.sort(lineData, new Comparator<HexItemData>()
        {
            @Override
            public int compare(HexItemData hexItemData1, HexItemData hexItemData2)
            {
                return hexItemData1.adress > hexItemData2.adress ? 1 : -1;
            }
        });

        // Pads to whole 1024-byte blocks with 0xFF: 2500 bytes leave 452, so 572 bytes are added
        // for 3072. The pad item is added after sorting, so it always ends up last.
        int mod = totalsize % 1024;
        if(mod != 0)
        {
            int taillen = 1024 - mod;
            totalsize += taillen;

            HexItemData item = new HexItemData();
            item.adress = 0;
            item.data = new byte[taillen];
            Arrays.fill(item.data, (byte)0xff);
            lineData.add(item);
        }

        synchronized(mThreadWait)
        {
            // Records are concatenated back to back; gaps between addresses are not filled, so
            // positions in data follow record order, not address distance.
            mUpdateData.data = new byte[totalsize];
            mUpdateData.curPos = 0;
            int curpos = 0;
            for(HexItemData item : lineData)
            {
                System.arraycopy(item.data, 0, mUpdateData.data, curpos, item.data.length);
                curpos += item.data.length;
            }
        }
        return true;
    }
	
	/*********************************************************************************
     * 刷新各个步骤
     *********************************************************************************/
    private void MakeUpdateStep()
    {
        // Past the last step: stepData stays null and UpdateDevice treats that as success.
        if(mUpdateData.stepIdx >= mUpdateSteps.size())
            return;
        // A step is built once; it is replaced only after UpdateDevice clears stepData to advance.
        if(mUpdateData.stepData != null)
            return;

        UpdateStepData step = new UpdateStepData();
        step.receiveData = null;
        step.receiveData1 = null;
        step.curReceiveLen = 0;
        step.curReceiveLen1 = 0;
        Map<String, Object> curstep = mUpdateSteps.get(mUpdateData.stepIdx);
        if(curstep.containsKey("opCode"))
        {
            // Values are boxed Integers in the table; a missing key leaves the field at 0, so
            // receiveLen1 is 0 for every step except the firmware one.
            step.opCode = (int)curstep.get("opCode");
        }
        if(curstep.containsKey("receiveLen"))
        {
            step.receiveLen = (int)curstep.get("receiveLen");
        }
        if(curstep.containsKey("receiveLen1"))
        {
            step.receiveLen1 = (int)curstep.get("receiveLen1");
        }

        if(curstep.containsKey("sendCode"))
        {
            step.sendCode = (ArrayList<ParamType>)curstep.get("sendCode");
            // A part listed in the table starts unsent (false); a missing part counts as already
            // sent (true).
            step.isSendCode = false;
        }
        else
        {
            step.sendCode = null;
            step.isSendCode = true;
        }

        if(curstep.containsKey("sendValue"))
        {
            step.sendValue = (ArrayList<ParamType>)curstep.get("sendValue");
            step.isSendValue = false;
        }
        else
        {
            step.sendValue = null;
            step.isSendValue = true;
        }

        if(curstep.containsKey("receive"))
        {
            step.receive = (ArrayList<ParamType>) curstep.get("receive");
        }
        else {
            step.receive = null;
        }

        if(curstep.containsKey("receive1"))
        {
            step.receive1 = (ArrayList<ParamType>) curstep.get("receive1");
        }
        else {
            step.receive1 = null;
        }
        mUpdateData.stepData = step;
        // Each new step sets the error step to its opcode, so a later failure reports the step in
        // progress.
        mErrStep = mUpdateData.stepData.opCode;
    }
	
	/*********************************************************************************
     * 发送步骤的命令
     *********************************************************************************/
    private boolean SendCode()
    {
        // Scratch buffer of 507 bytes; ParamMapToByte's returned length is treated as bits and
        // rounded up to whole bytes below.
        byte[] code = new byte[507];
        int len;

        Map<String, Object> param = new HashMap<String, Object>();
        ArrayList<ParamType> sendCode = null;
        synchronized(mThreadWait)
        {
            // Command already sent for this step, for example while SendValue sends further
            // firmware chunks.
            if(mUpdateData.stepData.isSendCode)
            {
                return true;
            }
            param.put("opCode", mUpdateData.stepData.opCode);
            if(mUpdateData.stepData.opCode == OP_CODE_PKT_RCPT_NOTIF_REQ)
            {
                // Only these two opcodes get extra fields; every other step sends just its opcode.
                param.put("size", 50);
            }
            else if(mUpdateData.stepData.opCode ==OP_CODE_START_DFU)
            {
            	// mUpdateData.data is set here, because UpdateDevice runs ReadHexData before
            	// SendCode.
            	param.put("size", mUpdateData.data.length);
            	param.put("crc", Crc.td_crc16(0, mUpdateData.data,mUpdateData.data.length));
            }

            // Marked sent before the writes so that, for steps without a value part,
            // NotifyCommand, which ignores replies until both flags are true, accepts a reply
            // arriving during or right after them.
            mUpdateData.stepData.isSendCode = true;
            sendCode = mUpdateData.stepData.sendCode;
        }
        // The validation pause is taken outside the lock, so other threads can still take
        // mThreadWait meanwhile.
        if(mUpdateData.stepData.opCode == OP_CODE_VALIDATE)
        {
            try
            {
                Thread.sleep(500);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        len = ParamMapToByte(param, sendCode, code, 0);
        // Bits to bytes: 8 bits give 1 byte, 56 bits give 7.
        len = (int)Math.ceil((len / 8.0));

        String debugString = "";
        for(int i = 0; i < len; i++)
        {
            debugString += String.format("%02X", code[i]);
        }
        LogUtils.d(TAG, "sendCode: " + debugString);


        //分包发送
        int send = 0;
        // Sent in pieces of at most 20 bytes, the payload of a write at the default ATT MTU; a
        // 45-byte command would go out as 20, 20 and 5.
        while(len > send)
        {
            int cursend = Math.min(len - send, 20);
            byte[] curcode = new byte[cursend];
            System.arraycopy(code, send, curcode, 0, cursend);

            boolean written = false;
            int retry = 0;
            int writeState = -1;
            do
            {
                // Up to four attempts per piece (retry 0 to 3), 10 ms apart; a disconnect ends the
                // loop early with false.
                writeState = WriteCode(curcode);
                if(writeState == 0)
                {
                    written = true;
                    break;
                }
				if (!mIsDeviceConnect){
	                return false;
				}
                try
                {
                    Thread.sleep(10);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
				
                retry++;
            }
            while(retry <= 3);

            if(!written)
            {
                return false;
            }

            send += cursend;
        }

        synchronized(mThreadWait)
        {
            // Restarts the timeout clock from the end of the command.
            mUpdateData.sendTime = DateUtils.GetCurServerDate();
            mUpdateData.retry = 0;
        }

        return true;
    }
	
	
	/*********************************************************************************
     * 发送步骤的值
     *********************************************************************************/
    private boolean SendValue()
    {
        int len = 0;
        byte[] code = null;

        synchronized(mThreadWait)
        {
            if(mUpdateData.stepData.isSendValue)
            {
                return true;
            }
            
            // Firmware step: next slice of at most 1000 bytes from curPos; with 3072 bytes and
            // curPos 3000 only 72 are sent.
            if(mUpdateData.stepData.opCode == OP_CODE_RECEIVE_FW){
                int curLen = 1000;
                if (mUpdateData.curPos + 1000 > mUpdateData.data.length)
                {
                    curLen = mUpdateData.data.length - mUpdateData.curPos;
                }
                
                int curPos = mUpdateData.curPos;
                
                code = new byte[curLen];
                System.arraycopy(mUpdateData.data, curPos, code, 0, curLen);
                len = curLen;
            }
            else
            {
                code = new byte[507];
                Map<String, Object> param = new HashMap<String, Object>();
                ArrayList<ParamType> sendCode = mUpdateData.stepData.sendValue;
                len = ParamMapToByte(param, sendCode, code, 0);
                len = (int) Math.ceil((len / 8.0));
            }

            // Marked sent before writing; UpdateDevice clears it again to ask for the next chunk.
            mUpdateData.stepData.isSendValue = true;
        }


        //分包发送
        int send = 0;
        while(len > send)
        {
            int cursend = Math.min(len - send, 20);
            byte[] curcode = new byte[cursend];
            System.arraycopy(code, send, curcode, 0, cursend);

            boolean written = false;
            int retry = 0;
            int writeState = -1;
            do
            {
                // Each piece gets up to 201 attempts (retry 0 to 200) 10 ms apart, about two
                // seconds, since a refused write here is retried rather than awaited.
                writeState = WriteValue(curcode);
                if(writeState == 0)
                {
                    written = true;
                    break;
                }
				if (!mIsDeviceConnect){
					return false;
				}
                try
                {
                    Thread.sleep(10);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
				
                retry++;
            }
            while(retry <= 200);

            if(!written)
            {
                return false;
            }

            send += cursend;
            
            try {
				// 5 ms between pieces: the 50 pieces of a full 1000-byte chunk take at least 250
				// ms.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }

        synchronized(mThreadWait)
        {
        	if(mUpdateData.stepData.opCode == OP_CODE_RECEIVE_FW)
        	{
        		// curPos advances only after every piece of the chunk was issued; a failed chunk
        		// ends the update instead.
        		mUpdateData.curPos += len;
        	}
	        mUpdateData.sendTime = DateUtils.GetCurServerDate();
	        mUpdateData.retry = 0;
	
            // Percent of the image sent, e.g. 2000 of 3072 bytes gives 65; steps without a value
            // part return before reaching this.
            final int pro = Math.min(100,mUpdateData.curPos * 100 / mUpdateData.data.length);
            final UpdateCallback callback = mUpdateData.callback;
            if(callback != null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.progress(pro);
                    }
                });
            }
        }

        return true;
    }
	
	/*********************************************************************************
     * 执行当前升级步骤
     *********************************************************************************/
    private void UpdateDevice()
    {
        synchronized(mThreadWait)
        {
            if(mUpdateData == null)
                return;
            MakeUpdateStep();
        }

        synchronized(mThreadWait)
        {
            // No step left after the last one: report success with step 0 and disconnect.
            if(mUpdateData.stepData == null)
            {
                LogUtils.d(TAG, "update over");
                final UpdateCallback callback = mUpdateData.callback;
                mErrStep = 0;
                mUpdateData = null;
                if(callback != null){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.back(mErrStep,mErrState);
                        }
                    });
                }
                DisconnectDevice();
                return;
            }
        }

        boolean hexOk;
        try
        {
            // Bad hex digits or records shorter than their length byte surface as these exceptions
            // and are treated like a checksum failure, reported as step -3.
            hexOk = ReadHexData();
        }
        catch(IndexOutOfBoundsException | NumberFormatException e)
        {
            e.printStackTrace();
            hexOk = false;
        }
        if(!hexOk)
        {
            LogUtils.d(TAG, "update fail: ReadHexData");
            mErrStep = -3;
            UpdateFail();
            return;
        }

        // Each of these returns true at once when its part was already sent, so a step waiting for
        // a reply falls through to the reply check.
        if(!SendCode())
        {
            LogUtils.d(TAG, "update fail: SendCode");
            UpdateFail();
            return;
        }
        if(!SendValue())
        {
            LogUtils.d(TAG, "update fail: SendValue");
            UpdateFail();
            return;
        }

        Map<String, Object> resData = null;

        synchronized(mThreadWait)
        {
            // A reply is taken only when complete; receive is checked before receive1, only one is
            // consumed per pass, and its buffer is reset for the next notification.
            if(mUpdateData.stepData.receive != null &&
                    mUpdateData.stepData.receiveData != null &&
                    mUpdateData.stepData.receiveLen > 0 &&
                    mUpdateData.stepData.receiveLen == mUpdateData.stepData.curReceiveLen)
            {
                resData = new HashMap<String, Object>();
                ReadParamMap(mUpdateData.stepData.receiveData, 0, resData, mUpdateData.stepData.receive, new HashMap<String, Boolean>());
                mUpdateData.stepData.receiveData = null;
                mUpdateData.stepData.curReceiveLen = 0;
            }
            else if(mUpdateData.stepData.receive1 != null &&
                    mUpdateData.stepData.receiveData1 != null &&
                    mUpdateData.stepData.receiveLen1 > 0 &&
                    mUpdateData.stepData.receiveLen1 == mUpdateData.stepData.curReceiveLen1)
            {
                resData = new HashMap<String, Object>();
                ReadParamMap(mUpdateData.stepData.receiveData1, 0, resData, mUpdateData.stepData.receive1, new HashMap<String, Boolean>());
                mUpdateData.stepData.receiveData1 = null;
                mUpdateData.stepData.curReceiveLen1 = 0;
            }
        }

        if(resData != null)
        {
            LogUtils.d(TAG, new JSONObject(resData).toString());
            // Any reply whose state field is present and not 1 fails the update with that state.
            if(resData.containsKey("state") && (int)resData.get("state") != 1)
            {
                LogUtils.d(TAG, String.format(Locale.getDefault(), "update fail state: %d", (int)resData.get("state")));
                mErrState = (int)resData.get("state");
                UpdateFail();
                return;
            }
            int opcode = resData.containsKey("code") ? (int)resData.get("code") : -1;
            // Receipt after a firmware chunk: the device's size must equal curPos, for example
            // 2000 after two full chunks; -1 is used when no size was decoded.
            if(opcode == OP_CODE_PKT_RCPT_NOTIF)
            {
                int receivesize = -1;
                if(resData.containsKey("size"))
                {
                    receivesize = (int)resData.get("size");
                }
                
                int writesize = 0;
                synchronized(mThreadWait)
                {
                    writesize = mUpdateData.curPos;
                }
                
                if(writesize != receivesize)
                {
                    LogUtils.d(TAG, String.format(Locale.getDefault(), "update fail writesize: %d\treceivesize: %d", writesize, receivesize));
                    mErrStep = OP_CODE_PKT_RCPT_NOTIF;
                    mErrState = 1;
                    UpdateFail();
                    return;
                }
            }

            synchronized(mThreadWait)
            {
                // Firmware step: once curPos reaches the end the step is complete; otherwise
                // clearing isSendValue makes the next pass send the next chunk without repeating
                // the command.
                if(mUpdateData.stepData.opCode == OP_CODE_RECEIVE_FW)
                {
                    if(mUpdateData.curPos >= mUpdateData.data.length)
                    {
                        mUpdateData.stepData.receive = null;
                        mUpdateData.stepData.receive1 = null;
                    }
                    else
                    {
                    	mUpdateData.stepData.isSendValue = false;
                    }
                }
                else
                {
                    // Any accepted reply completes a non-firmware step.
                    mUpdateData.stepData.receive = null;
                    mUpdateData.stepData.receive1 = null;
                }
            }
        }

        synchronized(mThreadWait)
        {
            // With both parts sent and no reply pending, move to the next table entry and build it
            // at once; past the end MakeUpdateStep leaves stepData null for the success path.
            if(mUpdateData.stepData.isSendValue && mUpdateData.stepData.isSendCode &&
                    mUpdateData.stepData.receive == null &&
                    mUpdateData.stepData.receive1 == null)
            {
                mUpdateData.stepIdx++;
                mUpdateData.stepData = null;
                mUpdateData.sendTime = DateUtils.GetCurServerDate();
                mUpdateData.retry = 0;

                MakeUpdateStep();
            }
        }
    }
	
	/*********************************************************************************
     * Notify回调
     *********************************************************************************/
    @Override
    public void Notify(BluetoothGattCharacteristic characteristic)
    {
        // Only notifications from the command characteristic are replies; others are ignored.
        if(characteristic == mUpdateCode)
        {
            NotifyCommand(characteristic.getValue());
        }
    }
	
	/*********************************************************************************
     * Notify是返回结果
     *********************************************************************************/
    public void NotifyCommand(byte[] bytes)
    {
        String code = "";
        for(int i = 0; i < bytes.length; i++)
        {
            code += String.format("%02X", bytes[i]);
        }
        LogUtils.d(TAG, "NotifyCommand: " + code);

        try {
            synchronized (mThreadWait) {
                // Ignored with no running step, while the step is still being sent, or while a
                // complete reply is still waiting for UpdateDevice.
                if (mUpdateData == null || mUpdateData.stepData == null || !mUpdateData.stepData.isSendValue || !mUpdateData.stepData.isSendCode ||
                        (mUpdateData.stepData.receiveLen > 0 && mUpdateData.stepData.receiveLen <= mUpdateData.stepData.curReceiveLen) ||
                        (mUpdateData.stepData.receiveLen1 > 0 && mUpdateData.stepData.receiveLen1 <= mUpdateData.stepData.curReceiveLen1)) {
                    return;
                }
                int len = bytes.length;
                // A notification is matched by its exact length: receiveLen bytes fill
                // receiveData, receiveLen1 bytes fill receiveData1, and any other length is only
                // logged.
                if (len == mUpdateData.stepData.receiveLen) {
                    // The early return keeps curReceiveLen below receiveLen and the length matches
                    // exactly, so from curReceiveLen 0 the whole reply is copied at once, for
                    // example 3 of 3 bytes.
                    int send = Math.min(mUpdateData.stepData.receiveLen - mUpdateData.stepData.curReceiveLen, len);
                    mUpdateData.stepData.receiveData = new byte[send];
                    mUpdateData.stepData.curReceiveLen += send;
                    System.arraycopy(bytes, 0, mUpdateData.stepData.receiveData, 0, send);
                } else if (len == mUpdateData.stepData.receiveLen1) {
                    int send = Math.min(mUpdateData.stepData.receiveLen1 - mUpdateData.stepData.curReceiveLen1, len);
                    mUpdateData.stepData.receiveData1 = new byte[send];
                    mUpdateData.stepData.curReceiveLen1 += send;
                    System.arraycopy(bytes, 0, mUpdateData.stepData.receiveData1, 0, send);
                }
                if ((mUpdateData.stepData.receiveLen > 0 && mUpdateData.stepData.receiveLen <= mUpdateData.stepData.curReceiveLen) ||
                        (mUpdateData.stepData.receiveLen1 > 0 && mUpdateData.stepData.receiveLen1 <= mUpdateData.stepData.curReceiveLen1)) {
                    LogUtils.d(TAG, "notifyRead suc");
                    // Wakes the worker out of its one-second reply wait.
                    mThreadWait.notifyAll();
                } else {
                    LogUtils.d(TAG, "notifyRead error");
                }
            }
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
    }
	
	/*********************************************************************************
     * 写数据
     *********************************************************************************/
    private void Write()
    {
        UpdateWriteData write = null;
        synchronized(mThreadWait)
        {
            if(!mWriteReadDatas.isEmpty())
                write = mWriteReadDatas.remove(0);
        }
        if(write == null)
            return;

        int retry = 0;

        // A request without a characteristic does nothing; otherwise set notifications and wait
        // for OnWrite, up to four attempts.
        while(write.charact != null)
        {
            if(write.charact == mUpdateCode)
            {
                mBlueToothInstance.setCharacteristicNotification(write.charact, write.readEnable);
            }

            synchronized(mThreadWait)
            {
                // Published for mNotifyWaitRunable, which re-issues this request every second
                // while it is pending.
                mCurWrite = write;
            }

            mHandler.postDelayed(mNotifyWaitRunable, 1000);
            synchronized(mWriteWait)
            {
                try
                {
                    // Waits for the next OnWrite, or for a release notify from RemoveAllRequest or
                    // OnBluetoothStateChange.
                    mWriteWait.wait();
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            mHandler.removeCallbacks(mNotifyWaitRunable);

            synchronized(mThreadWait)
            {
                mCurWrite = null;
            }

            // Status 0 from OnWrite ends the request.
            if(mWriteState == 0)
                return;

            retry++;

            // After four failed attempts, or once the link is no longer connected, give up; the
            // device is disconnected only while it is still connected.
            if(retry > 3 || mBlueToothInstance.getConnectionState() != BluetoothGatt.STATE_CONNECTED)
            {
                if(mBlueToothInstance.getConnectionState() == BluetoothGatt.STATE_CONNECTED)
                {
                    DisconnectDevice();
                }
                return;
            }
        }
    }
	
	/*********************************************************************************
     * 启动写
     *********************************************************************************/
    private UpdateWriteData mCurWrite = null;
    /**
     * Watchdog for Write: each second while a request is pending it re-issues
     * setCharacteristicNotification. repeat counts per request object, so retries of the same
     * request in Write share the count, and the 11th run, about 11 s after posting, disconnects.
     */
    private Runnable mNotifyWaitRunable = new Runnable()
    {
        int repeat = 0;
        UpdateWriteData repeatWrite = null;

        @Override
        public void run()
        {
            synchronized(mThreadWait)
            {
                if(mCurWrite == null)
                    return;
                // A different request object restarts the count at 0.
                if(mCurWrite != repeatWrite)
                {
                    repeatWrite = mCurWrite;
                    repeat = 0;
                }

                if(mCurWrite.charact != null)
                    mBlueToothInstance.setCharacteristicNotification(mCurWrite.charact, mCurWrite.readEnable);
            }

            repeat++;
            if(repeat <= 10)
            {
                mHandler.postDelayed(mNotifyWaitRunable, 1000);
            }
            else
            {
                DisconnectDevice();
            }
        }
    };


    /**
     * One queued notification request: whether to enable or disable notifications on charact.
     */
    private static class UpdateWriteData
    {
        boolean readEnable = false;
        BluetoothGattCharacteristic charact = null;
    }

    /*********************************************************************************
     * 读到硬件设备初始化数据后收到结果
     *********************************************************************************/
    @Override
    public void OnLoadState()
    {
    }

    /*********************************************************************************
     * 写到硬件设备初始化数据后收到结果
     *********************************************************************************/
    @Override
    public void OnSaveState()
    {
    }
	
	/*********************************************************************************
     *超時檢查
     *********************************************************************************/
	private void CheckTimeout(){
		synchronized(mThreadWait)
        {
			if(mUpdateData == null)
				return;
			// Fails the update when more than 1000 * 30, in the units of
			// DateUtils.GetCurServerDate, have passed since sendTime while the current step is
			// fully sent and waiting; a step still being sent is not timed.
			if (DateUtils.GetCurServerDate() - mUpdateData.sendTime  > 1000 * 30 && 
				mUpdateData.stepData != null && mUpdateData.stepData.isSendCode&&mUpdateData.stepData.isSendValue) {

				UpdateFail();
			}
        }
	}
   
    /**
     * Called on the main thread: back when an update ends through UpdateFail or success, with
     * mErrStep and mErrState (step 0 on success), and progress with 0 to 100 after each firmware
     * chunk.
     */
    public interface UpdateCallback
    {
        void back(int step, int state);
        
        void progress(int progress);
    }
}
