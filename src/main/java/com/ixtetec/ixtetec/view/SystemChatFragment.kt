/*
 * Shows the message list for one source category in a reversed, bottom-stacked RecyclerView. The
 * source number comes from the fragment arguments, picks the toolbar title and is passed with
 * every message request to the view model. A pull-refresh first asks the view model to clear; its
 * clear live data then empties the adapter, and a page is requested. Each delivered page is turned
 * into cells through an Observable, switched to the main thread and appended to the adapter. Only
 * the first page scrolls to position 0, which is the bottom of the list here.
 */
package com.ixtetec.ixtetec.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtetec.ixtetec.logic.data.MessageData
import com.ixtetec.ixtetec.logic.viewmodel.SystemChatViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import com.ixtetec.ixtetec.view.recyclerview.cell.SystemChatCell
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * 系统聊天fragment
 */
class SystemChatFragment : IxtetecRVFragment<MessageData, SystemChatViewModel, RVLoadMoreCommonAdapter>() {

    companion object {
        /**
         * The source is stored in the arguments bundle under "source", the same key mSource reads
         * back, so it is kept when the fragment is re-created.
         */
        fun getInstance(source: Int): SystemChatFragment {
            val fragment = SystemChatFragment()
            val bundle = Bundle()
            bundle.putInt("source", source)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mSource: Int by lazy {
        // Throws when arguments are null; a bundle without the key gives 0, which maps to an empty
        // title.
        arguments?.getInt("source")!!
    }

    private val mTitle: String by lazy {
        // Only the four negative sources have titles, e.g. -1 gives the system notification title;
        // any other value gives an empty string.
        when (mSource) {
            -4 -> "意见反馈"
            -3 -> "节日"
            -2 -> "公告"
            -1 -> "系统通知"
            else -> ""
        }
    }
    //是否加载第一页，第一页加载之后让recyclerview滚动到最底部
    private var mIsFirstLoad = true

    override fun getToolbar(): View {
        return UIHead(mContext).apply {
                setTitle(mTitle)
                setOnClickButtonListener(object : UIHead.OnClickButtonListener {
                    override fun onClickItem(view: View) {}
                    override fun onBack() {
                        goBack(false)
                    }
                })
            }
    }

    /**
     * With reverseLayout and stackFromEnd set below, adapter position 0 sits at the bottom, which
     * is why later scrolls target position 0.
     */
    override fun onRecyclerViewInit() {
        setDirection(48)
        putRecyclerViewToRoot()
        onPullRefresh()
        initObserver()
        mRecyclerView.setHasFixedSize(false)
        mRecyclerView.setItemViewCacheSize(100)
        (getLayoutManger() as LinearLayoutManager).stackFromEnd = true
        (getLayoutManger() as LinearLayoutManager).reverseLayout = true
    }

    /**
     * Clearing before the request makes a refresh replace the list instead of appending to it.
     */
    override fun onPullRefresh() {
        mViewModel.clearUserMessage()
        mViewModel.sendGetUserMessageLiveData(mSource, false)
    }

    /**
     * Sends the same request without clearing, so the page that arrives is appended to the
     * existing cells.
     */
    override fun onLoadMore() {
        mViewModel.sendGetUserMessageLiveData(mSource, false)
    }

    private fun initObserver() {
        //错误提示livedata
        mViewModel.tipLiveData.observe(viewLifecycleOwner, object : Observer<String> {
            // Ends the loading, load-more and refresh indicators before showing the message, so a
            // failed request does not leave a spinner running.
            override fun onChanged(s: String) {
                mAdapter.hideLoading()
                mAdapter.hideLoadMore()
                setRefreshOK()
                Tips.show(mContext, s)
            }
        })

        mViewModel.clearUserMessageLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                mAdapter.clear()
            }
        })

        mViewModel.getNewestMessageLiveData.observe(viewLifecycleOwner, object : Observer<List<MessageData>> {
            // The list contents are not used; the delivery only triggers a scroll to the bottom.
            override fun onChanged(list: List<MessageData>) {
                //滚动到最底部
                mBinding.rv.scrollToPosition(0)
            }
        })

        mViewModel.getUserMessageLiveData.observe(viewLifecycleOwner, object : Observer<List<MessageData>> {
            override fun onChanged(list: List<MessageData>) {

                getCells(list)
                    .compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe(object : Consumer<List<ICell>> {
                        override fun accept(list: List<ICell>) {
                            mAdapter.hideLoading()
                            mAdapter.hideLoadMore()
                            setRefreshOK()

                            // An empty page shows the no-more footer, and addAll still runs with
                            // the empty list.
                            if (CollectionUtil.isEmpty(list)) {
                                mAdapter.showNoMore()
                            }
                            mAdapter.addAll(list)

                            // Only the first page scrolls to the bottom; later pages keep the
                            // user's current position.
                            if (mIsFirstLoad) {
                                mBinding.rv.scrollToPosition(0)
                                mIsFirstLoad = false
                            }
                        }
                    })

            }
        })
    }

    override fun getCells(messages: List<MessageData>?): Observable<List<ICell>> {
        // Emits one list with one SystemChatCell per message, or an empty list when messages is
        // null; onComplete is never sent.
        return Observable.create { emitter ->
            val cells: MutableList<ICell> = ArrayList()
            messages?.forEach {
                cells.add(SystemChatCell(this, it))
            }
            emitter.onNext(cells)
        }
    }

    override fun <T : Any?> receiveEvent(event: Event<T>?) {
        event?.apply {
            when(eventCode) {
                1048584 -> {
                    (data as String).toLong()
                }
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
