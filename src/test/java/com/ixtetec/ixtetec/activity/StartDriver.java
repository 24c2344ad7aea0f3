package com.ixtetec.ixtetec.activity;

import android.os.Handler;
import android.os.Message;

import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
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
     * What a new app process starts with, as far as the start's jobs read it: logged out in
     * memory, no token, no other users' profiles kept, no update offered yet, no storage
     * credentials, the campaign dialog not shown yet. (The tests of one JVM share the app's singletons and static flags; the other
     * areas' singletons keep theirs.)
     */
    static void newProcess() throws Exception {
        Field logics = LogicMgr.class.getDeclaredField("logicMap");
        logics.setAccessible(true);
        Map<?, ?> made = (Map<?, ?>) logics.get(null);
        if (made.containsKey(LogicLogin.class.getName())) {
            LogicMgr.Get(LogicLogin.class).SetIsLogin(false);
        }
        if (made.containsKey(LogicMine.class.getName())) {
            Field others = LogicMine.class.getDeclaredField("mOtherUserDataMap");
            others.setAccessible(true);
            ((Map<?, ?>) others.get(LogicMgr.Get(LogicMine.class))).clear();
        }
        if (made.containsKey(LogicState.class.getName())) {
            LogicMgr.Get(LogicState.class).setIsShowActivtyDialog(false);
        }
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
