/*
 * Shows a strip of the items picked so far, each with a locally decoded thumbnail and a delete
 * button. setData diffs the new list against the current one by file path and dispatches the
 * resulting updates. A delete tap calls remove for the row, then reports the item through
 * Callback.onDelete. A row tap hands its image view and item to onBrowse.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.alnevex.me.recycler.DiffCallback;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemMediaPickerPickedBinding;
import com.ixtetec.ixtetec.logic.data.MediaFileData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerPickedAdapter extends BaseRecycleAdapter<MediaFileData> {
    private RecyclerView mRecyclerView;
    private final Context mContext;
    /**
     * Set through setCallback; while it is null, a delete tap still removes the row but nothing is
     * reported.
     */
    private Callback mCallback;

    @Override
    public void setData(List<MediaFileData> list){
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback<MediaFileData>(this.list,list){
            @Override
            public boolean areItemsTheSame(MediaFileData oldItem, MediaFileData newItem, int lastPosition, int nextPosition) {
                // Items match by path, so the same file picked again keeps its row.
                return oldItem.getPath().equals(newItem.getPath());
            }
        });
        // The list is copied before dispatch, so later edits to the caller's list do not change
        // the adapter's items.
        this.list = new ArrayList<>(list);
        diffResult.dispatchUpdatesTo(this);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public MediaPickerPickedAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = mRecyclerView.getContext();
    }

    @Override
    protected void setItemView(RecycleHolder holder, final MediaFileData model, int position, int viewType) {
        ItemMediaPickerPickedBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) return;
        // Types 1 and 2 decode an image thumbnail and all others a video thumbnail, returned
        // directly during each bind with no cache in this class.
        Bitmap bitmap = (model.getItemType() == 1 || model.getItemType() == 2) ?
                ImageUtils.getLocalBitmapThumb(mContext, model.getPath()) :
                ImageUtils.getLocalVideoBitmapThumb(mContext, model.getPath());
        binding.ivImage.setImageBitmap(bitmap);
        binding.ivDelete.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // remove runs before onDelete, so the host is told only after the row has been
                // dropped here.
                remove(position);
                if (mCallback != null) {
                    mCallback.onDelete(model);
                }
            }
        });
        binding.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                if (mCallback != null) {
                    mCallback.onBrowse(binding.ivImage, model);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_media_picker_picked;
    }


    /**
     * Host hooks: onDelete after a row's delete tap, onBrowse on a row tap with the row's image
     * view.
     */
    public interface Callback{
        void onDelete(MediaFileData data);
        void onBrowse(ImageView view, MediaFileData data);
    }

}
