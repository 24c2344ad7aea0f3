/*
 * Row that supplies the item_dynamic_state_comments_empty layout and binds nothing; the tips
 * string is kept as the cell's data.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import androidx.annotation.NonNull;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

public class DynamicStateCommentHeaderEmpty extends RVBaseCell<String> {

    public DynamicStateCommentHeaderEmpty(String tips) {
        super(tips);
    }

    /**
     * Binding sets nothing, so the row shows the layout as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position) {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_dynamic_state_comments_empty;
    }
}
