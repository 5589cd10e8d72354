/*
 * Navigation hook for the WebView of the ACT_Web screen.
 */
package com.dralarel.module.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link the page opens inside the screen's own WebView.
 */
class WebViewHandler extends WebViewClient {
    final ACT_Web activity;

    WebViewHandler(ACT_Web activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true marks the URL as handled, after loadUrl above has already started it in
        // this same view.
        return true;
    }
}
