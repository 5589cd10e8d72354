/*
 * Turns the home title's right-hand message icon on when the server reports a positive "num", and
 * off otherwise. The icon changes only on success. Every outcome calls markMessageCountLoaded, and
 * API errors also go through handleTokenExpired; unlike the other home callbacks, this one never
 * calls updateEmptyState.
 */
package com.dralarel.module.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;

/**
 * 首页消息数回调
 */
class HomeMessageBadgeCallback extends JsonResponseHandler {
	private final FRA_Home_New home;

	HomeMessageBadgeCallback(FRA_Home_New home) {
		this.home = home;
	}

	@Override
	public void onApiError(int errorCode, String errorMessage, String rawResponse) {
		DialogHelper.showToast(home.activity, errorMessage);
		home.markMessageCountLoaded();
		home.handleTokenExpired(errorCode);
	}

	@Override
	public void onData(String dataJson) {
		JSONObject jsonObject = JSON.parseObject(dataJson);
		if (jsonObject != null && jsonObject.getInteger("num") > 0) {
			home.title_home.setBtnRightImage(R.drawable.icon_msg_on);
		} else {
			home.title_home.setBtnRightImage(R.drawable.icon_msg_off);
		}
		home.markMessageCountLoaded();
	}

	@Override
	public void onHttpFailure(String msg) {
		home.markMessageCountLoaded();
	}
}
