/*
 * Status cell for item_loading with a fixed view type. On bind it shows either its string in
 * tvText or, once one is set, a custom view as the only child of flContainer.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.view.View;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemLoadingBinding;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

public class LoadingCell extends RVBaseCell<String> {
    /**
     * Set through setLoadingView before binding; while it is null, the text path is used.
     */
    private View mCustomView;

    public LoadingCell(String content) {
        super(content);
    }

    @Override
    public int getViewType() {
        return 2147483644;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_loading;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemLoadingBinding binding = (ItemLoadingBinding) holder.itemBinding;
        if (mCustomView == null) {
            if (mData != null) binding.tvText.setText(mData);
        } else {
            // Clearing first leaves the custom view as the single child. The view must not still
            // belong to another parent, or addView throws.
            binding.flContainer.removeAllViews();
            binding.flContainer.addView(mCustomView);
        }
    }

    public void setLoadingView(View view) {
        mCustomView = view;
    }
}
