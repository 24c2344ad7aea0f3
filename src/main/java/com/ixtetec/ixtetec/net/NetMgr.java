/*
 * Caches one instance per class name in a static map: the first Get for a class builds it with
 * newInstance, which needs an accessible no-argument constructor, and later calls return that same
 * object.
 */
package com.ixtetec.ixtetec.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络交互静态实例管理类
 */
public class NetMgr {

    private static Map<String, Object> netMap = new HashMap<>();

    public static <T> T Get(Class<T> clazz) {
        String key = clazz.getName();

        T net = null;
        if (netMap.containsKey(key)) {
            net = (T) netMap.get(key);
        } else {
            try {
                net = clazz.newInstance();
                netMap.put(key, net);
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
                // Nothing is cached on failure, so the next Get tries again.
                return (T) new Object();
            }
        }

        return net;
    }
}
