/*
 * Each time the buyer-name field gains focus, reports the event Edit_Buyer_Name_Begin through
 * MobclickAgent; losing focus sends nothing.
 */
package com.dralarel.module.order;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BuyerNameFocusListener implements View.OnFocusChangeListener {
	final ACT_PlaceOrder placeOrderActivity;

	BuyerNameFocusListener(ACT_PlaceOrder placeOrderActivity) {
		this.placeOrderActivity = placeOrderActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			MobclickAgent.onEvent(placeOrderActivity.activity,
					"Edit_Buyer_Name_Begin");
		}
	}

}
