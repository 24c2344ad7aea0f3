/*
 * Callback told that an ImageReader has an image, with its size.
 */
package com.alnevex.me.camera;

import android.media.ImageReader;

public interface OnCameraCaptureListener {
    void onImageAvailable(ImageReader imageReader, int width, int height);
}
