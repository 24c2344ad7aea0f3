/*
 * Keeps one process-wide map from key to channel. A channel is created on first request and, in
 * this class, never removed. The typed with() only casts the stored channel, so asking for one key
 * with different types returns the same object.
 */
package com.alnevex.me.common;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Named LiveData channels shared across the app: with(key) returns the same MutableLiveData for
 * the same key.
 */
public class LiveDataBus {
    private static final LiveDataBus instance = new LiveDataBus();

    private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus get() {
        return instance;
    }

    /**
     * Synchronized because the HashMap is shared. Doing get-or-create under the lock keeps one
     * channel per key even when threads race.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            bus.put(key, liveData);
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) liveData;
    }

    public MutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }
}
