/*
 * First step of captcha loading: reads the url from the captcha request's JSON text and starts a
 * download through ApiClient with a CaptchaImageHandler, which puts the image on this handler's
 * login screen.
 */
package com.dralarel.module.login;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.ApiClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Reads a "url" field from the text response and downloads the image it points to.
 */
class CaptchaUrlHandler extends TextHttpResponseHandler {
    /**
     * Login screen that supplies the accepted image types and later receives the image.
     */
    final ACT_Login login;

    CaptchaUrlHandler(ACT_Login login) {
        this.login = login;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A failed request is only logged, and the current captcha stays.
        Log.e("ssssss", statusCode + responseString);

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Log.e("ssssss", "" + responseString);
        // An empty or missing url skips the download and leaves the current image in place.
        if (!TextUtils.isEmpty(JSON.parseObject(responseString).getString("url"))) {
            ApiClient.client.get(JSON.parseObject(responseString).getString("url"), new CaptchaImageHandler(this, login.mimeTypes));
        }
    }
}
