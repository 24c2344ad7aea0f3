package com.ixtetec.sports;

/**
 * C 接口回调
 */
public interface ICallListener {
    /**
     * C 接口回调
     * @param type 回调类型
     * @return String 返回null 对C没影响，返回json值回给C接口
     */
    String on_call(int type, String data);
}
