/*
 * Builds OkHttp requests and sends them through the shared client from OkHttpClientGloble. GET and
 * DELETE carry the send object as a query string, POST and PUT send it as a Gson JSON body, and
 * update builds a multipart form whose file parts report upload progress. Responses reach callers
 * in one of four ways: a raw Callback, OnResponseBaseI hooks, a ProgressHttpI that follows a file
 * download, or a MutableLiveData. The LiveData receives a start state first, then success, error
 * or netError after the body is parsed into the given MeEntityI class. Every request that takes
 * headers gets them through getRequestBuilder.
 */
package com.alnevex.me.okhttp;

import androidx.lifecycle.MutableLiveData;

import com.alnevex.me.interfac.ProgressHttpI;
import com.alnevex.me.interfac.ProgressI;
import com.alnevex.me.model.MeEntityI;
import com.alnevex.me.mvvm.LiveDataTypeTag;
import com.alnevex.me.mvvm.MeHttpLiveDataType;
import com.alnevex.me.util.ToastGlobal;
import com.alnevex.me.util.UtilLog;
import com.alnevex.me.util.UtilString;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 构建 okHttp 请求 http 请求设置， 加载反馈进度显示
 */
public class UtilHttpRequest {
    //Json的mime类型
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    //字节流的类型
    private static final MediaType MEDIA_OBJECT_STREAM = MediaType.parse("application/octet-stream");

    //图片的类型
    private static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");


    /**
     * A null map gives a bare builder with no headers. header() replaces any earlier value under
     * the same name, and each header is logged as it is set.
     */
    public static Request.Builder getRequestBuilder(Map<String, String> head) {
        Request.Builder requestBuilder = new Request.Builder();
        if (head != null) {
            for (String key : head.keySet()) {
                requestBuilder.header(key, head.get(key));
                UtilLog.url("请求头：" + key + " == " + head.get(key));
            }
        }
        return requestBuilder;
    }

    /**
     * Get封装
     *
     * @param url   默认最后不包含？  即 无参数
     */
    public static Request getRequest(String url, Object send, Map<String, String> heads) {
        Request.Builder requestBuilder = getRequestBuilder(heads);
        // The URL is joined directly to the query text from UtilString.getParamUrl, so the
        // caller's url must not already hold a query part.
        final Request request = requestBuilder
                .url(url + UtilString.getParamUrl(send))
                .build();
        return request;
    }

    /**
     * Post方式请求
     */
    public static Request postRequest(String url, Object send, Map<String, String> heads) {
        Request.Builder requestBuilder = getRequestBuilder(heads);
        RequestBody requestBody;
        Gson gson = OkHttpClientGloble.getGson();
        // A null send becomes an empty string, and it is still posted with the JSON media type.
        // Non-null objects are serialized with the shared Gson, so its settings decide field
        // naming and null handling.
        String json = send == null ? "" : gson.toJson(send);
        UtilLog.url("请求体：" + json);
        requestBody = RequestBody.create(MEDIA_TYPE, json);
        final Request request = requestBuilder
                .url(url)
                .post(requestBody)
                .build();
        return request;
    }


    /**
     * Put方式请求
     */
    public static Request putRequest(String url, Object send, Map<String, String> heads) {
        Request.Builder requestBuilder = getRequestBuilder(heads);
        RequestBody requestBody;
        Gson gson = OkHttpClientGloble.getGson();
        // The body is built by the same rules as postRequest, and only the HTTP method differs.
        String json = send == null ? "" : gson.toJson(send);
        UtilLog.url("请求体：" + json);
        requestBody = RequestBody.create(MEDIA_TYPE, json);
        final Request request = requestBuilder
                .url(url)
                .put(requestBody)
                .build();
        return request;
    }

    /**
     * DELETE方式请求
     */
    public static Request deleteRequest(String url, Object send, Map<String, String> heads) {
        Request.Builder requestBuilder = getRequestBuilder(heads);
        // DELETE puts its data in the query string the same way getRequest does and sends no body.
        final Request request = requestBuilder
                .url(url + UtilString.getParamUrl(send))
                .delete()
                .build();
        return request;
    }

    public static Request update(String url,
                                 Map<String, String> heads, ProgressI file, File... files) {
        // Uses octet-stream and the single part name "images", so every file is sent under that
        // one name.
        return update(url, null, heads, file, MEDIA_OBJECT_STREAM, new String[]{"images"}, files);
    }

    public static Request update(String url, Object send,
                                 Map<String, String> heads, ProgressI file, String[] params, File... files) {
        return update(url, send, heads, file, MEDIA_OBJECT_STREAM, params, files);
    }


    public static Request update(String url, Object send,
                                 Map<String, String> heads, ProgressI file, MediaType mediaType, String[] params, File... files) {
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();

        requestBodyBuilder
                .setType(MultipartBody.FORM);

        // Each instance field of send becomes a text form part named after the field.
        if (send != null) {
            // getDeclaredFields returns only fields declared on this class, not inherited ones.
            // Non-public fields are read too; compiler-made ones such as this$0 are skipped.
            Field[] fieldsArray = send.getClass().getDeclaredFields();

            for (Field f : fieldsArray) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    // If a field cannot be read, it is left out of the form and the rest are still
                    // added.
                    try {
                        f.setAccessible(true);
                        Object value = f.get(send);
                        // Strings go in as they are; any other value, nested objects included, is
                        // turned into JSON text first. For example an int 5 becomes "5", and a
                        // null field becomes "null".
                        if (value instanceof String) {
                            String v = (String) value;
                            requestBodyBuilder
                                    .addFormDataPart(f.getName(), v);
                        } else {
                            Gson gson = OkHttpClientGloble.getGson();

                            requestBodyBuilder
                                    .addFormDataPart(f.getName(), gson.toJson(value));
                        }
                    } catch (IllegalAccessException e) {
                    }
                }
            }
        }

        UtilLog.url(send);

        // Checking files[0] lets a caller pass a single null file and send only the form fields.
        if (files.length > 0 && files[0] != null) {
            for (int i = 0; i < files.length; i++) {
                // All files share one ProgressI, so it hears each file in turn, each with its own
                // total. With params {"a","b"} and three files, the parts are named a, b, b.
                ProgressI progress = file;
                // 文件多于参数名时，多出的文件沿用最后一个参数名
                requestBodyBuilder.addFormDataPart(i >= params.length ? params[params.length - 1] : params[i],
                        files[i].getName(), createProgressRequestBody(mediaType, files[i], progress));
            }
        }
        MultipartBody mBody = requestBodyBuilder.build();
        Request.Builder requestBuilder = getRequestBuilder(heads);
        //封装请求
        final Request request = requestBuilder
                .url(url)
                .post(mBody)//请求的方式
                .build();
        return request;
    }

    /**
     * 创建进度请求体
     *
     * @param contentType 类型
     * @param file        文件
     * @param callBack    回调
     */
    private static RequestBody createProgressRequestBody(final MediaType contentType,
                                                         final File file, final ProgressI callBack) {
        // The file is streamed from disk only when OkHttp writes the body, and contentLength from
        // file.length() sets the part's size.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    // Despite its name, remaining stays at the full file size and is used as the
                    // total in every progress call.
                    long remaining = contentLength();
                    long current = 0;
                    if (callBack != null) {
                        // Progress starts at zero, and its done flag is true here only for an
                        // empty file (0 >= 0).
                        callBack.onProgress(0.0F, remaining, 0L >= remaining);
                    }
                    // Reads at most 2048 bytes per pass. For a 5000-byte file the progress calls
                    // are 2048, 4096 and 5000, and the done flag becomes true only on the last.
                    for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, readCount);
                        current += readCount;
                        if (callBack != null) {
                            callBack.onProgress(current, remaining, current >= remaining);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Non-IO exceptions are wrapped so that writeTo still only throws IOException
                    // and OkHttp treats the write as failed.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                } finally {
                    // Closing in finally releases the file handle on success and on failure alike.
                    if (source != null) source.close();
                }
            }
        };
    }

    public static void downLoadFile(String url, final File destFile, final ProgressHttpI progressI, final Callback callback) {
        // The download is a plain GET with no custom headers, sent on the shared client.
        final Request request = new Request.Builder().url(url).build();
        Call call = OkHttpClientGloble.get().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callback != null)
                    callback.onFailure(call, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The caller's onResponse runs before the body is copied to the file, and the same
                // response body is read below.
                if (callback != null)
                    callback.onResponse(call, response);
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // contentLength is -1 when the server gives no length. Only an exact 0 shows
                    // the toast; for -1 the copy goes on and the done flag never becomes true.
                    final long total = response.body().contentLength();

                    if (total == 0) {
                        ToastGlobal.get().showToast("文件不存在");
                        // Returning inside try still runs finally, where both streams are still
                        // null.
                        return;
                    }
                    is = response.body().byteStream();
                    // Opening with append false truncates any existing destFile.
                    fos = new FileOutputStream(destFile, false);
                    long sum = 0;
                    if (progressI != null)
                        progressI.onProgress(0, total, false, call);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        // sum is read from the file size on disk after each unbuffered write
                        // rather than counted, and done is true when it equals total.
                        sum = destFile.length();
                        if (progressI != null)
                            progressI.onProgress(sum, total, sum == total, call);
                    }
                    fos.flush();
                } catch (final IOException e) {
                    // A copy error reaches the callback's onFailure after its onResponse has
                    // already run, so one download can report both.
                    if (callback != null)
                        callback.onFailure(call, e);
                } finally {
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        if (callback != null)
                            callback.onFailure(call, e);
                    }
                }
            }
        });
    }

    /**
     * 同步请求
     */
    public static Response call(final Request request) throws IOException {
        // execute blocks the calling thread, and the caller owns the returned Response.
        Call call = OkHttpClientGloble.get().newCall(request);
        UtilLog.url("url ==== " + request.url().toString());
        return call.execute();
    }

    /**
     * 异步请求
     */
    public static Call enqueue(final Request request, Callback callback) {
        Call call = OkHttpClientGloble.get().newCall(request);
        UtilLog.url("url ==== " + request.url().toString());
        // The callback runs on an OkHttp background thread, not the caller's.
        call.enqueue(callback);
        return call;
    }

    /**
     * 异步请求
     */
    public static Call enqueue(final Request request, final OnResponseBaseI onResponseI) {
        Call call = OkHttpClientGloble.get().newCall(request);
        final String url = request.url().toString();
        UtilLog.url("url ==== " + url);
        // onPre runs on the calling thread before the call is enqueued.
        if (onResponseI != null)
            onResponseI.onPre(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // Failures whose message is exactly "Socket closed" are dropped, so onNetError
                // never hears of them; a null message is reported with the exception text.
                if (e.getMessage() == null) {
                    if (onResponseI != null)
                        onResponseI.onNetError(call, e.toString(), this);
                    return;
                }
                if (e.getMessage().equals("Socket closed"))
                    return;
                if (onResponseI != null) {
                    onResponseI.onNetError(call, e.getMessage(), this);
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {

                // string() reads the whole body into memory, whatever the HTTP status.
                String str = response.body().string();
                String u = url;
                int lastLength = u.indexOf("?");
                if (lastLength > 0)
                    u = u.substring(0, lastLength);

                UtilLog.url("响应内容：" + u.substring(u.lastIndexOf("/")) + "===" + str);
                if (onResponseI != null)
                    onResponseI.onSuccess(str, "", call);
            }
        });
        return call;
    }


    /**
     * 同步请求
     */
    public static void callSynchronization(Call call, Callback callback) {
        try {
            // Runs on the calling thread. An IOException thrown by the callback's own onResponse
            // also ends up in its onFailure.
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
    }


    // //////////////////////////////////////////////////////////////////////////////////////

    /**
     * @param request  Get Post 请求类型构建
     * @param liveData 与请求关联的LiveData
     * @param entity   与请求关联实体类
     * @param <T>      实体类泛型
     * @return 请求的Call
     */
    public static <T> Call enqueue(final Request request,
                                   final MutableLiveData<MeHttpLiveDataType<T>> liveData,
                                   final Class<? extends MeEntityI<T>> entity) {
        // The cast binds this call to the LiveDataTypeTag overload, so success states carry a null
        // tag.
        return enqueue(request,
                liveData,
                entity,
                (LiveDataTypeTag<T>) null);
    }

    /**
     * @param request  Get Post 请求类型构建
     * @param liveData 与请求关联的LiveData
     * @param entity   与请求关联实体类
     * @param tag      观察者关联的标记
     * @param <T>      实体类泛型
     * @return 请求的Call
     */
    public static <T> Call enqueue(final Request request,
                                   final MutableLiveData<MeHttpLiveDataType<T>> liveData,
                                   final Class<? extends MeEntityI<T>> entity,
                                   Object tag) {
        // Any tag, even null, is wrapped in a new LiveDataTypeTag, unlike the three-argument form,
        // which passes null itself.
        return enqueue(request,
                liveData,
                entity,
                new LiveDataTypeTag<T>(tag));
    }

    /**
     * @param request  Get Post 请求类型构建
     * @param liveData 与请求关联的LiveData
     * @param entity   与请求关联实体类
     * @param tag      观察者关联的标记
     * @param <T>      实体类泛型
     * @return 请求的Call
     */
    public static <T> Call enqueue(final Request request,
                                   final MutableLiveData<MeHttpLiveDataType<T>> liveData,
                                   final Class<? extends MeEntityI<T>> entity,
                                   final LiveDataTypeTag<T> tag) {

        final String url = request.url().toString();
        // Results come back on an OkHttp thread, which is why the callbacks below use postValue.
        Call call = enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilLog.urle(e.getMessage());
                // The message may be null here, and unlike the OnResponseBaseI path, "Socket
                // closed" failures are not filtered out.
                liveData.postValue(
                        MeHttpLiveDataType.<T>netError(
                                call,
                                e.getMessage(),
                                this
                        )
                );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                String u = url;
                int lastLength = u.indexOf("?");
                if (lastLength > 0)
                    u = u.substring(0, lastLength);

                UtilLog.url("响应内容：" + u.substring(u.lastIndexOf("/")) + "===" + str);
                Gson gson = OkHttpClientGloble.getGson();
                try {
                    // Gson maps the body onto the given entity class, and the class's isSuccess
                    // decides which state is posted.
                    MeEntityI<T> tmpEntity = gson.fromJson(str, entity);
                    // Gson returns null for an empty body, so an empty body takes the same error
                    // path as malformed JSON.
                    if (tmpEntity == null)
                        throw new JsonSyntaxException("empty response");
                    if (tmpEntity.isSuccess()) {
                        liveData.postValue(
                                MeHttpLiveDataType.success(
                                        tmpEntity.getData(),
                                        tmpEntity.getMessage(),
                                        tmpEntity.getCode(),
                                        tmpEntity.getDesc(),
                                        tag));
                    } else {
                        // Failure states carry the server's message, code and desc but no tag.
                        liveData.postValue(
                                MeHttpLiveDataType.error(
                                        tmpEntity.getMessage(),
                                        tmpEntity.getCode(),
                                        tmpEntity.getDesc()
                                )
                        );
                    }
                } catch (JsonSyntaxException syntaxException) {
                    // Unparseable bodies become a fixed message with code 0 and an empty desc.
                    liveData.postValue(
                            MeHttpLiveDataType.<T>error(
                                    "网络出错", 0, ""
                            )
                    );
                    UtilLog.urle(u.substring(u.lastIndexOf("/")) + "==" + syntaxException.getMessage());
                }
            }
        });
        // setValue must run on the main thread. Results arrive later through postValue, so
        // observers see start before any result even though the call is already enqueued.
        liveData.setValue(MeHttpLiveDataType.<T>start(call));

        return call;
    }
}
