package com.dralarel.module.main;

import android.content.DialogInterface;

import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.util.ClickThrottle;

/**
 * 对话框确定按钮
 */
class OrderLogoutDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Confirms a bargain action. It sends requestPath with the saved access token and passes the
	 * result to BargainSubmitCallback.
	 */
	final BargainingCallback holder;
	final String requestPath;

	OrderLogoutDialogListener(BargainingCallback holder, String requestPath) {

		this.holder = holder;
		this.requestPath = requestPath;
	}

	public void onClick(DialogInterface dialog, int which) {

		// 防止快速双击
		if (ClickThrottle.isFastClick()) {
			// A throttled click returns early and leaves the dialog open.
			return;
		}

		// 显示进度对话框
		holder.activity.loadingDialog.show();

		// 发送请求
		BargainSubmitCallback callback = new BargainSubmitCallback(this, dialog);
		ApiRequests.sendRequestWithParam(holder.activity.prefs.getString("access_token"), requestPath, 15, callback);

		dialog.dismiss();
	}
}
