/*
 * Runs a legacy BLE scan and keeps a list of recognised devices. Each advertisement is parsed,
 * matched against DeviceInfoManager's known devices by UUID and a search tag, and stored or
 * refreshed by address, with the scan callback told only about new entries. While scanning, a
 * main-thread task runs every 2 seconds: it prunes entries unseen for 20 seconds unless they are
 * marked autoReconnect, and it adds bonded devices that are already connected, reading their data
 * over a connection. As a BluetoothStateMonitor listener, the scanner stops when Bluetooth goes
 * off and restarts the scan when it comes back on.
 */
package com.ixtetec.bt.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ixtetec.bt.ble.profile.DeviceInfoData2;
import com.ixtetec.bt.ble.profile.DeviceInfoManager;
import com.ixtetec.bt.interfaces.IBlueToothDevice;
import com.ixtetec.bt.interfaces.IBlueToothScan;
import com.ixtetec.bt.util.Logger;
import com.ixtetec.bt.util.MacFormatter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BleScanner implements BluetoothStateMonitor.BluetoothStateListener,IBlueToothScan {

    // 上下文对象
    private Context context = null;
    private boolean scanning = false; // 是否正在扫描
    private BluetoothManager bluetoothManager = null;
    private BluetoothAdapter bluetoothAdapter = null;
    private IBlueToothScan.BlueToothScanCallback scanCallback = null;
    /**
     * Shared by the scan callback, the prune task, the connection callbacks and GetDevices, and
     * always accessed under its own lock. Every entry is a BlueToothDevice2.
     */
    private final ArrayList<IBlueToothDevice> devices = new ArrayList();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pruneRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (devices) {
                // prune devices not seen for > 20s, unless they are auto-reconnect
                for (int o = devices.size()-1; o >= 0; o-- ) {
                    BlueToothDevice2 dev = (BlueToothDevice2)devices.get(o);
                    if (System.currentTimeMillis() - dev.scanResult.timestamp < 20000 || dev.autoReconnect) {
                        continue;
                    }
                    devices.remove(o);
                }
            }

            // Connected devices get a fresh timestamp on each pass, so they survive the cutoff
            // without advertising.
            addConnectedDevices();

            handler.postDelayed(this, 2000);
        }
    };


    /**
     * Registers with the monitor at construction, before any StartScan.
     */
    public BleScanner(){
        BluetoothStateMonitor.getInstance().addListener(this);
    }

    // 根据扫描记录查找匹配的 deviceInfo
    private DeviceInfoData2 matchDevice(BluetoothDevice device, MacFormatter scanRecord, boolean include16BitUUID) {
        // Returns the first known device that passes the checks, or null. With include16BitUUID,
        // one of the record's UUIDs, upper-cased, must equal deviceInfo.uuid, which is compared as
        // stored. Then the record's tag at searchTagId must equal searchTag, and a null tag fails.
        if (device == null || scanRecord == null) {
            return null;
        }
        for (DeviceInfoData2 deviceInfo: DeviceInfoManager.getInstance().getDevices()) {
            if (include16BitUUID) {
                List<String> uuids = scanRecord.getUuids();
                boolean uuidOk = false;

                Logger.debug("BlueToothScan", "uuids.toString:" + uuids.toString());
                Logger.debug("BlueToothScan", "deviceInfo.uuid:" + deviceInfo.uuid);

                if (uuids != null && uuids.size() > 0) {
                    for (String uuid: uuids) {
                        uuid = uuid.toUpperCase();

                        if (uuid.equals(deviceInfo.uuid)) {
                            uuidOk = true; // 意味着利用UUID寻找
                            break;
                        }
                    }
                }
                if (!uuidOk)
                    continue;
            }

            //从扫码的信息中找到搜索标签
            Logger.debug("BlueToothScan", "deviceInfo.seachTag:" + deviceInfo.searchTag);
            Logger.debug("BlueToothScan", "scanRecord.getSpeTag:" + scanRecord.getSpeTag(deviceInfo.searchTagId));

            String tag = scanRecord.getSpeTag(deviceInfo.searchTagId);
            if(!deviceInfo.searchTag.equals(tag)){
                continue;
            }

            return deviceInfo;
        }


        return null;
    }



    // 设置扫描设备的回调函数
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] bytes) {
            Logger.debug("BlueToothScan", "device addr = "+device.getAddress()+"\trssi = "+rssi);
            // startLeScan was given no UUID filter, so this runs for every nearby advertiser.
            MacFormatter record = MacFormatter.parse(bytes);

            //判断扫到的设备是否为已知设备
            DeviceInfoData2 deviceInfo = matchDevice(device, record, true);
            if (deviceInfo == null)
                return;

            boolean added = false;
            Logger.debug("BlueToothScan", "1111");
            IBlueToothDevice dev = null;
            synchronized(devices) {
                for(IBlueToothDevice d : devices) {
                    if(((BlueToothDevice2)d).scanResult.device.getAddress().equals(device.getAddress())) {
                        dev = d;
                        break;
                    }
                }
            }

            if (dev == null) {
                Logger.debug("BlueToothScan", "2222");
                dev = new BlueToothDevice2(context);
                added = true;
                synchronized(devices) {
                    devices.add(dev);
                }
            }

            ((BlueToothDevice2)dev).scanResult.device = device;
            ((BlueToothDevice2)dev).scanResult.rssi = rssi;
            ((BlueToothDevice2)dev).scanResult.decoder = record;
            ((BlueToothDevice2)dev).scanResult.timestamp = System.currentTimeMillis();
            ((BlueToothDevice2)dev).deviceInfo = deviceInfo;
            // findDevice fires only when an entry is first added, and later advertisements just
            // update its data. An entry that was pruned and is then seen again counts as new.
            if (scanCallback != null && added)
                scanCallback.findDevice(((BlueToothDevice2)dev));
        }
    };

    // 已连接的设备：已在列表中则刷新时间，否则连接读取广播数据后加入列表
    private void addOrRefreshDevice( BluetoothDevice bluetoothDevice) {
        // A device already in the list only gets a fresh timestamp, which keeps the prune task
        // from removing it.
        synchronized(devices) {
            IBlueToothDevice existingDevice = null;
            for(IBlueToothDevice device : devices) {
                if(((BlueToothDevice2)device).scanResult.device.getAddress().equals(bluetoothDevice.getAddress()))
                {
                    existingDevice = device;
                    break;
                }
            }
            if (existingDevice != null) {
                ((BlueToothDevice2)existingDevice).scanResult.timestamp = System.currentTimeMillis();
                return;
            }
        }
        final BlueToothDevice2 device = new BlueToothDevice2(context);
        device.scanResult.device = bluetoothDevice;

        // Nothing is added until the connection delivers data that matches a known device.
        device.connectWithCallback(context,new BlueToothDevice2.DataCallback() {
            @Override
            public void onData(byte[] data) {
                if(data == null)
                    return;
                // Wraps the payload as one length-type-value record so MacFormatter.parse reads it
                // like advertisement data: byte 0 counts the type byte plus the payload, and byte
                // 1 is 0xFF. Example: 5 data bytes give a 7-byte array starting 6, 0xFF.
                byte data2[]=new byte[data.length+2];
                data2[0]=(byte)(data.length+1);
                data2[1]=(byte)0xFF;
                System.arraycopy(data, 0, data2, 2, data.length);
                MacFormatter record = MacFormatter.parse(data2);
                // The UUID check is skipped because this record is built from the payload alone.
                DeviceInfoData2 deviceInfo = matchDevice(bluetoothDevice, record, false);
                if (deviceInfo == null)
                    return;
                device.scanResult.timestamp = System.currentTimeMillis();
                device.scanResult.decoder = record;
                // No advertisement was received, so there is no measured rssi.
                device.scanResult.rssi = 0;
                device.deviceInfo=deviceInfo;
                synchronized(devices) {
                    // The lock was released while connecting, so the list is checked again by MAC.
                    // If a scan added the device in the meantime, only its scanResult is replaced.
                    boolean exist=false;
                    for(IBlueToothDevice d : devices) {
                        if(d.GetDeviceMac().equals(device.GetDeviceMac())) {
                            ((BlueToothDevice2)d).scanResult=device.scanResult;
                            exist=true;
                            break;
                        }
                    }
                    if(exist==false)
                        devices.add(device);
                }
            }
        });
    }

    private void addConnectedDevices() {
        // Uses the default adapter rather than bluetoothAdapter. Any exception, such as a null
        // adapter or a failed reflective call, ends the pass and is only printed.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // This local set shadows the devices list field.
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            for (BluetoothDevice device : devices) {
                // isConnected is not public on BluetoothDevice, so it is reached by reflection.
                Method m = BluetoothDevice.class.getDeclaredMethod("isConnected");
                m.setAccessible(true);
                boolean isConnected = (boolean) m.invoke(device);
                if(!isConnected)
                    continue;
                addOrRefreshDevice(device); // 把已连接的绑定设备与已缓存的设备列表进行mac地址对比
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public ArrayList<IBlueToothDevice> GetDevices() {
        synchronized(devices) {
            // Returns a copy, so callers can iterate while scanning keeps changing the list.
            return new ArrayList<IBlueToothDevice>(devices);
        }
    }

    @Override
    public boolean StartScan(Context context, BlueToothScanCallback callback) {

            // Calling again while scanning keeps the first callback and returns true.
            if (scanning)
                return true;

            if (context == null)
                return false;

            this.context = context;
            this.scanCallback = callback;

            synchronized (devices) { // 扫描前清除不需要自动重连的设备
                for (int o = devices.size()-1; o >= 0; o-- ) {
                    BlueToothDevice2 dev = (BlueToothDevice2)devices.get(o);
                    if (dev.autoReconnect)
                        continue;
                    devices.remove(o);
                }
            }

            // Fetched once and reused. onStateChanged clears both when Bluetooth goes off, so the
            // next start fetches fresh ones.
            if (bluetoothManager == null) {
                bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager == null) {
                    Logger.debug("BlueToothScan", "Unable to initialize BluetoothManager.");
                    return false;
                }
            }

            if (bluetoothAdapter == null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter == null) {
                    Logger.debug("BlueToothScan", "Unable to obtain a BluetoothAdapter.");
                    return false;
                }
            }
            // 检测设备是否支持BluetoothLE
            if (!this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
                return false;

            scanning = true;


            if (!bluetoothAdapter.startLeScan(null, leScanCallback))
                return false;

            // Runs the first prune and connected-device pass at once, then every 2 seconds.
            handler.post(pruneRunnable);
            return true;

    }

    @Override
    public void StopScan() {
        if (!scanning)
            return;

        this.scanning = false;
        // With the callback cleared, no more findDevice or error calls are made, but the device
        // list is kept.
        this.scanCallback=null;

        handler.removeCallbacks(pruneRunnable);

        if (bluetoothAdapter == null) {
            return;
        }

        bluetoothAdapter.stopLeScan(leScanCallback);
    }

    @Override
    public void onStateChanged(Context context, boolean on) {
        if(on == false) {

            // When Bluetooth goes off, error() is reported, the scan and the prune task stop, and
            // the adapter objects are dropped. scanning stays true, so the scan resumes when
            // Bluetooth returns.
            if (scanCallback != null)
                this.scanCallback.error();

            if (bluetoothAdapter != null)
                bluetoothAdapter.stopLeScan(leScanCallback);

            bluetoothManager = null;
            bluetoothAdapter = null;
            handler.removeCallbacks(pruneRunnable);
        }
        else {
            if(scanning) {
                // Cleared first, because StartScan returns at once while scanning is true.
                this.scanning = false;
                StartScan(context, scanCallback);
            }
        }
    }

    @Override
    protected void finalize(){
        BluetoothStateMonitor.getInstance().removeListener(this);
    }
}
