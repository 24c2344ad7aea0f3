/*
 * Shows the upload tile on the photo submission screen and reports taps to a listener along with
 * the row's position. The string passed in is not read during binding, so the tile's look comes
 * entirely from the layout.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemScoringRunPhotoCommitUploadBinding;
import com.ixtetec.ixtetec.other.listener.CellListener;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

/**
 * 积分跑照片提交-上传cell
 */
public class ScoringRunPhotoCommitUploadCell extends RVBaseCell<String> {

    /**
     * Receives the tapped position. It may be null, and then taps do nothing.
     */
    private CellListener<Integer> mListener;

    public ScoringRunPhotoCommitUploadCell(String cellData,CellListener<Integer>listener) {
        super(cellData);
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemScoringRunPhotoCommitUploadBinding bind = DataBindingUtil.bind(holder.itemView);
        if(bind==null)return;
        bind.clItem.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                if(mListener!=null){
                    // Passes the position given to this bind call, which the click handler
                    // captured when the row was bound.
                    mListener.itemOnClick(position);
                }

            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_scoring_run_photo_commit_upload;
    }
}
