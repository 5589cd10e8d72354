/*
 * Appends the next page of messages to an FRA_Message screen after a pull-up load. The parsed list
 * is added to the fragment's shared messages, with the element type chosen by pageType. totalCount
 * then decides whether the list may still pull from the end, and pageIndex moves forward. Every
 * outcome dismisses the loading dialog and calls pendingRequests.dequeue(), so the fragment's
 * request queue is released once per reply. API codes 1018 and 1019 also blank the stored user
 * fields and restart at the login screen.
 */
package com.dralarel.module.main;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.BargainMessage;
import com.dralarel.model.NotificationMessage;
import com.dralarel.model.OrderMessage;
import com.dralarel.module.login.ACT_LoginNew;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * 上拉加载更多回调
 */
class MessageLoadMoreCallback extends JsonResponseHandler {

	/**
	 * Fragment whose messages, adapters, counters, list view and request queue this callback
	 * updates.
	 */
	final FRA_Message fragment;

	MessageLoadMoreCallback(FRA_Message fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onApiError(int errCode, String errMsg, String result) {

		DialogHelper.showToast(fragment.activity, errMsg);

		fragment.loadingDialog.dismiss();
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

		}
	}

	@Override
	public void onData(String data) {

		JSONObject jsonObject = JSON.parseObject(data);

		// A missing list field skips the append and the adapter refresh, but the counters and pull
		// mode below are still updated.
		if (jsonObject.getString("list") != null) switch (fragment.pageType) {

		case "bargaining_page":

			// 追加议价消息
			fragment.messages.addAll(JSON.parseArray(jsonObject.getString("list"), BargainMessage.class));

			// 刷新数据
			fragment.bargainAdapter.notifyDataSetChanged();

			break;
		case "order_page":

			// 追加订单消息
			fragment.messages.addAll(JSON.parseArray(jsonObject.getString("list"), OrderMessage.class));

			// 刷新数据
			fragment.orderAdapter.notifyDataSetChanged();

			break;
		case "notification_page":

			// 追加通知消息
			fragment.messages.addAll(JSON.parseArray(jsonObject.getString("list"), NotificationMessage.class));

			// 刷新数据
			fragment.notificationAdapter.notifyDataSetChanged();

			break;
		}

		// 保存消息对象总数量
		fragment.totalCount = jsonObject.getInteger("totalCount");

		// 停止刷新列表
		fragment.lvMessage.onRefreshComplete();

		// 当数据全部加载完毕
		if (fragment.totalCount <= fragment.messages.size()) {

			fragment.lvMessage.setMode(Mode.PULL_FROM_START);
		} else {
			fragment.lvMessage.setMode(Mode.BOTH);
		}

		// 累积页码
		fragment.pageIndex++;

		fragment.loadingDialog.dismiss();
		fragment.pendingRequests.dequeue();
	}

	@Override
	public void onHttpFailure(String errMsg) {

		fragment.loadingDialog.dismiss();
		fragment.pendingRequests.dequeue();
	}
}
