/*
 * Handles the home banner ad request for FRA_Home_New. Failures and API errors only end the load,
 * while a success fills home.adList, creates or refreshes the banner adapter and pager, and then
 * marks the list loaded. Every path calls markAdListLoaded, so the home screen reaches its loaded
 * state whatever the outcome.
 */
package com.dralarel.module.main;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.view.banner.adapter.BannerAdapter;
import com.dralarel.model.AD;

class BannerLoadCallback extends JsonResponseHandler {

    final FRA_Home_New home;

    BannerLoadCallback(FRA_Home_New home) {
        this.home = home;
    }

    @Override
    public void onHttpFailure(String error) {
        home.markAdListLoaded();
    }

    @Override
    public void onApiError(int statusCode, String message, String description) {
        DialogHelper.showToast(home.activity, message);
        home.markAdListLoaded();
        // Runs last, after the load is marked done, so token-expiry handling sees the status code
        // of every API error.
        home.handleTokenExpired(statusCode);
    }

    @Override
    public void onData(String data) {
        home.adList.clear();
        home.adList = JSON.parseArray(data, AD.class);
        // 缺省显示的图片对象，服务器当前没有图片
        if (home.adList.size() == 0) {
            AD defaultData = new AD();
            home.adList.add(defaultData);
        }
        // 只有一条数据，关闭翻页
        if (home.adList.size() == 1) {
            home.ad_pager.setScanScroll(false);
        }
        // The adapter, indicator binding and page-change listener are set up only on the first
        // successful load; later loads just hand the new list to the existing adapter, so
        // listeners are never registered twice.
        if (home.bannerAdapter == null) {
            home.bannerAdapter = new BannerAdapter(home.activity, home.adList, 0);
            home.ad_pager.setAdapter(home.bannerAdapter);
            home.mIndicator.setViewPager(home.ad_pager);
            home.ad_pager.setOnPageChangeListener(new BannerPageChangeListener(home));
        } else {
            home.bannerAdapter.setDate(home.adList);
        }
        // 标记广告数据加载完毕
        home.markAdListLoaded();
    }
}
