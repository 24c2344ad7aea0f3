/*
 * Starts and stops scans and reads found devices. Every call is handed to one BleScanner, created
 * lazily and kept for the process's lifetime, so the devices from earlier scans stay available.
 */
package com.ixtetec.bt;

import android.content.Context;

import com.ixtetec.bt.ble.BleScanner;
import com.ixtetec.bt.interfaces.IBlueToothDevice;
import com.ixtetec.bt.interfaces.IBlueToothScan;

import java.util.ArrayList;

/**
 * The entry point of the bt library: one scanner, whose devices stay listed between scans.
 */
public class BTMgr implements IBlueToothScan {
    private static BTMgr instance;

    private BleScanner scanner;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized BTMgr GetInstance() {
        if (instance == null) {
            instance = new BTMgr();
        }
        return instance;
    }

    /**
     * The scanner is made on first use and reused afterward. A StopScan or GetDevices before any
     * scan therefore still has a scanner to work on.
     */
    private synchronized BleScanner getScanner() {
        if (scanner == null) {
            scanner = new BleScanner();
        }
        return scanner;
    }

    @Override
    public boolean StartScan(Context context, BlueToothScanCallback callback) {
        return getScanner().StartScan(context, callback);
    }

    @Override
    public void StopScan() {
        getScanner().StopScan();
    }

    @Override
    public ArrayList<IBlueToothDevice> GetDevices() {
        return getScanner().GetDevices();
    }
}
