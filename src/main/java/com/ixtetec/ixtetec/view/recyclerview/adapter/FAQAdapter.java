/*
 * Lists FAQ categories as setting-style rows and opens the question list for the one tapped. Each
 * row shows the category title, with a divider visible only on the last row. A tap builds a
 * FragmentMoreFAQList whose arguments carry the category id as a one-element typeIds list and the
 * title as name. It then asks the owning fragment to add that fragment into the actmain_fragments
 * container.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecUiMoreSettingItemBinding;
import com.ixtetec.ixtetec.logic.data.FAQClassifyInfoData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.view.FragmentMoreFAQList;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;

public class FAQAdapter extends BaseRecycleAdapter<FAQClassifyInfoData> {

    /**
     * Hosting fragment; onItemClick adds new screens through it, so it must be non-null before any
     * row is tapped.
     */
    private com.ixtetec.ixtetec.view.ui.IxtetecFragment mOwner;

    public FAQAdapter(com.ixtetec.ixtetec.view.ui.IxtetecFragment owner) {
        mOwner = owner;
    }


    @Override
    protected void setItemView(RecycleHolder holder, final FAQClassifyInfoData model, int position, int viewType) {
        // A null binding leaves the row unfilled and without a click listener.
        IxtetecUiMoreSettingItemBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding != null) {
            // Only the last position shows the lower divider; the others use INVISIBLE rather than
            // GONE, so the line keeps its space and all rows stay the same height.
            if (position == getListCount() - 1) {
                binding.moreSettingLine1.setVisibility(View.VISIBLE);
            } else {
                binding.moreSettingLine1.setVisibility(View.INVISIBLE);
            }
            binding.moreSettingItemName.setText(model.getClassifyTitle());
            binding.getRoot().setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    onItemClick(model);
                }
            });
        }
    }

    public void onItemClick(FAQClassifyInfoData model){
        FragmentMoreFAQList fragment = new FragmentMoreFAQList();
        Bundle bundle = new Bundle();
        // typeIds is stored as a list even though a tap supplies a single category.
        ArrayList<Integer> typeIds = new ArrayList<>();
        typeIds.add(model.getId());
        bundle.putIntegerArrayList("typeIds",typeIds);
        bundle.putString("name",model.getClassifyTitle());
        fragment.setArguments(bundle);
        mOwner.AddFragment(R.id.actmain_fragments,fragment);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.ixtetec_ui_more_setting_item;
    }

}
