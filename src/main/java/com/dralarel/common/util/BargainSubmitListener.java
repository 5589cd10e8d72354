/*
 * Handles the submit button of the bargain dialog. It checks the typed amount and the network,
 * shows the loading dialog, and sends the request with a BargainDialogCallback. That callback
 * later dismisses this listener's loading dialog and bargain dialog.
 */
package com.dralarel.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.view.LoadingDialog;

/**
 * 提交议价：车辆 id 和期望优惠金额，请求类型 6
 */
class BargainSubmitListener implements View.OnClickListener {
	/**
	 * These fields are package-visible rather than private because BargainDialogCallback reads
	 * activity, dialog and loadingDialog.
	 */
	final Activity activity;
	final Dialog dialog;
	private final EditText priceInput;
	private final TextView tipText;
	final LoadingDialog loadingDialog;
	private final PrefsStore prefs;
	private final String goodId;

	BargainSubmitListener(Activity activity, Dialog dialog, EditText priceInput, TextView tipText,
			LoadingDialog loadingDialog, PrefsStore prefs, String goodId) {
		this.activity = activity;
		this.dialog = dialog;
		this.priceInput = priceInput;
		this.tipText = tipText;
		this.loadingDialog = loadingDialog;
		this.prefs = prefs;
		this.goodId = goodId;
	}

	@Override
	public void onClick(View v) {
		// Returns without doing anything when ClickThrottle reports a fast click.
		if (ClickThrottle.isFastClick()) {
			return;
		}
		String price = priceInput.getText().toString();
		// An empty amount turns the tip line into an error message and sends nothing. Otherwise
		// the amount is sent as the raw typed text, without being parsed.
		if (TextUtils.isEmpty(price)) {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("请输入优惠金额");
			return;
		}
		if (!ApiRequests.isNetworkConnected(activity)) {
			DialogHelper.showToast(activity, "暂无网络");
			return;
		}
		// The loading dialog is shown before sending, and every BargainDialogCallback outcome
		// dismisses it.
		loadingDialog.show();
		ApiRequests.sendRequestWithParams(prefs.getString("access_token"), goodId, price, 6,
				new BargainDialogCallback(this));
	}
}
