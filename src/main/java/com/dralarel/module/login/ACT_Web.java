/*
 * In-app browser that loads the "url" extra into a WebView and shows the "title" extra in the
 * header. configureWebView turns on JavaScript, DOM storage, the database and an 8 MB app cache in
 * the app's cache directory. It installs a WebViewHandler and a WebViewChromeClient, and on API 17
 * and above a WebJsInterface under the name "android". The title back button and hardware back
 * both finish with RESULT_OK, which ACT_LoginNew uses to re-enable its agreement link.
 */
package com.dralarel.module.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;

public class ACT_Web extends ACT implements View.OnClickListener {
    private WebView webView;
    private Button backButton;
    private TextView titleText;
    /**
     * Pending file-chooser callback. onActivityResult answers it for request 1 and then nulls it,
     * so each callback receives at most one value.
     */
    private ValueCallback<Uri> filePathCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.act_web;
    }

    @Override
    protected void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.web_browser);
        backButton = (Button) findViewById(R.id.main_title_back_button);
        titleText = (TextView) findViewById(R.id.main_title);
    }

    @Override
    protected void initData() {
        super.initData();
        backButton.setOnClickListener(this);
        configureWebView(webView);
        // With no intent or no extras, the header is not set and no page is loaded.
        if (getIntent() != null && getIntent().getExtras() != null) {
            titleText.setText(getIntent().getExtras().getString("title"));
            loadUrl(getIntent().getExtras().getString("url"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1 && filePathCallback != null) {
            // null is delivered when there is no returned intent or the result is not OK;
            // otherwise the Uri from the returned intent is passed on.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_title_back_button:
                backButton.setClickable(false);
                setResult(RESULT_OK);
                AppManager.getInstance().finishTopActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            AppManager.getInstance().finishTopActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler handler = new Handler();

    @SuppressLint("JavascriptInterface")
    private void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, the app cache cap.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.setWebViewClient(new WebViewHandler(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));

        // JELLY_BEAN_MR1 is API 17, so the "android" object is only exposed to pages on API 17 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new WebJsInterface(this), "android");
        }
    }

}
