/*
 * Wires the list to three LiveData streams of MyFollowsViewModel: pages of blocked accounts are
 * appended to the adapter, search results go to the full-screen search page, and a clear signal
 * empties the adapter. getCells turns account records into AccountRelationCell rows inside an
 * Observable, which is switched to the main thread before the adapter is touched. The search
 * header from getToolbar opens the search page over the main container.
 */
package com.ixtetec.ixtetec.view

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
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import com.ixtetec.ixtetec.view.recyclerview.cell.AccountRelationCell
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * 黑名单: the accounts the user has blocked, the third page of MyFollowsFragment on the user's own
 * profile. Pages through MyFollowsViewModel's blacklist requests, with the same search header as
 * the follows page.
 */
class MyBlackListFragment : IxtetecRVFragment<Any, MyFollowsViewModel, RVLoadMoreCommonAdapter>() {

    /**
     * Obtained through the activity, so every row's cell shares one instance; lazy, so
     * requireActivity runs only on first use, after the fragment is attached.
     */
    private val mSocialCommonViewModel: SocialCommonViewModel by lazy {
        requireActivity().run {
            SocialCommonViewModel.getInstance(this)
        }
    }

    /**
     * Created once and reused on each tap of the header, so the search listener set in
     * onRecyclerViewInit stays attached to it.
     */
    val mFullScreenSearchFragment: FullScreenSearchFragment<SportGroupMemberData> by lazy {
        FullScreenSearchFragment<SportGroupMemberData>()
    }

    override fun onRecyclerViewInit() {
        // Results do not come back through this callback but on searchBlackListLiveData.
        mFullScreenSearchFragment.setOnSearchListener { word ->
            mViewModel.sendSearchBlacklist(word)
        }
        // onLoadMore sends this same call with no page argument, so the view model decides which
        // page comes back.
        mViewModel.sendGetMyBlacklist()
        initObserver()
    }

    override fun onPullRefresh() {
        mViewModel.refreshMyBlacklist()
    }

    override fun onLoadMore() {
        mViewModel.sendGetMyBlacklist()
    }

    private fun initObserver() {
        mViewModel.getBlackListLiveData.observe(viewLifecycleOwner,
            Observer<List<AccountRelationData>?> { list ->
                getCells(list).compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe(object : SimpleObserver<List<ICell>>() {
                        override fun onNext(cells: List<ICell>) {
                            // Each answer stops the refresh spinner and hides the load-more
                            // footer; an empty page means the end and shows no-more, even on an
                            // empty list.
                            setRefreshOK()
                            mAdapter.hideLoadMore()
                            if (CollectionUtil.isEmpty(cells)) mAdapter.showNoMore()
                            else mAdapter.addAll(cells)
                        }
                    })
            })
        mViewModel.searchBlackListLiveData.observe(viewLifecycleOwner,
            Observer<List<AccountRelationData>?> { list ->
                getCells(list).compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe(Consumer<List<ICell>> {
                        // Search results go only to the search page; this list is left as it is.
                        mFullScreenSearchFragment.showCells(it)
                    })
            })
        // The Boolean's value is ignored: any emission empties the adapter.
        mViewModel.cleanBlacklistLiveData.observe(viewLifecycleOwner, Observer<Boolean> {
            mAdapter.clear()
        })
    }

    override fun getToolbar(): View? {
        val headerBinding = DataBindingUtil.inflate<LayoutSearchHeaderBinding>(
            LayoutInflater.from(mContext),
            R.layout.layout_search_header,
            null,
            false
        )
        headerBinding.llSearch.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                // The search page is added through rootFragment into R.id.actmain_fragments, so it
                // covers the whole screen instead of this pager page.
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
            // The items are cast unchecked to AccountRelationData; a null list yields an empty
            // one. Each cell's host is the parent fragment, which must be an IxtetecFragment.
            val cellList: ArrayList<ICell> = ArrayList()
            (items as List<AccountRelationData>?)?.forEach { item ->
                cellList.add(
                    AccountRelationCell(
                        (this@MyBlackListFragment.parentFragment as IxtetecFragment),
                        mSocialCommonViewModel,
                        item,
                        item.userId
                    )
                )
            }
            // One list is emitted and no onComplete follows; the observers above act only on
            // onNext.
            it.onNext(cellList)
        }
    }
}
