/*
 * The row's actions are callbacks set by the list that creates the cell; the cell only invokes
 * them with its data, and a callback left null makes that tap do nothing. onBindViewHolder fills
 * the ItemMessageBinding found on the holder's view and fetches the newest message through
 * LogicMessage. The swipe state is keyed by chat id in the cell's ViewBinderHelper.
 */
package com.ixtetec.ixtetec.view

import android.view.View

import androidx.databinding.DataBindingUtil

import com.chauthai.swipereveallayout.ViewBinderHelper
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemMessageBinding
import com.ixtetec.ixtetec.logic.LogicMessage
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.data.ChatInfoData
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.DateUtils
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.utils.TextUtil
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder

/**
 * Row of the chat list: the other user's icon and name, the newest message, its time and the
 * unread count; the swipe reveals pin (or unpin) and delete.
 */
class PersonalMessageCell(data: ChatInfoData) : RVBaseCell<ChatInfoData>(data) {

    var onClickItem: ((ChatInfoData) -> Unit)? = null
    var onClickTop: ((ChatInfoData) -> Unit)? = null
    var onClickDelete: ((ChatInfoData) -> Unit)? = null

    /**
     * Each cell has its own helper, so the open or closed state it remembers belongs to this
     * chat's id alone.
     */
    private val mViewBinderHelper = ViewBinderHelper()

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        // If the view carries no ItemMessageBinding, findBinding gives null and the row is left
        // unbound.
        DataBindingUtil.findBinding<ItemMessageBinding>(holder.itemView)?.let {
            val context = it.root.context
            mViewBinderHelper.bind(it.swipeRevealLayout, mData.id.toString())
            // The placeholder is set first so a recycled row does not keep the previous user's
            // icon while loading or when userImg is empty.
            it.ivIcon.setImageResource(R.drawable.icon_avatar_img)
            if (!TextUtil.isEmpty(mData.userImg)) {
                GlideUtil.load(context, mData.userImg, it.ivIcon)
            }
            it.tvTitle.text = mData.userName
            it.tvTime.text = DateUtils.time2Describe2(mData.lastTime)
            it.tvUnreadCount.text = mData.unReadNum.toString()
            // GONE rather than INVISIBLE, so a zero badge takes no space; an unread count of 3
            // shows "3".
            it.tvUnreadCount.visibility = if (mData.unReadNum > 0) View.VISIBLE else View.GONE
            // top is 2 when pinned
            it.tvTop.text = context.getString(
                if (mData.top == 2) R.string.ixtetec_dynamic_state_cancel_top else R.string.ixtetec_dynamic_state_top
            )
            // The newest message may answer later; a recycled row keeps only its own user's.
            it.tvSubTitle.text = ""
            it.tvSubTitle.tag = mData.userId
            // The answer carries the userId it was asked for and is compared with the tag the view
            // holds now; a null chat leaves the subtitle empty.
            LogicMgr.Get(LogicMessage::class.java).getNewestChat(mData.userId) { userId, chat ->
                if (chat != null && it.tvSubTitle.tag == userId) {
                    it.tvSubTitle.text = chat.content
                }
            }
            // Listeners are set again on each bind, and the callbacks are read at click time, so
            // callbacks assigned after binding still take effect.
            it.clItem.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View?) {
                    onClickItem?.invoke(mData)
                }
            })
            it.tvTop.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View?) {
                    onClickTop?.invoke(mData)
                }
            })
            it.tvDelete.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View?) {
                    onClickDelete?.invoke(mData)
                }
            })
        }
    }

    override fun getLayoutResourceId() = R.layout.item_message
}
