/*
 * Shows one sport group's paged ranking list and keeps it in step with SportGroupRankingViewModel.
 * Pull refresh, load more and filter changes each request a page for the group id from the view
 * model. The observers then turn each delivered page into SportGroupRankingCell rows and append
 * them to the adapter. A first-page load calls clearSportGroupRanking before the request, and the
 * clear observer empties the adapter. Sport, date and order filters are held on the view model,
 * changed through a popup opened from the header, and good toggles patch a single row in place.
 */
package com.ixtetec.ixtetec.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.LayoutSportGroupRankingTopBinding
import com.ixtetec.ixtetec.logic.data.SportGroupRankingDetail
import com.ixtetec.ixtetec.logic.viewmodel.SportGroupRankingViewModel
import com.ixtetec.ixtetec.other.listener.OnPullDownStateChangedListener
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import com.ixtetec.ixtetec.view.recyclerview.cell.SportGroupRankingCell
import com.ixtetec.ixtetec.view.ui.UISportGroupRankingType
import io.reactivex.Observable

class SportGroupRankingFragment()
    : IxtetecRVFragment<SportGroupRankingDetail, SportGroupRankingViewModel, RVLoadMoreCommonAdapter>() {

    // Both values go in the arguments, so the fragment the system recreates has them.
    constructor(showType: Int, sportGroupId: Long) : this() {
        arguments = Bundle().apply {
            putInt("showType", showType)
            putLong("sportGroupId", sportGroupId)
        }
    }

    /**
     * Read lazily from the arguments; requireArguments throws if the fragment was built with the
     * no-argument constructor and never given arguments.
     */
    private val mShowType: Int by lazy { requireArguments().getInt("showType") }
    private val mSportGroupId: Long by lazy { requireArguments().getLong("sportGroupId") }

    companion object {
        /**
         * Only SHOW_TYPE_NORMAL builds the header in getToolbar; SHOW_TYPE_NO_HEADER or any other
         * value gets no toolbar.
         */
        const val SHOW_TYPE_NORMAL = 1
        const val SHOW_TYPE_NO_HEADER = 2
    }

    /**
     * Told on every scroll whether the list sits at its top, so a parent can decide whether its
     * own pull-down may act.
     */
    var onPullDownStateChangedListener: OnPullDownStateChangedListener? = null
    private var mCanPullDown = true

    override fun onViewInit() {
        // Must be assigned before initObserver and onPullRefresh, since both use mViewModel at
        // once.
        mViewModel = SportGroupRankingViewModel()
        initObserver()
        onPullRefresh()
    }

    override fun onRecyclerViewInit() {
        mBinding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(-1) is false only at the top, so the listener receives true
                // there and false anywhere lower.
                onPullDownStateChangedListener?.onPullDownStateChanged(!recyclerView.canScrollVertically(-1))
            }
        })
    }

    override fun onPullRefresh() {
        // Refresh and filter changes pass true after clearing; load more passes false without
        // clearing, so its page is appended.
        mViewModel.clearSportGroupRanking()
        mViewModel.sendGetSportGroupRanking(mSportGroupId, true)
    }

    override fun onLoadMore() {
        mViewModel.sendGetSportGroupRanking(mSportGroupId, false)
    }

    private fun initObserver() {
        mViewModel.getSportGroupRankingLiveData.observe(viewLifecycleOwner, Observer {
            // Each page is appended, never replacing rows, and an empty page shows the no-more
            // footer, which is how the end of the list is marked.
            getCells(it).compose(SwitchSchedulersUtil.toMainThread()).subscribe { cells ->
                setRefreshOK()
                mAdapter.hideLoading()
                mAdapter.hideLoadMore()
                mAdapter.addAll(cells)
                if (CollectionUtil.isEmpty(it)) {
                    mAdapter.showNoMore()
                }
            }
        })
        mViewModel.clearSportGroupRankingLiveData.observe(viewLifecycleOwner, Observer {
            mAdapter.clear()
        })
        mViewModel.tipLiveData.observe(viewLifecycleOwner, Observer {
            Tips.show(mContext, it)
        })
        mViewModel.goodUserLiveData.observe(viewLifecycleOwner, Observer {
            // The payload is an untyped list in the fixed order userId, goodNum, isGood; these
            // casts throw if that order or those types differ.
            val userId = it[0] as Long
            val goodNum = it[1] as Int
            val isGood = it[2] as Boolean
            refreshGood(userId, goodNum, isGood)
        })
    }

    /**
     * Built on the first filter tap; a choice in the popup goes to refreshTip.
     */
    private val mUISportGroupRankingType by lazy {
        UISportGroupRankingType(requireActivity(), this, object : UISportGroupRankingType.Callback {
            override fun onItemClick(type: Int, key: String, value: Int) {
                refreshTip(type, key, value)
            }
        })
    }

    /**
     * Inflated once with no parent, so the labels set later in refreshTip change the same header
     * that getToolbar returned.
     */
    private val mLayoutSportGroupRankingTopBinding by lazy {
        DataBindingUtil.inflate<LayoutSportGroupRankingTopBinding>(LayoutInflater.from(mContext),
                R.layout.layout_sport_group_ranking_top, null, false)
    }

    override fun getToolbar(): View? {
        // For example, showType 2 returns null and no header is shown.
        return if (SHOW_TYPE_NORMAL == mShowType) {
            mLayoutSportGroupRankingTopBinding.uiHead.setTitle(getString(R.string.ixtetec_sport_group_home_page_ranking))
            mLayoutSportGroupRankingTopBinding.uiHead.setOnClickButtonListener(object : UIHead.OnClickButtonListener {
                override fun onBack() {
                    goBack(false)
                }

                override fun onClickItem(view: View) {
                }
            })
            val oFilter1 = object : OnStandardClick() {
                override fun click(v: View) {
                    showRankingTypeView(UISportGroupRankingType.TYPE_SPORT)
                }
            }
            val oFilter2 = object : OnStandardClick() {
                override fun click(v: View) {
                    showRankingTypeView(UISportGroupRankingType.TYPE_DATE)
                }
            }
            val oFilter3 = object : OnStandardClick() {
                override fun click(v: View) {
                    showRankingTypeView(UISportGroupRankingType.TYPE_ORDER)
                }
            }
            // Starting labels; refreshTip replaces each one with the key the user picks.
            mLayoutSportGroupRankingTopBinding.tvFilter1.text = "计步"
            mLayoutSportGroupRankingTopBinding.tvFilter2.text = "今天"
            mLayoutSportGroupRankingTopBinding.tvFilter3.text = "正序"
            // The text and the icon of each filter share one listener, so tapping either opens the
            // same popup type.
            mLayoutSportGroupRankingTopBinding.tvFilter1.setOnClickListener(oFilter1)
            mLayoutSportGroupRankingTopBinding.ivFilter1.setOnClickListener(oFilter1)
            mLayoutSportGroupRankingTopBinding.tvFilter2.setOnClickListener(oFilter2)
            mLayoutSportGroupRankingTopBinding.ivFilter2.setOnClickListener(oFilter2)
            mLayoutSportGroupRankingTopBinding.tvFilter3.setOnClickListener(oFilter3)
            mLayoutSportGroupRankingTopBinding.ivFilter3.setOnClickListener(oFilter3)
            mLayoutSportGroupRankingTopBinding.root
        } else {
            null
        }
    }

    /**
     * Emits exactly one list and completes; an empty input still emits an empty list, so the
     * observer runs and can show the no-more footer.
     */
    override fun getCells(list: List<SportGroupRankingDetail>): Observable<MutableList<ICell>> {
        return Observable.create<MutableList<ICell>> { emitter ->
            val cells = ArrayList<ICell>()
            if (CollectionUtil.isEmpty(list)) {
                emitter.onNext(cells)
                emitter.onComplete()
                return@create
            }
            for (i in list) {
                // Each row is built with the view model's current sportType and orderType.
                val cell = SportGroupRankingCell(this, mViewModel.sportType, mViewModel.orderType, i)
                // Sends the opposite of the row's state: isGood 1 sends false, any other value
                // sends true.
                cell.onGoodCallback = { _, model ->
                    mViewModel.sendGoodUser(model.userId, model.isGood != 1)
                }
                cells.add(cell)
            }
            emitter.onNext(cells)
            emitter.onComplete()
        }
    }

    /**
     * Scans the adapter in order, updates only the first row whose userId matches and stops; with
     * no match nothing changes.
     */
    private fun refreshGood(userId: Long, goodNum: Int, isGood: Boolean) {
        for (i in 0 until mAdapter.cells.size) {
            val cell = mAdapter.cells[i] as ICell
            if (cell is SportGroupRankingCell) {
                if (cell.data.userId == userId) {
                    cell.data.goodNum = goodNum
                    cell.data.isGood = if (isGood) 1 else 0
                    // Setting the same cell back at its index makes the adapter redraw that row
                    // with the new count.
                    mAdapter.set(i, cell)
                    return
                }
            }
        }
    }

    /**
     * Changes one filter and its label, then restarts from the first page. Example: TYPE_DATE with
     * value 3 sets dateType to 3, shows key on the second filter, clears and reloads. An unknown
     * type changes no filter but still reloads.
     */
    internal fun refreshTip(type: Int, key: String, value: Int) {
        if (type == UISportGroupRankingType.TYPE_SPORT) {
            mViewModel.sportType = value
            mLayoutSportGroupRankingTopBinding.tvFilter1.text = key
        } else if (type == UISportGroupRankingType.TYPE_DATE) {
            mViewModel.dateType = value
            mLayoutSportGroupRankingTopBinding.tvFilter2.text = key
        } else if (type == UISportGroupRankingType.TYPE_ORDER) {
            mViewModel.orderType = value
            mLayoutSportGroupRankingTopBinding.tvFilter3.text = key
        }
        mViewModel.clearSportGroupRanking()
        mViewModel.sendGetSportGroupRanking(mSportGroupId, true)
    }

    /**
     * Passes the filter's current value so the popup can mark it; the !! throws for any type other
     * than the three handled.
     */
    private fun showRankingTypeView(type: Int) {
        var selectedValue: Int? = null
        if (type == UISportGroupRankingType.TYPE_SPORT) {
            selectedValue = mViewModel.sportType
        } else if (type == UISportGroupRankingType.TYPE_DATE) {
            selectedValue = mViewModel.dateType
        } else if (type == UISportGroupRankingType.TYPE_ORDER) {
            selectedValue = mViewModel.orderType
        }
        mUISportGroupRankingType.show(mLayoutSportGroupRankingTopBinding.line, type, selectedValue!!)
    }
}
