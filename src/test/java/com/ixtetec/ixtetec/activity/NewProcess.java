package com.ixtetec.ixtetec.activity;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.AliyunStsData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.UpdateUtils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * What a new app process starts with: the tests of one JVM share the app's singletons and static
 * flags, which a real start has fresh.
 */
final class NewProcess {
    private NewProcess() {
    }

    static void begin() throws Exception {
        Field logics = LogicMgr.class.getDeclaredField("logicMap");
        logics.setAccessible(true);
        ((Map<?, ?>) logics.get(null)).clear();
        NetBase.setToken("");
        UpdateUtils.mIsCheck = false;
        AliyunStsData.mIsAuth = false;
        AliyunStsData.lastUpdate = 0;
    }
}
