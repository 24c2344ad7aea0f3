/*
 * Starts a loopback server on a free port at construction and keeps one accept thread and an
 * eight-thread pool for its whole life. The accept thread hands every connection to the pool. A
 * pool thread parses the request, decodes the path back into the video URL and passes the socket
 * to the single HttpProxyCacheServerClients kept for that URL in clientsMap. A failure before that
 * hand-off closes the socket here. shutdown stops accepting; work already submitted to the pool
 * still runs.
 */
package com.ixtetec.ixtetec.http.videocache;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local proxy the video player reads from: getProxyUrl turns a video URL into an address on this
 * device; each request is answered by the HttpProxyCacheServerClients of that URL, which serves
 * the cached parts and downloads the rest.
 */
public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private static final String PROXY_HOST = "localhost";

    private final Context mContext;
    private final Object clientsLock = new Object();
    private final Map<String, HttpProxyCacheServerClients> clientsMap = new HashMap<>();
    private final ExecutorService socketProcessor = Executors.newFixedThreadPool(8);
    private final ServerSocket serverSocket;
    private final int port;
    private final Thread waitConnectionThread;

    public HttpProxyCacheServer(Context context) {
        mContext = Preconditions.checkNotNull(context).getApplicationContext();
        try {
            InetAddress inetAddress = InetAddress.getByName(PROXY_HOST);
            // Port 0 lets the system pick a free port, which is read back into port for
            // getProxyUrl. The backlog is 8, and only the loopback address is bound.
            serverSocket = new ServerSocket(0, 8, inetAddress);
            port = serverSocket.getLocalPort();
            waitConnectionThread = new Thread(this::waitForRequest, TAG);
            // Daemon, so this thread alone does not keep the process alive.
            waitConnectionThread.setDaemon(true);
            waitConnectionThread.start();
        } catch (IOException e) {
            // The field initializer has already created the pool before the failure, so the pool
            // is stopped before the constructor throws.
            socketProcessor.shutdown();
            throw new IllegalStateException("Error starting local proxy server", e);
        }
    }

    /** The address the player should open for this video. */
    public String getProxyUrl(String url) {
        try {
            return String.format("http://%s:%d/%s", PROXY_HOST, port, URLEncoder.encode(url, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    private void waitForRequest() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Socket socket = serverSocket.accept();
                socketProcessor.submit(() -> processSocket(socket));
            }
        } catch (IOException e) {
            Log.d(TAG, "proxy stopped: " + e.getMessage());
        }
    }

    private void processSocket(Socket socket) {
        try {
            GetRequest request = GetRequest.read(socket.getInputStream());
            String url = URLDecoder.decode(request.uri, "utf-8");
            getClients(url).processRequest(request, socket);
        } catch (Exception e) {
            Log.d(TAG, "request failed: " + e.getMessage());
            releaseSocket(socket);
        }
    }

    private HttpProxyCacheServerClients getClients(String url) {
        // Because this runs under the lock, two connections for the same URL share the same
        // clients object.
        synchronized (clientsLock) {
            HttpProxyCacheServerClients clients = clientsMap.get(url);
            if (clients == null) {
                clients = new HttpProxyCacheServerClients(url, mContext, this);
                clientsMap.put(url, clients);
            }
            return clients;
        }
    }

    /** Closes the player's connection once its answer is complete or has failed. */
    void releaseSocket(Socket socket) {
        try {
            if (!socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            Log.d(TAG, "close failed: " + e.getMessage());
        }
    }

    public void shutdown() {
        waitConnectionThread.interrupt();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        socketProcessor.shutdown();
    }
}
