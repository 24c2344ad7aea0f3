/*
 * Lets the user drag and pinch-zoom an image view beneath a fixed crop frame, then cuts the part
 * of the bitmap under that frame. Touch events update a shared pointer count and start point or
 * start rectangle, and onTouchMove uses them to relayout the view itself, clamping each move so
 * the view always covers the crop frame. SetViewRect must be given the frame in the same parent
 * coordinates as the view's bounds, and setImageBitmap must supply the bitmap before ClipImage
 * maps the frame into bitmap pixels.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtetec.ixtetec.utils.LogUtils;

/**
 * 用于图片裁减的ImageView
 */
public class IxtetecClipImageView extends AppCompatImageView {
    private final String TAG = "=====ToodoClipImageView";
    private Rect mViewRect = new Rect();
    // 原始尺寸，用于限制放大倍数
    private Rect mOriginalRect = new Rect(0, 0, 0, 0);
    // 双指按下时的图片区域
    private Rect mStartRect = new Rect();
    // 按下点的坐标
    private PointF mStartPoint = new PointF();
    // 双指按下时两点间的距离
    private float mStartDis = 0;
    // 点的个数，多于2个不处理
    private int mTouchCount = 0;
    // 原始bitmap
    private Bitmap mBitmap = null;

    public IxtetecClipImageView(Context context) {
        super(context);
    }

    public IxtetecClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetViewRect(int left, int top, int right, int bottom) {
        mViewRect.set(left, top, right, bottom);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout with non-empty bounds is recorded, so later relayouts from
        // dragging or zooming do not overwrite the baseline used to limit zoom.
        if (this.mOriginalRect.height() == 0 & this.mOriginalRect.width() == 0) {
            this.mOriginalRect.set(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Kept so the crop can be computed in the bitmap's own pixel size rather than the view's
        // scaled size.
        mBitmap=bitmap;
    }

    /**
     * 用于获取当前区域的图片，要根据ouput缩放比例计算，兼容ouput的大小和高度比例不一致的，图片被拉伸的情况
     *
     * @return
     */
    private Rect GetClipRect() {
        // 图片展示大小与需要裁减大小不是固定比例，需要分别计算
        // 距离左边缩放百分比
        int left = ((mViewRect.left - this.getLeft())*mBitmap.getWidth()) / this.getWidth();
        // Each edge's offset inside the view is scaled by bitmap size over view size, e.g. view
        // left 0, width 1000, bitmap width 2000 and frame left 100 give 100·2000/1000 = 200.
        int top = ((mViewRect.top - this.getTop())*mBitmap.getHeight()) / this.getHeight();
        // Right and bottom are measured back from the far edge, e.g. view right 1000 and frame
        // right 900 give 2000 - 200 = 1800.
        int right = mBitmap.getWidth()- ((this.getRight() - mViewRect.right)*mBitmap.getWidth()) / this.getWidth();
        int bottom = mBitmap.getHeight()-((this.getBottom() - mViewRect.bottom)*mBitmap.getHeight()) / this.getHeight();
        return new Rect(left, top, right, bottom);
    }

    /**
     * 裁收图片
     * @return
     */
    public Bitmap ClipImage() {
        Rect rect=this.GetClipRect();
        // Needs a bitmap set through setImageBitmap first; the result is the region of that bitmap
        // under the crop frame.
        Bitmap newBm =  Bitmap.createBitmap(mBitmap,rect.left,rect.top,rect.width(),rect.height());
        return newBm;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {//多点触控处理
            case MotionEvent.ACTION_DOWN:
                this.onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                this.onTouchUp(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.onPointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                this.onPointerUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                this.onTouchMove(event);
                break;
        }
        // Always consuming the event keeps the later move and pointer events of the gesture coming
        // to this view.
        return true;
    }

    /**
     * 落点
     *
     * @param event
     */
    void onTouchDown(MotionEvent event) {
        mTouchCount = event.getPointerCount();
        mStartPoint.set(event.getX(), event.getY());
    }

    /**
     * 组合点
     *
     * @param event
     */
    void onPointerDown(MotionEvent event) {
        mTouchCount = event.getPointerCount();
        mStartDis = this.distance(event);
        mStartRect.set(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * 抬起点
     *
     * @param event
     */
    void onTouchUp(MotionEvent event) {
        mTouchCount = event.getPointerCount();
    }

    /**
     * 剩最后一个点
     *
     * @param event
     */
    void onPointerUp(MotionEvent event) {
        // The lifting pointer is still counted in this event, hence the minus one, so the next
        // move with one finger matches.
        mTouchCount = event.getPointerCount() - 1;
        // The finger that stays down becomes the new drag anchor, so dragging continues smoothly
        // after a pinch.
        int index = event.getActionIndex() == 0 ? 1 : 0;
        mStartPoint.set(event.getX(index), event.getY(index));
    }

    void onTouchMove(MotionEvent event) {
        // Moves during a change in finger count are skipped until a down or up event has recorded
        // the new count.
        if (mTouchCount != event.getPointerCount()) {
            return;
        }
        // 1.拖动,点个数一致
        if (mTouchCount == 1 ) {
            // 拖动
            float x = event.getX() - mStartPoint.x;
            float y = event.getY() - mStartPoint.y;

            // 防止向下拖过头
            y = mViewRect.top - getTop() > y ? y : mViewRect.top - getTop();
            // 防止向上拖过头
            y = mViewRect.bottom - getBottom() < y ? y : mViewRect.bottom - getBottom();
            // 防止向右拖过头
            x = mViewRect.left - getLeft() > x ? x : mViewRect.left - getLeft();
            // 防止向左拖过头
            x = mViewRect.right - getRight() < x ? x : mViewRect.right - getRight();

            // 移动图片
            this.layout(this.getLeft() + (int)x, this.getTop() + (int)y, this.getRight() + (int)x, this.getBottom() + (int)y);
        }
        // 点2个
        else if (mTouchCount == 2 ) {
            // 双指缩放
            int heightchange;
            int widthchange;
            // 移动的距离
            float dis = distance(event);
            // Ignores very close finger pairs, where the distance ratio would jump sharply.
            if (dis < 10) {
                return;
            }
            // 更新X倍
            float times=dis / mStartDis;
            // Integer division: once the height is at least four times the first-layout height,
            // further enlarging is refused while shrinking is still allowed.
            if(this.getHeight() /this.mOriginalRect.height()>3&& times>1) return;
            LogUtils.v("scale=",String.valueOf(times));
            // 以起点图尺寸为基础，times为1时不变，大于1放大，小于1缩小
            heightchange = (int) ((times-1) / 3 * mStartRect.height());
            // 等比例缩放
            if (heightchange * 2 < mViewRect.height() - mStartRect.height()) {
                heightchange = (mViewRect.height() - mStartRect.height()) / 2;
            }
            // Width follows height proportionally; if that would leave it narrower than the frame,
            // width is clamped and height recomputed from it.
            widthchange = mStartRect.width() * heightchange / mStartRect.height();
            if (widthchange * 2 < mViewRect.width() - mStartRect.width()) {
                widthchange = (mViewRect.width() - mStartRect.width()) / 2;
                heightchange = mStartRect.height() * widthchange / mStartRect.width();
            }
            // 防止上越界，总高度变化在上下两边之间分配
            int topchange = mStartRect.top - heightchange > mViewRect.top ? mStartRect.top - mViewRect.top : heightchange;
            int bottomchange;
            if (topchange == heightchange) {
                // 防止下越界
                bottomchange = mStartRect.bottom + heightchange < mViewRect.bottom ? mViewRect.bottom
                        - mStartRect.bottom : heightchange;
                topchange = heightchange * 2 - bottomchange;
            } else {
                bottomchange = heightchange * 2 - topchange;
            }

            // 防止左越界，总宽度变化在左右两边之间分配
            int leftchange = mStartRect.left - widthchange > mViewRect.left ? mStartRect.left - mViewRect.left : widthchange;
            int rightchange;
            if (leftchange == widthchange) {
                // 防止右越界
                rightchange = mStartRect.right + widthchange < mViewRect.right ? mViewRect.right
                        - mStartRect.right : widthchange;
                leftchange = widthchange * 2 - rightchange;
            } else {
                rightchange = widthchange * 2 - leftchange;
            }

            // 移动图片
            this.layout(mStartRect.left - leftchange, mStartRect.top - topchange, mStartRect.right + rightchange,
                    mStartRect.bottom + bottomchange);
        }
    }

    // 计算两个触摸点之间的距离
    private float distance(MotionEvent event) {
        // -1 signals fewer than two pointers.
        if (event.getPointerCount() < 2) {
            return -1;
        }
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

}
