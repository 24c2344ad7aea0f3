/*
 * Shows classify names as a selectable list. The row at mCurrentSelectedPosition gets the
 * highlight color and the others get gray. Tapping a row stores its position and calls the
 * callback. On the very first bind, a delayed click is posted, so the callback fires once without
 * user input.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemClassifyBinding;
import com.ixtetec.ixtetec.logic.data.TopicClassifiesData;
import com.ixtetec.ixtetec.other.listener.AdapterListener;
import com.ixtetec.ixtetec.proxy.OnStandardClick;

public class DiscoveryTopicClassifiesAdapter extends BaseRecycleAdapter<TopicClassifiesData.Classify>
{
	private AdapterListener<TopicClassifiesData.Classify> mCallback;
	private Context mContext;
	/**
	 * True until the first bind, then cleared and never set again for this adapter.
	 */
	private boolean mFirstAutoLoaded = true;
	/**
	 * Starts at 0, so the first row is highlighted before any tap.
	 */
	private int mCurrentSelectedPosition = 0;

	public void setCallback(AdapterListener<TopicClassifiesData.Classify> callback)
	{
		mCallback = callback;
	}

	public DiscoveryTopicClassifiesAdapter(Context context)
	{
		mContext = context;
	}

	@Override
	protected void setItemView(RecycleHolder holder, TopicClassifiesData.Classify item, int position, int viewType)
	{
		final ItemClassifyBinding binding = DataBindingUtil.bind(holder.itemView);

		if (binding == null)
			return;
		binding.tvText.setText(item.getClassifyName());
		if (position == mCurrentSelectedPosition)
			binding.tvText.setTextColor(mContext.getResources().getColor(R.color.ixtetec_discovery_topics_classify));
		else
			binding.tvText.setTextColor(mContext.getResources().getColor(R.color.gray_text));

		binding.getRoot().setOnClickListener(new OnStandardClick()
		{
			@Override
			public void click(View v)
			{
				// Only the stored index changes here; row colors follow it the next time the rows
				// are bound.
				mCurrentSelectedPosition = position;
				if (mCallback != null)
					mCallback.itemOnClick(item);
			}
		});

		// Select the first bound classify automatically once
		if (mFirstAutoLoaded)
		{
			mFirstAutoLoaded = false;
			// Handler() uses the current thread's looper. After 100 ms, a click is performed on
			// the root of the row that was bound first, which runs the listener above.
			new Handler().postDelayed(() ->
			{
				binding.getRoot().performClick();
			}, 100);
		}
	}

	@Override
	protected int getItemLayoutId(int viewType)
	{
		return R.layout.item_classify;
	}


}
