/*
 * An HTTP response callback whose only reaction to any response is to show the text given at
 * construction as a toast; a null text shows nothing.
 */
package com.alnevex.me.interfac;

import com.alnevex.me.okhttp.OnHttpResponse;
import com.alnevex.me.util.ToastGlobal;

public class OnToastResponse<T>  extends OnHttpResponse<T> {
    public String toastString;

    public OnToastResponse(String toastString) {

        this.toastString = toastString;
    }

    @Override
    public void onResponse(T result, String resultStr, int status, String statusDesc) {
        if (toastString != null){
            ToastGlobal.get().showToast(toastString);
        }
    }
}
