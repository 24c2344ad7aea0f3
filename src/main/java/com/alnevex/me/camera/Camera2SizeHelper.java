package com.alnevex.me.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.Surface;

import androidx.fragment.app.FragmentActivity;

/**
 * Sizes and orientation for Camera2 captures.
 */
public class Camera2SizeHelper {

    public static Size getDefaultSize() {
        return new Size(1920, 1080);
    }

    /**
     * The output size with the largest area for the format, or null when the camera lists none.
     */
    public static Size getLargestSize(CameraCharacteristics characteristics, int format) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) return null;
        Size[] sizes = map.getOutputSizes(format);
        if (sizes == null) return null;
        Size largest = null;
        for (Size size : sizes) {
            if (largest == null || (long) size.getWidth() * size.getHeight() > (long) largest.getWidth() * largest.getHeight()) {
                largest = size;
            }
        }
        return largest;
    }

    /**
     * JPEG orientation for a sensor mounted at 90 degrees, from the display rotation.
     */
    public static int getOrientation(FragmentActivity activity, int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
            case Surface.ROTATION_0:
            default:
                return 90;
        }
    }

    public static boolean isFlash(CameraCharacteristics characteristics) {
        Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return available != null && available;
    }
}
