/*
 * Routes ACT_Info's pull gestures. Pulling down calls loadNewData, and pulling up calls
 * loadMoreData only while infoList holds fewer items than totalCount.
 */
package com.dralarel.module.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InfoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ACT_Info activity;

    InfoRefreshListener(final ACT_Info activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadNewData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Once infoList reaches totalCount, a pull-up requests nothing.
        if (activity.totalCount > activity.infoList.size()) {
            activity.loadMoreData();
        }
    }

}
