/*
 * Loads images into ImageViews with Glide, first resolving each source string into an
 * AliyunGlideUrl whose cache key is "width_key". For example, width 300 and key "a/b.jpg" give
 * "300_a/b.jpg", and the default width gives "-1_a/b.jpg". Resolution may run on the io thread;
 * the Glide request is then built on the main thread. HTTP URLs load through the AliyunGlideUrl,
 * and anything else loads as a local File. Target callbacks forward start, failure and success to
 * the progress listener found under the cache key, then unregister it. Also holds cache-clearing
 * helpers and a time-based disk-cache purge kept in SharedPreUtils.
 */
package com.ixtetec.ixtetec.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.other.glide.AliyunGlideUrl;
import com.ixtetec.ixtetec.other.glide.GlideProgressListener;
import com.ixtetec.ixtetec.other.glide.ProgressInterceptor;
import com.ixtetec.ixtetec.other.listener.SimpleObserver;
import com.ixtetec.ixtetec.other.oss.AliyunOss;

import io.reactivex.Observable;

import java.io.File;
import java.util.Locale;

public class GlideUtil {

    public static void load(final Context context, String url, ImageView imageView) {
        // Uses a default Option: no rounding, full-size thumbnail, width -1, no placeholder or
        // listener.
        performLoad(context, url, imageView, new Option());
    }

    public static void load(final Context context, String url, ImageView imageView, Option option) {
        performLoad(context, url, imageView, option);
    }

    public static void clearImageDiskCache(final Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Glide's disk-cache clear must not run on the main thread, so there it is moved
                // to a new thread.
                new Thread(() -> Glide.get(context).clearDiskCache()).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearImageMemoryCache(Context context) {
        try {
            // Glide's memory clear must run on the main thread; from any other thread this does
            // nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录首次时间，超过间隔后清理磁盘缓存
     *
     * @param context Context
     */
    public static void performClearDiskStrategy(Context context) {
        // A stored value of 0 means no time was saved yet, so the first call only records the
        // current time.
        long lastTime = SharedPreUtils.GetLong(context, "glide", "time");
        if (lastTime == 0) {
            SharedPreUtils.Save(context, "glide", "time", System.currentTimeMillis());
        } else {
            // 1000 * 60 * 7 * 24 = 604,800,000 ms, which is seven days; the cache is cleared and
            // the timestamp reset once more than that has passed.
            long ONE_DAY = 1000 * 60 * 7 * 24;
            if (System.currentTimeMillis() - lastTime > ONE_DAY) {
                clearImageDiskCache(context);
                SharedPreUtils.Save(context, "glide", "time", System.currentTimeMillis());
            }
        }
    }

    private static void performLoad(final Context context, final String url, final ImageView imageView, final Option option) {
        final int roundCornersDp = option.getRoundCornersDp();
        final float thumbnailSize = option.getThumbnailSize();
        final int requestWidth = option.getRequestWidth();
        final boolean isAliyunSource = option.isAliyunSource();
        final Drawable placeholder = option.getPlaceholder();
        final GlideProgressListener glideProgressListener = option.getGlideProgressListener();
        RequestOptions requestOptions;
        // Corner radius is given in dp and converted to pixels; 0 or less applies no transform.
        if (roundCornersDp > 0) {
            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dip2px(context, roundCornersDp)));
        } else {
            requestOptions = new RequestOptions();
        }
        if (placeholder != null) {
            requestOptions.placeholder(placeholder);
        }
        loadBeforeCheck(url, requestWidth, isAliyunSource)
                .compose(SwitchSchedulersUtil.toMainThread())
                .subscribe(new SimpleObserver<AliyunGlideUrl>() {
                    @Override
                    public void onNext(final AliyunGlideUrl aliyunGlideUrl) {
                        // 添加监听器
                        ProgressInterceptor.addListener(aliyunGlideUrl, glideProgressListener);
                        // A value that is not an HTTP URL is treated as a local file path.
                        Object glideLoadUrl = ContentUtil.isHttpUrl(aliyunGlideUrl.getUrl()) ? aliyunGlideUrl : new File(aliyunGlideUrl.getUrl());
                        final String cacheKey = aliyunGlideUrl.getCacheKey();
                        // RESOURCE caches only the transformed result. thumbnail(thumbnailSize)
                        // loads a scaled preview first, and the default 1f equals full size.
                        RequestBuilder<Drawable> builder = Glide.with(context).load(glideLoadUrl).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(thumbnailSize);
                        builder.into(new DrawableImageViewTarget(imageView) {
                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                // The listener is looked up by cacheKey; when none is registered,
                                // progress is not reported.
                                GlideProgressListener listener = ProgressInterceptor.KEY_LISTENER_MAP.get(cacheKey);
                                if (listener != null) {
                                    listener.onLoadProgress(false, 0);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                GlideProgressListener listener = ProgressInterceptor.KEY_LISTENER_MAP.get(cacheKey);
                                if (listener != null) {
                                    listener.onLoadFailed();
                                    ProgressInterceptor.removeListener(cacheKey);
                                }
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                super.onResourceReady(resource, transition);
                                GlideProgressListener listener = ProgressInterceptor.KEY_LISTENER_MAP.get(cacheKey);
                                if (listener != null) {
                                    listener.onLoadSuccess(resource);
                                    // 移除监听器
                                    ProgressInterceptor.removeListener(cacheKey);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an error whose message equals "Forbidden" triggers a new STS
                        // request; other errors are dropped, and the view keeps its current
                        // content.
                        if ("Forbidden".equals(e.getMessage())) {
                            LogicMine logicMine = LogicMgr.Get(LogicMine.class);
                            logicMine.SendGetAliyunSts(null, false);
                        }
                    }
                });
    }

    /**
     * Emits one AliyunGlideUrl. A known Aliyun source, or a key that ContentUtil.isAliyunKey
     * confirms on the io thread, becomes an OSS URL sized by width; any other key is used as the
     * URL unchanged. The cache key format is the same in every branch.
     */
    private static Observable<AliyunGlideUrl> loadBeforeCheck(final String key, final int width, boolean isAliyunSource) {
        if (isAliyunSource) {
            return Observable.create(emitter -> {
                String cacheKey = String.format(Locale.getDefault(), "%d_%s", width, key);
                emitter.onNext(new AliyunGlideUrl(cacheKey, AliyunOss.getInstance().getOssUrl(key, width)));
            });
        } else {
            return ContentUtil.isAliyunKey(key).compose(SwitchSchedulersUtil.toIoThread()).concatMap(result -> {
                if (result) {
                    return Observable.create(emitter -> {
                        String cacheKey = String.format(Locale.getDefault(), "%d_%s", width, key);
                        emitter.onNext(new AliyunGlideUrl(cacheKey, AliyunOss.getInstance().getOssUrl(key, width)));
                    });
                } else {
                    return Observable.create(emitter -> {
                        String cacheKey = String.format(Locale.getDefault(), "%d_%s", width, key);
                        emitter.onNext(new AliyunGlideUrl(cacheKey, key));
                    });
                }
            });
        }
    }

    /**
     * Load settings with chainable setters; each field's initial value is what load without an
     * Option uses.
     */
    public static class Option {
        private int roundCornersDp = 0;
        private float thumbnailSize = 1f;
        private int requestWidth = -1;
        private Drawable placeholder = null;
        private GlideProgressListener glideProgressListener = null;
        private boolean isAliyunSource = false;

        public Option setThumbnailSize(float thumbnailSize) {
            this.thumbnailSize = thumbnailSize;
            return this;
        }

        public Option setRequestWidth(int requestWidth) {
            this.requestWidth = requestWidth;
            return this;
        }

        public Option setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Option setGlideProgressListener(GlideProgressListener glideProgressListener) {
            this.glideProgressListener = glideProgressListener;
            return this;
        }

        public Option setRoundCornersDp(int roundCornersDp) {
            this.roundCornersDp = roundCornersDp;
            return this;
        }

        public Option setAliyunSource(boolean aliyunSource) {
            isAliyunSource = aliyunSource;
            return this;
        }

        public float getThumbnailSize() {
            return thumbnailSize;
        }

        public int getRequestWidth() {
            return requestWidth;
        }

        public Drawable getPlaceholder() {
            return placeholder;
        }

        public GlideProgressListener getGlideProgressListener() {
            return glideProgressListener;
        }

        public int getRoundCornersDp() {
            return roundCornersDp;
        }

        public boolean isAliyunSource() {
            return isAliyunSource;
        }
    }
}
