/*
 * Pull-to-refresh handler for the home scroll view. When offline, it opens the no-network screen
 * with code 9990 and ends the refresh at once; when online, it flags FRA_Home_New as refreshing,
 * dequeues pendingRequests and reloads everything.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.widget.ScrollView;

import com.dralarel.common.net.ApiRequests;
import com.dralarel.module.ACT_NotNet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final FRA_Home_New home;

    HomeRefreshListener(FRA_Home_New home) {
        this.home = home;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // 判断网络
        if (!ApiRequests.isNetworkConnected(home.activity)) {
            Intent intent = new Intent();
            intent.setClass(home.activity, ACT_NotNet.class);
            home.activity.startActivityForResult(intent, 9990);
            // Completing right away stops the pull indicator, since no request is sent.
            home.sv_home.onRefreshComplete();
        } else {
            home.refreshing = true;
            home.pendingRequests.dequeue();
            home.loadAll();
        }
    }
}
