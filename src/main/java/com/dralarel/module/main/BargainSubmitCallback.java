/*
 * Handles the server reply to a bargain submission made from a confirm dialog, and reaches the
 * screen through host.parent.activity. On success it dismisses both the loading dialog and the
 * confirm dialog, opens ACT_BargainingDetail, marks the screen's result as OK and closes the
 * screen. On an API error it dismisses the confirm dialog and shows the message. Codes 1018 to
 * 1020 wipe the stored session fields, open ACT_LoginNew and finish all activities, while other
 * codes close only the current screen. A network failure dismisses both dialogs and closes the
 * screen without a message.
 */
package com.dralarel.module.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.center.ACT_BargainingDetail;
import com.dralarel.module.login.ACT_LoginNew;

class BargainSubmitCallback extends JsonResponseHandler {

    /**
     * Gives access to bargainId and, through parent, to the screen, its prefs and its
     * loadingDialog.
     */
    final BargainResultConfirmListener host;
    /**
     * The confirm dialog that started the request; every path dismisses it.
     */
    final DialogInterface dialog;

    BargainSubmitCallback(final BargainResultConfirmListener host, final DialogInterface dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onApiError(int code, String message, String detail) {
        dialog.dismiss();
        DialogHelper.showToast(host.parent.activity.activity, message);
        // These three codes count as a lost session: each stored account and order field is
        // overwritten with an empty string before login opens.
        if (code == 1018 || code == 1019 || code == 1020) {
            host.parent.activity.prefs.putString("access_token", "");
            host.parent.activity.prefs.putString("buyer_mobile", "");
            host.parent.activity.prefs.putString("buyer_name", "");
            host.parent.activity.prefs.putString("company", "");
            host.parent.activity.prefs.putString("city", "");
            host.parent.activity.prefs.putString("buyer_name_order", "");
            host.parent.activity.prefs.putString("buyer_mobile_order", "");
            host.parent.activity.prefs.putString("address_order", "");
            Intent intent = new Intent();
            intent.setClass(host.parent.activity.activity, ACT_LoginNew.class);
            host.parent.activity.activity.startActivity(intent);
            // The login screen is started before the tracked activities are finished.
            AppManager.getInstance().finishAllActivities();
        } else {
            // Any other API error closes only this screen and leaves the session as it is.
            AppManager.getInstance().finishActivity(host.parent.activity.activity);
        }
    }

    @Override
    public void onData(String data) {
        host.parent.activity.loadingDialog.dismiss();
        dialog.dismiss();
        Intent intent = new Intent();
        // The detail screen receives host.bargainId as its "id" extra.
        intent.putExtra("id", host.bargainId);
        intent.setClass(host.parent.activity.activity, ACT_BargainingDetail.class);
        host.parent.activity.activity.startActivity(intent);
        // setResult is called before finishActivity so that a caller that started this screen for
        // a result receives RESULT_OK.
        host.parent.activity.activity.setResult(Activity.RESULT_OK);
        AppManager.getInstance().finishActivity(host.parent.activity.activity);
    }

    @Override
    public void onHttpFailure(String message) {
        // A network failure shows no toast and keeps the session.
        host.parent.activity.loadingDialog.dismiss();
        dialog.dismiss();
        AppManager.getInstance().finishActivity(host.parent.activity.activity);
    }

}
