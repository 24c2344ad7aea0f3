package com.ixtetec.ixtetec.other.glide;

import android.graphics.drawable.Drawable;

/**
 * Progress of one Glide load, registered with ProgressInterceptor under the load's cache key.
 */
public interface GlideProgressListener {
    /**
     * @param isProgress false for the start of the load (percentage 0), true while bytes arrive
     * @param percentage 0-100
     */
    void onLoadProgress(boolean isProgress, int percentage);

    void onLoadSuccess(Drawable drawable);

    void onLoadFailed();
}
