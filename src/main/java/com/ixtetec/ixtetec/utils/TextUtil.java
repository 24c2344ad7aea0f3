/*
 * Reports true when given no strings, a null array, or any string that is null or empty, and false
 * only when every argument has text.
 */
package com.ixtetec.ixtetec.utils;

import android.text.TextUtils;

public class TextUtil {
    /**
     * 判断若干个字符串是否有为空情况
     * @param args 字符串列表
     * @return 当其中有一个字符串为空返回true，否则返回false
     */
    public static boolean isEmpty(String... args) {
        if(args == null || args.length == 0) {
            return true;
        }
        for(String arg : args) {
            if(TextUtils.isEmpty(arg)) {
                return true;
            }
        }
        return false;
    }
}
