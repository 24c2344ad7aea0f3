/*
 * Shows a paged list of fan notifications that follows the view model's live data.
 * onRecyclerViewInit registers the observers and then requests the first page; pull-to-refresh
 * clears the stored notifications, refetches and marks all as read, and load-more fetches the next
 * page. Regular pages are appended at the end, newest notifications fetched after event code
 * 1048593 are inserted at the top, and a confirmed delete removes the matching cell once the view
 * model reports the deleted id. Each cell opens the fan's personal page on click and asks for
 * confirmation before deleting.
 */
package com.ixtetec.ixtetec.view

import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.logic.data.FanNotifyData
import com.ixtetec.ixtetec.logic.viewmodel.FansMessageViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import com.ixtetec.ixtetec.view.recyclerview.cell.FansNotifyMessageCell
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class FansMessageFragment
    : IxtetecRVFragment<FanNotifyData, FansMessageViewModel, RVLoadMoreCommonAdapter>(),
        MessageFragmentListener {

    override fun onRecyclerViewInit() {
        initObserver()
        mViewModel.sendGetFanNotifies()
    }

    override fun onPullRefresh() {
        // Clearing is requested from the view model; the adapter itself is emptied only when
        // clearUserFanNotifiesLiveData fires and its observer calls mAdapter.clear().
        mViewModel.clearUserFanNotifies()
        mViewModel.sendGetFanNotifies()
        readAllNotifies()
    }

    override fun onLoadMore() {
        mViewModel.sendGetFanNotifies()
    }

    private fun initObserver(){
        mViewModel.let {
            // Any posted value, true or false, empties the adapter; the Boolean itself is not
            // checked.
            it.clearUserFanNotifiesLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(t: Boolean) {
                    mAdapter.clear()
                }
            })
            it.getFanNotifiesLiveData.observe(viewLifecycleOwner, object : Observer<List<FanNotifyData>> {
                override fun onChanged(t: List<FanNotifyData>) {
                    getCells(t)
                        .compose(SwitchSchedulersUtil.toMainThread())
                        .subscribe(object : Consumer<List<ICell>> {
                            override fun accept(t: List<ICell>?) {
                                // Ends the refresh, load-more and loading indicators for every
                                // page, even an empty one; an empty page also shows the no-more
                                // footer before addAll adds nothing.
                                setRefreshOK()
                                hideLoadMore()
                                hideLoading()
                                if (CollectionUtil.isEmpty(t)) {
                                    mAdapter.showNoMore()
                                }
                                mAdapter.addAll(t)
                            }
                        })
                }
            })
            it.getNewestFanNotifiesLiveData.observe(viewLifecycleOwner, object : Observer<List<FanNotifyData>> {
                override fun onChanged(t: List<FanNotifyData>) {
                    getCells(t)
                        .compose(SwitchSchedulersUtil.toMainThread())
                        .subscribe(object : Consumer<List<ICell>> {
                            override fun accept(t: List<ICell>?) {
                                // Newest items are inserted at index 0 and the list scrolls to the
                                // top so they are visible; for example, 2 new notifies shift every
                                // existing cell down by 2.
                                mAdapter.addAll(0, t)
                                mRecyclerView.scrollToPosition(0)
                            }
                        })
                }
            })
            it.deleteFanNotifyLiveData.observe(viewLifecycleOwner, object : Observer<Long> {
                override fun onChanged(t: Long) {
                    refreshDelete(t!!)
                }
            })
            // The handler is empty, so a read result does not change the list.
            it.readFanNotifiesLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(t: Boolean) {

                }
            })
        }
    }


    // A result of -1 means no cell holds that id, and the list is then left unchanged.
    private fun refreshDelete(commentNotifyId: Long){
        val position = findPositionByFanNotifyId(commentNotifyId)
        if(position!=-1){
            mAdapter.remove(position)
        }
    }

    // Returns the adapter index of the first FansNotifyMessageCell whose data id matches, skipping
    // cells of other types; indexOf scans the cells a second time to get that index, and -1 is
    // returned when nothing matches.
    private fun findPositionByFanNotifyId(fanNotifyId: Long): Int{
        mAdapter.cells.forEach {
            if(it is FansNotifyMessageCell){
                val data = it.data
                if(data.id == fanNotifyId){
                    return  mAdapter.cells.indexOf(it)
                }
            }
        }
        return -1
    }

    // Emits every cell in a single onNext; a null list gives an empty cell list, which the page
    // observer treats as no more data.
    override fun getCells(list: List<FanNotifyData>?): Observable<List<ICell>> {
        return Observable.create { emitter->
            val cells = arrayListOf<ICell>()
            list?.forEach {
                val cell = FansNotifyMessageCell(this, it)
                // The click lambda captures this item as it, so each cell opens the personal page
                // of its own fanId.
                cell.onClickItem = {
                    rootFragment.AddFragment(R.id.actmain_fragments,
                        PersonalPageFragment.getInstance(it.fanId) as IxtetecFragment)
                }
                cell.onClickDelete = { fanNotify ->
                    DialogConfirm.ShowDialog(requireActivity(), "", "是否确定删除？", -1, object : DialogConfirm.Callback {
                        override fun OnConfirm() {
                            // Only the confirm path sends the delete, and the cell stays visible
                            // until deleteFanNotifyLiveData reports the id back to refreshDelete.
                            mViewModel.sendDeleteFanNotify(fanNotify.id)
                        }
                        override fun OnCancel() {

                        }
                    })
                }
                cells.add(cell)
            }
            emitter.onNext(cells)
        }
    }

    // Overrides MessageFragmentListener; within this fragment it is also called by onPullRefresh.
    override fun readAllNotifies(){
        mViewModel.sendReadFanNotifies()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun <T> receiveEvent(event: Event<T>?) {
        // A null event gives a null code that matches no branch, so it is ignored.
        when(event?.eventCode){
            // a new message arrived: fetch the newest fan notifies
            1048593 -> {
                mViewModel.sendGetNewestFanNotifies()
            }
        }
    }

}
