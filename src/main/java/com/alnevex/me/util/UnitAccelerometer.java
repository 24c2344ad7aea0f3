/*
 * Detects shakes from the accelerometer and calls OnShakeListener.onShake. The sensor listener is
 * registered in the constructor and unregistered on the activity's ON_DESTROY. Readings are
 * compared at most once per 100 ms. A shake blocks further detection for 3 seconds, cleared by a
 * main-thread handler.
 */
package com.alnevex.me.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class UnitAccelerometer implements LifecycleObserver {

    private SensorManager senSensorManager;
    private Sensor senAccelerometer;
    private long lastUpdate = 0;
    private float last_x;
    private float last_y;
    private float last_z;
    /**
     * Compared with the scaled speed below: the x+y+z sum must move by more than 25 over a 100 ms
     * gap.
     */
    private static final int SHAKE_THRESHOLD = 2500;
    private static final int interval = 100;
    private OnShakeListener onShakeListener;
    private boolean isShake;
    private Handler handler = new Handler(Looper.getMainLooper());

    public UnitAccelerometer(AppCompatActivity activity) {
        activity.getLifecycle().addObserver(this);
        senSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (senSensorManager != null) {
            senAccelerometer = senSensorManager.getDefaultSensor(
                    Sensor.TYPE_ACCELEROMETER);
            senSensorManager.registerListener(
                    sensorEventListener,
                    senAccelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL
            );
        }
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (isShake) {
                return;
            }
            Sensor sensor = event.sensor;
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long curTime = System.currentTimeMillis();
                // lastUpdate starts at 0, so the first event has a huge diffTime, gives a speed
                // near 0 and only records the axes.
                if (curTime - lastUpdate >= interval) {
                    long diffTime = curTime - lastUpdate;
                    lastUpdate = curTime;
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];
                    // Change of the axis sum per elapsed millisecond, times 10000. Example: a sum
                    // moving from 9.8 to 40 in 100 ms gives 30.2 / 100 * 10000 = 3020, above the
                    // threshold.
                    float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
                    if (speed > SHAKE_THRESHOLD) {
                        if (onShakeListener != null) {
                            onShakeListener.onShake();
                        }
                        // isShake makes onSensorChanged return early, so one motion fires onShake
                        // once; the runnable posted for 3000 ms later resets it.
                        isShake = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isShake = false;
                            }
                        }, 3000);
                    }
                    // The axes are stored after a shake too, so the next comparison starts from
                    // this reading.
                    last_x = x;
                    last_y = y;
                    last_z = z;
                }
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private void stop() {
        senSensorManager.unregisterListener(sensorEventListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        stop();
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    public interface OnShakeListener {
        void onShake();
    }

}
