/*
 * Turns the brand list response into FRA_Home's brand section and joins the completion check
 * shared by the six home requests. The data, API error and HTTP failure callbacks each set
 * brandLoaded. The one that finds the other five flags already true ends the refresh or dismisses
 * the loading dialog, so whichever request finishes last does the closing. Each callback then
 * works out again, from the three section visibilities, whether the all-cars section takes the
 * message section's place. BrandClickListener reads brandList through this handler's fragment
 * field.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Brand;
import com.dralarel.module.login.ACT_LoginNew;
import com.dralarel.module.main.adapter.ADA_Brand;

/**
 * Handles the brand list request for FRA_Home. Each of the six home requests sets its own flag on
 * the fragment when it finishes; this one sets brandLoaded. Whichever request finishes last
 * closes the refresh or the loading dialog.
 */
class BrandResponseHandler extends JsonResponseHandler {
    /**
     * Shared with BrandClickListener, which reaches brandList, activity and brandAdapter through
     * it, so the listener sees whatever brandList holds at the moment of the tap.
     */
    final FRA_Home fragment;

    BrandResponseHandler(FRA_Home home) {
        super();
        fragment = home;
    }

    @Override
    public void onApiError(int code, String message, String detail) {
        // The server's message is shown before anything else, including on the session-reset path
        // below.
        DialogHelper.showToast(fragment.activity, message);
        // refreshing true means a pull-to-refresh is running. False means the first load, which
        // shows loadingDialog instead.
        if (fragment.refreshing) {
            // When the other five flags are all true, this is the last request to finish. It ends
            // the refresh and resets refreshing for the next one.
            if (fragment.messageCountLoaded && fragment.recommendLoaded && fragment.hotLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.brandLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.brandLoaded = true;
            }
        } else if (fragment.messageCountLoaded && fragment.recommendLoaded && fragment.hotLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
            fragment.brandLoaded = true;
            fragment.loadingDialog.dismiss();
            fragment.llMessageSection.setVisibility(View.VISIBLE);
            fragment.ivMessage.setVisibility(View.VISIBLE);
        } else {
            fragment.brandLoaded = true;
        }
        // An error leaves no brand data, so the section is hidden before the check below reads its
        // visibility. Done after the check, a stale VISIBLE would keep the all-cars section
        // hidden.
        fragment.llBrandSection.setVisibility(View.GONE);
        // When the recommend, brand and hot sections are all hidden, the all-cars section takes the
        // message section's place.
        if (fragment.llRecommendSection.getVisibility() == View.GONE && fragment.llBrandSection.getVisibility() == View.GONE && fragment.llHotSection.getVisibility() == View.GONE) {
            fragment.llMessageSection.setVisibility(View.GONE);
            fragment.llAllCarsSection.setVisibility(View.VISIBLE);
        } else {
            fragment.llAllCarsSection.setVisibility(View.GONE);
        }
        // Codes 1018 or 1019 with a non-empty stored access_token clear the token and the stored
        // buyer, company, city and order fields, open ACT_LoginNew, and then finish the activities
        // AppManager tracks. With no token stored, these codes only hide the section, like any
        // other error.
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
        // The body is parsed as a JSON array of Brand. The result replaces brandList, and the
        // adapter and listener built below use this same list.
        fragment.brandList = JSON.parseArray(data, Brand.class);
        if (fragment.brandList != null && fragment.brandList.size() > 0) {
            // Pads the list with blank Brand objects up to a multiple of five. Example: 12 brands
            // gives 12 % 5 = 2, so 5 - 2 = 3 blanks are added and the list holds 15. A count
            // already divisible by five, such as 10, adds none.
            int i = fragment.brandList.size() % 5;
            if (i != 0) {
                for (int j = 0; j < 5 - i; j++) {
                    Brand brand = new Brand();
                    fragment.brandList.add(brand);
                }

            }
            // A fresh adapter and click listener are made on each non-empty response, so a refresh
            // replaces the previous adapter.
            fragment.brandAdapter = new ADA_Brand(fragment.activity, fragment.brandList);
            fragment.rvBrand.setAdapter(fragment.brandAdapter);
            fragment.brandAdapter.setItemClickListener(new BrandClickListener(this));
            fragment.llBrandSection.setVisibility(View.VISIBLE);
        } else {
            // A null or empty list hides the section, which then counts toward the all-cars check
            // below.
            fragment.llBrandSection.setVisibility(View.GONE);
        }
        // This uses the same completion logic as onApiError, and brandLoaded is set in every
        // branch.
        if (fragment.refreshing) {
            if (fragment.messageCountLoaded && fragment.recommendLoaded && fragment.hotLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.brandLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.brandLoaded = true;
            }
        } else if (fragment.messageCountLoaded && fragment.recommendLoaded && fragment.hotLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
            fragment.brandLoaded = true;
            fragment.loadingDialog.dismiss();
            fragment.llMessageSection.setVisibility(View.VISIBLE);
            fragment.ivMessage.setVisibility(View.VISIBLE);
        } else {
            fragment.brandLoaded = true;
        }
        // This runs after the visibility set above, so this response's result is counted.
        if (fragment.llRecommendSection.getVisibility() == View.GONE && fragment.llBrandSection.getVisibility() == View.GONE && fragment.llHotSection.getVisibility() == View.GONE) {
            fragment.llMessageSection.setVisibility(View.GONE);
            fragment.llAllCarsSection.setVisibility(View.VISIBLE);
        } else {
            fragment.llAllCarsSection.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpFailure(String message) {
        // A transport failure shows no toast and never runs the session reset. It only marks
        // brandLoaded and hides the section.
        if (fragment.refreshing) {
            if (fragment.messageCountLoaded && fragment.recommendLoaded && fragment.hotLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.brandLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.brandLoaded = true;
            }
        } else if (fragment.messageCountLoaded && fragment.recommendLoaded && fragment.hotLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
            fragment.brandLoaded = true;
            fragment.loadingDialog.dismiss();
            fragment.llMessageSection.setVisibility(View.VISIBLE);
            fragment.ivMessage.setVisibility(View.VISIBLE);
        } else {
            fragment.brandLoaded = true;
        }
        fragment.llBrandSection.setVisibility(View.GONE);
        if (fragment.llRecommendSection.getVisibility() == View.GONE && fragment.llBrandSection.getVisibility() == View.GONE && fragment.llHotSection.getVisibility() == View.GONE) {
            fragment.llMessageSection.setVisibility(View.GONE);
            fragment.llAllCarsSection.setVisibility(View.VISIBLE);
        } else {
            fragment.llAllCarsSection.setVisibility(View.GONE);
        }
    }
}
