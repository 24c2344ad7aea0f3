/*
 * Draws a bitmap image clipped to a circle, to a rounded rectangle with one radius, or to a
 * rounded rectangle with separate corner radii. A filled shape of the same outline is drawn behind
 * the inset bitmap, so it shows as a strokeWidth border. Non-bitmap drawables use plain ImageView
 * drawing. The first draw after a bitmap is set builds the shader, rectangles and stroke paint
 * once and reuses them; setting a new bitmap drawable clears that cache.
 */
package com.alnevex.me.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 1.圆角
 * 2.圆形
 * 3.strokeWidth  strokeColor
 */

public class MeRoundImageView extends AppCompatImageView {

    private Bitmap bitmap;
    private Paint bitmapPaint = new Paint();
    private Paint strokePaint = new Paint();
    /**
     * Corner radii set by the four-value setRadius take precedence over this single radius.
     */
    private int radius = -1;//-1 表示绘制成圆形
    private int strokeWidth;
    private int strokeColor = Color.WHITE;
    private RectF bitmapRectF;
    private RectF strokeRectF;
    private float[] radiusArray;

    private Path roundPath = new Path();

    public MeRoundImageView(Context context) {
        super(context);
    }

    public MeRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The border is a filled shape behind the bitmap, not a stroke; only this two-argument
        // constructor sets these paint options.
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setAntiAlias(true);
        bitmapPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        // The cache captures the view size, strokeWidth and strokeColor at this draw; later setter
        // calls do not reach it until a new bitmap is set.
        if (bitmap == null) {//将drawable转成Bitmap,用于裁剪绘制
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The shader maps the bitmap 1:1 from the view origin without scaling, and CLAMP
            // extends its edge pixels.
            bitmapPaint.setShader(new
                    BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            //绘制区域
            bitmapRectF = new RectF(strokeWidth, strokeWidth, getWidth() -
                    strokeWidth, getHeight() - strokeWidth);
            strokeRectF = new RectF(0 , 0f , getWidth(), getHeight());
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
        }

        if (radius == -1 && radiusArray == null) {//圆
            if (strokeWidth > 0) {
                // A full 360-degree arc with useCenter fills the whole ellipse.
                canvas.drawArc(strokeRectF, 0f, 360f, true, strokePaint);
            }
            canvas.drawArc(bitmapRectF, 0f, 360f, true, bitmapPaint);
        } else if(radiusArray != null){//圆角
            if (strokeWidth > 0) {
                roundPath.reset();
                roundPath.addRoundRect(strokeRectF, radiusArray, Path.Direction.CCW);
                canvas.drawPath(roundPath, strokePaint);
            }
            roundPath.reset();
            roundPath.addRoundRect(bitmapRectF, radiusArray, Path.Direction.CCW);
            canvas.drawPath(roundPath, bitmapPaint);
        }else {
            if (strokeWidth > 0) {
                canvas.drawRoundRect(strokeRectF, radius, radius, strokePaint);
            }
            canvas.drawRoundRect(bitmapRectF, radius, radius, bitmapPaint);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        if(drawable instanceof BitmapDrawable){
            // Only bitmap drawables reset the cache; other drawables skip it through the onDraw
            // fallback.
            this.bitmap = null;
        }
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setRadius(int radiusLeft, int radiusTop, int radiusRight, int radiusBottom){
        // addRoundRect reads x/y pairs for top-left, top-right, bottom-right and bottom-left in
        // turn, so setRadius(8, 0, 0, 8) rounds the top-left and bottom-left corners.
        this.radiusArray = new float[]{
                radiusLeft, radiusLeft,
                radiusTop, radiusTop,
                radiusRight, radiusRight,
                radiusBottom, radiusBottom
        };
    }
}
