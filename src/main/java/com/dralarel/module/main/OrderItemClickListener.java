/*
 * Opens the order detail screen for a tapped row of the order list, passing that order's number
 * under the ordersn extra. Taps that ClickThrottle reports as too quick are ignored.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dralarel.common.util.ClickThrottle;
import com.dralarel.module.order.ACT_OrderDetail;

/**
 * 订单条目点击
 */
class OrderItemClickListener implements AdapterView.OnItemClickListener {

	final OrderListCallback listCallback;

	OrderItemClickListener(OrderListCallback listCallback) {
		this.listCallback = listCallback;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// 防止快速双击
		if (ClickThrottle.isFastClick()) {
			return;
		}

		Intent intent = new Intent();
		// Row positions start one above the orders index, so pos 1 maps to orders.get(0).
		intent.putExtra("ordersn", listCallback.fragment.orders.get(pos - 1).getOrder_sn());
		intent.setClass(listCallback.fragment.activity, ACT_OrderDetail.class);
		listCallback.fragment.startActivity(intent);
	}
}
