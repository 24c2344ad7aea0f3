/*
 * Renders one chat message in a left or right bubble layout, depending on whether the current user
 * sent it, and fills in the time, the avatar and the text. It shows the send state as a spinner or
 * an error icon. A full bind runs initData, which also reports the message as read. A partial bind
 * with a payload only refreshes the send state. The three listeners are optional lambdas set by
 * the owner; each one is invoked only if it was set, and resend is started from the error icon.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemLeftChatBinding
import com.ixtetec.ixtetec.databinding.ItemRightChatBinding
import com.ixtetec.ixtetec.logic.data.ChatData
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.DateUtils
import com.ixtetec.ixtetec.utils.DensityUtil
import com.ixtetec.ixtetec.utils.DisplayUtils
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.utils.TextUtil
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder
import com.ixtetec.ixtetec.view.ui.IOSLoadingView

/**
 * @Description 聊天Cell
 */
class ChatCell(chatData: ChatData) :
    RVBaseCell<ChatData>(chatData) {

    /**
     * Receives the sender's fromUserId when the avatar is tapped.
     */
    private var mOnUserIconClick: ((Long) -> Unit)? = null
    private var mOnResend: ((ChatData) -> Unit)? = null
    private var mOnRead: ((ChatData) -> Unit)? = null

    fun setOnResendListener(onResend: ((ChatData) -> Unit)) {
        mOnResend = onResend
    }

    fun setOnReadListener(onRead: ((ChatData) -> Unit)) {
        mOnRead = onRead
    }

    fun setOnUserIconClick(onUserIconClick: ((Long) -> Unit)) {
        mOnUserIconClick = onUserIconClick
    }

    override fun getLayoutResourceId(): Int {
        // The layout chosen here and the binding type looked up in both onBindViewHolder overloads
        // must agree on isSelf, because findBinding is typed per layout.
        return if (!mData.isSelf) R.layout.item_left_chat else R.layout.item_right_chat
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        if (!mData.isSelf) {
            val binding = DataBindingUtil.findBinding<ItemLeftChatBinding>(holder.itemView)
            if (binding != null)
                initData(
                    binding.root.context,
                    binding.tvTime,
                    binding.iosLoadingView,
                    binding.ivError,
                    binding.tvChatContent,
                    binding.ivUserIcon
                )
        } else {
            val binding = DataBindingUtil.findBinding<ItemRightChatBinding>(holder.itemView)
            if (binding != null)
                initData(
                    binding.root.context,
                    binding.tvTime,
                    binding.iosLoadingView,
                    binding.ivError,
                    binding.tvChatContent,
                    binding.ivUserIcon
                )
        }
    }

    /**
     * Expects a non-empty payload list whose first item is a Bundle; a missing loadState key reads
     * as 0, the done state. The new state is stored in mData so that a later full bind shows the
     * same state.
     */
    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int, payloads: MutableList<Any>) {
        mData.loadState = (payloads[0] as Bundle).getInt("loadState")
        if (!mData.isSelf) {
            val binding = DataBindingUtil.findBinding<ItemLeftChatBinding>(holder.itemView)
            if (binding != null)
                setLoadState(binding.iosLoadingView, binding.ivError)
        } else {
            val binding = DataBindingUtil.findBinding<ItemRightChatBinding>(holder.itemView)
            if (binding != null)
                setLoadState(binding.iosLoadingView, binding.ivError)
        }
    }

    fun initData(
        context: Context,
        tvTime: TextView,
        iosLoadingView: IOSLoadingView,
        ivError: ImageView,
        tvChatContent: TextView,
        ivUserIcon: ImageView
    ) {
        // Runs on every full bind, so a message that scrolls back into view reports as read again.
        mOnRead?.let {
            it(mData)
        }
        setLoadState(iosLoadingView, ivError)

        val showTime = mData.isShowTime
        // When isShowTime is null, the time view keeps the visibility and text it already had.
        showTime?.let {
            tvTime.visibility = if (showTime) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvTime.text = if (showTime) {
                DateUtils.TimeToDate("yyyy年MM月dd日 HH:mm", mData.time)
            } else {
                ""
            }
        }

        // The placeholder is set first so that a recycled view never keeps the previous sender's
        // avatar when userImg is empty.
        ivUserIcon.setImageResource(R.drawable.icon_avatar_img)
        val userImg = mData.userData?.userImg
        if (!TextUtil.isEmpty(userImg)) {
            GlideUtil.load(
                context,
                userImg,
                ivUserIcon,
                GlideUtil.Option().setAliyunSource(true).setRequestWidth(128)
            )
        }

        ivUserIcon.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View?) {
                mOnUserIconClick?.let { it(mData.fromUserId) }
            }
        })
        // Caps the bubble text width at the screen width minus 144dp converted to pixels.
        tvChatContent.maxWidth = DisplayUtils.screenWidth - DensityUtil.dip2px(context, 144F)
        tvChatContent.text = mData.content
    }

    private fun setLoadState(iosLoadingView: IOSLoadingView, ivError: ImageView) {
        // States other than 0, 1 and 2 leave both views as they were.
        when (mData.loadState) {
            // done
            0 -> {
                iosLoadingView.visibility = View.GONE
                ivError.visibility = View.GONE
            }
            // loading
            1 -> {
                iosLoadingView.visibility = View.VISIBLE
                ivError.visibility = View.GONE
            }
            // error: tap to resend
            2 -> {
                iosLoadingView.visibility = View.GONE
                ivError.visibility = View.VISIBLE

                // This listener is set only in state 2; in the other states an older listener may
                // remain, but the icon is hidden.
                ivError.setOnClickListener(object : OnStandardClick() {
                    override fun click(v: View?) {
                        // The spinner appears right away on tap, before mOnResend runs;
                        // mData.loadState itself is not changed here.
                        iosLoadingView.visibility = View.VISIBLE
                        ivError.visibility = View.GONE
                        mOnResend?.let { it(mData) }
                    }
                })
            }
        }
    }
}
