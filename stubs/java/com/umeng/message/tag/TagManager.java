// Stand-in for Umeng push (com.umeng.message, not served): only the members this app calls.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.List;

/** Device tags live on the push server; this host has none and the device is never registered, so every call fails. */
public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    public void addTags(TCallBack callBack, String... tags) {
        callBack.onMessage(false, notRegistered());
    }

    public void deleteTags(TCallBack callBack, String... tags) {
        callBack.onMessage(false, notRegistered());
    }

    public void getTags(TagListCallBack callBack) {
        callBack.onMessage(false, null);
    }

    private static ITagManager.Result notRegistered() {
        ITagManager.Result result = new ITagManager.Result();
        result.status = "fail";
        result.msg = "push service not available";
        return result;
    }
}
