/*
 * Shows one image, given by URL or path, in a list row by loading it through GlideUtil into the
 * row's image view.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemImgBinding;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

/**
 * 积分跑照片提交-图片cell
 */
public class ScoringRunPhotoCommitImageCell extends RVBaseCell<String> {

    public ScoringRunPhotoCommitImageCell(String url) {
        super(url);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemImgBinding bind = DataBindingUtil.bind(holder.itemView);
        // If binding returns null, the bind stops and the row is left as it was.
        if(bind==null)return;
        GlideUtil.load(bind.getRoot().getContext(),mData,bind.ivImage);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_img;
    }
}
