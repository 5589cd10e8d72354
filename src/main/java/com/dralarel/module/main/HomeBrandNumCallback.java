/*
 * Fills the home brand count label from the server's "value" field. It falls back to a fixed 2,000
 * text whenever the value is missing or not positive, or the request fails. Each path marks the
 * brand count loaded before calling updateEmptyState, and API errors also go through
 * handleTokenExpired.
 */
package com.dralarel.module.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;

import java.text.DecimalFormat;

/**
 * 品牌车源数callback
 */
class HomeBrandNumCallback extends JsonResponseHandler {
	private final FRA_Home_New home;

	HomeBrandNumCallback(FRA_Home_New home) {
		this.home = home;
	}

	@Override
	public void onApiError(int errorCode, String errorMessage, String rawResponse) {
		DialogHelper.showToast(home.activity, errorMessage);
		home.markBrandCountLoaded();
		home.tv_home_brand_num.setText("2,000真车源/天");
		home.updateEmptyState();
		home.handleTokenExpired(errorCode);
	}

	@Override
	public void onData(String dataJson) {
		JSONObject jsonObject = JSON.parseObject(dataJson);
		String value = jsonObject.getString("value");
		if (!TextUtils.isEmpty(value) && Integer.parseInt(value) > 0) {
			// The pattern groups digits by thousands and appends the unit as a literal suffix, so
			// "12345" becomes "12,345真车源 / 天"; "0" or "" take the else branch instead.
			DecimalFormat decimalFormat = new DecimalFormat("#,###真车源 / 天");
			String countText = decimalFormat.format(Integer.parseInt(value));
			home.tv_home_brand_num.setText(countText);
		} else {
			home.tv_home_brand_num.setText("2,000真车源 / 天");
		}
		home.markBrandCountLoaded();
		home.updateEmptyState();
	}

	@Override
	public void onHttpFailure(String msg) {
		home.markBrandCountLoaded();
		home.tv_home_brand_num.setText("2,000真车源/天");
		home.updateEmptyState();
	}
}
