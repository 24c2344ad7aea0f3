// Stand-in for Umeng share (com.umeng.socialize, not served): only the members this app calls.
package com.umeng.socialize;

public class UMShareConfig {

    private boolean isNeedAuthOnGetUserInfo = false;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        isNeedAuthOnGetUserInfo = need;
        return this;
    }
}
