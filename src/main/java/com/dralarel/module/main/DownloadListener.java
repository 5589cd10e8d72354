/*
 * "Update now" button of the optional-update dialog: it starts the download from the API host's
 * fixed APK path and closes the dialog. HomeVersionCheckCallback has already resumed loading the
 * home page.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;

import com.dralarel.common.net.ApiClient;

class DownloadListener implements DialogInterface.OnClickListener {
	final HomeVersionCheckCallback owner;
	DownloadListener(HomeVersionCheckCallback owner) { this.owner = owner; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		FRA_Home_New.downloadUpdate(ApiClient.host() + "/download/app.apk", owner.home.activity);
		dialog.dismiss();
	}
}
