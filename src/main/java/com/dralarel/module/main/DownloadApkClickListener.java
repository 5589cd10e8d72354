/*
 * Dialog button for the version check: it starts the package download from the API host through
 * FRA_Home.downloadApk, using the owning fragment's activity, then closes the dialog.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;

import com.dralarel.common.net.ApiClient;

class DownloadApkClickListener implements DialogInterface.OnClickListener {

    final VersionCheckResponseHandler owner;

    DownloadApkClickListener(VersionCheckResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        FRA_Home.downloadApk(ApiClient.host() + "/download/aiflow.apk", owner.fragment.activity);
        dialog.dismiss();
    }
}
