/*
 * Runs UnitSocket, a TCP client, against a loopback ServerSocket on a free port, with one thread
 * playing the peer. The client's connect and read listeners put each event into a small blocking
 * queue. The test thread polls that queue with a timeout, so it checks both the events and their
 * order without hanging if an event never comes. The first test checks that a message sent once
 * connected reaches the peer and that the peer's answer reaches the read listener. The second
 * checks that a peer closing without sending is reported as a read error and clears the connected
 * state.
 */
package com.alnevex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnevex.me.socket.OnSocketConnectListener;
import com.alnevex.me.socket.OnSocketReadListener;
import com.alnevex.me.socket.UnitSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SocketTest {

    /** The TCP client connects, sends a message and hands on what the peer answers. */
    @Test
    public void sendsAndReceivesOverTcp() throws Exception {
        // Port 0 lets the system pick a free port, and binding to loopback keeps the test off any
        // real network; the try-with-resources closes the server even when an assert fails.
        try (final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept gives up after 5 s, so the peer thread cannot block forever if the client
            // never connects.
            server.setSoTimeout(5000);
            Thread echo = new Thread(() -> {
                try (Socket peer = server.accept()) {
                    InputStream in = peer.getInputStream();
                    byte[] buf = new byte[64];
                    // A single read takes what the client sent; the "echo:" prefix lets the test
                    // tell the peer's answer apart from its own bytes.
                    int n = in.read(buf);
                    OutputStream out = peer.getOutputStream();
                    out.write(("echo:" + new String(buf, 0, n, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    // Keeps the link open briefly after answering, so the client can read the
                    // reply before the peer's side closes.
                    Thread.sleep(200);
                } catch (Exception ignored) {
                }
            });
            echo.start();

            // Capacity 4 is enough for the events each test expects; add throws if the queue is
            // full rather than blocking a listener.
            final BlockingQueue<Object> events = new ArrayBlockingQueue<>(4);
            final UnitSocket socket = UnitSocket.create(InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort());
            socket.setOnSocketReadListener(new OnSocketReadListener() {
                @Override
                public void onRead(byte[] bytes, int size) {
                    events.add(new String(bytes, 0, size, StandardCharsets.UTF_8));
                }

                @Override
                public void onReadError(Exception e) {
                }
            });
            socket.setOnSocketConnectListener(new OnSocketConnectListener() {
                @Override
                public void onConnectSuccess(Socket s) {
                    events.add("connected");
                    // Sending from inside the connect callback means "ping" goes out only after
                    // the link is up, so "connected" is always queued before the echo.
                    socket.sendMessage("ping".getBytes(StandardCharsets.UTF_8));
                }

                @Override
                public void onConnectError(String errorMessage) {
                    events.add("error " + errorMessage);
                }
            });
            socket.connect();

            // poll returns null after 5 s, so a missing event fails this equality instead of
            // stalling the test.
            assertEquals("connected", events.poll(5, TimeUnit.SECONDS));
            assertEquals("echo:ping", events.poll(5, TimeUnit.SECONDS));
            socket.release();
            echo.join(5000);
            // The peer thread must have finished within the join's 5 s, which shows the exchange
            // ran to its end.
            assertTrue(!echo.isAlive());
        }
    }

    /** When the server closes the link, the client says so and no longer counts as connected. */
    @Test
    public void reportsTheServerClosingTheLink() throws Exception {
        try (final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            Thread closer = new Thread(() -> {
                try (Socket peer = server.accept()) {
                    // The peer accepts, sends nothing and closes after 200 ms, so the client's
                    // read meets the end of the stream.
                    Thread.sleep(200);
                } catch (Exception ignored) {
                }
            });
            closer.start();

            final BlockingQueue<Object> events = new ArrayBlockingQueue<>(4);
            final UnitSocket socket = UnitSocket.create(InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort());
            socket.setOnSocketReadListener(new OnSocketReadListener() {
                @Override
                public void onRead(byte[] bytes, int size) {
                }

                @Override
                public void onReadError(Exception e) {
                    events.add("closed");
                }
            });
            socket.connect();

            assertEquals("closed", events.poll(5, TimeUnit.SECONDS));
            // The connected state is read only after a short pause past the close report.
            Thread.sleep(100);
            assertFalse(socket.isConnect());
            socket.release();
            closer.join(5000);
        }
    }
}
