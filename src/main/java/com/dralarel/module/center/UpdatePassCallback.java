/*
 * Handles the reply to a password change from ACT_UpdatePass. Every outcome dismisses the loading
 * dialog and makes the save button clickable again. On success it closes the top activity through
 * AppManager and toasts. API errors and network failures both toast their message, and API codes
 * 1018 and 1019 also clear stored login fields and restart at the login screen.
 */
package com.dralarel.module.center;

import android.content.Intent;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

class UpdatePassCallback extends JsonResponseHandler {
    final ACT_UpdatePass activity;

    UpdatePassCallback(final ACT_UpdatePass activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(final int code, final String message, final String data) {
        activity.loadingDialog.dismiss();
        activity.saveButton.setClickable(true);
        DialogHelper.showToast(activity.activity, message);
        if ((code == 1018) || (code == 1019)) {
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
        activity.loadingDialog.dismiss();
        // finishTopActivity closes whatever AppManager holds on top, not this activity by name;
        // the toast and the button reset still run on this activity afterwards.
        AppManager.getInstance().finishTopActivity();
        DialogHelper.showToast(activity.activity, "修改密码成功");
        activity.saveButton.setClickable(true);
    }

    @Override
    public void onHttpFailure(final String message) {
        activity.loadingDialog.dismiss();
        activity.saveButton.setClickable(true);
        // Unlike the other callbacks here, a network failure also shows its message.
        DialogHelper.showToast(activity.activity, message);
    }
}
