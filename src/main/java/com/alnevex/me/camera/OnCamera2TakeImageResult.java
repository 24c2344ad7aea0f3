package com.alnevex.me.camera;

import java.io.File;

public interface OnCamera2TakeImageResult {
    void onResult(byte[] data, File file);

    /**
     * cameraOpen tells whether the camera was still open when the shot failed.
     */
    void onError(String message, boolean cameraOpen);
}
