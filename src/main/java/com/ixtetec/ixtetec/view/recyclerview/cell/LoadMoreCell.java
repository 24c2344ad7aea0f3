/*
 * Status cell that writes its string into item_load_more's tvText and reports a fixed view type. A
 * null string leaves the layout's own text unchanged.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemLoadMoreBinding;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

public class LoadMoreCell extends RVBaseCell<String> {

    public LoadMoreCell(String content) {
        super(content);
    }

    @Override
    public int getViewType() {
        return 2147483643;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_load_more;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Assumes the holder's binding was inflated from item_load_more; any other binding type
        // throws ClassCastException.
        ItemLoadMoreBinding binding = (ItemLoadMoreBinding) holder.itemBinding;
        if (mData != null) binding.tvText.setText(mData);
    }
}
