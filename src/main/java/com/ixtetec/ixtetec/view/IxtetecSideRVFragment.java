/*
 * Base fragment that shows two RecyclerViews from one data-binding layout, under a pull-to-refresh
 * view. The rv_left list uses a vertical linear layout; the rv_right list uses a replaceable
 * layout manager and has load-more support. Subclasses name both adapter types as generic
 * arguments, and the adapters are built by reflection; the view model type sits at argument index
 * 2. onCreateView lets the parent inflate the binding, then attaches the adapters, the right
 * list's scroll listener, the refresh listener and an optional toolbar, and calls
 * onRecyclerViewInit last. Refresh and end-of-list scrolling are routed to the abstract
 * onPullRefresh and onLoadMore hooks.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentSideBaseRvBinding;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.view.recyclerview.base.ICell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter;
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter;

import io.reactivex.Observable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class IxtetecSideRVFragment<T1, T2, VM extends BaseViewModel, LeftAdapter extends RVBaseAdapter, RightAdapter extends RVLoadMoreCommonAdapter> extends IxtetecViewModelFragment<FragmentSideBaseRvBinding, VM> {

    protected LeftAdapter mLeftAdapter;
    protected RecyclerView mLeftRecyclerView;

    protected RightAdapter mRightAdapter;
    protected RecyclerView mRightRecyclerView;

    /**
     * Adapter position of the last visible item in the right list, rewritten on each onScrolled
     * and -1 until the list has scrolled once.
     */
    private int mLastVisiblePosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the binding here, so mBinding is ready for the refresh listener
        // below; its onViewInit hook runs before either adapter exists.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mLeftAdapter = initLeftAdapter();
        mLeftRecyclerView = view.findViewById(R.id.rv_left);
        mLeftRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mLeftRecyclerView.setAdapter(mLeftAdapter);

        mRightAdapter = initRightAdapter();
        mRightRecyclerView = view.findViewById(R.id.rv_right);
        mRightRecyclerView.setLayoutManager(initRightLayoutManger());
        mRightRecyclerView.setAdapter(mRightAdapter);

        mRightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager instanceof LinearLayoutManager) {
                    mLastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    mLastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // Each span reports its own last visible position, so the largest is kept:
                    // spans reporting [7, 9] give 9.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    // 得到最大的列数字
                    mLastVisiblePosition = findMax(lastPositions);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (recyclerView.getChildCount() == 0) {
                    return;
                }

                // 第一个子项已滚出顶部，说明列表内容超出一屏
                boolean isTop = recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop();

                int lastItemPosition = recyclerView.getLayoutManager().getItemCount() ;
                // Load more fires only when all four conditions hold. Scrolling has stopped. The
                // last visible position is the final item, so an item count of 10 needs position
                // 9. The first child sits above the top padding, so the content is taller than one
                // screen. The adapter does not already report load-more as shown, which blocks
                // repeat triggers while that state lasts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisiblePosition == lastItemPosition - 1 && isTop && !mRightAdapter.isShowLoadMore()) {
                    mRightAdapter.showLoadMore();
                    // lastItemPosition was read before showLoadMore, so this scrolls to the slot
                    // just past the previously last item before the subclass starts loading.
                    recyclerView.scrollToPosition(lastItemPosition);
                    onLoadMore();
                }
            }
        });

        // The indicator enters the refreshing state before the subclass reloads; setRefreshOK or
        // setRefreshFailed end it.
        mBinding.ixtetecRefreshView.setRefreshListener(() -> {
            setRefreshing();
            onPullRefresh();
        });

        View toolbar = getToolbar();
        FrameLayout container1 = view.findViewById(R.id.fl_toolbar_container);
        // getToolbar returns null by default, and a layout without fl_toolbar_container also skips
        // the toolbar.
        if (toolbar != null && container1 != null) {
            container1.addView(toolbar);
        }

        // Runs after both adapters and recycler views are assigned, so subclasses can fill them
        // here.
        onRecyclerViewInit();

        return view;
    }

    public abstract void onRecyclerViewInit();

    public abstract void onPullRefresh();

    public abstract void onLoadMore();

    /**
     * The null check covers calls made before onCreateView has assigned the adapter.
     */
    public void hideLoadMore() {
        if (mRightAdapter != null) {
            mRightAdapter.hideLoadMore();
        }
    }

    public void showNoMore() {
        if (mRightAdapter != null) {
            mRightAdapter.showNoMore();
        }
    }

    /**
     * Expects at least one entry; the caller sizes the array by the span count.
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

    @Override
    public void onViewInit() {

    }

    public void setRefreshing() {
        mBinding.ixtetecRefreshView.refreshing();
    }

    public void setRefreshOK() {
        mBinding.ixtetecRefreshView.finishRefresh(true);
    }

    public void setRefreshFailed() {
        mBinding.ixtetecRefreshView.finishRefresh(false);
    }

    /**
     * Reads the fourth generic argument (index 3, the LeftAdapter type) that the concrete subclass
     * passes to this class and creates it with its no-argument constructor. Returns null when the
     * direct superclass is not parameterized or construction throws, so an adapter that needs
     * constructor arguments calls for an override.
     */
    protected LeftAdapter initLeftAdapter() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
            if (types != null && types.length > 0) {
                Class<LeftAdapter> value = (Class<LeftAdapter>) types[3];
                LeftAdapter adapter = null;
                try {
                    adapter = value.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return adapter;
            }
        }
        return null;
    }

    /**
     * Same reflection as initLeftAdapter, but takes the fifth argument (index 4, the RightAdapter
     * type).
     */
    protected RightAdapter initRightAdapter() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
            if (types != null && types.length > 0) {
                Class<RightAdapter> value = (Class<RightAdapter>) types[4];
                RightAdapter adapter = null;
                try {
                    adapter = value.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return adapter;
            }
        }
        return null;
    }

    /**
     * Default vertical linear list; grid or staggered managers returned by an override are also
     * handled by the scroll listener's position tracking.
     */
    protected RecyclerView.LayoutManager initRightLayoutManger() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_side_base_rv;
    }

    /**
     * Default hook returning null; nothing in this class calls it or getRightCells.
     */
    protected Observable<List<ICell>> getLeftCells(List<T1> cellDataList) {
        return null;
    }

    protected Observable<List<ICell>> getRightCells(List<T2> cellDataList) {
        return null;
    }

    public View getToolbar() {
        return null;
    }

    /**
     * The generic arguments are T1, T2, VM, so the parent looks up the view model class at index 2
     * rather than its default of 1.
     */
    @Override
    protected int getTypeArgumentIndex() {
        return 2;
    }
}
