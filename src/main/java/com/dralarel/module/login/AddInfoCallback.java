/*
 * Success opens ACT_LoginStatus with code 1105, returns RESULT_OK with a "value" extra of 1 to the
 * caller and finishes through AppManager. The failure paths only restore the screen, and
 * onApiError also toasts the message from the server.
 */
package com.dralarel.module.login;

import android.app.Activity;
import android.content.Intent;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;

/**
 * Handles the submit response for ACT_AddInfo. Each path dismisses the loading dialog, drops the
 * retry marker and re-enables submitView.
 */
class AddInfoCallback extends JsonResponseHandler {

    final ACT_AddInfo addInfoActivity;

    AddInfoCallback(ACT_AddInfo addInfoActivity) {
        this.addInfoActivity = addInfoActivity;
    }

    @Override
    public void onData(String data) {
        addInfoActivity.loadingDialog.dismiss();
        addInfoActivity.pendingRequests.dequeue();
        addInfoActivity.submitView.setClickable(true);
        Intent intent = new Intent();
        // ACT_LoginStatus maps 1105 to its success text and icon.
        intent.putExtra("code", 1105);
        intent.setClass(addInfoActivity.activity, ACT_LoginStatus.class);
        addInfoActivity.startActivity(intent);
        Intent resultIntent = new Intent();
        // ACT_Register, for one, finishes itself when request 10000 returns OK with value 1.
        resultIntent.putExtra("value", 1);
        addInfoActivity.setResult(Activity.RESULT_OK, resultIntent);
        AppManager.getInstance().finishTopActivity();
    }

    @Override
    public void onApiError(int code, String message, String data) {
        addInfoActivity.submitView.setClickable(true);
        DialogHelper.showToast(addInfoActivity.activity, message);
        addInfoActivity.loadingDialog.dismiss();
        addInfoActivity.pendingRequests.dequeue();
    }

    @Override
    public void onHttpFailure(String errMsg) {
        // An HTTP failure shows no message.
        addInfoActivity.submitView.setClickable(true);
        addInfoActivity.loadingDialog.dismiss();
        addInfoActivity.pendingRequests.dequeue();
    }

}
