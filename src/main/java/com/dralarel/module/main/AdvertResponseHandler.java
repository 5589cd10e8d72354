/*
 * Handles the home screen's advert request, one of six loads whose done flags live on FRA_Home.
 * Data may pop the advert dialog. Every outcome (data, HTTP failure or API error) sets
 * advertLoaded and, if the other five flags are already set, finishes the whole load. It ends the
 * pull-to-refresh when refreshing is set and otherwise dismisses loadingDialog, then shows the
 * message section and icon. Some API errors also wipe the saved session and restart at login.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.HomeAdvert;
import com.dralarel.module.login.ACT_LoginNew;

class AdvertResponseHandler extends JsonResponseHandler {

    /**
     * Fragment whose flags, views, prefs and activity every callback here reads and writes.
     */
    final FRA_Home home;

    AdvertResponseHandler(FRA_Home home) {
        this.home = home;
    }

    @Override
    public void onData(String data) {
        // A null parse result skips the dialog but still reaches the completion check below.
        HomeAdvert homeAdvert = JSON.parseObject(data, HomeAdvert.class);
        if (homeAdvert != null) {
            // Only the exact string "1" shows the dialog; null or any other value does not.
            if (TextUtils.equals("1", homeAdvert.getIsShow())) {
                DialogHelper.showHomeAdvert(home.activity, homeAdvert);
            }
        }

        if (home.refreshing) {
            // The last of the loads to finish sees all other flags set and does the wrap-up.
            // Example: with bannerLoaded still false, this only sets advertLoaded and leaves the
            // spinner or dialog for a later callback.
            if (home.hotLoaded && home.recommendLoaded && home.brandLoaded && home.bannerLoaded && home.messageCountLoaded) {
                home.advertLoaded = true;
                // Clearing refreshing sends later completions back to the loadingDialog path.
                home.refreshing = false;
                home.refreshScroll.onRefreshComplete();
                home.llMessageSection.setVisibility(View.VISIBLE);
                home.ivMessage.setVisibility(View.VISIBLE);
            } else {
                home.advertLoaded = true;
            }
        } else {
            if (home.hotLoaded && home.recommendLoaded && home.brandLoaded
                    && home.bannerLoaded && home.messageCountLoaded) {
                home.advertLoaded = true;
                home.loadingDialog.dismiss();
                home.llMessageSection.setVisibility(View.VISIBLE);
                home.ivMessage.setVisibility(View.VISIBLE);
            } else {
                home.advertLoaded = true;
            }
        }
    }

    @Override
    public void onHttpFailure(String error) {
        // A failed advert load still counts as done, so it does not hold up the home screen.
        if (home.refreshing) {
            if (home.hotLoaded && home.recommendLoaded && home.brandLoaded &&
                    home.bannerLoaded && home.messageCountLoaded) {
                home.advertLoaded = true;
                home.refreshing = false;
                home.refreshScroll.onRefreshComplete();
                home.llMessageSection.setVisibility(View.VISIBLE);
                home.ivMessage.setVisibility(View.VISIBLE);
            } else {
                home.advertLoaded = true;
            }
        } else {
            if (home.hotLoaded && home.recommendLoaded && home.brandLoaded &&
                    home.bannerLoaded && home.messageCountLoaded) {
                home.advertLoaded = true;
                home.loadingDialog.dismiss();
                home.llMessageSection.setVisibility(View.VISIBLE);
                home.ivMessage.setVisibility(View.VISIBLE);
            } else {
                home.advertLoaded = true;
            }
        }
    }

    @Override
    public void onApiError(int statusCode, String message, String description) {
        // The server message is shown as is, before the same completion logic runs.
        DialogHelper.showToast(home.activity, message);

        if (home.refreshing) {
            if (home.hotLoaded && home.recommendLoaded && home.brandLoaded &&
                    home.bannerLoaded && home.messageCountLoaded) {
                home.advertLoaded = true;
                home.refreshing = false;
                home.refreshScroll.onRefreshComplete();
                home.llMessageSection.setVisibility(View.VISIBLE);
                home.ivMessage.setVisibility(View.VISIBLE);
            } else {
                home.advertLoaded = true;
            }
        } else {
            if (home.hotLoaded && home.recommendLoaded && home.brandLoaded
                    && home.bannerLoaded && home.messageCountLoaded) {
                home.advertLoaded = true;
                home.loadingDialog.dismiss();
                home.llMessageSection.setVisibility(View.VISIBLE);
                home.ivMessage.setVisibility(View.VISIBLE);
            } else {
                home.advertLoaded = true;
            }
        }

        // Needs both a non-empty stored token and code 1018 or 1019. With no token stored, nothing
        // is cleared and login is not opened again.
        if (!TextUtils.isEmpty(home.prefs.getString("access_token")) &&
                (statusCode == 1018 || statusCode == 1019)) {
            home.prefs.putString("access_token", "");
            home.prefs.putString("buyer_mobile", "");
            home.prefs.putString("buyer_name", "");
            home.prefs.putString("company", "");
            home.prefs.putString("city", "");
            home.prefs.putString("buyer_name_order", "");
            home.prefs.putString("buyer_mobile_order", "");
            home.prefs.putString("address_order", "");
            // Login is started first, then every activity tracked by AppManager is finished.
            Intent loginIntent = new Intent();
            loginIntent.setClass(home.activity, ACT_LoginNew.class);
            home.startActivity(loginIntent);
            AppManager.getInstance().finishAllActivities();
        }
    }
}
