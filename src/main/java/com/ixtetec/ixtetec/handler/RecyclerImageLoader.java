/*
 * Loads photo and video thumbnails in the background and keeps up to 48 bitmaps in an LRU cache
 * keyed by index. On a cache hit, loadBitmap answers at once. On a miss it wraps the request in a
 * Data, and a pool thread pushes it onto the front of a shared deque. Eight looping workers take
 * from that same front, decode with ImageUtils by type, cache the result and call the
 * BitmapCallback on their own thread.
 */
package com.ixtetec.ixtetec.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.ixtetec.ixtetec.utils.ImageUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class RecyclerImageLoader {
    public static final int BITMAP_HANDLER_PHOTO = 0;
    public static final int BITMAP_HANDLER_VIDEO = 1;

    private final Context mContext;

    /**
     * Used as a stack: the newest requests are decoded first, ahead of older ones.
     */
    private LinkedBlockingDeque<Data> mBlockingDeque;

    private LruCache<Integer, Bitmap> mBitmapCache;

    /**
     * Half of the pool runs loaders that never return; the other half runs the pushes.
     */
    private final int THREAD_COUNT = 16;
    private final ExecutorService mExecutor;

    public RecyclerImageLoader(Context context) {
        mContext = context;
        mExecutor = Executors.newFixedThreadPool(THREAD_COUNT);
        mBlockingDeque = new LinkedBlockingDeque<>();

        // 启动图片加载任务
        for (int i = 0; i < THREAD_COUNT / 2; i++) {
            mExecutor.execute(new LoadBitmapRunnable());
        }
    }

    /**
     * The cache, made first if clearCache dropped it; made and read under one lock.
     */
    private synchronized LruCache<Integer, Bitmap> cache() {
        if (mBitmapCache == null) {
            // LruCache counts entries by default, so 48 means 48 bitmaps regardless of their size.
            mBitmapCache = new LruCache<Integer, Bitmap>(48);
        }
        return mBitmapCache;
    }

    public void clearCache() {
        synchronized (this) {
            if (mBitmapCache != null) {
                // The next cache() call builds a new, empty cache.
                mBitmapCache= null;
            }
        }
    }

    public void loadBitmap(final ImageView view, int index, final int type, String path, BitmapCallback resource) {
        view.setTag(index);
        // Blanks the view so it shows nothing while the load runs; the callback later receives
        // this same index, which matches the tag.
        view.setImageBitmap(null);

        // 在Lru缓存中获取Bitmap
        Bitmap bitmap = cache().get(index);
        if (bitmap != null) {
            if (resource != null) {
                // A hit calls back synchronously on the caller's thread.
                resource.onLoaded(index, bitmap);
            }
            return;
        }

        Data data = new Data();
        data.index = index;
        data.type = type;
        data.path = path;
        data.bitmapCallback = resource;

        mExecutor.execute(new PutInRunnable(data));
    }

    private class PutInRunnable implements Runnable {
        private Data data;

        public PutInRunnable(Data data) {
            this.data = data;
        }

        @Override
        public void run() {
            try {
                mBlockingDeque.putFirst(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private class LoadBitmapRunnable implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    Data data = mBlockingDeque.takeFirst();
                    Bitmap bitmap = null;
                    if (data.type == BITMAP_HANDLER_PHOTO) {
                        bitmap = ImageUtils.getLocalBitmapThumb(mContext, data.path);
                    }
                    else if (data.type == BITMAP_HANDLER_VIDEO) {
                        bitmap = ImageUtils.getLocalVideoBitmapThumb(mContext, data.path);
                    }

                    // A null result, from an unknown type or a failed decode, is neither cached
                    // nor reported.
                    if (bitmap != null) {
                        cache().put(data.index, bitmap);
                        if (data.bitmapCallback != null) {
                            data.bitmapCallback.onLoaded(data.index, bitmap);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends this loader for good, and nothing starts a replacement.
                    return;
                }
            }
        }
    }

    /**
     * 回调接口
     */
    public interface BitmapCallback {
        void onLoaded(int index, Bitmap bitmap);
    }

    private static class Data {
        int index;
        int type;
        String path;
        BitmapCallback bitmapCallback;
    }
}
