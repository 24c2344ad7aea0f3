/*
 * Plots a scrolling line graph from a stream of values. Each addData call advances 3 px, maps the
 * value to a y position, and extends one Path with a quadratic curve. Once the line reaches the
 * right edge, the whole path is shifted left so the newest point stays at the edge. clear resets
 * the path and the scroll state.
 */
package com.alnevex.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Desc:  波形图  贝塞尔曲线
 */
public class WaveformView extends View {


    private Paint paint = new Paint();
    private Path path = new Path();

    private int preY;  //前一个点的Y坐标
    private int preX; //前一个点的X坐标
    /**
     * Stroke width in px, applied in the constructor and by setSrcWidth.
     */
    private int srcWidth = 3; //默认3px

    //数值变化转Y轴变化，根据高度比例heightPercent
    private float heightPercent = 0.9f;

    private boolean isFirst = true;

    /**
     * Horizontal step in px between consecutive values.
     */
    private int offset = 3;
    private int currentX;
    /**
     * Total distance the path has been shifted left so far; currentX minus this value is the
     * on-screen x.
     */
    private int mOffset;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(srcWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    /**
     * 展示趋势图
     */
    private void addPoint(int x, float height) {
        /**
         * 标准化自定义y轴
         */
        int y = (int) (getHeight() * (1 - ((height - 0.5) * heightPercent + 0.5)));
        // The y above puts value 0.5 at mid-height and scales around it by heightPercent. With
        // height 200, value 1 gives y 10 and value 0 gives 190.
        if (x > getWidth() + mOffset) {
            /**
             * 计算超过范围的大小
             */
            int offset = x - (getWidth() + mOffset);
            /**
             * 向左移动
             */
            path.offset(-offset, 0);
            // Accumulating the shift keeps later x values comparable. With width 300, x 303 shifts
            // the path by 3 and sets mOffset to 3, so the next x of 306 again exceeds 303 by 3.
            mOffset += offset;
            x = getWidth();
        }

        /**
         * 初始化原点
         */

        if (isFirst) {
            // The first point only starts the path; curves need a previous point.
            path.moveTo(x, y);
            isFirst = false;
        } else {
            /**
             * 贝塞尔曲线
             */
            path.quadTo(preX, preY, (preX + x) / 2, (preY + y) / 2);
        }

        // Each segment uses the previous point as its control and ends at the midpoint to the new
        // point, so the line passes through midpoints and corners are smoothed.
        preX = x;
        preY = y;
        invalidate();
    }

    public void addData(float value) {
        currentX += offset;
        // currentX keeps growing; addPoint turns it into an on-screen x by scrolling.
        addPoint(currentX, value);
    }

    public void clear() {
        path.reset();
        isFirst = true;
        invalidate();
        currentX = 0;
        mOffset = 0;
    }



    public WaveformView setSrcColor(int srcColor){
        paint.setColor(srcColor);
        return this;
    }

    public WaveformView setSrcWidth(int strokeWidth){
        this.srcWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        return this;
    }

    public WaveformView setCorner(int diff){
        paint.setPathEffect(new CornerPathEffect(diff));
        return this;
    }
}
