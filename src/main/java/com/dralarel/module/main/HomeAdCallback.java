/*
 * Receives the home screen's banner list and installs it in bannerPager. It is one of six loads
 * that each set their own flag on the FRA_Home fragment. Every outcome (data, API error or network
 * failure) sets bannerLoaded. This callback finishes the screen only when the other five flags are
 * already set: it either ends the pull refresh or dismisses loadingDialog, and then reveals the
 * message section. An API error also shows the message; when a token is stored, codes 1018 and
 * 1019 clear the session fields and send the user to login.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.view.banner.adapter.BannerAdapter;
import com.dralarel.model.AD;
import com.dralarel.module.login.ACT_LoginNew;

/**
 * Handles the banner ad load. This callback sets bannerLoaded as its done flag; advert, recommend,
 * brand, hot and message count belong to the sibling loads.
 */
class HomeAdCallback extends JsonResponseHandler {

    /**
     * Holds all shared state: the six done flags, refreshing, the lists and the views. This
     * callback writes bannerLoaded, adList and bannerAdapter.
     */
    final FRA_Home fragment;

    HomeAdCallback(final FRA_Home fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onApiError(int code, String message, String detail) {
        // The toast is shown on every API error, before the join, whether or not this is the last
        // load.
        DialogHelper.showToast(fragment.activity, message);
        if (fragment.refreshing) {
            // For a pull refresh (refreshing), the last load ends the refresh and clears
            // refreshing. Otherwise it dismisses loadingDialog and shows the message section.
            if (fragment.messageCountLoaded && fragment.brandLoaded && fragment.hotLoaded
                    && fragment.recommendLoaded && fragment.advertLoaded) {
                fragment.bannerLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                // Not the last load yet, so only the flag is recorded; a sibling load that
                // finishes later does the closing work.
                fragment.bannerLoaded = true;
            }
        } else {
            if (fragment.messageCountLoaded && fragment.brandLoaded && fragment.hotLoaded
                    && fragment.recommendLoaded && fragment.advertLoaded) {
                fragment.bannerLoaded = true;
                fragment.loadingDialog.dismiss();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.bannerLoaded = true;
            }
        }
        // The session is cleared only when a token is stored, so a 1018 or 1019 without a token
        // ends with just the toast. Unlike BargainSubmitCallback, code 1020 is not in the list
        // here.
        if (!TextUtils.isEmpty(fragment.prefs.getString("access_token"))) {
            if (code == 1018 || code == 1019) {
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
            }
        }
    }

    @Override
    public void onData(String data) {
        fragment.adList = JSON.parseArray(data, AD.class);
        // An empty list gets one blank AD so the banner still has a page. For example, a reply of
        // [] leaves adList with size 1, which then turns scrolling off below.
        if (fragment.adList.size() == 0) {
            AD ad = new AD();
            fragment.adList.add(ad);
        }
        // With a single page, banner scrolling is switched off; with more it is switched back on.
        if (fragment.adList.size() == 1) {
            fragment.bannerPager.setScanScroll(false);
        } else {
            fragment.bannerPager.setScanScroll(true);
        }
        // The adapter, indicator and page listener are wired only on the first successful load.
        // Later loads pass the new list to setDate on the existing adapter.
        if (fragment.bannerAdapter == null) {
            fragment.bannerAdapter = new BannerAdapter(fragment.activity, fragment.adList, 0);
            fragment.bannerPager.setAdapter(fragment.bannerAdapter);
            fragment.pageIndicator.setViewPager(fragment.bannerPager);
            fragment.bannerPager.setOnPageChangeListener(new HomeBannerPageListener(fragment));
        } else {
            fragment.bannerAdapter.setDate(fragment.adList);
        }
        // The join runs after the banner has been updated, so the refresh ends only once new pages
        // are in place.
        if (fragment.refreshing) {
            if (fragment.messageCountLoaded && fragment.brandLoaded && fragment.hotLoaded
                    && fragment.recommendLoaded && fragment.advertLoaded) {
                fragment.bannerLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.bannerLoaded = true;
            }
        } else {
            if (fragment.messageCountLoaded && fragment.brandLoaded && fragment.hotLoaded
                    && fragment.recommendLoaded && fragment.advertLoaded) {
                fragment.bannerLoaded = true;
                fragment.loadingDialog.dismiss();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.bannerLoaded = true;
            }
        }
    }

    @Override
    public void onHttpFailure(String message) {
        // A network failure shows no message and leaves the previous banner in place. It still
        // sets bannerLoaded so that the join can finish.
        if (fragment.refreshing) {
            if (fragment.messageCountLoaded && fragment.brandLoaded && fragment.hotLoaded
                    && fragment.recommendLoaded && fragment.advertLoaded) {
                fragment.bannerLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.bannerLoaded = true;
            }
        } else {
            if (fragment.messageCountLoaded && fragment.brandLoaded && fragment.hotLoaded
                    && fragment.recommendLoaded && fragment.advertLoaded) {
                fragment.bannerLoaded = true;
                fragment.loadingDialog.dismiss();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.bannerLoaded = true;
            }
        }
    }

}
