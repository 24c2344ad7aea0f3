/*
 * Binds MediaFileData viewer items to three kinds of page view: a zoomable photo loaded through
 * GlideUtil, a subsampling image for local files, and an ExoPlayer-backed video covered by a
 * thumbnail. Photos of any other class leave the view unchanged. Photo loads keep the view's
 * current drawable as placeholder and relay Glide progress to a listener stored in the view's tag.
 * Video loads show the thumbnail until the first rendered frame. A weak set of views keeps the
 * analytics listeners to one set per view across rebinds.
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
import com.ixtetec.ixtetec.other.viewer.core.ViewerCoreConfig;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCoreInstance;
import com.ixtetec.ixtetec.other.viewer.core.ViewerImageLoader;
import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto;
import com.ixtetec.ixtetec.other.viewer.widget.DragPhotoView;
import com.ixtetec.ixtetec.other.viewer.widget.video.DragExoVideoView;
import com.ixtetec.ixtetec.utils.ContentUtil;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class IxtetecImageLoader extends ViewerImageLoader {

    // Video views that already carry the analytics listeners; a recycled holder keeps its views.
    private final Set<DragExoVideoView> listenedVideoViews = Collections.newSetFromMap(new WeakHashMap<>());


    @Override
    public void load(DragPhotoView photoView, ViewerPhoto photo, RecyclerView.ViewHolder viewHolder) {
        if (photo instanceof MediaFileData) {
            MediaFileData mediaFileData = (MediaFileData) photo;
            // For a gif, the ImageView that the transformer maps to this photo's id is also
            // reloaded at request width 256, if getView returns one. The extension is lowercased
            // first, so "GIF" matches too.
            String path = mediaFileData.getPath();
            // gif 文件的特殊处理
            if ("gif".equals(FileUtils.getFileExtension(((MediaFileData) photo).getPath()).toLowerCase())) {
                // 根据 id 获取对应的 imageView
                ImageView imageView = ViewerCoreInstance.requireTransformer().getView(photo.getId());
                if (imageView != null) {
                    // 加载 gif
                    GlideUtil.load(imageView.getContext(), path, imageView,
                            new GlideUtil.Option().setRequestWidth(256)
                    );
                }
            }

            // 获取加载监听
            GlideProgressListener glideProgressListener = (GlideProgressListener) photoView.getTag(R.id.viewer_adapter_item_loading_listener);
            // 加载 photoView
            GlideUtil.load(photoView.getContext(), path, photoView,
                    new GlideUtil.Option()
                            .setPlaceholder(photoView.getDrawable())
                            .setGlideProgressListener(new SimpleGlideProgressListener() {
                                @Override
                                public void onLoadSuccess(Drawable resource) {
                                    // Relayed only when a listener was tagged on the view; without
                                    // one the image still loads, but success and progress go
                                    // unreported.
                                    if (glideProgressListener != null) glideProgressListener.onLoadSuccess(resource);
                                }

                                @Override
                                public void onLoadProgress(boolean isComputable, int progress) {
                                    if (glideProgressListener != null) glideProgressListener.onLoadProgress(isComputable, progress);
                                }
                            })
            );
        }
    }

    @Override
    public void load(SubsamplingScaleImageView photoView, ViewerPhoto photo, RecyclerView.ViewHolder viewHolder) {
        if (photo instanceof MediaFileData) {
            MediaFileData fileData = (MediaFileData) photo;
            // The check runs asynchronously, and its result is moved to the main thread before the
            // view is touched. Only a path that is neither an http URL nor a key the check
            // recognises is decoded as a local file URI, so any other path leaves this view empty.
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
        // Only item type 3 is played, and the holder is then cast to VideoViewHolder, so a
        // different holder class with that type would throw ClassCastException.
        if (photo instanceof MediaFileData && photo.getItemType() == 3) {
            MediaFileData mediaFileData = (MediaFileData) photo;
            ViewerAdapter.VideoViewHolder vh = (ViewerAdapter.VideoViewHolder) viewHolder;
            // Glide loads the video path into the cover at the cover's current size, with its old
            // drawable as placeholder, and the cover is shown until a frame renders.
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
            // add returns true only the first time this view is seen, so both analytics listeners
            // below are added once; without the check, each rebind would stack another listener on
            // the same player view.
            boolean firstBind = listenedVideoViews.add(dragExoVideoView);
            if (firstBind) dragExoVideoView.addAnalyticsListener(new AnalyticsListener() {

                @Override
                public void onLoadError(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo,
                                        MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                }
            });
            // Set on every bind, unlike the listeners, so on the first rendered frame it hides
            // this bind's cover and cancels this bind's runnable.
            dragExoVideoView.setVideoRenderedCallback(videoView -> {
                finalImageView.setVisibility(View.GONE);
                finalImageView.removeCallbacks(runnable);
            });

            ImageView ivPlay = vh.itemView.findViewById(R.id.iv_play);
            // The play icon is hidden while playing and shown whenever playback stops for any
            // reason.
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
            // Prepared only after the callback and listeners are attached, then set to volume 1.
            dragExoVideoView.prepare(mediaFileData.getPath());
            dragExoVideoView.setVolume(1);
        }
    }
}
