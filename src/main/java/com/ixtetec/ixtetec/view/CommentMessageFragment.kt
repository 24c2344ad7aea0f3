/*
 * Shows a paged list of comment notifications and lets the user open, reply to or delete each one.
 * Results from CommentMessageViewModel arrive through LiveData and pass through getCells, which
 * wraps each NotifyData in a NotifyMessageCell with click handlers and hands the cells to the main
 * thread before the adapter changes. A pull refresh empties the adapter through the clear
 * LiveData, then reloads; load more appends to the end; and a bus event puts the newest
 * notifications at the top. Replies go through a separate DynamicStateViewModel whose results only
 * surface as tips. A delete removes the matching cell once the view model reports its id.
 */
package com.ixtetec.ixtetec.view

import android.view.View
import android.view.WindowManager

import androidx.lifecycle.Observer

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.LayoutKeyBoardCommentBinding
import com.ixtetec.ixtetec.logic.data.NotifyData
import com.ixtetec.ixtetec.logic.viewmodel.CommentMessageViewModel
import com.ixtetec.ixtetec.logic.viewmodel.DynamicStateViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.utils.TextUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import com.ixtetec.ixtetec.view.widget.PopupWindowCustom

import io.reactivex.Observable

class CommentMessageFragment
    : IxtetecRVFragment<NotifyData, CommentMessageViewModel, RVLoadMoreCommonAdapter>(),
    MessageFragmentListener {

    // Built on first access in initObserver. This second view model is used only to send replies
    // and to report their outcome.
    private val mDynamicStateDetailViewModel: DynamicStateViewModel by lazy {
        DynamicStateViewModel()
    }

    // Observers are registered before the first page is requested, so the fetch result has its
    // handlers in place.
    override fun onRecyclerViewInit() {
        initObserver()
        mViewModel.sendGetUserCommentNotifies()
    }

    // The clear request comes first, so the adapter is emptied through
    // clearUserCommentNotifiesLiveData and the reload does not stack on old rows. A refresh also
    // marks every notification read.
    override fun onPullRefresh() {
        //刷新逻辑一般是清除旧数据，重新添加数据
        mViewModel.clearUserCommentNotifies()
        mViewModel.sendGetUserCommentNotifies()
        readAllNotifies()     //更新已读状态
    }

    // Repeats the same fetch. Its result reaches the getUserCommentNotifies observer, which
    // appends at the end of the list.
    override fun onLoadMore() {
        mViewModel.sendGetUserCommentNotifies()
    }

    private fun initObserver() {
        mViewModel.clearUserCommentNotifiesLiveData.observe(viewLifecycleOwner, Observer {
            mAdapter.clear()
        })
        mViewModel.getUserCommentNotifiesLiveData.observe(viewLifecycleOwner, Observer {
            // An empty page marks the end of the list with showNoMore. addAll still runs
            // afterwards with the empty list.
            getCells(it).compose(SwitchSchedulersUtil.toMainThread())
                .subscribe { cells ->
                    setRefreshOK()
                    hideLoadMore()
                    hideLoading()
                    if (CollectionUtil.isEmpty(cells)) {
                        mAdapter.showNoMore()
                    }
                    mAdapter.addAll(cells)
                }
        })
        mViewModel.getNewestCommentNotifiesLiveData.observe(viewLifecycleOwner, Observer {
            getCells(it).compose(SwitchSchedulersUtil.toMainThread())
                .subscribe { cells: List<ICell> ->
                    mAdapter.addAll(0, cells)
                    mRecyclerView.scrollToPosition(0)
                }
        })
        mViewModel.deleteCommentNotifyLiveData.observe(viewLifecycleOwner, Observer {
            refreshDelete(it)
        })
        mViewModel.readCommentNotifiesLiveData.observe(viewLifecycleOwner, Observer {

        })
        mDynamicStateDetailViewModel.commentDailyLiveData.observe(
            viewLifecycleOwner, Observer {
                // Only a non-null reply result counts as a success. Failures come through
                // tipLiveData instead.
                if (it != null) {
                    Tips.show(mContext, "回复成功")
                }
            })
        mDynamicStateDetailViewModel.tipLiveData.observe(
            viewLifecycleOwner,
            Observer { content -> Tips.show(mContext, content) })
    }

    private fun refreshDelete(commentNotifyId: Long) {
        val position = findPositionByCommentNotifyId(commentNotifyId)
        // An id that is no longer in the list gives -1, and then nothing is removed.
        if (position != -1) {
            mAdapter.remove(position)
        }
    }

    // Scans in order and returns the adapter index of the first NotifyMessageCell whose data id
    // matches, or -1. Other cell types are skipped but still count toward the index: with cells
    // [other, id 5, id 9] and id 9, the result is 2.
    private fun findPositionByCommentNotifyId(commentNotifyId: Long): Int {
        val cells = mAdapter.cells
        for (cell in cells) {
            if (cell is NotifyMessageCell) {
                if (cell.data.id == commentNotifyId) {
                    return mAdapter.cells.indexOf(cell)
                }
            }
        }
        return -1
    }

    // Builds one cell per notification and emits them all at once as a single list. A null list
    // emits an empty list.
    override fun getCells(list: List<NotifyData>?): Observable<List<ICell>> {
        return Observable.create<List<ICell>> { emitter ->
            val cells: MutableList<ICell> = java.util.ArrayList<ICell>()
            list?.forEach { data ->
                val cell = NotifyMessageCell(data, 1)
                cell.onClickCardView = { it ->
                    //点击cell
                    rootFragment.AddFragment(
                        R.id.actmain_fragments,
                        DynamicStateDetailFragment.getInstance(it.daily.userId, it.daily.id)
                                as IxtetecFragment
                    )
                }
                cell.onClickIcon = { it ->
                    //点击他人头像
                    rootFragment.AddFragment(
                        R.id.actmain_fragments,
                        PersonalPageFragment.getInstance(it.replyContent.userId) as IxtetecFragment
                    )
                }
                // The argument order depends on ownerId. With ownerId 7 and commentId 3 the call
                // is (dailyId, 7, 3). With ownerId -1 and commentId 3 the comment id moves into
                // the owner slot, giving (dailyId, 3, -1).
                cell.onClickReply = { it ->
                    //点击回复
                    if (it.replyContent.ownerId == -1L) {
                        showSoftKeyBoardCommentLayout(it.daily.id, it.commentId, -1)
                    } else {
                        showSoftKeyBoardCommentLayout(it.daily.id, it.replyContent.ownerId, it.commentId)
                    }
                }
                // Deletion is requested only after the user confirms, and cancel does nothing. The
                // row disappears later, when deleteCommentNotifyLiveData reports the id.
                cell.onClickDelete = { item ->
                    DialogConfirm.ShowDialog(
                        requireActivity(), "", "是否确定删除？", -1,
                        object : DialogConfirm.Callback {
                            override fun OnConfirm() {
                                mViewModel.sendDeleteCommentNotify(item.id)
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

    // A new popup is built on every call. Listeners are attached and the popup is shown only when
    // its binding is a LayoutKeyBoardCommentBinding.
    private fun showSoftKeyBoardCommentLayout(dailyId: Long, ownerId: Long, commentId: Long) {
        //从底部弹出评论输入布局
        val custom = PopupWindowCustom.Builder(requireActivity())
            .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
            .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            .setAnimStyle(R.style.popup_bottom_anim)
            .setContentViewId(R.layout.layout_key_board_comment)
            .build()
        val binding = custom.binding
        if (binding is LayoutKeyBoardCommentBinding) {
            //设置绑定监听器
            binding.tvPublish.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) {
                    //点击回复按钮
                    val s = binding.etComent.text.toString()
                    // Empty input shows a tip and returns early, so the popup stays open for
                    // editing.
                    if (TextUtil.isEmpty(s)) {
                        Tips.show(requireContext(), getString(R.string.ixtetec_dynamic_state_say_something))
                        return
                    }
                    mDynamicStateDetailViewModel.sendCommentDaily(dailyId, ownerId, commentId, s)
                    // The popup closes right after sending, before any result arrives. The outcome
                    // is shown later by the observers of mDynamicStateDetailViewModel.
                    custom.dismiss() //让弹窗消失
                }
            })
            binding.etComent.isFocusable = true     //允许输入框获取焦点
            binding.etComent.isFocusableInTouchMode = true
            binding.etComent.requestFocus()     //唤起键盘
            custom.showViewOnTopOfSoftKeyBoard(view)        //将布局调整至键盘上方
        }
    }

    override fun readAllNotifies() {
        mViewModel.sendReadCommentNotifies()
    }

    // Returning true subscribes this fragment to the event bus, so receiveEvent gets called.
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun <T> receiveEvent(event: Event<T>?) {
        if (null != event) {
            //有新的评论通知
            if (event.eventCode == 1048585) {
                mViewModel.sendGetNewestCommentNotifies()
            }
        }
    }
}
