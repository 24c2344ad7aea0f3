package com.ixtetec.ixtetec.view

import androidx.lifecycle.Observer

import com.ixtetec.ixtetec.logic.data.ChatInfoData
import com.ixtetec.ixtetec.logic.viewmodel.PersonalMessageViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter

import io.reactivex.Observable

/**
 * The message centre's chat list: one row per user chatted with, pinned ones first. Tapping a row
 * reads it and opens the chat; its swipe pins (or unpins) or deletes it. A chat pushed in (event
 * 1048584) updates its row.
 */
class PersonalMessageFragment
    : IxtetecRVFragment<ChatInfoData, PersonalMessageViewModel, RVLoadMoreCommonAdapter>() {

    override fun onRecyclerViewInit() {
        initObserver()
        mViewModel.sendGetChatList()
    }

    override fun onPullRefresh() {
        mViewModel.clearChatList()
        mViewModel.sendGetChatList()
    }

    override fun onLoadMore() {
        mViewModel.sendGetChatList()
    }

    private fun initObserver() {
        mViewModel.clearChatListLiveData.observe(viewLifecycleOwner, Observer {
            mAdapter.clear()
        })
        mViewModel.getChatListLiveData.observe(viewLifecycleOwner, Observer {
            getCells(it).compose(SwitchSchedulersUtil.toMainThread()).subscribe { cells ->
                setRefreshOK()
                hideLoadMore()
                hideLoading()
                if (CollectionUtil.isEmpty(cells)) {
                    mAdapter.showNoMore()
                }
                mAdapter.addAll(cells)
            }
        })
        // The read chat comes back with no unread messages; a pushed chat with its new count.
        mViewModel.readChatListItemLiveData.observe(viewLifecycleOwner, Observer {
            (it[0] as? ChatInfoData)?.let { info -> refreshItem(info, false) }
        })
        mViewModel.getUserChatLiveData.observe(viewLifecycleOwner, Observer {
            refreshItem(it, true)
        })
        // A pin changes the order: the list loads again from the first page.
        mViewModel.topChatListItemLiveData.observe(viewLifecycleOwner, Observer {
            mViewModel.clearChatList()
            mViewModel.sendGetChatList()
        })
        mViewModel.deleteChatListItemLiveData.observe(viewLifecycleOwner, Observer {
            val position = findPositionByChatInfoId(it)
            if (position != -1) {
                mAdapter.remove(position)
            }
        })
        mViewModel.tipLiveData.observe(viewLifecycleOwner, Observer { Tips.show(mContext, it) })
    }

    /** Shows the chat's new state in its row; a chat not listed yet goes on top when asked. */
    private fun refreshItem(info: ChatInfoData, addIfMissing: Boolean) {
        val position = findPositionByChatInfoId(info.id)
        val cell = getCells(listOf(info)).blockingFirst().first()
        if (position != -1) {
            mAdapter.set(position, cell)
        } else if (addIfMissing && info.id != 0L) {
            mAdapter.add(0, cell)
            mRecyclerView.scrollToPosition(0)
        }
    }

    private fun findPositionByChatInfoId(chatInfoId: Long): Int {
        val cells = mAdapter.cells
        for (cell in cells) {
            if (cell is PersonalMessageCell && cell.data.id == chatInfoId) {
                return cells.indexOf(cell)
            }
        }
        return -1
    }

    override fun getCells(list: List<ChatInfoData>?): Observable<List<ICell>> {
        return Observable.create { emitter ->
            val cells = arrayListOf<ICell>()
            list?.forEach { data ->
                val cell = PersonalMessageCell(data)
                cell.onClickItem = {
                    mViewModel.sendReadChatListItem(it.userId)
                    mViewModel.sendGetUserDataAndGotoChatFragment(rootFragment, it.userId)
                }
                cell.onClickTop = {
                    mViewModel.sendTopChatListItem(it.id, it.top != 2)
                }
                cell.onClickDelete = { item ->
                    DialogConfirm.ShowDialog(
                        requireActivity(), "", "是否确定删除？", -1,
                        object : DialogConfirm.Callback {
                            override fun OnConfirm() {
                                mViewModel.sendDeleteChatListItem(item.id)
                            }

                            override fun OnCancel() {
                            }
                        }
                    )
                }
                cells.add(cell)
            }
            emitter.onNext(cells)
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun <T> receiveEvent(event: Event<T>?) {
        // a chat message came in from this user (its id as a string)
        if (event?.eventCode == 1048584) {
            mViewModel.sendGetUserChat((event.data as String).toLong())
        }
    }
}
