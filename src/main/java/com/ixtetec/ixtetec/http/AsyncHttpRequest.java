/*
 * Queues HTTP requests on ThreadPoolUtils as MyRunnable tasks, which hand the response text and
 * the caller's intUrl to an ObserverCallBack. GET builds its query string here and checks
 * connectivity first; POST passes the map on for form encoding. mHttpClient is one client shared
 * by all tasks.
 */
package com.ixtetec.ixtetec.http;

import android.content.Context;

import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AsyncHttpRequest {
	final static int POST = 1;
	final static int GET = 2;
	/**
	 * Created lazily by MyRunnable under the class lock and then reused.
	 */
	public static DefaultHttpClient mHttpClient;
	static String tag = "AsyncHttpRequest";

	private static void doAsynRequest(final int sendType,
			final Map<String, String> map, final Context context,
			final MyRunnable.ObserverCallBack callBack, final String url, int intUrl) {
		ThreadPoolUtils.execute(new MyRunnable(sendType, map, context, callBack,
				url, intUrl));
	}

	public static void requestByPost(Context context, final MyRunnable.ObserverCallBack callBack,
			String urlStr, Map<String, String> paras) {
		// POST skips the connectivity check and always reports intUrl 0.
		doAsynRequest(POST, paras, context, callBack, urlStr, 0);
	}

	public static void requestByGet(Context context, String urlStr,
			final MyRunnable.ObserverCallBack callBack, int intUrl,
			Map<String, String> paras) {
		StringBuffer sb = new StringBuffer();
		if (urlStr != null) {
			sb.append(urlStr);
		}
		// The parameters go on the query string, after any the url already carries.
		if (paras.size() > 0) {
			List<NameValuePair> params = new ArrayList<>();
			for (String key : paras.keySet()) {
				params.add(new BasicNameValuePair(key, paras.get(key)));
			}
			sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(URLEncodedUtils.format(params, "UTF-8"));
		}
		String str = sb.toString();
		LogUtils.i("httpurl", str+paras.toString());
		if(!Network.checkNetWork(context)){
			// Offline: the callback runs at once on the caller's thread with an empty string.
			callBack.back("", intUrl);
			return;
		}
		doAsynRequest(GET, paras, context, callBack, str, intUrl);
	}

	/**
	 * Both values are milliseconds and are read by MyRunnable.
	 */
	public static final int REQUEST_TIMEOUT = 10 * 1000;// 10s
	public static final int SO_TIMEOUT = 10 * 1000;// 10s
}
