/*
 * Drives Bluetooth LE for one peer at a time. It scans with the legacy adapter API, opens at most
 * one GATT link, and forwards scan hits, disconnects, service discovery, write completions and
 * notifications to the BlueToothBase it was built with. init must succeed before scanning or
 * connecting, because it fetches the adapter and creates the Handler. That Handler runs the scan
 * timeout, the deferred connect and the 30-second connect timeout. The GATT object and the address
 * it was opened for are shared with the platform callbacks and guarded by mWait. A link is closed
 * only in gattDisConnect, which runs on a reported disconnect or when the connect timeout fires.
 */
package com.ixtetec.ixtetec.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.PermissionUtils;

import java.util.Arrays;
import java.util.UUID;

public class BlueToothInstance {
    public static final String TAG = "=======BluetoothInstance";
    // 状态
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    /**
     * Receives every event; it is null after destroy, and each forward checks for null before
     * calling it.
     */
    private BlueToothBase mBlueTooth;
    private Context mContext;
    private BluetoothManager mBluetoothManager = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Address the current mBluetoothGatt was opened for. It is kept after close, so a later
     * connect to the same address takes the new-connection path only because mBluetoothGatt is
     * then null.
     */
    private String mBluetoothDeviceAddress = null;
    private BluetoothGatt mBluetoothGatt = null;
    /**
     * Lock for mBluetoothGatt, mBluetoothDeviceAddress and the adapter teardown; gattDisConnect
     * calls the listener only after releasing it.
     */
    private final Object mWait = new Object();

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Without the permission init is skipped, so IsUninit stays true and the adapter stays null;
     * scans and connects then return false until init is called directly.
     */
    public BlueToothInstance(BlueToothBase bt, Context context) {
        this.mBlueTooth = bt;
        mContext = context;
        if (PermissionUtils.CheckBlueTooth(this.mContext)) {
            init();
        }
    }

    /**
     * True until init runs and again after uninit; a queued connect aborts on it, and
     * gattDisConnect uses it to also drop the adapter and manager.
     */
    private boolean mIsUninit = true;

    public boolean IsUninit() {
        return mIsUninit;
    }

    /**
     * Closes and forgets the current GATT, resets the state to disconnected, then tells the
     * listener. With no GATT open it returns without notifying. After uninit it also drops the
     * adapter and manager, so the next init fetches them again.
     */
    private void gattDisConnect() {
        synchronized (mWait) {
            if (null == mBluetoothAdapter
                    || null == mBluetoothGatt)
                return;
            mConnectionState = STATE_DISCONNECTED;
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            if (mIsUninit) {
                mBluetoothAdapter = null;
                mBluetoothManager = null;
            }
        }
        if (mBlueTooth != null)
            mBlueTooth.OnDisconnect();
    }

    /**
     * Reuses an existing manager and Handler but re-reads the adapter on every call. The Handler
     * is bound to the Looper of the thread that creates it here, and that thread later runs the
     * scan timeout, the deferred connect and the connect timeout. The scanning and connection
     * flags are reset without stopping any scan or link already running.
     */
    public boolean init() {
        mIsUninit = false;
        if (null == mBluetoothManager) {
            mBluetoothManager = (BluetoothManager) mContext
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (null == mBluetoothManager) {
                LogUtils.d(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (null == mBluetoothAdapter) {
            LogUtils.d(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        if (!mContext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE))
            return false;
        if (null == mHandler) {
            mHandler = new Handler();
            mRunnable = null;
        }
        mScanning = false;
        mConnectionState = STATE_DISCONNECTED;
        LogUtils.d(TAG, "MGService init");
        return true;
    }

    /**
     * Marks the instance uninitialized first. The disconnect reported later then closes the GATT
     * and also drops the adapter and manager. Here the disconnect is only requested, not finished.
     */
    public boolean uninit() {
        mIsUninit = true;
        stopScan();
        disconnectDevice();
        return true;
    }

    /**
     * Platform callbacks that arrive later still run, but they skip the listener because it is now
     * null.
     */
    public void destroy() {
        uninit();
        mBlueTooth = null;
        mContext = null;
    }

    // 当前状态
    private int mConnectionState;

    public int getConnectionState() {
        return mConnectionState;
    }

    private Handler mHandler;
    private boolean mScanning;
    /**
     * Pending scan-timeout task; null when none is queued.
     */
    private Runnable mRunnable;

    /**
     * Refuses a second scan while one is running. Otherwise it starts a scan filtered by uuids and
     * queues stopScan after time milliseconds. For example, time 10000 ends the scan ten seconds
     * later unless stopScan is called first.
     */
    public boolean startScan(final UUID[] uuids, final long time) {
        LogUtils.d(TAG, "=======================**************************************");
        if (mScanning) {
            return false;
        }
        if (mBluetoothAdapter == null) {
            LogUtils.w(TAG, "BluetoothAdapter not initialized .");
            return false;
        }
        mScanning = true;
        mBluetoothAdapter.startLeScan(uuids, mLeScanCallback);
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before stopScan, so stopScan does not try to remove the task that is
                // already running.
                mRunnable = null;
                stopScan();
            }
        };
        mHandler.postDelayed(mRunnable, time);
        LogUtils.w(TAG, "startScan:" + Arrays.toString(uuids));
        if (mBlueTooth != null)
            mBlueTooth.OnStartScan();
        return true;
    }

    /**
     * Always cancels the timeout and always sends OnStopScan, even when no scan was running; the
     * return value tells whether a scan was actually stopped.
     */
    public boolean stopScan() {
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        if (!mScanning) {
            LogUtils.w(TAG, "This is bad stopScan()");
            if (mBlueTooth != null)
                mBlueTooth.OnStopScan();
            return false;
        }
        if (mBluetoothAdapter == null) {
            LogUtils.w(TAG, "BluetoothAdapter not initialized .");
            if (mBlueTooth != null)
                mBlueTooth.OnStopScan();
            return false;
        }
        mScanning = false;
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        LogUtils.d(TAG, "stopScan()");
        if (mBlueTooth != null)
            mBlueTooth.OnStopScan();
        return true;
    }

    /**
     * Passes each advertisement on unfiltered, with its signal strength and raw record.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            LogUtils.i(TAG, "updata device addr = " + device.getAddress() + "   rssi = " + rssi);

            if (mBlueTooth != null) {
                mBlueTooth.OnFindDeviced(device, rssi, scanRecord);
            }
        }
    };

    /**
     * Starts only when disconnected. For the same address with a GATT still held, it asks that
     * GATT to reconnect. For a different address, it first requests a disconnect of the old link,
     * which is closed later through the callback. The real connectGatt runs later on the Handler,
     * so true means only that the attempt was queued.
     */
    public boolean connectDevice(final BluetoothDevice device) {
        if (mBluetoothAdapter == null || device == null) {
            LogUtils.w(TAG,
                    "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // A pending attempt or a live link makes this return false.
        if (mConnectionState != STATE_DISCONNECTED)
            return false;


        synchronized (mWait) {
            if (mBluetoothDeviceAddress != null
                    && device.getAddress().equals(mBluetoothDeviceAddress)
                    && mBluetoothGatt != null) {
                LogUtils.d(TAG,
                        "Trying to use an existing mBluetoothGatt for connection.");
                if (mBluetoothGatt.connect()) {
                    mConnectionState = STATE_CONNECTING;
                    return true;
                } else {
                    return false;
                }
            }
        }

        boolean disconnect = false;
        synchronized (mWait) {
            if (mBluetoothDeviceAddress != null
                    && !device.getAddress().equals(mBluetoothDeviceAddress)
                    && mBluetoothGatt != null) {
                LogUtils.d(TAG, "Trying to use other device.");
                disconnect = true;
            }
        }
        if (disconnect) {
            disconnectDevice();
        }
        // Set before the post, so a second call made before the task runs is refused.
        mConnectionState = STATE_CONNECTING;
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // uninit may run between the post and this task; the state is reset so that a
                // later connect is allowed.
                if (mIsUninit) {
                    mConnectionState = STATE_DISCONNECTED;
                    return;
                }
                mConnectTimeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "run: mConnectTimeoutRunnable disconnect");
                        gattDisConnect();
                        mConnectTimeoutRunnable = null;
                    }
                };
                // If no STATE_CONNECTED arrives within 30000 ms, the GATT is closed and the
                // listener gets OnDisconnect.
                mHandler.postDelayed(mConnectTimeoutRunnable, 30000);
                synchronized (mWait) {
                    mBluetoothDeviceAddress = device.getAddress();
                    // autoConnect false requests a direct connection attempt rather than waiting
                    // in the background for the device.
                    mBluetoothGatt = device.connectGatt(mContext, false,
                            mGattCallback);
                }
            }
        });
        LogUtils.d(TAG, "Trying to create a new connection.-lwl");
        return true;
    }

    /**
     * Only requests the disconnect; the GATT stays open until onConnectionStateChange reports
     * STATE_DISCONNECTED and gattDisConnect closes it. The pending connect timeout is cancelled
     * first, so it cannot also close the link.
     */
    public void disconnectDevice() {
        synchronized (mWait) {
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                LogUtils.w(TAG, "BluetoothAdapter not initialized");
                return;
            }
            if (mConnectTimeoutRunnable != null) {
                mHandler.removeCallbacks(mConnectTimeoutRunnable);
                mConnectTimeoutRunnable = null;
            }
            mBluetoothGatt.disconnect();
            LogUtils.d(TAG, "mBluetoothGatt.disconnect()");
        }
    }

    /**
     * Set while a connect attempt waits; cleared on connect, on a disconnect request, or when it
     * fires.
     */
    private Runnable mConnectTimeoutRunnable;

    /**
     * Turns on local delivery of changes and writes the client configuration descriptor on the
     * peer, so the characteristic must carry that descriptor. The result of the write reaches the
     * listener as OnWrite through onDescriptorWrite.
     */
    public void setCharacteristicNotification(
            BluetoothGattCharacteristic characteristic, boolean enabled) {
        synchronized (mWait) {
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                LogUtils.w(TAG, "BluetoothAdapter not initialized");
                return;
            }
            mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
            BluetoothGattDescriptor descriptor = characteristic
                    .getDescriptor(UUID
                            .fromString(GattAttributes.SY_ClientCharConfigDes));
            if (enabled) {
                descriptor
                        .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                descriptor
                        .setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Issues a read of the characteristic; its result reaches only onCharacteristicRead, which
     * logs it.
     */
    public void setDeviceInfoCharacteristicNotification(
            BluetoothGattCharacteristic characteristic) {
        synchronized (mWait) {
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                LogUtils.w(TAG, "BluetoothAdapter not initialized");
                return;
            }
            mBluetoothGatt.readCharacteristic(characteristic);
        }
    }

    /**
     * Returns false with no GATT. Otherwise it returns whether the platform accepted the write,
     * and the outcome arrives later through onCharacteristicWrite.
     */
    public boolean writeCharacteristic(
            BluetoothGattCharacteristic characteristic, byte[] value) {
        synchronized (mWait) {
            if (mBluetoothGatt == null)
                return false;
            characteristic.setValue(value);
            return mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Returns null without a GATT or when the peer lacks the service; results are meaningful only
     * after service discovery has succeeded.
     */
    public BluetoothGattService getSupportedGattServices(UUID uuid) {

        synchronized (mWait) {
            if (mBluetoothGatt == null)
                return null;
            return mBluetoothGatt.getService(uuid);
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            LogUtils.d(TAG, "onConnectionStateChange: " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                synchronized (mWait) {
                    // Events from a GATT that the timeout or a disconnect already closed, or that
                    // has since been replaced, are dropped.
                    if (gatt != mBluetoothGatt)
                        return;
                    if (mConnectTimeoutRunnable != null) {
                        mHandler.removeCallbacks(mConnectTimeoutRunnable);
                        mConnectTimeoutRunnable = null;
                    }
                    mConnectionState = STATE_CONNECTED;
                    LogUtils.i(TAG, "Connected to GATT server."
                            + gatt.getDevice().getAddress());
                    // Service discovery starts here; its call result is only logged, and the
                    // outcome arrives in onServicesDiscovered.
                    LogUtils.i(TAG, "Attempting to start service discovery:"
                            + mBluetoothGatt.discoverServices());
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The status code is not checked, so every reported disconnect ends in a close and
                // OnDisconnect.
                if (mConnectTimeoutRunnable != null) {
                    mHandler.removeCallbacks(mConnectTimeoutRunnable);
                    mConnectTimeoutRunnable = null;
                }
                gattDisConnect();
                LogUtils.i(TAG, "Disconnected from GATT server.");
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On failure the listener is told first, then the link is torn down through the normal
            // disconnect path.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (mBlueTooth != null)
                    mBlueTooth.OnServicesDiscovered(true);
            } else {
                if (mBlueTooth != null)
                    mBlueTooth.OnServicesDiscovered(false);
                disconnectDevice();
                LogUtils.d(TAG, "onServicesDiscovered received: " + status);
            }
        }

        // The status is passed on whether or not the write succeeded. Descriptor writes use the
        // same OnWrite, so the listener cannot tell the two apart from this call.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {

            if (status != BluetoothGatt.GATT_SUCCESS) {
                LogUtils.d(TAG,
                        "回调失败 " + status + "  - UUID: " + characteristic.getUuid());
            }
            if (mBlueTooth != null)
                mBlueTooth.OnWrite(status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            LogUtils.i(TAG, "onCharacteristicRead" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtils.i("READ SUCCESS", "onCharacteristicRead() - status: " + status
                        + "  - UUID: " + characteristic.getUuid());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            synchronized (mWait) {
                if (gatt != mBluetoothGatt)
                    return;
            }

            // The listener reads the new value from the characteristic itself.
            if (mBlueTooth != null)
                mBlueTooth.Notify(characteristic);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor, int status) {
            LogUtils.i(TAG, "onDescriptorRead");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            LogUtils.i(TAG, "onDescriptorWrite");
            if (mBlueTooth != null)
                mBlueTooth.OnWrite(status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            LogUtils.d(TAG, "onReliableWriteCompleted");
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            LogUtils.d(TAG, "onReadRemoteRssi");
        }
    };
}
