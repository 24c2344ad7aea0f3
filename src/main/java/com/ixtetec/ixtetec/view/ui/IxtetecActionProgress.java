/*
 * Draws a horizontal progress bar as a full-size background rectangle with a filled bar on top,
 * whose width is the progress percentage of the view width. setProgress clamps the value to 0–100
 * and requests a redraw, and onDraw reads the stored value each time it paints, so any change to
 * the value shows up on the next frame.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;

import com.ixtetec.ixtetec.R;

/**
 * Toodo自定义控件 继承View加载
 */
public class IxtetecActionProgress extends View {


    public IxtetecActionProgress(Context context) {
        super(context);
    }

    public IxtetecActionProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IxtetecActionProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The three color fields hold color resource IDs, not ARGB values; onDraw resolves them
     * through getResources().getColor on every draw.
     */
    private int barColor = R.color.ixtetec_mediumseagreen; //进度条颜色
    private int backColor = R.color.ixtetec_bg_gray_light; //背景颜色
    private int textColor = R.color.ixtetec_black; //文本颜色
    /**
     * Corner radius passed to both drawRoundRect calls; with 0 the corners are square.
     */
    private float radius = 0; //边角化
    int progress = 0;
    int newProgress = 0;
    int dis = 0;

    boolean mStart = false;

    private float xDown; //按下 X轴的位置
    private float xMove = 0; //滑动过程中X轴的位置
    private static final int XDISTANCE_MIN = 300; //定义滑动的最小长度

    private VelocityTracker mVelocityTracker;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is painted first so the bar drawn afterwards covers its left part.
        mPaint.setColor(getResources().getColor(backColor));
        mPaint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rectF, radius, radius, mPaint);

        mPaint.setColor(getResources().getColor(barColor));
        mPaint.setStyle(Paint.Style.FILL);
        // Bar width is the measured width scaled by progress out of 100, e.g. a 400 px wide view
        // at progress 25 gives a bar 100 px wide; dividing by 100f keeps the fraction from being
        // truncated.
        RectF rectFa = new RectF(0, 0, getMeasuredWidth() *  progress / 100f, getMeasuredHeight());
        canvas.drawRoundRect(rectFa, radius, radius, mPaint);
    }
    /**
     * 设置进度值
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Out-of-range input is pinned to the nearest bound, e.g. 150 is stored as 100 and -5 as
        // 0, so the bar never exceeds the view width.
        if(progress > 100){
            this.progress = 100;
        }else if(progress < 0){
            this.progress = 0;
        }else{
            this.progress = progress;
        }
        // postInvalidate schedules the redraw through the UI thread's queue, so this setter can
        // also be called from another thread.
        this.postInvalidate();
    }

    //接口实现回调
    private CallBack mCallBack;

    public interface CallBack{
        void scrollSuccess();
    };

}
