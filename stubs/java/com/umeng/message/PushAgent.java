// Stand-in for Umeng push (com.umeng.message, not served): only the members this app calls.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

/**
 * The push client. There is no push server here: registration fails (no device token), so alias
 * calls fail too; the notification settings and handlers are kept, and the Meizu channel
 * (org.android.agoo.mezu.MeizuPushReceiver) hands its messages to the handlers.
 */
public class PushAgent {

    private static PushAgent sInstance;
    private final TagManager mTagManager = new TagManager();
    private int mDisplayNotificationNumber;
    private int mNotificationPlaySound;
    private int mNotificationPlayLights;
    private int mNotificationPlayVibrate;
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mNotificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "push service not available");
    }

    public void onAppStart() {
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    public void setAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        callBack.onMessage(false, "push service not available");
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        callBack.onMessage(false, "push service not available");
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        callBack.onMessage(false, "push service not available");
    }

    public void setDisplayNotificationNumber(int number) {
        mDisplayNotificationNumber = number;
    }

    public void setNotificationPlaySound(int mode) {
        mNotificationPlaySound = mode;
    }

    public void setNotificationPlayLights(int mode) {
        mNotificationPlayLights = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        mNotificationPlayVibrate = mode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return mMessageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mNotificationClickHandler;
    }
}
