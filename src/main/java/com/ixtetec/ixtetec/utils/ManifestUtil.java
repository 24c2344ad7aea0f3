/*
 * Reads a manifest meta-data value for a key from this app's package info and returns it as a
 * string with every space removed. If the package lookup fails, the empty initial value is
 * returned.
 */
package com.ixtetec.ixtetec.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {

    /**
     * 获取AndroidManifest.xml中meta设置的值
     */
    public static String readMeta(Context context, String key) {
        String value = "";

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(com.umeng.socialize.utils.ContextUtil.getPackageName(),PackageManager.GET_META_DATA);

            if (info!=null && info.metaData!=null) {
                // String concatenation turns any stored type, such as an Integer, into text; a
                // missing key yields the text "null".
                value = ""+info.metaData.get(key);

                value = value.replace(" ", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

}
