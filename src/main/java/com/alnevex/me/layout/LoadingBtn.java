/*
 * Turns a TextView into a loading button that reacts to request callbacks. onPre calls the
 * inherited start(), and the overridden timer hooks disable the view, set one of three prepared
 * text frames per run, and re-enable the view and restore its original text on stop. A successful
 * response stops the timer one second later through a post on the view. A failure or network error
 * stops it at once. When the loading text is null or empty, only enabling and disabling happen.
 */
package com.alnevex.me.layout;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.alnevex.me.okhttp.OnResponseI;
import com.alnevex.me.util.TimerView;

import okhttp3.Call;
import okhttp3.Callback;

public class LoadingBtn extends TimerView implements OnResponseI {
    private SpannableString[] points = new SpannableString[3];
    private String loadingText;
    private String buttonText;

    public LoadingBtn(TextView loadButton, String loadingText, LifecycleOwner lifecycleOwner) {
        // The timer is given 300 when a loading text exists (including an empty one), else 0.
        super(loadButton, loadingText != null ? 300 : 0);
        if (lifecycleOwner != null)
            lifecycleOwner.getLifecycle().addObserver(this);

        // Returning here leaves loadingText null, so onRun and reset never change the view's text.
        if (loadingText == null || loadingText.equals(""))
            return;

        this.loadingText = loadingText;
        if (loadButton != null)
            buttonText = loadButton.getText().toString();

        // Each frame hides a different number of trailing dots by painting them white
        for (int i = 0; i < points.length; i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(loadingText).append("...");
            SpannableString sps = new SpannableString(sb);
            ForegroundColorSpan span = new ForegroundColorSpan(0xffffff);
            int len = sb.length();
            // Worked example with "加载中": sb is "加载中..." and len is 6. For i=0 the span covers 4..6
            // (two dots hidden), for i=1 it covers 5..6, and for i=2 it covers 6..6 (nothing
            // hidden).
            sps.setSpan(span, len - (points.length - 1 - i), len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            points[i] = sps;
        }
    }

    public LoadingBtn(TextView loadButton) {
        this(loadButton, (LifecycleOwner) null);
    }

    public LoadingBtn(TextView loadButton, LifecycleOwner lifecycleOwner) {
        this(loadButton, "加载中", lifecycleOwner);
    }

    @Override
    protected void onStart(TextView loadButton) {
        loadButton.setEnabled(false);
    }

    @Override
    protected int onRun(TextView loadButton, int index) {
        if (loadingText != null)
            loadButton.setText(points[index]);

        // Returns the next frame index, wrapping 0, 1, 2, 0 so points is never read past its end.
        return index >= points.length - 1 ? 0 : index + 1;
    }

    @Override
    protected void onStop(TextView loadButton, int index) {
        reset(loadButton);
    }

    public void reset(final TextView loadButton) {
        loadButton.setEnabled(true);
        if (loadingText != null)
            loadButton.setText(buttonText);
    }

    @Override
    public void onPre(Call call) {
        start();
    }

    @Override
    public void onSuccess(String result, String resultStr, Call call) {
        // Delaying the stop by 1000 ms keeps the loading state visible briefly after success.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }, 1000);
    }

    @Override
    public void onFail(String errReason, int status, String statusDescribe) {
        stop();
    }

    @Override
    public void onNetError(Call call, String errResult, Callback callback) {
        stop();
    }
}
