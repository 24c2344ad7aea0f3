/*
 * Drives one BLE link to a device that speaks a framed command protocol: it connects, checks for
 * the command service and a second service, enables notifications, and then runs a worker thread
 * that moves data through several queues guarded by mThreadWait. Request() queues outgoing
 * requests. StructToByte turns each one into an 8-byte header plus payload, and Write() sends it
 * in 20-byte chunks, each blocking until OnWrite() reports the GATT result through mWriteWait.
 * NotifyCommand() reassembles incoming notifications into frames, and Receive() either matches
 * them to a pending request by sequence id or answers with an acknowledgement built by WriteRet()
 * and sent by WriteBack(). CheckTimeout() retries or fails stale entries, and results reach
 * callers through callbacks posted to the main thread with 0 for success, 1 for timeout and 2 for
 * failure.
 */
package com.ixtetec.ixtetec.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.ixtetec.ixtetec.bluetoothproto.BaseProto;
import com.ixtetec.ixtetec.utils.Crc;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BlueToothScanConnectDevice extends BlueToothBase
{
    /**
     * Receives the content of the device's command 11, key 4 message with id 8 once its
     * acknowledgement has been written, or null when the opening command 11, key 3 request fails.
     */
    public interface CheckConnectDeviceCallback
    {
        void back(byte[] content);
    }
    public static final String TAG = "=======BluetoothConnectDevice";

    /**
     * 数据接收
     *
     */
    private byte[] mReceiveData;
    /**
     * mReceiveHead stays non-null from the first header byte until the frame is queued or dropped,
     * and mReceiveData is non-null only while payload bytes are still outstanding.
     */
    private byte[] mReceiveHead;
    /**
     * Counts of bytes already copied into mReceiveData and mReceiveHead; NotifyCommand resets both
     * to 0 whenever a frame is queued or discarded.
     */
    private int mCurReceiveSize;
    private int mCurHeadSize;

    /**
     * GATT
     */
    private BluetoothGattService mGattService;

    /**
     * Must be present for the link to be kept; its read characteristic m9SixRead only matters for
     * the notification setup path in Write().
     */
    private BluetoothGattService m9SixService;
    /**
     * 同步信号
     */
    private final Object mThreadWait = new Object();
    /**
     * mThreadWait guards every queue and mCurWrite and wakes the worker thread; mWriteWait pairs a
     * blocking GATT write or notification setup with the OnWrite() completion.
     */
    private final Object mWriteWait = new Object();
    /**
     * Set true only after both services are found, false in Init() and OnDisconnect(); while
     * false, the worker polls once a second instead of writing.
     */
    private boolean mIsDeviceConnect;
    private BluetoothGattCharacteristic mCharacteristicRead;
    private BluetoothGattCharacteristic mCharacteristicWrite;
    private BluetoothGattCharacteristic m9SixRead;
    /**
     * Status stored by the last OnWrite(); callers of Write(byte[]) and the notification setup in
     * Write() treat 0 as success.
     */
    private int mWriteState;
    /**
     * Cleared before each characteristic write and set by OnWrite(), so a completion that arrives
     * before the wait is not missed.
     */
    private boolean mWriteDone;
    /**
     * Set when a connection starts, cleared when discovery fails, a service is missing or the link
     * drops.
     */
    private LeDeviceInfo mCurConnectDev = null;

    /**
     * 写入蓝牙设备的数据队列
     *
     */

    private ArrayList<WriteData> mWriteDatas = new ArrayList<>();
    /**
     * 写入读广播的队列
     *
     */
    private ArrayList<WriteData> mWriteReadDatas = new ArrayList<>();
    /**
     * 写入蓝牙设备的数据，等待返回
     *
     */
    private Map<Integer, WriteData> mRequestDatas = new HashMap<>();
    /**
     * 蓝牙设备接收数据队列
     *
     */
    private ArrayList<ReceiveData> mReceiveDatas = new ArrayList<>();
    /**
     * 返回给蓝牙设备的数据，
     *
     */
    private ArrayList<WriteBackData> mWriteBackDatas = new ArrayList<>();
    /**
     * 蓝牙设备序号
     *
     */
    private int mCurSequenceId;
    /**
     * 检测蓝牙设备回调
     *
     */
    private CheckConnectDeviceCallback mCheckCallback = null;
    /**
     * 接收线程
     *
     */
    private Thread mThread = null;
    /**
     * Bound to the main looper, so every result callback and both watchdog runnables run on the
     * main thread.
     */
    private Handler mHandler;
    /**
     * The notification setup entry Write() is currently blocked on; mNotifyWaitRunable reads it
     * under mThreadWait to send it again.
     */
    private WriteData mCurWrite = null;

    /**
     * Adds this instance to the inherited mBluetooths list, then Init() resets the connection
     * state; the check callback is kept until the authentication content is delivered or the
     * opening request fails.
     */
    public BlueToothScanConnectDevice(CheckConnectDeviceCallback checkCall)
    {
        mBluetooths.add(this);
        Init();
        mCheckCallback = checkCall;
    }
    public boolean GetIsDeviceConnect()
    {
        return mIsDeviceConnect;
    }
    @Override
    public boolean OnServicesDiscovered(boolean suc)
    {
        // A failed discovery only forgets the device and returns true, while a missing service
        // disconnects and returns false.
        if(!suc)
        {
            mCurConnectDev = null;
            return true;
        }
        mGattService = mBlueToothInstance.getSupportedGattServices(UUID.fromString(GattAttributes.TD_ComService));
        m9SixService = mBlueToothInstance.getSupportedGattServices(UUID.fromString(GattAttributes.TD_9SixService));
        // Both the command service and the second service are required; without either, the link
        // is torn down here.
        if(mGattService == null || m9SixService == null)
        {
            mBlueToothInstance.disconnectDevice();
            mCurConnectDev = null;
            return false;
        }
        mCharacteristicRead = mGattService.getCharacteristic(UUID.fromString(GattAttributes.TD_ComNotify));
        mCharacteristicWrite = mGattService.getCharacteristic(UUID.fromString(GattAttributes.TD_ComWCommand));

        m9SixRead = m9SixService.getCharacteristic(UUID.fromString(GattAttributes.TD_9SixRead));

        // Receive state is reset before the worker starts, so a frame half-received on an earlier
        // link is not merged with new bytes.
        mIsDeviceConnect = true;
        mCurReceiveSize = 0;
        mCurHeadSize = 0;
        mReceiveHead = null;
        mReceiveData = null;

        // Worker loop: drain received frames, expire stale entries, sleep on mThreadWait when
        // every queue is empty, poll once a second while disconnected, and otherwise send pending
        // acknowledgements before new requests, pausing 10 ms each round. An interrupt during any
        // wait or sleep ends the loop.
        mThread = new Thread()
        {
            @Override
            public void run()
            {
                while (true)
                {
                    Receive();
                    CheckTimeout();
                    synchronized (mThreadWait)
                    {
                        // The emptiness check and the wait run under the same lock that producers
                        // hold while they add and notify, so an entry queued in between cannot be
                        // missed.
                        if(mReceiveDatas.isEmpty() && mWriteDatas.isEmpty() &&
                                mRequestDatas.isEmpty() && mWriteBackDatas.isEmpty() &&
                                mWriteReadDatas.isEmpty())
                        {
                            LogUtils.d(TAG, "run: wait");
                            try
                            {
                                mThreadWait.wait();
                            }
                            catch (InterruptedException e)
                            {
                                this.interrupt();
                                e.printStackTrace();
                                break;
                            }
                            LogUtils.d(TAG, "run: wait out");
                            continue;
                        }
                    }
                    if (!mIsDeviceConnect)
                    {
                        synchronized (mThreadWait)
                        {
                            try
                            {
                                mThreadWait.wait(1000);
                            }
                            catch (InterruptedException e)
                            {
                                this.interrupt();
                                e.printStackTrace();
                                break;
                            }
                        }
                        continue;
                    }
                    try
                    {
                        // Acknowledgements go before requests so device frames are answered first;
                        // both calls block on GATT completions.
                        WriteBack();
                        Write();
                        Thread.sleep(10);
                    }
                    catch (InterruptedException e)
                    {
                        this.interrupt();
                        break;
                    }
                }
            }
        };
        mThread.start();
        // Read(true) puts the notification enable at the front of mWriteReadDatas, and Write()
        // serves that queue before mWriteDatas, so notifications are on before the request below
        // is sent.
        Read(true);
        // Opening request: command 11, key 3 with id 8. Only a non-zero result is acted on here;
        // the device's content arrives later as a frame of its own and reaches mCheckCallback
        // through WriteBack().
        BlueToothData data = new BlueToothData();
        data.command = 11;
        data.key = 3;
        data.params = new HashMap<String, Object>(){
            {
                put("id", 8);
            }
        };
        Request(data, new Callback()
        {
            @Override
            public void back(int clientError)
            {
                if(clientError != 0)
                {
                    if(mIsDeviceConnect)
                    {
                        DisconnectDevice();
                    }
                    if(mCheckCallback != null)
                    {
                        mCheckCallback.back(null);
                    }
                }
            }
        });
        synchronized (mThreadWait) {
            mThreadWait.notifyAll();
        }
        return true;
    }

    @Override
    public LeDeviceInfo GetConnectDevice()
    {
        return mCurConnectDev;
    }

    @Override
    public boolean DeviceIsConnect()
    {
        return mIsDeviceConnect;
    }

    @Override
    public void ConnectDevice(LeDeviceInfo dev)
    {
        // Ignored while an update is in progress or without a device; otherwise the device is
        // remembered before connecting so GetConnectDevice() reports it during the attempt.
        if(BlueToothUpdate.GetInstance().IsUpdateing())
        {
            return;
        }
        if(dev == null || dev.mDevice == null) return;
        mCurConnectDev = dev;
        mBlueToothInstance.connectDevice(dev.mDevice);
    }

    @Override
    public void DisconnectDevice()
    {
        mBlueToothInstance.disconnectDevice();
    }

    @Override
    public void OnDisconnect()
    {
        // The interrupt ends the worker at its next wait or sleep; mThread is cleared whatever
        // happens.
        try{
            if(mThread != null){
                mThread.interrupt();
                mThread = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            mThread = null;
        }finally {
            mThread = null;
        }
        mIsDeviceConnect = false;
        mCurConnectDev = null;
        // Pending requests and queued writes are failed with code 2 before the GATT wrapper is
        // destroyed and this instance leaves mBluetooths.
        RemoveAllRequest();
        mBlueToothInstance.destroy();
        mBluetooths.remove(this);
    }
    @Override
    public void OnBluetoothStateChange(boolean isReady)
    {
        // When the adapter becomes ready, threads blocked on mWriteWait are woken; when it goes
        // off, the link is torn down as on a disconnect.
        if(isReady)
        {
            mBlueToothInstance.init();
            synchronized (mWriteWait)
            {
                mWriteWait.notifyAll();
            }
        }
        else
        {
            OnDisconnect();
            mBlueToothInstance.uninit();
        }
    }
    /**
     * Queues a notification enable or disable for the command service's read characteristic at the
     * head of mWriteReadDatas, ahead of any earlier setting.
     */
    public void Read(boolean enable)
    {
        synchronized (mThreadWait)
        {
            WriteData write = new WriteData();
            write.isRead = true;
            write.readEnable = enable;
            write.charact = mCharacteristicRead;
            mWriteReadDatas.add(0, write);
            mThreadWait.notifyAll();
        }
    }
    /**
     * Fails every request awaiting a reply and every queued write with code 2 on the main thread.
     * It then discards pending acknowledgements and notification settings and wakes the worker and
     * any thread blocked on mWriteWait.
     */
    private void RemoveAllRequest()
    {
        synchronized (mThreadWait)
        {
            Iterator<Map.Entry<Integer, WriteData>> it = mRequestDatas.entrySet().iterator();
            while (it.hasNext())
            {
                final Map.Entry<Integer, WriteData> entry = it.next();
                if(entry.getValue().callback != null)
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            entry.getValue().callback.back(2);
                        }
                    });
                }
                it.remove();
            }
            Iterator<WriteData> it2 = mWriteDatas.iterator();
            while (it2.hasNext())
            {
                final WriteData data = it2.next();
                if(data.callback != null)
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            data.callback.back(2);
                        }
                    });
                }
                it2.remove();
            }
            mRequestDatas.clear();
            mWriteBackDatas.clear();
            mWriteReadDatas.clear();
            mThreadWait.notifyAll();
        }
        synchronized (mWriteWait)
        {
            mWriteWait.notifyAll();
        }
    }

    // Re-applies the pending notification setting every second, disconnecting after 10 attempts
    private Runnable mNotifyWaitRunable = new Runnable()
    {
        public int repeat = 0;
        WriteData repeatWrite = null;
        @Override
        public void run()
        {
            synchronized (mThreadWait)
            {
                if(mCurWrite == null) return;
                // A new mCurWrite restarts the count, so each notification setup gets its own ten
                // resends.
                if(mCurWrite != repeatWrite)
                {
                    repeatWrite = mCurWrite;
                    repeat = 0;
                }
                if(mCurWrite.charact != null)
                {
                    mBlueToothInstance.setCharacteristicNotification(mCurWrite.charact, mCurWrite.readEnable);
                }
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
     * Watchdog armed by Write(byte[]) for 10 s; if no OnWrite() cancels the wait first, the link
     * is dropped.
     */
    private Runnable mWriteWaitRunable = new Runnable()
    {
        @Override
        public void run()
        {
            synchronized (mThreadWait)
            {
                DisconnectDevice();
            }
        }
    };
    /**
     * 写入数据
     *
     */
    private int Write(byte[] datas) throws InterruptedException
    {
        synchronized (mWriteWait)
        {
            // mWriteDone is cleared before the write starts, so an OnWrite() that fires before the
            // wait below still counts.
            mWriteDone = false;
        }
        boolean suc = mBlueToothInstance.writeCharacteristic(mCharacteristicWrite, datas);
        LogUtils.d(TAG, "Write: " + suc);
        // A refused write returns -1 without waiting; otherwise the result is the status OnWrite()
        // stores, and the watchdog is cancelled once it arrives.
        if(!suc) return -1;
        mHandler.postDelayed(mWriteWaitRunable, 10000);
        synchronized (mWriteWait)
        {
            // 等待队列里的数据发送完成
            if(!mWriteDone)
            {
                mWriteWait.wait();
            }
        }
        mHandler.removeCallbacks(mWriteWaitRunable);
        return mWriteState;
    }
    @Override
    public void OnWrite(int state)
    {
        LogUtils.d(TAG, "OnWrite: " + state);
        // The status is stored before the flag is set and the waiter notified, so the woken writer
        // reads this write's result.
        mWriteState = state;
        synchronized (mWriteWait)
        {
            mWriteDone = true;
            mWriteWait.notifyAll();
        }
    }

    /**
     * 初始化
     *
     */
    @Override
    protected void Init()
    {
        // Resets sequence numbering and receive state and creates the main-thread handler used for
        // all callbacks and watchdogs; it must run before anything posts to mHandler.
        super.Init();
        mCurSequenceId = 0;
        mReceiveHead = null;
        mReceiveData = null;
        mIsDeviceConnect = false;
        mCurConnectDev = null;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 请求
     *
     * @return
     */
    public boolean Request(BlueToothData struct, Callback cb)
    {
        // Returns false during an update. Otherwise the entry is only queued; encoding happens
        // later on the worker thread in Write().
        if(BlueToothUpdate.GetInstance().IsUpdateing())
        {
            return false;
        }
        LogUtils.d(TAG, "Request: =======================command:" + struct.command + "\tkey:" + struct.key);
        synchronized (mThreadWait)
        {
            // Sequence ids are 16 bits to fit the header field, so the counter wraps: the first
            // request gets 0, and the 65537th gets 65536 & 0xFFFF = 0 again.
            WriteData data = new WriteData(struct, mCurSequenceId++ & 0xFFFF, cb);
            data.sendTime = DateUtils.GetCurServerDate();
            data.retry = 0;
            mWriteDatas.add(data);
            mThreadWait.notifyAll();
            return true;
        }
    }
    @Override
    public void Notify(BluetoothGattCharacteristic characteristic)
    {
        // Only notifications from the command service feed the frame parser; others are ignored
        // here.
        if(characteristic.getService() == mGattService)
        {
            NotifyCommand(characteristic.getValue());
        }
    }
    /**
     * 写入收到的数据
     *
     */
    public void NotifyCommand(byte[] datas)
    {
        // Payload phase: copy at most the bytes still missing, queue the frame when it is full,
        // and pass any surplus on to the marker search below.
        if (mReceiveData != null)
        {
            int size = 0;
            if (mReceiveData.length - mCurReceiveSize > datas.length)
            {
                size = datas.length;
            }
            else
            {
                size = mReceiveData.length - mCurReceiveSize;
            }
            System.arraycopy(datas, 0, mReceiveData, mCurReceiveSize, size);
            mCurReceiveSize += size;
            if (mCurReceiveSize == mReceiveData.length)
            {
                synchronized (mThreadWait)
                {
                    ReceiveData recData = new ReceiveData();
                    recData.receiveHead = mReceiveHead;
                    recData.receiveData = mReceiveData;
                    mReceiveDatas.add(recData);
                    mReceiveData = null;
                    mCurReceiveSize = 0;
                    mReceiveHead = null;
                    mCurHeadSize = 0;
                    mThreadWait.notifyAll();
                }
            }
            if(size >= datas.length)
            {
                return;
            }
            byte[] tempBytes = new byte[datas.length - size];
            System.arraycopy(datas, size, tempBytes, 0, tempBytes.length);
            datas = tempBytes;
        }
        // Header phase for a header split across chunks; once 8 bytes are present, a response
        // frame is queued at once and any other frame gets a payload buffer.
        if (mReceiveHead != null)
        {
            int size = 0;
            if (mReceiveHead.length - mCurHeadSize > datas.length)
            {
                size = datas.length;
            }
            else
            {
                size = mReceiveHead.length - mCurHeadSize;
            }
            System.arraycopy(datas, 0, mReceiveHead, mCurHeadSize, size);
            mCurHeadSize += size;
            if (mCurHeadSize == mReceiveHead.length)
            {
                if(BlueToothBit.ReadBoolean(mReceiveHead, 11))
                {
                    synchronized (mThreadWait)
                    {
                        ReceiveData recData = new ReceiveData();
                        recData.receiveHead = mReceiveHead;
                        recData.receiveData = mReceiveData;
                        mReceiveDatas.add(recData);
                        mReceiveData = null;
                        mCurReceiveSize = 0;
                        mReceiveHead = null;
                        mCurHeadSize = 0;
                        mThreadWait.notifyAll();
                    }
                }
                else
                {
                    int len = BlueToothBit.ReadInt16(mReceiveHead, 16);
                    // Lengths above 504, the size of the payload buffer StructToByte uses, make
                    // the frame be dropped along with the rest of this chunk.
                    if(len > 504)
                    {
                        mReceiveData = null;
                        mCurReceiveSize = 0;
                        mReceiveHead = null;
                        mCurHeadSize = 0;
                        return;
                    }
                    mReceiveData = new byte[len];
                    mCurReceiveSize = 0;
                }
            }
            if(size >= datas.length)
            {
                return;
            }
            byte[] tempBytes = new byte[datas.length - size];
            System.arraycopy(datas, size, tempBytes, 0, tempBytes.length);
            NotifyCommand(tempBytes);
            return;
        }
        // Search phase: bytes before the first 0xab are skipped, and a header is started there
        // even if fewer than 8 bytes remain in the chunk.
        int byteOffset = 0;
        for(int i = 0; i < datas.length; i++)
        {
            byteOffset = i;
            if(datas[i] == BlueToothBit.IntToByte(0xab))
            {
                mReceiveHead = new byte[8];
                int size = 8;
                if(datas.length - byteOffset <= 8)
                {
                    size = datas.length - byteOffset;
                }
                System.arraycopy(datas, byteOffset, mReceiveHead, 0, size);
                mCurHeadSize += size;
                byteOffset += size;
                if(mCurHeadSize == mReceiveHead.length)
                {
                    if(BlueToothBit.ReadBoolean(mReceiveHead, 11))
                    {
                        synchronized (mThreadWait)
                        {
                            ReceiveData recData = new ReceiveData();
                            recData.receiveHead = mReceiveHead;
                            recData.receiveData = mReceiveData;
                            mReceiveDatas.add(recData);
                            mReceiveData = null;
                            mCurReceiveSize = 0;
                            mReceiveHead = null;
                            mCurHeadSize = 0;
                            mThreadWait.notifyAll();
                        }
                    }
                    else
                    {
                        int len = BlueToothBit.ReadInt16(mReceiveHead, 16);
                        if(len > 504)
                        {
                            mReceiveData = null;
                            mCurReceiveSize = 0;
                            mReceiveHead = null;
                            mCurHeadSize = 0;
                            return;
                        }
                        mReceiveData = new byte[len];
                        mCurReceiveSize = 0;
                    }
                }
                if(byteOffset >= datas.length)
                {
                    return;
                }
                // The remainder goes to a recursive call and the scan stops here, so any later
                // marker is handled by that call.
                byte[] tempBytes = new byte[datas.length - byteOffset];
                System.arraycopy(datas, byteOffset, tempBytes, 0, tempBytes.length);
                NotifyCommand(tempBytes);
                break;
            }
        }
    }

    /**
     * Takes one frame off mReceiveDatas and logs it as hex. Header bits: 10 is failure, 11 is
     * response, 16 to 31 the payload length, 32 to 47 the payload CRC and 48 to 63 the sequence
     * id, the same layout StructToByte and WriteRet write.
     */
    private void Receive()
    {
        ReceiveData recData = null;
        synchronized (mThreadWait)
        {
            if(mReceiveDatas.isEmpty()) return;
            recData = mReceiveDatas.remove(0);
        }
        {
            String con = "";
            for(byte bt : recData.receiveHead)
            {
                con += String.format("%02X", bt);
            }
            if(recData.receiveData != null)
            {
                for (byte bt : recData.receiveData)
                {
                    con += String.format("%02X", bt);
                }
            }
            LogUtils.d(TAG, "Receive: " + con);
        }
        boolean isFailure = BlueToothBit.ReadBoolean(recData.receiveHead, 10);
        boolean isResponse = BlueToothBit.ReadBoolean(recData.receiveHead, 11);
        int len = BlueToothBit.ReadInt16(recData.receiveHead, 16);
        int crc = BlueToothBit.ReadInt16(recData.receiveHead, 32);
        int sequenceId = BlueToothBit.ReadInt16(recData.receiveHead, 48);
        // A response settles the request with the same sequence id in mRequestDatas; removing it
        // also lets Write() send the next request, since Write() holds back while any request is
        // pending.
        if (isResponse)
        {
            LogUtils.d(TAG, "Receive: =========================");
            final WriteData data;
            synchronized (mThreadWait)
            {
                data = mRequestDatas.remove(sequenceId);
            }
            // After a failure response, the same prebuilt frame is queued again with a fresh
            // sendTime. Once retry exceeds 3 it is dropped, and a callback gets code 2
            // instead.
            if(isFailure && data != null)
            {
                data.retry++;
                if(data.retry > 3)
                {
                    if(data.callback != null)
                    {
                        mHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                data.callback.back(2);
                            }
                        });
                    }
                }
                else
                {
                    synchronized (mThreadWait)
                    {
                        // The reset sendTime keeps CheckTimeout() from expiring the requeued entry
                        // at once; it goes to the tail, behind requests already waiting.
                        data.sendTime = DateUtils.GetCurServerDate();
                        mWriteDatas.add(data);
                    }
                }
            }
            else
            {
                // A response without the failure bit reports 0 to the matched request's callback;
                // a response that matches no pending request is ignored.
                if(data != null && data.callback != null)
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            data.callback.back(0);
                        }
                    });
                }
            }
        }
        else
        {
            // Device-initiated frames: a CRC mismatch is answered with a failure acknowledgement
            // carrying command and key -1, and nothing else is done.
            if(recData.receiveData == null) return;
            LogUtils.d(TAG, "Receive: ****************************");
            if(crc != Crc.td_crc16(0, recData.receiveData, recData.receiveData.length))
            {
                WriteRet(sequenceId, false, -1, -1, null);
                return;
            }
            // Payload layout: 8-bit command, 4-bit version, 4 unused bits, then 8-bit key, 7
            // unused bits and a 9-bit parameter length, so parameters start at bit 40.
            int bitSite = 0;
            int command = BlueToothBit.ReadInt8(recData.receiveData, bitSite);
            int version = BlueToothBit.ReadInt4(recData.receiveData, bitSite + 8);
            bitSite += 16;
            // A payload holding only command and version gets no acknowledgement.
            if(bitSite < recData.receiveData.length * 8)
            {
                int key = BlueToothBit.ReadInt8(recData.receiveData, bitSite);
                int protoLen = BlueToothBit.ReadInt9(recData.receiveData, bitSite + 15);
                bitSite += 24;
                Map<String, Object> params = new HashMap<>();
                LogUtils.d(TAG, "Receive: command:" + command + "  key:" + key);
                Map<String, Boolean> state = new HashMap<String, Boolean>();
                state.put("isSuc", true);
                // ReadParams fills params; the acknowledgement carries them so WriteBack() can
                // hand the content of command 11, key 4 to mCheckCallback.
                ReadParams(command, key, recData.receiveData, bitSite, params, state);
                Map<String, Object> paramCon = params;
                JSONObject object = new JSONObject(paramCon);
                LogUtils.d(TAG, "Receive: con:" + object.toString());
                WriteRet(sequenceId, true, command, key, params);
            }
            // Recursion drains every queued device frame in one round; a response frame returns
            // after itself, leaving the rest for the next round.
            Receive();
        }
    }

    /**
     * Sends each queued acknowledgement in 20-byte chunks. A failed chunk is retried up to three
     * more times, 10 ms apart. If the link drops meanwhile, the whole acknowledgement goes back to
     * the queue head to be resent from its first byte. If every retry fails, it is abandoned and
     * this round stops.
     */
    private void WriteBack() throws InterruptedException
    {
        while (true)
        {
            WriteBackData data = null;
            synchronized (mThreadWait)
            {
                if(mWriteBackDatas.isEmpty()) return;
                data = mWriteBackDatas.remove(0);
            }
            if(data == null) return;
            if (data.data == null)
            {
                continue;
            }
            StringBuilder builder = new StringBuilder();
            for (byte bt : data.data)
            {
                builder.append(String.format("%02X", bt));
            }
            LogUtils.d(TAG, builder.toString());
            int byteOffset = 0;
            while(true)
            {
                if(data.data == null) break;
                int tempSize = Math.min(data.data.length - byteOffset, 20);
                byte[] tempData = new byte[tempSize];
                System.arraycopy(data.data, byteOffset, tempData, 0, tempSize);
                if (Write(tempData) != 0)
                {
                    for (int i = 0; i < 3; i++)
                    {
                        if(!mIsDeviceConnect)
                        {
                            synchronized (mThreadWait)
                            {
                                mWriteBackDatas.add(0, data);
                                return;
                            }
                        }
                        Thread.sleep(10);
                        if (Write(tempData) == 0)
                        {
                            break;
                        }
                        if(i >= 2) return;
                    }
                }
                byteOffset += tempSize;
                // After the last chunk of a successful acknowledgement for command 11, key 4 with
                // id 8, the content goes to the check callback once, which is then cleared, and
                // the link is closed.
                if(byteOffset == data.data.length)
                {
                    // 做认证
                    if(data.suc && data.command == 11 && data.key == 4)
                    {
                        if(mCheckCallback != null && (int)data.param.get("id") == 8)
                        {
                            mCheckCallback.back((byte[])data.param.get("content"));
                            mCheckCallback = null;
                            this.DisconnectDevice();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sends the next queued entry only while no request awaits its response, so at most one
     * request is in flight; notification settings in mWriteReadDatas go before requests.
     */
    private void Write() throws InterruptedException
    {
        WriteData data = null;
        synchronized (mThreadWait)
        {
            if (!mRequestDatas.isEmpty()) return;
            if(mWriteDatas.isEmpty() && mWriteReadDatas.isEmpty()) return;
            if(!mWriteReadDatas.isEmpty())
            {
                data = mWriteReadDatas.remove(0);
            }
            else
            {
                data = mWriteDatas.remove(0);
            }
        }
        if (data == null) return;
        {
            int retry = 0;
            // Notification setup: the two read characteristics get the requested enable flag, any
            // other goes through the device-info call. The thread then waits on mWriteWait while
            // mNotifyWaitRunable resends every second; status 0 ends it, otherwise up to three
            // more attempts while connected, then the link is dropped.
            while(data.isRead && data.charact != null)
            {
                if(data.charact == m9SixRead || data.charact == mCharacteristicRead)
                {
                    mBlueToothInstance.setCharacteristicNotification(data.charact, data.readEnable);
                }
                else
                {
                    mBlueToothInstance.setDeviceInfoCharacteristicNotification(data.charact);
                }
                synchronized (mThreadWait)
                {
                    mCurWrite = data;
                }
                mHandler.postDelayed(mNotifyWaitRunable, 1000);
                synchronized (mWriteWait)
                {
                    // 等待队列里的数据发送完成
                    mWriteWait.wait();
                }
                mHandler.removeCallbacks(mNotifyWaitRunable);
                synchronized (mThreadWait)
                {
                    mCurWrite = null;
                }
                if(mWriteState == 0) return;
                if(retry++ < 3 && mBlueToothInstance.getConnectionState() == BluetoothProfile.STATE_CONNECTED) continue;
                if(mBlueToothInstance.getConnectionState() == BluetoothProfile.STATE_CONNECTED)
                {
                    this.DisconnectDevice();
                }
                return;
            }
        }
        // Requests are encoded on their first send only; a retried entry reuses its bytes,
        // sequence id included.
        if (data.data == null)
        {
            StructToByte(data);
        }
        StringBuilder builder = new StringBuilder();
        for (byte bt : data.data)
        {
            builder.append(String.format("%02X", bt));
        }
        if(data.struct != null)
        {
            LogUtils.d(TAG, "StructToByte: " + data.struct.command + " key: " + data.struct.key + "\n" + builder);
        }
        else
        {
            LogUtils.d(TAG, builder.toString());
        }
        // Chunks of 20 bytes: a 38-byte frame, 8 header and 30 payload, goes out as 20 then 18.
        // Failed chunks are retried as in WriteBack(), but exhausted retries fail the request with
        // code 2, and a lost link puts it back at the queue head.
        int byteOffset = 0;
        while(true)
        {
            if(data.data == null) break;
            int tempSize = Math.min(data.data.length - byteOffset, 20);
            byte[] tempData = new byte[tempSize];
            System.arraycopy(data.data, byteOffset, tempData, 0, tempSize);
            if (Write(tempData) != 0)
            {
                for (int i = 0; i < 3; i++)
                {
                    if(!mIsDeviceConnect)
                    {
                        synchronized (mThreadWait)
                        {
                            mWriteDatas.add(0, data);
                            return;
                        }
                    }
                    Thread.sleep(10);
                    if (Write(tempData) == 0)
                    {
                        break;
                    }
                    if(i >= 2)
                    {
                        final WriteData failed = data;
                        if(failed.callback != null)
                        {
                            mHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    failed.callback.back(2);
                                }
                            });
                        }
                        return;
                    }
                }
            }
            byteOffset += tempSize;
            if(byteOffset == data.data.length)
            {
                // sendTime restarts when the last chunk is out, so the 15 s reply timeout counts
                // from completion; entries marked isBack are not tracked for a reply.
                data.sendTime = DateUtils.GetCurServerDate();
                if(!data.isBack)
                {
                    synchronized (mThreadWait)
                    {
                        mRequestDatas.put(data.sequenceId, data);
                        mThreadWait.notifyAll();
                    }
                }
                break;
            }
        }
    }

    /**
     * Builds an 8-byte acknowledgement header: marker, failure bit set when suc is false, response
     * bit set, a zero CRC and the sequence id of the frame being answered. command, key and params
     * travel along only so WriteBack() can act once it has been sent.
     */
    private void WriteRet(int sequenceId, boolean suc, int command, int key, Map<String, Object> params)
    {
        byte[] writeData = new byte[8];
        int bitStie = 0;
        bitStie = BlueToothBit.WriteInt8(writeData, bitStie, 0xab);
        bitStie += 2;
        bitStie = BlueToothBit.WriteBoolean(writeData, bitStie, !suc);
        bitStie = BlueToothBit.WriteBoolean(writeData, bitStie, true);
        bitStie = BlueToothBit.WriteInt4(writeData, bitStie, 0);
        // length field stays zero
        bitStie += 16;
        bitStie = BlueToothBit.WriteInt16(writeData, bitStie, 0);
        bitStie = BlueToothBit.WriteInt16(writeData, bitStie, sequenceId);
        WriteBackData data = new WriteBackData();
        data.suc = suc;
        data.data = writeData;
        data.isBack = true;
        data.sendTime = DateUtils.GetCurServerDate();
        data.retry = 0;
        data.command = command;
        data.key = key;
        data.param = params;
        synchronized (mThreadWait)
        {
            mWriteBackDatas.add(data);
            mThreadWait.notifyAll();
        }
    }

    /**
     * Encodes a request into data.data: the 8-byte header, then command, version 0 and
     * ParamsToByte's key and parameters, built in a 504-byte scratch buffer. The byte length is
     * the bit count rounded up, e.g. 52 bits give 7 bytes, and the CRC covers exactly those bytes.
     */
    private void StructToByte(WriteData data)
    {
        if (data.data != null)
        {
            return;
        }
        byte[] headerBytes = new byte[8];
        byte[] dataBytes = new byte[504];
        int bitSite = 0;
        bitSite = BlueToothBit.WriteInt8(headerBytes, bitSite, 0xab);
        bitSite += 2;
        bitSite = BlueToothBit.WriteBoolean(headerBytes, bitSite, false);
        bitSite = BlueToothBit.WriteBoolean(headerBytes, bitSite, false);
        bitSite = BlueToothBit.WriteInt4(headerBytes, bitSite, 0);
        // length holds bit 16, the position of the length field; the CRC field follows at bit 32,
        // where the next write lands.
        int length = bitSite;
        bitSite += 16;
        bitSite = BlueToothBit.WriteInt16(headerBytes, bitSite, 0);
        bitSite = BlueToothBit.WriteInt16(headerBytes, bitSite, data.sequenceId);
        bitSite = 0;
        bitSite = BlueToothBit.WriteInt8(dataBytes, bitSite, data.struct.command);
        bitSite = BlueToothBit.WriteInt4(dataBytes, bitSite, 0);
        bitSite += 4;
        bitSite = ParamsToByte(data.struct, dataBytes, bitSite);
        int len = (int) Math.ceil((bitSite - 0) / 8.0F);
        BlueToothBit.WriteInt16(headerBytes, length, len);
        BlueToothBit.WriteInt16(headerBytes, length + 16, Crc.td_crc16(0, dataBytes, len));
        data.data = new byte[8 + len];
        System.arraycopy(headerBytes, 0, data.data, 0, 8);
        System.arraycopy(dataBytes, 0, data.data, 8, len);
    }

    /**
     * Writes the key, skips 7 bits and a 9-bit length slot, and encodes the parameters listed by
     * BaseProto.Protos for this command and key. It then fills the slot with the parameter size in
     * bytes, e.g. 12 bits store 2, and returns the bit offset after the parameters.
     */
    private int ParamsToByte(BlueToothData message, byte[] data, int off)
    {
        off = BlueToothBit.WriteInt8(data, off, message.key);
        off += 7;
        off += 9;
        int start = off;
        ArrayList<BaseProto.ParamType> params = BaseProto.Protos.get(message.command).get(message.key);
        off = ParamMapToByte(message.params, params, data, off);
        int len = (int) Math.ceil((off - start) / 8.0F);
        BlueToothBit.WriteInt9(data, start - 9, len);
        return off;
    }

    /**
     * Runs each worker round under mThreadWait. Requests unanswered for over 15 s go back to the
     * head of mWriteDatas, up to three retries, then their callback gets 1. Queued writes waiting
     * over 15 s have their clock restarted three times before they are dropped with 1.
     * Acknowledgements older than 8 s are discarded.
     */
    private void CheckTimeout()
    {
        synchronized (mThreadWait)
        {
            if (!mRequestDatas.isEmpty() || !mWriteDatas.isEmpty() || !mWriteBackDatas.isEmpty())
            {
                Iterator<Map.Entry<Integer, WriteData>> requestIt = mRequestDatas.entrySet().iterator();
                long curTime = DateUtils.GetCurServerDate();
                while (requestIt.hasNext())
                {
                    final Map.Entry<Integer, WriteData> requestEntry = requestIt.next();
                    if ((curTime - requestEntry.getValue().sendTime) > 15000)
                    {
                        requestEntry.getValue().retry++;
                        if (requestEntry.getValue().retry > 3)
                        {
                            if(requestEntry.getValue().callback != null)
                            {
                                mHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        requestEntry.getValue().callback.back(1);
                                    }
                                });
                            }
                        }
                        else
                        {
                            requestEntry.getValue().sendTime = DateUtils.GetCurServerDate();
                            // Putting the entry at the head resends it before newer requests; the
                            // retry count it shares with failure responses keeps growing.
                            mWriteDatas.add(0, requestEntry.getValue());
                        }
                        requestIt.remove();
                    }
                }
                Iterator<WriteData> writeIt = mWriteDatas.iterator();
                while (writeIt.hasNext())
                {
                    final WriteData write = writeIt.next();
                    if ((curTime - write.sendTime) > 15000)
                    {
                        write.retry++;
                        if (write.retry > 3)
                        {
                            if(write.callback != null)
                            {
                                mHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        write.callback.back(1);
                                    }
                                });
                            }
                            writeIt.remove();
                        }
                        else
                        {
                            write.sendTime = DateUtils.GetCurServerDate();
                        }
                    }
                }
                Iterator<WriteBackData> writeBackIt = mWriteBackDatas.iterator();
                while (writeBackIt.hasNext())
                {
                    WriteBackData writeBack = writeBackIt.next();
                    if ((curTime - writeBack.sendTime) >= 8000)
                    {
                        writeBackIt.remove();
                    }
                }
            }
        }
    }
    /**
     * Nothing is saved or restored for this connection; both state hooks are empty.
     */
    @Override
    public void OnLoadState()
    {

    }
    @Override
    public void OnSaveState()
    {

    }
}
