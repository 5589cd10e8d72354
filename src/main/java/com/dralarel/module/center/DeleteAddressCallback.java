/*
 * Handles the reply to deleting an address in ACT_AddressManager, and every outcome dismisses the
 * loading dialog. On success it toasts and calls the activity's loadAddresses instead of removing
 * the row from the local list. On an API error it toasts the message, and for codes 1018 and 1019
 * it also blanks eight stored preference keys, opens the login screen and finishes all tracked
 * activities.
 */
package com.dralarel.module.center;

import android.content.Intent;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

class DeleteAddressCallback extends JsonResponseHandler {
    final ACT_AddressManager activity;

    DeleteAddressCallback(final ACT_AddressManager activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(final int code, final String message, final String data) {
        activity.loadingDialog.dismiss();
        DialogHelper.showToast(activity.activity, message);
        // Any other error code leaves the list as it was.
        if ((code != 1018) && (code != 1019)) {
            return;
        }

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

    @Override
    public void onData(final String data) {
        activity.loadingDialog.dismiss();
        DialogHelper.showToast(activity.activity, "删除成功");
        activity.loadAddresses();
    }

    @Override
    public void onHttpFailure(final String message) {
        // A network failure only closes the dialog, with no toast.
        activity.loadingDialog.dismiss();
    }
}
