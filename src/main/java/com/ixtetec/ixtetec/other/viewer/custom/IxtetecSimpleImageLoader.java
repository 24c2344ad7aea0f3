/*
 * Binds viewer items to their page views for the simple viewer. SimpleViewerPhoto sources go to a
 * zoomable photo view through GlideUtil, local MediaFileData paths go to a subsampling image view,
 * and MediaFileData videos go to an ExoPlayer-backed view with a thumbnail cover. Photos of any
 * other class leave the view unchanged. The video path keeps the thumbnail visible until the first
 * rendered frame. A weak set of video views makes sure the analytics listeners are attached once
 * per view across rebinds.
 */
package com.ixtetec.ixtetec.other.viewer.custom;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.MediaFileData;
import com.ixtetec.ixtetec.other.glide.GlideProgressListener;
import com.ixtetec.ixtetec.other.glide.SimpleGlideProgressListener;
import com.ixtetec.ixtetec.other.listener.SimpleObserver;
import com.ixtetec.ixtetec.other.viewer.adapter.ViewerAdapter;
import com.ixtetec.ixtetec.other.viewer.core.SimpleViewerPhoto;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCoreConfig;
import com.ixtetec.ixtetec.other.viewer.core.ViewerImageLoader;
import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto;
import com.ixtetec.ixtetec.other.viewer.widget.DragPhotoView;
import com.ixtetec.ixtetec.other.viewer.widget.video.DragExoVideoView;
import com.ixtetec.ixtetec.utils.ContentUtil;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class IxtetecSimpleImageLoader extends ViewerImageLoader {

    // Video views that already carry the analytics listeners; a recycled holder keeps its views.
    private final Set<DragExoVideoView> listenedVideoViews = Collections.newSetFromMap(new WeakHashMap<>());


    @Override
    public void load(DragPhotoView photoView, ViewerPhoto photo, RecyclerView.ViewHolder viewHolder) {
        // Only SimpleViewerPhoto is handled here, and its source string is passed straight to
        // GlideUtil as the load path.
        if (photo instanceof SimpleViewerPhoto) {
            String path = ((SimpleViewerPhoto)photo).getSource();

            // 获取加载监听
            GlideProgressListener glideProgressListener = (GlideProgressListener) photoView.getTag(R.id.viewer_adapter_item_loading_listener);
            // 加载 photoView
            GlideUtil.Option option = new GlideUtil.Option();
            // The view's current drawable is the placeholder, so a reloaded page keeps showing its
            // old image until the new one is ready. Progress and success are relayed to the
            // listener tagged on the view, and dropped when no listener was tagged.
            option.setPlaceholder(photoView.getDrawable());
            option.setGlideProgressListener(new SimpleGlideProgressListener() {
                @Override
                public void onLoadSuccess(Drawable resource) {
                    if (glideProgressListener != null) glideProgressListener.onLoadSuccess(resource);
                }

                @Override
                public void onLoadProgress(boolean isComputable, int progress) {
                    if (glideProgressListener != null) glideProgressListener.onLoadProgress(isComputable, progress);
                }
            });
            GlideUtil.load(photoView.getContext(), path, photoView, option);
        }
    }

    @Override
    public void load(SubsamplingScaleImageView photoView, ViewerPhoto photo, RecyclerView.ViewHolder viewHolder) {
        if (photo instanceof MediaFileData) {
            MediaFileData fileData = (MediaFileData) photo;
            // After the check's result is moved to the main thread, a path is set as a file URI
            // only when ContentUtil reports it as neither an http URL nor a recognised key; any
            // other path leaves the subsampling view empty.
            ContentUtil.isHttpUrlOrAliyunKeyAsync(fileData.getPath())
                    .compose(SwitchSchedulersUtil.toMainThread())
                    .subscribe(new SimpleObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (!aBoolean) {
                                photoView.setImage(ImageSource.uri(Uri.fromFile(new File(fileData.getPath()))));
                            }
                        }
                    });
        }
    }

    @Override
    public void load(DragExoVideoView dragExoVideoView, ViewerPhoto photo, RecyclerView.ViewHolder viewHolder) {
        if (photo instanceof MediaFileData && photo.getItemType() == 3) {

            MediaFileData mediaFileData = (MediaFileData) photo;
            // Item type 3 is required before the holder is cast to VideoViewHolder; a mismatched
            // holder with that type would throw ClassCastException.
            ViewerAdapter.VideoViewHolder vh = (ViewerAdapter.VideoViewHolder) viewHolder;
            Glide.with(vh.imageView)
                    .load(mediaFileData.getPath())
                    .override(vh.imageView.getWidth(), vh.imageView.getHeight())
                    .placeholder(vh.imageView.getDrawable())
                    .into(vh.imageView);
            vh.imageView.setVisibility(View.VISIBLE);
            ImageView finalImageView = vh.imageView;
            // 过渡期间挂起的空任务，视频渲染后移除
            Runnable runnable = () -> {};
            vh.imageView.postDelayed(runnable, ViewerCoreConfig.DURATION_TRANSITION);
            // add returns false for a view already in the set, so both listener blocks are skipped
            // on rebind instead of stacking duplicates on the same player.
            boolean firstBind = listenedVideoViews.add(dragExoVideoView);
            if (firstBind) dragExoVideoView.addAnalyticsListener(new AnalyticsListener() {

                @Override
                public void onLoadError(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo,
                                        MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                }
            });
            // Not guarded by firstBind, so each bind refreshes which cover view and runnable the
            // first rendered frame hides and cancels.
            dragExoVideoView.setVideoRenderedCallback(videoView -> {
                finalImageView.setVisibility(View.GONE);
                finalImageView.removeCallbacks(runnable);
            });

            ImageView ivPlay = vh.itemView.findViewById(R.id.iv_play);
            // The play icon mirrors the playing state: it is hidden while playing and visible
            // whenever playback stops for any reason.
            if (firstBind) dragExoVideoView.addAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
                    if (isPlaying) {
                        ivPlay.setVisibility(View.GONE);
                    } else {
                        ivPlay.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Prepared last, once the cover, the rendered callback and the listeners are set up.
            dragExoVideoView.prepare(mediaFileData.getPath());
        }
    }
}
