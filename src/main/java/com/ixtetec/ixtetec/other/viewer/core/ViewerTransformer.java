/*
 * Looks up an ImageView by photo id; this default returns null for every id.
 */
package com.ixtetec.ixtetec.other.viewer.core;

import android.widget.ImageView;

public class ViewerTransformer {

    public ViewerTransformer() {

    }

    public ImageView getView(long id) {
        return null;
    }
}
