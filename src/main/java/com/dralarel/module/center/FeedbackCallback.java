/*
 * Handles the reply to a feedback submission from ACT_Feedback. Every outcome dismisses
 * loadingDialog and makes btnSubmit clickable again, so the user can retry after a failure.
 * Success closes the top activity through AppManager and toasts 提交成功. An API error toasts the
 * message and, for the session-ending codes, clears the cached account keys and opens
 * ACT_LoginNew. A transport failure toasts the error text.
 */
package com.dralarel.module.center;

import android.content.Intent;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

class FeedbackCallback extends JsonResponseHandler {
    final ACT_Feedback activity;

    FeedbackCallback(ACT_Feedback activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int errno, String error, String detail) {

        activity.loadingDialog.dismiss();

        activity.btnSubmit.setClickable(true);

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
        activity.loadingDialog.dismiss();

        // finishTopActivity runs before the toast, and the toast still uses activity.activity as
        // its context.
        AppManager.getInstance().finishTopActivity();
        DialogHelper.showToast(activity.activity, "提交成功");

        activity.btnSubmit.setClickable(true);
    }

    @Override
    public void onHttpFailure(String error) {
        activity.loadingDialog.dismiss();
        activity.btnSubmit.setClickable(true);
        DialogHelper.showToast(activity.activity, error);
    }
}
