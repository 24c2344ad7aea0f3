/*
 * Lists media folders, each row showing the thumbnail of the folder's first file, its name and a
 * count line. A mark also appears on the folder whose name equals mCurrentDirectory. A tap only
 * posts the folder name to the view model's selectDirectoryLiveData. setCurrentDirectory stores a
 * name and rebinds all rows so the mark follows it. Thumbnails load through RecyclerImageLoader
 * and are applied on the main thread, and the loader's cache is cleared on each setData.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemMediaPickerDirectoryBinding;
import com.ixtetec.ixtetec.handler.RecyclerImageLoader;
import com.ixtetec.ixtetec.logic.data.MediaDirectoryData;
import com.ixtetec.ixtetec.logic.viewmodel.MediaPickerViewModel;
import com.ixtetec.ixtetec.proxy.OnStandardClick;

import java.util.List;

public class MediaPickerDirectoriesAdapter extends BaseRecycleAdapter<MediaDirectoryData> {
    private RecyclerImageLoader mBitmapHandler;
    private Handler mainHandler;
    private MediaPickerViewModel mViewModel;
    private Context mContext;
    /**
     * Name of the folder to mark, compared by equals with each row's directory name; null marks no
     * row.
     */
    private String mCurrentDirectory;

    public MediaPickerDirectoriesAdapter(Context context, MediaPickerViewModel viewModel) {
        mBitmapHandler = new RecyclerImageLoader(context);
        mContext = context;
        mViewModel = viewModel;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setData(List<MediaDirectoryData> list) {
        mBitmapHandler.clearCache();
        super.setData(list);
    }

    public void setCurrentDirectory(String currentDirectory) {
        mCurrentDirectory = currentDirectory;
        // A full refresh, because both the previously marked row and the newly marked row change.
        this.notifyDataChange();
    }

    @Override
    protected void setItemView(RecycleHolder holder, final MediaDirectoryData model, int position, int viewType) {
        ItemMediaPickerDirectoryBinding binding = DataBindingUtil.bind(holder.itemView);
        // A null model leaves the row as it was, recycled content included.
        if (model != null) {
            // 0 loads a local image thumbnail, 1 a local video thumbnail
            int typeImage = (model.getFirstOne().getItemType() == 1 || model.getFirstOne().getItemType() == 2) ? 0 : 1;
            // Every folder needs a non-null first file with a path for its thumbnail.
            String path = model.getFirstOne().getPath();
            mBitmapHandler.loadBitmap(binding.ivImage, position, typeImage, path, (i, bitmap) -> {
                mainHandler.post(() -> {
                    // The thumbnail is applied only when i still matches the image view's int tag,
                    // so a recycled row drops a late bitmap.
                    if (i == (int) binding.ivImage.getTag()) {
                        binding.ivImage.setImageBitmap(bitmap);
                    }
                });
            });

            binding.tvTitle.setText(model.getDirectoryName());
            // The folder with this fixed name gets the video count format and every other folder
            // the photo count; String.format fills in getMediasCount.
            if (model.getDirectoryName().equals("视频")) {
                binding.tvSubtitle.setText(String.format(mContext.getString(R.string.ixtetec_videos_count), model.getMediasCount()));
            } else {
                binding.tvSubtitle.setText(String.format(mContext.getString(R.string.ixtetec_photo_count), model.getMediasCount()));
            }
            if (model.getDirectoryName().equals(mCurrentDirectory)) {
                binding.ivSelected.setVisibility(View.VISIBLE);
            } else {
                binding.ivSelected.setVisibility(View.GONE);
            }
            binding.getRoot().setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    // LiveData.setValue must run on the main thread, as click callbacks do;
                    // observers of selectDirectoryLiveData decide what the selection does.
                    mViewModel.selectDirectoryLiveData.setValue(model.getDirectoryName());
                }
            });
        }

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_media_picker_directory;
    }

}
