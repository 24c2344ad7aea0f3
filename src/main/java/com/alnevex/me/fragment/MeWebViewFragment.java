/*
 * Shows a web page as a MeFragment page: the Serializable MeWebViewParam from newInstance supplies
 * the title bar text and the URL to load, and UnitWebView reports loading progress to a label.
 * Both the back key and the title bar back button step back through the WebView history before
 * leaving the page.
 */
package com.alnevex.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alnevex.me.R;
import com.alnevex.me.common.MeWebViewParam;
import com.alnevex.me.interfac.ProgressI;
import com.alnevex.me.layout.TitleLayout;
import com.alnevex.me.util.UnitWebView;
import com.alnevex.me.util.UtilString;

public class MeWebViewFragment extends MeFragment {
    public static final String EXTRA_param = "param";
    protected TitleLayout titleLayout;
    private WebView webView;
    private TextView tvLoading;
    private View layoutLoading;
    private View layoutTitle;

    private UnitWebView unitWebView;

    public static MeWebViewFragment newInstance(MeWebViewParam param) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_param, param);

        MeWebViewFragment fragment = new MeWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateRootView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_me_webview, container, false);

        webView = view.findViewById(R.id.web_view);
        tvLoading = view.findViewById(R.id.tv);
        layoutLoading = view.findViewById(R.id.progress_webview);


        layoutTitle = view.findViewById(R.id.layout_title);

        unitWebView = new UnitWebView(webView);
        unitWebView.init(_progress, true);

        // With no arguments the title bar is hidden and nothing is loaded; an empty title hides
        // the bar, and an empty URL loads nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            MeWebViewParam param = (MeWebViewParam) bundle.getSerializable(EXTRA_param);

            if (param != null) {
                new TitleLayout(layoutTitle).title(param.title)
                        .back(_clickBack);

                if (UtilString.isEmpty(param.title)) {
                    layoutTitle.setVisibility(View.GONE);
                }

                if (!UtilString.isEmpty(param.url)) {
                    webView.loadUrl(param.url);
                }
            }
        } else {
            layoutTitle.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Needs the view to exist, since webView is set only in onCreateRootView.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onBackPressed();
    }

    private ProgressI _progress = new ProgressI() {
        @Override
        public void onProgress(float progress, float total, boolean canceled) {
            // A zero report leaves the text unchanged, and float concatenation prints 45f as
            // "45.0%". The total argument is not used, and the loading layout is hidden only when
            // canceled is true.
            if (progress != 0) {
                tvLoading.setText(progress + "%");
            }
            if (canceled) {
                layoutLoading.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener _clickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // Unlike the back key, the button goes straight to showPreFragment, bypassing the
                // Manager's OnBackListener and backCancel.
                showPreFragment(null);
            }
        }
    };
}
