/*
 * Sizes the cells of a six-column grid feed and keeps a shared map of on-screen image views in
 * step with attachment. getSpanSize gives half a row to a single-image cell or a video cell, a
 * third to other cells of the image view type, and the full row to the rest. The attach and detach
 * hooks read a Bundle tag on the item view. They then add or drop that item's image view under its
 * id, in the map returned for the tag's cacheMapKey, so an entry exists only while its view is
 * attached.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.os.Bundle;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.other.viewer.custom.Ixtetec9GridTransformer;
import com.ixtetec.ixtetec.view.recyclerview.base.ICell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateImageCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateVideoCell;

public class DynamicStateDetailAdapter extends RVLoadMoreCommonAdapter {
    /**
     * Total span count of the grid; the sizes below are parts of it, so 3 is half a row and
     * SPAN_COUNT / 3 is 2, a third.
     */
    public static final int SPAN_COUNT = 6;

    @Override
    public int getSpanSize(int position) {
        // The type checks come first: an image cell with exactly one image, or any video cell,
        // returns 3 (half of 6); an image cell with several images falls through to the view-type
        // check.
        if (mData.get(position) instanceof DynamicStateImageCell) {
            int imagesSize = ((DynamicStateImageCell) mData.get(position)).getImagesSize();
            if (imagesSize == 1) {
                return 3;
            }
        } else if (mData.get(position) instanceof DynamicStateVideoCell) {
            return 3;
        }
        // Example: a three-image cell with view type item_dynamic_state_image gets 6 / 3 = 2, so
        // three fit in a row; any other view type spans all 6.
        if (getItemViewType(position) == R.layout.item_dynamic_state_image) {
            return SPAN_COUNT / 3;
        } else {
            return SPAN_COUNT;
        }
    }

    @Override
    public void onViewAttachedToWindow(RVBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only item views tagged with a Bundle take part; an untagged view is skipped, and a tag
        // of any other type would fail this cast.
        Bundle data = (Bundle) holder.itemView.getTag();
        if (data != null) {
            String cacheMapKey = data.getString("cacheMapKey");
            long id = data.getLong("id");
            // Registers the cell's iv_image view under its id in the map for this cacheMapKey;
            // detaching removes it again under the same key and id.
            Ixtetec9GridTransformer.getTransformerRef(cacheMapKey).put(id, holder.getImageView(R.id.iv_image));
        }
    }

    @Override
    public void onViewDetachedFromWindow(RVBaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Bundle data = (Bundle) holder.itemView.getTag();
        if (data != null) {
            String cacheMapKey = data.getString("cacheMapKey");
            long id = data.getLong("id");
            Ixtetec9GridTransformer.getTransformerRef(cacheMapKey).remove(id);
        }
    }

    @Override
    protected boolean areContentsTheSame(ICell oldItem, ICell newItem, int oldPosition, int newPosition) {
        return super.areContentsTheSame(oldItem, newItem, oldPosition, newPosition);
    }

    @Override
    protected boolean areItemsTheSame(ICell oldItem, ICell newItem, int oldPosition, int newPosition) {
        // Items match only when they are the same cell object, so a rebuilt cell with equal data
        // counts as one removal plus one insertion.
        return oldItem == newItem;
    }
}
