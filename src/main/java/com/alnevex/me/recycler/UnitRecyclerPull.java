/*
 * A pull-to-refresh and load-more controller for a RecyclerView that uses a LinearLayoutManager.
 * Builder.create puts one scroll listener and one touch listener on the RecyclerView and forwards
 * every event to each unit it has built. Each unit stores the first and last visible positions in
 * onScrolled. onTouch, onScrollStateChanged and the completion calls then use these stored
 * positions to decide whether the head or the foot IPullView should react. The caller reports
 * results through refreshComplete and loadMoreComplete, which update the data through
 * RecyclerHeadFootI, move the page counter and set the foot's no-more state. Static helpers save
 * and restore a scroll position.
 */
package com.alnevex.me.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.okhttp.OnResponseI;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Each instance keeps its own page counter and head/foot pair for one RecyclerHeadFootI. Several
 * instances can share one RecyclerView through the same Builder, and each reads its own counts.
 */
public class UnitRecyclerPull implements OnResponseI {

    /**
     * Holds the scroll state seen by the previous onScrollStateChanged call. It starts at 0, which
     * equals SCROLL_STATE_IDLE.
     */
    private int state;
    private RecyclerView mRecyclerView;

    private LinearLayoutManager mLayoutManager;
    /**
     * These positions are only refreshed in onScrolled. Before the first scroll both are 0, so
     * getHeadPosition returns 1.
     */
    int firstVisibleItemPosition;
    int lastVisibleItemPosition;


    /**
     * Mirrors whether the foot view is currently added, so addFoot can skip repeated adds or
     * removes.
     */
    private boolean isAddFoot;
    private boolean isHeadZero;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. While it is set, checkHead does
     * nothing, so the head is not reset under the finger.
     */
    private boolean isPressed;


    /**
     * The value -1 means no previous Y is recorded. ACTION_MOVE then skips the delta and only
     * stores the new Y.
     */
    private float touchY = -1f;



    private int pageSize;

    private RecyclerHeadFootI headFootI;

    private IPullView mPullHeadView;
    private IPullView mPullFootView;

    public static int startIndex = 1;
    private int pageIndex = startIndex;
    private int firstPageIndex = startIndex;
    /**
     * A value of 0 means the total is unknown. In that case a full page is never treated as the
     * last one.
     */
    private int pageTotal = 0;


    private Context context;

    private OnPullDownListener onPullDownListener;
    private OnPullUpListener onPullUpListener;


    private UnitRecyclerPull(RecyclerView recyclerView, RecyclerHeadFootI headFootI) {
        this.mRecyclerView = recyclerView;
        this.headFootI = headFootI;
        this.context = recyclerView.getContext();
        // The layout manager must already be a LinearLayoutManager when the unit is built, because
        // onScrolled reads visible positions from it.
        mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // 关闭越界滑动效果
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 添加head
     * @param pullView
     */
    public void addHeadPullView(IPullView pullView) {
        // Adds the head view to the adapter through headFootI and then collapses it to its zero
        // default height. The collapse only happens if no finger is down.
        this.mPullHeadView = pullView;
        // 添加head
        headFootI.addHeadViewI(pullView.getView(mRecyclerView));
        // 头部默认高度为0
        checkHead(true);
    }

    /**
     * 添加foot
     * @param pullView
     */
    public void addFootPullView(IPullView pullView) {
        this.mPullFootView = pullView;
    }

    /**
     * 添加默认的footView
     */
    public void addFootPullView() {
        addFootPullView(new RecyclerPullFootView());
    }

    /**
     * 添加移除foot
     * @param isAdd
     */
    private void addFoot(boolean isAdd) {
        // Returns early when the foot is already in the requested state, so each add or remove
        // reaches headFootI only on a change.
        if(isAdd == isAddFoot) {
            return;
        }
        // 如果自定义布局  必须重写addFootViewI 和 removeFootViewI方法
        if(headFootI != null && mPullFootView != null) {
            if(isAdd) {
                headFootI.addFootViewI(mPullFootView.getView(mRecyclerView));
                // 全部加载完毕
                boolean isNoMore = headFootI.getCountI() != 0 && (headFootI.getCountI() % pageSize == 0)
                        ? (pageTotal != 0 && pageIndex == pageTotal) : true;
                // pageSize must be non-zero, since the % above throws ArithmeticException on zero.
                // With pageSize 20, a count of 45 (a partial page) gives true, and a count of 40
                // with pageTotal 0 gives false. A count of 40 with pageTotal 2 and pageIndex 2
                // gives true.
                mPullFootView.onNoMore(isNoMore);
            } else {
                headFootI.removeFootViewI(mPullFootView.getView(mRecyclerView));
            }
            // The flag changes only when both headFootI and the foot view exist, so with no foot
            // view it stays false.
            this.isAddFoot = isAdd;
        }
    }

    /**
     * 松开后检查head顶部的高度
     * @param isZero
     */
    private void checkHead(boolean isZero) {
        if(!isPressed && mPullHeadView != null) {
            mPullHeadView.setDefaultHeightZero(isZero);
            mPullHeadView.defaultView();
            this.isHeadZero = isZero;
        }
    }


    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    private void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Reacts only to the fling-to-idle transition (SETTLING then IDLE), not to a drag ending
        // at idle. This is why the previous state is kept.
        if(newState == RecyclerView.SCROLL_STATE_IDLE && state == RecyclerView.SCROLL_STATE_SETTLING) {
            // The head is checked first, so when both regions could match, only the head gets
            // onStop.
            if(getHeadPosition() >= 0) {
                // 顶部刷新
                if(mPullHeadView != null) {
                    mPullHeadView.onStop(mRecyclerView, getHeadShowHeight());
                }
            } else if(getFootPosition() > 0) {
                // 底部刷新
                if(mPullFootView != null) {
                    mPullFootView.onStop(mRecyclerView, getFootShowHeight());
                }
            }
        }

        // Must run after the check above, which compares newState against the previous value.
        state = newState;
    }

    private void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // These cached positions drive getHeadPosition and getFootPosition for onTouch and the
        // completion calls too.
        firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        // 滚动中 并且 头部可见
        if(getHeadPosition() >= 0 && dy != 0) {
            // This only takes effect when no finger is down, such as during a fling or a
            // programmatic scroll, because checkHead ignores calls while pressed.
            checkHead(false);
        }

        // 接近底部 并且 有数据
        if(getFootPosition() > -3 && headFootI.getCountI() > 0 && mPullFootView != null) {
            // A positive dy means the content moved upward, toward the end of the list.
            if(dy > 0) {
                // 向上滑动时添加foot
                if(pageIndex >= firstPageIndex) {
                    addFoot(true);
                }

                // nextIndex is pageIndex + 1. With a first page of 1 and nothing loaded yet, the
                // listener is offered page 2.
                mPullFootView.onSettling(recyclerView, getFootShowHeight(), headFootI.getCountI(), pageIndex + 1, pageSize, onPullUpListener);
            }
        }
    }

    private void onTouch(RecyclerView recyclerView, MotionEvent event) {
        switch (event.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                // Stores the starting Y so the first ACTION_MOVE can produce a delta.
                touchY = event.getY();
                break;

            // 移动
            case MotionEvent.ACTION_MOVE:
                isPressed = true;
                // The delta is measured from the previous event, not from ACTION_DOWN, because
                // touchY is overwritten after every move.
                if(touchY > 0) {
                    if(getHeadPosition() >= 0) {
                        if(mPullHeadView != null && touchY != -1) {
                            mPullHeadView.onTouch(getHeadShowHeight(), (event.getY() - touchY));
                        }
                    } else if(getFootPosition() > -1) {
                        if(mPullFootView != null && touchY != -1) {
                            mPullFootView.onTouch(getFootShowHeight(), (event.getY() - touchY));
                        }
                    }
                }
                touchY = event.getY();
                break;

            // 松开/取消
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                // This needs position 0 to be first visible (result > 0). The other head checks
                // also accept position 1.
                if(getHeadPosition() > 0) {
                    // 顶部刷新
                    if(mPullHeadView != null) {
                        mPullHeadView.onActionUp(mRecyclerView, getHeadShowHeight(), onPullDownListener);
                    }
                } else if(getFootPosition() > 0) {
                    if(mPullFootView != null) {
                        mPullFootView.onActionUp(mRecyclerView, getFootShowHeight(), onPullDownListener);
                    }
                }
                // Resets the sentinel so the next gesture cannot use a stale Y.
                touchY = -1f;
                break;
        }

    }

    /**
     * 顶部的高度
     * @return
     */
    private int getHeadShowHeight() {
        // getTop is negative when the head is partly scrolled off. A head height of 100 with a top
        // of -40 gives 60.
        return mPullHeadView.getHeadHeight() + mPullHeadView.getView(mRecyclerView).getTop();
    }

    private int getFootShowHeight() {
        // This is the number of pixels between the foot's top and the list's bottom edge. A height
        // of 1000 with a top of 900 gives 100.
        int footShowHeight = mRecyclerView.getHeight() - mPullFootView.getView(mRecyclerView).getTop();
        return footShowHeight;
    }

    private int getHeadPosition() {
        // Returns 1 when position 0 is first visible, 0 for position 1, and a negative value
        // further down.
        int headPosition = 1 - firstVisibleItemPosition;
        return headPosition;
    }

    private int getFootPosition() {
        // With 20 items and 1 head this is lastVisible - 21. It gives -2 at position 19, 0 at
        // position 21 and 1 at position 22.
        int footPosition = lastVisibleItemPosition - (headFootI.getCountI() + headFootI.getHeadCountI());
        return footPosition;
    }


    /**
     * 是否还能向指定方向滚动
     * @param recyclerView
     * @param direction
     * @return true 可以滚动 false 不能滚动
     */
    private boolean canScrollVertically(RecyclerView recyclerView, int direction) {
        if(direction < 1) {
            Rect rect = new Rect();
            if(recyclerView.getChildCount() > 0) {
                // 第一项是否已完全显示
                View child = recyclerView.getChildAt(0);
                if(child != null && recyclerView.getChildAdapterPosition(child) == 0) {
                    RecyclerView.LayoutParams childL = (RecyclerView.LayoutParams) child.getLayoutParams();
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if(manager != null && childL != null) {
                        manager.calculateItemDecorationsForChild(child, rect);
                        return (child.getTop() - rect.top - childL.topMargin) < 0;
                    }
                }
            }
        }
        return recyclerView.canScrollVertically(direction);
    }


    /**
     * 设置下拉刷新
     * @param onPullDownListener
     */
    public void setOnPullDownListener(OnPullDownListener onPullDownListener) {
        this.onPullDownListener = onPullDownListener;
    }

    /**
     * 设置加载更多
     * @param onPullUpListener
     */
    public void setOnPullUpListener(OnPullUpListener onPullUpListener) {
        this.onPullUpListener = onPullUpListener;
    }

    /**
     * 刷新
     * @param result
     * @param pageTotal 共多少页
     */
    public void refreshComplete(boolean result, int pageTotal) {
        // Passes a null list, so the data is kept but the page counter still resets on success.
        refreshComplete(result, null, pageTotal);
    }

    public <T> void refreshComplete(boolean result, List<T> list) {
        refreshComplete(result, list, 0);
    }


    /**
     * 刷新
     * @param result
     * @param list
     * @param pageTotal 共多少页
     * @param <T>
     */
    public <T> void refreshComplete(boolean result, List<T> list, int pageTotal) {

        // Stored even on failure, so the next foot check uses the new total.
        this.pageTotal = pageTotal;
        //list为空时不更新数据
        if(result) {
            if(list != null) {
                headFootI.setList(list);
            }
            // A successful refresh restarts paging, so the next load-more asks for firstPageIndex
            // + 1.
            pageIndex = firstPageIndex;
            checkHead(true);
        }
        // Uses the cached positions, so the head only hears the result if its region was visible
        // at the last scroll.
        if(getHeadPosition() >= 0 && mPullHeadView != null) {
            mPullHeadView.loadComplete(result);
        }
        // Always removes the foot, so it must be added again by a near-bottom scroll.
        addFoot(false);
    }

    public <T> void refreshComplete(boolean result) {
        if(getHeadPosition() >= 0 && mPullHeadView != null) {
            mPullHeadView.loadComplete(result);
        }
        addFoot(false);
    }

    /**
     * 加载更多
     * @param result
     * @param list
     * @param pageTotal 共多少页
     * @param <T>
     */
    public <T> void loadMoreComplete(boolean result, List<T> list, int pageTotal) {
        // pageIndex + 1 is the page just loaded, because the counter moves only later. With
        // pageSize 20, a list of 20, pageIndex 1 and pageTotal 2, this gives true. A list of 15
        // gives true regardless of the total.
        loadMoreComplete(result, list,
                list == null || list.size() == 0 || (list.size() % pageSize != 0) ? true : (pageTotal != 0 && pageIndex + 1 == pageTotal));
    }

    public <T> void loadMoreComplete(boolean result, List<T> list) {
        loadMoreComplete(result, list, 0);
    }

    public <T> void loadMoreComplete(boolean result, List<T> list, boolean isNoMore) {
        // A null list leaves the counter and the foot view untouched, and loadComplete is not
        // called.
        if(list == null) {
            return;
        }
        // The items are appended even when result is false.
        headFootI.addList(list);
        if(result) {
            pageIndex ++;
            // 没有更多
            mPullFootView.onNoMore(isNoMore);
            if(!isNoMore) {
                // Removing the foot while more pages remain lets the next near-bottom scroll pass
                // addFoot's change guard. The foot is then added again and its no-more state is
                // computed anew.
                addFoot(false);
            }
        }
        // A foot view must exist here, because it is used without a null check.
        mPullFootView.loadComplete(result);
    }


    /**
     * 下拉刷新,上拉加载
     */
    public static class Builder {
        private RecyclerView recyclerView;
        private List<UnitRecyclerPull> unitRecyclers = new ArrayList<>();

        private Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * 创建Builder并监听滚动和触摸
         * @param recyclerView
         */
        public static Builder create(final RecyclerView recyclerView) {
            final Builder unitRecycler = new Builder(recyclerView);
            // Listeners read unitRecyclers when each event arrives, so units built later still
            // receive events.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    for(UnitRecyclerPull pull : unitRecycler.unitRecyclers) {
                        pull.onScrollStateChanged(recyclerView, newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    for(UnitRecyclerPull pull : unitRecycler.unitRecyclers) {
                        pull.onScrolled(recyclerView, dx, dy);
                    }
                }
            });
            // setOnTouchListener replaces any touch listener already on this RecyclerView.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    for(UnitRecyclerPull pull : unitRecycler.unitRecyclers) {
                        pull.onTouch(recyclerView, motionEvent);
                    }
                    // Returning false leaves the event to the RecyclerView, so normal scrolling
                    // still happens.
                    return false;
                }
            });
            return unitRecycler;
        }

        /**
         * 建立一个单元
         *      ...
         * @param headFootI
         * @return
         */
        public UnitRecyclerPull build(RecyclerHeadFootI headFootI) {
            // Uses 20 items per page, the head refresh and the current static startIndex.
            return build(headFootI, 20);
        }

        /**
         * 建立一个单元
         *      ...
         * @param headFootI RecyclerView的head,foot接口
         * @param pageSize  分页条数  一般与服务器返回条数相同
         * @return
         */
        public UnitRecyclerPull build(RecyclerHeadFootI headFootI, int pageSize) {
            return build(headFootI, true, false, startIndex, pageSize);
        }

        /**
         * 建立一个单元
         *
         * @param headFootI     RecyclerView的head,foot接口
         * @param pageIndex     起始页码
         * @param pageSize      分页条数  一般与服务器返回条数相同
         * @return
         */
        public UnitRecyclerPull build(RecyclerHeadFootI headFootI, int pageIndex, int pageSize) {
            return build(headFootI, true, false, pageIndex, pageSize);
        }

        /**
         * 建立一个单元
         *
         * @param headFootI     RecyclerView的head,foot接口
         * @param hasTopRefresh 是否有头部下拉刷新,如果有如何处理参照下拉刷新addHeadPullView
         * @param hasBottomLoad 是否有底部加载更多,如果有如何处理参照下拉刷新setOnPullUpListener
         * @param pageIndex     起始页码
         * @param pageSize      分页条数  一般与服务器返回条数相同
         * @return
         */
        public UnitRecyclerPull build(RecyclerHeadFootI headFootI, boolean hasTopRefresh, boolean hasBottomLoad,
                                      int pageIndex, int pageSize) {
            // Units only join unitRecyclers below, so the shared listeners reach a unit only after
            // build returns it.
            UnitRecyclerPull unitRecyclerPull = new UnitRecyclerPull(recyclerView, headFootI);
            unitRecyclerPull.setPageSize(pageSize);
            unitRecyclerPull.pageIndex = pageIndex;
            unitRecyclerPull.firstPageIndex = pageIndex;
            // startIndex is static, so this changes the default first page for later builds; each
            // unit keeps its own first page for refreshComplete and the foot check in onScrolled.
            startIndex = pageIndex;
            // Adding the head calls headFootI.addHeadViewI, so the adapter must accept a head at
            // this point.
            if(hasTopRefresh) {
                // 下拉刷新
                unitRecyclerPull.addHeadPullView(new RecyclerPullView());
            }
            if(hasBottomLoad) {
                // 底部加载更多
                unitRecyclerPull.addFootPullView();
            }

            // 添加
            unitRecyclers.add(unitRecyclerPull);
            return unitRecyclerPull;
        }
    }

    /**
     * 获取页面位置
     * @param recyclerView
     * @return
     */
    public static ScrollPosition getScrollPosition(RecyclerView recyclerView) {
        // Records the first child's adapter position and top offset, which scrollToPosition can
        // later restore.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            int position = layoutManager.getPosition(topView);
            int offset = topView.getTop();

            return new ScrollPosition(position, offset);
        }
        // Returns null when there are no children, and scrollToPosition ignores a null.
        return null;
    }

    /**
     * 滚动到指定位置
     *
     * @param recyclerView
     * @param sp
     */
    public static void scrollToPosition(RecyclerView recyclerView, ScrollPosition sp) {
        if (sp != null && recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(sp.position, sp.offset);
            }
        }
    }


    /**
     * 滚动的位置
     */
    public static class ScrollPosition {
        public int position;
        /**
         * This is the pixel offset of the item's top edge. It is negative when the item is partly
         * scrolled off.
         */
        public int offset;

        public ScrollPosition(int position, int offset) {
            this.position = position;
            this.offset = offset;
        }
    }

    /**
     * 下拉/上拉的视图
     */
    public interface IPullView {

        // 设置刷新默认高度
        void setDefaultHeightZero(boolean heightContainstHead);
        // 获取head高度
        int getHeadHeight();
        // 加载View
        View getView(RecyclerView recyclerView);
        void defaultView();
        /**
         * showHeight comes from getHeadShowHeight or getFootShowHeight, in pixels.
         */
        void onActionUp(RecyclerView recyclerView, int showHeight, OnPullDownListener onPullDownListener);
        /**
         * offSetY is the change in Y since the previous move event. It is positive when the finger
         * moves down.
         */
        void onTouch(int showHeight, float offSetY);
        void onStop(RecyclerView recyclerView, int showHeight);
        /**
         * totalCount is headFootI's item count and nextIndex is pageIndex + 1.
         */
        void onSettling(RecyclerView recyclerView, int showHeight, int totalCount, int nextIndex, int pageSize, OnPullUpListener onPullUpListener);
        void onNoMore(boolean isNoMore);
        void loadComplete(boolean result);
    }

    public interface OnPullDownListener {
        void onRefresh();
    }

    public static interface OnPullUpListener {
        /**
         * @param nextIndex 请求加载更多的第一个参数，以此区分服务器需要分的页码
         */
        void onLoadMore(int nextIndex);
    }

    @Override
    public void onPre(Call call) {

    }

    @Override
    public void onSuccess(String msg, String result, Call call) {

    }

    @Override
    public void onFail(String msg, int code, String data) {
        // The reset is posted to the view's queue, so the head and foot are updated on the UI
        // thread. The page counter and data stay unchanged.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if(mPullHeadView != null) {
                    mPullHeadView.loadComplete(false);
                }

                if(mPullFootView != null) {
                    mPullFootView.loadComplete(false);
                }
            }
        });
    }

    @Override
    public void onNetError(Call call, String msg, final Callback callback) {
        // This does the same reset as onFail: both views are told the load failed, on the UI
        // thread.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if(mPullHeadView != null) {
                    mPullHeadView.loadComplete(false);
                }

                if(mPullFootView != null) {
                    mPullFootView.loadComplete(false);
                }
            }
        });
    }

    public static int getPageSizeStatic() {
        // Returns the constant 10, which is separate from each unit's own pageSize (20 by default
        // in build).
        return pageSizeStatic;
    }

    public static final int pageSizeStatic = 10;
}
