/*
 * Shows a list of sport groups of one type and keeps each group's join state in step with the view
 * model and with event-bus events. A pull refresh or load more asks the view model for groups, and
 * each result batch is turned into cells and appended to the adapter. Joining runs from a cell's
 * callback, through a confirm dialog and the view model, to refreshItemJoinStateLiveData. That
 * observer either reloads the whole list or patches one cell. The event-bus handler posts into the
 * same LiveData, so both paths share one update rule.
 */
package com.ixtetec.ixtetec.view

import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.logic.data.SportGroupData
import com.ixtetec.ixtetec.logic.viewmodel.SportGroupViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.other.listener.OnPullDownStateChangedListener
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.Loading
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import com.ixtetec.ixtetec.view.recyclerview.cell.SportGroupCell
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import io.reactivex.Observable

class SportGroupListPageFragment : IxtetecRVFragment<SportGroupData, SportGroupViewModel, RVLoadMoreCommonAdapter>() {
    private var mCanPullDown: Boolean = true

    // Falls back to type 4 when the fragment was created without arguments
    private val mSportGroupType: Int by lazy {
        if(arguments == null) {
            4
        }else {
            // If a Bundle is present but has no "sportGroupType" key, the type is -1.
            arguments!!.getInt("sportGroupType", -1)
        }
    }


    override fun onViewInit() {
        mViewModel = SportGroupViewModel()
    }

    override fun onRecyclerViewInit() {

        putRecyclerViewToRoot()
        mBinding.root.setBackgroundColor(resources.getColor(R.color.ixtetec_bg_gray_light))
        mBinding.rv.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reports only when scrolling stops: true means the list cannot scroll further
                    // up, that is, it sits at the top.
                    onPullDownStateChangedListener?.onPullDownStateChanged(!recyclerView.canScrollVertically(-1))
                }
            }
        })
        onPullRefresh()
        // The first request is sent before the observers are registered. LiveData gives a new
        // observer its latest value, so a result that arrives first is not lost.
        initObserver()
    }

    private fun initObserver() {
        mViewModel.getSportGroupsLiveData.observe(viewLifecycleOwner, Observer {

            // Each batch stops the loading and refresh indicators. An empty batch also shows the
            // no-more footer, and addAll still runs, so batches are always appended.
            getCells(it).compose(SwitchSchedulersUtil.toMainThread()).subscribe {

                mAdapter.hideLoading()
                mAdapter.hideLoadMore()
                setRefreshOK()

                if (CollectionUtil.isEmpty(it)) {
                    mAdapter.showNoMore()
                }
                mAdapter.addAll(it)
            }
        })

        mViewModel.clearSportGroupsLiveData.observe(viewLifecycleOwner, Observer {
            mAdapter.clear()
            mAdapter.notifyDataSetChanged()
        })

        mViewModel.refreshItemJoinStateLiveData.observe(viewLifecycleOwner, Observer {
            Loading.close()
            // The payload is [Long id, Boolean joined], whether it comes from the view model or is
            // posted by receiveEvent.
            val sportGroupId = it[0] as Long
            val isJoin = it[1] as Boolean
            if(isJoin) {
                showToast("加入运动团成功")
            }

            // A successful join on type 4 reloads the whole list. Every other case patches the
            // matching cell in place.
            if(isJoin && mSportGroupType == 4) {
                onPullRefresh()
            }else {
                refreshItemJoinState(sportGroupId, isJoin)
            }
        })

        mViewModel.tipLiveData.observe(viewLifecycleOwner, Observer {
            Loading.close()
            Tips.show(mContext, it)
        })
    }

    companion object {
        /**
         * This lives in the companion object, so it is shared by all instances and blocks a second
         * success toast from any of them for 2000 ms.
         */
        var mIsShowingToast = false
        fun getInstance(sportGroupType: Int): SportGroupListPageFragment {
            val sportGroupListPageFragment = SportGroupListPageFragment()
            val args = Bundle()
            args.putInt("sportGroupType", sportGroupType)
            sportGroupListPageFragment.arguments = args
            return sportGroupListPageFragment
        }
    }

    private fun showToast(msg: String) {
        if (!mIsShowingToast) {
            Tips.showSuccess(mContext, msg)
            mIsShowingToast = true
            Handler().postDelayed({ mIsShowingToast = false }, 2000)
        }
    }

    var onPullDownStateChangedListener: OnPullDownStateChangedListener? = null


    /**
     * Patches only the first SportGroupCell with this id, and nothing changes if none matches. For
     * example, memberNum 5 with a join becomes 6 with isJoin 1, and set redraws that row.
     */
    fun refreshItemJoinState(sportGroupId: Long, isJoin: Boolean) {
        for(index in 0 until mAdapter.cells.size) {
            val cell = mAdapter.cells[index] as ICell
            if(cell is SportGroupCell) {
                if(cell.data.sportGroupRecord.id == sportGroupId) {
                    if(isJoin) {
                        cell.data.sportGroupRecord.memberNum += 1
                    }else {
                        cell.data.sportGroupRecord.memberNum -= 1
                    }
                    cell.data.sportGroupRecord.isJoin = if(isJoin) 1 else 0
                    mAdapter.set(index, cell)
                    break
                }
            }
        }
    }

    /**
     * Removes only the first SportGroupCell whose record id matches.
     */
    fun removeItem(sportGroupId: Long) {
        for(index in 0 until mAdapter.cells.size) {
            val cell = mAdapter.cells[index] as ICell
            if(cell is SportGroupCell) {
                if(cell.data.sportGroupRecord.id == sportGroupId) {
                    mAdapter.remove(index)
                    break
                }
            }
        }
    }


    /**
     * The view model is cleared before the request, unlike onLoadMore, which sends the same
     * request so its results are appended.
     */
    override fun onPullRefresh() {
        mViewModel.clear()
        mViewModel.sendGetSportGroups(mSportGroupType)
    }

    override fun onLoadMore() {
        mViewModel.sendGetSportGroups(mSportGroupType)
    }


    /**
     * Emits exactly one list. A null input gives an empty list, which leads the observer to show
     * no-more.
     */
    override fun getCells(sportGroupList: List<SportGroupData>?): Observable<MutableList<ICell?>?> {
        return Observable.create<MutableList<ICell?>?> { emitter ->

            val cells: ArrayList<ICell?> = ArrayList()
            sportGroupList?.forEach {
                cells.add(generateSportGroupCell(it))
            }
            emitter.onNext(cells)
        }
    }

    private fun generateSportGroupCell(sportGroupData: SportGroupData): SportGroupCell {
        return SportGroupCell(true, sportGroupData, object : SportGroupCell.Callback {
            override fun onJoinSportGroup(sportGroupData: SportGroupData) {
                // Only OnConfirm shows the loading dialog and sends the join request. The dialog
                // is closed by the refreshItemJoinStateLiveData or tipLiveData observer.
                DialogConfirm.ShowDialog(requireActivity(), "", "是否确定申请加入运动团", -1, object: DialogConfirm.Callback {
                    override fun OnConfirm() {
                        Loading.show(mContext)
                        mViewModel.sendJoinSportGroup(sportGroupData.sportGroupRecord.id)
                    }

                    override fun OnCancel() {

                    }
                })

            }

            override fun onEnterSportGroup(sportGroupData: SportGroupData) {
                gotoSportGroupHomePage(sportGroupData)
            }
        })
    }

    fun gotoSportGroupHomePage(sportGroupData: SportGroupData) {
        getRootFragment().AddFragment(R.id.actmain_fragments, SportGroupHomePageFragment.getInstance(sportGroupData) as IxtetecFragment)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * For example, event 1048582 for group 7 on a type other than 4 posts [7, true], which shows
     * the toast and adds 1 to memberNum. On type 4 the same event reloads the list instead.
     */
    override fun <T : Any?> receiveEvent(event: Event<T>?) {
        if(event != null) {
            when(event.eventCode) {
                1048580, 1048583 -> {
                    onPullRefresh()
                }
                1048581, 1048582 -> {
                    val sportGroupData = event.data as SportGroupData
                    if (mSportGroupType == 4 && event.eventCode == 1048581) {
                        removeItem(sportGroupData.sportGroupRecord.id)
                    }else {
                        mViewModel.refreshItemJoinStateLiveData.postValue(arrayOf(sportGroupData.sportGroupRecord.id, event.eventCode == 1048582))
                    }
                }

                1048599 -> {
                    val sportGroupData = event.data as SportGroupData
                    removeItem(sportGroupData.sportGroupRecord.id)
                }
            }
        }
    }

}
