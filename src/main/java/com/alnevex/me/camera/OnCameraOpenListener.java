/*
 * Callback for an opened Camera2 device. Overriding onError is optional, and by default it does
 * nothing.
 */
package com.alnevex.me.camera;

import android.hardware.camera2.CameraDevice;

public interface OnCameraOpenListener {
    void onOpened(CameraDevice cameraDevice);

    default void onError(String message) {
    }
}
