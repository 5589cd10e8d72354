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
class AvatarUrlHandler extends TextHttpResponseHandler {
    final ACT_Login login;

    AvatarUrlHandler(ACT_Login login) {
        this.login = login;
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        Log.e("ssssss", i + s);

    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        Log.e("ssssss", "" + s);
        // An empty or missing url skips the download and leaves the current image in place.
        if (!TextUtils.isEmpty(JSON.parseObject(s).getString("url"))) {
            ApiClient.client.get(JSON.parseObject(s).getString("url"), new AvatarImageHandler(this, login.mimeTypes));
        }
    }
}
