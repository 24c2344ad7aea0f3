/*
 * Shows one key-value pair as a list row, with the entry's key in the label text view and its
 * value in the value text view.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

import java.util.Map;

/**
 * 校园展示信息cell
 */
public class SchoolInfoTextCell extends RVBaseCell<Map.Entry<String, String>> {

    public SchoolInfoTextCell(Map.Entry<String, String> entry) {
        super(entry);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Both texts are set again on each bind, so a recycled row takes the text of the entry now
        // bound to it. There is no null check on the binding.
        ItemSchoolInfoTextBinding bind = DataBindingUtil.bind(holder.itemView);
        bind.tvText.setText(mData.getKey());
        bind.tvTextValue.setText(mData.getValue());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_school_info_text;
    }
}
