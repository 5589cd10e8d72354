/*
 * Loads the first page of an FRA_Order screen's order list and sets up its views from the reply.
 * It replaces the fragment's orders and totalCount. When the list is not empty, it attaches a new
 * ADA_MyOrder adapter and an OrderItemClickListener. It sets the pull mode so that more can be
 * pulled from the end while the held count differs from totalCount. API errors other than codes
 * 1018 and 1019, and HTTP failures, show the empty view; those two codes blank the stored user
 * fields and restart at the login screen. The loading dialog is dismissed on every outcome.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Orders;
import com.dralarel.module.login.ACT_LoginNew;
import com.dralarel.module.main.adapter.ADA_MyOrder;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * 获取订单列表
 */
class OrderListCallback extends JsonResponseHandler {

	/**
	 * Fragment whose orders, counters, adapter, list view and dialog this callback sets.
	 */
	final FRA_Order fragment;

	OrderListCallback(FRA_Order fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onApiError(int code, String errMsg, String jsonData) {

		fragment.loadingDialog.dismiss();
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
		} else {

			fragment.lvOrder.setVisibility(View.GONE);
			fragment.llEmpty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onData(String data) {

		JSONObject jsonObject = JSON.parseObject(data);

		// 保存总数量
		fragment.totalCount = jsonObject.getInteger("totalcount");
		// 保存List
		fragment.orders = JSON.parseArray(jsonObject.getString("list"), Orders.class);

		if (fragment.orders == null || fragment.orders.size() == 0) {

			// 如果为空，显示空view
			fragment.lvOrder.setVisibility(View.GONE);
			fragment.llEmpty.setVisibility(View.VISIBLE);
		} else {

			// 显示列表
			fragment.lvOrder.setVisibility(View.VISIBLE);
			fragment.llEmpty.setVisibility(View.GONE);

			// 列表控件数据适配器
			fragment.orderAdapter = new ADA_MyOrder(fragment.activity, fragment.orders);
			fragment.lvOrder.setAdapter(fragment.orderAdapter);
			// The item listener reaches the fragment through this callback's fragment field.
			fragment.lvOrder.setOnItemClickListener(new OrderItemClickListener(this));
		}

		// 停止刷新列表
		fragment.lvOrder.onRefreshComplete();

		// 当数据全部加载完毕
		if (fragment.orders == null || fragment.totalCount == fragment.orders.size()) {

			fragment.lvOrder.setMode(Mode.DISABLED);
		} else {

			fragment.lvOrder.setMode(Mode.PULL_FROM_END);
		}

		// 累积页码
		fragment.pageIndex++;

		fragment.loadingDialog.dismiss();
	}

	@Override
	public void onHttpFailure(String errMsg) {

		fragment.lvOrder.setVisibility(View.GONE);
		fragment.llEmpty.setVisibility(View.VISIBLE);

		fragment.loadingDialog.dismiss();
	}
}
