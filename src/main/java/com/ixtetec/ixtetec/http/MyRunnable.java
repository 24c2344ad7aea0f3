/*
 * Runs one GET or POST on a pool thread through the shared client and then calls back with the
 * body text for status 200, or "" otherwise. Request exceptions are logged and still lead to a
 * callback with "", so the callback is called on the worker thread.
 */
package com.ixtetec.ixtetec.http;

import android.content.Context;

import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class MyRunnable implements Runnable {
	final Context context;
	final ObserverCallBack callBack;
	final String url;
	final Map<String, String> map;
	final int sendType;
	final int intUrl;

	public MyRunnable(final int sendType, final Map<String, String> map,
			final Context context, final ObserverCallBack callBack,
			final String url, int intUrl) {
		this.sendType = sendType;
		this.map = map;
		this.context = context;
		this.callBack = callBack;
		this.url = url;
		this.intUrl = intUrl;
	}

	@Override
	public void run() {
		HttpResponse hr;
		String content = "";
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					AsyncHttpRequest.REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams,
					AsyncHttpRequest.SO_TIMEOUT);
			// The class lock keeps concurrent tasks from each creating a client; the pooled
			// ThreadSafeClientConnManager lets them share it.
			synchronized (AsyncHttpRequest.class) {
				if (AsyncHttpRequest.mHttpClient == null) {
					// Temporary client whose params and scheme registry seed the pooled manager.
					DefaultHttpClient httpck = new DefaultHttpClient(httpParams);
					ClientConnectionManager connectionManager = httpck
							.getConnectionManager();
					HttpParams httpParams2 = httpck.getParams();
					AsyncHttpRequest.mHttpClient = new DefaultHttpClient(
							new ThreadSafeClientConnManager(httpParams2,
									connectionManager.getSchemeRegistry()),
							httpParams2);
				}
			}

			switch (sendType) {

			case AsyncHttpRequest.GET: {

				HttpGet get = new HttpGet(url);

				hr = AsyncHttpRequest.mHttpClient.execute(get);
				break;
			}

			case AsyncHttpRequest.POST: {
				HttpPost post = new HttpPost(url);
				LogUtils.i("httpurl", url+map);
				List<NameValuePair> params = new ArrayList<>();
				if (map != null && map.size() > 0) {
					Iterator<String> it = map.keySet().iterator();

					while (it.hasNext()) {
						String key = it.next();
						params.add(new BasicNameValuePair(key, map.get(key)));
					}
				}
				// Form body, e.g. {a: "1", b: "x y"} gives "a=1&b=x+y"; a null or empty map sends
				// an empty body.
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				hr = AsyncHttpRequest.mHttpClient.execute(post);
				break;
			}

			default:
				hr = null;
				break;
			}

			// A non-200 body is consumed to release the connection back to the pool, and content
			// stays "".
			if (hr.getStatusLine().getStatusCode() == 200) {
				content = EntityUtils.toString(hr.getEntity());
			} else if (hr.getEntity() != null) {
				hr.getEntity().consumeContent();
			}
			
		} catch (Exception e) {
			LogUtils.e(AsyncHttpRequest.tag, "", e);

		}
		// If back throws, the error is logged and back is called a second time with the same
		// arguments.
		try {
			if (callBack != null) {
				callBack.back(content,intUrl);
			}
		} catch (Exception e) {
			LogUtils.e(AsyncHttpRequest.tag, "", e);
			callBack.back(content,intUrl);
		}
	}
	
	/**
	 * intUrl lets one callback tell its requests apart.
	 */
	public interface ObserverCallBack {
	public	void back( String str, int intUrl);
	}

}
