/*
 * setProgress clamps the value and requests a redraw. onDraw then paints a translucent white track
 * across the whole width and a green part over it, sized in proportion to the progress.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin bar along the top of the training screens showing the current action's progress (0-100).
 */
public class IxtetecCourseTopProgress extends View {

    private int mProgress = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IxtetecCourseTopProgress(Context context) {
        super(context);
    }

    public IxtetecCourseTopProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // For example, 150 is stored as 100 and -5 as 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        mPaint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawRect(0, 0, w, h, mPaint);
        mPaint.setColor(Color.parseColor("#31C27C"));
        // Dividing by 100f keeps the fraction: a width of 300 at progress 33 fills 99 px.
        canvas.drawRect(0, 0, w * mProgress / 100f, h, mPaint);
    }
}
