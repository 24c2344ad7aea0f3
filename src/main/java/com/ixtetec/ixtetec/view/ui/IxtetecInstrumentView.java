/*
 * Draws a circular gauge: a gray track arc, tick marks, an optional colored progress arc or dot, a
 * two-tone needle, labels and up to two bitmaps riding the arc. onMeasure derives every radius and
 * length from the smaller side of the view, and onDraw reads those cached values through
 * drawStatic and then drawDynamic. All parts share one Paint, so each step sets the color, style
 * and width it needs, and some steps inherit what the step before left. Angles go clockwise from
 * the canvas x-axis, and the whole canvas is first turned 90°. Setters store values and mostly
 * call invalidate, but derived geometry is recomputed only on the next measure pass.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.ixtetec.ixtetec.utils.ColorUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;

public class IxtetecInstrumentView extends View
{
    /**
     * The single Paint used by almost every draw step; its color, style, stroke width, text size
     * and shader carry over from one step to the next.
     */
    private Paint mPaint;

    public IxtetecInstrumentView(Context context)
    {
        this(context,null);
    }

    public IxtetecInstrumentView(Context context, AttributeSet attrs)
    {
        this(context, attrs,0);
    }

    public IxtetecInstrumentView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Field initializers run before this call, so values that init assigns, such as
        // socktwidth, replace the declared defaults.
        init();
    }

    /**
     * Default colors; each has a setter that stores the value and calls invalidate.
     */
    private int color_outcircle = Color.parseColor("#DEDEDE");
    private int color_bg_outcircle = Color.parseColor("#2690F8");
    private int color_bg_incircle = Color.parseColor("#58ADE4");
    private int color_progress = Color.parseColor("#87CEEB");
    private int color_smart_circle = Color.parseColor("#C2B9B0");
    private int color_indicator_left = Color.parseColor("#E1DCD6");
    private int color_indicator_right = Color.parseColor("#F4EFE9");
    /**
     * When non-empty, the track becomes a sweep gradient of these colors and the progress is shown
     * as a dot rather than an arc; when empty, a solid arc in color_progress is used.
     */
    private int[] color_progresss = {};

    /**
     * Percentage from 0 to 100, clamped by setProgress.
     */
    private float progress = 0;

    private void init()
    {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        // Radius of the progress dot drawn in the gradient mode of drawProgress.
        socktwidth = DisplayUtils.dip2px(6);
    }

    /**
     * 进度条起始角度
     */
    private int startAngle;

    /**
     * 进度条总角度
     */
    private int allAngle;

    private int viewWidth;

    private int viewHeight;

    private int contentWidth;

    private int outCircleWidth = 1;

    private int outCircleRadius = 0;

    private int inCircleWidth = DisplayUtils.dip2px(10);

    private int inCircleRedius = 0;

    private int outAndInDistance = 0;

    private int dialOutCircleDistance = 0;

    /**
     * Center of the whole view, not of the square content area, so a non-square view keeps the
     * gauge centered on both axes.
     */
    private int[] centerPoint = new int[2];

    /**
     * Turns off the outer ring, the track and the progress arc or dot together.
     */
    private boolean isShowCircle = true;

    private Bitmap bitmap = null;
    private Bitmap bitmap1 = null;

    private int bitmapH = 0;
    private int bitmapH1 = 0;


    /**
     * Position of bitmap1 along the arc, in percent, clamped by setBitmapPro1.
     */
    private float bitmapPro1 = 0;


    /**
     * Overwritten with 50 on every measure pass, so the initial 0 is never used for drawing.
     */
    private int dialCount = 0;

    private int dialPer = 5;

    private int dialLongLength = 0;

    private int dialShortLength = 0;

    private int dialWidth = 1;

    private int dialColors[] = new int[]
            {};

    private int dialRadius = 0;

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured width and height are only valid after super.onMeasure, and initValues reads
        // them.
        initValues();
    }

    private void initValues()
    {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Uses the shorter side so the gauge fits; a 530×600 view gives contentWidth 530 and
        // outCircleRadius 265 − 1 = 264.
        contentWidth = viewWidth > viewHeight ? viewHeight : viewWidth;
        outCircleRadius = (contentWidth / 2 - outCircleWidth);
        // With contentWidth 530 this gives (int)(530 / 26.5) = 20 px between the outer ring and
        // the outer edge of the track.
        outAndInDistance = (int) (contentWidth / 26.5);
        inCircleWidth = (inCircleWidth == 0) ? (contentWidth / 25) : inCircleWidth;
        centerPoint[0] = viewWidth / 2;
        centerPoint[1] = viewHeight / 2;
        // Centers the track stroke inside the outer ring: with radius 264, gap 20 and a 30 px
        // track, the result is 264 − 20 − 15 = 229.
        inCircleRedius = (outCircleRadius - outAndInDistance - inCircleWidth / 2);

        // A zero start or sweep angle is replaced by the defaults 60° and 240°, but only on a
        // measure pass, so a zero set later is drawn as zero until the next layout.
        startAngle = startAngle == 0 ? 60 : startAngle;
        allAngle = allAngle == 0 ? 240 : allAngle;
        dialOutCircleDistance = inCircleWidth;
        dialCount = 50;
        dialPer = 5;
        // Non-zero lengths from the setters are kept; otherwise a 30 px track gives long ticks of
        // (int)(30 / 1.2) = 25 and short ticks of (int)(25 / 1.8) = 13.
        dialLongLength = (dialLongLength == 0) ? (int) (inCircleWidth / 1.2) : dialLongLength;
        dialShortLength = (dialShortLength == 0) ? (int) (dialLongLength / 1.8) : dialShortLength;

        // Ticks start one track width inside the track center, for example 229 − 30 = 199.
        dialRadius = inCircleRedius - inCircleWidth;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Turns everything 90° clockwise, so angle 0 points down on screen; the default 60° start
        // and 240° sweep leave a 120° gap centered at the bottom.
        canvas.rotate(90, centerPoint[0], centerPoint[1]);
        drawStatic(canvas);
        drawDynamic(canvas);

    }

    private void drawStatic(Canvas canvas)
    {

        // Draws the outer ring and the full-length gray track under the dynamic progress.
        if (isShowCircle)
        {
            drawOutCircle(canvas);
            drawCircleWithRound(startAngle, allAngle, inCircleWidth, inCircleRedius, color_outcircle, canvas);
        }


        drawDial(startAngle, allAngle, dialCount, dialPer, dialLongLength, dialShortLength, dialWidth, dialRadius, canvas);

        drawBackGround(canvas);

        drawFigure(canvas, figureCount);

        // bitmap1 is drawn with the static layer, below the needle and labels, at its own position
        // bitmapPro1 rather than progress.
        drawBitmap1(bitmapPro1, canvas);

    }

    private void drawFigure(Canvas canvas, int count)
    {
        if (!bDrawFigure)
        {
            return;
        }
        for (int i = 0; i < count; i++)
        {
            // Spreads count labels over the arc with both ends included: with count 6 and 240°,
            // the step is 48°, giving 60, 108, …, 300.
            int angle = (int) (allAngle / (1f * count - 1f) * i) + startAngle;
            int[] point = getPointFromAngleAndRadius(angle, dialRadius - 2 * dialLongLength);
            mPaint.setTextSize(15);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.save();
            canvas.rotate(angle + 90, point[0], point[1]);
            // The label value for index i is i × 100 / (count − 1), so 6 labels read 0%, 20%, …,
            // 100%; the text keeps whatever color and style the previous step left on the paint.
            canvas.drawText((int) ((100f / ((float) count * 1f - 1f)) * (float) i) + "%", point[0], point[1], mPaint);
            canvas.restore();
        }

    }

    private void drawBackGround(Canvas canvas)
    {
        if (!bDrawBg)
        {
            return;
        }
        mPaint.setColor(color_bg_outcircle);
        mPaint.setStyle(Paint.Style.STROKE);
        // A thick ring, plus a filled disc inside it: with outCircleRadius 264, the ring centers
        // at radius 88 with a 44 px stroke covering 66 to 110, and the disc has radius 44.
        mPaint.setStrokeWidth(outCircleRadius / 3 / 2);
        canvas.drawCircle(centerPoint[0], centerPoint[1], outCircleRadius / 3, mPaint);

        mPaint.setColor(color_bg_incircle);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerPoint[0], centerPoint[1], outCircleRadius / 3f / 2, mPaint);

    }

    // 刻度
    private void drawDial(int startAngle, int allAngle, int dialCount, int per, int longlength, int shortlength, int width, int radius,
                          Canvas canvas)
    {
        if (!bDrawDial)
        {
            return;
        }
        mPaint.setStrokeWidth(width);
        // The loop is inclusive, so 50 steps draw 51 ticks, 4.8° apart over 240°.
        for (int i = 0; i <= dialCount; i++)
        {
            int angle = (int) ((float) allAngle / (1f * dialCount) * (float) i) + startAngle;
            // Every per-th tick, counting from index 0, is long: with 50 and 5, that is indexes 0,
            // 5, …, 50, or 11 long ticks.
            int length = (i) % per == 0 ? longlength : shortlength;
            float percentIf1 = (float) i / (float) dialCount;
            // Picks a color by the tick's position along the arc; a result of −1 keeps the current
            // paint color, and −1 is also the int value of opaque white.
            int color = ColorUtils.getCurColor(dialColors, percentIf1);
            if (color != -1)
            {
                mPaint.setColor(color);
            }
            drawSingleDial(angle, length, radius, canvas);
        }
    }

    /**
     * 绘制单个刻度线
     * @param angleStart
     * @param length
     * @param radius
     * @param canvas
     */
    private void drawSingleDial(int angleStart, int length, int radius, Canvas canvas)
    {

        // The tick runs inward from radius along its own angle, so longer ticks reach nearer the
        // center.
        int[] pointLineStart = getPointFromAngleAndRadius(angleStart, radius);
        int[] pointLineEnd = getPointFromAngleAndRadius(angleStart, radius - length);
        canvas.drawLine(pointLineStart[0], pointLineStart[1], pointLineEnd[0], pointLineEnd[1], mPaint);

    }

    /**
     * The 20 here is always replaced by init with 6 dp.
     */
    private int socktwidth = 20;

    // 图标
    private void drawBitmap(float progress, Canvas canvas)
    {
        if (bitmap == null)
        {
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Maps 0–100 percent onto the arc: 50% of 240° from 60° gives 180°.
        int angle = (int) ((float) allAngle / 100f * progress) + startAngle;
        float expectedH = (bitmapH > 0) ? bitmapH : (int) height;
        float newheight = expectedH;
        float expectedW = width * (expectedH / height);
        int radius = dialRadius;
        // The center is half the bitmap height inside dialRadius, so the bitmap's outer edge sits
        // on the tick circle.
        int[] center = getPointFromAngleAndRadius(angle, (int) (radius - expectedH / 2));
        matrix.reset();
        // Rotates about the bitmap's own center so it stays aligned with the radius. postScale
        // then scales that center to half the scaled size, and the translate moves it onto the
        // target point. Example: a 40×80 bitmap with bitmapH 40 scales by 0.5 to 20×40, with its
        // center at (10, 20).
        matrix.setRotate((angle + 90) % 360, width / 2, height / 2);
        if (bitmapH > 0)
        {
            float m = bitmapH / height;
            matrix.postScale(m, m);
        }
        matrix.postTranslate(center[0] - expectedW / 2, center[1] - newheight / 2);
        canvas.drawBitmap(bitmap, matrix, null);

    }


    private void drawBitmap1(float progress, Canvas canvas)
    {
        if (bitmap1 == null)
        {
            return;
        }
        float width = bitmap1.getWidth();
        float height = bitmap1.getHeight();
        Matrix matrix = new Matrix();
        int angle = (int) (allAngle / 100f * progress);
        angle +=startAngle;
        float expectedH = (bitmapH1 > 0) ? bitmapH1 : (int) height;
        float newheight = expectedH;
        float expectedW = width * (expectedH / height);
        int radius = dialRadius;
        // Unlike drawBitmap, this places the bitmap outside the tick circle, half its height plus
        // 5 px beyond dialRadius.
        int[] center = getPointFromAngleAndRadius(angle, (int) (radius + expectedH / 2 + 5));
        matrix.reset();
        matrix.setRotate((angle + 90) % 360, width / 2, height / 2);
        if (bitmapH1 > 0)
        {
            float m = bitmapH1 / height;
            matrix.postScale(m, m);
        }
        matrix.postTranslate(center[0] - expectedW / 2, center[1] - newheight / 2);
        canvas.drawBitmap(bitmap1, matrix, null);

    }


    private String[] texts = {};

    private float textSize = 8;

    private float[] textSizes = {};

    private int textColor = 0xFFFFFFFF;

    private int[] textColors = {};

    // 文字
    private void drawTexts(Canvas canvas)
    {
        if (texts == null || texts.length == 0)
        {
            return;
        }
        int maxIndex = texts.length - 1;
        int pxSize = DisplayUtils.sp2px(textSize);
        mPaint.setTextSize(pxSize);
        mPaint.setColor(textColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i <= maxIndex; i++)
        {
            // Per-item colors and sizes apply only when their array length equals the number of
            // texts; otherwise every item uses textColor and textSize.
            if (texts.length == textColors.length)
            {
                mPaint.setColor(textColors[i]);
            }
            if (texts.length == textSizes.length)
            {
                pxSize = DisplayUtils.sp2px(textSizes[i]);
                mPaint.setTextSize(pxSize);
            }
            // Texts are spaced evenly with both ends on the arc: 5 texts over 240° sit 60° apart.
            // A single text uses divisor 1 and sits at startAngle.
            int angle = (int) ((float) allAngle / (maxIndex > 0 ? maxIndex : 1) * (float) i) + startAngle;

            // Places text inside the long ticks by its own pixel size plus 5 dp, so a larger
            // per-item size moves that item closer to the center.
            int radius = dialRadius - dialLongLength - pxSize - DisplayUtils.dip2px(5);

            int[] center = getPointFromAngleAndRadius(angle, radius);
            angle = (angle + 90) % 360;
            // The canvas is turned back by the same angle after each text rather than saved and
            // restored, so every item starts from the rotation set in onDraw.
            canvas.rotate(angle, center[0], center[1]);

            canvas.drawText(texts[i], center[0], center[1], mPaint);
            canvas.rotate(-(angle), center[0], center[1]);
        }

    }

    private void drawOutCircle(Canvas canvas)
    {
        if (!bDrawOutCircle)
        {
            return;
        }

        // A hairline ring of outCircleWidth at the outermost radius; it is drawn only when both
        // its flag and isShowCircle are set.
        mPaint.setStrokeWidth(outCircleWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color_outcircle);

        canvas.drawCircle(centerPoint[0], centerPoint[1], outCircleRadius, mPaint);
    }


    /**
     * Drawn after the static layer, so the progress, needle, labels and the main bitmap appear on
     * top of the track and ticks.
     */
    private void drawDynamic(Canvas canvas)
    {
        if (isShowCircle)
        {
            drawProgress(progress, canvas);
        }

        drawIndicator(progress, canvas);

        drawCurrentProgressTv(progress, canvas);

        drawBitmap(progress, canvas);

        drawTexts(canvas);
    }

    private String sProgressTv = "";

    private void drawCurrentProgressTv(float progress, Canvas canvas)
    {
        // A null or empty string hides the label.
        if (sProgressTv == null || sProgressTv.equals(""))
        {
            return;
        }
        mPaint.setTextSize(25);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Moves the baseline 11/20 of the outer radius along the canvas y-axis; subtracting top
        // and bottom centers the glyphs vertically. Because of the 90° rotation, this offset lands
        // to the left of center on screen.
        float y = (float) centerPoint[1] + outCircleRadius / 20f * 11f - fontMetrics.top - fontMetrics.bottom;

        canvas.drawText(sProgressTv, (float) centerPoint[0], y, mPaint);

    }

    private void drawIndicator(float progress, Canvas canvas)
    {
        if (!bDrawIndicator)
        {
            return;
        }
        drawPointer(canvas);
        drawIndicatorBg(canvas);
    }

    private void drawPointer(Canvas canvas)
    {
        // A square of half-side outCircleRadius/12 around the center, for example 22 px when the
        // radius is 264, holding the needle's base wedges.
        RectF rect = new RectF(centerPoint[0] - (int) (outCircleRadius / 3f / 2f / 2), centerPoint[1] - (int) (outCircleRadius / 3f / 2f / 2), centerPoint[0] + (int) (outCircleRadius / 3f / 2f / 2),
                centerPoint[1] + (int) (outCircleRadius / 3f / 2f / 2));
        // The needle tip reaches dialRadius at the progress angle. The two base corners lie 90° to
        // each side of it on the small base radius.
        int angle = (int) (allAngle / 100f * progress) + startAngle;
        int[] p1 = getPointFromAngleAndRadius(angle, dialRadius);
        int angle2 = angle - 90;
        int[] p2 = getPointFromAngleAndRadius(angle2, (int) (outCircleRadius / 3f / 2f / 2f));
        int angle3 = angle + 90;
        int[] p3 = getPointFromAngleAndRadius(angle3, (int) (outCircleRadius / 3f / 2f / 2f));
        Path path = new Path();
        mPaint.setColor(color_indicator_left);
        path.moveTo(centerPoint[0], centerPoint[1]);
        path.lineTo(p1[0], p1[1]);
        path.lineTo(p2[0], p2[1]);
        path.close();
        canvas.drawPath(path, mPaint);
        // Each half of the needle is a triangle from the center to the tip plus a 100° pie wedge
        // behind the base. The left half sweeps from angle − 180 and the right from angle + 80, in
        // two colors. Fill or stroke comes from the style earlier steps left on the paint.
        canvas.drawArc(rect, angle - 180, 100, true, mPaint);
        mPaint.setColor(color_indicator_right);
        path.reset();
        path.moveTo(centerPoint[0], centerPoint[1]);
        path.lineTo(p1[0], p1[1]);
        path.lineTo(p3[0], p3[1]);
        path.close();
        canvas.drawPath(path, mPaint);
        canvas.drawArc(rect, angle + 80, 100, true, mPaint);
    }

    private void drawIndicatorBg(Canvas canvas)
    {
        mPaint.setColor(color_smart_circle);
        mPaint.setStyle(Paint.Style.FILL);
        // A hub disc at outCircleRadius/24, for example 11 px, drawn over the needle's base.
        canvas.drawCircle(centerPoint[0], centerPoint[1], outCircleRadius / 3f / 2f / 4, mPaint);
    }

    private void drawProgress(float progress, Canvas canvas)
    {

        // Truncates to whole degrees: 50% of 240° gives a 120° sweep.
        int sweep = (int) ((float) allAngle * (progress / 100f));

        // In gradient mode the track already shows the gradient, so only a dot at the current end
        // is drawn, with a private Paint. Its color comes from the gradient colors by fraction,
        // falling back to color_progress on −1.
        if (color_progresss == null || color_progresss.length < 1)
        {
            drawCircleWithRound(startAngle, sweep, inCircleWidth, inCircleRedius, color_progress, canvas);
        }
        else
        {
            Paint paint = new Paint();
            float fraction = progress / 100f;
            int color = ColorUtils.getCurColor(color_progresss, fraction);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor((color == -1) ? (this.color_progress) : color);
            int[] pointStart = getPointFromAngleAndRadius(startAngle + sweep, inCircleRedius);
            canvas.drawCircle(pointStart[0], pointStart[1], socktwidth, paint);
        }

    }

    private void drawArcRoune(int radius, int angle, int inCircleWidth, Canvas canvas)
    {

        int[] points = getPointFromAngleAndRadius(angle, radius);

        // A filled disc whose diameter equals the stroke width, which rounds off an arc end; any
        // shader still set on the paint also colors it.
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(points[0], points[1], inCircleWidth / 2, mPaint);
    }

    public float getProgress()
    {
        return progress;
    }

    public void setProgress(float progress)
    {
        // Clamps to 0–100 before storing, so 120 becomes 100 and −5 becomes 0.
        progress = Math.max(Math.min(progress, 100), 0);
        this.progress = progress;
        invalidate();
    }

    private boolean bDrawIndicator = false;

    /**
     * The enable methods and setProgressTv do not call invalidate, so the change appears on the
     * next redraw.
     */
    public void drawIndicatorEnable(boolean enable)
    {
        this.bDrawIndicator = enable;
    }


    private boolean bDrawOutCircle = false;

    public void drawOutCircleEnable(boolean enable)
    {
        this.bDrawOutCircle = enable;
    }

    private boolean bDrawBg = false;

    public void drawBgEnable(boolean enable)
    {
        this.bDrawBg = enable;
    }

    /**
     * Fixed at six percent labels; nothing changes it.
     */
    private int figureCount = 6;

    private boolean bDrawFigure = false;

    public void drawFigureEnable(boolean enable)
    {
        this.bDrawFigure = enable;
    }

    public void setProgressTv(String sProgress)
    {
        this.sProgressTv = sProgress;
    }

    private boolean bDrawDial = true;

    public void drawDialEnable(boolean enable)
    {
        this.bDrawDial = enable;
    }

    public void setStartAngle(int startAngle)
    {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setAllAngle(int allAngle)
    {
        this.allAngle = allAngle;
        invalidate();
    }

    /**
     * Radii derived from this width are recomputed only in onMeasure, so a new width alone changes
     * stroke thickness but not placement until the next layout.
     */
    public void setInCircleWidth(int inCircleWidth)
    {
        this.inCircleWidth = inCircleWidth;
        invalidate();
    }

    public void setColor_outcircle(int color_outcircle)
    {
        this.color_outcircle = color_outcircle;
        invalidate();
    }

    public void setColor_bg_outcircle(int color_bg_outcircle)
    {
        this.color_bg_outcircle = color_bg_outcircle;
        invalidate();
    }

    public void setColor_bg_incircle(int color_bg_incircle)
    {
        this.color_bg_incircle = color_bg_incircle;
        invalidate();
    }

    public void setColor_progress(int color_progress)
    {
        this.color_progress = color_progress;
        invalidate();
    }

    public void setColor_smart_circle(int color_smart_circle)
    {
        this.color_smart_circle = color_smart_circle;
        invalidate();
    }

    public void setColor_indicator_left(int color_indicator_left)
    {
        this.color_indicator_left = color_indicator_left;
        invalidate();
    }

    public void setColor_indicator_right(int color_indicator_right)
    {
        this.color_indicator_right = color_indicator_right;
        invalidate();
    }



    public void setDialColors(int[] dialColors)
    {
        this.dialColors = dialColors;
        invalidate();
    }

    public void setColor_progresss(int[] color_progresss)
    {
        this.color_progresss = color_progresss;
        invalidate();
    }

    public void setShowCircle(boolean show)
    {
        this.isShowCircle = show;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setBitmapH(int h)
    {
        this.bitmapH = h;
        invalidate();
    }

    public void setBitmap1(Bitmap bitmap)
    {
        this.bitmap1 = bitmap;
        invalidate();
    }

    public void setBitmapH1(int h)
    {
        this.bitmapH1 = h;
        invalidate();
    }

    /**
     * Clamped to 0–100 like setProgress.
     */
    public void setBitmapPro1(float pro)
    {
        pro = Math.max(Math.min(pro, 100), 0);
        this.bitmapPro1 = pro;
        invalidate();
    }

    public void setTexts(String[] texts)
    {
        this.texts = texts;
        invalidate();
    }

    public void setTextSize(float size)
    {
        this.textSize = size;
        invalidate();
    }

    public void setTextSizes(float[] sizes)
    {
        this.textSizes = sizes;
        invalidate();
    }

    public void setTextColor(int color)
    {
        this.textColor = color;
        invalidate();
    }

    public void setTextColors(int[] colors)
    {
        this.textColors = colors;
        invalidate();
    }

    public void setDialLongLength(int len)
    {
        this.dialLongLength = len;
        invalidate();
    }

    public void setDialShortLength(int len)
    {
        this.dialShortLength = len;
        invalidate();
    }

    public void setDialWidth(int w)
    {
        this.dialWidth = w;
        invalidate();
    }


    /**
     * 绘制带圆角的圆形线条
     *
     * @param startAngle 起始角度
     * @param sweep      扫过的角度数
     * @param width      线条宽度
     * @param radius     圆半径
     * @param color      圆弧颜色
     * @param canvas
     */
    private void drawCircleWithRound(int startAngle, int sweep, int width, int radius, int color, Canvas canvas)
    {

        mPaint.setStrokeWidth(width);
        mPaint.setStyle(Paint.Style.STROKE);
        if (color_progresss != null && color_progresss.length > 0)
        {
            // When gradient colors exist, the color argument is ignored. A SweepGradient with null
            // positions spreads the colors evenly around the full 360°, starting at angle 0, not
            // just over the arc.
            SweepGradient mShader = new SweepGradient(centerPoint[0], centerPoint[1], color_progresss, null);
            mPaint.setShader(mShader);
        }
        else
        {
            mPaint.setColor(color);
        }

        RectF rect = new RectF(centerPoint[0] - radius, centerPoint[1] - radius, centerPoint[0] + radius, centerPoint[1] + radius);
        // Draws the arc and then two round caps at its start and end, so a zero sweep still shows
        // one dot.
        canvas.drawArc(rect, startAngle,sweep, false, mPaint);
        drawArcRoune(radius, startAngle,  width, canvas);
        drawArcRoune(radius, startAngle + sweep,  width, canvas);
        // Clears the shader so later steps draw in plain colors.
        mPaint.setShader(null);
    }

    /**
     * 根据角度和半径计算出点坐标
     *
     * @param angle  角度
     * @param radius 半径
     * @return 坐标点数组 p[0] = x; p[1] = y;
     */
    private int[] getPointFromAngleAndRadius(int angle, int radius)
    {
        int[] p = new int[2];
        // Converts degrees to radians. Since canvas y grows downward, angles increase clockwise.
        // Results are truncated to ints: angle 90 and radius 100 about (265, 300) give (265, 400).
        double rad = (double) angle * Math.PI / 180;
        p[0] = (int) (radius * Math.cos(rad) + centerPoint[0]);
        p[1] = (int) (radius * Math.sin(rad) + centerPoint[1]);
        return p;
    }

}
