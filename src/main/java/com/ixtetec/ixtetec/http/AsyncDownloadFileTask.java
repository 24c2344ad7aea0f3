/*
 * Downloads a URL on an AsyncTask worker thread into a side file named path plus ".tdfdt",
 * resuming from that file's current length, and renames it to path when finished if no offset was
 * given. doInBackground first learns the size through getContentLength's separate GET. It then
 * sends a Range request starting at offset plus the bytes already on disk, and writes each chunk
 * at the resume position. Each chunk goes to the listener's onReceive, and progress is published
 * in hundredths of a percent. pauseDownload and cancelDownload set flags that the read loop
 * checks, and onPostExecute turns the returned status into one listener callback on the UI thread.
 */
package com.ixtetec.ixtetec.http;

import android.os.AsyncTask;
import android.util.Log;

import com.ixtetec.ixtetec.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AsyncDownloadFileTask extends AsyncTask<String, Long, Integer> {
    /**
     * Extra starting byte taken from params[2] and added to the Range start; when it is nonzero
     * the side file is never renamed.
     */
    private long offset = 0;
    /**
     * Status codes returned by doInBackground and switched on in onPostExecute.
     */
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAILED = 1;
    public static final int TYPE_PAUSED = 2;
    public static final int TYPE_CANCELED = 3;

    /**
     * Volatile because the caller's thread sets these flags while the worker loop reads them.
     */
    private volatile boolean isCancelled = false;
    private volatile boolean isPaused = false;
    private DownloadListener listener;

    /**
     * Largest byte count passed to onProgress so far; onProgressUpdate drops any update that does
     * not exceed it.
     */
    private long downloadSize = 0;
    private long lastProgress;

    public AsyncDownloadFileTask(DownloadListener listener) {
        this.listener = listener;

    }

    /**
     * params[0] is the URL, params[1] the target path (may be null), and optional params[2] a
     * decimal byte offset; fewer than two params fails at once.
     */
    @Override
    protected Integer doInBackground(String... params) {
        if(params.length < 2)
            return TYPE_FAILED;
        downloadSize = 0;
        if(params.length >= 3){
            LogUtils.d("HttpProxyCacheServer","doInBackground: "+ params[0] +"\t:"+params[2]);
            offset = Long.parseLong(params[2]);
        }
        String downloadUrl = params[0];
        String path = params[1];
        String dongdongPath = null;
        long downloadedLength = 0;
        File dongFile = null;
        if (path != null) {
            // The side file's existing length is the resume point, so a paused run continues where
            // it stopped.
            dongdongPath = path +".tdfdt";
            dongFile = new File(dongdongPath);
            if (dongFile.exists()) {
                downloadedLength = dongFile.length();
            }

        }
        InputStream is = null;
        RandomAccessFile savedFile = null;
        try {
            long contentLength = getContentLength(downloadUrl);
            // A length of 0 comes from a failed or empty probe; -1 means the server gave no length
            // and the loop then reads to end of stream.
            if (contentLength == 0) {
                return TYPE_FAILED;
            } else if (downloadedLength == contentLength) {
                if (offset == 0 && dongFile != null)
                    dongFile.renameTo(new File(path));
                return TYPE_SUCCESS;
            }
            // 计算已下载的百分比
            long process = contentLength > 0 ? (downloadedLength * 10000 / contentLength) : 0;
            publishProgress(process, downloadedLength);

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true).connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS).build();
            Request request = new Request.Builder()
                    .addHeader("RANGE","bytes="+(offset+downloadedLength)+"-").url(downloadUrl).build();
            Response response = client.newCall(request).execute();
            // Only 206 Partial Content is accepted when resuming; a plain 2xx is accepted only
            // from byte 0, because a full body would not line up with bytes already written.
            if (response != null && response.code() != 206
                    && !(response.isSuccessful() && offset + downloadedLength == 0)) {
                response.close();
                return TYPE_FAILED;
            }
            if (response != null) {
                is = response.body().byteStream();
                if (dongFile != null) {
                    savedFile = new RandomAccessFile(dongFile, "rw");
                    // The write position is downloadedLength, so the side file holds the stream
                    // from offset onward.
                    savedFile.seek(downloadedLength);
                }
                byte[] b = new byte[1024 * 32];
                long total = 0;
                int len;
                while (contentLength < 0 || (total + downloadedLength) < contentLength) {
                    len = is.read(b);
                    if (len != -1) {
                        // Flags are checked only after a read returns, so pause or cancel waits
                        // for at most one more blocking read and the chunk just read is not
                        // written.
                        if (isCancelled) {
                            response.body().close();
                            return TYPE_CANCELED;
                        } else if (isPaused) {
                            response.body().close();
                            return TYPE_PAUSED;
                        } else {
                            total += len;
                            if (savedFile != null)
                                savedFile.write(b, 0, len);
                            // 计算已下载的百分比
                            process = contentLength > 0 ? ((total + downloadedLength) * 10000 / contentLength) : 0;
                            if (listener != null)
                                listener.onReceive(AsyncDownloadFileTask.this, b,len);
                            publishProgress(process, total + downloadedLength);
                        }
                    } else {
                        break;
                    }
                }
                response.body().close();
                if (offset == 0 && path != null)
                    dongFile.renameTo(new File(path));
                return TYPE_SUCCESS;
            }
        } catch (IOException |IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (savedFile != null) {
                    savedFile.close();
                }
                // Cancel removes the partial file, while pause keeps it so the next run resumes
                // from its length.
                if (isCancelled && dongFile != null) {
                    dongFile.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return TYPE_FAILED;
    }

    /**
     * Issues a plain GET only to read the declared body length, then closes it; returns 0 on a
     * non-2xx reply or a caught exception, and lets IOException reach the caller.
     */
    public static long getContentLength(String downloadUrl) throws IOException {
        long contentLength = 0;
      try{
          OkHttpClient client = new OkHttpClient();
          Request request = new Request.Builder().url(downloadUrl).build();
          Response response = client.newCall(request).execute();
          if (response != null && response.isSuccessful()) {
              contentLength = response.body().contentLength();
          }
          if (response != null)
              response.close();
      }catch (IllegalArgumentException | NullPointerException e){
          e.printStackTrace();
          Log.d("AsyncDownloadFileTask", "getContentLength: "+downloadUrl);
      }
        return contentLength;

    }


    /**
     * Every callback defaults to doing nothing, so a subclass overrides only what it needs;
     * onProgress and the four outcome callbacks run on the UI thread.
     */
    public static class DownloadListener{
        public void onReceive(AsyncDownloadFileTask downloadFileTask ,byte[] data,int len){

        }
        public void onSuccess(AsyncDownloadFileTask downloadFileTask){

        }
        public void onProgress(AsyncDownloadFileTask downloadFileTask, long process, long downLoadSize){
        }
        public void onFailed(AsyncDownloadFileTask downLoadFileTask){

        }
        public void onPaused(AsyncDownloadFileTask downLoadFileTask){

        }
        public void onCanceled(AsyncDownloadFileTask downLoadFileTask){

        }
    }

    /**
     * values holds {process, bytes}; forwarding only growing byte counts skips the initial zero
     * publish and repeats.
     */
    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        long process = values[0];
        long downLoadSize = values[1];
        if(downLoadSize > downloadSize){
            listener.onProgress(AsyncDownloadFileTask.this, process, downLoadSize);
            downloadSize = downLoadSize;
            lastProgress = process;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        super.onPostExecute(status);
        switch (status) {
            case TYPE_SUCCESS:
                listener.onSuccess(AsyncDownloadFileTask.this);
                break;
            case TYPE_FAILED:
                listener.onFailed(AsyncDownloadFileTask.this);
                break;
            case TYPE_PAUSED:
                listener.onPaused(AsyncDownloadFileTask.this);
                break;
            case TYPE_CANCELED:
                listener.onCanceled(AsyncDownloadFileTask.this);
                break;
            default:
                break;
        }
    }

    /**
     * Takes effect after the next chunk arrives and ends the task with TYPE_PAUSED.
     */
    public void pauseDownload() {
        isPaused = true;
    }

    public void cancelDownload() {
        isCancelled = true;
    }
}
