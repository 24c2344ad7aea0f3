/*
 * Binds one saved item from the user's collection to the shared item_my_collection row. It handles
 * three kinds of data: daily posts, articles and videos. onBindViewHolder checks the runtime type
 * of the data and fills the image, title and info views for that kind. It then installs click
 * handlers that push a detail fragment through the owner's rootFragment into the actmain_fragments
 * container. Daily posts keep their images as a JSON array string, which takeFirstImage reduces to
 * one URL.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.config.AppConfig
import com.ixtetec.ixtetec.databinding.ItemMyCollectionBinding
import com.ixtetec.ixtetec.logic.data.ArticleData
import com.ixtetec.ixtetec.logic.data.DailyDetailData
import com.ixtetec.ixtetec.logic.data.VideoData
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.utils.TextUtil
import com.ixtetec.ixtetec.view.DynamicStateDetailFragment
import com.ixtetec.ixtetec.view.FragmentVideoComment
import com.ixtetec.ixtetec.view.FragmentWeb
import com.ixtetec.ixtetec.view.PersonalPageFragment
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

/**
 * mOwner supplies the rootFragment used for navigation; data is typed Any and must be one of the
 * three handled classes by the time the row is bound.
 */
class MyCollectionCell(val mOwner: IxtetecFragment, data: Any) : RVBaseCell<Any>(data) {
    override fun getLayoutResourceId(): Int {
        return R.layout.item_my_collection
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder?, position: Int) {
        // The binding is looked up on the item view; a null holder makes the !! throw, and a view
        // without a binding leaves the row untouched.
        val binding: ItemMyCollectionBinding? = DataBindingUtil.findBinding<ItemMyCollectionBinding?>(holder?.itemView!!)
        binding?.let {
            val context = binding.root.context
            // Reset to the placeholder first so a reused row drops the previous item's picture
            // before any new load starts.
            binding.ivImage.setImageResource(R.drawable.icon_my_collection_nothing)
            if (mData is DailyDetailData) {
                val data = mData as DailyDetailData
                val userId = data.userId
                // contentImage holds a JSON array, e.g. ["a.jpg","b.jpg"] yields a.jpg through
                // takeFirstImage; an empty field skips parsing and keeps the placeholder.
                if (TextUtil.isEmpty(data.contentImage)) {
                    binding.ivImage.setImageResource(R.drawable.icon_my_collection_nothing)
                } else {
                    GlideUtil.load(context, takeFirstImage(data.contentImage), binding.ivImage)
                }
                GlideUtil.load(context, data.userImg, binding.ivUserIcon)
                binding.tvTitle.text = data.contentText
                binding.tvUsername.text = data.userName
                // Every branch sets both tvReadInfo and llInfo visibility because rows are reused:
                // posts show the author row, while articles and videos show the count line.
                binding.tvReadInfo.visibility = View.GONE
                binding.llInfo.visibility = View.VISIBLE
                binding.root.setOnClickListener(object : OnStandardClick() {
                    override fun click(v: View) {
                        mOwner.rootFragment.AddFragment(R.id.actmain_fragments, DynamicStateDetailFragment.getInstance(data.userId, data.id))
                    }
                })
                // One listener shared by the name and the avatar opens the author's personal page,
                // separate from the row click that opens the post itself.
                val onClickListener: View.OnClickListener = object : OnStandardClick() {
                    override fun click(v: View?) {
                        mOwner.rootFragment.AddFragment(R.id.actmain_fragments, PersonalPageFragment.getInstance(userId))
                    }
                }
                binding.tvUsername.setOnClickListener(onClickListener)
                binding.ivUserIcon.setOnClickListener(onClickListener)
            } else if (mData is ArticleData) {
                val data = mData as ArticleData
                if (TextUtil.isEmpty(data.img)) {
                    binding.ivImage.setImageResource(R.drawable.icon_my_collection_nothing)
                } else {
                    GlideUtil.load(context, data.img, binding.ivImage)
                }
                binding.tvTitle.text = data.title
                // readNum is formatted into a string resource; the video branch reads the same
                // field but uses a play-count resource.
                binding.tvReadInfo.text = context.getString(R.string.ixtetec_my_collection_readNum, data.readNum)
                binding.tvReadInfo.visibility = View.VISIBLE
                binding.llInfo.visibility = View.GONE
                binding.root.setOnClickListener(object : OnStandardClick() {
                    override fun click(v: View) {
                        var fragment = FragmentWeb()
                        var bundle = Bundle()
                        // FragmentWeb receives its page through these arguments: the URL that
                        // AppConfig builds from articleId, a fixed title and the type value "2".
                        bundle.putString("url", AppConfig.getArticleUrl(data.articleId))
                        bundle.putString("title", context.resources.getString(R.string.ixtetec_article_desc))
                        bundle.putString("type", "2")
                        fragment.arguments = bundle
                        mOwner.rootFragment.AddFragment(R.id.actmain_fragments, fragment)
                    }
                })
            } else if (mData is VideoData) {
                val data = mData as VideoData
                if (TextUtil.isEmpty(data.img)) {
                    binding.ivImage.setImageResource(R.drawable.icon_my_collection_nothing)
                } else {
                    GlideUtil.load(context, data.img, binding.ivImage)
                }
                binding.tvTitle.text = data.title
                binding.tvReadInfo.text = context.getString(R.string.ixtetec_my_collection_playNum, data.readNum)
                binding.tvReadInfo.visibility = View.VISIBLE
                binding.llInfo.visibility = View.GONE
                binding.root.setOnClickListener(object : OnStandardClick() {
                    override fun click(v: View) {
                        var fragment = FragmentVideoComment()
                        var bundle = Bundle()
                        // The video fragment gets the whole VideoData object, which
                        // putSerializable requires to be Serializable, with videoId set to -1.
                        bundle.putInt("videoId", -1)
                        bundle.putSerializable("videoData", data)
                        fragment.arguments = bundle
                        mOwner.rootFragment.AddFragment(R.id.actmain_fragments, fragment)
                    }
                })
            } else {
                // Data of any other class cannot be shown here, so binding fails with an exception
                // naming that class.
                throw Exception("不支持${mData.javaClass.name}的类型")
            }
        }
    }

    // The content image field is a JSON array of image URLs; only the first one is shown.
    private fun takeFirstImage(json: String): String {
        // Gson parses the string as a string array; text that is not valid JSON makes it throw,
        // and a JSON null yields null.
        val list: Array<String>? = Gson().fromJson(
            json,
            object : TypeToken<Array<String>>() {}.type
        )
        // Null and an empty array both give an empty string, which is then passed to GlideUtil as
        // the image source; otherwise the first element is returned.
        list?.let {
            if (it.isEmpty()) {
                return ""
            } else {
                return it[0]
            }
        }
        return ""
    }
}
