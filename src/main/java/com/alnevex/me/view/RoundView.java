/*
 * Draws a spinner: a filled circle at the content center, a ring behind it whose radius pulses
 * between a minimum and a maximum, and a ring of dots orbiting at a fixed distance. One repeating
 * 0-to-1 animator feeds setProgress, and onDraw derives both the pulse and the dot rotation from
 * that single progress value. The isRound and isPause flags decide whether the animator may run.
 * The public start, pause, resume and stop calls and the lifecycle callbacks registered through
 * bind all check these flags before touching the animator.
 */
package com.alnevex.me.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class RoundView extends View implements LifecycleObserver {

    private int circleRadius; //圆的半径
    private int circleColor; //圆的颜色

    private Paint circlePaint;


    private int shrinkColor; //圆环的颜色
    private int shrinkMaxRadius;//圆环的最大半径
    private int shrinkMinRadius; //圆环的最小半径

    private Paint shrinkPaint; //圆环的类


    private int pointColor; //点的颜色
    private int pointCount; //点的个数
    private int pointRadius;             //点的半径
    private int pointDistance;      //点到轴心的距离


    private Paint pointPaint; //点的画笔

    /**
     * 动画进度
     */
    private float progress;

    private ValueAnimator valueAnimator;


    /**
     * 四个操作
     * start:开始动画
     * pause:暂停动画
     * resume:恢复动画
     * stop:停止动画
     */
    private boolean isRound;  //判断是否开始轮转
    /**
     * isPause records the caller's pause request separately from isRound. A pause set before
     * startRound, or left over after stopRound, therefore holds the animator back until
     * resumeRound clears it.
     */
    private boolean isPause;  //判断是否处于暂停状态


    /**
     * 圆环收缩的次数
     */
    private int shrinkCount;


    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //初始化颜色
        circleColor = Color.parseColor("#55005566");
        shrinkColor = Color.parseColor("#ff00ff00");
        pointColor = Color.parseColor("#ff00ff00");

        //半径、个数等默认值
        circleRadius = 12;
        shrinkMaxRadius = 28;
        shrinkMinRadius = 8;
        pointRadius = 5;
        pointCount = 10;
        pointDistance = 40;
        shrinkCount = 2;


        circlePaint = new Paint();
        shrinkPaint = new Paint();
        pointPaint = new Paint();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int measureWidth = 0;
        int measureHeight = 0;

        // The view must fit whichever reaches farther, the outer edge of the dots or the largest
        // ring. With the defaults this is max(40 + 5, 28) = 45, so a wrapping axis measures 90 px
        // plus padding.
        int maxRadius = Math.max(pointDistance + pointRadius, shrinkMaxRadius);

        /**
         * 宽度
         */
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            //宽度=padding+最大半径*2
            measureWidth = getPaddingLeft() + getPaddingRight() + maxRadius * 2;
        }

        /**
         * 高度
         */
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            measureHeight = getPaddingTop() + getPaddingBottom() + maxRadius * 2;
        }


        // The computed size is used only when neither axis is EXACTLY. If either axis is fixed,
        // both axes fall back to the default View measurement.
        if (measureWidth != 0 && measureHeight != 0) {
            setMeasuredDimension(measureWidth, measureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        /**
         * 设置画笔颜色
         */
        circlePaint.setColor(circleColor);
        shrinkPaint.setColor(shrinkColor);
        pointPaint.setColor(pointColor);


        /**
         * 轴心
         */
        int cx = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        // Together with cx this is the center of the padded content box, so uneven padding shifts
        // the spinner off the view's center.
        int cy = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();


        /**
         * 绘制轴
         */
        int currentRadius = shrinkMinRadius + (int) ((shrinkMaxRadius - shrinkMinRadius) * (1 - Math.abs(((progress * shrinkCount) % 1) * 2 - 1)));
        // currentRadius is a triangle wave over the phase (progress * shrinkCount) % 1: it rises
        // from the minimum to the maximum at phase 0.5 and falls back, so the ring pulses
        // shrinkCount times per cycle. With the defaults, progress 0.125 gives phase 0.25, factor
        // 0.5 and radius 8 + 20 * 0.5 = 18.
        canvas.drawCircle(cx, cy, currentRadius, shrinkPaint);
        // The center circle is drawn after the ring so it covers the ring's middle.
        canvas.drawCircle(cx, cy, circleRadius, circlePaint);


        /**
         * 绘制点
         */
        int threshold = (int) (360 * progress);
        // Rotation in whole degrees, making one full turn per 4 s animator cycle.
        for (int i = 0; i < pointCount; i++) {
            // Integer division spaces the dots evenly only when pointCount divides 360. With 10
            // dots at progress 0.5, dot 1 sits at 36 + 180 = 216 degrees. Screen y grows downward,
            // so increasing angles turn clockwise.
            int angle = i * 360 / pointCount + threshold;
            double radian = angle * Math.PI / 180;

            int px = (int) (cx + pointDistance * Math.cos(radian));
            int py = (int) (cy + pointDistance * Math.sin(radian));
            canvas.drawCircle(px, py, pointRadius, pointPaint);
        }

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Resumes only when isRound is set and the user has not paused the rotation.
        if (isRound && !isPause) {
            // isRound is only true after startRound has created the animator, so the animator is
            // non-null here.
            valueAnimator.resume();
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (isRound) {
            // Pauses even when the user had already paused; onStart then keeps it paused because
            // isPause is still set.
            valueAnimator.pause();
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (valueAnimator != null) {
            // Guarded because startRound creates the animator lazily, so it may not exist yet.
            valueAnimator.cancel();
        }
    }

    public void bind(LifecycleOwner lifecycleOwner) {
        // After this call, the owner's start, stop and destroy events drive onStart, onStop and
        // onDestroy.
        lifecycleOwner.getLifecycle().addObserver(this);
    }


    /**
     * UI运动的控制
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // Runs on every animator frame; invalidate schedules onDraw with the new value.
        invalidate();
    }


    /**
     * 控制四个操作
     * start 开始动画
     * pause 暂停动画
     * resume 恢复动画
     * stop 停止动画
     */
    public void startRound() {
        // Repeated calls while a round is active do nothing.
        if (isRound) {
            return;
        }

        if (valueAnimator == null) {
            // One cycle lasts 4 seconds and is linear, so the dots turn at constant speed. A
            // repeat count of -1 is ValueAnimator.INFINITE, so the animator loops until cancelled.
            valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(4000);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setProgress((Float) animation.getAnimatedValue());
                }
            });

            valueAnimator.setRepeatCount(-1);
        }

        // If a pause was requested first, only isRound is recorded; resumeRound later finds the
        // animator not started and starts it.
        if (!isPause) {
            valueAnimator.start();
        }

        isRound = true;
    }

    public void pauseRound() {
        isPause = true;
        // With no active round, only the pause request is stored.
        if (!isRound) {
            return;
        }
        valueAnimator.pause();
    }

    public void resumeRound() {
        isPause = false;
        if (!isRound) {
            return;
        }
        // Continues from the paused point; starts the cycle only if it was never started.
        if (valueAnimator.isStarted()) {
            valueAnimator.resume();
        } else {
            valueAnimator.start();
        }
    }

    public void stopRound() {
        if (valueAnimator != null) {
            // Leaves isPause unchanged, so after a pause request a later startRound still waits
            // for resumeRound.
            valueAnimator.cancel();
        }
        isRound = false;
    }


    /**
     * 一些set方法
     */

    public void setShrinkMaxRadius(int shrinkMaxRadius) {
        // Radius setters are read at the next onDraw and the next measure pass.
        this.shrinkMaxRadius = shrinkMaxRadius;
    }

    public void setShrinkMinRadius(int shrinkMinRadius) {
        this.shrinkMinRadius = shrinkMinRadius;
    }

    public void setShrinkColor(int shrinkColor){
        this.shrinkColor = shrinkColor;
    }

    public void setCircleColor(int circleColor){
        this.circleColor = circleColor;
    }

    public void setCircleRadius(int circleRadius){
        this.circleRadius = circleRadius;
    }

    public void setPointColor(int pointColor){
        this.pointColor = pointColor;
    }

    public void setPointCount(int pointCount){
        this.pointCount = pointCount;
    }

    public void setPointRadius(int pointRadius){
        this.pointRadius = pointRadius;
    }

    public void setPointDistance(int pointDistance){
        this.pointDistance = pointDistance;
    }

    public void setShrinkCount(int shrinkCount){
        // Number of ring pulses per rotation; 0 makes the phase always 0, which keeps the ring at
        // its minimum radius.
        this.shrinkCount = shrinkCount;
    }
}
