/*
 * Saves and reads refresh-time strings in one private SharedPreferences file through a lazily
 * created singleton; getInstance must run before setRefreshTime, since it creates the editor that
 * setter uses.
 */
package com.ixtetec.ixtetec.view.widget.refresh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下拉刷新时间工具类,存储属性在sharedperferences中
 */
public class TimeSPUtil {
    private static final String PREFERENCE_NAME = "sp";
    private static SharedPreferences.Editor editor;
    private static TimeSPUtil mPreferenceUtils;
    private static SharedPreferences mSharedPreferences;

    private TimeSPUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call uses the context; every call replaces the static editor.
     */
    public static TimeSPUtil getInstance(Context context) {
        if (mPreferenceUtils == null) {
            mPreferenceUtils = new TimeSPUtil(context);
        }
        editor = mSharedPreferences.edit();
        return mPreferenceUtils;
    }

    /**
     * 存储String类型的信息
     */
    public void setRefreshTime(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * 获取String类型的信息
     */
    public String getRefreshTime(String key) {
        // Returns "" when the key was never stored.
        return mSharedPreferences.getString(key, "");
    }
}
