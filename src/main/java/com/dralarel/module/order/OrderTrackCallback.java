/*
 * Handles the order track request for ACT_OrderDetail, the same activity that OrderDetailCallback
 * fills. onData keeps the parsed track on the activity as transactionArray and turns one entry
 * into the latest transaction text. None of the handlers touch the loading dialog or the content
 * and empty layouts. An API error shows the server message; when a token is stored and the code is
 * 1018 or 1019, it also clears the session strings, opens login and finishes all activities.
 */
package com.dralarel.module.order;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.AppManager;
import com.dralarel.module.login.ACT_LoginNew;

/**
 * Shows the first transaction entry of the order track in ACT_OrderDetail's latest transaction text.
 */
class OrderTrackCallback extends JsonResponseHandler {

    final ACT_OrderDetail activity;

    OrderTrackCallback(ACT_OrderDetail host) {
        activity = host;
    }

    @Override
    public void onData(String data) {
        // The whole array is stored on the activity even when it is empty. A null or empty result
        // leaves the text unchanged.
        activity.transactionArray = JSON.parseArray(data);
        if (activity.transactionArray != null && activity.transactionArray.size() > 0) {
            // Entry 0 is turned into JSON text and parsed back, which yields an object whether the
            // element was stored as an object or as a string.
            JSONObject jsonObject = JSON.parseObject(activity.transactionArray.get(0).toString());
            // This gives "time action" when both are present and either one alone otherwise. When
            // both are empty the text is left unchanged.
            if (!TextUtils.isEmpty(jsonObject.getString("update_time"))) {
                if (!TextUtils.isEmpty(jsonObject.getString("action_type"))) {
                    activity.latestTransactionText.setText(jsonObject.getString("update_time") + " " + jsonObject.getString("action_type"));
                } else {
                    activity.latestTransactionText.setText(jsonObject.getString("update_time"));
                }
            } else if (!TextUtils.isEmpty(jsonObject.getString("action_type"))) {
                activity.latestTransactionText.setText(jsonObject.getString("action_type"));
            }
        }
    }

    @Override
    public void onApiError(int error_code, String message, String data) {
        DialogHelper.showToast(activity.activity, message);
        // With no stored token, these codes only show the toast. There is no else branch, so
        // nothing else on the screen changes for any other code either.
        if (!TextUtils.isEmpty(activity.prefs.getString("access_token")) && (error_code == 1018 || error_code == 1019)) {
            activity.prefs.putString("access_token", "");
            activity.prefs.putString("buyer_mobile", "");
            activity.prefs.putString("buyer_name", "");
            activity.prefs.putString("company", "");
            activity.prefs.putString("city", "");
            activity.prefs.putString("buyer_name_order", "");
            activity.prefs.putString("buyer_mobile_order", "");
            activity.prefs.putString("address_order", "");

            Intent intentLogin = new Intent();
            intentLogin.setClass(activity.activity, ACT_LoginNew.class);
            activity.startActivity(intentLogin);
            AppManager.getInstance().finishAllActivities();
        }
    }

    /**
     * A transport failure leaves the text as it was.
     */
    @Override
    public void onHttpFailure(String content) {
    }

}
