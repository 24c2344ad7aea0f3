/*
 * A hue strip drawn as a gradient of evenly spaced colour stops, with a white thumb at the last
 * touched X. colorAt interpolates linearly between the same neighbouring stops, so the reported
 * colour follows what is drawn under the finger. A down or move event stores the X, reports
 * colorAt of X divided by the width, and redraws.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal hue bar: touching or dragging along it picks the colour under the finger and
 * reports it through ColorChangeListener.
 */
public class IxtetecColorBar extends View {

    /**
     * Red at both ends closes the hue circle and gives six equal segments.
     */
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    private ColorChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is the raw touch X and may lie outside the bar; it is clamped only when drawing and
     * inside colorAt.
     */
    private float mThumbX = 0;

    public IxtetecColorBar(Context context) {
        super(context);
    }

    public IxtetecColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangerListener(ColorChangeListener listener) {
        mListener = listener;
    }

    /** Colour at fraction 0..1 along the bar. */
    public static int colorAt(float fraction) {
        fraction = Math.max(0, Math.min(1, fraction));
        float pos = fraction * (COLORS.length - 1);
        // Fraction 0.5 gives pos 3.0, i 3, t 0, which is CYAN. Fraction 1 gives pos 6; the cap
        // keeps i at 5 with t 1, which is the last RED, and avoids reading past the array.
        int i = Math.min((int) pos, COLORS.length - 2);
        float t = pos - i;
        int c0 = COLORS[i], c1 = COLORS[i + 1];
        return Color.rgb((int) (Color.red(c0) + (Color.red(c1) - Color.red(c0)) * t),
                (int) (Color.green(c0) + (Color.green(c1) - Color.green(c0)) * t),
                (int) (Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * t));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0) return;
        mPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, h / 4f, w, h * 3 / 4f, mPaint);
        mPaint.setShader(null);
        mPaint.setColor(Color.WHITE);
        // The thumb's centre is kept at least h/2 from each end so the whole circle stays on the
        // view.
        canvas.drawCircle(Math.max(h / 2f, Math.min(w - h / 2f, mThumbX)), h / 2f, h / 2f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Without this check a zero width would divide by zero in colorAt.
            if (getWidth() == 0) return true;
            mThumbX = event.getX();
            if (mListener != null) mListener.colorChange(colorAt(mThumbX / getWidth()));
            invalidate();
        }
        // Returning true for every action keeps move events coming after the down.
        return true;
    }

    public interface ColorChangeListener {
        void colorChange(int color);
    }
}
