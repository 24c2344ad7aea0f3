/*
 * Adapts album items for a load-more list and keeps a registry of photo views keyed by
 * cacheMapKey. While a holder is attached, its ivPhoto is stored under the item id in the map that
 * Ixtetec9GridTransformer returns for that key. Detaching removes the entry, so the map holds only
 * views currently in the window.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter

import android.os.Bundle
import com.ixtetec.ixtetec.databinding.ItemAlbumsBinding
import com.ixtetec.ixtetec.other.viewer.custom.Ixtetec9GridTransformer
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter

open class AlbumsAdapter : RVLoadMoreCommonAdapter() {
    companion object {
        val SPAN_COUNT = 3
    }
    override fun onViewAttachedToWindow(holder: RVBaseViewHolder) {
        val tag = holder.itemView.tag
        if (tag != null) {
            // A non-null tag must be a Bundle carrying cacheMapKey and id, or this cast throws.
            val bundle = tag as Bundle
            val cache_map_key = bundle.getString("cacheMapKey")
            val id = bundle.getLong("id")
            val binding = holder.itemBinding as ItemAlbumsBinding
            Ixtetec9GridTransformer.getTransformerRef(cache_map_key).put(id, binding.ivPhoto)
        }
    }
    override fun onViewDetachedFromWindow(holder: RVBaseViewHolder) {
        val tag = holder.itemView.tag
        if (tag != null) {
            val bundle = tag as Bundle
            val cache_map_key = bundle.getString("cacheMapKey")
            val id = bundle.getLong("id")
            Ixtetec9GridTransformer.getTransformerRef(cache_map_key).remove(id)
        }
    }
    override fun getSpanSize(position: Int): Int {
        // Every item takes exactly one span.
        return 1
    }
}
