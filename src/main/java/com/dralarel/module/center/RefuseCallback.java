/*
 * Response handler for the refusal request. Every callback dismisses loadingDialog and removes the
 * request from pendingRequests. It then ends the session, leaves the screen with RESULT_OK, or
 * keeps the screen open with tvRefuse clickable again. The session-ending branch is the only error
 * path that shows no toast, since the screen is left at once.
 */
package com.dralarel.module.center;

import android.app.Activity;
import android.content.Intent;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

/**
 * Handles the refusal sent from ACT_BargainingDetailAll. tvRefuse is re-enabled on every path
 * except session end, which leaves the screen.
 */
class RefuseCallback extends JsonResponseHandler {
    final ACT_BargainingDetailAll activity;

    RefuseCallback(ACT_BargainingDetailAll activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int code, String msg, String data) {
        // Dismissal and dequeue come first, so both happen even on the branch that leaves for
        // login.
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();

        if (code == 1018 || code == 1019) {
            // clear saved login data and return to the login screen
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
        } else {
            // Any other error keeps the screen open so the user can refuse again.
            DialogHelper.showToast(activity.activity, msg);
            // Re-enabling tvRefuse lets the user send the refusal again after reading the message.
            activity.tvRefuse.setClickable(true);
        }
    }

    @Override
    public void onData(String data) {
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
        activity.tvRefuse.setClickable(true);

        // Success returns RESULT_OK with no extras and closes only this screen.
        activity.setResult(Activity.RESULT_OK);
        // If this screen was started for a result, the caller receives RESULT_OK with no data.
        AppManager.getInstance().finishActivity(activity.activity);
    }

    @Override
    public void onHttpFailure(String message) {
        // A network failure shows no message; the user can simply tap refuse again.
        activity.tvRefuse.setClickable(true);
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
    }
}
