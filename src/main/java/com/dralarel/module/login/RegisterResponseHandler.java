/*
 * Handles the reply to ACT_Register's registration step. Each outcome dismisses the loading
 * dialog, dequeues pendingRequests and makes nextStepText clickable again. Errors show the server
 * or transport message as a toast.
 */
package com.dralarel.module.login;

import android.content.Intent;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;

class RegisterResponseHandler extends JsonResponseHandler {

    final ACT_Register activity;
    /**
     * The phone, password and code as submitted are kept here, so a successful reply can pass them
     * on without reading the fields again.
     */
    final String tel;
    final String pass;
    final String code;

    RegisterResponseHandler(ACT_Register activity, String tel, String pass, String code) {
        this.activity = activity;
        this.tel = tel;
        this.pass = pass;
        this.code = code;
    }

    @Override
    public void onData(String response) {
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
        Intent intent = new Intent();
        intent.putExtra("tel", tel);
        intent.putExtra("pass", pass);
        intent.putExtra("code", code);
        intent.setClass(activity.activity, ACT_AddInfo.class);
        // Request code 10000 lets ACT_Register recognise the result that comes back from
        // ACT_AddInfo.
        activity.startActivityForResult(intent, 10000);
        activity.nextStepText.setClickable(true);
    }

    @Override
    public void onApiError(int errCode, String statusText, String text) {
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
        activity.nextStepText.setClickable(true);
        DialogHelper.showToast(activity.activity, statusText);
    }

    @Override
    public void onHttpFailure(String message) {
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
        activity.nextStepText.setClickable(true);
        DialogHelper.showToast(activity.activity, message);
    }
}
