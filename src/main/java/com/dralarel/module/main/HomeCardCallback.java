/*
 * Receives the recommended car cards for the home fragment and fills rvRecommend with an ADA_Card
 * adapter. It then joins the other home loads through the fragment's shared flags, as
 * HomeAdCallback does with bannerLoaded. Every outcome sets recommendLoaded. Only when the
 * message-count, brand, hot, banner and advert flags are already set does it end the pull refresh
 * or dismiss loadingDialog and show the message section. After the join, each path checks whether
 * the recommend, brand and hot sections are all GONE. If they are, it hides the message section
 * and shows llAllCarsSection. API errors toast the message; with a stored token, codes 1018 and
 * 1019 clear the session and open login.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Card;
import com.dralarel.module.login.ACT_LoginNew;
import com.dralarel.module.main.adapter.ADA_Card;

/**
 * Handles the recommended-card load into llRecommendSection. Its done flag is recommendLoaded, and it
 * joins with the other five home loads.
 */
class HomeCardCallback extends JsonResponseHandler {

    /**
     * Shared with the sibling callbacks. This callback writes recommendLoaded, recommendCardList
     * and recommendAdapter on it.
     */
    final FRA_Home fragment;

    HomeCardCallback(final FRA_Home fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onApiError(int code, String message, String detail) {
        // The toast comes before the join, so it appears on every API error.
        DialogHelper.showToast(fragment.activity, message);
        if (fragment.refreshing) {
            if (fragment.messageCountLoaded && fragment.brandLoaded && fragment.hotLoaded
                    && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.recommendLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                // Only the flag is set; a later sibling that sees all six flags does the closing
                // work.
                fragment.recommendLoaded = true;
            }
        } else {
            if (fragment.messageCountLoaded && fragment.brandLoaded && fragment.hotLoaded
                    && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.recommendLoaded = true;
                fragment.loadingDialog.dismiss();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.recommendLoaded = true;
            }
        }
        // A failed load hides the recommend section.
        fragment.llRecommendSection.setVisibility(View.GONE);
        // The section check runs after the join, so it can undo what the join just showed. If this
        // was the last load and all three sections are GONE, llMessageSection ends up GONE even
        // though the join had made it VISIBLE.
        if (fragment.llRecommendSection.getVisibility() == View.GONE
                && fragment.llBrandSection.getVisibility() == View.GONE
                && fragment.llHotSection.getVisibility() == View.GONE) {
            fragment.llMessageSection.setVisibility(View.GONE);
            // When the recommend, brand and hot sections are all hidden, the all-cars section is
            // shown in their place.
            fragment.llAllCarsSection.setVisibility(View.VISIBLE);
        }
        // The session is cleared only when a token is stored. Codes 1018 and 1019 then blank the
        // same eight preference keys as the other callbacks.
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
        fragment.recommendCardList = JSON.parseArray(data, Card.class);
        // A null result and an empty list both hide the section. For example, a reply of [] sets
        // llRecommendSection to GONE and leaves the old adapter in place.
        if (fragment.recommendCardList == null || fragment.recommendCardList.size() == 0) {
            fragment.llRecommendSection.setVisibility(View.GONE);
        } else {
            fragment.llRecommendSection.setVisibility(View.VISIBLE);
            // A new adapter and click listener are built on each load, and the listener reads
            // recommendCardList at click time.
            fragment.recommendAdapter = new ADA_Card(fragment.activity, fragment.recommendCardList);
            fragment.rvRecommend.setAdapter(fragment.recommendAdapter);
            // The listener is given this callback, not the fragment.
            fragment.recommendAdapter.setItemClickListener(new RecommendCardClickListener(this));
        }
        // Here the section visibility is settled before the join, unlike the error paths, where it
        // is set after.
        if (fragment.refreshing) {
            if (fragment.messageCountLoaded && fragment.brandLoaded && fragment.hotLoaded
                    && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.recommendLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.recommendLoaded = true;
            }
        } else {
            if (fragment.messageCountLoaded && fragment.brandLoaded && fragment.hotLoaded
                    && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.recommendLoaded = true;
                fragment.loadingDialog.dismiss();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.recommendLoaded = true;
            }
        }

        // The same fallback as the error path: with all three sections gone, the all-cars section
        // replaces the message section.
        if (fragment.llRecommendSection.getVisibility() == View.GONE
                && fragment.llBrandSection.getVisibility() == View.GONE
                && fragment.llHotSection.getVisibility() == View.GONE) {
            fragment.llMessageSection.setVisibility(View.GONE);
            fragment.llAllCarsSection.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHttpFailure(String message) {
        // A network failure shows no toast and does not touch the stored session.
        if (fragment.refreshing) {
            if (fragment.messageCountLoaded && fragment.brandLoaded && fragment.hotLoaded
                    && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.recommendLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.recommendLoaded = true;
            }
        } else {
            if (fragment.messageCountLoaded && fragment.brandLoaded && fragment.hotLoaded
                    && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.recommendLoaded = true;
                fragment.loadingDialog.dismiss();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.recommendLoaded = true;
            }
        }
        // A network failure also hides the recommend section and rechecks the fallback layout.
        fragment.llRecommendSection.setVisibility(View.GONE);
        if (fragment.llRecommendSection.getVisibility() == View.GONE
                && fragment.llBrandSection.getVisibility() == View.GONE
                && fragment.llHotSection.getVisibility() == View.GONE) {
            fragment.llMessageSection.setVisibility(View.GONE);
            fragment.llAllCarsSection.setVisibility(View.VISIBLE);
        }
    }

}
