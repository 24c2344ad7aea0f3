/*
 * A TextView that paints its text with a horizontal gradient, which slides across the text every
 * frame, and reports rightward swipes. onSizeChanged builds the gradient once the width is known.
 * onDraw shifts the gradient and asks for another frame after 50 ms. onTouchEvent sends the
 * finger's horizontal distance to the callback on every move, and calls scrollSuccess when the
 * finger lifts more than 300 px right of where it went down.
 */
package com.ixtetec.ixtetec.view.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;

@SuppressLint("AppCompatCustomView")
public class IxtetecRightSlipTextView extends TextView {
    /**
     * In raw screen pixels. The distance on ACTION_UP must be strictly greater than this.
     */
    private static final int XDISTANCE_MIN = 300;      // X轴最小位移

    private VelocityTracker mVelocityTracker;
    int mTranslate;
    int mViewWidth;
    LinearGradient mLinearGradient;
    Matrix mGradientMatrix;
    Paint mPaint;
    private CallBack mCallBack;
    private float xDown;     // 手按下时的X坐标
    private float xMove = 0;     // 手移动时的X坐标


    public interface CallBack {
        void scrollMove(int x);
        void scrollSuccess();
    }

    public IxtetecRightSlipTextView(Context context) {
        super(context);
    }

    public IxtetecRightSlipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IxtetecRightSlipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The gradient is built only the first time a nonzero measured width appears; later size
        // changes do not rebuild it.
        if (mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            if (mViewWidth > 0) {
                mPaint = getPaint();
                // The colour runs from the resource colour to white and back across the view
                // width. With null positions the stops are evenly spaced, so white sits in the
                // middle.
                mLinearGradient = new LinearGradient(
                        0, 0,
                        mViewWidth, 0,
                        new int[]{getContext().getResources().getColor(R.color.ixtetec_course_runoutdoor_text), Color.WHITE, getContext().getResources().getColor(R.color.ixtetec_course_runoutdoor_text)},
                        null,
                        Shader.TileMode.CLAMP
                );
                mPaint.setShader(mLinearGradient);
                mGradientMatrix = new Matrix();
                // Starting a full width to the left puts the white band off the left edge.
                mTranslate = -mViewWidth;
                mGradientMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mGradientMatrix);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLinearGradient == null) {
            return;
        }

        // Each frame moves the gradient by 1/30 of the width and wraps from past +width back to
        // -width. For example, a 300 px width steps 10 px and sweeps in about 61 frames, roughly 3
        // s. A width under 30 gives a step of 0, so the gradient does not move.
        mTranslate += mViewWidth / 30;
        if (mTranslate > mViewWidth) {
            mTranslate = -mViewWidth;
        }
        mGradientMatrix.setTranslate(mTranslate, 0);
        mLinearGradient.setLocalMatrix(mGradientMatrix);
        // The loop keeps going for as long as the view is drawn.
        postInvalidateDelayed(50);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        createVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates keep the distance in screen terms, even if the view itself
                // moves.
                xDown = event.getRawX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                xMove = event.getRawX();
                if (mCallBack != null) {
                    // Negative for leftward movement.
                    mCallBack.scrollMove((int) (xMove - xDown));
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                recycleVelocityTracker();
                xMove = event.getRawX();
                // 手指滑动距离
                int distanceX = (int) (xMove - xDown);
                if (distanceX > XDISTANCE_MIN) {    // 条件成立，手指滑动距离达到预定滑动距离
                    if (mCallBack != null) {
                        mCallBack.scrollSuccess();
                    }
                }
                xMove = 0;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                recycleVelocityTracker();
                break;
            }
        }
        // Every event is consumed, so this view receives the whole gesture, including ACTION_UP.
        return true;
    }

    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        // Reached only on ACTION_UP or ACTION_CANCEL, after createVelocityTracker has made the
        // tracker non-null for this event.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
}
