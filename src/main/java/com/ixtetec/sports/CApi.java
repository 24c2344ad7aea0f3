/*
 * Static bridge that loads the native "course" library at class initialization. call() forwards
 * requests to CourseLibrary, and on_call passes each callback to the single registered
 * ICallListener, returning null when none is set.
 */
package com.ixtetec.sports;

public class CApi {
    static {
        CourseLibrary.loadLibrary("course");
    }

    private static ICallListener listener = null;

    public static String on_call(int type, String data) {
        if (null != listener) {
            return listener.on_call(type, data);
        }

        return null;
    }

    /**
     * 设置回调监听
     */
    public static void setListener(ICallListener l) {
        listener = l;
    }

    /**
     * 调用C接口
     */
    public static void call(int arg0, String arg1) { CourseLibrary.call(arg0, arg1); }
}
