package com.ixtetec.ixtetec.view.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch. A click flips it (animated) and reports the new state through OnMClickListener;
 * initStyle / initStyleWithoutAni set the state from code without reporting it. Its android:text,
 * if any, is its word at its start, the switch at its end.
 */
public class IxtetecSwitchBtn extends View {

    private static final int COLOR_ON = Color.parseColor("#31C27C");
    private static final int COLOR_OFF = Color.parseColor("#D8D8D8");
    private static final int COLOR_TEXT = Color.parseColor("#333333");

    private boolean mIsOpen = false;
    /** 0 = thumb at the off side, 1 = at the on side. */
    private float mThumbPos = 0;
    private ValueAnimator mAnimator;
    private OnMClickListener mOnMClickListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final CharSequence mText;

    public IxtetecSwitchBtn(Context context) {
        this(context, null);
    }

    public IxtetecSwitchBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IxtetecSwitchBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mText = a.getText(0);
        a.recycle();
        mPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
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
        // wrap_content gets the widget's natural size of 50 x 30 dp, after its word and a 10 dp gap.
        float density = getResources().getDisplayMetrics().density;
        int word = mText == null ? 0 : (int) (mPaint.measureText(mText, 0, mText.length()) + 10 * density);
        setMeasuredDimension(resolveSize(word + (int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        float r = h / 2f;
        float left = 0;
        if (mText != null) {
            left = Math.max(0, w - 50 * getResources().getDisplayMetrics().density);
            mPaint.setColor(COLOR_TEXT);
            canvas.drawText(mText, 0, mText.length(), 0, r - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
        mPaint.setColor(mThumbPos > 0.5f ? COLOR_ON : COLOR_OFF);
        mRect.set(left, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = left + r + (w - left - 2 * r) * mThumbPos;
        canvas.drawCircle(cx, r, r * 0.85f, mPaint);
    }

    public interface OnMClickListener {
        /**
         * @param bOpen the state after the click
         */
        void onClick(boolean bOpen);
    }
}
