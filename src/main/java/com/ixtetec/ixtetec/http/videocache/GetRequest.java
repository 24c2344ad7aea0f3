/*
 * Collects the header lines up to the first blank line, then pulls the requested path and the
 * Range start out of that text with two regular expressions. Any request body is left unread.
 */
package com.ixtetec.ixtetec.http.videocache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A GET the player sent to the proxy: the path (the encoded video URL) and where it wants the
 * bytes to start ("Range: bytes=N-").
 */
final class GetRequest {

    /**
     * Only the start of the range is taken and any end after the dash is ignored, so "Range:
     * bytes=1024-2047" gives 1024.
     */
    private static final Pattern RANGE_HEADER_PATTERN = Pattern.compile("[R,r]ange:[ ]?bytes=(\\d*)-");
    /**
     * The path is taken without its leading slash, so "GET /abc HTTP/1.1" gives "abc".
     */
    private static final Pattern URL_PATTERN = Pattern.compile("GET /(.*) HTTP");

    public final String uri;
    public final long rangeOffset;
    public final boolean partial;

    GetRequest(String request) {
        long offset = findRangeOffset(request);
        // With no Range header, findRangeOffset returns -1, so rangeOffset becomes 0 and partial
        // is false. "bytes=-" gives 0 with partial true.
        this.rangeOffset = Math.max(0, offset);
        this.partial = offset >= 0;
        this.uri = findUri(request);
    }

    static GetRequest read(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        StringBuilder request = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            request.append(line).append('\n');
        }
        return new GetRequest(request.toString());
    }

    private long findRangeOffset(String request) {
        Matcher matcher = RANGE_HEADER_PATTERN.matcher(request);
        if (matcher.find()) {
            String rangeValue = matcher.group(1);
            return rangeValue.isEmpty() ? 0 : Long.parseLong(rangeValue);
        }
        return -1;
    }

    private String findUri(String request) {
        Matcher matcher = URL_PATTERN.matcher(request);
        if (matcher.find()) {
            return matcher.group(1);
        }
        // Without a GET line the request is rejected; processSocket catches this and closes the
        // socket.
        throw new IllegalArgumentException("Invalid request `" + request + "`: url not found!");
    }
}
