/*
 * A TextView that sweeps a white band across its text by drawing the glyphs with a horizontal
 * colour-white-colour gradient whose offset moves on every draw. onSizeChanged builds the gradient
 * once the view first has a width. onDraw shifts it by a thirtieth of the width and schedules the
 * next draw 50 ms later. The offset wraps from past the right edge back to one width left. For a
 * width of 300 the offset steps by 10 from -300 to 310, about 61 frames or 3 s per sweep.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;

public class IxtetecHighlightTextView extends TextView
{
    // Fields
    private Paint mPaint;
    private LinearGradient mLinearGradient;
    private Matrix mGradientMatrix;
    private int mViewWidth = 0;
    private int mTranslate = 0;

    public IxtetecHighlightTextView(Context context)
    {
        super(context);
    }

    public IxtetecHighlightTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public IxtetecHighlightTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // Methods
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Built only once, so later size changes keep the gradient sized to the first width.
        if (mViewWidth == 0)
        {
            mViewWidth = getMeasuredWidth();
            if (mViewWidth > 0)
            {
                mPaint = getPaint();
                mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0,
                        new int[]{getContext().getResources().getColor(R.color.ixtetec_course_runoutdoor_text),  Color.WHITE, getContext().getResources().getColor(R.color.ixtetec_course_runoutdoor_text)}, null,
                        Shader.TileMode.CLAMP);
                // Set on the TextView's own paint, so the text is drawn with the gradient instead
                // of its text colour.
                mPaint.setShader(mLinearGradient);
                mGradientMatrix = new Matrix();
                // Starting one width to the left puts the white centre at minus half a width,
                // outside the view.
                mTranslate = -mViewWidth;
                mGradientMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mGradientMatrix);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // No loop starts until a width is known; the first draw after that starts it.
        if (mLinearGradient == null)
        {
            return;
        }
        // Integer division: a width under 30 gives a step of 0, so the band never moves.
        mTranslate += mViewWidth / 30;
        if (mTranslate > mViewWidth)
        {
            mTranslate = -mViewWidth;
        }
        mGradientMatrix.setTranslate(mTranslate, 0);
        mLinearGradient.setLocalMatrix(mGradientMatrix);

        // Each draw schedules the next, about 20 per second, for as long as the view keeps
        // drawing.
        postInvalidateDelayed(50);
    }
}
