/*
 * Base for command handlers that keep one listener per binder type and pass each device reply to
 * the listener registered under the reply's key, doing nothing when none is registered.
 */
package com.ixtetec.ixtetec.bluetooth;

import java.util.HashMap;
import java.util.Map;

public abstract class BTBase {
    protected final String TAG = "========" + this.getClass().getSimpleName();

    protected int mCommand;
    private Map<Integer, Listener> mListeners = new HashMap<Integer, Listener>();

    public BTBase(int command) {
        mCommand = command;
    }

    /**
     * Setting a listener for a key already in use replaces the earlier one.
     */
    public void SetListener(int binderType, Listener listener) {
        mListeners.put(binderType, listener);
    }

    public void RemoveListener(int binderType) {
        mListeners.remove(binderType);
    }

    //接收蓝牙设备的反馈数据
    public void Receive(int key, Map<String, Object> content) {
        if (mListeners.containsKey(key))
            mListeners.get(key).OnListen(content);
    }

    public static class Listener {
        public void OnListen(Map<String, Object> content) {
        }
    }
}
