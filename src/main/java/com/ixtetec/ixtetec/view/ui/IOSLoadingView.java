/*
 * Animates by posting mTick to the view's queue: each tick advances mStep and redraws, every 80
 * ms, from attach to detach. onDraw draws twelve spokes 30 degrees apart, each dimmer the further
 * it lags behind mStep.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinner of twelve spokes whose highlight turns round while the view is shown (the sending
 * indicator of chat messages).
 */
public class IOSLoadingView extends View {

    private static final int SPOKES = 12;
    private int mStep = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // mStep cycles through 0 to 11, then wraps to 0.
            mStep = (mStep + 1) % SPOKES;
            invalidate();
            postDelayed(this, 80);
        }
    };

    public IOSLoadingView(Context context) {
        super(context);
    }

    public IOSLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any pending tick is removed first, so a repeated attach does not start a second loop
        // running twice as fast.
        removeCallbacks(mTick);
        post(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the tick would keep posting itself after the view leaves the window.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets the widget's natural size of 20 x 20 dp.
        float density = getResources().getDisplayMetrics().density;
        // resolveSize lets an exact spec win and caps the size at an at-most limit; at density 3
        // the natural size is 60 px.
        setMeasuredDimension(resolveSize((int) (20 * density), widthMeasureSpec),
                resolveSize((int) (20 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // r is half the shorter side; a zero-size view draws nothing.
        float r = Math.min(cx, cy);
        if (r <= 0) return;
        mPaint.setStrokeWidth(r / 6f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 0; i < SPOKES; i++) {
            // age counts the steps spoke i lags behind mStep, and adding SPOKES keeps it
            // non-negative. With mStep 2 and i 5 it is 9, giving alpha 255 - 162 = 93; age 0 gives
            // 255 and age 11 gives 57.
            int age = (mStep - i + SPOKES) % SPOKES;
            mPaint.setColor(Color.argb(255 - age * 18, 128, 128, 128));
            canvas.save();
            // The canvas turns about the centre for each spoke, and the line runs from 0.5 r to
            // 0.95 r above the centre; restore undoes the turn before the next spoke.
            canvas.rotate(i * 360f / SPOKES, cx, cy);
            canvas.drawLine(cx, cy - r * 0.5f, cx, cy - r * 0.95f, mPaint);
            canvas.restore();
        }
    }
}
