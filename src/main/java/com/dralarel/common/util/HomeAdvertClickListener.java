/*
 * Opens the advert's bargaining screen from the home advert dialog, dismissing the dialog first so
 * it does not stay over the new screen.
 */
package com.dralarel.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dralarel.model.HomeAdvert;
import com.dralarel.module.main.ACT_HomeBargaining;

/**
 * 点击首页广告：关闭广告并进入广告车辆议价页，广告放在 "data"
 */
class HomeAdvertClickListener implements View.OnClickListener {
	private final Activity activity;
	private final Dialog dialog;
	private final HomeAdvert advert;

	HomeAdvertClickListener(Activity activity, Dialog dialog, HomeAdvert advert) {
		this.activity = activity;
		this.dialog = dialog;
		this.advert = advert;
	}

	@Override
	public void onClick(View v) {
		if (ClickThrottle.isFastClick()) {
			return;
		}
		dialog.dismiss();
		Intent intent = new Intent();
		// This putExtra compiles only because HomeAdvert is Serializable or Parcelable. The
		// receiving screen must read it back under the key "data".
		intent.putExtra("data", advert);
		intent.setClass(activity, ACT_HomeBargaining.class);
		activity.startActivity(intent);
	}
}
