/*
 * Scanning contract: StartScan takes a callback that receives found IBlueToothDevice objects or an
 * error, StopScan ends scanning, and GetDevices returns the list.
 */
package com.ixtetec.bt.interfaces;

import android.content.Context;

import java.util.ArrayList;

public interface IBlueToothScan {
    interface BlueToothScanCallback {
        void findDevice(IBlueToothDevice device);
        void error();
    }

    boolean StartScan(Context context, BlueToothScanCallback callback);
    void StopScan();

    ArrayList<IBlueToothDevice> GetDevices();
}
