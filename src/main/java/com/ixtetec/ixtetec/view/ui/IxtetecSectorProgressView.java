package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress drawn over an image: a dark veil with a clear sector growing clockwise from
 * twelve o'clock as the progress (0-100) rises; corners rounded by setRadiusR (px).
 */
public class IxtetecSectorProgressView extends View {

    private float mProgress = 0;
    private int mRadiusR = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final RectF mArcRect = new RectF();

    public IxtetecSectorProgressView(Context context) {
        super(context);
    }

    public IxtetecSectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadiusR(int radius) {
        mRadiusR = radius;
        invalidate();
    }

    /**
     * @param progress 0-100
     */
    public void setProgerss(float progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        mRect.set(0, 0, w, h);
        mPath.reset();
        mPath.addRoundRect(mRect, mRadiusR, mRadiusR, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        mPaint.setColor(Color.parseColor("#99000000"));
        float r = (float) Math.hypot(w, h);
        mArcRect.set(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
        // The veil is what is still to load: from the progress angle round to twelve o'clock.
        canvas.drawArc(mArcRect, -90 + mProgress * 3.6f, 360 - mProgress * 3.6f, true, mPaint);
        canvas.restoreToCount(save);
    }
}
