/*
 * Fragment listing strings as SingleTextCell rows under a UIHead title bar. getInstance stores the
 * title and texts in the arguments. onRecyclerViewInit reads the texts back, maps each to a cell
 * through getCells and adds the cells to mAdapter in one batch. Row events go to the
 * AdapterListener, and refresh and load-more go to an optional LoadDataListener.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.other.listener.AdapterListener;
import com.ixtetec.ixtetec.other.listener.LoadDataListener;
import com.ixtetec.ixtetec.other.listener.SimpleObserver;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;
import com.ixtetec.ixtetec.view.recyclerview.base.ICell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter;
import com.ixtetec.ixtetec.view.recyclerview.cell.SingleTextCell;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 单一 文本样式
 */
public class IxtetecSingleTextRVFragment extends IxtetecRVFragment<String, BaseViewModel, RVLoadMoreCommonAdapter> {

    private List<String> texts;
    private AdapterListener<String> mListener;
    private LoadDataListener mLoadMoreListener;

    /**
     * Set this before onRecyclerViewInit, because getCells passes the listener's current value
     * into each cell as it is built; a later call leaves existing cells with the old value.
     */
    public void setListener(AdapterListener<String> listener) {
        mListener = listener;
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        mLoadMoreListener = loadDataListener;
    }

    /**
     * The "title" and "texts" keys must match those read in onRecyclerViewInit and getToolbar.
     */
    public static IxtetecSingleTextRVFragment getInstance(String title, ArrayList<String> texts) {
        IxtetecSingleTextRVFragment fragment = new IxtetecSingleTextRVFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("texts", texts);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRecyclerViewInit() {
        texts = getArguments().getStringArrayList("texts");
        Observable<List<ICell>> cells = getCells(texts);
        cells.compose(SwitchSchedulersUtil.toMainThread()).subscribe(new SimpleObserver<List<ICell>>() {
            @Override
            public void onNext(List<ICell> cells) {
                mAdapter.addAll(cells);
            }
        });
    }

    @Override
    public void onPullRefresh() {
        // Without a LoadDataListener the refresh and load-more hooks do nothing.
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public View getToolbar() {
        // A new UIHead is built on each call and titled from the "title" argument; its back button
        // calls goBack(false).
        UIHead head = new UIHead(getContext());
        head.setTitle(getArguments().getString("title"));
        head.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }

            @Override
            public void onClickItem(View v) {

            }
        });
        return head;
    }

    @Override
    protected Observable<List<ICell>> getCells(List<String> cellDataList) {
        // Emits the whole mapped list in a single onNext, one cell per string in the same order.
        return Observable.create(e -> e.onNext(Stream.of(cellDataList).map(data -> {
            return new SingleTextCell(data, mListener);
        }).collect(Collectors.toList())));
    }
}
