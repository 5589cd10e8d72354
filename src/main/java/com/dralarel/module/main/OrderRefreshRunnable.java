/*
 * Ends the pull-to-refresh animation on an FRA_Order screen's order list when run, and touches no
 * other state.
 */
package com.dralarel.module.main;

/**
 * 结束刷新
 */
class OrderRefreshRunnable implements Runnable {

	final FRA_Order fragment;

	OrderRefreshRunnable(FRA_Order fragment) {

		this.fragment = fragment;
	}

	@Override
	public void run() {

		fragment.lvOrder.onRefreshComplete();
	}
}
