/*
 * Footer row of the comment list that either offers to load more or says that no more exist,
 * chosen by the boolean passed in. Tapping the load-more text swaps it for a progress spinner and
 * reports the tap to the CellListener.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemDynamicStateCommentsLoadMoreBinding;
import com.ixtetec.ixtetec.other.listener.CellListener;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

public class DynamicStateCommentLoadMoreCell extends RVBaseCell<Boolean> {
    private Context mContext;
    private CellListener<Boolean> mCellListener;

    public DynamicStateCommentLoadMoreCell(Context context, boolean hasMore, CellListener<Boolean> cellListener) {
        super(hasMore);
        mContext = context;
        mCellListener = cellListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position) {
        ItemDynamicStateCommentsLoadMoreBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) return;

        // Each bind resets the row to its idle look, text visible and spinner hidden, so a reused
        // row does not keep spinning from an earlier tap.
        binding.progressCircular.setVisibility(View.INVISIBLE);
        binding.tvLoadMore.setVisibility(View.VISIBLE);
        if (!mData) {
            binding.tvLoadMore.setText(mContext.getString(R.string.ixtetec_dynamic_state_comments_no_more));
            // The listener is cleared so the no-more text on a reused row does not still trigger
            // loading.
            binding.tvLoadMore.setOnClickListener(null);
        } else {
            binding.tvLoadMore.setText(mContext.getString(R.string.ixtetec_dynamic_state_comments_load_more));
            binding.tvLoadMore.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    binding.tvLoadMore.setVisibility(View.INVISIBLE);
                    binding.progressCircular.setVisibility(View.VISIBLE);
                    if (mCellListener != null) {
                        // mData is always true on this branch, since the listener is only set when
                        // more can be loaded.
                        mCellListener.itemOnClick(mData);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_dynamic_state_comments_load_more;
    }
}
