/*
 * Shows the list of users that a given user follows, paging through it with pull-to-refresh and
 * load-more, plus a full-screen search over that same list. The MyFollowsViewModel gets the
 * requests, and its three LiveData streams feed back into the screen: pages become cells that are
 * appended to the adapter, search results go to the search fragment, and a clean signal empties
 * the adapter. Cells are built off the main thread and delivered back on it through
 * SwitchSchedulersUtil. Each cell also receives the activity-wide SocialCommonViewModel, so row
 * actions share state with other screens.
 */
package com.ixtetec.ixtetec.view

import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.LayoutSearchHeaderBinding
import com.ixtetec.ixtetec.logic.data.AccountRelationData
import com.ixtetec.ixtetec.logic.data.SportGroupMemberData
import com.ixtetec.ixtetec.logic.viewmodel.MyFollowsViewModel
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel
import com.ixtetec.ixtetec.other.listener.SimpleObserver
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.cell.AccountRelationCell
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * 我关注的用户列表
 * */
open class MyFollowsUserFragment : IxtetecRVFragment<Any, MyFollowsViewModel, RVLoadMoreCommonAdapter>() {

    /**
     * 用户id(默认先给自己用)
     * */
    private val mUserId: Long by lazy {
        // The fallback to the view model's own id happens only when no arguments Bundle is
        // attached. If a Bundle exists without the key, getLong returns 0; getInstance always puts
        // the key.
        arguments?.getLong("userId") ?: (mViewModel as MyFollowsViewModel).getMyUserId()
    }

    /**
     * 共用ViewModel
     * */
    private val mSocialCommonViewModel: SocialCommonViewModel by lazy {
        // The instance is obtained from the activity, so every fragment in that activity that asks
        // for it gets the same one.
        requireActivity().run {
            SocialCommonViewModel.getInstance(this)
        }
    }

    /**
     * 搜索页面
     * */
    val mFullScreenSearchFragment: FullScreenSearchFragment<SportGroupMemberData> by lazy {
        FullScreenSearchFragment<SportGroupMemberData>()
    }

    override fun onRecyclerViewInit() {
        // Search words are sent for the same mUserId as the main list, so the search covers only
        // this user's follows.
        mFullScreenSearchFragment.setOnSearchListener { word ->
            (mViewModel as MyFollowsViewModel).sendSearchMyFollowUser(
                mUserId, word
            )
        }
        (mViewModel as MyFollowsViewModel).sendGetMyFollowUser(userId = mUserId)
        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again if the view is recreated.
        initObserver()
    }

    /**
     * The list is not cleared here; clearing happens only when cleanFollowsLiveData fires and the
     * observer below empties the adapter.
     */
    override fun onPullRefresh() {
        (mViewModel as MyFollowsViewModel).refreshFollows(mUserId)
    }

    /**
     * This sends the same request as the first load.
     */
    override fun onLoadMore() {
        (mViewModel as MyFollowsViewModel).sendGetMyFollowUser(mUserId)
    }

    /**
     * 添加观察者
     * */
    fun initObserver() {
        /**
         * 观察关注列表的加载
         * */
        (mViewModel as MyFollowsViewModel).getFollowsLiveData.observe(viewLifecycleOwner,
            Observer<List<AccountRelationData>?> { list ->
                getCells(list).compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe(object : SimpleObserver<List<ICell>>() {
                        // Each emitted page is appended. An empty page ends paging by showing the
                        // no-more footer instead of adding rows, and the refresh spinner is
                        // stopped in both cases.
                        override fun onNext(cells: List<ICell>) {
                            setRefreshOK()
                            mAdapter.hideLoadMore()
                            if (CollectionUtil.isEmpty(cells)) mAdapter.showNoMore()
                            else mAdapter.addAll(cells)
                        }
                    })
            })
        /**
         * 搜索结果
         * */
        (mViewModel as MyFollowsViewModel).searchFollowsLiveData.observe(
            viewLifecycleOwner,
            Observer<List<AccountRelationData>?> { list ->
                getCells(list).compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe(Consumer<List<ICell>> {
                        // Search results go to the search fragment, not to this list's adapter.
                        mFullScreenSearchFragment.showCells(it)
                    })
            })
        /**
         * 清空关注列表
         * */
        (mViewModel as MyFollowsViewModel).cleanFollowsLiveData
            .observe(viewLifecycleOwner, Observer<Boolean> {
                mAdapter.clear()
            })
    }

    /**
     * The header is a search bar. Tapping it stacks the shared mFullScreenSearchFragment over the
     * main fragment container with a slide-in/out pair and a fade pair.
     */
    override fun getToolbar(): View? {
        val headerBinding = DataBindingUtil.inflate<LayoutSearchHeaderBinding>(
            LayoutInflater.from(mContext),
            R.layout.layout_search_header,
            null,
            false
        )

        headerBinding.llSearch.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                // The fragment is created lazily once, so repeated taps add the same instance,
                // which keeps its search listener from onRecyclerViewInit.
                rootFragment.AddFragmentWithAnim(
                    R.id.actmain_fragments,
                    mFullScreenSearchFragment,
                    true,
                    R.anim.ixtetec_fragment_search_bottom_in,
                    R.anim.ixtetec_fragment_search_bottom_out,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            }
        })
        return headerBinding.root
    }

    override fun getCells(items: List<Any>?): Observable<List<ICell>> {
        return Observable.create {
            // Each cell is owned by the parent fragment, which must be a IxtetecFragment or the cast
            // throws. A null items list yields an empty list, which shows "no more".
            val cellList: ArrayList<ICell> = ArrayList()
            (items as List<AccountRelationData>?)?.forEach { item ->
                val cell =
                    AccountRelationCell(
                        (this@MyFollowsUserFragment.parentFragment as IxtetecFragment),
                        mSocialCommonViewModel,
                        item,
                        item.followId
                    )
                cellList.add(cell)
            }
            // The Observable sends one list and never calls onComplete.
            it.onNext(cellList)
        }
    }

    companion object {
        /**
         * This stores userId in the arguments so that mUserId can read it back after the fragment
         * is recreated.
         */
        fun getInstance(userId: Long): MyFollowsUserFragment {
            return MyFollowsUserFragment().apply {
                arguments = Bundle().apply { putLong("userId", userId) }
            }
        }
    }
}
