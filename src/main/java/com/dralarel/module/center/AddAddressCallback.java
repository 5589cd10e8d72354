/*
 * Handles the server reply to saving an address from ACT_AddAddress, working directly on the
 * activity's package-visible loadingDialog, prefs and activity fields. Every outcome first
 * dismisses the loading dialog. On success it returns RESULT_OK to the caller, finishes the screen
 * through AppManager and hides the soft keyboard. On an API error it toasts the message, and for
 * codes 1018 and 1019 it also blanks eight stored preference keys and restarts at the login
 * screen.
 */
package com.dralarel.module.center;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

class AddAddressCallback extends JsonResponseHandler {
    final ACT_AddAddress activity;

    AddAddressCallback(final ACT_AddAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(final int code, final String message, final String data) {
        activity.loadingDialog.dismiss();
        DialogHelper.showToast(activity.activity, message);
        // Any other API error code stops here and leaves the user on the form, free to save again.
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

        // This runs after startActivity, so the login screen has already been launched when all
        // tracked activities are finished.
        AppManager.getInstance().finishAllActivities();
    }

    @Override
    public void onData(final String data) {
        activity.loadingDialog.dismiss();
        DialogHelper.showToast(activity.activity, "保存成功");

        final Intent intent = new Intent();
        // The result is set before finishing so that the screen that started this one for a result
        // receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK, intent);

        AppManager.getInstance().finishActivity(activity.activity);

        // The keyboard is hidden through the decor view's window token, and a null manager is
        // skipped.
        final InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(ACT_AddAddress.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onHttpFailure(final String message) {
        activity.loadingDialog.dismiss();
    }
}
