/*
 * Draws a ring from arc segments; each Data gives a fill color, an outline color, and a start and
 * sweep angle in degrees. onMeasure derives the outer, middle and inner radii and three bounding
 * rectangles from the padded content box, so width changes only affect the geometry after the next
 * measure. onDraw paints each segment in its own layer: a thick fill arc, thin arcs along the
 * outer and inner edges, and short rotated bars at both ends. Part of each bar is cleared, leaving
 * a gap and an end line. setDataList does not trigger a redraw by itself.
 */
package com.alnevex.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆环
 */
public class RingView extends View {

    //总半径
    private int radiusOut;
    //主半径
    private int radius;
    //内半径
    private int radiusInner;
    //中心点
    private int centerX, centerY;

    /**
     * Segments are drawn in list order.
     */
    private List<Data> dataList = new ArrayList<>();

    private Paint ringPaint = new Paint();//圆环画笔
    private Paint pathPaint = new Paint();//线画笔
    private Paint clearPaint = new Paint();
    private Paint strokePaint = new Paint();//描边画笔

    //主圆环宽度
    private int ringWidth = 50;
    //描边宽度
    private int strokeWidth = 4;
    //线宽和内环的间隔
    private int interval = 20;

    //主圆环
    private RectF rectF = new RectF();
    //内部描边圆环
    private RectF rectFInner = new RectF();
    //外部描边圆环
    private RectF rectFOut = new RectF();

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        defaultPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int parentWidth = width - getPaddingLeft() - getPaddingRight();
        int parentHeight = height - getPaddingTop() - getPaddingBottom();
        // Example: a 200 × 200 content box with stroke 4 gives radiusOut 98; with ring width 50,
        // radius is 73 and radiusInner 48. The fill arc stroked at 73 covers 48 to 98, so the edge
        // strokes sit on its borders.
        radiusOut = Math.min(parentWidth, parentHeight) / 2 - strokeWidth / 2;
        radius = radiusOut - ringWidth / 2;
        radiusInner = radiusOut - ringWidth;

        // The center of the padded content box, not of the whole view.
        centerX = (getMeasuredWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        centerY = (getMeasuredHeight() + getPaddingTop() - getPaddingBottom()) / 2;

        rectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        rectFInner.set(centerX - radiusInner, centerY - radiusInner, centerX + radiusInner, centerY + radiusInner);
        rectFOut.set(centerX - radiusOut, centerY - radiusOut, centerX + radiusOut, centerY + radiusOut);
    }

    //默认属性
    private void defaultPaint() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setAntiAlias(true);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setAntiAlias(true);

        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.WHITE);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < dataList.size(); i++) {
            Data data = dataList.get(i);
            ringPaint.setColor(data.color);
            strokePaint.setColor(data.strokeColor);
            pathPaint.setColor(data.strokeColor);
            // A layer per segment makes the CLEAR paint erase only this segment's pixels, not
            // earlier segments or the background. The bounds are widened by half a stroke to hold
            // the outer outline.
            int layerId = canvas.saveLayer(centerX - radiusOut - strokeWidth / 2, centerY - radiusOut - strokeWidth / 2,
                    centerX + radiusOut + strokeWidth / 2, centerY + radiusOut + strokeWidth / 2, null
                    , Canvas.ALL_SAVE_FLAG);
            canvas.drawArc(rectF, data.startAngle, data.sweepAngle, false, ringPaint);
            canvas.drawArc(rectFOut, data.startAngle, data.sweepAngle, false, strokePaint);
            canvas.drawArc(rectFInner, data.startAngle, data.sweepAngle, false, strokePaint);

            // Before rotation, the bar lies along the positive x axis and spans the ring radially
            // from just inside the inner outline to just past the outer one.
            int left = centerX + radiusInner - strokeWidth / 2 - 2;
            int right = left + ringWidth + strokeWidth + 2;
            int bottom = centerY + interval / 2;
            canvas.save();
            // drawArc angles and canvas rotation both count clockwise degrees from the positive x
            // axis, so the bar lands on the segment's start edge.
            canvas.rotate(data.startAngle, centerX, centerY);
            //在起止角处绘制端线，再挖空其内部，矩形比圆环略宽 1
            canvas.drawRect(left, centerY - 1, right, bottom, pathPaint);
            // Clearing all but the last strokeWidth rows erases the fill near the start edge. This
            // leaves a gap of about interval / 2 before an end line, so neighbouring segments are
            // separated by about interval.
            canvas.drawRect(left, centerY - 1, right, bottom - strokeWidth, clearPaint);
            // A further rotation by the sweep reaches the end edge; the rectangles there extend
            // toward negative y, back into the segment.
            canvas.rotate(data.sweepAngle, centerX, centerY);
            canvas.drawRect(left, centerY - interval / 2 - strokeWidth, right, centerY + 1, pathPaint);
            canvas.drawRect(left, centerY - interval / 2, right, centerY + 1, clearPaint);
            // The rotation is undone before the layer is merged, so the next segment starts from
            // an unrotated canvas.
            canvas.restore();
            canvas.restoreToCount(layerId);
        }
    }

    public void setDataList(List<Data> dataList) {
        // The list is stored by reference, so later changes to it show on the next draw.
        this.dataList = dataList;
    }

    public static class Data {
        public int color;
        public int startAngle;
        public int sweepAngle;
        public int strokeColor;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        // Only the paint is updated here; the radii and rectangles keep their old values until
        // onMeasure runs again.
        ringPaint.setStrokeWidth(ringWidth);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * onDraw overwrites this paint's color for every segment, so only its other settings last.
     */
    public Paint getPaint() {
        return ringPaint;
    }
}
