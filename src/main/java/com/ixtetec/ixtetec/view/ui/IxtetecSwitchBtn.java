package com.ixtetec.ixtetec.view.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch. A click flips it (animated) and reports the new state through OnMClickListener;
 * initStyle / initStyleWithoutAni set the state from code without reporting it.
 */
public class IxtetecSwitchBtn extends View {

    private static final int COLOR_ON = Color.parseColor("#31C27C");
    private static final int COLOR_OFF = Color.parseColor("#D8D8D8");

    private boolean mIsOpen = false;
    /** 0 = thumb at the off side, 1 = at the on side. */
    private float mThumbPos = 0;
    private ValueAnimator mAnimator;
    private OnMClickListener mOnMClickListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public IxtetecSwitchBtn(Context context) {
        this(context, null);
    }

    public IxtetecSwitchBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IxtetecSwitchBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initStyle(!mIsOpen);
                if (mOnMClickListener != null) mOnMClickListener.onClick(mIsOpen);
            }
        });
    }

    public void setOnMbClickListener(OnMClickListener listener) {
        mOnMClickListener = listener;
    }

    /** Sets the state with the thumb sliding over. */
    public void initStyle(boolean isOpen) {
        mIsOpen = isOpen;
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mThumbPos, isOpen ? 1 : 0);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> {
            mThumbPos = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void initStyleWithoutAni(boolean isOpen) {
        if (mAnimator != null) mAnimator.cancel();
        mIsOpen = isOpen;
        mThumbPos = isOpen ? 1 : 0;
        invalidate();
    }

    public boolean isOpen() {
        return mIsOpen;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets the widget's natural size of 50 x 30 dp.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        float r = h / 2f;
        mPaint.setColor(mThumbPos > 0.5f ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = r + (w - 2 * r) * mThumbPos;
        canvas.drawCircle(cx, r, r * 0.85f, mPaint);
    }

    public interface OnMClickListener {
        /**
         * @param bOpen the state after the click
         */
        void onClick(boolean bOpen);
    }
}
