/*
 * Base HTTP callback that parses a JSON body with Gson into a MeEntityI<T>. It then calls the
 * subclass's onResponse on success, onFail on a server failure, or onError when the network fails
 * or parsing breaks. The parse target is the Class if set, otherwise the Type, otherwise a
 * TypeToken of T. Extra OnResponseI listeners get onPre inline, while their success, failure and
 * network-error events are posted to the main looper. The subclass callbacks run on the main
 * thread or on the calling thread, depending on runMainThread, which must be set before the
 * response arrives.
 */
package com.alnevex.me.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.alnevex.me.model.MeEntityI;
import com.alnevex.me.util.ToastGlobal;
import com.alnevex.me.util.UtilLog;
import com.alnevex.me.util.UtilString;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class OnHttpResponse<T> implements OnResponseI {
    private Class<? extends MeEntityI<T>> clazz;
    private Type type;
    /**
     * Extra listeners that are told about each stage of the call, in array order. The array may be
     * null.
     */
    private OnResponseI[] onResponseIS;
    /**
     * Bound to the main looper, so any posted runnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 是否在主线程执行OnResponse方法
     * 默认在主线程执行
     */
    private boolean runMainThread = true;

    /**
     * Returns this so it can be chained right after the constructor.
     */
    public OnHttpResponse<T> setRunMainThread(boolean runMainThread) {
        this.runMainThread = runMainThread;
        return this;
    }

    public void setClass(Class<? extends MeEntityI<T>> clazz) {
        this.clazz = clazz;
    }


    public void setType(Type type) {
        this.type = type;
    }

    public OnHttpResponse() {
    }

    public OnHttpResponse(Class<? extends MeEntityI<T>> clazz) {
        this.clazz = clazz;
    }

    public OnHttpResponse(OnResponseI... onResponseIS) {
        this.onResponseIS = onResponseIS;
    }

    public OnHttpResponse(Class<? extends MeEntityI<T>> clazz, OnResponseI... onResponseIS) {
        this.clazz = clazz;
        this.onResponseIS = onResponseIS;
    }

    public OnHttpResponse(Type type) {
        this.type = type;
    }

    @Override
    public void onPre(Call call) {
        if (onResponseIS != null) {
            for (OnResponseI onResponseI : onResponseIS) {
                onResponseI.onPre(call);
            }
        }
    }

    @Override
    public void onSuccess(final String response, final String url, final Call call) {
        // A null body skips parsing and calls onResponse with null data, an empty message, code 0,
        // and the url in the errDesc slot.
        if (response != null) {
            final MeEntityI<T> model;
            try {
                if (clazz != null) {
                    model = OkHttpClientGloble.getGson().fromJson(response, clazz);
                } else if (type != null) {
                    model = OkHttpClientGloble.getGson().fromJson(response, type);
                } else {
                    model = OkHttpClientGloble.getGson().fromJson(response,
                            new TypeToken<T>() {
                            }.getType());
                }
            } catch (Exception e) {
                // Parse exceptions and null results go through onNetError, so the subclass gets
                // onError, not onFail.
                onNetError(null, "json转换错误+" + e.getMessage(), null);
                return;
            }
            if (model == null) {
                onNetError(null, "json转换错误", null);
                return;
            }

            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (model.isSuccess()) {
                        onResponse(model.getData(), model.getMessage(), model.getCode(),
                                model.getDesc());
                    } else {
                        onFail(model.getMessage(), model.getCode(), model.getDesc());
                    }
                }
            };
            // On success, listeners get an empty response string and the model's message as the
            // url argument. On failure, they get the model's message, code and description.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (model.isSuccess()) {
                        if (onResponseIS != null) {
                            for (OnResponseI onResponseI : onResponseIS) {
                                onResponseI.onSuccess("", model.getMessage(), call);
                            }
                        }
                    } else {
                        if (onResponseIS != null) {
                            for (OnResponseI onResponseI : onResponseIS) {
                                onResponseI.onFail(model.getMessage(),
                                        model.getCode(), model.getDesc());
                            }
                        }
                    }
                }
            });
            // The listener task is posted first. With runMainThread, listeners therefore run
            // before the subclass. Without it, the subclass runs inline before the posted listener
            // task.
            if (runMainThread) {
                handler.post(runnable);
            } else {
                runnable.run();
            }
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    onResponse(null, "", 0, url);
                }
            };
            if (runMainThread) {
                handler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * @param msg
     * @param statusCode 状态码
     * @param statusDesc 状态描述
     */
    @Override
    public void onFail(final String msg, int statusCode, String statusDesc) {
        // By default only a non-empty message is shown as a toast. Subclasses override this to
        // handle server failures themselves.
        if (!UtilString.isEmpty(msg)) {
            ToastGlobal.get().showToast(msg);
        }
    }

    @Override
    public void onNetError(final Call call, final String msg, final Callback callback) {
        UtilLog.urle(msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onResponseIS != null) {
                    for (OnResponseI onResponseI : onResponseIS) {
                        onResponseI.onNetError(call, msg, callback);
                    }
                }
            }
        });
        // Like onSuccess, listeners are always posted, and onError follows the runMainThread
        // choice.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                onError(msg);
            }
        };
        if (runMainThread) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * The default ignores msg and shows a fixed "网络异常" toast.
     */
    public void onError(String msg) {
        ToastGlobal.get().showToast("网络异常");
    }

    /**
     * Gets the parsed data plus the model's message, code and description, or the null-body values
     * from onSuccess.
     */
    public abstract void onResponse(T processedResult, String msg, int errCode, String errDesc);
}
