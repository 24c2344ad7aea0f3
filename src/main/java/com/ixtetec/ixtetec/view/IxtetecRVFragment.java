/*
 * Wraps one RecyclerView in a refresh view from the binding and adds optional toolbar, bottom and
 * upper views around it. Load more fires when the list settles with its last item visible.
 * onCreateView creates the adapter by reflection from the subclass's third type argument, sets up
 * the list and its scroll listener, and wires the refresh listener. It then places each supplied
 * extra view and finally calls onRecyclerViewInit. mDirection decides which child the top check
 * measures, and putRecyclerViewToRoot can move the list out of the refresh view.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentBaseRvBinding;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.utils.ViewUtil;
import com.ixtetec.ixtetec.view.recyclerview.base.ICell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter;

import io.reactivex.Observable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 封装了常用的RecyclerView
 *
 * @param <A> adapter的类型
 */
public abstract class IxtetecRVFragment<T, VM extends BaseViewModel, A extends RVLoadMoreCommonAdapter>
        extends IxtetecViewModelFragment<FragmentBaseRvBinding, VM>
{
    protected RecyclerView mRecyclerView;
    protected A mAdapter;
    /**
     * Stays -1 until the first scroll callback.
     */
    private int mLastVisiblePosition = -1;
    /**
     * With Gravity.TOP and a linear manager, the top check measures the last child instead of the
     * first; set it with setDirection.
     */
    private int mDirection = Gravity.BOTTOM;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_base_rv;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onViewInit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mAdapter = initAdapter();
        mRecyclerView = view.findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(initLayoutManger());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Grids are checked first. Being LinearLayoutManagers, they would give the same
                // result in the next branch.
                if (layoutManager instanceof GridLayoutManager) {
                    mLastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                else if (layoutManager instanceof LinearLayoutManager) {
                    mLastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                    mLastVisiblePosition = findMax(lastPositions);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int childCount = recyclerView.getChildCount();

                if (childCount == 0) {
                    return;
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int endItemPosition = totalItemCount - 1;
                int paddingTop = recyclerView.getPaddingTop();
                boolean isTop;

                // GridLayoutManager also passes this instanceof test. Equality counts as top, so a
                // child at top 8 with padding 8 gives true.
                if (layoutManager instanceof LinearLayoutManager && mDirection == Gravity.TOP) {
                    isTop = (recyclerView.getChildAt(childCount - 1).getTop() <= paddingTop);
                }
                else {
                    isTop = (recyclerView.getChildAt(0).getTop() <= paddingTop);
                }

                // Unlike the double-list fragment, no flag can turn this off. isShowLoadMore keeps
                // it from firing again until hideLoadMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLastVisiblePosition == endItemPosition
                        && isTop
                        && !mAdapter.isShowLoadMore()) {
                    mAdapter.showLoadMore();
                    // totalItemCount was read before showLoadMore, so this targets the index just
                    // past the old last item.
                    recyclerView.scrollToPosition(totalItemCount);
                    onLoadMore();
                }
            }
        });
        // The listener starts the refreshing state and then calls onPullRefresh; setRefreshOK or
        // setRefreshFailed ends it with finishRefresh(true or false).
        mBinding.ixtetecRefreshView.setRefreshListener(() ->
        {
            setRefreshing();
            onPullRefresh();
        });

        View toolbar = getToolbar();
        FrameLayout toolbarContainer = view.findViewById(R.id.fl_toolbar_container);
        if (toolbar != null && toolbarContainer != null) {
            // Android's addView throws IllegalStateException for a child that already has a
            // parent, so the view goes through ViewUtil.removeParent first.
            ViewUtil.removeParent(toolbar);
            toolbarContainer.addView(toolbar);
        }

        View bottomView = getBottomView();
        // bottomContainer is used without a null check, so the layout must contain
        // fl_bottom_container whenever getBottomView returns a view.
        FrameLayout bottomContainer = view.findViewById(R.id.fl_bottom_container);
        if (bottomView != null) {
            ViewUtil.removeParent(bottomView);
            bottomContainer.addView(bottomView);
        }

        View upperView = getUpperView();
        if (upperView != null) {
            // The stub is inflated only when an upper view exists, so the extra container costs
            // nothing otherwise.
            ViewStub vsUpper = view.findViewById(R.id.vs_upper);
            FrameLayout upperContainer = vsUpper.inflate().findViewById(R.id.fl_container);
            ViewUtil.removeParent(upperView);
            upperContainer.addView(upperView);
        }

        onRecyclerViewInit();

        return view;
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    protected void putRecyclerViewToRoot() {
        // The layout params are read before the refresh view is removed, so the list takes over
        // its constraints in the root. Call this after onCreateView; afterwards the refresh view
        // is no longer in the layout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.ixtetecRefreshView.getLayoutParams();
        mBinding.root.removeView(mBinding.ixtetecRefreshView);
        mBinding.ixtetecRefreshView.removeView(mBinding.rv);
        mBinding.root.addView(mBinding.rv, layoutParams);
    }

    public void hideLoading() {
        // The null checks on the adapter let these calls come before onCreateView.
        if (mAdapter != null) {
            mAdapter.hideLoading();
        }
    }

    public void hideLoadMore() {
        if (mAdapter != null) {
            mAdapter.hideLoadMore();
        }
    }

    public void showNoMore() {
        if (mAdapter != null) {
            mAdapter.showNoMore();
        }
    }

    /**
     * Returns the largest last-visible position across spans and expects a non-empty array.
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
     * The default returns null; subclasses override whichever overload they use.
     */
    protected Observable<List<ICell>> getCells(List<T> datas) {
        return null;
    }

    protected Observable<List<ICell>> getCells(List<T> datas, int pos) {
        return null;
    }

    public void setRefreshing() {
        // These methods use mBinding, so they need the binding the superclass sets up.
        mBinding.ixtetecRefreshView.refreshing();
    }

    public void setRefreshOK() {
        mBinding.ixtetecRefreshView.finishRefresh(true);
    }

    public void setRefreshFailed() {
        mBinding.ixtetecRefreshView.finishRefresh(false);
    }

    /**
     * Type argument index 2 is A (order T, VM, A). The concrete subclass must extend this class
     * directly with a concrete adapter class that has an accessible no-argument constructor.
     * Otherwise a failure inside the try returns null.
     */
    protected A initAdapter() {
        Type superType = getClass().getGenericSuperclass();

        if (superType instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superType).getActualTypeArguments();

            if (types != null && types.length > 0) {
                Class<?> AClass = (Class) types[2];

                try {
                    A rvBaseAdapter = (A) AClass.newInstance();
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
    protected RecyclerView.LayoutManager initLayoutManger() {
        // The default is a vertical LinearLayoutManager, which also enables the Gravity.TOP check
        // in onScrollStateChanged.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    protected RecyclerView.LayoutManager getLayoutManger() {
        // Returns whatever manager was attached in onCreateView, so it needs that call to have
        // run.
        return mRecyclerView.getLayoutManager();
    }

    /**
     * @return 自定义上面的View
     */
    public View getUpperView() {
        // Returning null keeps vs_upper uninflated.
        return null;
    }

    /**
     * @return 自定义底部的View
     */
    public View getBottomView() {
        // Returning null leaves the bottom container empty.
        return null;
    }

    /**
     * @return 自定义顶部工具栏
     */
    public View getToolbar() {
        // Returning null leaves the toolbar container empty.
        return null;
    }

    /**
     * Called once at the end of onCreateView, after the adapter, listeners and extra views are in
     * place.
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
