/*
 * Provides a search screen whose toolbar is an inflated search box. Typed text is debounced
 * through a main-looper Handler, while the keyboard action and pull-to-refresh search at once.
 * When a search fires, the list is emptied, a load-more footer is shown, and the text is passed to
 * the caller's listener, which answers through showCells or set. The search hint must be set
 * before getToolbar runs, because that is where it is applied.
 */
package com.ixtetec.ixtetec.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.alnevex.me.util.UtilView
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.LayoutSearchBinding
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel
import com.ixtetec.ixtetec.other.listener.SimpleTextWatcher
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.TextUtil
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter

class FullScreenSearchFragment<T> :
    IxtetecRVFragment<T, BaseViewModel, RVLoadMoreCommonAdapter>() {

    private var mSearchHintText: String? = null
    private var mOnSearchListener: ((String) -> Unit)? = null

    fun setOnSearchListener(onSearchListener: ((String) -> Unit)) {
        mOnSearchListener = onSearchListener
    }

    fun setSearchHintText(hint: String) {
        mSearchHintText = hint
    }

    override fun onPullRefresh() {
        val text = mLayoutSearchBinding.etSearch.text.toString()
        // The handler would ignore empty text, so the refresh is ended here; otherwise the
        // indicator would wait for results that never come.
        if (TextUtil.isEmpty(text)) {
            setRefreshOK()
            return
        }
        sendSearchMessage(text, 0)
    }

    /**
     * Message code shared by posting and cancelling, so removeMessages drops only pending
     * searches.
     */
    private val HANDLER_SEARCH = 1

    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val searchText = msg.obj as String

            // Empty text, such as after clearing the box, starts no search and leaves the current
            // list unchanged.
            if (TextUtil.isEmpty(searchText)) return

            // Old results are cleared and the loading footer shown before the listener runs, so
            // the caller's later showCells starts from an empty list.
            mAdapter.clear()
            mAdapter.showLoadMore()
            mAdapter.notifyDataSetChanged()

            mOnSearchListener?.invoke(msg.obj as String)

        }
    }

    /**
     * Inflated once on first use with no parent; getToolbar hands its root back as the toolbar
     * view.
     */
    private val mLayoutSearchBinding by lazy {
        DataBindingUtil.inflate<LayoutSearchBinding>(
            LayoutInflater.from(mContext),
            R.layout.layout_search,
            null,
            false
        )
    }

    final override fun getToolbar(): View? {
        mLayoutSearchBinding.etSearch.hint = mSearchHintText

        mLayoutSearchBinding.etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Debounced: typing "a" and then "ab" 300 ms later cancels the first message, so a
                // single search for "ab" runs 1000 ms after the last keystroke.
                sendSearchMessage(s.toString(), 1000)
            }
        })

        mLayoutSearchBinding.etSearch.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                sendSearchMessage(mLayoutSearchBinding.etSearch.text.toString(), 0)
                // Returning true consumes every editor action, not only search.
                return true
            }
        })

        mLayoutSearchBinding.tvCancel.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                hideSoftInput()
                goBack(false)
            }
        })

        // Waits 250 ms before opening the keyboard; the context check skips this if the fragment
        // has been detached by then.
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                val ctx = context ?: return
                UtilView.showSoftInput(ctx, mLayoutSearchBinding.etSearch)
            }
        }, 250)

        return mLayoutSearchBinding.root
    }

    private fun sendSearchMessage(text: String, delay: Int) {
        // Cancels any pending search so that only the newest text is delivered.
        mHandler.removeMessages(HANDLER_SEARCH)
        val message = Message()
        message.what = HANDLER_SEARCH
        message.obj = text

        mHandler.sendMessageDelayed(message, delay.toLong())
    }

    override fun onRecyclerViewInit() {}

    override fun onLoadMore() {}

    fun hideSoftInput() {
        UtilView.hideSoftInput(activity)
    }

    fun getCells(): List<ICell> = mAdapter.cells

    /**
     * Ends the refresh, swaps the loading footer for the no-more footer and appends the results;
     * nothing is cleared here because the handler already emptied the list.
     */
    fun showCells(cells: List<ICell>) {
        setRefreshOK()
        mAdapter.hideLoadMore()
        mAdapter.addAll(cells)
        mAdapter.showNoMore()
    }
    fun set(position: Int, cell: ICell) {
        // Replaces one existing cell in place, for example to update a single result.
        mAdapter[position] = cell
    }
}
