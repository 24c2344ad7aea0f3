/*
 * Shows a grid of media items in which an entry whose path equals one of two sentinel strings is
 * drawn as an action tile (add or delete) and every other entry as an image loaded through
 * GlideUtil. getItemViewType maps the sentinels to two custom view types. onCreateViewHolder
 * inflates the action layout for them, and setItemView binds each kind. Image tiles report taps to
 * the Callback and start a drag through the DragMoveHandler on long press. setItemView stores the
 * model as the view's tag, so the attach and detach hooks can register and remove the tile's
 * ImageView in a map shared with Ixtetec9GridTransformer, keyed by the item's id.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.databinding.Item9gridImageActionBinding;
import com.ixtetec.ixtetec.databinding.Item9gridImageBinding;
import com.ixtetec.ixtetec.logic.data.MediaFileData;
import com.ixtetec.ixtetec.other.viewer.custom.Ixtetec9GridTransformer;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.view.ui.Ixtetec9GridManagerLayout;

import java.util.List;

public class Ixtetec9GridManagerLayoutAdapter extends BaseRecycleAdapter<MediaFileData> {

    private Ixtetec9GridManagerLayout.DragMoveHandler mDragMoveHandler;
    private Ixtetec9GridManagerLayout.Callback mCallback;

    /**
     * View types returned by getItemViewType for sentinel entries and checked again in
     * onCreateViewHolder and setItemView.
     */
    public static final int VIEW_TYPE_DELETE = 0x63 ;
    public static final int VIEW_TYPE_ADD = 0x62;

    /**
     * An entry whose path equals one of these strings is rendered as an action tile instead of
     * being loaded as an image.
     */
    public static final String ITEM_ADD = "Ixtetec9GridManagerLayoutAdapter_item_add";
    public static final String ITEM_DELETE = "Ixtetec9GridManagerLayoutAdapter_item_delete";

    public Ixtetec9GridManagerLayoutAdapter(Ixtetec9GridManagerLayout.DragMoveHandler dragMoveHandler, Ixtetec9GridManagerLayout.Callback callback){
        this.mDragMoveHandler = dragMoveHandler;
        this.mCallback = callback;
    }

    @Override
    public void setList(final List<MediaFileData> list) {
        // Clearing a non-null list reports a range removal sized from the old list before the
        // reference is swapped; for example, emptying a 4-item grid reports positions 0 to 3. Any
        // non-empty list, or a first list when none was set, triggers a full refresh instead. The
        // argument must be non-null, because isEmpty is called on it.
        if (list.isEmpty() && this.list != null){
            notifyRangeRemoved(0, this.list.size());
            this.list = list;
        } else {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder from super is still created, but for both action types it is replaced by one
        // inflated from the shared action layout using the application context. The two types
        // differ only in how setItemView binds them.
        RecycleHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewType == VIEW_TYPE_DELETE){
            viewHolder = new RecycleHolder(LayoutInflater.from(CrashApplication.getContext()).inflate(R.layout.item_9grid_image_action, parent,false));
        }
        if (viewType == VIEW_TYPE_ADD){
            viewHolder = new RecycleHolder(LayoutInflater.from(CrashApplication.getContext()).inflate(R.layout.item_9grid_image_action, parent,false));
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // Every item's path must be non-null, since equals is called on it; entries that match no
        // sentinel keep the type chosen by super.
        if (list.get(position).getPath().equals(ITEM_DELETE)){
            viewType = VIEW_TYPE_DELETE;
        } else if (list.get(position).getPath().equals(ITEM_ADD)){
            viewType = VIEW_TYPE_ADD;
        }
        return viewType;
    }

    @Override
    protected void setItemView(RecycleHolder holder, final MediaFileData model, int position, int viewType) {
        // The delete tile clears any click listener left from earlier use of the holder and shows
        // only the delete icon, with no click action.
        if (viewType == VIEW_TYPE_DELETE){
            final Item9gridImageActionBinding binding = DataBindingUtil.bind(holder.itemView);
            if (binding == null) {
                return;
            }
            binding.ivImage.setOnClickListener(null);
            binding.ivImage.setImageResource(R.drawable.ic_delete);
        } else if (viewType == VIEW_TYPE_ADD){
            final  Item9gridImageActionBinding binding = DataBindingUtil.bind(holder.itemView);
            if (binding == null) {
                return;
            }
            // The old listener is cleared first so that a recycled holder does not keep an earlier
            // action.
            binding.ivImage.setOnClickListener(null);
            binding.ivImage.setImageResource(R.drawable.ixtetec_grid_add);
            binding.ivImage.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    if (mCallback != null) {
                        mCallback.onAddBtnClick();
                    }
                }
            });
        } else {
            // The tag is set before the null-binding check, so the attach hook can still find the
            // model if binding fails.
            final Item9gridImageBinding binding = DataBindingUtil.bind(holder.itemView);
            holder.itemView.setTag(model);
            if (binding == null) {
                return;
            }
            // Clearing the bitmap first stops a recycled view from showing the previous item's
            // image while the new one loads.
            binding.ivImage.setImageBitmap(null);
            String path = model.getPath();

            // Passes a thumbnail size factor of 0.5 to GlideUtil, loading with the tile's own
            // context.
            GlideUtil.Option option = new GlideUtil.Option().setThumbnailSize(0.5f);
            GlideUtil.load(binding.getRoot().getContext(), path, binding.ivImage, option);

            binding.ivImage.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    if (mCallback != null) {
                        mCallback.onItemClick(holder,binding.ivImage, model);
                    }
                }
            });
            // Returns false, so the long click is reported as not consumed after the drag has been
            // started.
            binding.ivImage.setOnLongClickListener(v -> {
                if (mDragMoveHandler != null){
                    mDragMoveHandler.onStartDrag(holder);
                }
                return false;
            });
        }

    }

    /**
     * Always the image layout; the action types get their layout in onCreateViewHolder instead.
     */
    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_9grid_image;
    }

    @Override
    public void onViewAttachedToWindow(RecycleHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only image tiles carry a MediaFileData tag, so action tiles are skipped; each attached
        // image tile's ImageView is stored under its item id.
        if (holder.itemView.getTag() instanceof MediaFileData){
            MediaFileData data = (MediaFileData) holder.itemView.getTag();
            Item9gridImageBinding binding = DataBindingUtil.bind(holder.itemView);
            if (binding != null){
                Ixtetec9GridTransformer.getTransformerRef(Ixtetec9GridTransformer.sMapKey).put(data.getId(), binding.ivImage);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecycleHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Removing the entry on detach limits the shared map to views that are currently attached.
        if (holder.itemView.getTag() instanceof MediaFileData){
            MediaFileData data = (MediaFileData) holder.itemView.getTag();
            Ixtetec9GridTransformer.getTransformerRef(Ixtetec9GridTransformer.sMapKey).remove(data.getId());
        }
    }
}
