/*
 * Shows the home advert when the server marks it for showing, and records the result in the static
 * FRA_Home_New.advertShown flag. Every path (success, API error or HTTP failure) sets the flag and
 * calls markAdvertLoaded exactly once. Only API errors also go through handleTokenExpired.
 */
package com.dralarel.module.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.HomeAdvert;

/**
 * 广告回调
 */
class HomeAdvertCallback extends JsonResponseHandler {
	private final FRA_Home_New home;

	HomeAdvertCallback(FRA_Home_New home) {
		this.home = home;
	}

	@Override
	public void onApiError(int errorCode, String errorMessage, String rawResponse) {
		DialogHelper.showToast(home.activity, errorMessage);
		FRA_Home_New.advertShown = false;
		home.markAdvertLoaded();
		home.handleTokenExpired(errorCode);
	}

	@Override
	public void onData(String dataJson) {
		HomeAdvert homeAdvert = JSON.parseObject(dataJson, HomeAdvert.class);
		// The advert is shown only when getIsShow equals "1"; a null object, a null value or any
		// other value leaves the flag false.
		if (homeAdvert != null && TextUtils.equals("1", homeAdvert.getIsShow())) {
			DialogHelper.showHomeAdvert(home.activity, homeAdvert);
			FRA_Home_New.advertShown = true;
		} else {
			FRA_Home_New.advertShown = false;
		}
		home.markAdvertLoaded();
	}

	@Override
	public void onHttpFailure(String msg) {
		FRA_Home_New.advertShown = false;
		home.markAdvertLoaded();
	}
}
