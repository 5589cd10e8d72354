/*
 * Button handler for the forced-update prompt. It starts the APK download, then replaces the
 * prompt with a one-button "downloading" notice whose only button exits the app through
 * ExitAppListener.
 */
package com.dralarel.module.login;

import android.content.DialogInterface;

import com.dralarel.common.net.ApiClient;
import com.dralarel.common.util.DialogHelper;

class DownloadUpdateListener implements DialogInterface.OnClickListener {

    final VersionCheckCallback parent;

    DownloadUpdateListener(VersionCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ACT_Login.downloadApk(ApiClient.host() + "/download/app.apk", parent.login.activity);
        // The update prompt is dismissed before the notice opens, so only the notice remains on
        // screen.
        dialog.dismiss();
        DialogHelper.showOneButtonDialog(parent.login.activity, "下载更新", "软件下载中，下载完毕后将进行安装，请耐心等待", "退出软件",
                new ExitAppListener(this));
    }
}
