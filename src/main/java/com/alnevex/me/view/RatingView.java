/*
 * A star rating view that draws count images in a row, choosing an empty, half or full bitmap for
 * each star from the score. setStyle picks the image set, size and margin; it decodes the images
 * through setRes, which scales them with setSize. onMeasure sizes wrapped dimensions from size,
 * margin and count, and with STYLE_match it rescales the images to an exact height. When clicking
 * is on, a touch down sets the score to the star under the finger, and tapping the star already
 * equal to the score lowers it by one.
 */
package com.alnevex.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alnevex.me.R;

public class RatingView extends View {
    /**
     * Style codes that match the values read from the style_rating attribute.
     */
    public static int STYLE_match = -1;
    public static int STYLE_small = 0;
    public static int STYLE_normal = 1;
    public static int STYLE_large = 2;

    private Paint paint;
    private Bitmap [] bitmap;
    private float score = 0;// minimum support: 0.0
    private int count;
    private int size, margin;
    private boolean isClick;// 默认不支持点击
    private int style;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        // These defaults stay in effect only if the style matches none of the codes, since
        // setStyle replaces them.
        margin = 8;
        size = 60;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingView, defStyleAttr, 0);
        isClick = typedArray.getBoolean(R.styleable.RatingView_isClick, false);
        style = typedArray.getInt(R.styleable.RatingView_style_rating, STYLE_normal);
        count = typedArray.getInt(R.styleable.RatingView_max, 5);
        typedArray.recycle();
        setStyle(style);
        // The view's enabled state follows the click flag read from attributes.
        setEnabled(isClick);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int w, h;
        boolean is_wrapH = false;
        // The size is set directly only when both dimensions are wrap; an exact width sends both
        // through super. With STYLE_match, an exact height sets size to the content height and
        // rescales the bitmaps to it.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            is_wrapH = true;
            h = size + getPaddingTop() + getPaddingBottom();
        } else {
            h = MeasureSpec.getSize(heightMeasureSpec);
            if (style == STYLE_match) {
                if (h - getPaddingTop() - getPaddingBottom() != size) setSize(h - getPaddingTop() - getPaddingBottom());
            }
        }
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            // Example: size 32, count 5, margin 9 gives 160 + 36 = 196 plus horizontal padding.
            w = size * count + margin * (count - 1) + getPaddingLeft() + getPaddingRight();
        } else {
            w = MeasureSpec.getSize(widthMeasureSpec);
            is_wrapH = false;
        }
        if (is_wrapH) {
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(MeasureSpec.makeMeasureSpec(w, widthMode), MeasureSpec.makeMeasureSpec(h, heightMode));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stars are centered vertically in the content box.
        float x = getPaddingLeft(), y = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + getPaddingTop();
        for (int i = 1; i <= count; i++) {
            int index = getBitmapIndex(i);
            // Stops drawing if the chosen index has no bitmap in the current set.
            if (index >= bitmap.length) break;
            canvas.drawBitmap(bitmap[index], x, y, paint);
            x += size + margin;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //如果可以点击
                if (isClick) {
                    score = getScoreByX(event.getX());
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Only the down action changes the score, so dragging does not update the rating.
        return super.onTouchEvent(event);
    }

    public void setScore(float score) {
        this.score = score;
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public void setSize(int size) {
        // Each call resamples the current, already scaled bitmaps, not the decoded originals; a
        // size of 0 or less keeps the current images and size.
        if (bitmap == null || size <= 0)
            return;
        for (int i = 0; i < bitmap.length; i++) {
            bitmap[i] = resizeBitmap(bitmap[i], size, size);
        }
        this.size = size;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setRes(int... nRes) {
        setRes(0, nRes);
    }

    public void setRes(int size, int... nRes) {
        bitmap = new Bitmap[nRes.length];
        for (int i = 0; i < nRes.length; i++) {
            bitmap[i] = BitmapFactory.decodeResource(getResources(), nRes[i]);
        }
        // setRes(0, …) leaves the images at their decoded resolution while the size field keeps
        // its old value.
        setSize(size);
    }

    public float getScore() {
        return score;
    }

    public void setStyle(int style) {
        if (style == STYLE_small) {
            setRes(22, getDefaultId());
            setMargin(5);
        } else if (style == STYLE_normal) {
            setRes(32, getDefaultId());
            setMargin(9);
        } else if (style == STYLE_large) {
            setRes(52, getLargeId());
            setMargin(12);
        } else if (style == STYLE_match) {
            setRes(32, getLargeId());
            setMargin(12);
        }
    }

    public static int[] getDefaultId() {
        return new int[]{R.mipmap.star_stroke_lib, R.mipmap.star_half_lib, R.mipmap.star_lib};
    }

    public static int[] getLargeId() {
        return new int[]{R.mipmap.star_stroke_large_lib, R.mipmap.star_large_lib};
    }

    /**
     * 获取图片下标
     *
     * @param index 第几个
     */
    private int getBitmapIndex(int index) {
        // A negative score is clamped to 0 in the field itself while drawing.
        if (score < 0) score = 0;
        float x = score - index;
        // Example with three images and score 2.5: stars 1 and 2 give x of 1.5 and 0.5 and are
        // full, star 3 gives -0.5 and is half, star 4 gives -1.5 and is empty. With the two-image
        // large set, index 1 is the full image, so a part star draws full.
        if (x >= 0) index = bitmap.length - 1;
        else if (x > -1) index = 1;
        else index = 0;
        return index;
    }

    private int getScoreByX(float x) {
        float w = x - getPaddingLeft();
        if (w <= 0) return 0;
        // Example: size 32, margin 9, 50 px past the padding gives 50 / 41 = 1.22, so t = 2.
        w = w / (size + margin);
        int t = (int) w + 1;
        // Tapping the star equal to the current score lowers the score by one; t is at least 1
        // here because w is positive.
        if (score == t) if (t >= 1) t = t - 1;
        return t;
    }

    private Bitmap resizeBitmap(Bitmap src, float w, float h) {
        if (src == null) {
            return null;
        }
        // 计算缩放比例
        float scaleW = w / src.getWidth();
        float scaleH = h / src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
