/*
 * Holds the drawing state of one clock-face hand: its drawable, size, opacity, pixel offset,
 * rotation angle and visibility. Each setter returns the same instance, so a hand can be set up in
 * one chained expression.
 */
package com.alnevex.me.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alnevex.me.util.UtilDensity;

/**
 * @describe 表盘指针
 */

public class ClockPointer {
    public Drawable drawable;
    public int width;
    public int height;
    /**
     * Starts fully opaque; setAlpha stores whatever it is given without clamping.
     */
    public int alpha = 255;
    public int offsetX;//指针位置偏移
    public int offsetY;
    public int angle;
    public boolean visible = true;


    /**
     * Arguments are in dp and are converted to pixels with UtilDensity before storage, so offsetX
     * and offsetY hold pixels after this call.
     */
    public ClockPointer setOffset(Context context, int offsetX, int offsetY) {
        this.offsetX = UtilDensity.dp2px(context, offsetX);
        this.offsetY = UtilDensity.dp2px(context, offsetY);
        return this;
    }

    public ClockPointer setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public ClockPointer setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public ClockPointer setAngle(int angle) {
        this.angle = angle;
        return this;
    }

    public ClockPointer setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }
}
