/*
 * Handles the password-reset reply for ACT_Forget. Every path dismisses the loading dialog,
 * dequeues the pending marker and makes resetView clickable again. Success also shows a fixed
 * toast, sets RESULT_OK and finishes the top activity through AppManager. An API error toasts the
 * message from the server.
 */
package com.dralarel.module.login;

import android.app.Activity;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;

class ForgetResetCallback extends JsonResponseHandler {

    final ACT_Forget forgetActivity;

    ForgetResetCallback(ACT_Forget forgetActivity) {
        this.forgetActivity = forgetActivity;
    }

    @Override
    public void onData(String data) {
        forgetActivity.loadingDialog.dismiss();
        forgetActivity.pendingRequests.dequeue();
        // The success text is fixed here and not read from the response.
        DialogHelper.showToast(forgetActivity.activity, "密码修改成功");
        forgetActivity.setResult(Activity.RESULT_OK);
        AppManager.getInstance().finishTopActivity();
        forgetActivity.resetView.setClickable(true);
    }

    @Override
    public void onApiError(int code, String message, String data) {
        forgetActivity.loadingDialog.dismiss();
        forgetActivity.pendingRequests.dequeue();
        forgetActivity.resetView.setClickable(true);
        DialogHelper.showToast(forgetActivity.activity, message);
    }

    @Override
    public void onHttpFailure(String errMsg) {
        // HTTP failure shows no message. It only restores the view and drops the retry marker.
        forgetActivity.loadingDialog.dismiss();
        forgetActivity.pendingRequests.dequeue();
        forgetActivity.resetView.setClickable(true);
    }

}
