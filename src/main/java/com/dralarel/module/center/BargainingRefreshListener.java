package com.dralarel.module.center;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads from the first page. Pull-up appends the next page.
 */
class BargainingRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ACT_MyBargaining activity;

    BargainingRefreshListener(ACT_MyBargaining activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // totalCount is the server's item count, so more is fetched only while fewer items are
        // loaded than that total.
        if (activity.totalCount > activity.bargainings.size()) {
            activity.loadNextPage();
        }
    }
}
