/*
 * Runs a one-to-one chat screen with the user passed in the arguments. Messages show in a reversed
 * list where adapter index 0 is the newest message, drawn at the bottom. A send click asks the
 * view model for a pending message; its observer inserts the cell at index 0 and starts the real
 * send keyed by the message time. The send result then finds that cell by the same time and
 * updates its load state. Separately, keyboard callbacks animate the bottom panel's margin, and an
 * event bus message from the target user triggers a fetch of new messages.
 */
package com.ixtetec.ixtetec.view

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.LayoutChatBottomBinding
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.data.ChatData
import com.ixtetec.ixtetec.logic.data.UserData
import com.ixtetec.ixtetec.logic.viewmodel.ChatViewModel
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.other.listener.AdapterListener
import com.ixtetec.ixtetec.other.listener.KeyBoardListener
import com.ixtetec.ixtetec.other.listener.SimpleTextWatcher
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.AnimUtil
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.DensityUtil
import com.ixtetec.ixtetec.utils.KeyBoardUtils
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.utils.TextUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import com.ixtetec.ixtetec.view.recyclerview.cell.ChatCell
import com.ixtetec.ixtetec.view.widget.PopupWindowCustom
import io.reactivex.Observable
import kotlin.math.abs

class ChatFragment : IxtetecRVFragment<ChatData, ChatViewModel, RVLoadMoreCommonAdapter>() {

    /**
     * Obtained per activity through getInstance, and used here only to block the target user from
     * the popup menu.
     */
    private val mSocialCommonViewModel: SocialCommonViewModel by lazy {
        SocialCommonViewModel.getInstance(requireActivity())
    }
    //目标用户的信息
    private val mChatTargetUserData: UserData by lazy { arguments!!.getSerializable("userData") as UserData }
    //自己的信息
    private val mUserData: UserData by lazy { LogicMgr.Get(LogicMine::class.java).GetUserData() }
    //底部 发送面板
    private val mLayoutChatBottomBinding: LayoutChatBottomBinding by lazy {
        // Inflated without a parent, and getBottomView returns its root; being lazy, the listeners
        // in getBottomView attach to this same instance.
        DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_chat_bottom, null, false)
    }
    //表示首次加载聊天记录，要滚动到底部
    private var mIsFirstLoad = true
    //软键盘是否开启
    private var mSoftKeyboardIsOpen = false

    companion object {
        /**
         * The only place that fills the "userData" argument; mChatTargetUserData reads it with !!,
         * so a fragment built any other way throws on first access.
         */
        fun getInstance(userData: UserData): ChatFragment {
            val fragment = ChatFragment()
            val bundle = Bundle()
            bundle.putSerializable("userData", userData)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun getToolbar(): View {
        val head = UIHead(mContext)
        head.setTitle(mChatTargetUserData.userName)
        // The right-hand item opens the report/block popup, through onClickItem below.
        head.addRightItemWithImageId(R.drawable.ixtetec_course_more, 0, R.color.ixtetec_text_dark)
        head.setOnClickButtonListener(object : UIHead.OnClickButtonListener {
            override fun onBack() {
                goBack(false)
            }

            override fun onClickItem(view: View?) {
                showBottomPopupWindow()
            }
        })
        return head
    }

    override fun getBottomView(): View? {
        mLayoutChatBottomBinding.etMsg.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Animates the send button appearing or disappearing over 100 ms each time the
                // text changes.
                TransitionManager.beginDelayedTransition(
                    mLayoutChatBottomBinding.root as ViewGroup,
                    AnimUtil.getSlideRightTransitions().setDuration(100)
                )
                // The button is hidden whenever TextUtil.isEmpty says the text is empty, so
                // clearing the field after sending hides it again.
                mLayoutChatBottomBinding.tvSend.visibility = if (TextUtil.isEmpty(s.toString())) View.GONE else View.VISIBLE
            }
        })
        mLayoutChatBottomBinding.tvSend.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View?) {
                // Only queues a pending message; the network send starts in the
                // addSendingChatLiveData observer once the cell is in the list.
                mViewModel.addSendingChatToList(mChatTargetUserData.userId, mLayoutChatBottomBinding.etMsg.text.toString())
                mLayoutChatBottomBinding.etMsg.setText("")
            }
        })

        return mLayoutChatBottomBinding.root
    }

    override fun onRecyclerViewInit() {
        setDirection(Gravity.TOP)
        putRecyclerViewToRoot()
        // The first fetch starts before initObserver registers; if its result is already posted,
        // LiveData still hands the latest value to the new observer.
        onPullRefresh()
        initObserver()
        mRecyclerView.setHasFixedSize(false)
        // With reverse layout and stack-from-end, index 0 sits at the bottom, so
        // scrollToPosition(0) always shows the newest message.
        mRecyclerView.setItemViewCacheSize(100)
        (layoutManger as LinearLayoutManager).setStackFromEnd(true)
        (layoutManger as LinearLayoutManager).setReverseLayout(true)
        //软键盘弹起时，底部面板，布局位置
        KeyBoardListener.setListener(requireActivity() as Activity?, object : KeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                mSoftKeyboardIsOpen = true
                // The panel's bottom margin is animated from 8 dp up to the keyboard height, and
                // back down on hide.
                startKeyBoardAnimation(DensityUtil.dip2px(mContext, 8f), height)
            }

            override fun keyBoardHide(height: Int) {
                mSoftKeyboardIsOpen = false
                startKeyBoardAnimation(height, DensityUtil.dip2px(mContext, 8f))
            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //列表滑动时，隐藏键盘
                if (dy != 0) {
                    if (mSoftKeyboardIsOpen) {
                        KeyBoardUtils.hideSoftInput(requireActivity() as Activity)
                    }
                }
            }
        })
    }

    override fun onPullRefresh() {
        // Clearing fires clearUserChatLiveData, which empties the adapter before the fresh page
        // arrives.
        mViewModel.clearUserChat()
        mViewModel.sendGetUserChat(mChatTargetUserData.userId, false)
    }

    override fun onLoadMore() {
        // Same request as a refresh but without clearing, so the returned page is appended to the
        // older end of the list.
        mViewModel.sendGetUserChat(mChatTargetUserData.userId, false)
    }

    private fun initObserver() {
        //拉取聊天记录
        mViewModel.getUserChatLiveData.observe(viewLifecycleOwner, { list ->
            getCells(list).compose(SwitchSchedulersUtil.toMainThread()).subscribe { cells ->
                mAdapter.hideLoading()
                mAdapter.hideLoadMore()
                setRefreshOK()
                // An empty page marks the end of the history; addAll of the empty list then adds
                // nothing.
                if (CollectionUtil.isEmpty(cells)) {
                    mAdapter.showNoMore()
                }
                // Appending at the end places older history at the top of the reversed list.
                mAdapter.addAll(cells)
                if (mIsFirstLoad) {
                    // Only the first page jumps to the newest message; later pages keep the user's
                    // position while reading older history.
                    mRecyclerView.scrollToPosition(0)
                    mIsFirstLoad = false
                }
            }
        })
        //接收新聊天记录
        mViewModel.getNewestChatLiveData.observe(viewLifecycleOwner, { list ->
            getCells(list).compose(SwitchSchedulersUtil.toMainThread()).subscribe { cells ->
                mAdapter.addAll(0, cells)
                mRecyclerView.scrollToPosition(0)
            }
        })
        //点击发送时，显示发送中
        mViewModel.addSendingChatLiveData.observe(viewLifecycleOwner, { data ->
            getCells(arrayListOf(data)).compose(SwitchSchedulersUtil.toMainThread()).subscribe { cells ->
                mAdapter.add(0, cells.first())
                mRecyclerView.scrollToPosition(0)
                // The message time is the key that later finds this pending cell in
                // findPositionByTime.
                mViewModel.sendSendUserChat(data.toUserId, data.content, data.time)
            }
        })
        //真正发送消息
        mViewModel.sendSendUserChatLiveData.observe(viewLifecycleOwner, { arr ->
            val time: Long = arr[0] as Long
            if (arr[1] == null) {
                //发送失败
                val position = findPositionByTime(time)
                // A position of -1 means the pending cell is gone, for example after a refresh
                // cleared the list, and then nothing is marked.
                if (position != -1) refreshLoadState(position, 2)
                mRecyclerView.scrollToPosition(0)
            } else {
                val list: List<ChatData> = CollectionUtil.castList(arr[1], ChatData::class.java)
                val position = findPositionByTime(time)
                if (position != -1) {
                    getCells(list).compose(SwitchSchedulersUtil.toMainThread()).subscribe { cells ->
                        refreshLoadState(position, 0)
                        //去掉repeat的cell，剩余接口新通知的消息
                        if (cells.size > 1) {
                            // The first returned message is treated as the echo of the sent one;
                            // only the others are inserted, at index 1, right after the newest
                            // cell.
                            cells.remove(cells.first())
                            mAdapter.addAll(1, cells)
                        }
                        mRecyclerView.scrollToPosition(0)
                    }
                }
            }
        })
        //清空聊天记录
        mViewModel.clearUserChatLiveData.observe(viewLifecycleOwner, {
            mAdapter.clear()
        })
        // Any tip ends every loading indicator, so a failed fetch does not leave a spinner
        // running.
        mViewModel.tipLiveData.observe(viewLifecycleOwner, { tip ->
            mAdapter.hideLoading()
            mAdapter.hideLoadMore()
            setRefreshOK()
            Tips.show(mContext, tip)
        })
    }

    override fun getCells(list: List<ChatData>?): Observable<MutableList<ICell>> {
        return Observable.create { e ->
            val cells = ArrayList<ICell>()
            if (list != null) {
                for (data in list) {
                    // Only the user's own messages keep their load state; others are reset to 0.
                    // For example, data with fromUserId equal to mUserData.userId and loadState 2
                    // stays 2.
                    val loadState = if (mUserData.userId == data.fromUserId) data.loadState else 0
                    data.isSelf = mUserData.userId == data.fromUserId
                    // For the reversed list [c, b, a] built from [a, b, c], item b is compared
                    // with c; c, the first in that list, is compared with the adapter's first
                    // cell.
                    data.isShowTime = isShowTime(list.reversed(), data)
                    data.loadState = loadState
                    data.userData = if (data.isSelf) mUserData else mChatTargetUserData

                    val cell = ChatCell(data)
                    // Resending reuses the original time, so the send result still matches the
                    // same cell.
                    cell.setOnResendListener { chatData ->
                        mViewModel.sendSendUserChat(chatData.toUserId, chatData.content, chatData.time)
                    }
                    cell.setOnReadListener { }
                    cell.setOnUserIconClick { userId ->
                        rootFragment.AddFragment(R.id.actmain_fragments, PersonalPageFragment.getInstance(userId))
                    }
                    cells.add(cell)
                }
            }
            // Emits the whole list of cells at once, even when the input list is null or empty.
            e.onNext(cells)
        }
    }

    private fun refreshLoadState(position: Int, loadState: Int) {
        val cell: ChatCell = mAdapter.cells[position] as ChatCell
        val bundle = Bundle()
        bundle.putInt("loadState", loadState)
        // Goes through the adapter's indexed set with a bundle that carries only the new
        // loadState; the cell's data object is not touched here.
        mAdapter[position, cell] = bundle
    }

    /**
     * 根据发送时间
     * 在列表查找到指定位置
     */
    private fun findPositionByTime(time: Long): Int {
        // Expects every adapter cell to be a ChatCell and returns the first one whose time
        // matches.
        for (cell in mAdapter.cells) {
            cell as ChatCell
            if (time == cell.data.time) {
                return mAdapter.cells.indexOf(cell)
            }
        }
        return -1
    }

    /**
     * 判断这条聊天记录是否显示时间
     */
    private fun isShowTime(list: List<ChatData>, currentChatData: ChatData): Boolean {
        // Found with indexOf, so an item equal to an earlier one gets that earlier item's
        // position.
        val position = list.indexOf(currentChatData)
        if (position - 1 >= 0) {
            //和上一条聊天记录相比，如果超过2分钟，就显示时间
            val data = list[position - 1]
            // Example: times 1,000,000 and 1,180,000 ms differ by 180,000, which is over 120,000,
            // so the time is shown; a 90,000 ms gap does not show it.
            if (abs(currentChatData.time - data.time) > 2 * 60 * 1000) {
                return true
            }
        } else if (position - 1 == -1) {
            //列表中的第一条，和recyclerView中的第一个cell相比
            if (mAdapter.cells.size <= 0) {
                // With nothing in the adapter yet, the first message always shows its time.
                return true
            } else if (mAdapter.cells.first() is ChatCell) {
                val cell = mAdapter.cells.first() as ChatCell
                if (abs(currentChatData.time - cell.data.time) > 2 * 60 * 1000) {
                    return true
                }
            }
        }
        return false
    }

    private fun showBottomPopupWindow() {
        val list: List<String> = listOf(
            getString(R.string.ixtetec_personal_page_impeach),
            getString(R.string.ixtetec_personal_page_pull_blacklist)
        )
        val build: PopupWindowCustom = PopupWindowCustom.Builder(mContext)
            .setStrings(list)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setAnimStyle(R.style.popup_bottom_anim)
            .build()
        // Shown before the click listener is set; the listener attaches to the same popup
        // instance.
        build.showBottom(activity!!.window.decorView)
        build.setListItemOnClickListener(object : AdapterListener<String> {
            override fun itemOnClick(model: String) {
                build.dismiss()
                // The index picks the action: 0 opens the report page for the target user, 1 asks
                // to confirm blacklisting.
                val itemIndex = list.indexOf(model)
                when (itemIndex) {
                    0 -> AddFragment(
                        R.id.actmain_fragments,
                        ReportFragment.getInstanceFromPersonal(mChatTargetUserData.userId)
                    )
                    1 -> DialogConfirm.ShowDialog(
                        requireActivity(),
                        "",
                        getString(R.string.ixtetec_my_follows_blacklist_tip),
                        0,
                        object : DialogConfirm.Callback {
                            override fun OnConfirm() {
                                // Blocks the target user through the activity-wide view model;
                                // nothing else happens on confirm or cancel.
                                mSocialCommonViewModel.sendBlockUser(mChatTargetUserData.userId, true)

                            }

                            override fun OnCancel() {
                            }

                        })
                }
            }
        })
    }

    /**
     * 软键盘状态改变时，布局的执行动画效果
     */
    private fun startKeyBoardAnimation(begin: Int, end: Int) {
        // Tweens the bottom container's margin from begin to end over 200 ms.
        val animator: ValueAnimator = ValueAnimator.ofInt(begin, end)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val curValue = animation.animatedValue as Int
                val lp = mBinding.flBottomContainer.layoutParams as ConstraintLayout.LayoutParams
                lp.bottomMargin = curValue
                mBinding.flBottomContainer.layoutParams = lp
                // Once the final value is reached the list has its new height, so it scrolls to
                // the newest message again.
                if (end == curValue) {
                    mRecyclerView.scrollToPosition(0)
                }
            }
        })
        animator.setDuration(200)
        animator.start()
        // Scrolls immediately too, before the first frame of the animation.
        mRecyclerView.scrollToPosition(0)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun <T> receiveEvent(event: Event<T>?) {
        // The event data is the sender's id as a string; only messages from the current chat
        // partner trigger a fetch, with true instead of the false used by refresh and load more.
        if (event != null && event.eventCode == 1048584) {
            val fromUserId: Long = (event.data as String).toLong()
            if (fromUserId == mChatTargetUserData.userId) {
                mViewModel.sendGetUserChat(fromUserId, true)
            }
        }
    }
}
