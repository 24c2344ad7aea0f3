/*
 * Shows one label-value pair on the photo submission screen, with the map entry's key as the label
 * and its value as the value text.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemScoringRunPhotoCommitTextBinding;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

import java.util.Map;

/**
 * 积分跑照片提交-文本cell
 */
public class ScoringRunPhotoCommitTextCell extends RVBaseCell<Map.Entry<String,String>> {

    public ScoringRunPhotoCommitTextCell(Map.Entry<String,String> entry) {
        super(entry);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemScoringRunPhotoCommitTextBinding bind = DataBindingUtil.bind(holder.itemView);
        // There is no null check on the binding here, so the holder's view must be inflated from
        // the layout this cell returns.
        bind.tvText.setText(mData.getKey());
        bind.tvTextValue.setText(mData.getValue());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_scoring_run_photo_commit_text;
    }
}
