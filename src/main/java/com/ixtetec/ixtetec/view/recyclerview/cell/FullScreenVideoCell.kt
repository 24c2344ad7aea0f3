/*
 * Binds one DailyData record into a full-screen video page. The first path of the contentImage
 * JSON array becomes the cover. A new UIFullScreenVideoUpper overlay is built for the record and
 * placed on top of the page, and its back button calls the owner's goBack(false). Earlier overlays
 * are removed from the upper container before the new one is added, so a reused page holds only
 * one overlay.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemFullScreenVideoBinding
import com.ixtetec.ixtetec.logic.data.DailyData
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.view.UIFullScreenVideoUpper
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

class FullScreenVideoCell(owner: IxtetecFragment, dailyData: DailyData): RVBaseCell<DailyData>(dailyData) {
    private val mOwner = owner
    override fun getLayoutResourceId(): Int {
        return R.layout.item_full_screen_video
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        val binding = DataBindingUtil.bind<ItemFullScreenVideoBinding>(holder.itemView)
        if (binding != null) {
            val context = binding.root.context
            // Gson parses the JSON array into a String array; it gives null for a null or empty
            // string, and the check below skips that case.
            val coverPaths = Gson().fromJson(mData.daily.contentImage, Array<String>::class.java)
            if (coverPaths != null && coverPaths.isNotEmpty()) {
                GlideUtil.load(context, coverPaths[0], binding.ivCover)
            }
            // A fresh overlay is built on every bind from the owner's activity, the owner and this
            // record.
            val view = UIFullScreenVideoUpper(mOwner.requireActivity(), mOwner, mData)
            view.backListener = (object : OnStandardClick(){
                override fun click(v: View) {
                    mOwner.goBack(false)
                }
            })
            // The cover is made visible on every bind, whatever state the reused view was left in.
            binding.ivCover.visibility = View.VISIBLE
            // Overlays from an earlier bind of this row are dropped first.
            for (i in binding.flUpperView.childCount - 1 downTo 0) {
                if (binding.flUpperView.getChildAt(i) is UIFullScreenVideoUpper) {
                    binding.flUpperView.removeViewAt(i)
                }
            }
            // MATCH_PARENT in both directions makes the overlay fill the whole upper container.
            binding.flUpperView.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }
}
