/*
 * Update button of the version-check dialog. It starts the package download from the API host,
 * closes the dialog, then shows a one-button notice whose only choice, through
 * ExitSoftwareClickListener, exits the app.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;

import com.dralarel.common.net.ApiClient;
import com.dralarel.common.util.DialogHelper;

class UpdateDownloadClickListener implements DialogInterface.OnClickListener {

    final VersionCheckResponseHandler owner;

    UpdateDownloadClickListener(VersionCheckResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FRA_Home.downloadApk(ApiClient.host() + "/download/aiflow.apk", owner.fragment.activity);
        dialog.dismiss();
        // The notice replaces the dismissed dialog right away; the download started above is not
        // waited on.
        DialogHelper.showOneButtonDialog(
                owner.fragment.activity,
                "下载更新",
                "软件下载中，下载完毕后将进行安装，请耐心等待",
                "退出软件",
                new ExitSoftwareClickListener(this));
    }
}
