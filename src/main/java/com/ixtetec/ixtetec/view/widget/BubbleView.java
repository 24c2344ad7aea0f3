package com.ixtetec.ixtetec.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Chat bubble: a rounded box behind the message content. Its colour is the view's own
 * background colour when one is set, else light grey.
 */
public class BubbleView extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBubbleColor = Color.parseColor("#F2F2F2");

    public BubbleView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBubbleColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mBubbleColor);
        float r = Math.min(getHeight() / 2f, 12 * getResources().getDisplayMetrics().density);
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, r, r, mPaint);
        super.onDraw(canvas);
    }
}
