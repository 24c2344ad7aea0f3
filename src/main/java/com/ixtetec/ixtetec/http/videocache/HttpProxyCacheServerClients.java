/*
 * Serves HTTP byte-range requests from a local proxy socket for one remote URL: response headers
 * first, then body bytes from a finished cache file, from partial segment files named with an
 * "_offset_<n>.tdfdt" suffix, or from downloads still in progress. processRequest either streams
 * the finished file, or hooks the socket onto a running download near the requested offset, or
 * starts an AsyncDownloadFileTask that resumes a matching segment. The listener's onReceive
 * appends each chunk to its segment and forwards it to waiting sockets. It also merges overlapping
 * segments through checkRepeatCache. A segment spanning offset 0 to contentLen is renamed to the
 * final cache path and the other segments are deleted. mDownloadTasks, mRequestDatas and
 * mCacheFileList are shared across threads under taskLock.
 */
package com.ixtetec.ixtetec.http.videocache;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixtetec.ixtetec.http.AsyncDownloadFileTask;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class HttpProxyCacheServerClients {
    private final String TAG = "HttpProxyCacheServerClients";
    private String url;
    private Context mContext;

    /**
     * Guards mDownloadTasks, mRequestDatas and mCacheFileList, which are touched from request
     * threads, download callbacks and finishProcessRequest's worker threads.
     */
    private final Object taskLock = new Object();

    /**
     * Filled in by the first successful fetch in newResponseHeaders and then reused; contentLen
     * stays 0 until known and is compared with segment sizes to detect a complete download.
     */
    private String mime = null;
    private long contentLen = 0L;
    private HttpProxyCacheServer mServer = null;

    /**
     * A running download's open segment file plus its absolute range; size grows with each chunk
     * appended in onReceive.
     */
    public static class DownloadData {
        public RandomAccessFile tmpFile;
        public CacheFileData cacheFileData = new CacheFileData();
    }
    private Map<AsyncDownloadFileTask, DownloadData> mDownloadTasks = new HashMap<>();

    /**
     * A client waiting on a download; rangeOffset + writeLen is the absolute position of the next
     * byte it still needs.
     */
    public static class RequestData {
        public GetRequest request;
        public Socket socket;
        public long writeLen;
        public BufferedOutputStream outputStream;
    }
    private ArrayList<RequestData> mRequestDatas = new ArrayList<>();

    /**
     * A segment on disk holding size bytes that start at absolute position offset in the remote
     * content.
     */
    public static class CacheFileData {
        public long offset;
        public long size;
        public String path;
    }
    /**
     * Segments that no task is currently extending; an entry moves to mDownloadTasks when a task
     * resumes it.
     */
    private ArrayList<CacheFileData> mCacheFileList = new ArrayList<>();

    /**
     * The application context is kept rather than the caller's, and existing segments on disk are
     * indexed right away.
     */
    public HttpProxyCacheServerClients(String url, Context context, HttpProxyCacheServer server) {
        this.mServer = server;
        this.url = Preconditions.checkNotNull(url);
        this.mContext = Preconditions.checkNotNull(context).getApplicationContext();
        getCacheFileList();
    }

    /**
     * Only the field changes; mime, contentLen and the segment list keep their earlier values.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The caller's socket ends up either fully served and left open, or registered in
     * mRequestDatas so later download chunks are pushed to it.
     */
    public void processRequest(GetRequest request, Socket socket) {
        try {
            BufferedOutputStream outputStream = new BufferedOutputStream(socket.getOutputStream());
            String headerStr = newResponseHeaders(request);
            byte[] headerBytes = headerStr.getBytes(StandardCharsets.UTF_8);
            // If the client is already gone, return before any download state is touched.
            if (!writeServer(outputStream, headerBytes, headerBytes.length)) return;

            String cacheUrl = VolleyHttp.getFileCacheUrl(url);
            String filePath = FileUtils.GetCachePath(mContext, cacheUrl);
            File cacheFile = new File(filePath);
            if (cacheFile.exists()) {
                FileInputStream fs = new FileInputStream(filePath);
                try {
                    long partStart = request.rangeOffset;
                    final int BUF_SIZE = 1024 * 1024;
                    int len;
                    byte[] buffer = new byte[BUF_SIZE];

                    // Positions the stream at the requested byte, e.g. rangeOffset 5000 sends the
                    // file from byte 5000 to its end.
                    fs.skip(partStart);
                    while ((len = fs.read(buffer, 0, BUF_SIZE)) != -1) {
                        if (!writeServer(outputStream, buffer, len)) return;
                        partStart += len;
                        // The 10 ms pause after each chunk of up to 1 MiB caps this loop at
                        // roughly 100 MiB per second.
                        Thread.sleep(10);
                    }
                    outputStream.flush();
                } finally {
                    fs.close();
                }
            } else {
                // Held across the scan, the catch-up copy and the task start, so no chunk can be
                // appended or merged while a client is being attached.
                synchronized (taskLock) {
                    boolean findDownloading = false;

                    //查找请求范围是否在下载队列中
                    for (DownloadData downloadData : mDownloadTasks.values()) {
                        // A request matches if it starts inside the segment or up to 300 KiB past
                        // its end; e.g. offset 1,000,000 and size 200,000 accept requests up to
                        // 1,507,200, and a request beyond the end waits until onReceive reaches
                        // its offset.
                        long end = downloadData.cacheFileData.offset + downloadData.cacheFileData.size;
                        if (downloadData.cacheFileData.offset <= request.rangeOffset &&
                                end + 300 * 1024 >= request.rangeOffset) {
                            findDownloading = true;

                            long writeLen;
                            //已经下载的内容
                            if (downloadData.cacheFileData.size + downloadData.cacheFileData.offset > request.rangeOffset) {
                                writeLen = 0;
                                byte[] buffer = new byte[1024 * 1024];
                                // The segment file starts at its own offset, so the request
                                // position is made relative to it.
                                downloadData.tmpFile.seek(request.rangeOffset - downloadData.cacheFileData.offset);
                                int len = 0;
                                // Reading moves the shared file pointer, which is harmless because
                                // onReceive seeks to the segment end before every write.
                                while ((len = downloadData.tmpFile.read(buffer)) != -1) {
                                    if (!writeServer(outputStream, buffer, len)) return;
                                    writeLen += len;
                                    Thread.sleep(10);
                                }
                            } else {
                                writeLen = 0;
                            }

                            RequestData requestData = new RequestData();
                            requestData.request = request;
                            requestData.socket = socket;
                            // writeLen records what the catch-up copy sent, so onReceive resumes
                            // this client at rangeOffset + writeLen.
                            requestData.writeLen = writeLen;
                            requestData.outputStream = outputStream;
                            mRequestDatas.add(requestData);
                            // Only the first matching download is used.
                            break;
                        }
                    }

                    if (!findDownloading) {
                        //查找请求范围是否在缓存文件中
                        RandomAccessFile downloadingFile = null;
                        long offset;
                        long size;
                        long writeLen = 0;
                        offset = request.rangeOffset;
                        size = 0;
                        for (CacheFileData cache : mCacheFileList) {
                            long offset_end = cache.offset + cache.size;
                            // Idle segments get no 300 KiB slack: the request must fall inside the
                            // segment or exactly at its end.
                            if (cache.offset <= request.rangeOffset && offset_end >= request.rangeOffset) {
                                offset = cache.offset;
                                size = cache.size;
                                // Opened read-write because the new task will append to this same
                                // file.
                                downloadingFile = new RandomAccessFile(cache.path, "rw");

                                //已经下载的内容
                                if (cache.size + cache.offset > request.rangeOffset) {
                                    writeLen = 0;
                                    byte[] buffer = new byte[1024 * 1024];
                                    downloadingFile.seek(request.rangeOffset - cache.offset);
                                    int len = 0;
                                    while ((len = downloadingFile.read(buffer)) != -1) {
                                        if (!writeServer(outputStream, buffer, len)) return;
                                        writeLen += len;
                                        Thread.sleep(10);
                                    }
                                }
                                // The segment becomes an active download; breaking right after the
                                // removal keeps the for-each iterator from advancing over the
                                // changed list.
                                mCacheFileList.remove(cache);
                                break;
                            }
                        }
                        if (downloadingFile == null) {
                            // No segment covers the offset, so a fresh empty one starts at the
                            // request position, e.g. rangeOffset 2048 gives a name ending
                            // "_offset_2048.tdfdt" with size 0.
                            File file = new File(filePath + "_offset_" + offset + ".tdfdt");
                            downloadingFile = new RandomAccessFile(file, "rw");
                        }

                        RequestData requestData = new RequestData();
                        requestData.request = request;
                        requestData.socket = socket;
                        requestData.outputStream = outputStream;
                        requestData.writeLen = writeLen;
                        mRequestDatas.add(requestData);

                        DownloadData downloadData = new DownloadData();
                        downloadData.tmpFile = downloadingFile;
                        downloadData.cacheFileData.path = filePath + "_offset_" + offset + ".tdfdt";
                        downloadData.cacheFileData.offset = offset;
                        downloadData.cacheFileData.size = size;

                        AsyncDownloadFileTask mTask = new AsyncDownloadFileTask(mTaskListenr);
                        mDownloadTasks.put(mTask, downloadData);
                        // The third argument is the absolute resume position offset + size, the
                        // first byte not yet on disk; e.g. offset 1,000,000 with size 200,000
                        // resumes at 1,200,000.
                        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, null, String.valueOf(offset + size));
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the socket is not released here.
            LogUtils.d(TAG, "processRequest err: " + (e.getLocalizedMessage() == null ? "null" : e.getLocalizedMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds mCacheFileList from the cache directory, taking each segment's offset from its file
     * name and its size from its file length.
     */
    private void getCacheFileList() {
        if (!StringUtil.isNetUrl(url)) return;

        synchronized (taskLock) {
            mCacheFileList.clear();
        }

        String cacheUrl = VolleyHttp.getFileCacheUrl(url);
        String filePath = FileUtils.GetCachePath(mContext, cacheUrl);

        // The last path component is the cache file name; segment names start with it plus
        // "_offset_", and stripping it leaves the directory to list.
        String[] list = filePath.split(File.separator);
        String fileStr = list[list.length - 1];
        String startStr = fileStr + "_offset_";
        filePath = filePath.replace(fileStr, "");
        File path = new File(filePath);
        if (!path.isDirectory()) return;
        File[] files = path.listFiles();
        if (files == null) return;

        for (File file : files) {
            String fileName = file.getName();
            int iExtPos = fileName.lastIndexOf(".");
            // Files with another extension are skipped; a file with no dot passes this check and
            // still has to start with startStr.
            if (iExtPos >= 0 && iExtPos < fileName.length() && !fileName.substring(iExtPos + 1).equals("tdfdt")) continue;

            if (fileName.startsWith(startStr)) {
                long offset = -1;
                long size = -1;

                // The first match supplies the offset; the size is the current file length.
                Pattern p = Pattern.compile("_offset_(\\d+).tdfdt");
                Matcher m = p.matcher(fileName);
                while (m.find()) {
                    if (m.groupCount() != 1) continue;
                    String offsetStr = m.group(1);
                    if (offsetStr == null) continue;
                    offset = Long.parseLong(offsetStr);
                    size = file.length();
                    break;
                }

                // If the name did not match, offset and size stay -1, so the entry's end is -2 and
                // processRequest's range check never selects it.
                CacheFileData cacheFileData = new CacheFileData();
                cacheFileData.offset = offset;
                cacheFileData.size = size;
                cacheFileData.path = file.getAbsolutePath();
                synchronized (taskLock) {
                    mCacheFileList.add(cacheFileData);
                }
            }
        }
    }

    /**
     * On failure the server releases the client socket; on success writeLen advances so the
     * client's next needed position moves forward by length.
     */
    private boolean writeServer(RequestData requestData, byte[] datas, int length) {
        if (requestData == null) return false;

        if (!writeServer(requestData.outputStream, datas, length)) {
            mServer.releaseSocket(requestData.socket);
            return false;
        }
        requestData.writeLen += length;
        return true;
    }

    /**
     * Each call flushes so bytes reach the client immediately; an IOException, typically a closed
     * client, is reported as false.
     */
    private boolean writeServer(BufferedOutputStream outputStream, byte[] datas, int length) {
        if (outputStream == null) return false;

        try {
            outputStream.write(datas, 0, length);
            outputStream.flush();
        } catch (IOException e) {
            LogUtils.d(TAG, "writeServer err: " + (e.getLocalizedMessage() == null ? "null" : e.getLocalizedMessage()));
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds the status line and headers with "\n" line endings, e.g. contentLen 10,000 and a
     * partial request at 4,000 give 206, Content-Length 6000 and Content-Range bytes
     * 4000-9999/10000.
     */
    private String newResponseHeaders(GetRequest request) throws IOException {
        if (!StringUtil.isNetUrl(url)) return "";
        if (mime == null || contentLen <= 0) {
            try {
                // A synchronous GET on the calling thread; an IOException from it propagates to
                // processRequest's catch, since only the two listed exceptions are caught here.
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                if (response != null && response.isSuccessful()) {
                    contentLen = response.body().contentLength();
                    // MediaType.toString() gives the full type, e.g. "video/mp4".
                    if (response.body().contentType() != null) mime = response.body().contentType().toString();
                }
                if (response != null) response.close();
                LogUtils.d(TAG,"newResponseHeaders==========================: " + mime + "\t:" + contentLen);
            }catch (IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
                Log.e("newResponseHeaders","newResponseHeaders: "+url);
            }
        }
        boolean mimeKnown = !TextUtils.isEmpty(mime);
        // contentLen stays 0 when the fetch did not succeed; only a positive length counts as
        // known here. OkHttp reports an unknown length as -1.
        boolean lengthKnown = contentLen > 0;
        // Partial responses count only the bytes from rangeOffset on; -1 marks an unknown length,
        // which omits the header.
        long length = lengthKnown ? request.partial ? contentLen - request.rangeOffset : contentLen : -1;
        boolean addRange = lengthKnown && request.partial;
        return new StringBuilder()
                .append(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")
                .append("Accept-Ranges: bytes\n")
                .append(lengthKnown ? format("Content-Length: %d\n", length) : "")
                .append(addRange ? format("Content-Range: bytes %d-%d/%d\n", request.rangeOffset, contentLen - 1, contentLen) : "")
                .append(mimeKnown ? format("Content-Type: %s\n", mime) : "")
                .append("\n") // headers end
                .toString();
    }

    /**
     * Locale.US keeps the digits in header values ASCII whatever the device locale is.
     */
    private String format(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }

    /**
     * Download callbacks: onReceive persists and forwards each chunk, and every terminal callback
     * hands the task to finishProcessRequest.
     */
    private AsyncDownloadFileTask.DownloadListener mTaskListenr = new AsyncDownloadFileTask.DownloadListener() {
        @Override
        public void onReceive(AsyncDownloadFileTask task, byte[] data, int length) {
            // Set inside the lock when a merge produced the whole content; finalisation runs after
            // the lock is released.
            DownloadData needShutdown = null;

            synchronized (taskLock) {
                DownloadData downloadData = mDownloadTasks.get(task);
                // Chunks for a task already removed, by a merge or by shutdown, are dropped.
                if (downloadData == null) return;

                try {
                    // Seeking to size makes this an append even if a catch-up read moved the file
                    // pointer.
                    downloadData.tmpFile.seek(downloadData.cacheFileData.size);
                    downloadData.tmpFile.write(data, 0, length);
                    downloadData.cacheFileData.size += length;
                } catch (IOException e) {
                    e.printStackTrace();
                    task.pauseDownload();
                    return;
                }

                ArrayList<RequestData> needRemoveRequests = new ArrayList<>();
                for (RequestData requestData : mRequestDatas) {
                    long offset = requestData.request.rangeOffset + requestData.writeLen;
                    // writeOffset is the absolute position of this chunk; e.g. segment offset
                    // 1,000,000, size now 300,000 and length 65,536 give 1,234,464, so a client
                    // needing 1,250,000 receives the last 50,000 bytes of the chunk.
                    long writeOffset = (downloadData.cacheFileData.offset + downloadData.cacheFileData.size) - length;
                    // Clients whose next byte is outside this chunk are left waiting for a later
                    // one.
                    if (offset < writeOffset || offset >= writeOffset + length) continue;
                    byte[] sendData = data;
                    int sendLength = length;
                    if (offset != writeOffset) {
                        byte[] tmp = new byte[(int)(length - (offset - writeOffset)) ];
                        System.arraycopy(data, (int)(offset - writeOffset), tmp, 0, tmp.length);
                        sendData = tmp;
                        sendLength = tmp.length;
                    }

                    if (!writeServer(requestData, sendData, sendLength))
                        needRemoveRequests.add(requestData);
                }
                // Failed clients are collected and removed after the loop so the list is not
                // changed while it is iterated.
                mRequestDatas.removeAll(needRemoveRequests);

                boolean merged = false;
                for (Map.Entry<AsyncDownloadFileTask, DownloadData> entry : mDownloadTasks.entrySet()) {
                    AsyncDownloadFileTask taskItem = entry.getKey();
                    DownloadData downloadDataItem = entry.getValue();

                    if (task == taskItem) continue;

                    // checkRepeatCache merges the two segment files on disk when their ranges
                    // overlap or touch, and returns null otherwise.
                    DownloadData result = checkRepeatCache(downloadData, downloadDataItem);
                    if (result == null) continue;
                    // The merged segment spans the whole content.
                    if (result.cacheFileData.offset == 0 && result.cacheFileData.size == contentLen) {
                        needShutdown = result; //downloaded success
                    } else { //remove or move cache
                        // Both tasks stop and a single new task continues from the merged end;
                        // once removed from the map, a later callback for either old task finds no
                        // entry in finishProcessRequest and returns.
                        task.pauseDownload();
                        taskItem.pauseDownload();
                        mDownloadTasks.remove(task);
                        mDownloadTasks.remove(taskItem);
                        task = new AsyncDownloadFileTask(mTaskListenr);
                        mDownloadTasks.put(task, result);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, null, String.valueOf(result.cacheFileData.offset + result.cacheFileData.size));
                        merged = true;
                    }
                    // Only the first overlap is handled, and stopping here also ends iteration
                    // over the map just modified.
                    break;
                }

                // Idle segments are checked only if no merge with a running download happened on
                // this chunk.
                if (needShutdown == null && !merged) {
                    ArrayList<CacheFileData> needRemoveCaches = new ArrayList<>();
                    for (CacheFileData cache : mCacheFileList) {
                        // The wrapper has no open file, so checkRepeatCache opens the idle segment
                        // itself.
                        DownloadData downloadDataItem = new DownloadData();
                        downloadDataItem.cacheFileData.offset = cache.offset;
                        downloadDataItem.cacheFileData.size = cache.size;
                        downloadDataItem.cacheFileData.path = cache.path;

                        DownloadData result = checkRepeatCache(downloadData, downloadDataItem);
                        if (result == null) continue;
                        if (result.cacheFileData.offset == 0 && result.cacheFileData.size == contentLen) {
                            needShutdown = result; //downloaded success
                        } else { //remove or move cache
                            task.pauseDownload();
                            mDownloadTasks.remove(task);
                            // The idle segment has been merged into the new task's file or
                            // deleted, so its entry is dropped.
                            needRemoveCaches.add(cache);
                            AsyncDownloadFileTask newTask = new AsyncDownloadFileTask(mTaskListenr);
                            mDownloadTasks.put(newTask, result);
                            newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, null, String.valueOf(result.cacheFileData.offset + result.cacheFileData.size));
                        }
                        break;
                    }
                    mCacheFileList.removeAll(needRemoveCaches);
                }
            }

            if (needShutdown != null) {
                // shutdown releases every waiting socket, records running segments as idle and
                // closes their files before the complete segment is moved.
                shutdown();
                synchronized (taskLock) {
                    String cacheUrl = VolleyHttp.getFileCacheUrl(url);
                    String filePath = FileUtils.GetCachePath(mContext, cacheUrl);
                    File srcFile = new File(needShutdown.cacheFileData.path);
                    File dstFile = new File(filePath);
                    srcFile.renameTo(dstFile);

                    // After the rename the complete segment's old path no longer exists, so
                    // deleting its entry has no effect while every other segment file is removed.
                    for (CacheFileData cacheData : mCacheFileList) {
                        File file = new File(cacheData.path);
                        file.delete();
                    }
                    mCacheFileList.clear();
                }
            } else if (mRequestDatas.isEmpty()) {
                shutdown();
            }
        }

        @Override
        public void onSuccess(AsyncDownloadFileTask task) {
            finishProcessRequest(task);
        }

        @Override
        public void onFailed(AsyncDownloadFileTask task) {
            finishProcessRequest(task);
        }

        @Override
        public void onPaused(AsyncDownloadFileTask task) {
            finishProcessRequest(task);
        }

        @Override
        public void onCanceled(AsyncDownloadFileTask task) {
            finishProcessRequest(task);
        }
    };

    /**
     * Runs on a new thread, takes the lock, closes the task's segment and records it as idle; it
     * also finalises the cache when that segment holds the whole content.
     */
    private void finishProcessRequest(AsyncDownloadFileTask task) {
        new Thread() {
            @Override
            public void run() {
                long downloadOffset;
                long downloadSize;
                String downloadPath;
                synchronized (taskLock) {
                    DownloadData downloadData = mDownloadTasks.get(task);
                    if (downloadData == null) return;

                    ArrayList<RequestData> requests = new ArrayList<>();
                    for (RequestData requestData : mRequestDatas) {
                        // Only clients that have received everything the segment holds are
                        // released, e.g. rangeOffset 500 with writeLen 1,500 against a segment
                        // ending at 2,000; the others keep waiting on other downloads.
                        if (requestData.request.rangeOffset + requestData.writeLen ==
                                downloadData.cacheFileData.offset + downloadData.cacheFileData.size) {
                            mServer.releaseSocket(requestData.socket);
                            requests.add(requestData);
                        }
                    }
                    mRequestDatas.removeAll(requests);

                    CacheFileData cache = new CacheFileData();
                    cache.path = downloadData.cacheFileData.path;
                    cache.offset = downloadData.cacheFileData.offset;
                    cache.size = downloadData.cacheFileData.size;
                    mCacheFileList.add(cache);

                    downloadOffset = downloadData.cacheFileData.offset;
                    downloadSize = downloadData.cacheFileData.size;
                    downloadPath = downloadData.cacheFileData.path;
                    try {
                        downloadData.tmpFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mDownloadTasks.remove(task);
                }

                // The contentLen > 0 check keeps an empty segment at offset 0 from counting as
                // complete before the length is known.
                if (downloadOffset == 0 && downloadSize == contentLen && contentLen > 0 && downloadPath != null) {
                    shutdown();
                    synchronized (taskLock) {
                        String cacheUrl = VolleyHttp.getFileCacheUrl(url);
                        String filePath = FileUtils.GetCachePath(mContext, cacheUrl);
                        File srcFile = new File(downloadPath);
                        File dstFile = new File(filePath);
                        srcFile.renameTo(dstFile);

                        for (CacheFileData data : mCacheFileList) {
                            File file = new File(data.path);
                            file.delete();
                        }
                        mCacheFileList.clear();
                    }
                }
            }
        }.start();
    }

    /**
     * Ranges that overlap or touch are merged, e.g. A at 0 with size 100 and B at 100 with size 50
     * give offset 0 and size 150. The segment that starts first receives the tail of the one that
     * ends last, and the other file is closed and deleted.
     */
    private DownloadData checkRepeatCache(DownloadData downloadData1, DownloadData downloadData2) {
        if (downloadData1.cacheFileData.offset <= downloadData2.cacheFileData.offset + downloadData2.cacheFileData.size &&
            downloadData1.cacheFileData.offset + downloadData1.cacheFileData.size >= downloadData2.cacheFileData.offset) {

            // Idle segments arrive without an open file, so one is opened on demand.
            if (downloadData1.tmpFile == null) {
                File refile = new File(downloadData1.cacheFileData.path);
                try {
                    downloadData1.tmpFile = new RandomAccessFile(refile, "rw");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            boolean openedHere2 = downloadData2.tmpFile == null;
            if (downloadData2.tmpFile == null) {
                File refile = new File(downloadData2.cacheFileData.path);
                try {
                    downloadData2.tmpFile = new RandomAccessFile(refile, "rw");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            long offset = Math.min(downloadData1.cacheFileData.offset, downloadData2.cacheFileData.offset);
            long size = Math.max(downloadData1.cacheFileData.offset + downloadData1.cacheFileData.size - offset,
                    downloadData2.cacheFileData.offset + downloadData2.cacheFileData.size - offset);

            RandomAccessFile fileWrite;
            String filePathWrite;
            RandomAccessFile fileRead;
            String filePathRead;
            if (offset == downloadData1.cacheFileData.offset) {
                fileWrite = downloadData1.tmpFile;
                filePathWrite = downloadData1.cacheFileData.path;
                fileRead = downloadData2.tmpFile;
                filePathRead = downloadData2.cacheFileData.path;
            } else {
                fileWrite = downloadData2.tmpFile;
                filePathWrite = downloadData2.cacheFileData.path;
                fileRead = downloadData1.tmpFile;
                filePathRead = downloadData1.cacheFileData.path;
            }

            long readOffset;
            long readLength;
            RandomAccessFile fileTemp;

            // readOffset is where the later-ending segment's new bytes start inside its own file;
            // in the example above it is 100 - 100 = 0 and readLength is 50.
            if (downloadData1.cacheFileData.offset + downloadData1.cacheFileData.size >
                    downloadData2.cacheFileData.offset + downloadData2.cacheFileData.size) {
                fileTemp = downloadData1.tmpFile;
                readOffset = downloadData2.cacheFileData.offset + downloadData2.cacheFileData.size - downloadData1.cacheFileData.offset;
                readLength = downloadData1.cacheFileData.size;
            } else {
                fileTemp = downloadData2.tmpFile;
                readOffset = downloadData1.cacheFileData.offset + downloadData1.cacheFileData.size - downloadData2.cacheFileData.offset;
                readLength = downloadData2.cacheFileData.size;
            }
            readLength -= readOffset;

            // When the earlier-starting segment also ends last, it already contains the other
            // range, so no merge happens and null is returned.
            if (fileWrite != fileTemp) {
                try {
                    fileTemp.seek(readOffset);
                    int len = 0;
                    byte[] buffer = new byte[1024 * 1024];
                    while (readLength > 0) {
                        // Copies in chunks of at most 1 MiB, appending each one at the current end
                        // of the write file.
                        len = fileTemp.read(buffer, 0, (int) (readLength > 1024 * 1024 ? 1024 * 1024 : readLength));
                        if (len == -1) break;
                        readLength -= len;
                        fileWrite.seek(fileWrite.length());
                        fileWrite.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    fileRead.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File file = new File(filePathRead);
                file.delete();

                DownloadData result = new DownloadData();
                result.cacheFileData.offset = offset;
                result.cacheFileData.size = size;
                result.tmpFile = fileWrite;
                result.cacheFileData.path = filePathWrite;

                return result;
            }
            // Only a file opened by this method for downloadData2 is closed.
            if (openedHere2 && downloadData2.tmpFile != null) {
                try {
                    downloadData2.tmpFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Releases every waiting client, records each running download's segment as idle, closes its
     * file and pauses its task; the log entry carries the caller's stack trace.
     */
    public void shutdown() {
        LogUtils.d(TAG, Log.getStackTraceString(
                new Throwable("shutdown: 11111111111111111111111111111111")));
        synchronized (taskLock) {
            for (RequestData requestData : mRequestDatas) {
                mServer.releaseSocket(requestData.socket);
            }
            mRequestDatas.clear();

            for (Map.Entry<AsyncDownloadFileTask, DownloadData> entry : mDownloadTasks.entrySet()) {
                DownloadData data = entry.getValue();
                CacheFileData cache = new CacheFileData();
                cache.path = data.cacheFileData.path;
                cache.offset = data.cacheFileData.offset;
                cache.size = data.cacheFileData.size;
                mCacheFileList.add(cache);
                try {
                    data.tmpFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                entry.getKey().pauseDownload();
            }
            mDownloadTasks.clear();
        }
    }

    /**
     * Counts running downloads, not connected clients.
     */
    public int getClientsCount() {
        synchronized (taskLock) {
            return mDownloadTasks.size();
        }
    }
}
