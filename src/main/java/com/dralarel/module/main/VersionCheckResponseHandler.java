/*
 * Handles the version check that comes before FRA_Home's six content requests. Each callback first
 * dequeues one entry from the fragment's pendingRequests. Unless a forced update is required, it
 * then starts the banner, hot card, recommend, brand, message count and advert loads, whose
 * handlers share the completion flags. An error or a failed request still loads the home page.
 */
package com.dralarel.module.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.MyApplication;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;

class VersionCheckResponseHandler extends JsonResponseHandler {

    final FRA_Home fragment;

    @Override
    public void onApiError(int code, String message, String detail) {
        fragment.pendingRequests.dequeue();
        fragment.loadBanners();
        fragment.loadHotCards();
        fragment.loadRecommendCards();
        fragment.loadBrands();
        fragment.loadMessageCount();
        fragment.loadAdvert();
    }

    @Override
    public void onData(String data) {
        // The dequeue runs on every path, including the forced-update return below.
        fragment.pendingRequests.dequeue();
        JSONObject jsonobject = JSON.parseObject(data);
        // initState is set to 1 whenever a version response arrives, whether or not an update is
        // offered.
        MyApplication.initState = 1;
        // Any difference from versionName, older or newer, counts as an update. The loading dialog
        // is dismissed before either update dialog shows.
        if (!TextUtils.equals(jsonobject.getString("version"), MyApplication.versionName)) {
            fragment.loadingDialog.dismiss();
            if (TextUtils.equals(jsonobject.getString("isforce"), "1")) {
                // A forced update stops the home page from loading its content
                DialogHelper.showOneButtonDialog(fragment.activity, "\u68c0\u6d4b\u5230\u65b0\u7248\u672c\uff0c\u662f\u5426\u66f4\u65b0\uff1f", jsonobject.getString("content"), "\u7acb\u5373\u66f4\u65b0",
                        new UpdateDownloadClickListener(this));
                return;
            } else {
                // An optional update shows a two-button dialog and then falls through, so the
                // content loads while the dialog is open.
                DialogHelper.showTwoButtonDialogNoCancel(fragment.activity, "\u68c0\u6d4b\u5230\u65b0\u7248\u672c\uff0c\u662f\u5426\u66f4\u65b0\uff1f", jsonobject.getString("content"), "\u7acb\u5373\u66f4\u65b0",
                        "\u4e0b\u6b21\u518d\u8bf4", new DownloadApkClickListener(this), new DismissDialogClickListener(this));
            }
        }
        fragment.loadBanners();
        fragment.loadHotCards();
        fragment.loadRecommendCards();
        fragment.loadBrands();
        fragment.loadMessageCount();
        fragment.loadAdvert();
    }

    @Override
    public void onHttpFailure(String message) {
        fragment.pendingRequests.dequeue();
        fragment.loadBanners();
        fragment.loadHotCards();
        fragment.loadRecommendCards();
        fragment.loadBrands();
        fragment.loadMessageCount();
        fragment.loadAdvert();
    }

    VersionCheckResponseHandler(FRA_Home home) {
        super();
        fragment = home;
    }
}
