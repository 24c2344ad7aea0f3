/*
 * Draws an animated on/off switch: a rounded background whose color follows the state, and a white
 * knob that slides between the two ends. Clicks call toggle, which goes through setToggle.
 * setToggle records the state, notifies the toggle listener, swaps the background selector, and
 * moves progress either with an animator or directly. setProgress clamps the knob position,
 * reports it to the animation listener and redraws. onDraw turns that progress into the knob's x
 * position, and the view is always measured at the fixed width and height fields.
 */
package com.alnevex.me.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带动画开关
 */
public class ToggleView extends View {

    //是否开启
    private boolean isOpen = false;
    //是否允许点击切换
    private boolean isClickToggle = true;


    //监听开关
    private OnToggleListener onToggleListener;
    //开关动画时调用
    private OnToggleAnimalListener onToggleAnimalListener;


    //view的宽高
    private int width = 100;
    /**
     * These sizes go straight into the measure specs and drawing, so they are raw pixels, not
     * density-scaled values.
     */
    private int height = 50;
    //圆角
    private int radius = 24;

    //圆圈的padding
    private int padding = 2;

    //开关圆形的位置进度
    private float progress;

    //圆形画笔
    private final Paint circlePaint = new Paint();

    //当前运行的开关动画
    private ValueAnimator toggleAnimator;


    //背景选择器
    private final StateListDrawable selectorOpen;
    private final StateListDrawable selectorClose;

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        circlePaint.setColor(Color.WHITE);

        //圆角矩形
        /**  outerR - the corner radii for the outer rectangle
         *  inset - the inset rectangle
         *  innerR - the corner radii for the inner rectangle
         */
        RoundRectShape roundRectShape = new RoundRectShape(
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, //外圈圆角
                new RectF(0, 0, width, height),  //内圈
                null);

        // Both selectors share one shape and differ only in their normal and pressed colors.
        selectorOpen = getSelector(roundRectShape, 0xffff0000, 0xffcc0000);
        selectorClose = getSelector(roundRectShape, 0xffe3e3e3, 0xff333333);
        // The switch starts closed, matching isOpen false and progress 0.
        setBackgroundOfVersion(selectorClose);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // True by default; when false, clicks leave the state unchanged.
                if (isClickToggle) {
                    toggle();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always measures exactly width x height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The knob center moves from padding + radius = 26 at progress 0 to 74 at progress 1;
        // progress 0.5 gives 26 + 48 * 0.5 = 50.
        float cx = padding + radius + (width - 2 * padding - 2 * radius) * progress;
        // height / 2 is integer division. With the defaults the knob is centered at y 25 with
        // radius 23, which leaves the 2 px padding above and below.
        canvas.drawCircle(cx, height / 2, height / 2 - padding, circlePaint);
    }


    /**
     * 获取按钮的背景
     */
    private StateListDrawable getSelector(Shape bgShape, int colorNormal, int colorPress) {
        ShapeDrawable normal = new ShapeDrawable(bgShape);
        //普通状态下的颜色
        normal.getPaint().setColor(colorNormal);

        ShapeDrawable press = new ShapeDrawable(bgShape);
        press.getPaint().setColor(colorPress);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // Order matters here. StateListDrawable uses the first matching entry, and the empty state
        // set matches everything, so the pressed entry must come first.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, press);
        stateListDrawable.addState(new int[]{}, normal);
        return stateListDrawable;
    }

    /**
     * 设置背景
     */
    private void setBackgroundOfVersion(Drawable drawable) {
        /**
         * 版本在16之上的时候使用setBackground,低于版本的用setBackgroundDrawable
         */
        if (Build.VERSION.SDK_INT >= 16) {
            // setBackground exists from API 16; older versions take the setBackgroundDrawable
            // path.
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * 设置动画的位子
     */
    private void setProgress(float progress) {
        // Values outside 0..1 are clamped for drawing, but the animation listener receives the
        // argument exactly as passed.
        if (progress <= 0.0f) {
            this.progress = 0;
        } else if (progress >= 1.0f) {
            this.progress = 1;
        } else {
            this.progress = progress;
        }

        if (onToggleAnimalListener != null) {
            onToggleAnimalListener.onToggleAnimal(ToggleView.this, progress);
        }

        invalidate();
    }


    /**
     * 设置开/关
     */
    public void setToggle(boolean isOpen, boolean animal) {
        this.isOpen = isOpen;


        //回调监听触发
        if (onToggleListener != null) {
            // Fires on every call, before any animation starts and even when the state has not
            // changed.
            onToggleListener.onToggle(ToggleView.this, isOpen);
        }

        // Cancels a running animation so that a quick second toggle does not leave two animators
        // writing progress.
        if (toggleAnimator != null) {
            toggleAnimator.cancel();
            toggleAnimator = null;
        }

        if (animal) {
            ValueAnimator valueAnimator;
            if (isOpen) {
                // The background changes at the start of the animation, not at its end.
                setBackgroundOfVersion(selectorOpen);
                // Starts from the knob's current position and scales 260 ms by the remaining
                // distance. For example, opening from progress 0.4 takes 260 * 0.6 = 156 ms.
                valueAnimator = ValueAnimator.ofFloat(progress, 1).setDuration((long) (260 * (1 - progress)));
            } else {
                setBackgroundOfVersion(selectorClose);
                valueAnimator = ValueAnimator.ofFloat(progress, 0).setDuration((long) (260 * progress));
            }

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setProgress((Float) animation.getAnimatedValue());
                }
            });
            toggleAnimator = valueAnimator;
            valueAnimator.start();
        } else {
            // Without animation, the knob jumps straight to its end position and the background
            // follows.
            setProgress(isOpen ? 1.0f : 0);
            setBackgroundOfVersion(isOpen ? selectorOpen : selectorClose);

        }
    }

    public void toggle() {
        // Toggling is always animated.
        setToggle(!isOpen, true);
    }


    public boolean isOpen() {
        return isOpen;
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        this.onToggleListener = onToggleListener;
    }


    public void setOnToggleAnimalListener(OnToggleAnimalListener onToggleAnimalListener) {
        this.onToggleAnimalListener = onToggleAnimalListener;
    }


    public interface OnToggleListener {
        void onToggle(ToggleView toggleView, boolean isOpen);
    }

    /**
     * Called on every progress update with the value that was given to setProgress.
     */
    public interface OnToggleAnimalListener {
        void onToggleAnimal(ToggleView toggleView, float progress);
    }
}
