/*
 * Volley request whose result is the unchanged response body, handed to the listener on delivery.
 */
package com.ixtetec.ixtetec.http.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * GET of a file (a picture, a voice clip ...) that hands back its raw bytes.
 */
public class FileRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> mListener;

    public FileRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Parsing the cache headers lets Volley's cache store the file and reuse it for the same
        // URL.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // A null listener is allowed; the bytes are then dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
