/*
 * Sends a GET through AsyncHttpRequest with an empty parameter map and reports the returned data
 * to the caller's OnCallHttpLinkListener.
 */
package com.ixtetec.ixtetec.http;

import android.content.Context;

import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.HashMap;

public class connectHttp {
    public final static int FAIL = -1;
    public final static int SUCCESS = 1;
    /**
     * Passed unchanged to AsyncHttpRequest.requestByGet on every call.
     */
    public final static int http_area = 0xFFFFFF00;

    public interface OnCallHttpLinkListener {
        public void OnCallHttpLinkFinished(int iStatus, String link);
    }

    public static void httpLink(Context context,final String strInfo, final OnCallHttpLinkListener listener) {
        // Each call gets its own callback, so overlapping calls report to their own listener.
        HashMap<String, String> params = new HashMap<>();
        AsyncHttpRequest.requestByGet(context,strInfo, callbackData(listener), http_area, params);

    }

    // 回调函数
    private static MyRunnable.ObserverCallBack callbackData(final OnCallHttpLinkListener listener) {
        return new MyRunnable.ObserverCallBack() {
            public void back(String data,int url) {
                LogUtils.d("HttpLink:" ,data);
                // Each delivered result is reported as SUCCESS together with the raw data.
                listener.OnCallHttpLinkFinished(SUCCESS,data);
            }
        };
    }
}
