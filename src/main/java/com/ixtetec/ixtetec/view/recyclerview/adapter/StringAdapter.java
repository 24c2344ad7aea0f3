/*
 * Shows each string in a single text row and passes the row view with its position to the base
 * class's setClick.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.widget.TextView;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;

public class StringAdapter extends BaseRecycleAdapter<String> {
    @Override
    protected void setItemView(RecycleHolder holder, String model, int position, int viewType) {
        ((TextView) holder.itemView).setText(model);
        setClick(holder.itemView, -1, position);
    }
    @Override
    protected int getItemLayoutId(int viewType) {
        // The tv14 layout's root must be a TextView, because setItemView casts the row view to
        // one.
        return R.layout.tv14;
    }
}
