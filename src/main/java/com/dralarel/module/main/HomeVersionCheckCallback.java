/*
 * Compares the server's version with MyApplication.versionName before the home page loads its
 * content. Each outcome first dequeues one pending request, and errors and failures go straight on
 * to loadAll. If the versions differ and isforce is "1", a single update button is shown and the
 * home load stops. Otherwise the update and later buttons are shown and loading continues.
 */
package com.dralarel.module.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.MyApplication;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;

/**
 * 检查版本回调
 */
class HomeVersionCheckCallback extends JsonResponseHandler {
	final FRA_Home_New home;

	HomeVersionCheckCallback(FRA_Home_New home) {
		this.home = home;
	}

	@Override
	public void onApiError(int errorCode, String errorMessage, String rawResponse) {
		home.pendingRequests.dequeue();
		home.loadAll();
	}

	@Override
	public void onData(String dataJson) {
		home.pendingRequests.dequeue();
		JSONObject jsonObject = JSON.parseObject(dataJson);
		// initState is set only on a successful reply; errors and failures leave it unchanged.
		MyApplication.initState = 1;

		if (!TextUtils.equals(jsonObject.getString("version"), MyApplication.versionName)) {
			home.loadingDialog.dismiss();
			if (TextUtils.equals(jsonObject.getString("isforce"), "1")) {
				DialogHelper.showOneButtonDialog(
						home.activity,
						"检测到新版本，是否更新？",
						jsonObject.getString("content"),
						"立即更新",
						new UpdateConfirmListener(this));
				// forced update: do not continue loading the home page
				return;
			} else {
				DialogHelper.showTwoButtonDialogNoCancel(
						home.activity,
						"检测到新版本，是否更新？",
						jsonObject.getString("content"),
						"立即更新",
						"下次再说",
						new DownloadListener(this),
						new UpdateCancelListener(this));
			}
		}

		home.loadAll();
	}

	@Override
	public void onHttpFailure(String msg) {
		home.pendingRequests.dequeue();
		home.loadAll();
	}
}
