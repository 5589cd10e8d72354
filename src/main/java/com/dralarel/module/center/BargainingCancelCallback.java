/*
 * Receives the reply to a refuse request for ACT_BargainingDetail and acts on the detail screen
 * through its fields. A session error (status 1018 or 1019) clears eight stored user strings,
 * opens the login screen and finishes all activities. Other API errors show the server message and
 * re-enable refuseView. A successful reply re-enables refuseView and closes the detail with
 * RESULT_OK.
 */
package com.dralarel.module.center;

import android.app.Activity;
import android.content.Intent;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

/**
 * Handles refusing a bargaining. Each path dismisses the loading dialog and releases
 * pendingRequests first.
 */
class BargainingCancelCallback extends JsonResponseHandler{
    final ACT_BargainingDetail detailActivity;

    BargainingCancelCallback(ACT_BargainingDetail activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onApiError(int status,  String statusMessage, String data) {
        this.detailActivity.loadingDialog.dismiss();
        this.detailActivity.pendingRequests.dequeue();

        // The session branch returns without re-enabling refuseView.
        switch (status) {
            case 1018:
            case 1019:
                this.detailActivity.prefs.putString("access_token", "");
                this.detailActivity.prefs.putString("buyer_mobile", "");
                this.detailActivity.prefs.putString("buyer_name", "");
                this.detailActivity.prefs.putString("company", "");
                this.detailActivity.prefs.putString("city", "");
                this.detailActivity.prefs.putString("buyer_name_order", "");
                this.detailActivity.prefs.putString("buyer_mobile_order", "");
                this.detailActivity.prefs.putString("address_order", "");
                Intent intent = new Intent();
                intent.setClass(this.detailActivity.activity, ACT_LoginNew.class);
                this.detailActivity.startActivity(intent);
                AppManager.getInstance().finishAllActivities();
                return;
            default:
                DialogHelper.showToast(detailActivity.activity, statusMessage);

                this.detailActivity.refuseView.setClickable(true);
        }
    }

    @Override
    public void onData(String data) {
        this.detailActivity.loadingDialog.dismiss();
        this.detailActivity.pendingRequests.dequeue();

        this.detailActivity.refuseView.setClickable(true);

        // The result is a plain RESULT_OK with no data. ACT_MyBargaining's request-10000 branch
        // treats missing data as a cue to reload its first page.
        this.detailActivity.setResult(Activity.RESULT_OK);
        AppManager.getInstance().finishActivity(this.detailActivity.activity);
    }

    @Override
    public void onHttpFailure(String errorString) {
        this.detailActivity.refuseView.setClickable(true);
        this.detailActivity.loadingDialog.dismiss();
        this.detailActivity.pendingRequests.dequeue();
    }

}
