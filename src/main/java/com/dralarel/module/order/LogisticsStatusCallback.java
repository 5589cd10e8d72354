/*
 * Handles the logistics status request for ACT_LogisticsStatus. onData parses the response as a
 * JSON array; when it has entries, it hands the array to a new ADA_LogisticsStatus set on the
 * activity's status list. A null or empty array shows the empty layout instead. Each handler
 * dismisses the loading dialog. An API error with code 1018 or 1019 blanks the stored session and
 * profile strings, opens ACT_LoginNew and finishes all activities, while other errors and HTTP
 * failures show the empty layout.
 */
package com.dralarel.module.order;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.AppManager;
import com.dralarel.module.login.ACT_LoginNew;
import com.dralarel.module.order.adapter.ADA_LogisticsStatus;

class LogisticsStatusCallback extends JsonResponseHandler {

    final ACT_LogisticsStatus activity;

    LogisticsStatusCallback(ACT_LogisticsStatus host) {
        activity = host;
    }

    @Override
    public void onData(String data) {
        JSONArray statusArray = JSON.parseArray(data);
        if (statusArray != null && statusArray.size() > 0) {
            // A new adapter is built for each response, so a repeated request replaces the list
            // contents instead of adding to them.
            ADA_LogisticsStatus adapter = new ADA_LogisticsStatus(activity.activity, statusArray);
            activity.statusList.setAdapter(adapter);
            activity.statusList.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
        } else {
            activity.statusList.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onApiError(int error_code, String message, String data) {
        activity.loadingDialog.dismiss();
        DialogHelper.showToast(activity.activity, message);
        // No stored-token check is made here, so these codes send the user to login even when no
        // token is stored.
        if (error_code == 1018 || error_code == 1019) {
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
        } else {
            activity.statusList.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHttpFailure(String content) {
        activity.loadingDialog.dismiss();
        activity.statusList.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }

}
