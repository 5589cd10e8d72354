/*
 * Pull-to-refresh handler for FRA_Home's scroll view. With no network it opens the no-network
 * screen. Otherwise it flags a pull refresh and restarts all home-screen loads, whose callbacks
 * end the refresh once every done flag is set.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.widget.ScrollView;

import com.dralarel.common.net.ApiRequests;
import com.dralarel.module.ACT_NotNet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeSectionsRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * Fragment whose network context, flags, request queue and load methods this listener drives.
     */
    final FRA_Home fragment;

    HomeSectionsRefreshListener(final FRA_Home fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Without a network, the no-network screen opens and the spinner stops at once, so it does
        // not hang.
        if (!ApiRequests.isNetworkConnected(fragment.activity)) {
            Intent intent = new Intent();
            intent.setClass(fragment.activity, ACT_NotNet.class);
            // The no-network screen is started for a result from the hosting activity, not from
            // the fragment.
            fragment.activity.startActivityForResult(intent, 9999);
            fragment.refreshScroll.onRefreshComplete();
            return;
        }
        // refreshing marks a pull refresh, so the last callback to finish ends the refresh instead
        // of dismissing loadingDialog.
        fragment.refreshing = true;
        fragment.pendingRequests.dequeue();
        // The six loads run independently, and each callback sets its own done flag.
        fragment.loadBanners();
        fragment.loadRecommendCards();
        fragment.loadBrands();
        fragment.loadHotCards();
        fragment.loadMessageCount();
        fragment.loadAdvert();
    }

}
