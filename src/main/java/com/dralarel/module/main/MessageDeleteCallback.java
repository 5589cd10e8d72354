/*
 * Applies the result of deleting one message on an FRA_Message screen to the fragment's shared
 * message list and its views. On success it removes the entry at deletePosition and appends any
 * replacement item the server returns. It then refreshes the adapter that matches pageType and
 * switches between the list and the empty view. Errors only log and show a generic toast, except
 * codes 1018 and 1019, which also blank the stored user fields and restart at the login screen.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.LogUtil;
import com.dralarel.common.util.ObjectUtil;
import com.dralarel.model.BargainMessage;
import com.dralarel.model.NotificationMessage;
import com.dralarel.model.OrderMessage;
import com.dralarel.module.login.ACT_LoginNew;

/**
 * 消息删除回调
 */
class MessageDeleteCallback extends JsonResponseHandler {

	/**
	 * Fragment that owns messages, deletePosition, pageType and the three adapters this callback
	 * reads and changes.
	 */
	final FRA_Message fragment;

	MessageDeleteCallback(FRA_Message fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onApiError(int errCode, String errMsg, String result) {

		LogUtil.log("ym", errMsg);
		DialogHelper.showToast(fragment.activity, "网络加载失败，请稍后再试");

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

		LogUtil.log("删除成功");

		// 删除成功之后的界面数据改变
		if (fragment.deletePosition != -1) {

			fragment.messages.remove(fragment.deletePosition);
			DialogHelper.showToast(fragment.activity, "删除成功");
		}

		// pageType selects both how the body is parsed and which adapter is refreshed; any other
		// value skips parsing and refresh but still runs the visibility check below.
		switch (fragment.pageType) {

		case "bargaining_page":

			// 如果返回了下一条数据，则添加到底部
			JSONObject object = JSON.parseObject(data);
			if (!ObjectUtil.isEmpty(object.getString("next"))) {
				fragment.messages.add(JSON.parseObject(object.getString("next"), BargainMessage.class));
			}

			// 刷新数据
			fragment.bargainAdapter.notifyDataSetChanged();

			break;
		case "order_page":

			// 如果返回了下一条数据，则添加到底部
			if (!ObjectUtil.isEmpty(data)) {
				fragment.messages.add(JSON.parseObject(data, OrderMessage.class));
			}

			// 刷新数据
			fragment.orderAdapter.notifyDataSetChanged();

			break;
		case "notification_page":

			// 如果返回了下一条数据，则添加到底部
			if (!ObjectUtil.isEmpty(data)) {
				fragment.messages.add(JSON.parseObject(data, NotificationMessage.class));
			}

			// 刷新数据
			fragment.notificationAdapter.notifyDataSetChanged();

			break;
		}

		// Checked after any append, so deleting the last item still shows the list when the server
		// returned a next item.
		if (fragment.messages == null || fragment.messages.size() == 0) {

			// 如果为空，显示空view
			fragment.lvMessage.setVisibility(View.GONE);
			fragment.llEmpty.setVisibility(View.VISIBLE);
			fragment.btnDeleteHint.setVisibility(View.GONE);
		} else {

			// 显示listView
			fragment.lvMessage.setVisibility(View.VISIBLE);
			fragment.llEmpty.setVisibility(View.GONE);
			fragment.btnDeleteHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHttpFailure(String errMsg) {

		LogUtil.log("ym", errMsg);
		DialogHelper.showToast(fragment.activity, "网络加载失败，请稍后再试");
	}
}
