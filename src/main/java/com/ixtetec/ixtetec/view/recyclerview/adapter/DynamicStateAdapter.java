/*
 * Feeds a grid of dynamic-state cells (header, image, video and bottom), giving each cell a span
 * out of SPAN_COUNT columns. It also supplies the identity, content and payload comparisons used
 * by RVLoadMoreCommonAdapter. The attach and detach hooks keep Ixtetec9GridTransformer's per-key
 * map of image views in step with the rows on screen. They read the key and id from a Bundle
 * stored as the row view's tag.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.os.Bundle;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.other.viewer.custom.Ixtetec9GridTransformer;
import com.ixtetec.ixtetec.view.recyclerview.base.ICell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateBottomCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateHeaderCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateImageCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.DynamicStateVideoCell;

public class DynamicStateAdapter extends RVLoadMoreCommonAdapter
{
	/**
	 * Total number of columns in the grid; every span returned below is a share of it.
	 */
	public static final int SPAN_COUNT = 6;

	@Override
	public int getSpanSize(int position)
	{
		// A single-image cell takes 3 columns and a video cell takes 6. An image cell with any
		// other count falls through: it takes 2 if its view type is item_dynamic_state_image,
		// otherwise 6. For example, a three-image cell with that layout gets 2, so three such
		// cells fit in one row.
		if (mData.get(position) instanceof DynamicStateImageCell)
		{
			DynamicStateImageCell imageCell = (DynamicStateImageCell) mData.get(position);
			if (imageCell.getImagesSize() == 1)
			{
				return 3;
			}
		}
		else if (mData.get(position) instanceof DynamicStateVideoCell)
		{
			return 6;
		}

		if (getItemViewType(position) == R.layout.item_dynamic_state_image)
		{
			return 2;
		}
		return 6;

	}

	@Override
	public void onViewAttachedToWindow(RVBaseViewHolder holder)
	{
		super.onViewAttachedToWindow(holder);

		// The tag must be a Bundle or null; any other tag type makes this cast throw.
		Bundle bundle = (Bundle) holder.itemView.getTag();
		if (bundle != null)
		{
			String cacheMapKey = bundle.getString("cacheMapKey");
			long id = bundle.getLong("id");

			// Registers this row's iv_image under its id, so the transformer can find the view
			// while the row is attached.
			Ixtetec9GridTransformer.getTransformerRef(cacheMapKey).put(id, holder.getImageView(R.id.iv_image));
		}
	}

	@Override
	public void onViewDetachedFromWindow(RVBaseViewHolder holder)
	{
		super.onViewDetachedFromWindow(holder);

		Bundle bundle = (Bundle) holder.itemView.getTag();
		if (bundle != null)
		{
			String cacheMapKey = bundle.getString("cacheMapKey");
			long id = bundle.getLong("id");

			// Removing the view on detach keeps the map limited to rows currently attached.
			Ixtetec9GridTransformer.getTransformerRef(cacheMapKey).remove(id);
		}
	}

	@Override
	protected boolean areItemsTheSame(ICell oldItem, ICell newItem, int oldItemPosition, int newItemPosition)
	{
		// 判断两个Item是否同一个Item
		if (oldItem instanceof DynamicStateHeaderCell && newItem instanceof DynamicStateHeaderCell)
		{

			return true;
		}
		else if (oldItem instanceof DynamicStateImageCell && newItem instanceof DynamicStateImageCell)
		{
			return true;
		}
		else if (oldItem instanceof DynamicStateBottomCell && newItem instanceof DynamicStateBottomCell)
		{
			DynamicStateBottomCell oldStateCell = (DynamicStateBottomCell) oldItem;
			DynamicStateBottomCell newStateCell = (DynamicStateBottomCell) newItem;

			DailyData oldData = oldStateCell.getData();
			DailyData newData = newStateCell.getData();

			// Items are identified by the id of the daily record, not by cell instance.
			return oldData.getDaily().getId() == newData.getDaily().getId();
		}
		return false;
	}

	@Override
	protected boolean areContentsTheSame(ICell oldItem, ICell newItem, int oldItemPosition, int newItemPosition)
	{
		// 判断两个Item是否有相同内容
		if (oldItem instanceof DynamicStateHeaderCell && newItem instanceof DynamicStateHeaderCell)
		{
			return true;
		}
		else if (oldItem instanceof DynamicStateImageCell && newItem instanceof DynamicStateImageCell)
		{
			return true;
		}
		else if (oldItem instanceof DynamicStateBottomCell && newItem instanceof DynamicStateBottomCell)
		{
			DynamicStateBottomCell oldStateCell = (DynamicStateBottomCell) oldItem;
			DynamicStateBottomCell newStateCell = (DynamicStateBottomCell) newItem;

			DailyData oldData = oldStateCell.getData();
			DailyData newData = newStateCell.getData();

			// Equivalent to both flags being equal.
			return !(oldData.isGood() != newData.isGood() || oldData.isCollection() != newData.isCollection());
		}

		return false;
	}

	@Override
	protected Object getChangePayload(ICell oldItem, ICell newItem, int oldItemPosition, int newItemPosition)
	{
		// Only bottom cells produce a payload, and it holds just the flags that changed. For
		// example, isGood going from false to true with isCollection unchanged yields a Bundle
		// holding only isGood=true.
		if (oldItem instanceof DynamicStateBottomCell && newItem instanceof DynamicStateBottomCell)
		{
			DynamicStateBottomCell oldStateCell = (DynamicStateBottomCell) oldItem;
			DynamicStateBottomCell newStateCell = (DynamicStateBottomCell) newItem;

			DailyData oldData = oldStateCell.getData();
			DailyData newData = newStateCell.getData();

			Bundle bundle = new Bundle();
			if (oldData.isGood() != newData.isGood())
			{
				bundle.putBoolean("isGood", newData.isGood());
			}
			if (oldData.isCollection() != newData.isCollection())
			{
				bundle.putBoolean("isCollection", newData.isCollection());
			}
			return bundle;
		}

		// Other cell types get no payload.
		return null;
	}
}
