/*
 * Only button of the forced-update dialog: it starts the APK download, closes that dialog, and
 * shows a download-progress dialog whose one button exits the app through ExitAppListener. Home
 * loading stopped before this dialog appeared, so waiting for the download or exiting are the only
 * paths left.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;

import com.dralarel.common.net.ApiClient;
import com.dralarel.common.util.DialogHelper;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final HomeVersionCheckCallback owner;
	UpdateConfirmListener(HomeVersionCheckCallback owner) { this.owner = owner; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		FRA_Home_New.downloadUpdate(ApiClient.host() + "/download/app.apk", owner.home.activity);
		dialog.dismiss();
		DialogHelper.showOneButtonDialog(
			owner.home.activity,
			"下载更新",
			"软件下载中，下载完毕后将进行安装，请耐心等待",
			"退出软件",
			new ExitAppListener(this));
	}
}
