/*
 * A NestedScrollView whose first child panel can be dragged past the top or bottom edge, with
 * damping, and then steps back to its resting place. dispatchTouchEvent starts a drag once
 * vertical movement passes the paging touch slop. While the content is at an edge and rebound is
 * on for that direction, it moves the child with layout() and topMargin and reports a synthetic
 * scroll offset through onScrollChanged. Any action other than DOWN or MOVE calls endMove, which
 * schedules MoveBack to return the panel over ten posted steps. onLayout refreshes originalRect,
 * and requestLayout stores the current top in topMargin while the panel is moved. fling divides
 * the velocity by mVelocity.
 */
package com.ixtetec.ixtetec.view.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * 带回弹效果ScrollView
 */
public class IxtetecNestedScrollView extends NestedScrollView
{
    /**
     * Raw finger distance is multiplied by this before damping, so a 100 px pull gives at most 50
     * px of panel movement.
     */
    private static final float MOVE_FACTOR = 0.5f; //阻尼系数
    private static final int ANIM_TIME = 100;      //恢复动画时间
    private OnScrollChangedListener onScrollChangedListener = null;        //滑动监听器
    /**
     * Paging slop in pixels. Vertical travel must exceed it, and exceed horizontal travel, before
     * a drag starts. Horizontal travel beyond it first marks the gesture as undraggable.
     */
    private int touchSlop;
    /**
     * Divisor applied in fling(); setVelocity keeps it above zero.
     */
    private int mVelocity = 1;                     // fling阻尼系数
    private View contentView;                                  //滑动内容面板
    /**
     * Set only in onLayout as (0, 0, width, height), so top and left are always 0 and
     * originalRect.top + deltay equals deltay.
     */
    private Rect originalRect = new Rect();                    //内容面板的初始位置
    private boolean canPullDown = false;                       //是否可以下拉
    private boolean canPullUp = false;                         //是否可以上拉
    private boolean startDrag = false;                         //是否开始了拖拽
    private boolean unableToDrag = false;                      //是否无法拖拽
    private boolean isMoved = false;                           //是否已经移动了布局
    private boolean isBack = false;                            //是否正在回弹
    private boolean canScroll = true;                          //是否可以滚动
    private boolean canReboundUp = false;                      //向上滚动回弹
    private boolean canReboundDown = false;                    //向下滚动回弹
    private float lastX;                                       //最后一次移动X坐标
    private float lastY;                                       //最后一次移动Y坐标
    private float startX;                                      //开始移动X坐标
    private float startY;                                      //开始移动Y坐标
    private ObjectAnimator mAnim = null;
    private Activity ScrollContext;
    /**
     * Synthetic scroll offset passed as oldt to onScrollChanged. It is the negative of the panel's
     * top offset, so a panel moved down 50 px gives -50.
     */
    private int curDeltay = 0;
    /**
     * Damped finger distance from the previous move event, reset to 0 when a drag starts, so each
     * move adds only its own increment.
     */
    private int lasyDeltay = 0;
    /**
     * Pixel limit of the panel offset. It is both the denominator of the damping factor and the
     * point at which further pulls are swallowed.
     */
    private int reboundMaxDeltay = 200;
    /**
     * -1 means no pointer is tracked; ACTION_DOWN sets it to the first pointer.
     */
    private int mActivePointerId = -1;
    /**
     * Step size and remaining step count for MoveBack. endMove sets ten steps of one tenth of the
     * offset each.
     */
    private int moveDelta = 0;
    private int moveTime = 0;

    public IxtetecNestedScrollView(Context context)
    {
        super(context);
        // Each constructor reads the same slop, so touchSlop is set however the view is created.
        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledPagingTouchSlop();
    }

    public IxtetecNestedScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledPagingTouchSlop();
    }

    public IxtetecNestedScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledPagingTouchSlop();
    }

    public interface OnScrollChangedListener
    {
        void onScrollBegin(IxtetecNestedScrollView view);
        void onScrollEnd(IxtetecNestedScrollView view);
        void onScrollChanged(IxtetecNestedScrollView view, int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener)
    {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * Receives both real scrolls and the synthetic ones this class issues while the panel is
     * moved, where t is the negative panel offset.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null)
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
        // When scrolling is turned off, the base handling that applies the new scroll position is
        // skipped.
        if (canScroll == false)
            return;
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Values of zero or less are ignored, which keeps the fling divisor positive. For example, 2
     * halves every fling velocity.
     */
    public void setVelocity(int velocity)
    {
        //参数应该是 >0 的,除以0是会崩溃的。
        if (velocity <= 0)
            return;
        mVelocity = velocity;
    }

    public void SetCanReboundUp(boolean b)
    {
        canReboundUp = b;
    }

    public boolean IsCanReboundUp()
    {
        return canReboundUp;
    }

    public void SetCanReboundDown(boolean b)
    {
        canReboundDown = b;
    }

    public boolean IsCanReboundDown()
    {
        return canReboundDown;
    }

    /**
     * No check is made on the value.
     */
    public void SetReboundMaxDeltay(int deltay)
    {
        reboundMaxDeltay = deltay;
    }

    public int GetReboundMaxDeltay()
    {
        return reboundMaxDeltay;
    }

    public void setCanScroll(boolean b)
    {
        canScroll = b;
    }

    public boolean getCanScroll()
    {
        return canScroll;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Only the first child becomes the panel. Without inflation contentView stays null, and
        // dispatchTouchEvent then falls back to the default behaviour.
        if (getChildCount() > 0)
        {
            contentView = getChildAt(0);
        }
    }

    @Override
    public void requestLayout()
    {
        if (contentView != null)
        {
            // While the panel is moved, its current top is copied into topMargin so the next
            // layout pass places the child where it is now.
            if (isMoved)
            {
                LayoutParams params = (LayoutParams) contentView.getLayoutParams();
                params.topMargin = contentView.getTop();
            }
        }
        super.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null)
            return;
        // Recomputed after every layout from the child's current size, anchored at (0, 0).
        originalRect.set(0, 0, contentView.getWidth(), contentView.getHeight());
    }

    private void MoveBack()
    {
        // Posted with no delay. Each run moves the panel one step and reposts itself, so the
        // return spreads over several frames.
        this.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // A new drag (isMoved set again) or an exhausted count stops the chain, and
                // moveDelta is cleared.
                if (isMoved || moveTime == 0)
                {
                    moveDelta = 0;
                    return;
                }
                // If the panel already sits at its resting top or bottom, the chain ends there:
                // the listener gets onScrollEnd and topMargin is cleared.
                if (contentView.getTop() == originalRect.top || contentView.getBottom() == originalRect.bottom)
                {
                    moveDelta = 0;
                    onScrollChanged(originalRect.left, originalRect.top, originalRect.left, curDeltay);
                    if (onScrollChangedListener != null)
                        onScrollChangedListener.onScrollEnd(IxtetecNestedScrollView.this);
                    LayoutParams params = (LayoutParams) contentView.getLayoutParams();
                    params.topMargin = 0;
                    return;
                }

                // The count drops before the layout, so the first run already moves one step. For
                // an offset of 57, moveDelta is 5, the panel passes 45, 40 … 5, and the last run
                // snaps exactly to the origin, which drops the integer remainder.
                moveTime--;
                if (moveTime != 0)
                {
                    contentView.layout(originalRect.left,
                            originalRect.top + moveDelta * moveTime,
                            originalRect.right,
                            originalRect.bottom + moveDelta * moveTime);
                    LayoutParams params = (LayoutParams) contentView.getLayoutParams();
                    params.topMargin = originalRect.top + moveDelta * moveTime;
                    onScrollChanged(originalRect.left, -originalRect.top - moveDelta * moveTime, originalRect.left, curDeltay);
                    curDeltay = -originalRect.top - moveDelta * moveTime;
                    MoveBack();
                }
                else
                {
                    contentView.layout(originalRect.left,
                            originalRect.top,
                            originalRect.right,
                            originalRect.bottom);
                    LayoutParams params = (LayoutParams) contentView.getLayoutParams();
                    params.topMargin = 0;
                    if (onScrollChangedListener != null)
                        onScrollChangedListener.onScrollEnd(IxtetecNestedScrollView.this);
                    onScrollChanged(originalRect.left, originalRect.top, originalRect.left, curDeltay);
                    curDeltay = originalRect.top;
                }
            }
        }, 0);
    }

    // 更新View位置
    public boolean endMove()
    {
        if (isMoved == false)
            return false;
        // Drag flags are cleared whether or not an animation follows.
        canPullDown = false;
        canPullUp = false;
        isMoved = false;
        startDrag = false;
        // Once the view has real scroll and the panel is back at its origin, no rebound animation
        // is started.
        if (getScrollY() > 0 && contentView.getTop() == originalRect.top)
            return false;

        moveTime = 10;
        // For example, a top of -30 gives moveDelta -3, so each step moves the panel 3 px down
        // toward its origin. The true return value lets dispatchTouchEvent consume the ending
        // event.
        moveDelta = (contentView.getTop() - originalRect.top) / moveTime;
        MoveBack();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // With no panel, or with scrolling turned off, events go straight to the base class.
        if (contentView == null || canScroll == false)
        {
            return super.dispatchTouchEvent(ev);
        }

        // getAction() is not masked, so ACTION_UP, ACTION_CANCEL and pointer down/up events all
        // reach the default branch.
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Only the first pointer is tracked, and its down position seeds lastX/lastY.
                mActivePointerId = ev.getPointerId(0);
                unableToDrag = false;
                startDrag = false;
                lastX = ev.getX(0);
                lastY = ev.getY(0);
                break;
            }

            default:
            {
                // Ends any displacement. If a return animation was scheduled, the event is
                // consumed.
                if (endMove())
                    return true;
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                // After the horizontal slop has been exceeded, moves bypass the rebound logic
                // until the next ACTION_DOWN.
                if (unableToDrag || mActivePointerId == -1)
                    break;
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1)
                    break;
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                final float dx = x - lastX;
                final float dx2 = Math.abs(dx);
                final float dy2 = Math.abs(y - lastY);
                if (startDrag == false)
                {
                    // lastX and lastY keep the ACTION_DOWN position until the drag starts, so the
                    // slop is checked against the distance since ACTION_DOWN.
                    if (dy2 > touchSlop && dy2 > dx2)
                    {
                        // 取消滚动动画
                        if (mAnim != null)
                        {
                            mAnim.removeAllUpdateListeners();
                            mAnim.cancel();
                            mAnim = null;
                        }

                        // 判断此时是否可以向下或者向上移动
                        canPullDown = isCanPullDown();
                        canPullUp = isCanPullUp();

                        // 标记已经开始拖动
                        startDrag = true;
                        lasyDeltay = 0;
                        startX = x;
                        startY = y;
                        // Starting from the panel's current top lets a drag that begins mid-return
                        // carry on from the offset where the panel is, instead of jumping.
                        curDeltay = -contentView.getTop();
                    }
                    else
                    {
                        // Horizontal travel that passes the slop before vertical travel does rules
                        // out a drag for the rest of the gesture.
                        if (dx2 > touchSlop)
                        {
                            Log.d("dispatchTouchEvent", "dispatchTouchEvent: touchSlop");
                            unableToDrag = true;
                        }
                    }
                }
                if (startDrag)
                {
                    lastX = x;
                    lastY = y;
                }

                //获取上下滑动的距离，往下滑，或者往上滑的时候会更新View的位置，就是所谓的回弹效果。
                if(startDrag && (canReboundUp || canReboundDown))
                {
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();

                    if (!canPullDown && !canPullUp)
                    {
                        startY = ev.getY();  //重置滑动起始点，避免跳一下。
                        // With isMoved false, the next endMove returns false without animating.
                        isMoved = false;
                        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
                        params.topMargin = 0;
                    }
                    else
                    {
                        // Positive when the finger has moved down since the drag started.
                        int deltay = (int) (y - startY);
                        boolean bScrollUp = canPullUp && deltay < 0;
                        boolean bScrollDown = canPullDown && deltay > 0;
                        //判断是否需要回弹到原位置。回弹比例跟滑动距离有关，到最大位置的时候，后边就不在变化了。
                        boolean bReverse = (bScrollDown && canReboundDown) || (bScrollUp && canReboundUp);
                        if (bReverse == false &&   //不需要回弹时，直接恢复到原位置。
                                (contentView.getTop() != originalRect.top ||
                                        contentView.getLeft() != originalRect.left ||
                                        contentView.getRight() != originalRect.right ||
                                        contentView.getBottom() != originalRect.bottom))
                        {
                            // In a direction without rebound, a moved panel snaps straight back
                            // and the move is consumed. The reported scroll goes from the old
                            // offset to 0.
                            curDeltay = -contentView.getTop();
                            contentView.layout(originalRect.left,
                                    originalRect.top,
                                    originalRect.right,
                                    originalRect.bottom);
                            LayoutParams params = (LayoutParams) contentView.getLayoutParams();
                            params.topMargin = originalRect.top;
                            onScrollChanged(originalRect.left, originalRect.top, originalRect.left, curDeltay);
                            curDeltay = originalRect.top;
                            return true;
                        }
                        else if (bReverse)
                        {
                            //需要回弹的位置。
                            int dis = -curDeltay - originalRect.top;
                            float moveDeltay = deltay * MOVE_FACTOR;
                            // Only the new part of the damped distance is added, scaled by the
                            // room left before the limit. Example with limit 200: at offset 50, a
                            // finger 120 px from start gives moveDeltay 60; with lasyDeltay 50,
                            // that adds (60-50)*(150/200)=7, so the new offset is min(57, 60)=57.
                            deltay = (int) Math.min(dis + (int) ((moveDeltay - lasyDeltay) * ((reboundMaxDeltay - dis) / (float) reboundMaxDeltay)), moveDeltay);
                            lasyDeltay = (int) moveDeltay;
                            // Once the offset reaches the limit in the pull direction, the event
                            // is consumed and the panel stays where it is.
                            if ((canPullDown && deltay >= reboundMaxDeltay) || (canPullUp && deltay <= -reboundMaxDeltay))
                                return true;

                            contentView.layout(originalRect.left,
                                    originalRect.top + deltay,
                                    originalRect.right,
                                    originalRect.bottom + deltay);
                            LayoutParams params = (LayoutParams) contentView.getLayoutParams();
                            params.topMargin = originalRect.top + deltay;

                            if (!isMoved)
                            {
                                // The first actual movement of a drag sends onScrollBegin; later
                                // moves only report scroll changes.
                                isMoved = true; // 记录已经移动

                                if (onScrollChangedListener != null)
                                    onScrollChangedListener.onScrollBegin(this);
                            }
                            // A panel moved down 57 px reports t = -57, so listeners see negative
                            // scroll values during a top pull.
                            onScrollChanged(originalRect.left, -originalRect.top - deltay, originalRect.left, curDeltay);
                            curDeltay = -originalRect.top - deltay;
                            return true;
                        }
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    // 判断是否滚到顶部
    public boolean isCanPullDown()
    {
        // True at the scroll top, or whenever the content is shorter than the viewport plus
        // scroll. For example, 500 px of content in an 800 px view makes both pull checks true.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    @Override
    public void fling(int velocityY)
    {
        // Integer division: 3000 with mVelocity 2 becomes 1500, and the default of 1 leaves the
        // velocity unchanged.
        super.fling(velocityY / mVelocity);
    }

    // 判断是否滚到底部
    public boolean isCanPullUp()
    {
        // True when scrolled to the bottom, or when the content fits inside the view.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
}
