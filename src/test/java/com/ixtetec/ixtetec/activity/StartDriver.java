package com.ixtetec.ixtetec.activity;

import android.os.Handler;
import android.os.Message;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.AliyunStsData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.UpdateUtils;

import java.lang.reflect.Field;
import java.util.Map;

/** What the start's tests need beside AppDriver: a new process, and the main screen's clock. */
final class StartDriver {
    private StartDriver() {
    }

    /**
     * What a new app process starts with: the tests of one JVM share the app's singletons and
     * static flags, which a real start has fresh.
     */
    static void newProcess() throws Exception {
        Field logics = LogicMgr.class.getDeclaredField("logicMap");
        logics.setAccessible(true);
        ((Map<?, ?>) logics.get(null)).clear();
        NetBase.setToken("");
        UpdateUtils.mIsCheck = false;
        AliyunStsData.mIsAuth = false;
        AliyunStsData.lastUpdate = 0;
    }

    /**
     * A tick of MainActivity's timers (java.util.Timer, which the test clock does not run): 1 is
     * the 100-second refresh, 2 the STS refresh; each timer hands its tick to the main thread so.
     */
    static void tick(MainActivity main, int what) throws Exception {
        Field handler = MainActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(main)).sendMessage(Message.obtain((Handler) handler.get(main), what));
    }
}
