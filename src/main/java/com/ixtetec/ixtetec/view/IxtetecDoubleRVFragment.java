/*
 * Builds a screen with two RecyclerViews inside a NestedScrollingDoubleRVContainer, plus an
 * optional toolbar, an optional upper view and a SwipeRefreshLayout that starts disabled.
 * onCreateView takes the view from the superclass, creates both adapters by reflection from the
 * subclass's type arguments, looks up the containers, attaches layout managers and adapters, and
 * then calls onRecyclerViewInit. Only the second list has a scroll listener: onScrolled records
 * the last visible position, and onScrollStateChanged uses that value to show the load-more footer
 * and call onLoadMore. Subclasses supply the hooks onRecyclerViewInit, onPullRefresh, onLoadMore,
 * getCells1 and getCells2.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentDoubleBaseRvBinding;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.view.recyclerview.base.ICell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter;
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter;
import com.ixtetec.ixtetec.view.widget.NestedScrollingDoubleRVContainer;

import io.reactivex.Observable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 支持两个RecyclerView，第二个RV支持加载更多
 *
 * @param <VM>       ViewModel
 * @param <A1>       adapter1的类型
 * @param <A2>       adapter2的类型
 */
public abstract class IxtetecDoubleRVFragment<T, VM extends BaseViewModel, A1 extends RVBaseAdapter, A2 extends RVLoadMoreCommonAdapter>
        extends IxtetecViewModelFragment<FragmentDoubleBaseRvBinding, VM>
{
    protected NestedScrollingDoubleRVContainer mNestedScrollingContainer;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected FrameLayout mFlHeader1Container;
    protected FrameLayout mFlHeader2Container;
    protected FrameLayout mFlUpperView;
    protected RecyclerView mRecyclerView1;
    protected RecyclerView mRecyclerView2;
    protected A1 mAdapter1;
    protected A2 mAdapter2;
    /**
     * Checked only when the second list stops scrolling; false stops new load-more triggers but
     * leaves a footer that is already shown.
     */
    protected boolean mIsAllowRVLoadMore = true;
    /**
     * Stays -1 until the first onScrolled callback, so load more cannot fire before the list has
     * scrolled.
     */
    private int mLastVisiblePosition = -1;

    public void setAllowRVLoadMore(boolean allow) {
        mIsAllowRVLoadMore = allow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_double_base_rv;
    }

    @Override
    public void onViewInit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The adapters are created before the views are looked up so both lists get their adapter
        // in this same pass.
        mAdapter1 = initAdapter1();
        mAdapter2 = initAdapter2();
        mFlUpperView = view.findViewById(R.id.fl_upper_view);
        mNestedScrollingContainer = view.findViewById(R.id.nested_scrolling_container);
        mFlHeader1Container = view.findViewById(R.id.fl_rv1_top_container);
        mFlHeader2Container = view.findViewById(R.id.fl_rv2_top_container);
        mRecyclerView1 = view.findViewById(R.id.rv1);
        mRecyclerView2 = view.findViewById(R.id.rv2);
        mRecyclerView1.setLayoutManager(initLayoutManger1());
        mRecyclerView1.setAdapter(mAdapter1);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is off until a subclass enables the layout; the listener shows the
        // spinner itself and then hands off to onPullRefresh.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(() ->
        {
            setRefreshing(true);
            onPullRefresh();
        });

        View toolbar = getToolbar();
        FrameLayout toolbarContainer = view.findViewById(R.id.fl_toolbar_container);
        // The toolbar is added only when a subclass supplies one and the layout has the container.
        if (toolbar != null && toolbarContainer != null) {
            toolbarContainer.addView(toolbar);
        }

        View upperView = getUpperView();
        if (upperView != null) {
            mFlUpperView.addView(upperView);
        }

        mRecyclerView2.setLayoutManager(initLayoutManger2());
        mRecyclerView2.setAdapter(mAdapter2);
        mRecyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so grids are handled here as
                // well.
                if (layoutManager instanceof LinearLayoutManager) {
                    mLastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                else if (layoutManager instanceof GridLayoutManager) {
                    mLastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // A staggered grid reports one last position per span, and the largest is the
                    // last visible item; spans giving [10, 12, 11] yield 12.
                    int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                    mLastVisiblePosition = findMax(lastPositions);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // With no children there is no first child to measure.
                if (recyclerView.getChildCount() == 0) {
                    return;
                }
                // True when the first child extends above the top padding, so a list still at its
                // very start (first child top 0, padding 0) does not count.
                boolean isTop = (recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop());

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();

                // All five must hold. With 20 items the last visible position must be 19, and
                // isShowLoadMore blocks repeat triggers until hideLoadMore is called.
                if (mIsAllowRVLoadMore &&
                        newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLastVisiblePosition == totalItemCount - 1
                        && isTop
                        && !mAdapter2.isShowLoadMore()) {
                    mAdapter2.showLoadMore();
                    // totalItemCount was read before showLoadMore, so this scrolls to the index
                    // just past the old last item.
                    recyclerView.scrollToPosition(totalItemCount);
                    onLoadMore();
                }
            }
        });

        // Runs after both lists are wired, so subclasses can use the adapters and views here.
        onRecyclerViewInit();

        return view;
    }

    public void setScrollEnable(boolean isEnable) {
        // Needs onCreateView to have run, because the container is assigned there.
        mNestedScrollingContainer.setScrollEnable(isEnable);
    }

    public void hideLoadMore() {
        // The null check allows a call before the adapter exists.
        if (mAdapter2 != null) {
            mAdapter2.hideLoadMore();
        }
    }

    /**
     * Returns the largest entry and expects at least one element; an empty array throws
     * ArrayIndexOutOfBoundsException at the first read.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];

        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }

        return max;
    }

    /**
     * The subclass turns data into cells for the first list; the annotation requires a non-null
     * Observable.
     */
    @NonNull
    protected abstract Observable<List<ICell>> getCells1(List<T> datas, int sectionIndex);

    /**
     * The same for the second list, with a position argument passed through as given.
     */
    @NonNull
    protected abstract Observable<List<ICell>> getCells2(List<T> datas, int position);

    public void setColorSchemeResources(@ColorRes int... colorResIds) {
        // Each colour setter does nothing before onCreateView has assigned the refresh layout.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(colorResIds);
        }
    }

    public void setColorSchemeColors(@ColorInt int... colors) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeColors(colors);
        }
    }

    public void setProgressBackgroundColorSchemeResource(@ColorRes int colorRes) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(colorRes);
        }
    }

    public void setProgressBackgroundColorSchemeColor(@ColorInt int color) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(color);
        }
    }

    public void setRefreshing(boolean isRefresh) {
        // The null check makes this safe to call before the view exists; it only toggles the
        // spinner.
        if (mSwipeRefreshLayout == null) {
            return;
        }

        mSwipeRefreshLayout.setRefreshing(isRefresh);
    }

    /**
     * Reads the type arguments of the direct superclass, where index 2 is A1 (order T, VM, A1,
     * A2). The subclass must extend this class directly with concrete types, and A1 needs an
     * accessible no-argument constructor. A failure inside the try prints the stack trace and
     * returns null.
     */
    protected A1 initAdapter1() {
        Type superType = getClass().getGenericSuperclass();

        if (superType instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superType).getActualTypeArguments();

            if (types != null && types.length > 0) {
                Class<?> A1Class = (Class) types[2];

                try {
                    A1 rvBaseAdapter = (A1) A1Class.newInstance();
                    return rvBaseAdapter;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * The same reflection as initAdapter1, but it takes index 3, which is A2.
     */
    protected A2 initAdapter2() {
        Type superType = getClass().getGenericSuperclass();

        if (superType instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superType).getActualTypeArguments();

            if (types != null && types.length > 0) {
                Class<?> A2Class = (Class) types[3];

                try {
                    A2 rvBaseAdapter = (A2) A2Class.newInstance();
                    return rvBaseAdapter;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Subclass can override this method to define there own LayoutManager
     *
     * @return LayoutManager
     */
    protected RecyclerView.LayoutManager initLayoutManger1() {
        // The default first list is a vertical LinearLayoutManager; override this to change it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    protected RecyclerView.LayoutManager initLayoutManger2() {
        // The default for the second list, which also determines the onScrolled branch taken.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * @return 自定义上面的View
     */
    @Nullable
    public View getUpperView() {
        // Returning null leaves fl_upper_view empty.
        return null;
    }

    /**
     * @return 自定义顶部工具栏
     */
    @Nullable
    public View getToolbar() {
        // Returning null adds nothing to the toolbar container.
        return null;
    }

    /**
     * Called once at the end of onCreateView, after all views and adapters are attached.
     */
    public abstract void onRecyclerViewInit();

    /**
     * on pull to refresh
     */
    public abstract void onPullRefresh();

    /**
     * on load more
     */
    public abstract void onLoadMore();
}
