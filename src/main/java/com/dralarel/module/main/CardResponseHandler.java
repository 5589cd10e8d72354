/*
 * Turns the card list response into FRA_Home's hot section and joins the same completion check as
 * the other home handlers. Each of its three callbacks sets hotLoaded. The one that finds the
 * other five flags already true ends the pull-to-refresh or dismisses the loading dialog, then
 * shows the message section and icon. Each callback then works out again whether the all-cars
 * section stands in for the message section. CardClickListener reads hotCardList through this
 * handler's fragment field.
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
 * Handles the card list shown in rvHot for FRA_Home. Its completion flag is hotLoaded. The last
 * of the six requests to finish ends the refresh or dismisses the loading dialog.
 */
class CardResponseHandler extends JsonResponseHandler {

    /**
     * Shared with CardClickListener, which reaches the fragment's hotCardList and activity through
     * it.
     */
    final FRA_Home fragment;

    CardResponseHandler(FRA_Home home) {
        super();
        fragment = home;
    }

    /**
     * On an API error the hot section is hidden. For codes 1018 or 1019 with a stored token,
     * the session is cleared and the app returns to login.
     */
    @Override
    public void onApiError(int code, String message, String detail) {
        // The toast shows the server message for every API error code, before the completion check
        // and the possible return to login.
        DialogHelper.showToast(fragment.activity, message);
        // refreshing true marks a pull-to-refresh, which ends with onRefreshComplete. False marks
        // the first load, which ends by dismissing loadingDialog.
        if (fragment.refreshing) {
            // Example: if banner, advert, brand and recommend are done but message count is still
            // pending, this is false. Only hotLoaded is set, and the message count handler later
            // closes the refresh.
            if (fragment.messageCountLoaded && fragment.recommendLoaded && fragment.brandLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.hotLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.hotLoaded = true;
            }
        } else if (fragment.messageCountLoaded && fragment.recommendLoaded && fragment.brandLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
            fragment.hotLoaded = true;
            fragment.loadingDialog.dismiss();
            fragment.llMessageSection.setVisibility(View.VISIBLE);
            fragment.ivMessage.setVisibility(View.VISIBLE);
        } else {
            fragment.hotLoaded = true;
        }
        // The section is hidden before the all-cars check, so an error counts as an empty hot
        // section. If recommend and brand are already hidden, the all-cars section shows.
        fragment.llHotSection.setVisibility(View.GONE);
        // With the recommend, brand and hot sections all hidden, the all-cars section replaces the
        // message section.
        if (fragment.llRecommendSection.getVisibility() == View.GONE && fragment.llBrandSection.getVisibility() == View.GONE && fragment.llHotSection.getVisibility() == View.GONE) {
            fragment.llMessageSection.setVisibility(View.GONE);
            fragment.llAllCarsSection.setVisibility(View.VISIBLE);
        } else {
            fragment.llAllCarsSection.setVisibility(View.GONE);
        }
        // When a token is stored, this clears it along with the buyer, company, city and order
        // values, opens ACT_LoginNew, and finishes the activities AppManager holds. Without a
        // stored token, codes 1018 and 1019 act like any other error.
        if (!TextUtils.isEmpty(fragment.prefs.getString("access_token")) && (code == 1018 || code == 1019)) {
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

    @Override
    public void onData(String data) {
        // The body is parsed as a JSON array of Card and replaces hotCardList outright.
        fragment.hotCardList = JSON.parseArray(data, Card.class);
        // Cards fill rvHot, and this shows or hides llHotSection, which holds it. A null or empty
        // list hides it.
        if (fragment.hotCardList != null && fragment.hotCardList.size() != 0) {
            fragment.llHotSection.setVisibility(View.VISIBLE);
            // A new adapter and listener are built on every non-empty response, so a refresh
            // rebinds rvHot from scratch.
            fragment.hotAdapter = new ADA_Card(fragment.activity, fragment.hotCardList);
            fragment.rvHot.setAdapter(fragment.hotAdapter);
            // The listener reads hotCardList by position, so hotCardList must stay the list passed to
            // the adapter.
            fragment.hotAdapter.setItemClickListener(new CardClickListener(this));
        } else {
            fragment.llHotSection.setVisibility(View.GONE);
        }
        // hotLoaded is set on every path here, so later handlers count this request as finished
        // whatever it returned.
        if (fragment.refreshing) {
            if (fragment.messageCountLoaded && fragment.recommendLoaded && fragment.brandLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.hotLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.hotLoaded = true;
            }
        } else if (fragment.messageCountLoaded && fragment.recommendLoaded && fragment.brandLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
            fragment.hotLoaded = true;
            fragment.loadingDialog.dismiss();
            fragment.llMessageSection.setVisibility(View.VISIBLE);
            fragment.ivMessage.setVisibility(View.VISIBLE);
        } else {
            fragment.hotLoaded = true;
        }
        // This reads the visibility set just above, so an empty result here can switch the view to
        // the all-cars section.
        if (fragment.llRecommendSection.getVisibility() == View.GONE && fragment.llBrandSection.getVisibility() == View.GONE && fragment.llHotSection.getVisibility() == View.GONE) {
            fragment.llMessageSection.setVisibility(View.GONE);
            fragment.llAllCarsSection.setVisibility(View.VISIBLE);
        } else {
            fragment.llAllCarsSection.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpFailure(String message) {
        // On a transport failure there is no toast and no login reset. The request still counts as
        // finished, and the section is hidden.
        if (fragment.refreshing) {
            if (fragment.messageCountLoaded && fragment.recommendLoaded && fragment.brandLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.hotLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.hotLoaded = true;
            }
        } else if (fragment.messageCountLoaded && fragment.recommendLoaded && fragment.brandLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
            fragment.hotLoaded = true;
            fragment.loadingDialog.dismiss();
            fragment.llMessageSection.setVisibility(View.VISIBLE);
            fragment.ivMessage.setVisibility(View.VISIBLE);
        } else {
            fragment.hotLoaded = true;
        }
        // Hiding the section here mirrors onApiError, so after a failed hot request the section
        // stays hidden even though the earlier adapter is still attached.
        fragment.llHotSection.setVisibility(View.GONE);
        if (fragment.llRecommendSection.getVisibility() == View.GONE && fragment.llBrandSection.getVisibility() == View.GONE && fragment.llHotSection.getVisibility() == View.GONE) {
            fragment.llMessageSection.setVisibility(View.GONE);
            fragment.llAllCarsSection.setVisibility(View.VISIBLE);
        } else {
            fragment.llAllCarsSection.setVisibility(View.GONE);
        }
    }
}
