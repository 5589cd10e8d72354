/*
 * Handles the reply to a company certification submit from ACT_AuthenticationCompany. Every
 * outcome dismisses the loading dialog and makes the submit button clickable again. On success it
 * returns RESULT_OK, finishes the screen and toasts a review notice. On an API error it toasts the
 * message, and codes 1018, 1019 and 1020 also blank stored login fields and restart at the login
 * screen.
 */
package com.dralarel.module.center;

import android.app.Activity;
import android.content.Intent;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

class CompanyAuthCallback extends JsonResponseHandler {
    final ACT_AuthenticationCompany activity;

    CompanyAuthCallback(final ACT_AuthenticationCompany activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(final int code, final String message, final String data) {
        activity.loadingDialog.dismiss();
        // The button is made clickable again before the toast, so the user can resubmit after a
        // rejected request.
        activity.submitButton.setClickable(true);
        DialogHelper.showToast(activity.activity, message);
        // Unlike the address and password callbacks here, code 1020 also takes this logout path.
        if ((code == 1018) || (code == 1019) || (code == 1020)) {
            activity.prefs.putString("access_token", "");
            activity.prefs.putString("buyer_mobile", "");
            activity.prefs.putString("buyer_name", "");
            activity.prefs.putString("company", "");
            activity.prefs.putString("city", "");
            activity.prefs.putString("buyer_name_order", "");
            activity.prefs.putString("buyer_mobile_order", "");
            activity.prefs.putString("address_order", "");

            final Intent intent = new Intent();
            intent.setClass(activity.activity, ACT_LoginNew.class);
            activity.startActivity(intent);

            AppManager.getInstance().finishAllActivities();
        }
    }

    @Override
    public void onData(final String data) {
        // RESULT_OK is set before the activity finishes, so the caller receives it.
        activity.setResult(Activity.RESULT_OK);
        AppManager.getInstance().finishActivity(activity.activity);
        DialogHelper.showToast(activity.activity, "资料已提交，24小时内反馈审核结果");
        activity.loadingDialog.dismiss();
        activity.submitButton.setClickable(true);
    }

    @Override
    public void onHttpFailure(final String message) {
        activity.loadingDialog.dismiss();
        activity.submitButton.setClickable(true);
    }
}
