/*
 * Overlay hook whose provideView returns null for any parent.
 */
package com.ixtetec.ixtetec.other.viewer.core;

import android.view.View;
import android.view.ViewGroup;

public class ViewerOverlayCustomizer {

    public View provideView(ViewGroup parent) {
        return null;
    }
}
