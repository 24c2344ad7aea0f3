/*
 * Listens for connectivity broadcasts and reports the network kind to a single listener. register
 * installs a BroadcastReceiver on the given Context, unRegister removes it, and setLifeCycle ties
 * unRegister to the owner's ON_DESTROY. The receiver writes sState, which getState, hasNetwork and
 * hasWifi read. For an available network, the listener is called only when the kind differs from
 * the last recorded one.
 */
package com.alnevex.me.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 网络改变监听
 */

public class UnitConnectivity implements LifecycleObserver {
    private NetworkStateListener mListener;
    private Context context;

    public UnitConnectivity(Context context) {
        this.context = context;
    }

    public UnitConnectivity setLifeCycle(LifecycleOwner lifecycleOwner) {
        // Returns this so the call can be chained with register.
        lifecycleOwner.getLifecycle().addObserver(this);
        return this;
    }

    /**
     * 注册监听, 根据业务情况决定注册和反注册, 不要慢操作 和高频操作
     */
    public void register(NetworkStateListener listener) {
        // A stored listener means the receiver is already registered, so it is unregistered first
        // to avoid a second registration.
        if (mListener != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
        mListener = listener;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    public void unRegister() {
        // Skipped when no listener is stored, so a second call does nothing.
        if (mListener != null) {
            context.unregisterReceiver(broadcastReceiver);
            mListener = null;
        }
    }

    /**
     * Returns null until the receiver has handled a broadcast, since sState starts unset.
     */
    public State getState() {
        return sState;
    }

    public boolean hasNetwork() {
        return sState != State.NULL;
    }

    public boolean hasWifi() {
        return sState == State.WIFI;
    }

    /**
     * 通过 BroadcastReceiver 实现
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                State state;
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // This path reports NULL on every such broadcast, skips the change check
                    // below, and stores NULL as the state.
                    if (networkInfo == null || !networkInfo.isAvailable()) {
                        sState = State.NULL;
                        if (mListener != null) {
                            mListener.onNetworkStateChanged(State.NULL);
                        }
                        return;
                    }
                }
                // The kind comes from the broadcast extra, not from the active NetworkInfo. A
                // missing extra reads as -1 and maps to NULL, and any type other than Wi-Fi or
                // mobile maps to OTHER.
                int type = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
                switch (type) {
                    case ConnectivityManager.TYPE_WIFI:
                        state = State.WIFI;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        state = State.MOBILE;
                        break;
                    case -1:
                        state = State.NULL;
                        break;
                    default:
                        state = State.OTHER;
                        break;
                }
                // Two Wi-Fi broadcasts in a row notify once, because the second matches sState.
                if (state != sState) {
                    sState = state;
                    if (mListener != null) {
                        mListener.onNetworkStateChanged(sState);
                    }
                }
            }
        }
    };

    /**
     * Runs when the owner passed to setLifeCycle is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        unRegister();
    }

    /**
     * 网络状态枚举
     */
    public enum State {
        NULL, MOBILE, WIFI, OTHER
    }

    /**
     * 当前网络状态
     */
    private State sState;

    public interface NetworkStateListener {
        /**
         * 网络状态改变监听
         */
        void onNetworkStateChanged(State nextState);
    }

}
