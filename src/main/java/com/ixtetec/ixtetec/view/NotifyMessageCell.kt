/*
 * Binds one notification row in a RecyclerView list, showing either a reply notification (type 1)
 * or a like notification (any other type) inside a swipe-reveal card. onBindViewHolder finds the
 * row's data binding, registers the swipe layout with the helper, tags the title view with the
 * bound data, fills the row through one of the two loaders, then wires clicks to the nullable
 * callbacks. The like loader fetches the liking user's name and avatar asynchronously and writes
 * them only if the tag still points at the same data. Both loaders use takeDailyFirstImage for the
 * bottom thumbnail.
 */
package com.ixtetec.ixtetec.view

import android.content.Context
import android.view.View

import androidx.databinding.DataBindingUtil

import com.chauthai.swipereveallayout.ViewBinderHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemNotifyMessageBinding
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.data.NotifyData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.DateUtils
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.utils.TextUtil
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder

class NotifyMessageCell(data: NotifyData, private val mType: Int) :
    RVBaseCell<NotifyData>(data) {

    /**
     * Set by the owner of the cell; each receives this cell's data, and a click does nothing while
     * its callback is null.
     */
    var onClickCardView: ((NotifyData) -> Unit)? = null
    var onClickIcon: ((NotifyData) -> Unit)? = null
    var onClickReply: ((NotifyData) -> Unit)? = null
    var onClickDelete: ((NotifyData) -> Unit)? = null

    /**
     * Keeps the swipe layout's open or closed state per key.
     */
    private val mViewBinderHelper = ViewBinderHelper()

    private val mLogicMine : LogicMine by lazy{
        LogicMgr.Get(LogicMine::class.java)
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        // If no binding is attached to the item view, nothing is bound or wired.
        DataBindingUtil.findBinding<ItemNotifyMessageBinding>(holder.itemView)?.let {
            val context = it.root.context
            // Keyed by the data id, so the swipe state follows the item rather than the recycled
            // view.
            mViewBinderHelper.bind(
                it.swipeRevealLayout,
                mData.id.toString()
            )
            // Marks which data this view currently shows; the async user lookup in loadGoodNotify
            // checks it before writing.
            it.tvTitle.tag = mData
            if (mType == 1) {
                loadCommentNotify(context, it)
            } else {
                //点赞
                loadGoodNotify(context, it)
            }
            it.cardView.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View?) {
                    onClickCardView?.invoke(mData)
                }

            })
            // Icon, title and subtitle share one listener, so all three trigger onClickIcon.
            val click = object : OnStandardClick() {
                override fun click(v: View?) {
                    onClickIcon?.invoke(mData)
                }
            }
            it.ivIcon.setOnClickListener(click)
            it.tvTitle.setOnClickListener(click)
            it.tvSubTitle.setOnClickListener(click)
            it.tvReply.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View?) {
                    onClickReply?.invoke(mData)
                }
            })
            it.tvDelete.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View?) {
                    onClickDelete?.invoke(mData)
                }
            })
        }
    }

    private fun loadCommentNotify(context: Context,it: ItemNotifyMessageBinding){

        // Both loaders build the same image option with a request width of 192.
        val dailyOption = GlideUtil.Option()
            .setAliyunSource(true)
            .setRequestWidth(192)

        // With an empty avatar URL the icon keeps whatever image the view already held.
        if (!TextUtil.isEmpty(mData.replyContent.userImg)) {
            GlideUtil.load(
                context,
                mData.replyContent.userImg,
                it.ivIcon,
                dailyOption
            )
        }
        GlideUtil.load(
            context, takeDailyFirstImage(), it.ivBottomIcon, dailyOption
        )

        it.tvTitle.text =
            mData.replyContent.userName
        it.tvSubTitle.text = DateUtils.time2Describe2(mData.time)
        it.tvBottomTitle.text = mData.daily.userName
        it.tvBottomSubTitle.text = mData.daily.contentText
        it.tvContent.text = mData.replyContent.content
        // The reply button is shown only for comment notifications; loadGoodNotify hides it.
        it.tvReply.visibility = View.VISIBLE
    }

    private fun loadGoodNotify(context: Context, it: ItemNotifyMessageBinding){

        val dailyOption = GlideUtil.Option()
            .setAliyunSource(true)
            .setRequestWidth(192)

        // The result arrives later, possibly after this view has been recycled for another item.
        mLogicMine.SendGetOtherUserInfo(mData.operationId,
            RequestLiveData{userData->
                if (it.tvTitle.tag === mData) {
                    if (!TextUtil.isEmpty(userData.userImg)) {
                        GlideUtil.load(
                            context,
                            userData.userImg, it.ivIcon, dailyOption
                        )
                    }
                    it.tvTitle.text = userData.userName
                }
            },false)

        GlideUtil.load(
            context, takeDailyFirstImage(), it.ivBottomIcon, dailyOption
        )

        it.tvSubTitle.text = DateUtils.time2Describe2(mData.time)
        it.tvBottomTitle.text = mData.daily.userName
        it.tvBottomSubTitle.text = mData.daily.contentText
        // The content line is a fixed string resource rather than text from the data.
        it.tvContent.text = context.getString(R.string.ixtetec_message_good_tip)
        it.tvReply.visibility = View.GONE
    }

    /**
     * Picks the thumbnail URL for the daily shown at the bottom of the row, falling back to the
     * poster's avatar.
     */
    private fun takeDailyFirstImage(): String {
        val daily = mData.daily

        // only types 1 and 2 carry a JSON list of content images
        return when (daily.type) {
            !in 1..2 -> daily.userImg
            else -> {
                if (TextUtil.isEmpty(daily.contentImage) || daily.contentImage == "[]") {
                    daily.userImg
                }
                // The TypeToken keeps the generic List<String> type so Gson can parse the JSON
                // array.
                val names = object : TypeToken<List<String>>() {}.type
                val imgList =
                    Gson().fromJson<List<String>>(daily.contentImage, names)
                // Example: contentImage ["a.jpg","b.jpg"] yields "a.jpg"; a parsed list that is
                // null or empty yields daily.userImg.
                if (CollectionUtil.isEmpty(imgList)) {
                    daily.userImg
                } else {
                    imgList.first()
                }
            }
        }
    }

    /**
     * Layout inflated for each row; its binding is what findBinding retrieves.
     */
    override fun getLayoutResourceId() = R.layout.item_notify_message
}
