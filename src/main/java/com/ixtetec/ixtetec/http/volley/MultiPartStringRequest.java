/*
 * Builds a multipart/form-data body in memory from two overridable maps and reads the answer as
 * text. getBody writes every text part, then each existing file, then the closing boundary.
 * getBodyContentType announces the same boundary, so the two must share mBoundary. The base maps
 * are empty, so without overrides the body is only the closing line.
 */
package com.ixtetec.ixtetec.http.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * A multipart/form-data upload with a text answer: the files of getFileUploads() (form field name
 * to file) and the text fields of getStringUploads(); callers override both.
 */
public class MultiPartStringRequest extends Request<String> {

    private static final String LINE_END = "\r\n";

    private final Response.Listener<String> mListener;
    /**
     * Set once per request, so every getBody call and the Content-Type header use the same value.
     */
    private final String mBoundary = "----IxtetecFormBoundary" + System.currentTimeMillis();

    public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public Map<String, File> getFileUploads() {
        return new HashMap<>();
    }

    public Map<String, String> getStringUploads() {
        return new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> strings = getStringUploads();
            if (strings != null) {
                for (Map.Entry<String, String> e : strings.entrySet()) {
                    write(out, "--" + mBoundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE_END);
                    write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    // A null value becomes an empty part. For {"uid": "7"} this part is "--" plus
                    // the boundary, the disposition and type lines, a blank line, then "7", each
                    // ending in CRLF.
                    write(out, (e.getValue() == null ? "" : e.getValue()) + LINE_END);
                }
            }
            Map<String, File> files = getFileUploads();
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) {
                    File file = e.getValue();
                    // Null or missing files are skipped without error, so the upload can lack that
                    // field without any sign of it.
                    if (file == null || !file.exists()) {
                        continue;
                    }
                    write(out, "--" + mBoundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                            + file.getName() + "\"" + LINE_END);
                    write(out, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                    // The whole file is read into memory, and each getBody call reads it again.
                    out.write(Files.readAllBytes(file.toPath()));
                    write(out, LINE_END);
                }
            }
            write(out, "--" + mBoundary + "--" + LINE_END);
        } catch (IOException e) {
            // Any read failure stops the body build and surfaces as an unchecked exception.
            throw new RuntimeException("Could not build multipart body", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset from the Content-Type header, or Volley's default when none is
            // given. An unknown charset name falls back to UTF-8.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data, StandardCharsets.UTF_8);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
