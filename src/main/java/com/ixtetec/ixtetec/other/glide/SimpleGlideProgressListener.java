/*
 * A no-op GlideProgressListener whose empty callbacks let subclasses override only the progress,
 * success or failure events they need.
 */
package com.ixtetec.ixtetec.other.glide;

import android.graphics.drawable.Drawable;

public class SimpleGlideProgressListener implements GlideProgressListener {
    @Override
    public void onLoadProgress(boolean isProgress, int percentage) {

    }

    @Override
    public void onLoadSuccess(Drawable drawable) {

    }

    @Override
    public void onLoadFailed() {

    }
}
