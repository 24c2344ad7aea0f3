/*
 * Checks that a BTMgr scan turns raw advertisements into devices of a known kind. A
 * DeviceInfoData2 describing a band is added to the DeviceInfoManager singleton, a scan is
 * started, and the LE scan callback it registers on the shadow adapter is then called directly
 * with three advertisements. Two come from one address and match the band. The third comes from
 * another address and differs only in the search tag value. The test expects one report, one
 * listed device, its MAC taken from the advertised data, and the signal strength of its latest
 * advertisement.
 */
package com.ixtetec.bt.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ixtetec.bt.BTMgr;
import com.ixtetec.bt.ble.profile.DeviceInfoData2;
import com.ixtetec.bt.ble.profile.DeviceInfoManager;
import com.ixtetec.bt.interfaces.IBlueToothDevice;
import com.ixtetec.bt.interfaces.IBlueToothScan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleScanTest {

    /**
     * A scan lists the advertisers that match a known kind of device (service uuid and search
     * tag), reports each new one once, and reads its MAC from the advertised tags.
     */
    @Test
    public void scanListsKnownDevicesWithTheirMac() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        DeviceInfoData2 band = new DeviceInfoData2();
        band.name = "band";
        // In the record, FFE0 is sent low byte first, as E0 FF.
        band.uuid = "FFE0";
        band.searchTagId = 1;
        band.searchTag = "07";
        band.macTagId = 2;
        DeviceInfoManager.getInstance().getDevices().add(band);

        final List<IBlueToothDevice> found = new ArrayList<>();
        assertTrue(BTMgr.GetInstance().StartScan(app, new IBlueToothScan.BlueToothScanCallback() {
            @Override
            public void findDevice(IBlueToothDevice device) {
                found.add(device);
            }

            @Override
            public void error() {
            }
        }));
        // StartScan registered exactly one LE callback; the test calls it directly in place of the
        // radio.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getLeScanCallbacks().iterator().next();

        // 16-bit service uuid FFE0, then manufacturer data: tag 1 (1 byte) 07, tag 2 (6 bytes) the MAC.
        byte[] record = {0x03, 0x03, (byte) 0xE0, (byte) 0xFF,
                0x0B, (byte) 0xFF, 0x21, 0x07, 0x46, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
        byte[] otherTag = record.clone();
        // Changes only the search tag's value byte, from 07 to 08, so this advertiser no longer
        // matches the band.
        otherTag[7] = 0x08;
        scan.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -60, record);
        // A second advertisement from the same address is not reported again, but its signal
        // strength replaces the first one's.
        scan.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -58, record);
        scan.onLeScan(adapter.getRemoteDevice("00:AA:BB:CC:DD:EE"), -50, otherTag);
        // Stopping the scan first means nothing changes while the results are checked.
        BTMgr.GetInstance().StopScan();

        assertEquals(1, found.size());
        List<IBlueToothDevice> devices = BTMgr.GetInstance().GetDevices();
        assertEquals(1, devices.size());
        // The MAC differs from the adapter address 00:11:22:33:44:55, which shows it comes from
        // the advertised bytes, written as twelve hex digits with no separators.
        assertEquals("112233445566", devices.get(0).GetDeviceMac());
        assertEquals("band", devices.get(0).GetDeviceType());
        // -58 is the later of the two readings, not the first.
        assertEquals(-58, devices.get(0).GetDeviceRssi());
    }
}
