/*
 * Receives the outcome of the bargain request that BargainSubmitListener sends, and updates the
 * screen through that listener's package-visible activity, dialog and loadingDialog fields.
 */
package com.dralarel.common.util;

import com.dralarel.common.net.JsonResponseHandler;

/**
 * 下单页议价提交结果
 */
class BargainDialogCallback extends JsonResponseHandler {
	private final BargainSubmitListener host;

	BargainDialogCallback(BargainSubmitListener host) {
		this.host = host;
	}

	@Override
	public void onData(String json) {
		host.loadingDialog.dismiss();
		host.dialog.dismiss();
		DialogHelper.showOneButtonDialog(host.activity, "",
				"我们会尽快反馈议价结果，可在“我的—我的议价”中查询结果", "确定",
				new DismissListener());
	}

	/**
	 * On an API error the bargain dialog stays open, so the user can change the amount, and the
	 * server's msg is shown.
	 */
	@Override
	public void onApiError(int code, String msg, String json) {
		host.loadingDialog.dismiss();
		DialogHelper.showToast(host.activity, msg);
	}

	@Override
	public void onHttpFailure(String response) {
		host.loadingDialog.dismiss();
		DialogHelper.showToast(host.activity, "网络错误，请稍后再试");
	}
}
