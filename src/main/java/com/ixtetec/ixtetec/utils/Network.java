/*
 * Derives the connection state from the active network that ConnectivityManager reports;
 * checkNetWork only tests that checkNetWorkType is not NETWORK_NONE.
 */
package com.ixtetec.ixtetec.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state: checkNetWorkType gives 0 without a connection, 1 on Wi-Fi, 2 on any other.
 */
public class Network {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static boolean checkNetWork(Context context) {
        return checkNetWorkType(context) != NETWORK_NONE;
    }

    public static int checkNetWorkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Every connected type other than Wi-Fi, such as mobile or Ethernet, maps to
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
