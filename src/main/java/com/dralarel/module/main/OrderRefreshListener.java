/*
 * Handles pull gestures on an FRA_Order screen's order list. A pull-up asks the fragment to load
 * more orders only while fewer than totalCount are held, and a pull-down does nothing here.
 */
package com.dralarel.module.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * 刷新监听
 */
class OrderRefreshListener implements OnRefreshListener2<ListView> {

	final FRA_Order fragment;

	OrderRefreshListener(FRA_Order fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * Example: totalCount 30 with 20 orders calls loadMoreOrders. At 30 no request is sent.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// 当数据未全部加载时，才加载更多
		if (fragment.totalCount > fragment.orders.size()) {
			fragment.loadMoreOrders();
		}
	}
}
