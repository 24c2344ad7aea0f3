/*
 * Binds one picture of a post's image grid, where mData is this cell's URL and mImages is the
 * post's full list. Each bind loads the picture at width 256 and tags the item view with a Bundle
 * holding a cache key (show type plus post ID) and the picture's index. It also builds a
 * MediaFileData entry for every image, so a click hands the callback the tapped view, its entry,
 * the whole list and the post.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemDynamicStateImageBinding;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.MediaFileData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.List;

public class DynamicStateImageCell extends RVBaseCell<String> {
    /**
     * Prefixes for the cache key stored in the item view's tag; setShowType picks one, and
     * SHOW_TYPE_DYNAMIC is the default.
     */
    public static final String SHOW_TYPE_DYNAMIC = "SHOW_TYPE_DYNAMIC";
    public static final String SHOW_TYPE_DYNAMIC_DETAIL = "SHOW_TYPE_DYNAMIC_DETAIL";
    /**
     * The post's ordered image list; mData is expected to be one of its entries, and its index
     * there becomes the picture's position.
     */
    private final List<String> mImages;
    private final IxtetecFragment mOwner;
    private final RecyclerView mRecyclerView;
    private final DailyData mDailyData;
    private String mShowType = SHOW_TYPE_DYNAMIC;
    private final Callback mCallback;

    public interface Callback {
        void onItemClick(ImageView iv, MediaFileData mediaFileData, List<MediaFileData> medias, DailyData dailyData);
    }

    public DynamicStateImageCell(DailyData dailyData, IxtetecFragment owner, RecyclerView view, List<String> images, String data, Callback callback) {
        super(data);
        mDailyData = dailyData;
        mOwner = owner;
        mRecyclerView = view;
        mImages = images;
        mCallback = callback;
    }

    /**
     * Read only inside onBindViewHolder, so it must be called before the cell is bound for the key
     * to change.
     */
    public void setShowType(String showType) {
        mShowType = showType;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemDynamicStateImageBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null)
            return;
        Context context = binding.getRoot().getContext();
        List<MediaFileData> medias = new ArrayList<>();
        // indexOf returns the first match, so duplicate URLs share one index. If mData is not in
        // the list, the value is -1, and that -1 is both stored in the bundle and used on click.
        int clickImagePosition = mImages.indexOf(mData);
        Bundle bundle = new Bundle();
        // Key example: show type SHOW_TYPE_DYNAMIC and post ID 42 give "SHOW_TYPE_DYNAMIC42"; the
        // int index is widened to long under "id".
        bundle.putString("cacheMapKey", mShowType + mDailyData.getDaily().getId());
        bundle.putLong("id", clickImagePosition);
        holder.itemView.setTag(bundle);
        // Each entry's index also comes from indexOf; for images [a, b, a] the indices are 0, 1,
        // 0.
        for (String image : mImages) {
            medias.add(MediaFileData.toMediaFileData(mImages.indexOf(image), 1, image, -1L));
        }
        GlideUtil.load(context, mData, binding.ivImage, new GlideUtil.Option().setAliyunSource(true).setRequestWidth(256));
        binding.ivImage.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // The list and index are captured from this bind, so a click reports the state as
                // it was when the cell was bound.
                if (mCallback != null)
                    mCallback.onItemClick(binding.ivImage, medias.get(clickImagePosition), medias, mDailyData);
            }
        });
    }

    /**
     * Size of the post's whole image list, not of this single cell.
     */
    public int getImagesSize() {
        return mImages.size();
    }

    public DailyData getDailyData() {
        return mDailyData;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_dynamic_state_image;
    }
}
