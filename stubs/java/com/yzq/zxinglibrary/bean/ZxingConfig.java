// Stand-in for zxinglibrary (com.yzq.zxinglibrary, not served): only the members this app calls.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/** The scan screen's options, passed to it as the "zxingConfig" extra. */
public class ZxingConfig implements Serializable {

    private boolean isShowbottomLayout = true;
    private boolean isShake = true;

    public void setShowbottomLayout(boolean showbottomLayout) {
        isShowbottomLayout = showbottomLayout;
    }

    public void setShake(boolean shake) {
        isShake = shake;
    }
}
