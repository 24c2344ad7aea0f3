package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Header picture of the sport page that stretches when the page is pulled past its top (the page
 * lays it out taller). The image keeps covering it side to side: it is scaled to fill the bounds,
 * centred, whatever its height is.
 */
public class IxtetecKeepSideImageView extends AppCompatImageView {

    public IxtetecKeepSideImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public IxtetecKeepSideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
