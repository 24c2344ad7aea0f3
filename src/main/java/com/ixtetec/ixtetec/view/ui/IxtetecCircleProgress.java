/*
 * Draws a circular progress indicator with a pie-slice sweep, a marker dot at the sweep's end, an
 * inner disc that turns the slice into a ring, and an optional centered bitmap and text. The
 * fluent setters only store style values and return this, so their changes appear on the next
 * draw, while setValue stores the percentage, redraws and notifies the listener when one is set.
 * onDraw reads that shared state in a fixed order (backdrop, sweep, end dot, inner disc, bitmap,
 * text), and getCurColor interpolates the multi-color gradient to give the dot the color at the
 * current value.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import com.ixtetec.ixtetec.utils.DisplayUtils;

public class IxtetecCircleProgress extends IxtetecLongClickView {

    /**
     * One entry means a solid sweep color; two or more switch onDraw to a sweep gradient and make
     * getCurColor interpolate between neighbouring entries.
     */
    private int[] progressColor;
    /**
     * Ring thickness in pixels: the inner disc and the bitmap frame are both inset by this amount,
     * and it also sets the end dot size.
     */
    private int socktwidth = DisplayUtils.dip2px(8);
    private int height;

    public IxtetecCircleProgress(final Context context, AttributeSet attrs) {
        super(context,attrs);
        progressColor= new int[1];
        progressColor[0]=Color.parseColor("#90ffffff");
    }

    private int width;
    private int radius;
    private Paint paint = new Paint();
    private Rect rec = new Rect();
    private Bitmap bitmap;
    private float value = 0;
    private String text = "";
    private int textSize = DisplayUtils.dip2px(15);
    private boolean showEndPoint = true;
    float scale = 1;
    private float paddingscale = 1;
    private int preColor = Color.parseColor("#10ffffff");
    private int CircleColor = Color.parseColor("#00000000");
    private int textColor = Color.parseColor("#90ffffff");
    private int startAngle = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        width = this.getWidth();
        height = this.getHeight();
        // Radius is half the shorter side times paddingscale, e.g. a 200×100 view at scale 1 gives
        // 50, so the circle is centered and fits the view.
        radius = (int) ((height > width ? width : height) * paddingscale / 2f);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(preColor);

        canvas.drawCircle(width / 2, height / 2, radius, paint);
        paint.reset();
        paint.setAntiAlias(true);
        // Square of side 2·radius centered in the view; for 200×100 with radius 50 it is (50, 0,
        // 150, 100).
        rectf.set((width - (radius * 2)) / 2f, (height - (radius * 2)) / 2f, (width - (radius * 2)) / 2f + (radius * 2), (height - (radius * 2)) / 2f + (radius * 2));

        if (progressColor.length > 1) {

            // The gradient is built once, centered on the view size at the time of that draw, and
            // rebuilt only after setProgressColor clears it.
            if(sweepGradient == null) {
                sweepGradient = new SweepGradient(width / 2, height / 2, progressColor, null);
            }
            paint.setShader(sweepGradient);
        }
        else {
            paint.setColor(progressColor[0]);
        }
        // Rotating by 270 makes angle 0 point to twelve o'clock, so startAngle 0 starts the sweep
        // at the top and runs clockwise.
        canvas.rotate(270, width / 2, height / 2);
        // useCenter is true, so this paints a filled slice; each percent is 3.6 degrees, e.g.
        // value 25 sweeps 90 degrees.
        canvas.drawArc(rectf, startAngle, value * 3.6f, true, paint);
        if (value != 0) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(getCurColor());
            // The end dot is centered radia inside the outer edge at the sweep's end angle, using
            // the still-rotated canvas; these local width and height values are its coordinates
            // and hide the fields until the block ends.
            int radia = (socktwidth + 4) / 2;
            float arcr = rectf.width() / 2f;
            int height = (int) (this.height / 2 + (arcr - radia) * Math.sin((startAngle + value * 3.6) * Math.PI / 180));
            int width = (int) (this.width / 2 + (arcr - radia) * Math.cos((startAngle + value * 3.6) * Math.PI / 180));
            canvas.drawCircle(width, height, radia, paint);
            if(showEndPoint) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(width, height, Math.min(radia / 5, 4), paint);
            }
        }
        // Undo the rotation with the field values so the later discs, bitmap and text are drawn
        // upright.
        canvas.rotate(-270, this.width / 2, this.height / 2);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(CircleColor);
        // Covering the slice's middle with a disc of radius - socktwidth leaves only a ring of
        // socktwidth visible.
        canvas.drawCircle(width / 2, height / 2, radius-socktwidth, paint);
        if (bitmap != null) {
            rectf.set(rectf.left + socktwidth, rectf.top + socktwidth, rectf.right - socktwidth, rectf.bottom - socktwidth);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, null, rectf, paint);
        }
        if (text!= null && !text.equals("")) {
            String vtext = text;
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.getTextBounds(vtext, 0, vtext.length(), rec);
            int textWidth = rec.width();
            int textHeight = rec.height();
            // Text is centered horizontally, and its baseline sits half the text height below the
            // middle so the glyphs appear vertically centered.
            canvas.drawText(vtext, (width - textWidth) / 2, (height + textHeight) / 2, paint);
        }


        super.onDraw(canvas);
    }

    private int getCurColor() {
        // A single color needs no interpolation.
        if(progressColor.length < 2) return progressColor[0];
        // The 0–100 range is split into equal segments between adjacent colors, e.g. three colors
        // give segment 50.
        int segment = 100/(progressColor.length-1);

        // value 75 with segment 50 gives index (74/50) = 1, and the offset below is min(75 - 50,
        // 50) = 25, so the result is halfway between colors 1 and 2; value 100 gives index 1 and
        // offset 50, which is exactly the last color.
        int index = (int) ((value - 1) / segment);
        // 最后一段之后不再有颜色
        if (index > progressColor.length - 2) index = progressColor.length - 2;
        float offset = Math.min((int) (value - segment * index), segment);

        int startA = Color.alpha(progressColor[index]);
        int startR = Color.red(progressColor[index]);
        int startG = Color.green(progressColor[index]);
        int startB = Color.blue(progressColor[index]);

        int endA = Color.alpha(progressColor[index+1]);
        int endR = Color.red(progressColor[index+1]);
        int endG = Color.green(progressColor[index+1]);
        int endB = Color.blue(progressColor[index+1]);

        // Each ARGB channel moves linearly from the start color toward the end color by
        // offset/segment.
        return Color.argb(
                (int)(startA+(endA - startA)*offset / segment),
                (int)(startR+(endR - startR)*offset / segment),
                (int)(startG+(endG - startG)*offset / segment),
                (int)(startB+(endB - startB)*offset / segment));
    }


    public IxtetecCircleProgress setShowEndPoint(boolean showEndPoint) {
        this.showEndPoint = showEndPoint;
        return this;
    }

    private RectF rectf = new RectF();

    /**
     * 设置值 0-100 间
     *
     * @param value 范围在0-100
     */
    public void setValue(float value) {
        // Values above 100 are capped so the sweep never passes a full circle.
        if (value > 100) {
            value = 100;
        }
        this.value = value;
        this.invalidate();
        if (monProgress != null) {
            monProgress.onProgress(value);
        }
    }

    public float getValue() {
        return value;
    }


    public IxtetecCircleProgress setProdressWidth(int po) {
        socktwidth = po;
        return this;
    }

    public IxtetecCircleProgress setTextSize(int po) {
        textSize = po;
        return this;
    }

    public IxtetecCircleProgress setTextColor(int po) {
        textColor = po;
        return this;
    }
    public IxtetecCircleProgress setPreProgress(int po) {
        preColor = po;
        return this;
    }
    public IxtetecCircleProgress setProgressColor(int po) {
        progressColor= new int[1];
        progressColor[0]=po;
        sweepGradient = null;
        return this;
    }
    private SweepGradient sweepGradient;
    public IxtetecCircleProgress setProgressColor(int[] po) {
        if (po != null) {
            // Arrays shorter than two entries, and null, leave the current colors untouched; use
            // the int overload for a single color.
            if(po.length < 2) return this;
            // The caller's array is kept by reference, and clearing the gradient forces onDraw to
            // rebuild it from the new colors.
            progressColor= po;
            sweepGradient = null;
        }
        return this;
    }
    public IxtetecCircleProgress setCircleBackgroud(int po) {
        CircleColor = po;
        return this;
    }

    public IxtetecCircleProgress setPaddingscale(float po) {
        paddingscale = po;
        return this;
    }
    /**
     *  百分比的起点
     * @param startAngle
     * @return
     */
    public IxtetecCircleProgress setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public IxtetecCircleProgress setBitmap(int po) {
        // Decodes the resource right away; onDraw stretches it into the area inside the ring.
        bitmap= BitmapFactory.decodeResource(getContext().getResources(), po);
        return this;
    }
    public IxtetecCircleProgress setText(String po) {
        text = po;
        return this;
    }

    public interface onProgressListener {
        void onProgress(float value);
    }

    private onProgressListener monProgress;
}
