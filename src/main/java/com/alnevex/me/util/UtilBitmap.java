/*
 * Decodes resource images and scales bitmaps.
 */
package com.alnevex.me.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UtilBitmap {

    public static Bitmap decodeBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * The bitmap scaled to width x height; null stays null.
     */
    public static Bitmap resizeBitmap(int width, int height, Bitmap bitmap) {
        if (bitmap == null) return null;
        // When the bitmap is already the target size, the same object comes back, not a copy, so
        // recycling the result also recycles the input.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        // filter true smooths the scaled pixels.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
