/*
 * Lists the questions of one FAQ category in the same row layout as the category list, and opens
 * the answer to the one tapped. Each row shows the question title, with the lower divider visible
 * only on the last row. A tap passes the whole FAQInfoData as serializable faqData, together with
 * the category name given at construction. Both go to a new FragmentFAQShow that the owner adds
 * into actmain_fragments.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecUiMoreSettingItemBinding;
import com.ixtetec.ixtetec.logic.data.FAQInfoData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.view.FragmentFAQShow;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

public class FAQDetailAdapter extends BaseRecycleAdapter<FAQInfoData> {

    private com.ixtetec.ixtetec.view.ui.IxtetecFragment mOwner;
    /**
     * Category name from the caller; rows never show it, it is only forwarded as name to each
     * opened answer.
     */
    private String mName;

    public FAQDetailAdapter(com.ixtetec.ixtetec.view.ui.IxtetecFragment owner,String name) {
        mOwner = owner;
        mName = name;
    }


    @Override
    protected void setItemView(RecycleHolder holder, final FAQInfoData model, int position, int viewType) {
        IxtetecUiMoreSettingItemBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding != null) {
            // Divider on the last row only; INVISIBLE elsewhere keeps every row the same height.
            if (position == getListCount() - 1) {
                binding.moreSettingLine1.setVisibility(View.VISIBLE);
            } else {
                binding.moreSettingLine1.setVisibility(View.INVISIBLE);
            }
            binding.moreSettingItemName.setText(model.getTitle());
            binding.getRoot().setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    onItemClick(model);
                }
            });
        }
    }

    public void onItemClick(FAQInfoData model){
        FragmentFAQShow fragment = new FragmentFAQShow();
        Bundle bundle = new Bundle();
        // putSerializable needs FAQInfoData to be Serializable; the answer screen gets the full
        // record rather than an id.
        bundle.putSerializable("faqData",model);
        bundle.putString("name",mName);
        fragment.setArguments(bundle);
        mOwner.AddFragment(R.id.actmain_fragments,fragment);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.ixtetec_ui_more_setting_item;
    }

}
