/*
 * Shows the fixed item_dynamic_state_interest_header row with the given string as the cell's data;
 * binding changes nothing, so the row shows only what its layout defines.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.content.Context;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

public class DynamicStateInterestHeaderCell extends RVBaseCell<String> {
    private Context mContext;

    public DynamicStateInterestHeaderCell(Context context, String data) {
        super(data);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_dynamic_state_interest_header;
    }
}
