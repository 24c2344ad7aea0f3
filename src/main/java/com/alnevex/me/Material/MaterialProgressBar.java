/*
 * A ProgressBar that is always indeterminate. Each constructor chains down to the three-argument
 * one.
 */
package com.alnevex.me.Material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The library's indeterminate (spinning) progress view.
 */
public class MaterialProgressBar extends ProgressBar {
    public MaterialProgressBar(Context context) {
        this(context, null);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        // Without a style from the layout, the platform's default progress bar style is used.
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super has applied the XML attributes, so it overrides any indeterminate value
        // set there.
        setIndeterminate(true);
    }
}
