/*
 * Binds one fan-notification record into a swipe-to-reveal row that shows the avatar, name,
 * relative time and description. Clicks on the row and on the revealed delete button go to
 * optional callbacks that the owner assigns; when a callback is null, the click does nothing. The
 * follow button is handed to a shared view model taken from the owning fragment's activity. That
 * view model is created lazily on the first bind, so the fragment must be attached to an activity
 * by then, or requireActivity throws.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.view.View
import androidx.databinding.DataBindingUtil
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemFansNotifyMessageBinding
import com.ixtetec.ixtetec.logic.data.FanNotifyData
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.DateUtils
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.utils.TextUtil
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

class FansNotifyMessageCell(private val mOwner: IxtetecFragment, data: FanNotifyData): RVBaseCell<FanNotifyData>(data) {
    override fun getLayoutResourceId(): Int {
        return R.layout.item_fans_notify_message
    }
    /**
     * This swipe-reveal helper tracks the open or closed state of each row by the string id it
     * receives in bind.
     */
    private val mViewBinderHelper: ViewBinderHelper = ViewBinderHelper()
    private val mSocialCommonViewModel by lazy {
        SocialCommonViewModel.getInstance(mOwner.requireActivity())
    }

    /**
     *  点击Cell时的事件
     */
    var onClickItem: ((FanNotifyData)-> Unit)? = null

    /**
     *  点击删除事件
     */
    var onClickDelete: ((FanNotifyData)-> Unit)? = null

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        // findBinding only returns a binding that is already attached to the view and never
        // creates one; if none is attached, nothing in the row is set.
        val binding: ItemFansNotifyMessageBinding? = DataBindingUtil.findBinding(holder.itemView)
        if (null != binding) {
            val context = binding.root.context
            // 给Layout与id绑定
            mViewBinderHelper.bind(binding.swipeRevealLayout, mData.id.toString())
            // 设置头像
            binding.ivUserIcon.setImageResource(R.drawable.icon_avatar_img)
            // The default avatar is set first, so a recycled row does not keep the previous user's
            // picture when userImg is empty.
            if (!TextUtil.isEmpty(mData.userImg)) {
                GlideUtil.load(context, mData.userImg, binding.ivUserIcon)
            }
            // 名字
            binding.tvTitle.text = mData.userName
            // 时间
            binding.tvSubTitle.text = DateUtils.time2Describe2(mData.time)
            // 内容
            binding.tvSubTitleTip.text = mData.desc
            // 点击Cell
            binding.flContainer.setOnClickListener(object : OnStandardClick(){
                // The callback is read at click time, not at bind time, so the owner can assign it
                // after binding.
                override fun click(v: View) {
                    onClickItem?.invoke(mData)
                }
            })
            // 点击删除
            binding.tvDelete.setOnClickListener(object : OnStandardClick(){
                override fun click(v: View) {
                    onClickDelete?.invoke(mData)
                }
            })
            // 关注按钮绑定
            mSocialCommonViewModel.bindFollowButton(mOwner, binding.tvFollow, mData.fanId)
        }
    }
}
