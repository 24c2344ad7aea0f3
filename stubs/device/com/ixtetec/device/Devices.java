package com.ixtetec.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the air around the phone, with the Bluetooth devices the app pairs with (a band, a
 * run-spirit foot pod, a fitness ring), which can't be had here. It works through Robolectric's
 * shadows of the host's Bluetooth: it switches the phone's adapter on, carries each device's
 * advertisement to every scan the app runs (BluetoothAdapter.startLeScan, as all of the app's
 * Bluetooth classes scan) a few times a second, and hands a connection the app opens to the
 * device it is meant for (see Device). The start (StartApp) and the tests use it alike.
 */
public final class Devices {
    /**
     * Every adapter switched on so far. Robolectric gives each test a new BluetoothAdapter, while
     * the app's Bluetooth singletons, made once in the JVM, keep the one they first took; the air
     * reaches the scans on all of them, as on a phone there is only one.
     */
    private static final Set<BluetoothAdapter> ADAPTERS = Collections.synchronizedSet(new LinkedHashSet<>());
    private final BluetoothAdapter mAdapter;
    private final List<Device> mDevices = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService mAir = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ble-air");
        t.setDaemon(true);
        return t;
    });

    private Devices(Application app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        mAdapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ADAPTERS.add(mAdapter);
        for (BluetoothAdapter a : adapters()) {
            ShadowBluetoothAdapter adapter = shadowOf(a);
            adapter.setState(BluetoothAdapter.STATE_ON);
            adapter.setEnabled(true);
        }
        // As the system tells apps when Bluetooth comes on.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        mAir.scheduleWithFixedDelay(this::advertise, 100, 250, TimeUnit.MILLISECONDS);
    }

    /** The phone's Bluetooth switched on (and the app told so), with nothing in reach yet. */
    public static Devices switchOn(Application app) {
        return new Devices(app);
    }

    public BluetoothAdapter adapter() {
        return mAdapter;
    }

    /** Brings a device within reach: it advertises from now on and takes connections. */
    public <T extends Device> T add(T device) {
        device.placeNear(mAdapter);
        mDevices.add(device);
        return device;
    }

    /** Takes a device out of reach: it stops advertising and its link drops. */
    public void remove(Device device) {
        mDevices.remove(device);
        device.outOfReach();
    }

    /**
     * Ends the air (at the end of a test or start): no more advertisements, links dropped, and the
     * app has taken the drop (its main looper has run) when this returns.
     */
    public void switchOff() {
        mAir.shutdownNow();
        for (Device d : mDevices) {
            d.outOfReach();
        }
        mDevices.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<BluetoothAdapter> adapters() {
        synchronized (ADAPTERS) {
            return new ArrayList<>(ADAPTERS);
        }
    }

    private void advertise() {
        List<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>();
        try {
            for (BluetoothAdapter a : adapters()) {
                scans.addAll(shadowOf(a).getLeScanCallbacks());
            }
        } catch (ConcurrentModificationException e) {
            return;
        }
        for (Device d : mDevices) {
            if (!d.advertising()) continue;
            for (BluetoothAdapter.LeScanCallback scan : scans) {
                try {
                    scan.onLeScan(d.remote(), d.rssi, d.advertisement());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
