/*
 * Reacts to network-change broadcasts by deciding whether any network is connected. On a
 * connection it runs the same three steps in the same order: pending version-check and Aliyun STS
 * requests, a reload of failed images, and a reload of user info. Losing connectivity only logs.
 * Lollipop and later scan every known network; older releases check only the Wi-Fi and mobile
 * types.
 */
package com.ixtetec.ixtetec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.AliyunStsData;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.UpdateUtils;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private final String TAG = "NETWORKSTATERECEIVER";

    public NetWorkStateReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d(TAG, "网络状态发生变化");
        boolean isConnect = false;
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            // The loop stops at the first connected network, because one connection is enough to
            // trigger the reload work.
            for (Network mNetwork : networks) {
                networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                if (networkInfo != null && networkInfo.isConnected()) {
                    isConnect = true;
                    break;
                }
            }
            if(isConnect){
                LogUtils.d(TAG, "有网络");
                NetBaseOper(context);
                VolleyHttp.reloadErrImage();
                LogicMgr.Get(LogicLogin.class).ReloadUserInfo();
            }else {
                LogUtils.d(TAG, "无网络");
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Only Wi-Fi and mobile are checked here, so on these older releases any other network
            // type counts as no network.
            if((activeNetwork != null && activeNetwork.isConnected())||(mobNetwork != null && mobNetwork.isConnected())) {
                LogUtils.d(TAG, "有网络");
                NetBaseOper(context);
                VolleyHttp.reloadErrImage();
                LogicMgr.Get(LogicLogin.class).ReloadUserInfo();
            } else {
                LogUtils.d(TAG, "无网络");
            }
        }
    }
    /**
     * Each request is sent only while its static flag is still false; this method only reads
     * UpdateUtils.mIsCheck and AliyunStsData.mIsAuth, so repeated connectivity changes resend a
     * request until those flags become true.
     */
    private void NetBaseOper(Context context){
        if (!UpdateUtils.mIsCheck) {
            LogicMgr.Get(LogicLogin.class).GetApkVersion();
        }
        if (!AliyunStsData.mIsAuth) {
            LogicMgr.Get(LogicMine.class).SendGetAliyunSts();
        }
    }

}
