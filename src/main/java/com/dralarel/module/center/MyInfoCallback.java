/*
 * Handles the profile reply for ACT_MyInfo. It caches buyer name, company and a province|city
 * string in prefs, and shows these plus the mobile number in the activity's views. Only onData
 * writes profile values. An API error toasts the message and, for the session-ending codes, clears
 * the cached keys and opens ACT_LoginNew. A transport failure just dismisses loadingDialog.
 */
package com.dralarel.module.center;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

class MyInfoCallback extends JsonResponseHandler {
    final ACT_MyInfo activity;

    MyInfoCallback(ACT_MyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int errno, String error, String detail) {
        activity.loadingDialog.dismiss();
        DialogHelper.showToast(activity.activity, error);

        // these codes end the session: clear the cached user data and return to login
        if (errno == 1018 || errno == 1019) {
            activity.prefs.putString("access_token", "");
            activity.prefs.putString("buyer_mobile", "");
            activity.prefs.putString("buyer_name", "");
            activity.prefs.putString("company", "");
            activity.prefs.putString("city", "");
            activity.prefs.putString("buyer_name_order", "");
            activity.prefs.putString("buyer_mobile_order", "");
            activity.prefs.putString("address_order", "");
            Intent intent = new Intent();
            intent.setClass(activity.activity, ACT_LoginNew.class);
            activity.startActivity(intent);
            AppManager.getInstance().finishAllActivities();
        }
    }

    @Override
    public void onData(String rawData) {
        JSONObject jo = JSON.parseObject(rawData);
        // buyer_mobile is shown below but is not written to prefs here.
        activity.prefs.putString("buyer_name", jo.getString("buyer_name"));
        activity.prefs.putString("company", jo.getString("company"));
        // city is stored as province and city joined with "|", so A and B give "A|B";
        // String.format writes a missing part as the text "null".
        activity.prefs.putString("city", String.format("%s|%s", jo.getString("province"), jo.getString("city")));
        activity.nameView.setText(jo.getString("buyer_name"));
        activity.mobileView.setText(jo.getString("buyer_mobile"));
        activity.companyView.setText(jo.getString("company"));
        activity.cityView.setText(String.format("%s|%s", jo.getString("province"), jo.getString("city")));

        activity.loadingDialog.dismiss();
    }

    @Override
    public void onHttpFailure(String error) {
        activity.loadingDialog.dismiss();
    }
}
