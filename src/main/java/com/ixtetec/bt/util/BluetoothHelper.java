/*
 * Reads the Bluetooth adapter through BluetoothManager and reports whether it is on, or switches
 * it on.
 */
package com.ixtetec.bt.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BluetoothHelper {

    private static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the Bluetooth service or its adapter is unavailable. Callers treat that as off
        // and do nothing.
        return manager == null ? null : manager.getAdapter();
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Turns the adapter back on when it is off or going off.
     */
    @SuppressWarnings("MissingPermission")
    public static void resetBluetooth(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        if (adapter == null) return;
        try {
            // isEnabled is true only when the adapter is fully on, so enable is also called while
            // it is turning off.
            if (!adapter.isEnabled()) {
                adapter.enable();
            }
        } catch (SecurityException e) {
            Logger.debug("BluetoothHelper", "resetBluetooth: " + e.getMessage());
        }
    }
}
