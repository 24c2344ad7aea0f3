/*
 * A RelativeLayout that reveals or hides its content through a circular clip centred on a chosen
 * point, growing or shrinking it over a given duration. startAni measures the circle to the
 * farthest corner of the bounds that onLayout recorded, then setRoundPath rebuilds the clip circle
 * from elapsed time and re-posts itself until the duration has passed. draw clips to that path
 * only while the animation runs, so once it ends the content is drawn unclipped. The callback then
 * fires once.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixtetec.ixtetec.utils.DateUtils;

public class IxtetecCurtainRelativeLayout extends RelativeLayout
{
    /**
     * True while the frame loop is running; draw clips only when set.
     */
    private boolean startAni;
    private Point endPos;
    private int delay;
    private long begin;
    /**
     * Local bounds set in onLayout; before the first layout they are all zero, so the radius
     * becomes the distance from the origin to the point.
     */
    private RectF rectF;
    private Path roundPath;
    private int radius;
    private boolean isOut;
    private Callback mCallback;

    public IxtetecCurtainRelativeLayout(Context context)
    {
        this(context, null);
    }

    public IxtetecCurtainRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        roundPath = new Path();
        rectF = new RectF();
        endPos = new Point();
        delay = 0;
        begin = 0;
        radius = 0;

        startAni = false;
        isOut = false;

        mCallback = null;
    }

    public interface Callback
    {
        void AniComplete();
    }
    /**
     * @param x        动画点x坐标
     * @param y        动画点y坐标
     * @param delay    动画时长
     * @param isOut    动画方向,  false:由大到小    true：由小到大
     * @param callback 回调
     */
    public void startAni(int x, int y, int delay, boolean isOut, Callback callback)
    {
        this.endPos.set(x, y);
        this.delay = delay;
        // Elapsed time is measured against this start with the same clock, and delay must be in
        // that clock's units.
        this.begin = DateUtils.GetCurServerDate();

        // Takes the largest distance from the point to any of the four corners, so the full circle
        // covers the whole view; for a 100x200 view and point (0,0) that is about 223.
        radius = (int) Math.max(Math.sqrt((rectF.top - y) * (rectF.top - y) + (rectF.left - x) * (rectF.left - x)),
                Math.sqrt((rectF.bottom - y) * (rectF.bottom - y) + (rectF.left - x) * (rectF.left - x)));
        radius = (int) Math.max(Math.sqrt((rectF.top - y) * (rectF.top - y) + (rectF.right - x) * (rectF.right - x)), radius);
        radius = (int) Math.max(Math.sqrt((rectF.bottom - y) * (rectF.bottom - y) + (rectF.right - x) * (rectF.right - x)), radius);

        this.startAni = true;
        this.mCallback = callback;
        this.isOut = isOut;

        setRoundPath();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (startAni)
        {
            canvas.clipPath(roundPath);
        }
        super.draw(canvas);
    }

    private void setRoundPath()
    {
        roundPath.reset();
        // Fraction of the duration elapsed; delay is the divisor and must be positive.
        float pro = (DateUtils.GetCurServerDate() - begin) / (float)delay;
        if (pro > 1.0f)
        {
            startAni = false;
            pro = 1f;
        }
        // Shrinking runs the fraction backwards: at 0.25 elapsed the radius is 0.75 of the full
        // one.
        pro = isOut?pro:1.0f - pro;
        roundPath.addCircle(endPos.x, endPos.y, radius * pro, Path.Direction.CW);
        invalidate();
        if (startAni)
        {
            // Re-runs on the UI thread after already queued messages, giving one step per turn of
            // the message loop rather than a fixed frame rate.
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    setRoundPath();
                }
            });
        }
        else
        {
            // Fires once, after the final path has been set and a redraw requested.
            if (mCallback != null)
            {
                mCallback.AniComplete();
            }
        }
    }
}
