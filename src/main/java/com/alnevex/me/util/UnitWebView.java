/*
 * Wraps one WebView. init applies its settings and then installs two clients: a WebViewClient
 * reports the start and finish of each page, and a WebChromeClient reports the steps in between.
 * Call init before loading a url, because setting the clients replaces any set earlier and
 * progress for a load already under way would be missed.
 */
package com.alnevex.me.util;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnevex.me.interfac.ProgressI;

/**
 * Sets up a WebView: pages open inside it, and the loading progress (0-100) goes to a ProgressI,
 * reported done when the page has finished.
 */
public class UnitWebView {
    private final WebView webView;

    public UnitWebView(WebView webView) {
        this.webView = webView;
    }

    public void init(final ProgressI progressI, boolean javaScriptEnabled) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(javaScriptEnabled);
        // Turns DOM storage on, which pages that use localStorage need.
        settings.setDomStorageEnabled(true);
        // Wide viewport combined with overview mode lays the page out at its viewport width and
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start reports 0, so a progress bar resets after the previous page.
                if (progressI != null) progressI.onProgress(0, 100, false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The only report with done set to true. A page counts as finished here, not when
                // progress reaches 100.
                if (progressI != null) progressI.onProgress(100, 100, true);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Values of 100 are skipped so that done is reported once, by onPageFinished. For
                // example, 40 gives onProgress(40, 100, false).
                if (progressI != null && newProgress < 100) progressI.onProgress(newProgress, 100, false);
            }
        });
    }
}
