/*
 * Shows one kind of saved item in a pull-to-refresh, load-more list, the kind being a type from 1
 * to 4 kept in the arguments. A refresh asks the view model to clear and then re-request that
 * kind, while load-more only requests, so new results are appended. Results arrive through
 * LiveData, are turned into cells by getCells, switched to the main thread and added in
 * onLoadCompleted.
 */
package com.ixtetec.ixtetec.view

import android.os.Bundle
import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.logic.data.ArticleData
import com.ixtetec.ixtetec.logic.data.DailyDetailData
import com.ixtetec.ixtetec.logic.data.VideoData
import com.ixtetec.ixtetec.logic.viewmodel.MyCollectionViewModel
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import com.ixtetec.ixtetec.view.recyclerview.cell.MyCollectionCell
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class MyCollectionListFragment()
    : IxtetecRVFragment<Any, MyCollectionViewModel, RVLoadMoreCommonAdapter>() {

    // The type goes in the arguments, so the fragment the system recreates has it.
    constructor(type: Int) : this() {
        arguments = Bundle().apply { putInt("type", type) }
    }

    /**
     * Lazy because the secondary constructor sets arguments only after property initializers have
     * run; requireArguments throws if the fragment was made without them.
     */
    private val mType: Int by lazy { requireArguments().getInt("type") }

    override fun onRecyclerViewInit() {
        // The first load is sent before the observers exist; the result still reaches them, as
        // LiveData hands a newly active observer its latest value.
        onPullRefresh()
        initObserver()
    }

    private fun initObserver() {
        // Every page observes all four data streams and all four clear signals, whatever its type;
        // each data update goes through onGetData and each clear signal empties this page's
        // adapter.
        mViewModel.getUserAllLiveData.observe(viewLifecycleOwner, Observer {
            onGetData(it)
        })
        mViewModel.getUserCollectionDailyLiveData.observe(viewLifecycleOwner, Observer {
            onGetData(it)
        })
        mViewModel.getUserCollectionArticleLiveData.observe(viewLifecycleOwner, Observer {
            onGetData(it)
        })
        mViewModel.getUserCollectionVideoLiveData.observe(viewLifecycleOwner, Observer {
            onGetData(it)
        })
        mViewModel.clearUserAll.observe(viewLifecycleOwner, Observer<Boolean?> {
            mAdapter.clear()
        })
        mViewModel.clearUserCollectionDailyLiveData.observe(viewLifecycleOwner, Observer<Boolean?> {
            mAdapter.clear()
        })
        mViewModel.clearUserCollectionArticleLiveData.observe(viewLifecycleOwner, Observer<Boolean?> {
            mAdapter.clear()
        })
        mViewModel.clearUserCollectionVideoLiveData.observe(viewLifecycleOwner, Observer<Boolean?> {
            mAdapter.clear()
        })
    }

    /**
     * Results are appended, not swapped in, so a refresh starts from an empty list only because of
     * the clear signal sent just before the request.
     */
    private fun onGetData(data: List<Any?>) {
        getCells(data)
                .compose(SwitchSchedulersUtil.toMainThread<List<ICell>>())
                .doOnNext { cells -> onLoadCompleted(cells) }
                .subscribe()
    }

    private fun onLoadCompleted(cells: List<ICell>) {
        hideLoading()
        hideLoadMore()
        setRefreshOK()
        // An empty batch, for example a load-more that returns nothing, marks the end of the list
        // instead of adding rows.
        if (CollectionUtil.isEmpty(cells)) {
            showNoMore()
        } else {
            mAdapter.addAll(cells)
        }
    }

    override fun onPullRefresh() {
        // Type 1 is all, 2 dynamic, 3 article and 4 video, matching the order in which
        // MyCollectionFragment creates its pages; any other value does nothing.
        when (mType) {
            1 -> {
                mViewModel.clearAll()
                mViewModel.sendGetAll()
            }
            2 -> {
                mViewModel.clearUserCollectionDaily()
                mViewModel.sendGetUserCollectionDaily()
            }
            3 -> {
                mViewModel.clearUserCollectionArticle()
                mViewModel.sendGetUserCollectionArticle()
            }
            4 -> {
                mViewModel.clearUserCollectionVideo()
                mViewModel.sendGetUserCollectionVideo()
            }
            else -> {
            }
        }

    }

    override fun onLoadMore() {
        when (mType) {
            1 -> {
                mViewModel.sendGetAll()
            }
            2 -> {
                mViewModel.sendGetUserCollectionDaily()
            }
            3 -> {
                mViewModel.sendGetUserCollectionArticle()
            }
            4 -> {
                mViewModel.sendGetUserCollectionVideo()
            }
            else -> {
            }
        }
    }

    /**
     * Keeps only DailyDetailData, ArticleData and VideoData items, each wrapped in a
     * MyCollectionCell; nulls and other types are dropped, and a null list gives an empty cell
     * list, which onLoadCompleted treats as no more data.
     */
    override fun getCells(list: List<Any?>?): Observable<List<ICell>> {
        return Observable.create(ObservableOnSubscribe { emitter ->
            val cells = ArrayList<ICell>()
            list?.forEach {
                if (it is DailyDetailData) {
                    cells.add(MyCollectionCell(this@MyCollectionListFragment, it))
                } else if (it is ArticleData) {
                    cells.add(MyCollectionCell(this@MyCollectionListFragment, it))
                } else if (it is VideoData) {
                    cells.add(MyCollectionCell(this@MyCollectionListFragment, it))
                }
            }
            emitter.onNext(cells)
        })
    }
}
