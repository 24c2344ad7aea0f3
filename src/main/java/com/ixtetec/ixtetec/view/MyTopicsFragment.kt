/*
 * Shows the topics a user follows as a paged list, with pull-to-refresh and load-more. A refresh
 * first asks the view model to clear, which empties the adapter through one observed LiveData, and
 * then requests topics. Each load-more sends the same request without clearing. Each page that
 * arrives on the second LiveData is turned into TopicCells and appended. Follow taps and row taps
 * on a cell go back to the view model or open a detail fragment.
 */
package com.ixtetec.ixtetec.view

import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import android.os.Bundle
import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.logic.data.TopicData
import com.ixtetec.ixtetec.logic.viewmodel.MyTopicsViewModel
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.cell.TopicCell
import io.reactivex.Observable

class MyTopicsFragment : IxtetecRVFragment<TopicData, MyTopicsViewModel, RVLoadMoreCommonAdapter>() {

    companion object {
        /**
         * The id is stored under "userId", the key that mUserId reads back.
         */
        fun getInstance(userId: Long): MyTopicsFragment {
            val fragment = MyTopicsFragment()
            fragment.arguments = Bundle().apply {
                putLong("userId", userId)
            }
            return fragment
        }
    }

    // Falls back to the current user when no user id was passed in the arguments
    private val mUserId by lazy {
        // Evaluated once, on first access, and then fixed. Bundle.getLong returns 0 for a missing
        // key, so the view model fallback is used only when arguments is null.
        arguments?.getLong("userId") ?: (mViewModel as MyTopicsViewModel).getMyUserId()
    }

    override fun onRecyclerViewInit() {
        // Observers are registered before the first request is sent.
        initObserver()
        onPullRefresh()
    }

    /**
     * Clearing first means the clear observer empties the adapter, so the new first page replaces
     * the old rows instead of following them.
     */
    override fun onPullRefresh() {
        (mViewModel as MyTopicsViewModel).clearMyFollowTopics()
        (mViewModel as MyTopicsViewModel).sendGetMyFollowTopics(mUserId)
    }

    /**
     * No clear here, so the adapter appends the next page to the rows already shown.
     */
    override fun onLoadMore() {
        (mViewModel as MyTopicsViewModel).sendGetMyFollowTopics(mUserId)
    }

    private fun initObserver() {
        (mViewModel as MyTopicsViewModel).clearMyFollowTopicsLiveData.observe(
            viewLifecycleOwner,
            Observer
            {
                mAdapter.clear()
            })
        (mViewModel as MyTopicsViewModel).getMyFollowTopicsLiveData.observe(
            viewLifecycleOwner,
            Observer
            {
                contentList ->
                getCells(contentList)
                    .compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe {
                        mAdapter.hideLoading()
                        mAdapter.hideLoadMore()
                        setRefreshOK()

                        // An empty page, including one built from a null list, is treated as the
                        // end of the data.
                        if (CollectionUtil.isEmpty(it)) {
                            mAdapter.showNoMore()
                        }

                        mAdapter.addAll(it)
                    }
            })
    }

    override fun getCells(list: List<TopicData>?): Observable<List<ICell>> {
        // Emits exactly one list per call and never calls onComplete.
        return Observable.create<List<ICell>> {
            val cells = arrayListOf<ICell>()

            list?.forEach { item ->
                cells.add(
                    TopicCell(item,
                        mOnFollowClick = { _, topicData ->
                            if (topicData.isFollow == 1) {
                                // An isFollow value of 1 counts as already followed, so
                                // unfollowing asks for confirmation first. Any other value follows
                                // at once.
                                DialogConfirm.ShowDialog(requireActivity(),
                                    "",
                                    "是否取消关注",
                                    0,
                                    object : DialogConfirm.Callback {
                                        override fun OnConfirm() {
                                            (mViewModel as MyTopicsViewModel).sendFollowTopic(topicData.id, false)
                                        }

                                        override fun OnCancel() {
                                        }
                                    })
                            } else {
                                (mViewModel as MyTopicsViewModel).sendFollowTopic(
                                    topicData.id,
                                    true
                                )
                            }
                        },
                        mOnRootClick = { _, topicData ->
                            this.getRootFragment().AddFragment(
                                R.id.actmain_fragments,
                                TopicDetailPageFragment.getInstance(
                                    topicData.id,
                                    topicData.name,
                                    topicData.classify
                                )
                            )
                        }
                    )
                )
            }

            it.onNext(cells)
        }
    }
}
