/*
 * Draws the inherited image, so it keeps the retry-on-attach loading of IxtetecImageView, inside a
 * shape rebuilt on every onDraw from the current size. The shape is a circle inscribed in the
 * shorter side, or a rounded rectangle using mDrawableRadius. Each setter only stores its value
 * and calls invalidate, so they can be called in any order. The fill and the image are drawn
 * inside the clip, and the border is stroked after the clip is released.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView drawn inside a circle (or, once setDrawableRadius is given a radius, a rounded
 * rectangle), with an optional fill colour behind the image and a border around it.
 */
public class IxtetecCircleImageView extends IxtetecImageView {

    /**
     * The border is drawn only while its width is above 0, so the default width of 0 draws none.
     */
    private int mBorderColor = Color.TRANSPARENT;
    private int mBorderWidth = 0;
    /**
     * A transparent fill is skipped outright rather than painted.
     */
    private int mFillColor = Color.TRANSPARENT;
    /** Corner radius in px; negative means a full circle. */
    private float mDrawableRadius = -1;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public IxtetecCircleImageView(Context context) {
        super(context);
    }

    public IxtetecCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IxtetecCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
        invalidate();
    }

    public void setDrawableRadius(float radius) {
        mDrawableRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // A zero-sized view has no shape to clip to, so it is left to the plain image drawing.
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        mRect.set(0, 0, w, h);
        mClipPath.reset();
        // The circle's radius is half the shorter side: a 100x60 view gets radius 30, centred at
        // (50, 30).
        if (mDrawableRadius < 0) {
            mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mDrawableRadius, mDrawableRadius, Path.Direction.CW);
        }
        // Restoring to this count removes the clip before the border is drawn.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        if (mFillColor != Color.TRANSPARENT) {
            mFillPaint.setColor(mFillColor);
            canvas.drawRect(mRect, mFillPaint);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);

        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so pulling the path in by half the width keeps it
            // inside the view: a width of 4 on a 100x100 circle gives radius 48, and the stroke
            // covers 46 to 50.
            float half = mBorderWidth / 2f;
            if (mDrawableRadius < 0) {
                canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - half, mBorderPaint);
            } else {
                // This moves mRect, which is only safe because the next onDraw sets it again.
                mRect.inset(half, half);
                canvas.drawRoundRect(mRect, mDrawableRadius, mDrawableRadius, mBorderPaint);
            }
        }
    }
}
