/*
 * Button handler for the optional-update prompt. It starts downloading the APK from the API host's
 * /download/app.apk through ACT_Login.downloadApk, then closes the dialog.
 */
package com.dralarel.module.login;

import android.content.DialogInterface;

import com.dralarel.common.net.ApiClient;

class ApkDownloadListener implements DialogInterface.OnClickListener {

    final VersionCheckCallback parent;

    ApkDownloadListener(VersionCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ACT_Login.downloadApk(ApiClient.host() + "/download/app.apk", parent.login.activity);
        dialog.dismiss();

    }
}
