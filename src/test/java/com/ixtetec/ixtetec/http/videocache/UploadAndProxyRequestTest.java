/*
 * Checks two pieces of the HTTP layer. One is the multipart body a MultiPartStringRequest builds
 * from its string and file maps. The other is GetRequest's reading of a raw proxy request and its
 * Range header. The first test overrides both upload maps in an anonymous subclass, takes the
 * boundary back out of the content type, and looks for each part's header, blank line and payload
 * framed by CRLFs. The second feeds one request with an open-ended range and one without through
 * byte streams, and checks the start offset and the partial flag.
 */
package com.ixtetec.ixtetec.http.videocache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.ixtetec.ixtetec.http.volley.MultiPartStringRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UploadAndProxyRequestTest {

    /**
     * TemporaryFolder makes a fresh directory for each test and deletes it afterwards, so the
     * photo file needs no cleanup.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void uploadBodyCarriesEachFieldAndFileUnderItsFormName() throws Exception {
        File photo = tmp.newFile("a.jpg");
        Files.write(photo.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        MultiPartStringRequest request = new MultiPartStringRequest(Request.Method.POST, "http://localhost/upload", null, null) {
            // The test's content comes only from these two overridden getters; the body checked
            // below must carry exactly their entries.
            @Override
            public Map<String, File> getFileUploads() {
                return Collections.singletonMap("file", photo);
            }

            @Override
            public Map<String, String> getStringUploads() {
                return Collections.singletonMap("userId", "42");
            }
        };
        // The boundary is whatever follows the fixed prefix: for a content type of
        // "multipart/form-data; boundary=XYZ" this yields "XYZ".
        String boundary = request.getBodyContentType().substring("multipart/form-data; boundary=".length());
        String body = new String(request.getBody(), StandardCharsets.UTF_8);

        assertTrue(body.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"userId\""));
        // Each value follows a blank line (CRLF CRLF) after its part headers and ends with CRLF
        // before the next delimiter.
        assertTrue(body.contains("\r\n\r\n42\r\n"));
        assertTrue(body.contains("name=\"file\"; filename=\"a.jpg\""));
        assertTrue(body.contains("\r\n\r\nJPEGDATA\r\n"));
        // The closing delimiter is the boundary with two trailing dashes and a CRLF, and nothing
        // may follow it.
        assertTrue(body.endsWith("--" + boundary + "--\r\n"));
    }

    @Test
    public void proxyRequestReadsTheVideoAddressAndWhereToStart() throws Exception {
        GetRequest ranged = GetRequest.read(new ByteArrayInputStream(
                "GET /http%3A%2F%2Fcdn%2Fv.mp4 HTTP/1.1\r\nHost: localhost\r\nRange: bytes=1024-\r\n\r\n".getBytes(StandardCharsets.UTF_8)));
        // The uri keeps the request path without its leading slash, still percent-encoded as sent.
        assertEquals("http%3A%2F%2Fcdn%2Fv.mp4", ranged.uri);
        // The open-ended range "bytes=1024-" gives its first number as the offset and marks the
        // request partial.
        assertEquals(1024, ranged.rangeOffset);
        assertTrue(ranged.partial);

        GetRequest whole = GetRequest.read(new ByteArrayInputStream(
                "GET /v HTTP/1.1\r\nHost: localhost\r\n\r\n".getBytes(StandardCharsets.UTF_8)));
        // With no Range header the offset is zero and the request counts as whole.
        assertEquals(0, whole.rangeOffset);
        assertFalse(whole.partial);
    }
}
