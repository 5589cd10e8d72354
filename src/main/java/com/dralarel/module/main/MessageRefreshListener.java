/*
 * Pull-to-refresh handler for the message list. Pulling down reloads the first page. Pulling up
 * asks for the next page only while totalCount exceeds the loaded count: 25 total with 20 loaded
 * loads more, and 25 loaded does nothing.
 */
package com.dralarel.module.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final FRA_Message fragment;
	MessageRefreshListener(final FRA_Message fragment) { this.fragment = fragment; }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (fragment.totalCount > fragment.messages.size()) fragment.loadNextPage();
	}
}
