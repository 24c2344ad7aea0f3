// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.IHighlighter;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;

/**
 * A chart with x and y axes: maps values to pixels through the view port's touch matrix (scale and
 * translation), so the visible x-range, moving the view and touch highlighting follow the data.
 */
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
        extends Chart<T> implements BarLineScatterCandleBubbleDataProvider {

    protected boolean mPinchZoomEnabled = false;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected int mGridBackgroundColor = Color.rgb(240, 240, 240);
    protected float mMinOffset = 15f;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    private boolean mCustomViewPortEnabled = false;
    private final float[] mCustomOffsets = new float[4];

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mHighlighter = new ChartHighlighter();
        mChartTouchListener = new BarLineChartTouchListener(this);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        calculateOffsets();
    }

    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    @Override
    protected void calculateOffsets() {
        if (mCustomViewPortEnabled) {
            mViewPortHandler.restrainViewPort(mCustomOffsets[0], mCustomOffsets[1], mCustomOffsets[2], mCustomOffsets[3]);
        } else {
            float minOffset = Utils.convertDpToPixel(mMinOffset);
            mViewPortHandler.restrainViewPort(
                    getExtraLeftOffset() + minOffset, getExtraTopOffset() + minOffset,
                    getExtraRightOffset() + minOffset, getExtraBottomOffset() + minOffset);
        }
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.mScaleXEnabled = enabled;
        this.mScaleYEnabled = enabled;
    }

    /** the least offset around the content, in dp */
    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    public float getMinOffset() {
        return mMinOffset;
    }

    /** fixed offsets around the content, in pixels, in place of the computed ones */
    public void setViewPortOffsets(final float left, final float top, final float right, final float bottom) {
        mCustomViewPortEnabled = true;
        mCustomOffsets[0] = left;
        mCustomOffsets[1] = top;
        mCustomOffsets[2] = right;
        mCustomOffsets[3] = bottom;
        calculateOffsets();
    }

    /** zooms by the given factors around the pixel (x, y) */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        Matrix matrix = new Matrix(mViewPortHandler.getMatrixTouch());
        matrix.postScale(scaleX, scaleY, x, -y);
        mViewPortHandler.refresh(matrix, this, false);
        postInvalidate();
    }

    /** moves the view so the given x-value is at its left edge */
    public void moveViewToX(float xValue) {
        float width = mViewPortHandler.contentWidth();
        if (width <= 0f || mXAxis.mAxisRange == 0f) {
            return;
        }
        Matrix matrix = new Matrix(mViewPortHandler.getMatrixTouch());
        float[] values = new float[9];
        matrix.getValues(values);
        values[Matrix.MTRANS_X] = -(xValue - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * width * values[Matrix.MSCALE_X];
        matrix.setValues(values);
        mViewPortHandler.refresh(matrix, this, false);
        postInvalidate();
    }

    /** the x-value at a pixel on the chart */
    protected float getValueForPixelX(float px) {
        float width = mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX();
        return mXAxis.mAxisMinimum
                + (px - mViewPortHandler.contentLeft() - mViewPortHandler.getTransX()) / width * mXAxis.mAxisRange;
    }

    protected float getPixelForValueX(float x) {
        float width = mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX();
        return mViewPortHandler.contentLeft() + mViewPortHandler.getTransX()
                + (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * width;
    }

    protected float getPixelForValueY(float y) {
        float height = mViewPortHandler.contentHeight() * mViewPortHandler.getScaleY();
        return mViewPortHandler.contentBottom() + mViewPortHandler.getTransY()
                - (y - mAxisLeft.mAxisMinimum) / mAxisLeft.mAxisRange * height;
    }

    @Override
    public float getLowestVisibleX() {
        if (mViewPortHandler.contentWidth() <= 0f) {
            return mXAxis.mAxisMinimum;
        }
        return Math.max(mXAxis.mAxisMinimum, getValueForPixelX(mViewPortHandler.contentLeft()));
    }

    @Override
    public float getHighestVisibleX() {
        if (mViewPortHandler.contentWidth() <= 0f) {
            return mXAxis.mAxisMaximum;
        }
        return Math.min(mXAxis.mAxisMaximum, getValueForPixelX(mViewPortHandler.contentRight()));
    }

    /** finds, per data set, the entry nearest the touched x; of those at the nearest x, the nearest to the touch */
    protected class ChartHighlighter implements IHighlighter {

        @Override
        public Highlight getHighlight(float x, float y) {
            if (mData == null) {
                return null;
            }
            float xVal = getValueForPixelX(x);
            Entry[] closest = new Entry[mData.getDataSetCount()];
            float bestXDistance = Float.MAX_VALUE;
            for (int i = 0; i < closest.length; i++) {
                IBarLineScatterCandleBubbleDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
                if (!set.isHighlightEnabled() || !(set instanceof DataSet)) {
                    continue;
                }
                closest[i] = ((DataSet<? extends Entry>) set).getEntryForXValue(xVal);
                if (closest[i] != null) {
                    bestXDistance = Math.min(bestXDistance, Math.abs(closest[i].getX() - xVal));
                }
            }
            Highlight best = null;
            float bestDistance = Float.MAX_VALUE;
            for (int i = 0; i < closest.length; i++) {
                Entry e = closest[i];
                if (e == null || Math.abs(e.getX() - xVal) > bestXDistance) {
                    continue;
                }
                float distance = byPixelDistance()
                        ? (float) Math.hypot(getPixelForValueX(e.getX()) - x, getPixelForValueY(e.getY()) - y)
                        : Math.abs(getPixelForValueY(e.getY()) - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
            if (best != null && byPixelDistance() && bestDistance > getMaxHighlightDistance()) {
                return null;
            }
            return best;
        }

        /** lines pick by distance to the touch and ignore far touches; bars pick by x alone */
        protected boolean byPixelDistance() {
            return true;
        }
    }

    /** drags the view along x, taps highlight, and reports each gesture to the gesture listener */
    protected static class BarLineChartTouchListener extends ChartTouchListener<BarLineChartBase<?>> {

        private float mTouchStartX;
        private float mTouchStartY;
        private float mLastX;
        private Highlight mLastHighlighted;
        private final float mTouchSlop;

        public BarLineChartTouchListener(BarLineChartBase<?> chart) {
            super(chart);
            mTouchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
            OnChartGestureListener l = mChart.getOnChartGestureListener();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startAction(event);
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    mLastX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mLastGesture != ChartGesture.DRAG && mChart.isDragEnabled()
                            && Math.hypot(event.getX() - mTouchStartX, event.getY() - mTouchStartY) > mTouchSlop) {
                        mLastGesture = ChartGesture.DRAG;
                    }
                    if (mLastGesture == ChartGesture.DRAG) {
                        float dX = event.getX() - mLastX;
                        mLastX = event.getX();
                        Matrix matrix = new Matrix(mChart.getViewPortHandler().getMatrixTouch());
                        matrix.postTranslate(dX, 0f);
                        mChart.getViewPortHandler().refresh(matrix, mChart, true);
                        if (l != null) {
                            l.onChartTranslate(event, dX, 0f);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endAction(event);
                    mLastGesture = ChartGesture.NONE;
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mLastGesture = ChartGesture.SINGLE_TAP;
            OnChartGestureListener l = mChart.getOnChartGestureListener();
            if (l != null) {
                l.onChartSingleTapped(e);
            }
            if (!mChart.isHighlightPerTapEnabled()) {
                return false;
            }
            Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
            if (h == null || h.equalTo(mLastHighlighted)) {
                mChart.highlightValue(null, true);
                mLastHighlighted = null;
            } else {
                mChart.highlightValue(h, true);
                mLastHighlighted = h;
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mLastGesture = ChartGesture.LONG_PRESS;
            OnChartGestureListener l = mChart.getOnChartGestureListener();
            if (l != null) {
                l.onChartLongPressed(e);
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mLastGesture = ChartGesture.DOUBLE_TAP;
            OnChartGestureListener l = mChart.getOnChartGestureListener();
            if (l != null) {
                l.onChartDoubleTapped(e);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mLastGesture = ChartGesture.FLING;
            OnChartGestureListener l = mChart.getOnChartGestureListener();
            if (l != null) {
                l.onChartFling(e1, e2, velocityX, velocityY);
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
