/*
 * Shows a loading indicator inside a root view while a request runs, and on a network error
 * replaces it with a message that can retry the request. onPre shows the root and progress bar and
 * hides the text. Success or failure hides the whole root. A network error hides the progress bar
 * and shows a message. If both the call and the callback are known, it also makes the root
 * clickable to re-enqueue the same request. isLoading stops repeated taps from starting
 * overlapping retries.
 */
package com.alnevex.me.layout;

import android.view.View;
import android.widget.TextView;

import com.alnevex.me.Material.MaterialProgressBar;
import com.alnevex.me.R;
import com.alnevex.me.okhttp.OnResponseI;
import com.alnevex.me.okhttp.UtilHttpRequest;

import okhttp3.Call;
import okhttp3.Callback;

/**
 *
 * 加载中
 *  显示重新加载布局
 */
public class LoadingRepeatLayout  implements OnResponseI {


    private View root;
    private MaterialProgressBar progressLoading;
    private TextView tvContent;



    /**
     * Set true by show() and false by gone() or a network error, and read by the retry click
     * handler.
     */
    private boolean isLoading;

    public LoadingRepeatLayout(View root) {
        this.root = root;
        progressLoading = root.findViewById(R.id.progress_loading);
        tvContent = root.findViewById(R.id.tv_content);
    }


    public void show(){
        isLoading = true;
        root.setVisibility(View.VISIBLE);
        if (progressLoading != null)
            progressLoading.setVisibility(View.VISIBLE);
        if (tvContent != null)
            tvContent.setVisibility(View.GONE);
    }


    public void gone(){
        isLoading = false;
        root.setVisibility(View.GONE);
    }

    @Override
    public void onPre(Call call) {
        show();
     }

    @Override
    public void onSuccess(String result, String resultStr, Call call) {
        gone();
     }

    @Override
    public void onFail(String errReason, int status, String statusDescribe) {
        gone();
     }

    @Override
    public void onNetError(final Call call, String errResult, final Callback callback) {
        // A "Socket closed" error changes nothing, so the current view state stays as it was.
        if (errResult.equals("Socket closed"))
            return;
        // Only the exact reason "connect timed out" picks the timeout text. Every other reason
        // gets the generic failure text.
        final String message = errResult.equals("connect timed out")?"请求超时":"加载失败";
        isLoading = false;
        // The view changes are queued on the root view rather than applied directly from the
        // callback.
        root.post(new Runnable() {
            @Override
            public void run() {
                if (progressLoading != null)
                    progressLoading.setVisibility(View.GONE);
                if (tvContent != null){
                    tvContent.setVisibility(View.VISIBLE);
                    if (call != null && callback != null){
                        tvContent.setText(message+"，点击重新加载");
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isLoading)
                                    return;
                                // onPre runs before enqueueing so the progress bar reappears and
                                // isLoading turns true. A second tap then returns early until the
                                // next result arrives.
                                onPre(call);
                                UtilHttpRequest.enqueue(call.request(), callback);
                            }
                        });
                    }else
                        tvContent.setText(message);
                }

            }
        });
    }
}
