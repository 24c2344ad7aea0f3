/*
 * Keeps a heartbeat running over a UnitSocket connection and reconnects it when reading or
 * connecting fails. A successful connect resets the retry count and starts heartRunnable, which
 * calls onHeartRun every heartInterval milliseconds. Read data and read errors are posted to the
 * main-thread handler. Send results and connect errors arrive on the socket's pool threads. A read
 * error stops the heartbeat and, unless the subclass handles it, schedules a reconnect one second
 * later. A connect error retries after RECONNECT_TIME by default.
 */
package com.alnevex.me.socket;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alnevex.me.util.UtilLog;

import java.net.Socket;

public abstract class UnitHeart implements LifecycleObserver {

    private String host;
    private int port;
    //连接失败后，间隔这个时间再进行一次重连
    private int RECONNECT_TIME = 45 * 1000;
    private long heartInterval;
    private int timeOut;
    //当前重连次数
    private int reConnectCount;

    /**
     * timeOut goes to UnitSocket.setTimeOut, which uses it as the read timeout in milliseconds;
     * the three-argument constructor passes 45 * 1000.
     */
    public UnitHeart(String host, int port, long heartInterval, int timeOut) {
        this.host = host;
        this.port = port;
        this.heartInterval = heartInterval;
        this.timeOut = timeOut;
    }

    public UnitHeart(String host, int port, long heartInterval) {
        this(host, port, heartInterval, 45 * 1000);
    }

    /**
     * Bound to the main looper, so runnables posted from the socket's pool threads run on the main
     * thread; subclasses can post to it as well.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    private UnitSocket unitSocket;

    private Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before onHeartRun keeps tick starts heartInterval ms apart, however
            // long onHeartRun takes.
            handler.postDelayed(this, heartInterval);
            onHeartRun();
        }
    };

    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            unitSocket.connect();
        }
    };

    private OnSocketReadListener onSocketReadListener = new OnSocketReadListener() {
        @Override
        public void onRead(final byte[] bytes, final int size) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onReadData(bytes, size);
                }
            });
        }

        @Override
        public void onReadError(final Exception message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Ticks stop while the connection is down and start again only from
                    // onConnectSuccess.
                    handler.removeCallbacks(heartRunnable);
                    reConnectCount++;
                    UtilLog.v("socket异常==心跳socket异常关闭，重连第" + reConnectCount + "次，message====" + message.getMessage());
                    // If onErrorRead returns true, recovery is left to the subclass and no
                    // reconnect is scheduled here.
                    boolean errorRead = onErrorRead();
                    if (!errorRead) {
                        handler.postDelayed(reconnectRunnable, 1000);
                    }
                }
            });
        }
    };

    private OnSocketSendListener onSocketSend = new OnSocketSendListener() {
        @Override
        public void onSendSuccess(byte[] data) {
            // Runs on the socket's pool thread, not on the main thread; the same holds for
            // onSendError and onErrorConnect.
            onSuccessSend(data);
        }

        @Override
        public void onSendMessageError(byte[] data, String errorMessage) {
            onSendError(data, errorMessage);
        }
    };

    private OnSocketConnectListener onSocketConnect = new OnSocketConnectListener() {
        @Override
        public void onConnectError(String errorMessage) {
            onErrorConnect(errorMessage);
        }

        @Override
        public void onConnectSuccess(Socket socket) {
            UtilLog.v("心跳连接成功==" + host + "，port：" + port);
            // reConnectCount counts read errors since the last successful connect; connect errors
            // do not raise it.
            reConnectCount = 0;
            handler.post(heartRunnable);
        }
    };

    /**
     * 开始心跳
     * 如果之前有心跳了，则全部关闭掉，重新开始连接
     */
    public void startHeart(LifecycleOwner lifecycle) {
        lifecycle.getLifecycle().addObserver(this);
        // The socket and its listeners are set up only on the first call; later calls reuse them,
        // cancel a pending tick and connect again.
        if (unitSocket==null){
            unitSocket = UnitSocket.create(host, port);
            unitSocket.setLifeCycle(lifecycle);
            unitSocket.setOnSocketConnectListener(onSocketConnect);
            unitSocket.setOnSocketReadListener(onSocketReadListener);
            unitSocket.setOnSendListener(onSocketSend);
            unitSocket.setTimeOut(timeOut);
        }
        handler.removeCallbacks(heartRunnable);
        unitSocket.connect();
    }

    /**
     * 关闭socket连接
     */
    public void disconnect() {
        // release clears the socket's read flag before closing, so the close is not reported as a
        // read error and no reconnect follows.
        unitSocket.release();
        handler.removeCallbacks(heartRunnable);
        handler.removeCallbacks(reconnectRunnable);
    }

    /**
     * 发送消息
     */
    public void sendMessage(byte[] data) {
        if (unitSocket != null) {
            unitSocket.sendMessage(data);
        }
    }

    public boolean isConnect() {
        return unitSocket != null && unitSocket.isConnect();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Only the heartbeat is removed here; the UnitSocket observes the lifecycle given to the
        // first startHeart and releases itself on ON_DESTROY.
        handler.removeCallbacks(heartRunnable);
    }

    /**
     * 发送消息成功
     */
    protected void onSuccessSend(byte[] data) {

    }


    protected void onSendError(byte[] bytes, String errMessage) {

    }

    /**
     * 定时进行的一些任务
     */
    protected abstract void onHeartRun();

    /**
     * 当接收到数据
     */
    protected abstract void onReadData(byte[] data, int size);

    /**
     * socket读取异常
     * 当返回true为处理，返回false则不处理
     */
    protected boolean onErrorRead() {
        // The default of false sends the read-error path on to schedule a reconnect one second
        // later.
        return false;
    }

    /**
     * socket连接错误，默认延时后进行重连
     */
    protected void onErrorConnect(String errorMessage) {
        UtilLog.v("心跳连接失败==" + errorMessage);
        handler.postDelayed(reconnectRunnable, RECONNECT_TIME);
    }

}
