/*
 * Replaces the home card car list with the parsed response and shows the card section only when
 * the list has entries. All three outcomes mark the card list loaded and then call
 * updateEmptyState. Failures also hide the section, and API errors also go through
 * handleTokenExpired.
 */
package com.dralarel.module.main;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Car;

/**
 * 首页车辆列表回调
 */
class HomeCardListCallback extends JsonResponseHandler {
	final FRA_Home_New home;

	HomeCardListCallback(FRA_Home_New home) {
		this.home = home;
	}

	@Override
	public void onApiError(int errorCode, String errorMessage, String rawResponse) {
		DialogHelper.showToast(home.activity, errorMessage);
		home.markCardListLoaded();
		home.lnl_card_list.setVisibility(View.GONE);
		home.updateEmptyState();
		home.handleTokenExpired(errorCode);
	}

	@Override
	public void onData(String dataJson) {
		// The previous list is emptied before the field is reassigned. A null parse leaves the
		// field null, and the check below treats that as empty.
		if (home.cardCarList != null) home.cardCarList.clear();
		home.cardCarList = JSON.parseArray(dataJson, Car.class);

		if (home.cardCarList == null || home.cardCarList.size() == 0) {
			home.lnl_card_list.setVisibility(View.GONE);
		} else {
			home.lnl_card_list.setVisibility(View.VISIBLE);
			home.cardAdapter.setDate(home.cardCarList);
			// A new click listener is attached on each non-empty load; it reads home.cardCarList
			// when tapped, so it always uses the latest list.
			home.cardAdapter.setItemClickListener(new HomeCardClickListener(this));
		}

		home.markCardListLoaded();
		home.updateEmptyState();
	}

	@Override
	public void onHttpFailure(String msg) {
		home.markCardListLoaded();
		home.lnl_card_list.setVisibility(View.GONE);
		home.updateEmptyState();
	}
}
