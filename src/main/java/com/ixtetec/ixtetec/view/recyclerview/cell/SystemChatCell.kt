/*
 * Binds one system message row. It shows the formatted time, the title and body, an icon chosen by
 * the message source, and an optional picture with a read-more hint and arrow. Tapping the bubble
 * opens a screen chosen by the message type and passes data.key in a Bundle as a web address,
 * article id, course id, plan id, activity id or feedback id. Article and course screens are added
 * through the owner's rootFragment; the others are added through the owner itself.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.config.AppConfig
import com.ixtetec.ixtetec.databinding.ItemSystemChatBinding
import com.ixtetec.ixtetec.logic.data.MessageData
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.DateUtils
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.utils.TextUtil
import com.ixtetec.ixtetec.view.FeedbackDetailFragment
import com.ixtetec.ixtetec.view.FragmentCourse
import com.ixtetec.ixtetec.view.FragmentHotAction
import com.ixtetec.ixtetec.view.FragmentPlan
import com.ixtetec.ixtetec.view.FragmentWeb
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

/**
 * 系统消息单元格
 */

class SystemChatCell(val mOwner: IxtetecFragment, data: MessageData) : RVBaseCell<MessageData>(data) {
    override fun getLayoutResourceId(): Int = R.layout.item_system_chat

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        DataBindingUtil.findBinding<ItemSystemChatBinding>(holder.itemView)?.run {
            val context = root.context

            tvTime.text = DateUtils.time2Describe2(mData.time)
            // The title is wrapped in 【】 and the body goes on the next line. For example, title
            // "A" and desc "B" give "【A】\nB".
            tvContent.text = "【${mData.title}】\n${mData.desc}"

            // Only sources -4, -3 and -2 get their own icons. Any other source value, including
            // positives, falls back to the general system icon.
            ivUserIcon.setImageResource(when(mData.source) {
                -4 -> R.drawable.ic_message_feedback // 意见反馈
                -3 -> R.drawable.ic_message_festivel // 节日祝福
                -2 -> R.drawable.ic_message_announcement // 系统通知
                else -> R.drawable.ic_message_system // 系统消息
            })

            // Visibility is set on both branches so a reused row view doesn't keep the picture or
            // hint from an earlier message.
            if (TextUtil.isEmpty(mData.img)) {
                ivPhoto.visibility = View.GONE
                tvClickMore.visibility = View.GONE
                ivRightIcon.visibility = View.GONE
            } else {
                GlideUtil.load(
                    context,
                    mData.img,
                    ivPhoto
                )
                ivPhoto.visibility = View.VISIBLE
                tvClickMore.visibility = View.VISIBLE
                ivRightIcon.visibility = View.VISIBLE
            }

            // This runs after the image branch, so type 2 hides the read-more hint and arrow even
            // when a picture is shown.
            if (mData.type == 2) {
                tvClickMore.visibility = View.GONE
                ivRightIcon.visibility = View.GONE
            }

            // A new listener is set on every bind and replaces the previous one, so the tap always
            // follows this cell's message.
            bubbleView.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) {

                    // Types with no branch here, such as 2, do nothing when tapped.
                    when (mData.type) {
                        // 文章详情页
                        4 -> {

                            val mFragment = FragmentWeb()
                            val bundle = Bundle()
                            // data.key is parsed as a number here. A key that is not numeric makes
                            // toLong throw when the bubble is tapped.
                            bundle.putString("url", AppConfig.getArticleUrl(data.key.toLong()))
                            bundle.putString(
                                "title",
                                context.resources.getString(R.string.ixtetec_article_desc)
                            )
                            // The web screen gets type "2" for articles and "1" for plain pages,
                            // which tells the two cases apart.
                            bundle.putString("type", "2")
                            mFragment.arguments = bundle

                            // Article and course screens go through mOwner.rootFragment, while
                            // plan, activity, feedback and web screens call AddFragment on mOwner
                            // directly.
                            mOwner.rootFragment.AddFragment(R.id.actmain_fragments, mFragment)

                        }

                        // 课程详情页
                        3 -> {
                            val mFragment = FragmentCourse()
                            val bundle = Bundle()
                            bundle.putInt("courseId", data.key.toInt())
                            mFragment.arguments = bundle
                            mOwner.rootFragment.AddFragment(R.id.actmain_fragments, mFragment)
                        }

                        // 计划详情页
                        5 -> {
                            val mFragment = FragmentPlan()
                            val bundle = Bundle()
                            bundle.putInt("planId", data.key.toInt())
                            mFragment.arguments = bundle

                            mOwner.AddFragment(R.id.actmain_fragments, mFragment)
                        }

                        // 活动运营页
                        6 -> {
                            // The activity screen is created through getInstance with the key as
                            // an Int and false, not through a Bundle.
                            val  mFragment = FragmentHotAction.getInstance(data.key.toInt(), false)
                            mOwner.AddFragment(R.id.actmain_fragments, mFragment)
                        }

                        // 意见反馈
                        11 -> {
                            val mFragment = FeedbackDetailFragment()
                            val bundle = Bundle()
                            // The feedback id is passed as a Long under "id", while course and
                            // plan ids are passed as Ints.
                            bundle.putLong("id", data.key.toLong())
                            mFragment.arguments = bundle
                            mOwner.AddFragment(R.id.actmain_fragments, mFragment)
                        }

                        // 网页页面
                        1 -> {
                            val mFragment = FragmentWeb()
                            val bundle = Bundle()
                            // For plain web pages the key itself is the address and is passed
                            // without conversion.
                            bundle.putString("url", data.key)
                            bundle.putString("type", "1")
                            mFragment.arguments = bundle
                            mOwner.AddFragment(R.id.actmain_fragments, mFragment)
                        }

                    }
                }
            })
        }
    }
}
