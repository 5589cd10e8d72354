/*
 * Handles the JSON response to a submission made from ACT_AuthenticationSelf, reading and changing
 * that activity's loading dialog, submit button, prefs and authentication fields directly. Every
 * outcome dismisses the loading dialog and makes the submit button clickable again. On success,
 * the buyer name and number given to the constructor are set on the activity's Authentication and
 * passed on to ACT_AuthenticationCompany. For some API error codes, the stored session strings are
 * blanked and the user is sent to the login screen.
 */
package com.dralarel.module.center;

import android.content.Intent;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Authentication;
import com.dralarel.module.login.ACT_LoginNew;

/**
 * 提交数据回传
 */
class AuthenticationCallback extends JsonResponseHandler {
    final ACT_AuthenticationSelf activity;
    final String buyerName;
    final String buyerNumber;

    AuthenticationCallback(ACT_AuthenticationSelf activity, String buyerName, String buyerNumber) {
        this.activity = activity;
        this.buyerName = buyerName;
        this.buyerNumber = buyerNumber;
    }

    @Override
    public void onApiError(int code, String msg, String extras) {
        activity.loadingDialog.dismiss();
        activity.submitButton.setClickable(true);
        DialogHelper.showToast(activity.activity, msg);
        // For codes 1018, 1019 and 1020 only, the saved token, buyer, company, city and order
        // fields are overwritten with empty strings, the login screen is started, and then
        // finishAllActivities is called.
        if (code == 1018 || code == 1019 || code == 1020) {
            activity.prefs.putString("access_token", "");
            activity.prefs.putString("buyer_mobile", "");
            activity.prefs.putString("buyer_name", "");
            activity.prefs.putString("company", "");
            activity.prefs.putString("city", "");
            activity.prefs.putString("buyer_name_order", "");
            activity.prefs.putString("buyer_mobile_order", "");
            activity.prefs.putString("address_order", "");
            Intent intent = new Intent();
            intent.setClass(activity.activity,
                    ACT_LoginNew.class);
            activity.startActivity(intent);
            AppManager.getInstance().finishAllActivities();
        }
    }

    @Override
    public void onData(String data) {
        activity.submitButton.setClickable(true);
        Intent intent = new Intent();
        // The activity may not have an Authentication yet, so one is created here; the name and
        // number can then be set on it before it is sent as the "data" extra.
        if (activity.authentication == null)
            activity.authentication = new Authentication();
        activity.authentication.setBuyer_name(buyerName);
        activity.authentication.setBuyer_number(buyerNumber);
        intent.putExtra("data", activity.authentication);
        intent.setClass(activity.activity, ACT_AuthenticationCompany.class);
        activity.startActivityForResult(intent, 10000);
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onHttpFailure(String msg) {
        activity.loadingDialog.dismiss();
        activity.submitButton.setClickable(true);
    }
}
