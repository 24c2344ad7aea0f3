/*
 * Binds TopicData into topic rows and forwards row taps to an optional AdapterListener. The
 * constructor's context supplies the subtitle format string.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemTopicBinding;
import com.ixtetec.ixtetec.logic.data.TopicData;
import com.ixtetec.ixtetec.other.listener.AdapterListener;
import com.ixtetec.ixtetec.proxy.OnStandardClick;

public class DiscoveryTopicAdapter extends BaseRecycleAdapter<TopicData>
{
	/**
	 * May be null, in which case taps are ignored.
	 */
	private AdapterListener<TopicData> mCallback;
	private Context mContext;


	public void setCallback(AdapterListener<TopicData> callback)
	{
		mCallback = callback;
	}

	public DiscoveryTopicAdapter(Context context)
	{
		mContext = context;
	}

	@Override
	protected void setItemView(RecycleHolder holder, TopicData item, int position, int viewType)
	{
		ItemTopicBinding binding = DataBindingUtil.bind(holder.itemView);
		if (binding == null)
			return;
		binding.tvTitle.setText(item.getName());
		// The row named "不参与话题" gets no subtitle and no hot icon. Putting the literal first means
		// a null name does not throw here.
		if("不参与话题".equals(item.getName()))
		{
			binding.tvSubtitle.setVisibility(View.GONE);
			binding.ivRightIcon.setVisibility(View.INVISIBLE);
		}
		else
		{
			binding.tvSubtitle.setVisibility(View.VISIBLE);
			// The format string receives the daily count first and the read count second.
			binding.tvSubtitle.setText(
					String.format(mContext.getString(R.string.ixtetec_discovery_topic_item_subtitle), item.getDailyNum(),
							item.getReadNum()));
			if (item.isHot())
				binding.ivRightIcon.setVisibility(View.VISIBLE);
			else
				binding.ivRightIcon.setVisibility(View.INVISIBLE);
		}
		// A new listener is set on every bind and captures this row's item, so a recycled view
		// always reports its current item.
		binding.getRoot().setOnClickListener(new OnStandardClick()
		{
			@Override
			public void click(View v)
			{
				if (mCallback != null)
					mCallback.itemOnClick(item);
			}
		});
	}

	@Override
	protected int getItemLayoutId(int viewType)
	{
		return R.layout.item_topic;
	}
}
