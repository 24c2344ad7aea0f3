package com.ixtetec.ixtetec.other.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.AliyunStsData;
import com.ixtetec.ixtetec.net.NetBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's pictures and videos in Aliyun OSS: the client is built from the STS credentials the
 * server hands out (LogicMine.GetAliyunStsData), uploads go by object key, and a key is shown
 * through a signed URL, optionally with a resize style. Endpoint and bucket are settings
 * (system properties "ixtetec.oss.endpoint", by default the app's server setting, and
 * "ixtetec.oss.bucket").
 */
public class AliyunOss {

    /** Signed URLs stay valid this long (seconds). */
    private static final long URL_EXPIRE_SECONDS = 60 * 60;

    private static final AliyunOss sInstance = new AliyunOss();

    public OSS ossClient;

    /** One upload: the object key in the bucket and the local file. */
    public static class PathData {
        public String aliPath;
        public String localPath;

        public PathData(String aliPath, String localPath) {
            this.aliPath = aliPath;
            this.localPath = localPath;
        }
    }

    /** Called once, when every upload of a batch has ended: the keys stored and the keys that failed. */
    public interface CallBack<T> {
        void onCompletion(List<T> success, List<T> failed);
    }

    public static AliyunOss getInstance() {
        return sInstance;
    }

    public static String getEndpoint() {
        return System.getProperty("ixtetec.oss.endpoint",
                System.getProperty(NetBase.SERVER_PROPERTY, NetBase.DEFAULT_SERVER));
    }

    public static String getBucket() {
        return System.getProperty("ixtetec.oss.bucket", "ixtetec");
    }

    /** The OSS image style that scales a picture to the given width. */
    public static String getBreviaryStr(int width) {
        return "image/resize,w_" + width;
    }

    /** (Re)builds the client from the current STS credentials. */
    public void initClient(Context context) {
        AliyunStsData sts = LogicMgr.Get(LogicMine.class).GetAliyunStsData();
        if (sts == null) {
            return;
        }
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
                sts.AccessKeyId, sts.AccessKeySecret, sts.SecurityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        ossClient = new OSSClient(context.getApplicationContext(), getEndpoint(), provider, conf);
    }

    public OSS getOssClient() {
        return ossClient;
    }

    /**
     * A signed URL for the key, with the image style when given; "" without a client or key.
     */
    public String getOssUrl(OSS oss, String key, String style) {
        if (oss == null || key == null || key.isEmpty()) {
            return "";
        }
        try {
            GeneratePresignedUrlRequest request = new GeneratePresignedUrlRequest(getBucket(), key, URL_EXPIRE_SECONDS);
            if (style != null && !style.isEmpty()) {
                request.setProcess(style);
            }
            return oss.presignConstrainedObjectURL(request);
        } catch (ClientException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getOssUrl(String key) {
        return getOssUrl(ossClient, key, null);
    }

    public String getOssUrl(String key, int width) {
        return getOssUrl(ossClient, key, getBreviaryStr(width));
    }

    /**
     * Uploads the files side by side; the callback gets the keys stored and the keys that failed,
     * each in the order of paths, once the last one has ended. Without a client every file fails.
     */
    public void asyncMultipartUpload(List<PathData> paths, OSS oss, CallBack<String> callBack) {
        final List<String> success = new ArrayList<>();
        final List<String> failed = new ArrayList<>();
        if (paths == null || paths.isEmpty()) {
            if (callBack != null) {
                callBack.onCompletion(success, failed);
            }
            return;
        }
        final int total = paths.size();
        if (oss == null) {
            for (PathData p : paths) {
                failed.add(p.aliPath);
            }
            if (callBack != null) {
                callBack.onCompletion(success, failed);
            }
            return;
        }
        final Boolean[] stored = new Boolean[total];
        for (int i = 0; i < total; i++) {
            final int at = i;
            MultipartUploadRequest request = new MultipartUploadRequest(getBucket(), paths.get(i).aliPath, paths.get(i).localPath);
            oss.asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
                @Override
                public void onSuccess(MultipartUploadRequest req, CompleteMultipartUploadResult result) {
                    done(true);
                }

                @Override
                public void onFailure(MultipartUploadRequest req, ClientException clientException, ServiceException serviceException) {
                    done(false);
                }

                private void done(boolean ok) {
                    boolean last;
                    synchronized (stored) {
                        stored[at] = ok;
                        last = !Arrays.asList(stored).contains(null);
                    }
                    for (int k = 0; last && k < total; k++) {
                        (stored[k] ? success : failed).add(paths.get(k).aliPath);
                    }
                    if (last && callBack != null) {
                        callBack.onCompletion(success, failed);
                    }
                }
            });
        }
    }
}
