/*
 * Wraps two Volley request queues behind static methods for text GET and POST requests, multipart
 * uploads, file downloads and image loading into IxtetecImageView controls. Init must run first,
 * since the request methods use mQueue, mMultiPartQueue and mContext set there. Text and image
 * requests share mRequestCount and mWaitQueue, while uploads use mMultiPartCount and
 * mWaitMultiPartQueue: each add either goes to Volley or waits, and each completion decrements the
 * count and promotes the oldest waiter. Image loads first try the disk cache keyed by
 * getFileCacheUrl, keep one request per view in mImageRequests, and record failures in
 * mImageRequestErrs so reloadErrImage can retry them. Offline or timed-out calls show a
 * rate-limited tip and hand callers an empty string or null.
 */
package com.ixtetec.ixtetec.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.volley.FileRequest;
import com.ixtetec.ixtetec.http.volley.MultiPartStack;
import com.ixtetec.ixtetec.http.volley.MultiPartStringRequest;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * description：网络请求 图片文件加载等操作的封装类，此类封装了Volley的网络请求，图片文件加载等操作。
 */
public class VolleyHttp {
    private static final String TAG = "IXTETEC_HTTP";
    /**
     * Built by Init; text GETs and POSTs, image FileRequests and requestByGetSync all go to this
     * queue.
     */
    private static RequestQueue mQueue; // 网络请求队列 队列只能初始化一次
    private static RequestQueue mMultiPartQueue; // 文件请求队列 队列只能初始化一次
    /**
     * FIFO backlog for mQueue: AddRequest fills it once mRequestCount reaches REQUESTSIZE, and
     * MinusRequest moves its head out one request at a time.
     */
    private static ArrayList<Request> mWaitQueue = new ArrayList<>(); // 等待队列
    private static ArrayList<Request> mWaitMultiPartQueue = new ArrayList<>(); // 多文件请求等待队列
    /**
     * Holds at most one entry per view: loadImage cancels and replaces the earlier request for the
     * same view, and each response or error removes the entry.
     */
    private static Map<IxtetecImageView, FileRequest> mImageRequests = new HashMap<>(); // 图片加载等待队列
    /**
     * Failed loads kept for reloadErrImage; loadImage adds a view when offline or when it fails
     * while attached, and removeImage or a new loadImage for the view clears it.
     */
    private static Map<IxtetecImageView, LoadImageInfo> mImageRequestErrs = new HashMap<>(); // 图片加载失败队列
    /**
     * Requests currently handed to mQueue through AddRequest and not yet finished or cancelled.
     */
    private static int mRequestCount = 0; // 请求次数
    private static int mMultiPartCount = 0; // 文件请求次数
    /**
     * Server-clock time in ms of the last tip shown, used to space tips at least 5 minutes apart.
     */
    private static long mNetworkTipTime = 0; // 网络不好断开网络的提示时间
    /**
     * Starts as true, so no tip appears until setIsBackground(false) has been called.
     */
    private static boolean mIsBackground = true;
    /**
     * One cap applied separately to mRequestCount and mMultiPartCount: 50 * 10 = 500 requests in
     * flight per queue.
     */
    private static final int REQUESTSIZE = 50 * 10; // 最大请求队列数量
    //超时的响应时间
    private static final int REQUEST_TIMEOUT = 60000;
    //读取的超时时间
    private static final int SO_TIMEOUT = 60000;

    /**
     * Set by Init and used for network checks, cache paths and tip strings.
     */
    private static Context mContext;
    private static final int CACHESIZE = 100 * 1024 * 1024; // 图片缓存大小

    /**
     * 初始化网络请求框架 （主要是建立请求队列）
     *
     * @param context 启动页面
     */
    public static void Init(Context context) {
        // Calling Init again replaces both queues, while the counters and wait lists keep their
        // values.
        mContext = context;
        mQueue = Volley.newRequestQueue(context, CACHESIZE);
        mMultiPartQueue = Volley.newRequestQueue(context, new MultiPartStack());
    }

    /**
     * 设置程序是否处于后台 如果程序处于后台则不进行网络连接提示
     *
     * @param isBackground 是否处于后台
     */
    public static void setIsBackground(final boolean isBackground) {
        mIsBackground = isBackground;
    }

    /**
     * 网络连接提示
     *
     * @param checkNetWork true 表示无网络连接，false 表示请求超时
     */
    private static void ShowNetworkTip(boolean checkNetWork) {
        // Tips need the app in the foreground and a context from Init.
        if (!mIsBackground && mContext != null) {
            // Example: a tip at time t silences every later failure until t + 300000 ms, so a
            // timeout at t + 120000 shows nothing.
            if (DateUtils.GetCurServerDate() - mNetworkTipTime >= 5 * 60 * 1000) {
                mNetworkTipTime = DateUtils.GetCurServerDate();
                // true selects ixtetec_check_network, false selects ixtetec_no_network.
                Tips.show(mContext, checkNetWork ? mContext.getResources().getString(R.string.ixtetec_check_network) : mContext.getResources().getString(R.string.ixtetec_no_network));
            }
        }
    }

    /**
     * 通用文本请求网络接口
     */
    public interface StringCallBack {
        /**
         * Receives the body on success, or an empty string on any failure or when no request was
         * sent.
         */
        void back(String response);
    }

    /**
     * 上传多文件的接口
     *
     * @param callBack 回调接口
     * @param url      服务器链接
     * @param files    文件列表key - fileName ,value - file
     * @param params   其他文本参数key、value分别对应服务器字段名和字段值
     * @return 请求对象
     */
    public static MultiPartStringRequest uploadFileRequest(final StringCallBack callBack, String url, final Map<String, File> files, final Map<String, String> params) {
        // Init sets both queues together, so a non-null mQueue also means mMultiPartQueue exists;
        // without a network connection no request is built and null is returned.
        if (mQueue != null && Network.checkNetWork(mContext)) {
            MultiPartStringRequest stringRequest = new MultiPartStringRequest(Request.Method.POST,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Frees the upload slot first, so the next waiting upload is sent
                            // before the caller's code runs.
                            MinusMultiPartRequest();
                            callBack.back(response);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.d("TAG", error.getLocalizedMessage() == null ? "" : error.getLocalizedMessage());
                            MinusMultiPartRequest();
                            if (error instanceof TimeoutError) // 超时提示
                            {
                                ShowNetworkTip(false);
                            }

                            // Every failure reaches the caller as an empty string, the same value
                            // the offline path gives.
                            callBack.back("");
                        }
                    }) {
                @Override
                public Map<String, File> getFileUploads() {
                    // Returns the map passed in, not a copy.
                    return files;
                }

                @Override
                public Map<String, String> getStringUploads() {
                    return params;
                }
            };

            // The request may only land in mWaitMultiPartQueue; the same object is returned either
            // way.
            AddMultiPartRequest(stringRequest);

            return stringRequest;
        } else {
            ShowNetworkTip(true);

            // Posted to the main looper rather than called inline, so the caller gets the callback
            // after this method returns, as on the asynchronous success path.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.back("");
                }
            });
        }

        // Null tells the caller nothing was queued.
        return null;
    }

    /**
     * 队列中增加文件请求，如果当前队列量小于设定的最大队列量，队列量加1 否则加入等待队列
     *
     * @param request 请求
     */
    private static void AddMultiPartRequest(Request request) {
        // Example: with 500 uploads in flight, the 501st waits and is sent when one of them
        // finishes.
        if (mMultiPartCount < REQUESTSIZE) {
            ++mMultiPartCount;
            mMultiPartQueue.add(request);
        } else {
            mWaitMultiPartQueue.add(request);
        }
    }

    /**
     * 队列中文件请求完毕，队列量减1 如果队列量小于设定的最大队列量且等待队列不为空，将等待队列头部请求加入请求队列
     */
    private static void MinusMultiPartRequest() {
        // Called once per completion from the upload listeners; promotion goes through
        // AddMultiPartRequest, which increments the count again.
        --mMultiPartCount;

        // When waiters exist the count has just dropped from 500 to 499, so at most one request
        // moves and the count returns to 500 while the backlog lasts.
        if (mMultiPartCount < REQUESTSIZE && mWaitMultiPartQueue.size() > 0) {
            AddMultiPartRequest(mWaitMultiPartQueue.remove(0));
        }
    }

    /**
     * POST请求网络
     *
     * @param callBack 请求回调
     * @param url      服务器链接
     * @param params   请求参数
     * @return 请求对象
     */
    public static StringRequest requestByPost(final StringCallBack callBack, String url, final Map<String, String> params) {
        // Same gate as uploadFileRequest: without a queue or network, a tip is shown and the
        // callback is posted with an empty string.
        if (mQueue != null && Network.checkNetWork(mContext)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Releases the shared slot before handing the body to the caller.
                            MinusRequest();
                            callBack.back(response);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.d("TAG", error.getLocalizedMessage() == null ? "" : error.getLocalizedMessage());
                            MinusRequest();
                            if (error instanceof TimeoutError) // 超时提示
                            {
                                ShowNetworkTip(false);
                            }

                            callBack.back("");
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley form-encodes this map as the POST body.
                    return params;
                }
            };

            // Responses are not kept in Volley's cache, so every call reaches the server.
            stringRequest.setShouldCache(false);
            // 60000 ms timeout, 0 retries, backoff 1.0: one attempt only, and a timeout reaches
            // the error listener as TimeoutError, which shows the tip.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT,
                    0, 1.0f));

            AddRequest(stringRequest);

            return stringRequest;
        } else {
            ShowNetworkTip(true);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.back("");
                }
            });
        }

        return null;
    }

    /**
     * GET请求网络
     *
     * @param url      服务器链接
     * @param callBack 请求回调
     * @return 请求对象
     */
    public static StringRequest requestByGet(String url, final StringCallBack callBack) {
        if (mQueue != null && Network.checkNetWork(mContext)) {
            // Unlike requestByPost, this GET keeps Volley's default caching and retry policy.
            StringRequest stringRequest = new StringRequest(url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MinusRequest();
                            callBack.back(response);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.d("TAG", error.getLocalizedMessage() == null ? "" : error.getLocalizedMessage());
                            MinusRequest();
                            if (error instanceof TimeoutError) // 超时提示
                            {
                                ShowNetworkTip(false);
                            }

                            callBack.back("");
                        }
                    });


            // Goes through the shared counter, so it competes with POSTs and image loads for the
            // 500 slots.
            AddRequest(stringRequest);

            return stringRequest;
        } else {
            ShowNetworkTip(true);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.back("");
                }
            });
        }
        return null;
    }

    /***
     * 同步GET 请求网络
     * @param url 服务器链接
     * @return String
     */
    public static String requestByGetSync(String url){
        // Blocks the calling thread until Volley answers, so it must not run on the main thread,
        // where Volley delivers results. It skips AddRequest, the network check and the tip, and
        // needs mQueue from Init.
        String result = "";
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(url, future, future);

        mQueue.add(stringRequest);
        try {
            // get() waits with no time limit; on interruption or a failed request the result stays
            // an empty string.
            result = future.get();
            Log.e("------------>","同步" + result);
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }finally {
            // Runs whether get() returned or threw.
            stringRequest.cancel();
        }

        return result;
    }


    /**
     * 队列中增加请求，如果当前队列量小于设定的最大队列量，队列量加1 否则加入等待队列
     *
     * @param request 请求
     */
    private static void AddRequest(Request request) {
        // Shared by text and image requests, so the 500 slots cover both kinds.
        if (mRequestCount < REQUESTSIZE) {
            ++mRequestCount;
            mQueue.add(request);
        } else {
            mWaitQueue.add(request);
        }
    }

    /**
     * 队列中请求完毕，队列量减1 如果队列量小于设定的最大队列量且等待队列不为空，将等待队列头部请求加入请求队列
     */
    private static void MinusRequest() {
        // Called once for each request that entered mQueue: by its response or error listener, or
        // by loadImage when it cancels a request that was already sent.
        --mRequestCount;

        if (mRequestCount < REQUESTSIZE && mWaitQueue.size() > 0) {
            AddRequest(mWaitQueue.remove(0));
        }
    }

    /**
     * 下载文件接口
     */
    public interface FileCallBack {
        /**
         * Receives the value computed by loadFile's progress listener.
         */
        void progress(float progress);

        /**
         * Gets the cache path on success, and null on failure or when offline.
         */
        void back(String filePath);
    }

    /**
     * 下载文件
     *
     * @param url      文件链接
     * @param callBack 回调
     * @return 下载任务
     */
    public static AsyncDownloadFileTask loadFile(final String url, final FileCallBack callBack,final boolean isCacheFile) {
        // The cache key keeps only the x-oss-process parameter, so one object fetched under
        // differently signed URLs maps to one file.
        String cacheUrl = getFileCacheUrl(url);
        final String path = FileUtils.GetCachePath(mContext,cacheUrl);

        // A cache hit calls back synchronously on the caller's thread and returns null, while the
        // offline path posts to the main looper.
        if (isCacheFile && new File(path).exists()) {
            callBack.back(path);
            return null;
        }

        // Downloads bypass AddRequest and run on AsyncTask's thread pool, so they are not counted
        // against REQUESTSIZE.
        if (mQueue != null && Network.checkNetWork(mContext)) {
            AsyncDownloadFileTask task = new AsyncDownloadFileTask(new AsyncDownloadFileTask.DownloadListener() {
                @Override
                public void onProgress(AsyncDownloadFileTask task, long len, long total) {
                    if (callBack != null) {
                        // Divides bytes so far by 10000 and ignores total; 250000 bytes gives
                        // 25.0.
                        callBack.progress(len / 10000.0f);
                    }
                }

                @Override
                public void onSuccess(AsyncDownloadFileTask task) {
                    if (callBack != null) {
                        callBack.back(path);
                    }
                }

                @Override
                public void onFailed(AsyncDownloadFileTask task) {
                    if (callBack != null) {
                        callBack.back(null);
                    }
                }
            });

            // Passes the source URL and the cache path that onSuccess reports.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{url, path});

            return task;
        } else {
            ShowNetworkTip(true);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.back(null);
                }
            });
        }
        return null;
    }

    /**
     * 下载文件
     *
     * @param url      文件链接
     * @param callBack 回调
     * @return 下载任务
     */
    public static AsyncDownloadFileTask loadFile(String url, final FileCallBack callBack) {
        // Storage keys are turned into full URLs first, and this overload always checks the cache.
        if (!StringUtil.isNetUrl(url)){
            url =  AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(), url,null);
        }
        return loadFile(url,callBack,true);
    }

    public interface ImageCallBack {
        void back(Bitmap bitmap);
    }

    /**
     * An image callback in the onResult form; it is an ImageCallBack, so it goes to the same
     * loadImage methods.
     */
    public interface XImgResultNet extends ImageCallBack {
        /**
         * Implementers supply onResult, and the default back forwards to it.
         */
        void onResult(Bitmap bitmap);

        @Override
        default void back(Bitmap bitmap) {
            onResult(bitmap);
        }
    }

    /**
     * 根据最大宽和最大高获得图片缩放后的尺寸
     *
     * @param requestedWidth  最大宽度
     * @param requestedHeight 最大高度
     * @param actualWidth     实际宽度
     * @param actualHeight    实际高度
     * @param scaleType       缩放类型
     * @return 需要缩放的纬度
     */
    private static int getResizedDimension(int requestedWidth, int requestedHeight, int actualWidth,
                                           int actualHeight, ImageView.ScaleType scaleType) {
        // With no limits the actual width is kept.
        if ((requestedWidth == 0) && (requestedHeight == 0)) {
            return actualWidth;
        }

        // FIT_XY stretches, so any nonzero requested width is used as is.
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            if (requestedWidth == 0) {
                return actualWidth;
            }
            return requestedWidth;
        }

        // Only height is limited, so width scales by the same factor: actual 400x200 with
        // requested height 100 gives 400 * 0.5 = 200.
        if (requestedWidth == 0) {
            return (int) (actualWidth * ((double) requestedHeight / actualHeight));
        }

        // Only width is limited, so it is taken directly.
        if (requestedHeight == 0) {
            return requestedWidth;
        }

        // How many times wider the image is than the requested width.
        double ratioWidth = (double) actualWidth / requestedWidth;

        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // CENTER_CROP must cover both sides, so when scaling to the width leaves the height
            // short, the width is derived from the height instead.
            if ((actualHeight / ratioWidth) < requestedHeight) {
                return (int) (requestedHeight / ((double) actualHeight / actualWidth));
            }

            return requestedWidth;
        } else {
            // Other types must fit inside both sides: actual 1000x2000 into 500x500 scales to
            // height 1000 > 500, so width becomes 500 / (2000 / 1000) = 250.
            if ((actualHeight / ratioWidth) > requestedHeight) {
                return (int) (requestedHeight / ((double) actualHeight / actualWidth));
            }
            return requestedWidth;
        }
    }

    /**
     * 查找最佳压缩倍数
     *
     * @param actualWidth   实际宽
     * @param actualHeight  实际高
     * @param desiredWidth  需求宽
     * @param desiredHeight 需求高
     * @return 压缩倍数
     */
    private static int findBestSampleSize(
            int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        // The smaller ratio keeps neither side sampled below its desired size.
        double ratio = Math.min(wr, hr);
        float n = 1.0f;

        // Finds the largest power of two not above ratio: 3.7 gives 2, 4 gives 4, and anything
        // under 2 gives 1.
        while ((n * 2) <= ratio) {
            n *= 2;
        }

        return (int) n;
    }

    /**
     * 根据字节流缩放大小获取图片图
     *
     * @param imgData   图片内容
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     * @return 图片
     */
    private static Bitmap getBitmapFromFile(byte[] imgData, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // loadImage always passes 0, 0, so this full-size RGB_565 decode is the branch it uses;
        // RGB_565 takes 2 bytes per pixel instead of ARGB_8888's 4.
        if (maxWidth == 0 && maxHeight == 0) {
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length,
                    decodeOptions);
        } else {
            // First pass fills only outWidth and outHeight without allocating pixels.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imgData, 0, imgData.length,
                    decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            int desiredWidth = getResizedDimension(maxWidth, maxHeight,
                    actualWidth, actualHeight, ImageView.ScaleType.CENTER_INSIDE);
            // Arguments are swapped so the same helper computes the height.
            int desiredHeight = getResizedDimension(maxHeight, maxWidth,
                    actualHeight, actualWidth, ImageView.ScaleType.CENTER_INSIDE);

            decodeOptions.inJustDecodeBounds = false;

            // Sampling keeps the decoded image at least the desired size; the scale step below
            // trims the rest.
            decodeOptions.inSampleSize =
                    findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap =
                    BitmapFactory.decodeByteArray(imgData, 0, imgData.length, decodeOptions);

            // Scales only when the sampled bitmap is still larger and both targets are positive,
            // then recycles the sampled copy.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth
                    || tempBitmap.getHeight() > desiredHeight) && 0 < desiredWidth && 0 < desiredHeight) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }

        return bitmap;
    }

    /**
     * Holds what loadImage needs to be called again for a failed view; reloadErrImage rebuilds url
     * from orgUrl and style.
     */
    public static class LoadImageInfo {
        String url;
        String orgUrl;
        String style;
        int errImage;
        boolean isCache;
        ImageCallBack callBack;
    }


    /**
     * 重新回调下载图片失败的图片
     */
    public static void reloadErrImage() {
        // Iterates a copy because loadImage removes each view's entry and may add it back on
        // another failure.
        Map<IxtetecImageView, LoadImageInfo> copy = new HashMap<>(mImageRequestErrs);

        for (IxtetecImageView image : copy.keySet()) {
            LoadImageInfo info = copy.get(image);

            // Builds a fresh URL from the stored key and style on every retry, while full network
            // URLs are reused.
            info.url = StringUtil.isNetUrl(info.orgUrl) ? info.orgUrl : AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(), info.orgUrl, info.style);
            loadImage(image, info.url, info.errImage, info.isCache, info.callBack, info.orgUrl, info.style);
        }
    }

    /**
     * 获得缓存由于分享连接也跟参数，而切缓存都由连接名进行缓存，所以需要获得连接， 对于这种不同类参数但是却重复缓存的情况，只缓存分享的参数，不缓存参数。
     *
     * @param url 下载图片路径
     * @return String
     */
    public static String getFileCacheUrl(String url) {
        String cacheUrl = url;
        if (!StringUtil.isNetUrl(url)) {
            cacheUrl = AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(), url, null);
        }
        // 去掉链接参数，只保留 x-oss-process 参数
        if (cacheUrl.contains("?")) {
            // For a.jpg?k=v&x-oss-process=s the key becomes a.jpgx-oss-process=s with no
            // separator; for a.jpg?x-oss-process=s, which has no &, it is just a.jpg.
            String[] contents = cacheUrl.split("[?]");
            cacheUrl = contents[0];
            if (contents[1].contains("&")) {
                String[] params = contents[1].split("&");
                for (String param : params) {
                    if (param.contains("x-oss-process")) {
                        cacheUrl += param;
                        break;
                    }
                }
            }
        }
        return cacheUrl;
    }

    /**
     * 判断是否缓存图片
     *
     * @param url 下载图片路径
     * @return boolean
     */
    public static boolean isFileCache(String url) {
        // Uses the same key and path as loadFile's cache check.
        url = getFileCacheUrl(url);
        String path = FileUtils.GetCachePath(mContext, url);
        return (new File(path)).exists();
    }

    /**
     * 移除加载失败的图片记录
     *
     * @param ixtetecImageView 图片控件
     * @return LoadImageInfo
     */
    public static LoadImageInfo removeImage(IxtetecImageView ixtetecImageView) {
        // Returns null when the view has no recorded failure.
        if (mImageRequestErrs.containsKey(ixtetecImageView)) {
            return mImageRequestErrs.remove(ixtetecImageView);
        }
        return null;
    }

    public static void putLoadErrImage(IxtetecImageView ixtetecImageView, LoadImageInfo info) {
        // Replaces any earlier entry for the view, so the next reloadErrImage retries it.
        mImageRequestErrs.put(ixtetecImageView, info);
    }

    /**
     * 真正的下载图片请求，需要将下载路径转化为真正下载路经。
     */
    public static FileRequest loadImage(final IxtetecImageView image, final String url, final int errImage, final boolean isCache, final ImageCallBack callBack, final String orgUrl, final String style) {
        // A view shows one image, so its earlier request is cancelled. If still waiting, removing
        // it from mWaitQueue is enough; otherwise it holds a slot in mQueue, and MinusRequest
        // frees it because Volley delivers neither listener for a cancelled request.
        if (mImageRequests.containsKey(image)) {
            mImageRequests.get(image).cancel();
            if (!mWaitQueue.remove(mImageRequests.get(image))) {
                MinusRequest();
            }
            mImageRequests.remove(image);
        }

        // Starting a new load drops any pending retry for this view.
        if (mImageRequestErrs.containsKey(image)) {
            mImageRequestErrs.remove(image);
        }
        String cacheUrl = getFileCacheUrl(url);
        // A decodable cache hit sets the bitmap, calls back synchronously and returns null;
        // undecodable cache data falls through to a network load.
        if (isCache) {
            byte[] imgData = FileUtils.GetCacheData(mContext, cacheUrl);
            if (imgData != null) {
                Bitmap bitmap = getBitmapFromFile(imgData, 0, 0);
                if (bitmap != null) {
                    image.setImageBitmap(bitmap);
                    if (callBack != null) {
                        callBack.back(bitmap);
                    }
                    return null;
                }
            }
        }

        if (mQueue != null && Network.checkNetWork(mContext)) {
            FileRequest request = new FileRequest(url, new com.android.volley.Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    MinusRequest();
                    mImageRequests.remove(image);

                    // A null body is handled like an error.
                    if (response == null) {
                        image.setImageResource(errImage);

                        LoadImageInfo info = new LoadImageInfo();
                        info.url = url;
                        info.orgUrl = orgUrl;
                        info.style = style;
                        info.errImage = errImage;
                        info.isCache = isCache;
                        info.callBack = callBack;
                        // Attached views go to mImageRequestErrs for reloadErrImage; detached
                        // views keep the info themselves through setLoadImageInfo.
                        if (image.isAttachedToWindow()){
                            mImageRequestErrs.put(image, info);
                        }else{
                            image.setLoadImageInfo(info);
                        }

                        if (callBack != null) {
                            callBack.back(null);
                        }
                    } else {
                        // Bytes are cached before decoding, so a body that fails to decode is
                        // still stored, and the cache branch above then falls through to the
                        // network.
                        if (isCache) {
                            FileUtils.CacheData(mContext, cacheUrl, response);
                        }
                        Bitmap bitmap = getBitmapFromFile(response, 0, 0);

                        // On a decode failure the view keeps its current content and the callback
                        // gets null.
                        if (bitmap != null) {
                            image.setImageBitmap(bitmap);
                        }

                        if (callBack != null) {
                            callBack.back(bitmap);
                        }
                    }
                }
            },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MinusRequest();
                            mImageRequests.remove(image);

                            LoadImageInfo info = new LoadImageInfo();
                            info.url = url;
                            info.orgUrl = orgUrl;
                            info.style = style;
                            info.errImage = errImage;
                            info.isCache = isCache;
                            info.callBack = callBack;
                            if (image.isAttachedToWindow()){
                                mImageRequestErrs.put(image, info);
                            }else{
                                image.setLoadImageInfo(info);
                            }

                            // An auth failure from this storage host triggers SendGetAliyunSts on
                            // LogicMine, while the view still shows the error image and stays
                            // queued for retry.
                            if (error instanceof AuthFailureError && url.contains("oss-cn-shenzhen.aliyuncs.com")) {
                                LogicMgr.Get(LogicMine.class).SendGetAliyunSts(null, false);
                            }

                            if (error instanceof TimeoutError) // 超时提示
                            {
                                ShowNetworkTip(false);
                            }

                            image.setImageResource(errImage);

                            if (callBack != null) {
                                callBack.back(null);
                            }
                        }
                    });

            // Same single-attempt 60000 ms policy as requestByPost; image bytes are cached by
            // FileUtils, not Volley.
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT,
                    0, 1.0f));

            // Registered before AddRequest so a later call for the same view can find and cancel
            // it, whether it was sent or is waiting.
            mImageRequests.put(image, request);
            AddRequest(request);

            return request;
        } else {
            // Offline, the failure is recorded without the attached check and the callback runs
            // synchronously; the view's image is left unchanged.
            ShowNetworkTip(true);

            LoadImageInfo info = new LoadImageInfo();
            info.url = url;
            info.orgUrl = orgUrl;
            info.style = style;
            info.errImage = errImage;
            info.isCache = isCache;
            info.callBack = callBack;
            mImageRequestErrs.put(image, info);

            if (callBack != null) {
                callBack.back(null);
            }
        }

        return null;
    }

    /**
     * 如果缓存里面有此图片直接加载缓存里面的图片，否则根据下载路径转化为真正下载路经，重新加载图片。
     */
    public static FileRequest loadImageNoClip(final IxtetecImageView image, String url) {
        return loadImageNoClip(image, url, R.drawable.ixtetec_load_image_err);
    }

    /**
     * 如果缓存里面有此图片直接加载缓存里面的图片，否则根据下载路径转化为真正下载路经，重新加载图片。
     */
    public static FileRequest loadImageNoClip(final IxtetecImageView image, String url, final int errImage) {
        return loadImageNoClip(image, url, errImage, null);
    }

    /**
     * 如果缓存里面有此图片直接加载缓存里面的图片，否则根据下载路径转化为真正下载路经，重新加载图片。
     */
    public static FileRequest loadImageNoClip(final IxtetecImageView image, String url, final ImageCallBack callback) {
        return loadImageNoClip(image, url, R.drawable.ixtetec_load_image_err, callback);
    }

    /**
     * 如果缓存里面有此图片直接加载缓存里面的图片，否则根据下载路径转化为真正下载路经，重新加载图片。
     */
    public static FileRequest loadImageNoClip(final IxtetecImageView image, String url, final int errImage, final ImageCallBack callback) {
        // Passes no style, so the full-size object is requested; orgUrl stays the raw argument for
        // reloadErrImage.
        String http_url = StringUtil.isNetUrl(url) ? url :
                AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(), url, null);
        return loadImage(image, http_url, errImage, true, callback, url, null);
    }

    /**
     * 需要在控件上获取到Post对象后方可进行图片加载操作
     *
     * @param url   下载路径
     * @param image 图片控件
     */
    public static void postLoadImageWidth(final IxtetecImageView image, String url) {
        // Deferring through post reads the measured width when the runnable runs rather than at
        // call time.
        image.post(() -> loadImageWithWidth(image, url,  image.getMeasuredWidth(), null));
    }

    /**
     * 根据当前加载图片的控件的宽度，按比例去下载图片。
     * 如果缓存里面有图片，就直接加载缓存图片，否则根据地址去下载图片。
     */
    public static FileRequest loadImageWithWidth(final IxtetecImageView image, String url, final int width) {
        return loadImageWithWidth(image, url, width, null);
    }

    /**
     * 根据当前加载图片的控件的宽度，按比例去下载图片。
     * 如果缓存里面有图片，就直接加载缓存图片，否则根据地址去下载图片。
     */
    public static FileRequest loadImageWithWidth(final IxtetecImageView image, String url, final int width, final ImageCallBack callback) {
        // The width selects the resize style; for full network URLs the style is still stored, but
        // the URL is used unchanged.
        String breviaryStr = AliyunOss.getBreviaryStr(width);
        String http_url = StringUtil.isNetUrl(url) ? url :
                AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(), url, breviaryStr);
        return loadImage(image, http_url, R.drawable.ixtetec_load_image_err, true, callback, url, breviaryStr);
    }

    /**
     * 需要在控件上获取到Post对象后方可进行图片加载操作
     *
     * @param url   下载路径
     * @param image 图片控件
     */
    public static void postLoadImage(final IxtetecImageView image, String url, final ImageCallBack callback) {
        // Deferred so loadImage reads the view's measured width when the runnable runs.
        image.post(() -> loadImage(image, url, callback));
    }

    /**
     * 需要在控件上获取到Post对象后方可进行图片加载操作
     *
     * @param url   下载路径
     * @param image 图片控件
     */
    public static void postLoadImage(final IxtetecImageView image, String url) {
        image.post(() -> loadImage(image, url));
    }

    /**
     * 根据当前加载图片的控件的宽度，按比例去下载图片。
     * 如果缓存里面有图片，就直接加载缓存图片，否则根据地址去下载图片。
     */
    public static FileRequest loadImage(final IxtetecImageView image, String url) {
        return loadImage(image, url, R.drawable.ixtetec_load_image_err);
    }

    /**
     * 根据当前加载图片的控件的宽度，按比例去下载图片。
     * 如果缓存里面有图片，就直接加载缓存图片，否则根据地址去下载图片。
     */
    public static FileRequest loadImage(final IxtetecImageView image, String url, final int errImage) {
        return loadImage(image, url, errImage, null);
    }

    /**
     * 根据当前加载图片的控件的宽度，按比例去下载图片。
     * 如果缓存里面有图片，就直接加载缓存图片，否则根据地址去下载图片。
     */
    public static FileRequest loadImage(final IxtetecImageView image, String url, final ImageCallBack callback) {
        return loadImage(image, url, R.drawable.ixtetec_load_image_err, callback);
    }

    /**
     * 根据当前加载图片的控件的宽度，按比例去下载图片。
     * 如果缓存里面有图片，就直接加载缓存图片，否则根据地址去下载图片。
     */
    public static FileRequest loadImage(final IxtetecImageView image, String url, final int errImage, final ImageCallBack callback) {
        // Uses the width measured at call time, which may be 0 before layout; the postLoadImage
        // variants defer the call instead.
        String breviaryStr = AliyunOss.getBreviaryStr(image.getMeasuredWidth());
        String http_url = StringUtil.isNetUrl(url) ? url :
                AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(), url, breviaryStr);
        // Every public image overload ends here with isCache true.
        return loadImage(image, http_url, errImage, true, callback, url, breviaryStr);
    }
}
