/*
 * Sets FRA_Home's message icon from the unread-count response and joins the completion check
 * shared by the six home requests. Each callback marks messageCountLoaded. The one that finds the
 * hot, recommend, brand, banner and advert flags already true closes the refresh or the loading
 * dialog and shows the message section and icon. Unlike the section handlers, none of its
 * callbacks hides a section or works out the all-cars section.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

/**
 * Fetches the unread message count for FRA_Home's message icon. Its completion flag is
 * messageCountLoaded. It changes only the icon, never section visibility.
 */
class MessageCountResponseHandler extends JsonResponseHandler {
    /**
     * The fragment whose icon, flags, prefs and loading dialog these callbacks update.
     */
    final FRA_Home fragment;
    MessageCountResponseHandler(FRA_Home home) {
        super();
        fragment = home;
    }

    @Override
    public void onApiError(int code, String message, String detail) {
        // The server message is shown for any code, and the icon image is left unchanged on error.
        DialogHelper.showToast(fragment.activity, message);
        // If the other five flags are already set, this is the last request. A refresh ends
        // through onRefreshComplete and resets refreshing, while a first load dismisses
        // loadingDialog. Either way the message section and icon become visible.
        if (fragment.refreshing) {
            if (fragment.hotLoaded && fragment.recommendLoaded && fragment.brandLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.messageCountLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.messageCountLoaded = true;
            }
        } else if (fragment.hotLoaded && fragment.recommendLoaded && fragment.brandLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
            fragment.messageCountLoaded = true;
            fragment.loadingDialog.dismiss();
            fragment.llMessageSection.setVisibility(View.VISIBLE);
            fragment.ivMessage.setVisibility(View.VISIBLE);
        } else {
            fragment.messageCountLoaded = true;
        }
        // With a stored access token, codes 1018 or 1019 wipe the token and the saved buyer,
        // company, city and order fields, open ACT_LoginNew, and finish the activities AppManager
        // tracks. This runs after the completion check, so messageCountLoaded is already set.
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
        // The body is read as a JSON object, and only its "num" field is used.
        JSONObject jsonobject = JSON.parseObject(data);
        // A count above zero selects icon_msg_on, while a null object or a count of zero or less
        // selects icon_msg_off. Example: num 3 gives the on icon, and num 0 gives the off icon.
        if (jsonobject != null && jsonobject.getInteger("num") > 0) {
            fragment.ivMessage.setImageResource(R.drawable.icon_msg_on);
        } else {
            fragment.ivMessage.setImageResource(R.drawable.icon_msg_off);
        }
        // The image is chosen before the completion check, so when this is the last request the
        // icon it reveals already reflects this count.
        if (fragment.refreshing) {
            if (fragment.hotLoaded && fragment.recommendLoaded && fragment.brandLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.messageCountLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.messageCountLoaded = true;
            }
        } else if (fragment.hotLoaded && fragment.recommendLoaded && fragment.brandLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
            fragment.messageCountLoaded = true;
            fragment.loadingDialog.dismiss();
            fragment.llMessageSection.setVisibility(View.VISIBLE);
            fragment.ivMessage.setVisibility(View.VISIBLE);
        } else {
            fragment.messageCountLoaded = true;
        }
    }

    @Override
    public void onHttpFailure(String message) {
        // A transport failure shows no toast and leaves the icon image as it was. It only counts
        // the request as finished.
        if (fragment.refreshing) {
            if (fragment.hotLoaded && fragment.recommendLoaded && fragment.brandLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
                fragment.messageCountLoaded = true;
                fragment.refreshing = false;
                fragment.refreshScroll.onRefreshComplete();
                fragment.llMessageSection.setVisibility(View.VISIBLE);
                fragment.ivMessage.setVisibility(View.VISIBLE);
            } else {
                fragment.messageCountLoaded = true;
            }
        } else if (fragment.hotLoaded && fragment.recommendLoaded && fragment.brandLoaded && fragment.bannerLoaded && fragment.advertLoaded) {
            fragment.messageCountLoaded = true;
            fragment.loadingDialog.dismiss();
            fragment.llMessageSection.setVisibility(View.VISIBLE);
            fragment.ivMessage.setVisibility(View.VISIBLE);
        } else {
            fragment.messageCountLoaded = true;
        }
    }
}
