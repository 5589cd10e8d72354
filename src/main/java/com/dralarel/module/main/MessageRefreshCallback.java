/*
 * Replaces the message list of an FRA_Message screen with a freshly fetched page. It parses the
 * list into the element type chosen by pageType and stores it and totalCount on the fragment. When
 * the list is not empty, it builds a new adapter of the matching kind and sets it on the list
 * view. The load-more and delete callbacks then refresh this adapter. Pull mode is set from
 * totalCount and pageIndex is advanced. API codes 1018 and 1019 blank the stored user fields and
 * restart at the login screen, while other errors and HTTP failures show the empty view instead of
 * the list.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.BargainMessage;
import com.dralarel.model.NotificationMessage;
import com.dralarel.model.OrderMessage;
import com.dralarel.module.login.ACT_LoginNew;
import com.dralarel.module.main.adapter.ADA_BargainMessage;
import com.dralarel.module.main.adapter.ADA_NotificationMessage;
import com.dralarel.module.main.adapter.ADA_OrderMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * 下拉刷新回调
 */
class MessageRefreshCallback extends JsonResponseHandler {

	/**
	 * Fragment whose messages, adapters, counters and views this callback replaces.
	 */
	final FRA_Message fragment;

	MessageRefreshCallback(FRA_Message fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onApiError(int errCode, String errMsg, String result) {

		fragment.loadingDialog.dismiss();
		DialogHelper.showToast(fragment.activity, errMsg);
		fragment.pendingRequests.dequeue();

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

		} else {

			fragment.lvMessage.setVisibility(View.GONE);
			fragment.llEmpty.setVisibility(View.VISIBLE);
			fragment.btnDeleteHint.setVisibility(View.GONE);
		}
	}

	@Override
	public void onData(String data) {

		JSONObject jsonObject = JSON.parseObject(data);

		// For a pageType outside the three cases, messages keeps its previous value while
		// totalCount below is still overwritten.
		switch (fragment.pageType) {

		case "bargaining_page":

			// 保存议价消息列表
			fragment.messages = JSON.parseArray(jsonObject.getString("list"), BargainMessage.class);

			break;
		case "order_page":

			// 保存订单消息列表
			fragment.messages = JSON.parseArray(jsonObject.getString("list"), OrderMessage.class);

			break;
		case "notification_page":

			// 保存通知消息列表
			fragment.messages = JSON.parseArray(jsonObject.getString("list"), NotificationMessage.class);

			break;
		}

		// 保存消息对象总数量
		fragment.totalCount = jsonObject.getInteger("totalCount");

		// Covers both a null result from parseArray and an empty page.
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

			// A new adapter is built around the newly parsed list and the fragment field is
			// replaced, so later notifyDataSetChanged calls from the load-more and delete
			// callbacks reach the adapter now on screen.
			switch (fragment.pageType) {

			case "bargaining_page":

				fragment.bargainAdapter = new ADA_BargainMessage(fragment.activity, fragment.messages);
				fragment.lvMessage.setAdapter(fragment.bargainAdapter);

				break;
			case "order_page":

				fragment.orderAdapter = new ADA_OrderMessage(fragment.activity, fragment.messages);
				fragment.lvMessage.setAdapter(fragment.orderAdapter);

				break;
			case "notification_page":

				fragment.notificationAdapter = new ADA_NotificationMessage(fragment.activity, fragment.messages);
				fragment.lvMessage.setAdapter(fragment.notificationAdapter);

				break;
			}
		}

		// 停止刷新列表
		fragment.lvMessage.onRefreshComplete();

		// 当数据全部加载完毕
		if (fragment.messages == null || fragment.totalCount <= fragment.messages.size()) {

			fragment.lvMessage.setMode(Mode.PULL_FROM_START);
		} else {

			fragment.lvMessage.setMode(Mode.BOTH);
		}

		// 累积页码
		fragment.pageIndex++;

		// The dialog and pendingRequests are closed on every outcome: data, API error and HTTP failure.
		fragment.loadingDialog.dismiss();
		fragment.pendingRequests.dequeue();
	}

	@Override
	public void onHttpFailure(String errMsg) {

		fragment.loadingDialog.dismiss();
		fragment.pendingRequests.dequeue();

		fragment.lvMessage.setVisibility(View.GONE);
		fragment.llEmpty.setVisibility(View.VISIBLE);
		fragment.btnDeleteHint.setVisibility(View.GONE);
	}
}
