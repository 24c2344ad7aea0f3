/*
 * Shows the user's "good" notifications in a load-more list and keeps that list in step with the
 * view model. Each fetch result is turned into cells by getCells, then appended, or prepended when
 * it holds the newest items. A pull refresh clears the list, fetches again and marks all
 * notifications read. Deletions go through a confirm dialog, and the adapter drops a cell only
 * when the view model reports the deleted id back. An event bus code triggers the fetch of the
 * newest items.
 */
package com.ixtetec.ixtetec.view

import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.logic.data.NotifyData
import com.ixtetec.ixtetec.logic.viewmodel.GoodMessageViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

class GoodMessageFragment : IxtetecRVFragment<NotifyData, GoodMessageViewModel, RVLoadMoreCommonAdapter>(), MessageFragmentListener {

    /**
     * Returning true lets receiveEvent get bus events.
     */
    override fun isRegisterEventBus(): Boolean = true

    override fun onRecyclerViewInit() {
        initObserver()
        mViewModel.sendGetUserGoodNotifies()
    }

    override fun onPullRefresh() {
        // The clear result reaches the adapter through clearUserGoodNotifiesLiveData, so the old
        // cells go before the new page is added.
        mViewModel.clearUserGoodNotifies();
        mViewModel.sendGetUserGoodNotifies()
        readAllNotifies();

    }

    override fun onLoadMore() {
        mViewModel.sendGetUserGoodNotifies()
    }

    private fun initObserver() {
        mViewModel.clearUserGoodNotifiesLiveData.observe(viewLifecycleOwner, Observer {
            mAdapter.clear();
        })
        mViewModel.getUserGoodNotifiesLiveData.observe(viewLifecycleOwner, Observer {
            // Cells are built in getCells and then delivered on the main thread, because the
            // adapter and views are changed here.
            getCells(it).compose(SwitchSchedulersUtil.toMainThread()).subscribe(Consumer {
                setRefreshOK()
                hideLoadMore()
                hideLoading()
                // An empty page means the list has ended, so the adapter shows its no-more footer
                // and addAll adds nothing.
                if (CollectionUtil.isEmpty(it)) {
                    mAdapter.showNoMore();
                }
                mAdapter.addAll(it)
            })
        })
        mViewModel.getNewestGoodNotifiesLiveData.observe(viewLifecycleOwner, Observer {
            getCells(it).compose(SwitchSchedulersUtil.toMainThread()).subscribe(Consumer {
                // The newest notifications go in at index 0, and the list scrolls to the top so
                // they can be seen.
                mAdapter.addAll(0, it);
                mRecyclerView.scrollToPosition(0)
            })
        })
        mViewModel.deleteGoodNotifyLiveData.observe(viewLifecycleOwner, Observer {
            refreshDelete(it);
        })
        mViewModel.readGoodNotifiesLiveData.observe(viewLifecycleOwner, Observer {

        })
    }


    private fun refreshDelete(commentNotifyId: Long) {
        var pos = findPositionByCommentNotifyId(commentNotifyId);
        // Position -1 means no cell with that id is still shown, so nothing is removed.
        if (pos != -1) mAdapter.remove(pos);
    }

    /**
     * Returns the index of the first NotifyMessageCell whose data id matches, or -1 when none
     * does. Other cell types are skipped.
     */
    private fun findPositionByCommentNotifyId(commentNotifyId: Long): Int {
        val cells = mAdapter.cells;
        cells.forEach {
            if (it is NotifyMessageCell) {
                if (it.data.id == commentNotifyId) {
                    return mAdapter.cells.indexOf(it);
                }
            }
        }
        return -1;
    }

    override fun getCells(list: List<NotifyData>?): Observable<List<ICell>> {
        // The list is built when the Observable is subscribed, and it is emitted once as a single
        // list. A null input gives an empty list.
        return Observable.create<List<ICell>>(ObservableOnSubscribe<List<ICell>> {
            val list1: ArrayList<ICell> = ArrayList<ICell>()
            list?.forEach {
                var cell = NotifyMessageCell(it, 2);
                cell.onClickCardView = { getRootFragment().AddFragment(R.id.actmain_fragments, DynamicStateDetailFragment.getInstance(it.daily.userId, it.daily.id)) }
                cell.onClickIcon = { getRootFragment().AddFragment(R.id.actmain_fragments, PersonalPageFragment.getInstance(it.operationId)) }
                cell.onClickDelete = {
                    DialogConfirm.ShowDialog(requireActivity(), "", "是否确定删除？", -1, object : DialogConfirm.Callback {
                        override fun OnConfirm() {
                            // The deleted id comes back through deleteGoodNotifyLiveData, and
                            // refreshDelete then removes the matching cell.
                            mViewModel.sendDeleteGoodNotify(it.id)
                        }

                        override fun OnCancel() {
                        }

                    })
                }
                list1.add(cell);
            };
            it.onNext(list1);
        });
    }

    override fun readAllNotifies() {
        mViewModel.sendReadGoodNotifies();
    }

    override fun <T> receiveEvent(event: Event<T>?) {
        when (event?.eventCode) {
            // new good notifies arrived: fetch the newest ones
            1048592 -> {
                mViewModel.sendGetNewestGoodNotifies()
            }
        }
    }
}
