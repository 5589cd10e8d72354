/*
 * Dialog click handler for a bargain confirmation, created by BargainingCallback with the id of
 * the bargain to act on.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;

import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.util.ClickThrottle;

/**
 * 对话框确定按钮
 */
class BargainResultConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Confirms a bargain action. It sends bargainId with the saved access token and passes the
	 * result to BargainSubmitCallback.
	 */
	final BargainingCallback parent;
	/**
	 * Bargain id, passed unchanged as the request parameter.
	 */
	final String bargainId;

	BargainResultConfirmListener(BargainingCallback parent, String bargainId) {

		this.parent = parent;
		this.bargainId = bargainId;
	}

	public void onClick(DialogInterface dialog, int which) {

		// 防止快速双击
		if (ClickThrottle.isFastClick()) {
			// A throttled click returns early and leaves the dialog open.
			return;
		}

		// 显示进度对话框
		parent.activity.loadingDialog.show();

		// 发送请求
		BargainSubmitCallback callback = new BargainSubmitCallback(this, dialog);
		ApiRequests.sendRequestWithParam(parent.activity.prefs.getString("access_token"), bargainId, 15, callback);

		// Dismissed right after the request is sent, not when it answers; the callback still holds
		// the dialog reference.
		dialog.dismiss();
	}
}
