/*
 * Stacks its children vertically and scrolls itself over the part of the stack that does not fit.
 * It also acts as nested-scrolling parent for two tagged RecyclerViews found anywhere below it.
 * Layout sets mParentHeight as the scroll range, scrollTo clamps scrolling to it, and the top,
 * center and bottom states come from comparing getScrollY with that range. Scrolls from a list
 * pass first through onNestedPreScroll, where the container takes distance once RV1 can go no
 * further down, and leftovers then go through onNestedScroll, which hands them to RV2, RV1 or the
 * container by state. Drags that start outside both lists are intercepted and scroll the container
 * directly in onTouchEvent, and no touch is processed until setScrollEnable(true) is called.
 */
package com.ixtetec.ixtetec.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直方向的父容器，包含两个 RecyclerView（通过 tag TAG_NESTED_SCROLL_RECYCLERVIEW1、
 * TAG_NESTED_SCROLL_RECYCLERVIEW2 查找，即 RecyclerView1 与 RecyclerView2），
 * 负责协调父容器与两个 RecyclerView 之间的嵌套滚动联动。
 * 父容器有居顶、居中、居底三种状态，由其滚动值决定。
 */
public class NestedScrollingDoubleRVContainer extends LinearLayoutCompat implements NestedScrollingParent2 {

    /**
     * Tags are compared with child.getTag() through equals, so the lists must carry these exact
     * String tags; they identify both the views found during measure and the fling source in
     * onNestedPreFling.
     */
    public static final String TAG_NESTED_SCROLL_RECYCLERVIEW1 = "nested_scroll_recyclerview1";
    public static final String TAG_NESTED_SCROLL_RECYCLERVIEW2 = "nested_scroll_recyclerview2";

    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView2;

    private NestedScrollingParentHelper mParentHelper;

    /**
     * Fling kinds stored in mCurrentFlyingType: set on release in the center state from the drag
     * direction, and in onNestedPreFling from the list that starts the fling.
     */
    private static final int FLYING_FROM_RV1_TO_PARENT = 0;// RecyclerView1 开始飞向父容器
    private static final int FLYING_FROM_PARENT_TO_RV1 = 1;// 父容器开始飞向 RecyclerView1
    private static final int FLYING_FROM_RV2_TO_PARENT= 2;// RecyclerView2 开始飞向父容器

    private int mCurrentFlyingType;// 当前惯性类型
    /**
     * Width used by onMeasure whenever the width spec is not EXACTLY.
     */
    private int mScreenWidth;
    private int mMaximumVelocity;// 最大惯性速度

    private int mParentHeight; // 父容器允许滚动的高度值

    /**
     * Reset to 0 on up or cancel; onTouchEvent treats 0 as no reference, so the next move only
     * records its position.
     */
    private int mLastY;// 上一次的触点位置

    /**
     * Y of the last down, or of the point where the last drag was detected; onInterceptTouchEvent
     * measures each move from it against TOUCH_SLOP.
     */
    private int mLastMotionY;

    private VelocityTracker mVelocityTracker;// 滑动速率检测器

    /**
     * True from the move that passes the slop outside both lists until up or cancel; it is the
     * value onInterceptTouchEvent returns.
     */
    private boolean mIsBeingDragged;

    private Callback mCallback;

    /**
     * Off by default: until setScrollEnable(true), the three touch methods return true without
     * doing anything, so children receive no touch events.
     */
    private boolean mIsScrollEnable = false;

    /**
     * Scaled touch slop in pixels, the distance a finger must move before the container takes the
     * gesture as its own drag.
     */
    private final int TOUCH_SLOP;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public NestedScrollingDoubleRVContainer(Context context) {
        this(context, null);
    }

    public NestedScrollingDoubleRVContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Forces vertical orientation and reads the fling velocity cap and touch slop scaled for the
     * display.
     */
    public NestedScrollingDoubleRVContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mParentHelper = new NestedScrollingParentHelper(this);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mScreenWidth = DisplayUtils.screenWidth;
        TOUCH_SLOP = configuration.getScaledTouchSlop();
    }

    public void setScrollEnable(boolean isEnable) {
        mIsScrollEnable = isEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the LinearLayoutCompat pass, each child is measured again against the container's
        // own specs. A match_parent child therefore takes the full container height, and children
        // together may be taller than the container.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int verticalPadding = getPaddingLeft() + getPaddingRight();
        int horizontalPadding = getPaddingTop() + getPaddingBottom();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            LinearLayoutCompat.LayoutParams params = (LayoutParams) view.getLayoutParams();
            int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                    verticalPadding, params.width);
            int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                    horizontalPadding, params.height);
            view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        // Height is always the spec size whatever its mode; width falls back to the screen width
        // unless the parent fixes it exactly.
        int measuredWidth, measuredHeight;
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = width;
        } else {
            measuredWidth = mScreenWidth;
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        measuredHeight = height;

        setMeasuredDimension(measuredWidth, measuredHeight);

        // Each search returns at once when its field is already set, so the tree is only walked
        // while a list is unresolved, for example after onDetachedFromWindow cleared the fields.
        findRecyclerView1(this, mRecyclerView1);
        findRecyclerView2(this, mRecyclerView2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed one below another from the top, ignoring padding, margins and
        // gravity. mParentHeight ends as total child height minus the container height: children
        // of 800, 600 and 900 px in a 1000 px container give a range of 1300. A negative result
        // means scrollTo pins the scroll at 0.
        mParentHeight = 0;
        int childTop = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            child.layout(0, childTop, width, childTop + height);
            childTop += height;

            // 累加所有子 View 的高度
            mParentHeight += height;
        }

        // 减去自身高度，得到父容器允许滚动的最大值
        mParentHeight -= getMeasuredHeight();
    }

    /**
     * Rebuilds the helper lazily because onDetachedFromWindow sets mParentHelper to null and the
     * view may be attached again.
     */
    private NestedScrollingParentHelper getNestedScrollingHelper() {
        if (mParentHelper == null) {
            mParentHelper = new NestedScrollingParentHelper(this);
        }
        return mParentHelper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled every event is reported as handled and none reaches a child.
        if (! mIsScrollEnable) {
            return true;
        }

        // Any event with more than one pointer is swallowed, so multi-touch never reaches the
        // children or the container's own handling.
        if (ev.getPointerCount() > 1) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is read only on release in the center state. The tracker holds only
                // MOVE samples from this gesture. getYVelocity is negated so a positive value
                // means the finger moved up, toward the end of the content, and zero counts as the
                // other direction.
                if (isParentCenter()) {
                    /* 居中状态下松手时，根据竖直速度方向记录惯性类型 */
                    if (mVelocityTracker != null) {
                        // Units of 1000 give pixels per second, capped at the scaled maximum fling
                        // velocity.
                        mVelocityTracker.computeCurrentVelocity(1_000, mMaximumVelocity);
                        int yVelocity = (int) -mVelocityTracker.getYVelocity();
                        if (yVelocity > 0) {
                            mCurrentFlyingType = FLYING_FROM_RV1_TO_PARENT;// 从 RecyclerView1 向父容器飞去
                        } else {
                            mCurrentFlyingType = FLYING_FROM_PARENT_TO_RV1;// 从父容器向 RecyclerView1 飞去
                        }
                        recycleVelocityTracker();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears old samples, stops any running scroll or fling in both
                // lists, then lets dealWithError correct a center state left with RV1 not at its
                // end.
                initOrResetVelocityTracker();
                resetScroller();
                dealWithError();
                break;
            case MotionEvent.ACTION_MOVE:
                initVelocityTrackerIfNotExists();
                mVelocityTracker.addMovement(ev);
                // MOVE returns here so it is dispatched exactly once, after being added to the
                // tracker.
                boolean move = super.dispatchTouchEvent(ev);
                LogUtils.d(getClass().getSimpleName(),
                        String.format("dispatchTouchEvent : %s", move));
                return move;
            default:
                break;
        }

        boolean handled = super.dispatchTouchEvent(ev);
        LogUtils.d(getClass().getSimpleName(),
                String.format("dispatchTouchEvent : %s", handled));
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (! mIsScrollEnable) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // A zero reference means none is held yet, so this move only sets it and scrolls
                // nothing.
                if (mLastY == 0) {
                    mLastY = (int) event.getY();
                    break;
                }
                int y = (int) event.getY();
                int dy = y - mLastY;
                mLastY = y;
                // scrollBy goes through the clamped scrollTo. A finger moving up from 500 to 470
                // gives dy -30 and raises the scroll value by 30, moving the content up.
                scrollBy(0, -dy);
                break;
            }
            case MotionEvent.ACTION_DOWN:
                mLastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mLastY = 0;
                break;
            }
        }
        // Every event is claimed, so after a down the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (! mIsScrollEnable) {
            return true;
        }

        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                int y = (int) ev.getY();
                // Distance is measured from the down point or from the point where a drag was last
                // detected, not from the previous move.
                int yDiff = Math.abs(y - mLastMotionY);

                // 如果滑动的点落在 RV1 与 RV2 上，那么不拦截事件
                boolean isEventInInnerView = isTouchNestedInnerView((int) ev.getRawX(), (int) ev.getRawY());
                // Only a move past the slop whose raw screen point lies outside both visible lists
                // is taken; the lists keep their own drags and reach the container through nested
                // scrolling. Asking ancestors not to intercept keeps the rest of the gesture here.
                if (yDiff > TOUCH_SLOP && ! isEventInInnerView) {
                    mIsBeingDragged = true;
                    mLastMotionY = y;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = (int) ev.getY();
                mIsBeingDragged = false;
                break;
        }

        LogUtils.d(getClass().getSimpleName(),
                String.format("onInterceptTouchEvent : %s", mIsBeingDragged));

        return mIsBeingDragged;
    }

    /**
     * 判断屏幕坐标是否落在可见的 RecyclerView1 或 RecyclerView2 区域内
     * @return 返回 true 时表示落在其中一个 RecyclerView 上
     */
    private boolean isTouchNestedInnerView(int x, int y) {
        // 父容器中的两个 RecyclerView 区域
        List<View> innerRectList = new ArrayList<>();
        // Null lists are skipped. Bounds come from screen position plus measured size and are
        // inclusive on all four edges, matching the raw screen coordinates passed in.
        if (mRecyclerView1 != null) {
            innerRectList.add(mRecyclerView1);
        }
        if (mRecyclerView2 != null) {
            innerRectList.add(mRecyclerView2);
        }
        for (View view : innerRectList) {
            // Views that are not VISIBLE, including INVISIBLE ones, never count as hit.
            if (view.getVisibility() != VISIBLE) {
                continue;
            }
            int[] locations = new int[2];
            view.getLocationOnScreen(locations);
            int left = locations[0];
            int top = locations[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();

            if (y >= top && y <= bottom && x >= left && x <= right) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the tracker and drops the references; the lists are searched again on the next
        // measure and the helper is rebuilt by getNestedScrollingHelper.
        recycleVelocityTracker();
        mRecyclerView1 = null;
        mRecyclerView2 = null;
        mParentHelper = null;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy, which the platform routes through scrollTo, is clamped
        // to 0..mParentHeight. With a range of 1300, a request for 1500 becomes 1300 and -40
        // becomes 0. The upper clamp runs first, so a negative range also ends at 0.
        if (y > getParentHeight()) {
            y = getParentHeight();
        }
        if (y < 0) {
            y = 0;
        }
        super.scrollTo(x, y);
    }

    /**
     * 递归查找 RV1 控件
     */
    private void findRecyclerView1(ViewGroup viewGroup, RecyclerView recyclerView) {
        // Returns at once when the passed reference is set; otherwise it walks children depth
        // first, and a RecyclerView without the tag is still searched as a ViewGroup.
        if (recyclerView != null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof RecyclerView) {
                if (TAG_NESTED_SCROLL_RECYCLERVIEW1.equals(child.getTag())) {
                    mRecyclerView1 = (RecyclerView) child;
                    return;
                }
            }
            if (child instanceof ViewGroup) {
                findRecyclerView1((ViewGroup) child, recyclerView);
            }
        }
    }

    /**
     * 递归查找 RV2 控件
     */
    private void findRecyclerView2(ViewGroup viewGroup, RecyclerView recyclerView) {
        // Same depth-first search as findRecyclerView1, matching the second tag and setting
        // mRecyclerView2.
        if (recyclerView != null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof RecyclerView) {
                if (TAG_NESTED_SCROLL_RECYCLERVIEW2.equals(child.getTag())) {
                    mRecyclerView2 = (RecyclerView) child;
                    return;
                }
            }
            if (child instanceof ViewGroup) {
                findRecyclerView2((ViewGroup) child, recyclerView);
            }
        }
    }

    private boolean isParentBottom() {
        // Bottom is exact equality with the range; scrollTo keeps the value from passing it.
        return getScrollY() ==  getParentHeight();
    }

    /**
     * 判断当前是否处于居中状态
     */
    private boolean isParentCenter() {
        // Strictly between 0 and the range, so with a range of 0 or less there is no center state.
        return getScrollY() > 0 && getScrollY() < getParentHeight();
    }

    /**
     * 滚动 Recycler View1 到最底部
     */
    public void scrollToRV1Bottom() {
        if (mRecyclerView1 != null) {
            // Smooth scroll to the adapter's last item; the target is -1 without an adapter or
            // with no items.
            mRecyclerView1.smoothScrollToPosition(getLastPosition(mRecyclerView1));
        }
    }

    /**
     * 滚动 Recycler View2 到最底部
     */
    public void scrollToRV2Bottom() {
        if (mRecyclerView2 != null) {
            mRecyclerView2.smoothScrollToPosition(getLastPosition(mRecyclerView2));
        }
    }

    private int getLastPosition(RecyclerView rv) {
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        // Count minus one: 10 items give position 9.
        return adapter == null ? -1 : adapter.getItemCount() - 1;
    }

    private void initOrResetVelocityTracker() {
        // Reuses the tracker from an earlier gesture with its samples cleared, or takes one from
        // the pool.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Returns the tracker to the pool and nulls the field so later calls obtain a fresh one.
     */
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void resetScroller() {
        if (mRecyclerView1 != null) {
            mRecyclerView1.stopScroll();
        }
        if (mRecyclerView2 != null) {
            mRecyclerView2.stopScroll();
        }
    }

    private void dealWithError() {
        // 兼容一些异常状态
        if (isParentCenter()) {
            if (canRV1ScrollDown()) {
                // 居中状态下 RV1 仍可向下滚动时，需要修正位置
                if (getScrollY() > getMeasuredHeight() / 4) {// 父容器滚动超过自身高度 1/4 时，将 RV1 滚到最底部，否则父容器回到顶部
                    scrollToRV1Bottom();
                } else {
                    scrollTo(0, 0);
                }
            }
        }
    }

    private void rvScrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        // Jumps without animation, through the view and again through its layout manager.
        recyclerView.scrollToPosition(position);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        layoutManager.scrollToPosition(position);
    }

    // 判断父容器是否处于最顶部位置
    private boolean isParentTop() {
        // Less than or equal, so the clamped value 0 counts as top.
        return getScrollY() <= 0;
    }

    private boolean isRvTop(RecyclerView rv) {
        if (rv == null) {
            return false;
        }
        // True when rv cannot scroll toward its start; a null list never counts as at top.
        return ! rv.canScrollVertically(-1);
    }

    private boolean canRV1ScrollDown() {
        // False when RV1 is absent, so onNestedPreScroll treats a missing RV1 as already at its
        // end.
        return mRecyclerView1 != null && mRecyclerView1.canScrollVertically(1);
    }

    private int getParentHeight() {
        return mParentHeight;
    }

    /**
     * 只接受竖直方向的嵌套滚动
     * @param target 发起嵌套滑动的子视图
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        LogUtils.d(getClass().getSimpleName(),
                String.format("onStartNestedScroll : child = %s target = %s, axes = %s, type = %s",
                child.toString(), target.getClass().getSimpleName(), axes, type));

        // Accepted for any child and for both touch and fling types whenever the vertical bit is
        // set.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        LogUtils.d(getClass().getSimpleName(),
                String.format("onNestedScrollAccepted : child = %s target = %s, axes = %s, type = %s",
                child.toString(), target.getClass().getSimpleName(), axes, type));

        // The helper records the accepted axes so getNestedScrollAxes can report them.
        getNestedScrollingHelper().onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public int getNestedScrollAxes() {
        return getNestedScrollingHelper().getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        LogUtils.d(getClass().getSimpleName(),
                String.format("onStopNestedScroll : target = %s, type = %s",
                target.getClass().getSimpleName(), type));
        getNestedScrollingHelper().onStopNestedScroll(target);
    }

    /**
     * 子 View 开始惯性滑动前回调，根据发起者记录当前惯性类型
     * @param target 发起嵌套滑动的子视图
     * @return 始终返回 false，不消费惯性
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogUtils.d(getClass().getSimpleName(),
                String.format("onNestedPreFling : target = %s, velocityX = %s, velocityY = %s",
                target.getClass().getSimpleName(), velocityX, velocityY));

        // Any fling from RV1 is recorded regardless of direction or container state; flings from
        // other targets leave the type unchanged.
        if (TAG_NESTED_SCROLL_RECYCLERVIEW1.equals(target.getTag())) {
            mCurrentFlyingType = FLYING_FROM_RV1_TO_PARENT;
        } else if (TAG_NESTED_SCROLL_RECYCLERVIEW2.equals(target.getTag())) {
            /* 父容器处于居底状态且 RV2 向上惯性滑动时，记录为 RV2 飞向父容器 */
            if (velocityY < 0 && getScrollY() >= getParentHeight()) {
                mCurrentFlyingType = FLYING_FROM_RV2_TO_PARENT;
            }
        }

        return false;
    }

    /**
     * 子 View 惯性滑动后的回调，这里只记录日志
     * @return 始终返回 false，不消费惯性
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        LogUtils.d(getClass().getSimpleName(),
                String.format("onNestedFling : target = %s, velocityX = %s, velocityY = %s, consumed = %s",
                target.getClass().getSimpleName(), velocityX, velocityY, consumed));
        return false;
    }

    /**
     * 接收子 View 未消耗的滚动距离
     * @param target 发起嵌套滚动的子视图
     * @param dxConsumed 目标rv已经消耗了的 x 维度上的滚动距离。
     * @param dyConsumed 目标rv已经消耗了的 y 维度上的滚动距离。
     * @param dxUnconsumed 目标rv未消耗的 x 维度上的滚动距离
     * @param dyUnconsumed 目标rv未消耗的 y 维度上的滚动距离
     * @param type 滚动类型（触摸或惯性）
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        LogUtils.d(getClass().getSimpleName(),
                String.format("onNestedScroll : target = %s, dxConsumed = %s, dyConsumed = %s" +
                ", dxUnconsumed = %s, dyUnconsumed = %s, type = %s",
                target.getClass().getSimpleName(), dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, type));

        /* 只需要考虑竖直方向滚动 */

        boolean parentTop = isParentTop();
        // States are read before any scroll, so one call moves only one of the container, RV2 or
        // RV1. For example, at the bottom with 40 px left over downward, RV2 scrolls 40 if it
        // still can; at the top with -40 left over, RV1 scrolls back if it can. Other cases, such
        // as leftover downward at the top, go to the clamped container scroll.
        boolean parentBottom = isParentBottom();
        /* 根据 Parent 的当前状态决定是否分发给两个 RV 处理 */
        if (isParentCenter()) {// 居中状态
            // 保持 Parent 滚动，不分发
            scrollBy(0, dyUnconsumed);
        } else if (parentBottom && dyUnconsumed > 0 && mRecyclerView2.canScrollVertically(1)) {// 居底状态，且 RV2 可滚动
            // 将滑动事件分发给 RV2
            mRecyclerView2.scrollBy(0, dyUnconsumed);
        } else if (parentTop && dyUnconsumed < 0 && mRecyclerView1.canScrollVertically(-1)) {// 居顶状态，且 RV1 可滚动
            // 将滑动事件分发给 RV1
            mRecyclerView1.scrollBy(0, dyUnconsumed);
        } else {
            // 其余情况由父容器滚动
            scrollBy(0, dyUnconsumed);
        }
    }

    /**
     * 在子 View 滚动前接收滚动距离，决定父容器是否先行消费
     * @param target 发起嵌套滚动的子视图
     * @param dx 水平滚动距离
     * @param dy 竖直滚动距离
     * @param consumed 父容器消费的滚动距离，第一个值为 dx，第二个为 dy
     * @param type 滚动类型（触摸或惯性）
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        LogUtils.d(getClass().getSimpleName(),
                String.format("onNestedPreScroll : target = %s, dx = %s, dy = %s" +
                        ", consumedX = %s, consumedY = %s, type = %s",
                target.getClass().getSimpleName(), dx, dy,
                consumed[0], consumed[1], type));

        // All four flags are read before any scrolling, and the RV1 check applies whichever list
        // is the target; the final block also uses these pre-scroll values.
        boolean isParentTop = isParentTop();// 父容器处在居顶状态
        boolean isRv1Bottom = ! canRV1ScrollDown();// RV1 是否已无法继续向下滚动
        boolean isParentBottom = isParentBottom();// 父容器已经处在居底状态
        boolean isParentCenter = isParentCenter();// 父容器处在中的状态

        // dy > 0 moves toward the content end; once RV1 cannot scroll further, the container takes
        // as much of dy as its range allows before the child sees it.
        if (dy > 0 && isRv1Bottom && getScrollY() < getParentHeight()) {
            // With range 1300 and scroll 1250, dy 100 becomes a clamped 50 px scroll, so
            // consumed[1] is 50 and the target scrolls the other 50.
            int scrollYBefore = getScrollY();
            scrollBy(0, dy);// RV1 已到底且父容器未到最大滚动值时，由父容器滚动
            // consumed[1] 记录父容器消费的竖直距离
            if (consumed != null) {
                // Only the distance the container actually scrolled is reported as consumed.
                consumed[1] = getScrollY() - scrollYBefore;
            }

            if (mCallback != null) {
                mCallback.onScrollCenter(dy);
            }
        } else if (dy < 0 && isParentCenter) {// 居中状态下反向滚动时，由父容器滚动
            // Scrolling back from the center state gives a negative consumed value. With scroll 30
            // and dy -80 the container stops at 0, consumed[1] is -30 and the target gets the
            // remaining -50.
            int scrollYBefore = getScrollY();
            scrollBy(0, dy);
            if (consumed != null) {
                consumed[1] = getScrollY() - scrollYBefore;
            }
            if (mCallback != null) {
                mCallback.onScrollCenter(dy);
            }
        } else if (dy > 0 && isParentBottom) {
            // At the bottom or top the container consumes nothing and only reports the attempt,
            // leaving the whole dy to the child.
            if (mCallback != null) {
                mCallback.onScrollBottom(dy);
            }
        } else if (dy < 0 && isParentTop) {
            if (mCallback != null) {
                mCallback.onScrollTop(dy);
            }
        }

        // When the call began in the center state and RV1 could still go down, RV1 is also
        // smooth-scrolled to its last item.
        if (isParentCenter) {
            if (! isRv1Bottom) {
                scrollToRV1Bottom();
            }
        }
    }

    // 滚动状态回调
    public interface Callback {
        /**
         * Called from onNestedPreScroll with that call's dy. Center means the container took part
         * of it; bottom or top means the container was at that edge and took none.
         */
        void onScrollCenter(int dy);

        void onScrollBottom(int dy);

        void onScrollTop(int dy);
    }

    // 不需要实现全部方法的接口（适配器）
    public static class SimpleCallback implements Callback {

        @Override
        public void onScrollCenter(int dy) {

        }

        @Override
        public void onScrollBottom(int dy) {

        }

        @Override
        public void onScrollTop(int dy) {

        }
    }
}
