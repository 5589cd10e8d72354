/*
 * Handles the exit button of the "downloading update" notice. It reaches the login activity
 * through DownloadUpdateListener and its VersionCheckCallback, then asks AppManager to exit the
 * app from that activity.
 */
package com.dralarel.module.login;

import android.content.DialogInterface;

import com.dralarel.common.util.AppManager;

class ExitAppListener implements DialogInterface.OnClickListener {
    final DownloadUpdateListener parent;

    ExitAppListener(DownloadUpdateListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppManager.getInstance().exitApp(parent.parent.login.activity);
        dialog.dismiss();
    }
}
