// Stand-in for Umeng push (com.umeng.message, not served): only the members this app calls.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
