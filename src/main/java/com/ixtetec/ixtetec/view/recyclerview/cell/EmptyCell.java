/*
 * Status cell that writes its string into item_empty's tvText and reports a fixed view type. A
 * null string leaves the layout's own text unchanged.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemEmptyBinding;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

public class EmptyCell extends RVBaseCell<String> {

    public EmptyCell(String content) {
        super(content);
    }

    @Override
    public int getViewType() {
        return 2147483645;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_empty;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Assumes the holder's binding was inflated from item_empty; any other binding type throws
        // ClassCastException.
        ItemEmptyBinding    binding = (ItemEmptyBinding) holder.itemBinding;
        if (mData != null) binding.tvText.setText(mData);
    }
}
