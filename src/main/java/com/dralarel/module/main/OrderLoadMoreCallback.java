/*
 * Appends a further page of orders to an FRA_Order screen after a pull-up. It ends the pull
 * animation first, overwrites totalCount and adds the parsed list to the existing orders. It then
 * refreshes the adapter that OrderListCallback set up, disables pulling once the count matches,
 * and advances pageIndex. API errors show a toast, and codes 1018 and 1019 also blank the stored
 * user fields and restart at the login screen; HTTP failures change nothing.
 */
package com.dralarel.module.main;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Orders;
import com.dralarel.module.login.ACT_LoginNew;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * 上拉加载更多
 */
class OrderLoadMoreCallback extends JsonResponseHandler {

	final FRA_Order fragment;

	OrderLoadMoreCallback(FRA_Order fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onApiError(int code, String errMsg, String jsonData) {

		DialogHelper.showToast(fragment.activity, errMsg);

		if (code == 1018 || code == 1019) {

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

		// 停止刷新列表
		fragment.lvOrder.onRefreshComplete();

		JSONObject jsonObject = JSON.parseObject(data);

		// 保存总数量
		fragment.totalCount = jsonObject.getInteger("totalcount");
		// 保存List
		if (jsonObject.getString("list") != null) fragment.orders.addAll(JSON.parseArray(jsonObject.getString("list"), Orders.class));

		// 刷新数据
		fragment.orderAdapter.notifyDataSetChanged();

		// 当数据全部加载完毕
		if (fragment.totalCount == fragment.orders.size()) {

			fragment.lvOrder.setMode(Mode.DISABLED);

		} else {
			fragment.lvOrder.setMode(Mode.PULL_FROM_END);
		}

		// 累积页码
		fragment.pageIndex++;
	}

	@Override
	public void onHttpFailure(String errMsg) {
	}
}
