/*
 * Runs when ACT_Login's version request returns. A forced update shows a single-button prompt
 * leading to DownloadUpdateListener. An optional update offers ApkDownloadListener or
 * DismissDialogListener. The captcha is reloaded on every path except the forced-update prompt.
 */
package com.dralarel.module.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.MyApplication;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;

/**
 * Compares the server version with the running one and prompts on any mismatch. Every path ends
 * with pendingRequests.dequeue().
 */
class VersionCheckCallback extends JsonResponseHandler {

    final ACT_Login login;

    VersionCheckCallback(ACT_Login login) {
        this.login = login;
    }

    @Override
    public void onData(String response) {
        // initState becomes 1 only when data arrives; API errors and transport failures leave it
        // unchanged.
        MyApplication.initState = 1;
        JSONObject jsonObject = JSON.parseObject(response);
        // The check is plain string equality, so any difference counts as an update, even a server
        // version older than versionName. A missing version field (null) also counts as different.
        if (!TextUtils.equals(jsonObject.getString("version"), MyApplication.versionName)) {
            if (TextUtils.equals(jsonObject.getString("isforce"), "1")) {
                DialogHelper.showOneButtonDialog(login.activity, "检测到新版本，是否更新？", jsonObject.getString("content"), "立即更新",
                        new DownloadUpdateListener(this));
            } else {
                DialogHelper.showTwoButtonDialogNoCancel(login.activity, "检测到新版本，是否更新？", jsonObject.getString("content"), "立即更新", "下次再说"
                        , new ApkDownloadListener(this), new DismissDialogListener(this));
                login.refreshCaptcha();
            }
        } else {
            login.refreshCaptcha();
        }
        login.pendingRequests.dequeue();
    }

    @Override
    public void onApiError(int errCode, String statusText, String text) {
        login.refreshCaptcha();
        login.pendingRequests.dequeue();
    }

    @Override
    public void onHttpFailure(String message) {
        login.refreshCaptcha();
        login.pendingRequests.dequeue();
    }
}
