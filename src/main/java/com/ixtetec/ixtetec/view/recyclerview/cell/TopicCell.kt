/*
 * Binds one topic row: the title, a subtitle built from daily and read counts, a hot badge, and a
 * follow button styled by follow state. Clicks on the follow button and on the whole row go to the
 * two callbacks given to the constructor. Each callback receives the row's binding and the topic,
 * so the caller decides what happens and can restyle the row through the binding.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemTopicBinding
import com.ixtetec.ixtetec.logic.data.TopicData
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder

class TopicCell(
    topicData: TopicData,
    private val mOnFollowClick:(binding:ItemTopicBinding, topic:TopicData)->Unit,
    private val mOnRootClick: (binding:ItemTopicBinding, topic:TopicData)->Unit)
    : RVBaseCell<TopicData>(topicData) {
    override fun getLayoutResourceId(): Int {
        return R.layout.item_topic
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        DataBindingUtil.findBinding<ItemTopicBinding>(holder.itemView)?.run {
            val context = root.context
            tvTitle.text = mData.name
            // dailyNum and readNum fill the string's placeholders in that order.
            tvSubtitle.text = context.resources.getString(R.string.ixtetec_topic_detail_page_info,
                mData.dailyNum, mData.readNum
            )

            // The badge is hidden when the topic is not hot, so a reused row does not keep an old
            // badge.
            if (mData.isHot) {
                ivRightIcon.setImageResource(R.drawable.ic_discovery_topics_hot)
                ivRightIcon.visibility = View.VISIBLE
            } else {
                ivRightIcon.visibility = View.GONE
            }

            // INVISIBLE keeps the button's space in the layout while hidden. Its text and colours
            // are still set below.
            tvFollow.visibility = View.INVISIBLE
            // Only isFollow == 1 counts as followed. Any other value shows the white-on-blue
            // follow style.
            if (mData.isFollow == 1) {
                tvFollow.text = context.resources.getString(R.string.ixtetec_my_fans_followed)
                tvFollow.setTextColor(ContextCompat.getColor(context, R.color.blue))
                tvFollow.setBackgroundResource(R.drawable.rect20_transparent_stroke_blue_selector)
            } else {
                tvFollow.text = context.resources.getString(R.string.ixtetec_follow)
                tvFollow.setTextColor(ContextCompat.getColor(context, R.color.white))
                tvFollow.setBackgroundResource(R.drawable.rect20_blue_selector)
            }

            tvFollow.setOnClickListener(object : OnStandardClick() {
                // this@run is the binding, so the callback can update tvFollow after a follow
                // change.
                override fun click(v: View) { mOnFollowClick(this@run, mData) }
            })

            root.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) { mOnRootClick(this@run, mData) }
            })
        }
    }
}
