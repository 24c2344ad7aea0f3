/*
 * Tracks whether Bluetooth is on and passes system state broadcasts on to registered listeners.
 * register installs one receiver on the application context and reads the current state. After
 * that, STATE_ON marks it enabled and calls each listener with true, while STATE_TURNING_OFF marks
 * it disabled, calls BluetoothHelper.resetBluetooth and then calls each listener with false.
 */
package com.ixtetec.bt.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixtetec.bt.util.BluetoothHelper;
import com.ixtetec.bt.util.Logger;

import java.util.ArrayList;

public class  BluetoothStateMonitor {
    //从广播中收到状态发生改变的通知

    // 静态实例
    private static BluetoothStateMonitor instance;

    // 是否启用蓝牙
    private boolean enabled = false;

    // 广播是否已注册
    private boolean registered = false;

    // 状态监听列表
    private ArrayList<BluetoothStateListener> listeners = new ArrayList();

    public interface BluetoothStateListener {
        void onStateChanged(Context context, boolean on);
    }

    // 获取实例
    public static BluetoothStateMonitor getInstance() {
        // Created on the first call and then kept in the static field.
        if (instance == null)
            instance = new BluetoothStateMonitor();
        return instance;
    }

    // 注册广播
    public void register(Context context) {

        if(context == null)
            return;

        // 注册广播监听蓝牙的开关状态
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is registered only once, but the current state is re-read on every call.
        if (!registered) {
            context.getApplicationContext().registerReceiver(stateReceiver, filter);
            registered = true;
        }

        // 主动读取当前蓝牙状态
        enabled = BluetoothHelper.isBluetoothEnabled(context);
        if (!enabled) {
            BluetoothHelper.resetBluetooth(context);
        }
    }

    // 注册状态监听
    public void addListener(BluetoothStateListener listener) {
        // Duplicates are ignored, so each listener hears a broadcast once.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    // 删除状态监听
    public void removeListener(BluetoothStateListener listener) {
        listeners.remove(listener);
    }

    // 状态是否打开
    public boolean isEnabled() {
        return enabled;
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收手机蓝牙变化的广播
            if (intent == null || !intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                return;
            }

            // Listeners are told on STATE_TURNING_OFF, before the adapter reaches STATE_OFF.
            // TURNING_ON and OFF are only logged, and a missing extra reads as 0, which matches no
            // case.
            switch(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)){
                case BluetoothAdapter.STATE_TURNING_ON:
                    Logger.debug("BlueToothStateNotify", "onReceive---------STATE_TURNING_ON");
                    break;
                case BluetoothAdapter.STATE_ON:
                    Logger.debug("BlueToothStateNotify", "onReceive---------STATE_ON");
                    enabled = true;

                    for(BluetoothStateListener listener : listeners) {
                        listener.onStateChanged(context, true);
                    }
                    break;

                case BluetoothAdapter.STATE_TURNING_OFF:
                    Logger.debug("BlueToothStateNotify", "onReceive---------STATE_TURNING_OFF");
                    enabled = false;

                    BluetoothHelper.resetBluetooth(context);
                    for(BluetoothStateListener listener : listeners) {
                        listener.onStateChanged(context, false);
                    }
                    break;

                case BluetoothAdapter.STATE_OFF:
                    Logger.debug("BlueToothStateNotify", "onReceive---------STATE_OFF");
                    break;

                default:
                    break;
            }
        }
    };

}
