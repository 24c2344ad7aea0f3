/*
 * Builds, signs and sends the Net* classes' requests and hands each parsed answer back on the main
 * thread. A subclass picks an area helper such as SendTdkUser, which fixes the URL path and calls
 * Send; Send packs the fields as a form, or as multipart when files are given, signs them and
 * queues the call on one shared OkHttpClient. The token is static state shared by all requests,
 * saved and restored through shared preferences, and each request captures the value it went out
 * with.
 */
package com.ixtetec.ixtetec.net;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicBase;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求基类
 * Every request is a POST to the server address plus an area path ("/api/ixtetec/tdk/user" ...),
 * carrying the fields appId, method (the path the Net* class names), timestamp, token, bizContent
 * (the params as JSON text) and sign. The answer is JSON {code, msg, bizContent}; it reaches the
 * callback on the main thread, or null there when no answer came. An answer that ends the login
 * the request's token stood for (10005, 11010, 11015, 11016) logs the user out once through
 * LogicLogin.Listener.OnGetToken, which opens GlobalDialogActivity.
 * The server address is the system property "ixtetec.server" (default http://127.0.0.1:8090).
 */
public class NetBase {
    public static final String SERVER_PROPERTY = "ixtetec.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8090";
    public static final String APP_ID = "1000";
    /**
     * Appended after all signed values in SetMd5Sign; it is part of the hash only and is not
     * placed in any request field.
     */
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    private static final String SPNAME = "com.ixtetec.ixtetec.net.NetBase";
    private static final String KEY_TOKEN = "token";
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Empty means no login: Send then sends an empty token, and a login-lost answer to such a
     * request logs no one out.
     */
    private static String mToken = "";
    private static OkHttpClient mClient;
    /**
     * Created together with mClient in GetClient; Deliver and the login-lost path post to it,
     * which works because Send calls GetClient before any answer can arrive.
     */
    private static Handler mHandler;

    /**
     * 请求返回数据
     */
    public static class BodyOut {
        /**
         * -1 stays when the answer has no numeric code field; bizContent is null only in a BodyOut
         * made by hand, since Send always sets it for a parsed answer.
         */
        public int code = -1;
        public String msg = "";
        public String bizContent = null;
    }

    /**
     * 请求回调, called on the main thread; body is null when the request got no answer.
     */
    public interface NetCallBack {
        /**
         * args is the string the caller passed to Send, returned unchanged so one callback can
         * tell its requests apart.
         */
        void back(BodyOut body, String args);
    }

    /**
     * A callback that hands on to the callback set with setNetCallback and lets it pass its
     * result to a LiveData.
     */
    public static class NetCallBackWithLiveData implements NetCallBack {
        private NetCallBack netCallback;

        public NetCallBack getNetCallback() {
            return netCallback;
        }

        public void setNetCallback(NetCallBack netCallback) {
            this.netCallback = netCallback;
        }

        @Override
        public void back(BodyOut body, String args) {
            if (netCallback != null) {
                netCallback.back(body, args);
            }
        }

        /**
         * LiveData.setValue must run on the main thread; Deliver calls back there, so this may be
         * called from inside back.
         */
        public <T> void onChanged(MutableLiveData<T> liveData, T value) {
            if (liveData != null) {
                liveData.setValue(value);
            }
        }

        /**
         * The LiveData gets {data, code, msg, ext}.
         */
        public void onChangedWithExt(MutableLiveData<Object[]> liveData, int code, String msg, String ext, Object data) {
            if (liveData != null) {
                // code is stored boxed as an Integer, so readers cast element 1 to Integer.
                liveData.setValue(new Object[]{data, code, msg, ext});
            }
        }
    }

    public static String getToken() {
        return mToken;
    }

    public static void setToken(String token) {
        // null is kept as "" so the token form field, OnSaveState and the isEmpty check in Send
        // never see null.
        mToken = token == null ? "" : token;
    }

    /**
     * MD5 of the app id, the timestamp, the values in order and the signing secret.
     */
    public static String SetMd5Sign(String ts, String... values) {
        // Example: ts "123" with values "/getSleep" and "{}" hashes the text "1000123/getSleep{}"
        // followed by the secret; a null value adds nothing, so null and "" sign the same.
        StringBuilder sb = new StringBuilder(APP_ID).append(ts);
        for (String value : values) {
            sb.append(value == null ? "" : value);
        }
        return StringUtil.MD5(sb.append(SIGN_SECRET).toString());
    }

    public static void OnSaveState() {
        // Before LogicBase.SetContext has run there is nowhere to save, so the token is not
        // stored.
        if (LogicBase.mContext != null) {
            SharedPreUtils.Save(LogicBase.mContext, SPNAME, KEY_TOKEN, mToken);
        }
    }

    public static void OnLoadState() {
        if (LogicBase.mContext != null) {
            // Whatever Get returns passes through setToken, so a null becomes "".
            setToken(SharedPreUtils.Get(LogicBase.mContext, SPNAME, KEY_TOKEN));
        }
    }

    public static void ClearState() {
        if (LogicBase.mContext != null) {
            // Removes every key of this preferences file, the token included; mToken in memory
            // keeps its value until setToken is called.
            SharedPreUtils.CleanAll(LogicBase.mContext, SPNAME);
        }
    }

    /** Where the areas' requests go on the server: TDK_HOST + area. */
    private static final String TDK_HOST = "/api/ixtetec/tdk/";

    private static String GetServer() {
        // Read on every Send, so changing the property redirects later requests without a restart.
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    /**
     * synchronized so two threads sending at once still build only one client and one Handler.
     */
    private static synchronized OkHttpClient GetClient() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mClient;
    }

    /**
     * 发送请求
     * @param host  area path on the server, e.g. "/api/ixtetec/tdk/user"
     * @param path  the method inside that area
     * @param files files to upload by field name (File or a file path), may be null
     */
    protected void Send(String host, String path, Map<String, Object> params, final NetCallBack callBack,
                        final String args, Map<String, ?> files) {
        // A null params map becomes "{}"; JSONObject turns the values to JSON, and this exact text
        // is both sent and signed.
        String bizContent = new JSONObject(params == null ? new HashMap<String, Object>() : params).toString();
        String ts = String.valueOf(System.currentTimeMillis());
        Map<String, String> fields = new HashMap<>();
        fields.put("appId", APP_ID);
        fields.put("method", path);
        fields.put("timestamp", ts);
        // The token is sent but is not part of the signature.
        fields.put("token", mToken);
        fields.put("bizContent", bizContent);
        fields.put("sign", SetMd5Sign(ts, path, bizContent));

        RequestBody body;
        // Multipart only when at least one file entry is given; otherwise a url-encoded form
        // carries the same six fields.
        if (files != null && !files.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> field : fields.entrySet()) {
                builder.addFormDataPart(field.getKey(), field.getValue());
            }
            for (Map.Entry<String, ?> entry : files.entrySet()) {
                Object value = entry.getValue();
                // A File is used as it is, any other non-null value is read as a path through
                // toString, and null stays null.
                File file = value instanceof File ? (File) value : value == null ? null : new File(value.toString());
                // Entries that are not an existing regular file are skipped without error, so the
                // request can go out with no file part at all.
                if (file != null && file.isFile()) {
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                builder.add(field.getKey(), field.getValue());
            }
            body = builder.build();
        }

        // The URL is the server text and host joined directly, so host must start with "/" and the
        // server must not end with one.
        Request request = new Request.Builder().url(GetServer() + host).post(body).build();
        // Captured now, because mToken may change before the answer arrives; the login-lost check
        // compares against this value.
        final String sentToken = mToken;
        GetClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure, timeout or cancellation all reach the callback as a null body.
                Deliver(callBack, null, args);
            }

            @Override
            public void onResponse(Call call, Response response) {
                BodyOut out = null;
                try (ResponseBody responseBody = response.body()) {
                    // A non-2xx status or a missing body leaves out null, so the caller sees it
                    // like a failed connection.
                    if (response.isSuccessful() && responseBody != null) {
                        JSONObject json = new JSONObject(responseBody.string());
                        out = new BodyOut();
                        out.code = json.optInt("code", -1);
                        out.msg = json.optString("msg", "");
                        // An answer without content reaches the callers as the text "null", which they
                        // test for (body.bizContent.equals("null")) or fail to parse.
                        out.bizContent = String.valueOf(json.opt("bizContent"));
                    }
                } catch (IOException | JSONException e) {
                    // An unreadable body, or text that is not a JSON object, also gives the caller
                    // null.
                    out = null;
                }
                // This runs on OkHttp's worker thread, so the mToken comparison and the logout are
                // posted to the main thread.
                if (out != null && IsLoginLost(out.code) && !sentToken.isEmpty()) {
                    final BodyOut lost = out;
                    mHandler.post(() -> {
                        // The login this token stood for is gone (logged in elsewhere, expired,
                        // closed, cancelled): once per token, the user is told and logged out.
                        if (sentToken.equals(mToken)) {
                            new LogicLogin.Listener().OnGetToken(lost.code, lost.msg, true);
                        }
                    });
                }
                // The callback still gets the answer after a logout was queued; both go through
                // the same Handler, and the logout was posted first, so it runs first.
                Deliver(callBack, out, args);
            }
        });
    }

    /** The answers that end a login: GlobalDialogActivity tells the user which. */
    private static boolean IsLoginLost(int code) {
        // Only these four NetErrorCode values count; any other code, including -1, is just passed
        // to the caller.
        return code == NetErrorCode.ACCOUNT_NO_LOGIN || code == NetErrorCode.LOGOUT_EXPIRE
                || code == NetErrorCode.ACCOUNT_CLOSURE || code == NetErrorCode.ACCOUNT_CANCEL;
    }

    private static void Deliver(final NetCallBack callBack, final BodyOut out, final String args) {
        if (callBack == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.back(out, args);
            }
        });
    }

    /**
     * Joins TDK_HOST and the area, so "sport" gives "/api/ixtetec/tdk/sport"; no files are sent.
     */
    private void SendTdk(String area, String path, Map<String, Object> params, NetCallBack callBack, String args) {
        Send(TDK_HOST + area, path, params, callBack, args, null);
    }

    protected void SendIxtetec(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        Send("/api/ixtetec", path, params, callBack, args, null);
    }

    protected void SendTdkAccount(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("account", path, params, callBack, args);
    }

    protected void SendTdkAme(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("ame", path, params, callBack, args);
    }

    protected void SendTdkArticle(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("article", path, params, callBack, args);
    }

    protected void SendTdkCourse(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("course", path, params, callBack, args);
    }

    protected void SendTdkDaily(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("daily", path, params, callBack, args);
    }

    protected void SendTdkDevice(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("device", path, params, callBack, args);
    }

    protected void SendTdkFind(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("find", path, params, callBack, args);
    }

    protected void SendTdkFriend(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("friend", path, params, callBack, args);
    }

    protected void SendTdkGame(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("game", path, params, callBack, args);
    }

    protected void SendTdkMessage(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("message", path, params, callBack, args);
    }

    protected void SendTdkOperationa(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("operationa", path, params, callBack, args);
    }

    protected void SendTdkRecure(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("recure", path, params, callBack, args);
    }

    protected void SendTdkSchool(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("school", path, params, callBack, args);
    }

    protected void SendTdkSport(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("sport", path, params, callBack, args);
    }

    protected void SendTdkSportGroup(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("sportGroup", path, params, callBack, args);
    }

    /**
     * The only area helper that passes files on, so among these only sportGroup requests can be
     * multipart.
     */
    protected void SendTdkSportGroupWithFile(String path, Map<String, Object> params, NetCallBack callBack, String args,
                                             Map<String, ?> files) {
        Send(TDK_HOST + "sportGroup", path, params, callBack, args, files);
    }

    protected void SendTdkSys(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("sys", path, params, callBack, args);
    }

    protected void SendTdkUser(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("user", path, params, callBack, args);
    }

    protected void SendTdkVideo(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("video", path, params, callBack, args);
    }

    protected void SendTdkWallet(String path, Map<String, Object> params, NetCallBack callBack, String args) {
        SendTdk("wallet", path, params, callBack, args);
    }
}
