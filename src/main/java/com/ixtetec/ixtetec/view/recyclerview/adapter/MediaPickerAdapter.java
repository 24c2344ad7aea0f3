/*
 * Shows a grid of local images and videos for picking, with numbered check marks and a cap on
 * total picked duration. setPickedNumbers receives the picked list from outside, stores it as
 * mNewPickedList and re-diffs the unchanged items. Changed rows get a payload with their picked
 * flag and 1-based pick number, and the payload overload of setItemView refreshes only the check
 * box. Thumbnails load through RecyclerImageLoader and are posted to the main thread. Attach and
 * detach register each row's image view under its item id in the key_main gallery map.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.alnevex.me.recycler.DiffCallback;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemMediaPickerBinding;
import com.ixtetec.ixtetec.handler.RecyclerImageLoader;
import com.ixtetec.ixtetec.logic.data.MediaFileData;
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecGalleryTransformer;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.Tips;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaPickerAdapter extends BaseRecycleAdapter<MediaFileData> {
    private RecyclerImageLoader mBitmapHandler;

    /**
     * The loader callbacks touch views only inside runnables posted to this main-thread handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecyclerView mRecyclerView;
    private Callback mCallback;
    /**
     * Picked list as of the last payload; it is compared with mNewPickedList to decide which rows
     * are rebound.
     */
    private List<MediaFileData> mPickedList = new ArrayList<>();
    /**
     * Current picked items in pick order; index + 1 is the number shown on a row, and a row absent
     * from it shows as unpicked.
     */
    private List<MediaFileData> mNewPickedList = new ArrayList<>();

    public MediaPickerAdapter(RecyclerView recyclerView, Callback callback) {
        mBitmapHandler = new RecyclerImageLoader(recyclerView.getContext());
        mRecyclerView = recyclerView;
        mCallback = callback;

    }

    @Override
    public void setData(List<MediaFileData> list) {
        // The thumbnail cache is cleared on every call, including the re-diff that
        // setPickedNumbers triggers.
        mBitmapHandler.clearCache();
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback<MediaFileData>(this.list, list) {
            @Override
            public boolean areItemsTheSame(MediaFileData oldItem, MediaFileData newItem, int lastPosition, int nextPosition) {
                // Identity is the file path, so a reloaded list with the same paths keeps its
                // rows.
                return oldItem.getPath().equals(newItem.getPath());
            }

            @Override
            public boolean areContentsTheSame(MediaFileData oldItem, MediaFileData newItem, int lastPosition, int nextPosition) {
                // With nothing picked, every matched row counts as changed and gets a payload,
                // which clears any check marks left from earlier picks.
                if (mNewPickedList.isEmpty())
                    return false;
                // When the picked list shrank, the rows in the old list are rebound so that later
                // numbers shift down; otherwise the rows in the new list are. Example: old [A,B,C]
                // and new [A,C] rebind A, B and C; old [A] and new [A,B] rebind A and B.
                return !(mPickedList.size() > mNewPickedList.size() ?
                        mPickedList.contains(oldItem) : mNewPickedList.contains(oldItem));
            }

            @Override
            public Object getChangePayload(MediaFileData oldItem, MediaFileData newItem, int lastPosition, int nextPosition) {
                // The payload is [picked flag, 1-based index in mNewPickedList]; an unpicked row
                // has indexOf -1 and so gets 0. contains and indexOf rely on MediaFileData.equals.
                boolean isPicked = mNewPickedList.contains(newItem);
                int number = mNewPickedList.indexOf(newItem) + 1;
                List<Object> payload = new ArrayList<>();
                payload.add(isPicked);
                payload.add(number);
                // Each payload built records the new picked list as the old one, so the next
                // setPickedNumbers compares against it; if no row changed, mPickedList is left as
                // it was.
                mPickedList = mNewPickedList;
                return payload;
            }
        });
        // The list is copied before dispatch, so later edits to the caller's list do not change
        // the adapter's items.
        this.list = new ArrayList<>(list);
        diffResult.dispatchUpdatesTo(this);
    }

    public void setPickedNumbers(List<MediaFileData> dataList) {
        // Copied so the caller can keep editing its own list; setData is rerun on the current
        // items only to push the picked state to the rows.
        mNewPickedList = new ArrayList<>(dataList);
        setData(this.list);
    }

    /**
     * Running total of the picked durations, in the unit of getDuration, held against the 120000
     * cap in the check box listener.
     */
    private long mSelectedTimeLen = 0;

    @Override
    protected void setItemView(final RecycleHolder holder, final MediaFileData model, final int position, int viewType) {
        final ItemMediaPickerBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null || model == null) return;
        // The tag lets the attach and detach hooks find this item's id.
        holder.itemView.setTag(model);

        // 0 loads a local image thumbnail, 1 a local video thumbnail
        int typeImage = (model.getItemType() == 1 || model.getItemType() == 2) ? 0 : 1;

        // The check state comes from mNewPickedList, so a full rebind keeps the current pick
        // number.
        setCheckBoxView(binding, mNewPickedList.contains(model), model, mNewPickedList.indexOf(model) + 1);
        // The bitmap is applied only if the callback's i still equals the image view's int tag, so
        // a late result for a view now showing another position is dropped.
        mBitmapHandler.loadBitmap(binding.ivImage, position, typeImage, model.getPath(), (i, bitmap) -> {
            mainHandler.post(() -> {
                if (i == (int) binding.ivImage.getTag()) {
                    binding.ivImage.setImageBitmap(bitmap);
                    // Only type 3 items show a duration, as two zero-padded fields from time2MMss;
                    // for example {1, 5} gives 01:05.
                    if (model.getItemType() == 3) {
                        int[] ints = DateUtils.time2MMss(model.getDuration());
                        String time = String.format(Locale.getDefault(), "%02d:%02d", ints[0], ints[1]);
                        binding.tvDuration.setText(time);
                        binding.tvDuration.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvDuration.setVisibility(View.GONE);
                    }

                }
            });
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
    public void onViewAttachedToWindow(RecycleHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only rows bound by setItemView carry the item as their tag; other rows are skipped.
        if (holder.itemView.getTag() instanceof MediaFileData) {
            MediaFileData model = (MediaFileData) holder.itemView.getTag();
            ItemMediaPickerBinding binding = DataBindingUtil.bind(holder.itemView);
            if (binding == null) return;
            // Registers the row's image view under the item id in the shared key_main map; detach
            // removes it under the same id.
            IxtetecGalleryTransformer.getTransformerRef("key_main").put(model.getId(), binding.ivImage);
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecycleHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.itemView.getTag() instanceof MediaFileData) {
            MediaFileData model = (MediaFileData) holder.itemView.getTag();
            IxtetecGalleryTransformer.getTransformerRef("key_main").remove(model.getId());
        }
    }

    @Override
    protected void setItemView(RecycleHolder holder, MediaFileData model, int position, int viewType, List<Object> payloads) {
        ItemMediaPickerBinding binding = DataBindingUtil.bind(holder.itemView);
        holder.itemView.setTag(model);
        // payloads.get(0) is the two-element list built by getChangePayload; only the check box
        // and number are refreshed, and the thumbnail is kept.
        List<Object> payload = CollectionUtil.castList(payloads.get(0), Object.class);
        setCheckBoxView(binding, (boolean) payload.get(0), model, (int) payload.get(1));
    }

    private void setCheckBoxView(ItemMediaPickerBinding binding, boolean isPicked, MediaFileData model, int number) {
        binding.tvPickedCount.setVisibility(isPicked ? View.VISIBLE : View.GONE);
        binding.tvPickedCount.setText(String.valueOf(number));
        binding.checkbox.setChecked(isPicked);
        // The listener is replaced on every bind and captures this row's model and number.
        binding.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Ignores changes that do not come from a press, such as setChecked during binding or
            // the reverts below, so those touch neither the total nor the callback.
            if (!buttonView.isPressed()) {
                return;
            }
            Context context = binding.getRoot().getContext();
            // A duration of -1 counts as 2000. Example: with 119000 already picked, a 2000 item
            // gives 121000 > 120000, so the pick is refused and the box is unchecked.
            long duration = model.getDuration() == -1 ? 2000 : model.getDuration();
            if (isChecked && mSelectedTimeLen + duration > 120000) {
                Tips.show(context, context.getResources().getString(R.string.ixtetec_media_picker_video_so_long));
                binding.checkbox.setChecked(false);
                return;
            }
            if (mCallback != null) {
                // onPick returns whether the item is now picked: false on a refused pick and on
                // every unpick. Only an unpick takes its duration off.
                if (!mCallback.onPick(null, model, isChecked)) {
                    binding.checkbox.setChecked(false);
                    if (!isChecked) mSelectedTimeLen -= duration;
                } else {
                    mSelectedTimeLen += duration;
                }
            }
            binding.tvPickedCount.setText(String.valueOf(number));
            binding.tvPickedCount.setVisibility(isPicked ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_media_picker;
    }

    /**
     * Implemented by the host: onPick returns whether the item is picked after the change, and
     * onBrowse receives the row's image view and item on a row tap.
     */
    public interface Callback {
        boolean onPick(Bitmap bitmap, MediaFileData data, boolean isChecked);

        void onBrowse(ImageView view, MediaFileData data);
    }

}
