/*
 * Opens a TCP connection to a fixed host and port on a cached thread pool and reports connect,
 * read and send results through listeners called on those pool threads. A successful connect sets
 * the read timeout, marks the instance connected and starts readRunnable, which reads in a loop
 * until isStart turns false or a read fails. A failed read, including end of stream and read
 * timeout, ends the loop and clears the socket fields. Unless release stopped the loop, the
 * failure also goes to onReadError. release runs on the lifecycle's ON_DESTROY too; it stops the
 * loop and closes the socket.
 */
package com.alnevex.me.socket;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alnevex.me.util.UtilLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UnitSocket implements LifecycleObserver {

    private String mHost;
    private int mPort;
    private Socket mSocket;
    private ExecutorService mExecutorService;
    private OnSocketReadListener mOnSocketReadListener;
    private OnSocketSendListener onSocketSendListener;
    private OnSocketConnectListener onSocketConnectListener;
    private InputStream mInputStream;
    private boolean isStart;
    /**
     * Read timeout in milliseconds, read when the connect task opens the socket, so set it before
     * connect; a silent peer then makes read throw a timeout IOException that reaches onReadError.
     */
    private int timeOut = 60 * 1000;
    private boolean isConnect;

    /**
     * This constructor leaves mExecutorService unset, so connect and sendMessage need an instance
     * from create.
     */
    public UnitSocket() {
    }

    public static UnitSocket create(String host, int port) {
        UnitSocket unitSocket = new UnitSocket();
        unitSocket.mExecutorService = Executors.newCachedThreadPool();
        unitSocket.mHost = host;
        unitSocket.mPort = port;
        return unitSocket;
    }

    public void setLifeCycle(LifecycleOwner lifecycle) {
        lifecycle.getLifecycle().addObserver(this);
    }

    /**
     * 链接socket
     */
    public void connect() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Resolves the host and connects in one blocking call on this pool thread; an
                    // unknown host also arrives as an IOException.
                    mSocket = new Socket(mHost, mPort);
                    mSocket.setSoTimeout(timeOut);
                    mInputStream = mSocket.getInputStream();
                    // isConnect is set and the reader started before onConnectSuccess, so the
                    // listener already sees a connected socket.
                    isConnect = true;
                    mExecutorService.execute(readRunnable);
                    if (onSocketConnectListener != null) {
                        onSocketConnectListener.onConnectSuccess(mSocket);
                    }
                } catch (IOException e) {
                    if (onSocketConnectListener != null) {
                        onSocketConnectListener.onConnectError(e.getMessage());
                    }
                }
            }
        });
    }

    private Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            // A local copy lets the catch close the socket this loop read from, even after mSocket
            // has been cleared or replaced.
            Socket socket = mSocket;
            try {
                // One 4 KB buffer is reused for every read: the listener gets the same array each
                // time, and only its first size bytes are new.
                byte[] buff = new byte[1024 * 4];
                int size;
                isStart = true;
                while (isStart) {
                    size = mInputStream.read(buff);
                    // -1 means the peer closed the stream; it is reported through onReadError
                    // and the socket is closed and cleared.
                    if (size == -1) {
                        throw new IOException("stream closed by peer");
                    }
                    if (mOnSocketReadListener != null) {
                        mOnSocketReadListener.onRead(buff, size);
                    }
                }
            } catch (IOException e) {
                // Not reported after release, which closes the socket itself; else UnitHeart would
                // reconnect after disconnect.
                if (mOnSocketReadListener != null && isStart) {
                    mOnSocketReadListener.onReadError(e);
                }
                mSocket = null;
                mInputStream = null;
                isConnect = false;
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    };


    /**
     * 发送消息
     */
    public void sendMessage(final byte[] data) {
        // Checked here to avoid queuing while unconnected, and again on the pool thread because
        // release may clear mSocket in between.
        if (mSocket == null) return;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Socket socket = mSocket;
                    if (socket == null) {
                        return;
                    }
                    OutputStream outputStream = socket.getOutputStream();
                    // The whole array is written and flushed; the success and error callbacks run
                    // on the pool thread.
                    outputStream.write(data);
                    outputStream.flush();
                    if (onSocketSendListener != null) {
                        onSocketSendListener.onSendSuccess(data);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (onSocketSendListener != null) {
                        onSocketSendListener.onSendMessageError(data, e.getMessage());
                    }
                }
            }
        });
    }

    public void setTimeOut(int value) {
        this.timeOut = value;
    }

    public void setOnSocketReadListener(OnSocketReadListener onSocketReadListener) {
        this.mOnSocketReadListener = onSocketReadListener;
    }

    public void setOnSendListener(OnSocketSendListener onSocketSendListener) {
        this.onSocketSendListener = onSocketSendListener;
    }

    public void setOnSocketConnectListener(OnSocketConnectListener socketConnectListener) {
        this.onSocketConnectListener = socketConnectListener;
    }

    /**
     * 关闭socket
     */
    public void release() {
        isConnect = false;
        UtilLog.v("socket回收");
        if (mSocket != null) {
            try {
                isStart = false;
                mInputStream = null;
                // Closing makes the blocked read throw, which ends the read loop; if close itself
                // throws, mSocket stays set.
                mSocket.close();
                mSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isConnect() {
        return isConnect;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }
}
