/*
 * Status cell that writes its string into item_no_more's tvText and reports a fixed view type. A
 * null string leaves the layout's own text unchanged.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemNoMoreBinding;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

public class NoMoreCell extends RVBaseCell<String> {

    public NoMoreCell(String content) {
        super(content);
    }

    @Override
    public int getViewType() {
        return 2147483642;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_no_more;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Assumes the holder's binding was inflated from item_no_more; any other binding type
        // throws ClassCastException.
        ItemNoMoreBinding   binding = (ItemNoMoreBinding) holder.itemBinding;
        if (mData != null) binding.tvText.setText(mData);
    }
}
