/*
 * Reacts to the server's reply after a message on an FRA_Message screen is marked as read,
 * redrawing that row through the notification adapter. A success, or an API error whose message is
 * exactly 没有该条消息, redraws the row at readPosition, while HTTP failures are only logged. API codes
 * 1018 and 1019 blank the stored user fields and restart at the login screen.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.text.TextUtils;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.LogUtil;
import com.dralarel.module.login.ACT_LoginNew;

/**
 * 修改消息已读状态回调
 */
class MessageReadCallback extends JsonResponseHandler {

	final FRA_Message fragment;

	MessageReadCallback(FRA_Message fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onApiError(int errCode, String errMsg, String result) {

		LogUtil.log("ym", errMsg);

		// The text must match exactly, and a readPosition of -1 means no row is marked, so nothing
		// is redrawn.
		if (TextUtils.equals(errMsg, "没有该条消息") && fragment.readPosition != -1) {

			fragment.notificationAdapter.updateView(fragment.readPosition, fragment.lvMessage.getRefreshableView());
		}

		if (errCode == 1018 || errCode == 1019) {

			// 清除用户数据并跳转到登录界面
			fragment.prefs.putString("access_token", "");
			fragment.prefs.putString("buyer_mobile", "");
			fragment.prefs.putString("buyer_name", "");
			fragment.prefs.putString("company", "");
			fragment.prefs.putString("city", "");
			fragment.prefs.putString("buyer_name_order", "");
			fragment.prefs.putString("buyer_mobile_order", "");
			fragment.prefs.putString("address_order", "");

			Intent intent = new Intent();
			intent.setClass(fragment.activity, ACT_LoginNew.class);
			fragment.startActivity(intent);
			AppManager.getInstance().finishAllActivities();

		}
	}

	@Override
	public void onData(String data) {

		LogUtil.log("已读修改成功");

		// Redraws through notificationAdapter only, whatever pageType is.
		if (fragment.readPosition != -1) {
			fragment.notificationAdapter.updateView(fragment.readPosition, fragment.lvMessage.getRefreshableView());
		}

	}

	@Override
	public void onHttpFailure(String errMsg) {

		LogUtil.log(errMsg);
	}
}
