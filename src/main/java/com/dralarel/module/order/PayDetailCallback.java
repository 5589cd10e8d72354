/*
 * Takes the outcome of the payment-detail request through the three JsonResponseHandler hooks and
 * writes it into the owning ACT_PayDetail. onData parses the body once and copies each non-empty
 * field into its text view; a key that is absent or empty leaves that view as it was. onApiError
 * and onHttpFailure both dismiss loadingDialog. API codes 1018 and 1019 wipe the stored login
 * values and go to ACT_LoginNew instead of showing the empty layout.
 */
package com.dralarel.module.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DateUtil;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

import java.util.Locale;

/**
 * Fills ACT_PayDetail from the payment-detail response. Every failure path hides contentScroll and
 * shows emptyLayout instead.
 */
class PayDetailCallback extends JsonResponseHandler {
	final ACT_PayDetail payDetailActivity;

	PayDetailCallback(ACT_PayDetail payDetailActivity) {
		this.payDetailActivity = payDetailActivity;
	}

	@Override
	public void onData(String json) {
		// An empty or null body counts as no data: the dialog closes and the empty layout replaces
		// the content.
		if (TextUtils.isEmpty(json)) {
			payDetailActivity.loadingDialog.dismiss();
			payDetailActivity.contentScroll.setVisibility(View.GONE);
			payDetailActivity.emptyLayout.setVisibility(View.VISIBLE);
		} else {
			// The parsed object is kept in payJson on the activity, not in a local, so it outlives
			// this call.
			payDetailActivity.payJson = JSON.parseObject(json);
			if (!TextUtils.isEmpty(payDetailActivity.payJson
					.getString("pay_over_time"))) {
				payDetailActivity.overTimeText
						.setText(DateUtil.formatChineseDate(payDetailActivity.payJson
								.getString("pay_over_time")));
			}

			if (!TextUtils.isEmpty(payDetailActivity.payJson
					.getString("order_sn"))) {
				payDetailActivity.orderSnText.setText(payDetailActivity.payJson.getString("order_sn"));
			}
			if (!TextUtils.isEmpty(payDetailActivity.payJson
					.getString("confirm_advance_charge"))) {
				// The charge must be numeric text; parseDouble throws NumberFormatException for
				// anything else, and onData ends there.
				double charge = Double.parseDouble(payDetailActivity.payJson
						.getString("confirm_advance_charge"));
				// Amounts above 9999 are shown in ten-thousand-yuan units with two decimals,
				// smaller ones as whole yuan: 25000 gives 2.5 and "2.50万元", while 5000 gives
				// "5000元". Locale.CHINA keeps '.' as the decimal point.
				if (charge > 9999) {
					payDetailActivity.advanceChargeText.setText(String.format(
							Locale.CHINA, "%.2f万元", charge / 10000));
				} else {
					payDetailActivity.advanceChargeText.setText(String.format(Locale.CHINA,
							"%.0f元", charge));
				}
			}

			if (!TextUtils.isEmpty(payDetailActivity.payJson
					.getString("confirm_balance_payment"))) {
				// Unlike the advance charge, the balance is shown exactly as received with "万元"
				// appended, without scaling or rounding.
				payDetailActivity.balancePaymentText.setText(payDetailActivity.payJson
								.getString("confirm_balance_payment")
								+ "万元");
			}

			if (!TextUtils.isEmpty(payDetailActivity.payJson
					.getString("payUserName"))) {
				payDetailActivity.payUserNameText
						.setText(payDetailActivity.payJson.getString("payUserName"));
			}

			if (!TextUtils.isEmpty(payDetailActivity.payJson
					.getString("payBankCode"))) {
				payDetailActivity.payBankCodeText
						.setText(payDetailActivity.payJson.getString("payBankCode"));
			}

			if (!TextUtils.isEmpty(payDetailActivity.payJson
					.getString("payBank"))) {
				payDetailActivity.payBankText
						.setText(payDetailActivity.payJson.getString("payBank"));
			}

			payDetailActivity.contentScroll.setVisibility(View.VISIBLE);
			payDetailActivity.emptyLayout.setVisibility(View.GONE);
			payDetailActivity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onApiError(int apiErrorCode, String errorMsg, String json) {
		payDetailActivity.loadingDialog.dismiss();
		DialogHelper.showToast(payDetailActivity.activity, errorMsg);
		switch (apiErrorCode) {
		// 登录失效，清除登录信息并跳转登录页
		case 1018:
		// Every stored session and order-form value is overwritten with an empty string. The login
		// screen is started before finishAllActivities runs.
		case 1019:
			payDetailActivity.prefs.putString("access_token", "");
			payDetailActivity.prefs.putString("buyer_mobile", "");
			payDetailActivity.prefs.putString("buyer_name", "");
			payDetailActivity.prefs.putString("company", "");
			payDetailActivity.prefs.putString("city", "");
			payDetailActivity.prefs.putString("buyer_name_order", "");
			payDetailActivity.prefs.putString("buyer_mobile_order", "");
			payDetailActivity.prefs.putString("address_order", "");
			Intent intent = new Intent();
			intent.setClass(payDetailActivity.activity, ACT_LoginNew.class);
			payDetailActivity.startActivity(intent);
			AppManager.getInstance().finishAllActivities();
			break;
		default:
			// For any other code the user stays on this screen with the empty layout; the toast
			// above is shown for every code.
			payDetailActivity.contentScroll.setVisibility(View.GONE);
			payDetailActivity.emptyLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onHttpFailure(String json) {
		// A network failure shows no toast, unlike onApiError.
		payDetailActivity.loadingDialog.dismiss();
		payDetailActivity.contentScroll.setVisibility(View.GONE);
		payDetailActivity.emptyLayout.setVisibility(View.VISIBLE);
	}

}
