/*
 * Keeps app-wide key/value data in two stores behind one lazily created instance: an in-memory map
 * that lives for the process, and SharePreference for persisted values. Object values are turned
 * into JSON with Gson before they are persisted, and String values are stored as they are.
 * getShare hands back the raw stored string, so callers parse any JSON themselves.
 */
package com.alnevex.me.util;

import android.content.Context;

import com.alnevex.me.common.SharePreference;
import com.google.gson.Gson;

import java.util.HashMap;

public class UnitSharedPre {
    private HashMap<String, Object> mLocalMap = new HashMap<>();//保存本地数据
    public static final String KEY_LOGIN = "login";
    /**
     * Created on the first getInstance() call and kept for the rest of the process.
     */
    private static UnitSharedPre unitSharedPre;

    public static UnitSharedPre getInstance() {
        if (unitSharedPre == null) {
            unitSharedPre = new UnitSharedPre();
        }
        return unitSharedPre;
    }

    public void setLocal(String key, Object value) {
        mLocalMap.put(key, value);
    }

    public void setLocal(String key, String value) {
        mLocalMap.put(key, value);
    }

    public void setShare(Context context, String key, Object value) {
        SharePreference preference = SharePreference.getInstance(context);
        // Gson output is stored; reading it back needs the same type to deserialize.
        preference.setShare(key, new Gson().toJson(value));
    }

    /**
     * Chosen when the argument's static type is String, so the text is stored without the JSON
     * quoting the Object overload would add.
     */
    public void setShare(Context context, String key, String value) {
        SharePreference preference = SharePreference.getInstance(context);
        preference.setShare(key, value);
    }

    public void setLocalAndShare(Context context, String key, Object value) {
        setLocal(key, value);
        setShare(context, key, value);
    }

    public void setLocalAndShare(Context context, String key, String value) {
        setLocal(key, value);
        setShare(context, key, value);
    }

    //获取本地数据
    public <T> T getLocal(String key) {
        T data = null;
        try {
            // The cast is unchecked because of generic erasure, so a type mismatch throws
            // ClassCastException at the caller's assignment, not inside this try.
            data = (T) mLocalMap.get(key);
        } catch (Exception e) {
        }
        return data;
    }

    public String getShare(Context context, String key) {
        SharePreference preference = SharePreference.getInstance(context);
        return preference.getShare(key);
    }
}
