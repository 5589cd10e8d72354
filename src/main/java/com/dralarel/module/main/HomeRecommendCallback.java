/*
 * Loads recommended cars for the home page and shows that section only when at least three cars
 * come back. Every outcome marks recommendations loaded and then calls updateEmptyState. Failures
 * hide the section, and API errors also go through handleTokenExpired.
 */
package com.dralarel.module.main;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Car;

/**
 * 首页推荐车回调
 */
class HomeRecommendCallback extends JsonResponseHandler {
	private final FRA_Home_New home;

	HomeRecommendCallback(final FRA_Home_New home) {
		this.home = home;
	}

	@Override
	public void onApiError(int errorCode, String errorMessage, String rawResponse) {
		DialogHelper.showToast(home.activity, errorMessage);
		home.markRecommendLoaded();
		home.lnl_recommend.setVisibility(View.GONE);
		home.updateEmptyState();
		home.handleTokenExpired(errorCode);
	}

	@Override
	public void onData(String dataJson) {
		if (home.recommendCarList != null) home.recommendCarList.clear();
		home.recommendCarList = JSON.parseArray(dataJson, Car.class);

		// Two cars, an empty array or a null parse all hide the section; three or more cars are
		// bound in full by bindRecommendCars.
		if (home.recommendCarList != null && home.recommendCarList.size() >= 3) {
			home.bindRecommendCars(home.recommendCarList);
			home.lnl_recommend.setVisibility(View.VISIBLE);
		} else {
			home.lnl_recommend.setVisibility(View.GONE);
		}

		home.markRecommendLoaded();
		home.updateEmptyState();
	}

	@Override
	public void onHttpFailure(String msg) {
		home.markRecommendLoaded();
		home.lnl_recommend.setVisibility(View.GONE);
		home.updateEmptyState();
	}
}
