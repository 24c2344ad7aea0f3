/*
 * Shows the users who gave a "good" to a daily entry, or to one comment on it, as a paged list
 * that can be refreshed. Refresh and load-more both ask MyGoodsViewModel for goods with the same
 * dailyId/commentId pair. The view model answers through LiveData: pages become
 * AccountRelationCells appended to the adapter, a clear signal empties it, and tip strings appear
 * as toasts. Cell building runs off the main thread, and the result is sent back to it.
 */
package com.ixtetec.ixtetec.view

import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.logic.data.DailyGoodDetailData
import com.ixtetec.ixtetec.logic.viewmodel.MyGoodsViewModel
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel
import com.ixtetec.ixtetec.other.listener.SimpleObserver
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.cell.AccountRelationCell
import io.reactivex.Observable

/**
 * 点赞的人
 * */
class MyGoodsFragment :
    IxtetecRVFragment<Any, MyGoodsViewModel, RVLoadMoreCommonAdapter>() {
    /**
     * 日程id
     * */
    private val mDailyId: Long by lazy {
        // The !! throws if the fragment was created without arguments; getInstance always puts
        // dailyId.
        arguments!!.getLong("dailyId")
    }

    /**
     * 评论id(该值可能为空)
     * */
    private val mCommentId: Long by lazy {
        // This is -1 when getInstance got a null commentId, because the key is then left out of
        // the Bundle; -1 therefore means the goods belong to the daily entry itself.
        arguments!!.getLong("commentId", -1)
    }

    /**
     * 共用的ViewModel
     * */
    private val mSocialCommonViewModel: SocialCommonViewModel by lazy {
        requireActivity().run {
            SocialCommonViewModel.getInstance(this)
        }
    }

    /**
     * The observers are registered first, then a refresh starts the first load through the same
     * path as a user pull-to-refresh.
     */
    override fun onRecyclerViewInit() {
        initObserver()
        onPullRefresh()
    }

    /**
     * 添加Observer
     * */
    private fun initObserver() {
        (mViewModel as MyGoodsViewModel).getGoodsLiveData
            .observe(viewLifecycleOwner, Observer<List<DailyGoodDetailData>?> {
                // Cells are built on another thread and then delivered on the main thread before
                // the adapter is touched.
                getCells(it).compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe(object : SimpleObserver<List<ICell>>() {
                        override fun onNext(cells: List<ICell>) {
                            setRefreshOK()
                            mAdapter.hideLoadMore()
                            // An empty page shows the no-more footer instead of adding rows; a
                            // non-empty one is appended after the existing rows.
                            if (CollectionUtil.isEmpty(cells)) mAdapter.showNoMore()
                            else mAdapter.addAll(cells)
                        }
                    })
            })
        (mViewModel as MyGoodsViewModel).clearGoodsLiveData
            .observe(viewLifecycleOwner, Observer<Boolean> {
                // The adapter is emptied here; this is the only place this screen removes rows.
                mAdapter.clear()
            })
        (mViewModel as MyGoodsViewModel).tipLiveData.observe(viewLifecycleOwner, Observer<String> {
            Tips.show(mContext, it)
        })
    }

    /**
     * clearGoods is called before each fresh request because pages are appended, so a refresh
     * would otherwise stack new rows after the old ones.
     */
    override fun onPullRefresh() {
        (mViewModel as MyGoodsViewModel).clearGoods()
        (mViewModel as MyGoodsViewModel).sendGetGoods(
            dailyId = mDailyId,
            commentId = mCommentId
        )
    }

    override fun onLoadMore() {
        (mViewModel as MyGoodsViewModel).sendGetGoods(
            dailyId = mDailyId,
            commentId = mCommentId
        )
    }

    override fun getToolbar(): View? {
        val head = UIHead(mContext)
        head.setTitle(getString(R.string.ixtetec_my_goods))
        // Only the back button acts here; it leaves the screen through goBack(false).
        head.setOnClickButtonListener(object : UIHead.OnClickButtonListener {
            override fun onBack() {
                goBack(false)
            }

            override fun onClickItem(view: View) {

            }
        })
        return head
    }

    /**
     * Each item is first converted to AccountRelationData, so the same cell type as the follow
     * list can be reused. Here the cell is owned by this fragment itself and keyed by the user's
     * id.
     */
    override fun getCells(items: List<Any>?): Observable<List<ICell>> {
        return Observable.create {
            val cellList: ArrayList<ICell> = ArrayList()
            (items as List<DailyGoodDetailData>?)?.forEach { item ->
                val data = item.toAccountRelationData()
                val cell =
                    AccountRelationCell(
                        this@MyGoodsFragment,
                        mSocialCommonViewModel,
                        data,
                        data.userId
                    )
                cellList.add(cell)
            }
            it.onNext(cellList)
        }
    }

    companion object {
        fun getInstance(dailyId: Long, commentId: Long?): MyGoodsFragment {
            return MyGoodsFragment().apply {
                arguments = Bundle().apply {
                    putLong("dailyId", dailyId)
                    // commentId is written only when it is not null, which lets mCommentId fall
                    // back to -1.
                    commentId?.let { putLong("commentId", commentId) }
                }
            }
        }
    }
}
