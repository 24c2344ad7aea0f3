/*
 * Feeds paged ViewerItem pages to a RecyclerView. getItemViewType picks the layout: a video layout
 * for type 3 and a photo layout for every other type. Each drag-capable view gets a listener that
 * reports drags to ViewerAdapterListener together with its holder. onBindViewHolder loads the
 * photo through the image loader held by ViewerCoreInstance and then lets the customizer bind.
 * That loader must be set before any page binds, or requireImageLoader throws. A video holder's
 * view is released when RecyclerView recycles it.
 */
package com.ixtetec.ixtetec.other.viewer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.other.glide.GlideProgressListener;
import com.ixtetec.ixtetec.other.viewer.ViewerAdapterListener;
import com.ixtetec.ixtetec.other.viewer.core.ViewHolderCustomizer;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCoreInstance;
import com.ixtetec.ixtetec.other.viewer.widget.DragGesture;
import com.ixtetec.ixtetec.other.viewer.widget.DragPhotoView;
import com.ixtetec.ixtetec.other.viewer.widget.video.DragExoVideoView;

/**
 * Pages of the viewer. Item type 1 is a photo (DragPhotoView), 2 a large image (subsampling
 * view), 3 a video (DragExoVideoView with its cover image). Each page is loaded by the current
 * ViewerImageLoader and handed to the ViewHolderCustomizer; drags are reported to the listener.
 */
public class ViewerAdapter extends PagedListAdapter<ViewerItem, RecyclerView.ViewHolder> {

    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_SUBSAMPLING = 2;
    public static final int TYPE_VIDEO = 3;

    /**
     * Two items are the same page when their ids match. Matching contents also need the same type,
     * so a page whose id stays but whose type changes is reported as changed and rebound. Other
     * changes to a photo with the same id and type go unnoticed.
     */
    private static final DiffUtil.ItemCallback<ViewerItem> DIFF = new DiffUtil.ItemCallback<ViewerItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull ViewerItem oldItem, @NonNull ViewerItem newItem) {
            return oldItem.id.equals(newItem.id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull ViewerItem oldItem, @NonNull ViewerItem newItem) {
            return oldItem.id.equals(newItem.id) && oldItem.type == newItem.type;
        }
    };

    private final ViewHolderCustomizer mCustomizer;
    private final ViewerAdapterListener mListener;

    public ViewerAdapter(ViewHolderCustomizer customizer, ViewerAdapterListener listener) {
        super(DIFF);
        // A null customizer is replaced by a default one, so init and bind need no null check. The
        // listener may stay null and is checked at each use.
        mCustomizer = customizer == null ? new ViewHolderCustomizer() : customizer;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        ViewerItem item = getItem(position);
        // A null item (a paging placeholder not yet loaded) is laid out as a photo page;
        // onBindViewHolder then leaves it unbound.
        return item == null ? TYPE_PHOTO : item.type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // Types 1, 2 and any unknown value share the photo layout.
        if (viewType == TYPE_VIDEO) {
            VideoViewHolder vh = new VideoViewHolder(inflater.inflate(R.layout.viewer_item_video, parent, false));
            vh.dragExoVideoView.setOnDragListener(dragListener(vh));
            holder = vh;
        } else {
            PhotoViewHolder ph = new PhotoViewHolder(inflater.inflate(R.layout.viewer_item_photo, parent, false));
            // Visibility is set once here, not on bind. This is enough because RecyclerView only
            // reuses a holder for items of the view type it was created with.
            ph.subsamplingView.setVisibility(viewType == TYPE_SUBSAMPLING ? View.VISIBLE : View.GONE);
            ph.dragPhotoView.setOnDragListener(dragListener(ph));
            holder = ph;
        }
        // The customizer's init runs after the drag listener is wired, and the adapter listener's
        // onInit runs after that.
        mCustomizer.init(viewType, holder);
        if (mListener != null) mListener.onInit(holder);
        return holder;
    }

    /**
     * Each listener captures its own holder so ViewerAdapterListener knows which page is being
     * dragged. Events are dropped while mListener is null.
     */
    private DragGesture.Listener dragListener(RecyclerView.ViewHolder holder) {
        return new DragGesture.Listener() {
            @Override
            public void onDrag(View view, float percent) {
                if (mListener != null) mListener.onDrag(holder, view, percent);
            }

            @Override
            public void onRestore(View view, float percent) {
                if (mListener != null) mListener.onRestore(holder, view, percent);
            }

            @Override
            public void onRelease(View view) {
                if (mListener != null) mListener.onRelease(holder, view);
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewerItem item = getItem(position);
        // Placeholders get neither a load nor a customizer bind.
        if (item == null) return;
        int type = item.type;
        if (holder instanceof VideoViewHolder) {
            ViewerCoreInstance.requireImageLoader().load(((VideoViewHolder) holder).dragExoVideoView, item.extra, holder);
        } else if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder ph = (PhotoViewHolder) holder;
            // A type 2 page loads the same photo into both the subsampling view and the drag photo
            // view. A type 1 page loads it only into the drag photo view.
            if (type == TYPE_SUBSAMPLING) {
                ViewerCoreInstance.requireImageLoader().load(ph.subsamplingView, item.extra, holder);
            }
            ViewerCoreInstance.requireImageLoader().load(ph.dragPhotoView, item.extra, holder);
        }
        // The customizer binds after the load calls, with the item's own type rather than the
        // holder's view type.
        mCustomizer.bind(type, item.extra, holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only video holders need cleanup here; photo holders are left to the superclass.
        if (holder instanceof VideoViewHolder) ((VideoViewHolder) holder).dragExoVideoView.release();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final DragPhotoView dragPhotoView;
        public final SubsamplingScaleImageView subsamplingView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            dragPhotoView = itemView.findViewById(R.id.photo_view);
            subsamplingView = itemView.findViewById(R.id.subsampling_view);
        }

        /**
         * The image loader finds this listener under the photo view's tag
         * R.id.viewer_adapter_item_loading_listener.
         */
        public void setGlideProgressListener(GlideProgressListener listener) {
            dragPhotoView.setTag(R.id.viewer_adapter_item_loading_listener, listener);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public final DragExoVideoView dragExoVideoView;
        /** Cover shown until the video's first frame renders. */
        public final ImageView imageView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            dragExoVideoView = itemView.findViewById(R.id.drag_exo_video_view);
            imageView = itemView.findViewById(R.id.iv_cover);
        }

        public DragExoVideoView getDragExoVideoView() {
            return dragExoVideoView;
        }
    }
}
