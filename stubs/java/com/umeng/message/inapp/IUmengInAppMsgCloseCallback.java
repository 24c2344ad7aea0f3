// Stand-in for Umeng push (com.umeng.message, not served): only the members this app calls.
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {
    void onClose();
}
