package com.ixtetec.ixtetec.http;

import android.content.Context;

import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.HashMap;

public class connectHttp {
    public final static int FAIL = -1;
    public final static int SUCCESS = 1;
    public final static int http_area = 0xFFFFFF00;

    public interface OnCallHttpLinkListener {
        public void OnCallHttpLinkFinished(int iStatus, String link);
    }

    private static OnCallHttpLinkListener _CallHttplistener;

    public static void httpLink(Context context,final String strInfo, final OnCallHttpLinkListener listener) {
        // Each call gets its own callback, so overlapping calls report to their own listener.
        _CallHttplistener = listener;
        HashMap<String, String> params = new HashMap<>();
        AsyncHttpRequest.requestByGet(context,strInfo, new MyRunnable.ObserverCallBack() {
            public void back(String data,int url) {
                LogUtils.d("HttpLink:" ,data);
                listener.OnCallHttpLinkFinished(SUCCESS,data);
            }
        }, http_area, params);

    }

    // 回调函数
    private static MyRunnable.ObserverCallBack callbackData = new MyRunnable.ObserverCallBack() {
        public void back(String data,int url) {
            LogUtils.d("HttpLink:" ,data);
            // Always reports SUCCESS; the int argument is ignored.
            _CallHttplistener.OnCallHttpLinkFinished(SUCCESS,data);
        }
    };
}
