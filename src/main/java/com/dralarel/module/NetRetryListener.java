/*
 * Handles taps on the no-network screen's retry button: throttled taps are ignored, offline taps
 * show a toast, and online taps return RESULT_OK and close the top activity.
 */
package com.dralarel.module;

import android.app.Activity;
import android.view.View;

import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.util.DialogHelper;

/**
 * 无网络重试
 */
class NetRetryListener implements View.OnClickListener {

	final ACT_NotNet netActivity;

	NetRetryListener(ACT_NotNet netActivity) {
		this.netActivity = netActivity;
	}

	@Override
	public void onClick(View v) {
		if (!ClickThrottle.isFastClick()) {
			if (!ApiRequests.isNetworkConnected(netActivity.activity)) {
				DialogHelper.showToast(netActivity.activity, "暂无网络");
			} else {
				// Disabling the button first makes further taps be ignored while the screen
				// closes.
				netActivity.retryView.setClickable(false);
				netActivity.setResult(Activity.RESULT_OK);
				AppManager.getInstance().finishTopActivity();
			}
		}
	}
}
