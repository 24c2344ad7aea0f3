/*
 * Binds one DailyData record into a horizontal video row. A lock icon shows when the record is not
 * open. The player is prepared with the content video, and its playing state switches the play
 * icon and the cover on or off. The cover image is the first path in the JSON string array held in
 * contentImage. Taps on the play icon, the cover or the player all go to one handler, which passes
 * the record to the item click listener.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.view.View
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemDynamicStateVideoHorizontalBinding
import com.ixtetec.ixtetec.logic.data.DailyData
import com.ixtetec.ixtetec.other.listener.AdapterListener
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.utils.TextUtil
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder

class DynamicStateVideoHorizontalCell(dailyData: DailyData?, adapterListener: AdapterListener<DailyData>) : RVBaseCell<DailyData>(dailyData, adapterListener) {
    override fun getLayoutResourceId(): Int {
        return R.layout.item_dynamic_state_video_horizontal
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        // bind creates a binding for the recycled item view or reuses its existing one; when it
        // yields null, the row is left unbound.
        val binding = DataBindingUtil.bind<ItemDynamicStateVideoHorizontalBinding>(holder.itemView) ?: return
        val context = binding.root.context
        // INVISIBLE keeps the lock's layout space, so the row's layout stays the same whether or
        // not the record is open.
        binding.ivLock.visibility = if (mData.daily.isIsOpen) View.INVISIBLE else View.VISIBLE
        binding.dragExoVideoView.prepare(mData.daily.contentVideo)
        // Hide the play icon and the cover while the video is playing
        binding.dragExoVideoView.addAnalyticsListener(object : AnalyticsListener {
            override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
                binding.ivPlayIcon.visibility = if (isPlaying) View.GONE else View.VISIBLE
                binding.ivCover.visibility = if (isPlaying) View.GONE else View.VISIBLE
            }
        })
        binding.tvContent.text = mData.daily.contentText
        if (!TextUtil.isEmpty(mData.daily.contentImage)) {
            val gson = Gson()
            val json = mData.daily.contentImage
            // The TypeToken keeps the generic List<String> type, so Gson builds a list; for
            // example ["a.jpg","b.jpg"] puts a.jpg on the cover.
            val type = object : TypeToken<List<String?>?>() {}.type
            val imagePathList = gson.fromJson<List<String>>(json, type)
            // Gson returns null for the JSON literal null, and an empty array has no first path,
            // so both leave the cover unset.
            if (!imagePathList.isNullOrEmpty()) {
                GlideUtil.load(context, imagePathList[0], binding.ivCover)
            }
        }
        // One listener object serves all three views, so each tap target reports the same record.
        val listener: OnStandardClick = object : OnStandardClick() {
            override fun click(v: View?) {
                // When no item click listener is set, taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.itemOnClick(mData)
                }
            }
        }
        binding.ivPlayIcon.setOnClickListener(listener)
        binding.ivCover.setOnClickListener(listener)
        binding.dragExoVideoView.setOnClickListener(listener)
    }
}
