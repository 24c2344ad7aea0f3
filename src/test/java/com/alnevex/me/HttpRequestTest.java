/*
 * Sends real GET requests through UtilHttpRequest to a local JDK HttpServer and checks the
 * MeHttpLiveDataType values posted to a LiveData. Success or failure comes from the code inside
 * the JSON envelope, not the HTTP status, which is always 200 here. The server's answer depends on
 * the query, so the tests also show that parameters reach the URL. The get helper waits for the
 * start value and one outcome, running the main looper while it waits.
 */
package com.alnevex.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.alnevex.me.model.MeEntityI;
import com.alnevex.me.mvvm.MeHttpLiveDataType;
import com.alnevex.me.okhttp.UtilHttpRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /**
     * Shape of the data field in the server's JSON.
     */
    public static class User {
        String name;
    }

    /**
     * Envelope the JSON answer is read into; code 0 counts as success, any other code as an error
     * whose msg and desc are passed on to observers.
     */
    public static class UserEntity implements MeEntityI<User> {
        int code;
        String msg;
        String desc;
        User data;

        @Override
        public boolean isSuccess() {
            return code == 0;
        }

        @Override
        public User getData() {
            return data;
        }

        @Override
        public String getMessage() {
            return msg;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getDesc() {
            return desc;
        }
    }

    private static List<MeHttpLiveDataType<User>> get(String url, Map<String, Object> params) throws InterruptedException {
        MutableLiveData<MeHttpLiveDataType<User>> liveData = new MutableLiveData<>();
        final List<MeHttpLiveDataType<User>> states = new ArrayList<>();
        // observeForever needs no lifecycle owner and records every posted value in order.
        liveData.observeForever(states::add);
        UtilHttpRequest.enqueue(UtilHttpRequest.getRequest(url, params, null), liveData, UserEntity.class);
        long end = System.currentTimeMillis() + 5000;
        // Stops once two values (start and outcome) have arrived or after five seconds, so a
        // request that never ends returns fewer values instead of blocking the test; idling the
        // main looper delivers values posted to it.
        while (states.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return states;
    }

    /**
     * A GET carries its parameters in the query; the JSON answer is read into its envelope and
     * observers see the start, then the data on success or the server's message on an error code.
     */
    @Test
    public void getReportsDataOrServerError() throws Exception {
        // Port 0 lets the system pick a free port, read back from getAddress to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/user", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Only the query id=7 succeeds; any other query gets code 101 with the query echoed in
            // desc, so desc shows what the client put in the URL.
            String body = "id=7".equals(query)
                    ? "{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"lily\"}}"
                    : "{\"code\":101,\"msg\":\"no such user\",\"desc\":\"" + query + "\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/api/user";
            Map<String, Object> params = new HashMap<>();
            params.put("id", 7);

            List<MeHttpLiveDataType<User>> found = get(url, params);
            assertEquals(MeHttpLiveDataType.STATUS_start, found.get(0).sourceStatus);
            assertEquals(MeHttpLiveDataType.STATUS_success, found.get(1).sourceStatus);
            assertEquals("lily", found.get(1).responseModel.name);

            // The same map is reused; replacing the value gives the query id=8.
            params.put("id", 8);
            List<MeHttpLiveDataType<User>> missing = get(url, params);
            assertEquals(MeHttpLiveDataType.STATUS_error, missing.get(1).sourceStatus);
            assertEquals(101, missing.get(1).responseCode);
            assertEquals("no such user", missing.get(1).message);
            // Proves the error carries the server's desc and that the changed parameter was sent.
            assertEquals("id=8", missing.get(1).desc);
        } finally {
            server.stop(0);
        }
    }

    /** An empty answer from the server ends the request as an error rather than leaving it hanging. */
    @Test
    public void emptyAnswerEndsAsError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/user", exchange -> {
            // A length of -1 sends the headers with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/api/user";
            List<MeHttpLiveDataType<User>> found = get(url, new HashMap<>());
            // Exactly two values: the start, then an error, with nothing after it.
            assertEquals(2, found.size());
            assertEquals(MeHttpLiveDataType.STATUS_error, found.get(1).sourceStatus);
        } finally {
            server.stop(0);
        }
    }
}
