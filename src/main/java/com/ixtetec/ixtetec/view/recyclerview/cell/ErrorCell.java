/*
 * Status cell that writes its string into item_error's tvText and reports a fixed view type. A
 * null string leaves the layout's own text unchanged.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemErrorBinding;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

public class ErrorCell extends RVBaseCell<String> {

    public ErrorCell(String content) {
        super(content);
    }

    @Override
    public int getViewType() {
        return 2147483646;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_error;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Assumes the holder's binding was inflated from item_error; any other binding type throws
        // ClassCastException.
        ItemErrorBinding    binding = (ItemErrorBinding) holder.itemBinding;
        if (mData != null) binding.tvText.setText(mData);
    }
}
