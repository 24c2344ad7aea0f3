/*
 * Renders the header that lists the goods attached to a post: a count line and a horizontal strip
 * of images, one per DailyGoodDetailData. Clicks on the header or on any image open
 * MyGoodsFragment for mDailyId through the owner's root fragment. The inner adapter is a
 * non-static class, so its clicks reach the outer cell's goMyGoodFragment.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemDynamicStateGoodsHeaderBinding;
import com.ixtetec.ixtetec.databinding.ItemDynamicStateGoodsImageBinding;
import com.ixtetec.ixtetec.logic.data.DailyGoodDetailData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.view.MyGoodsFragment;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.widget.OverlapSpacingItemDecoration;

import java.util.List;

public class DynamicStateGoodsHeaderCell extends RVBaseCell<List<DailyGoodDetailData>> {
    private CommentHorizontalAdapter mAdapter;
    private IxtetecFragment mOwner;
    /**
     * Id of the post whose goods page is opened on click.
     */
    private long mDailyId;

    public DynamicStateGoodsHeaderCell(IxtetecFragment owner, long dailyId, List<DailyGoodDetailData> dailyGoodsData) {
        super(dailyGoodsData);
        mOwner = owner;
        mDailyId = dailyId;
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position) {
        ItemDynamicStateGoodsHeaderBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) return;
        // The count shown is the size of the list; three entries give 3.
        binding.tvInfo.setText(String.format(mOwner.getString(R.string.ixtetec_dynamic_state_how_mush_goods), mData.size()));
        binding.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                goMyGoodFragment();
            }
        });

        // A new adapter is created and filled on every bind, replacing whatever the reused
        // RecyclerView held before.
        mAdapter = new CommentHorizontalAdapter();
        mAdapter.setData(mData);

        binding.rvImages.setLayoutManager(new LinearLayoutManager(mOwner.getContext(), RecyclerView.HORIZONTAL, false));
        binding.rvImages.setAdapter(mAdapter);

        // The decoration is added only when the list has none, because decorations accumulate on a
        // RecyclerView and a reused row would otherwise gain one more on each bind.
        if (binding.rvImages.getItemDecorationCount() <= 0) {
            binding.rvImages.addItemDecoration(
                    new OverlapSpacingItemDecoration(0, DensityUtil.dip2px(mOwner.requireContext(), 16), 0)
            );
        }
    }

    private void goMyGoodFragment() {
        mOwner.getRootFragment().AddFragment(R.id.actmain_fragments, MyGoodsFragment.Companion.getInstance(mDailyId, null));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_dynamic_state_goods_header;
    }

    /**
     * Adapter for the image strip; every item uses the same layout and opens the same goods page.
     */
    private class CommentHorizontalAdapter extends BaseRecycleAdapter<DailyGoodDetailData> {
        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_dynamic_state_goods_image;
        }

        @Override
        protected void setItemView(RecycleHolder holder, DailyGoodDetailData model, int position, int viewType) {
            ItemDynamicStateGoodsImageBinding binding = DataBindingUtil.bind(holder.itemView);
            if (binding == null) return;
            Context context = binding.getRoot().getContext();
            // The default image is set first so a reused item does not show the previous image
            // while the new one loads.
            binding.ivImage.setImageResource(R.drawable.icon_avatar_img);
            // Each item shows the entry's user image.
            GlideUtil.load(context, model.getUserImg(), binding.ivImage);
            binding.ivImage.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    goMyGoodFragment();
                }
            });
        }
    }
}
