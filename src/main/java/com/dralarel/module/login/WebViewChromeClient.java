/*
 * WebChromeClient for ACT_Web in which every override only calls the superclass method. Window,
 * focus, title, icon, progress and quota callbacks therefore behave exactly like the default
 * WebChromeClient.
 */
package com.dralarel.module.login;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    final ACT_Web activity;

    WebViewChromeClient(ACT_Web activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // Returning the default result (false) means no new window is created when a page asks to
        // open one.
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        super.getVisitedHistory(callback);
    }

    /**
     * 更新 进度条变化监听
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress arrives as a value from 0 to 100. Nothing is shown here; the call goes straight
        // to the default.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    /**
     * This callback is deprecated in the platform. Passing it to super keeps the default quota
     * handling.
     */
    @Override
    @Deprecated
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }
}
