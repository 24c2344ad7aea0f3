/*
 * Shows one string in a tappable text row and reports each tap to an optional AdapterListener,
 * passing that same string.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemSingleTextBinding;
import com.ixtetec.ixtetec.other.listener.AdapterListener;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

public class SingleTextCell extends RVBaseCell<String> {
    /**
     * May be null, in which case taps do nothing.
     */
    private final AdapterListener<String> mListener;

    public SingleTextCell(String string, AdapterListener<String> listener) {
        super(string);
        mListener = listener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_single_text;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemSingleTextBinding binding = DataBindingUtil.bind(holder.itemView);
        binding.tvText.setText(mData);
        // setOnClickListener replaces the listener from any earlier bind, so a recycled view
        // reports only this cell's string.
        binding.tvText.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                if (mListener != null) {
                    mListener.itemOnClick(mData);
                }
            }
        });
    }
}
