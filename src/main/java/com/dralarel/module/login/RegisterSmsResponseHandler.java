/*
 * Handles the reply to ACT_Register's SMS-code request. On success it sets busy, greys the
 * send-code button and starts a 60-second countdown ticking each second; RegisterCountDownTimer
 * clears busy when the countdown finishes. On failure it re-enables the button and shows the
 * message as a toast.
 */
package com.dralarel.module.login;

import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;

class RegisterSmsResponseHandler extends JsonResponseHandler {

    final ACT_Register activity;

    RegisterSmsResponseHandler(ACT_Register activity) {
        this.activity = activity;
    }

    @Override
    public void onData(String response) {
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
        // While busy is true, RegisterTextWatcher leaves sendCodeText alone, so typing cannot
        // re-enable it during the countdown.
        activity.busy = true;
        activity.sendCodeText.setBackgroundColor(activity.getResources().getColor(R.color.bg_333333));
        activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.text_666666));
        activity.timer = new RegisterCountDownTimer(activity, 60000, 1000).start();
    }

    @Override
    public void onApiError(int errCode, String statusText, String text) {
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
        activity.sendCodeText.setClickable(true);
        DialogHelper.showToast(activity.activity, statusText);
    }

    @Override
    public void onHttpFailure(String message) {
        activity.loadingDialog.dismiss();
        activity.pendingRequests.dequeue();
        activity.sendCodeText.setClickable(true);
        DialogHelper.showToast(activity.activity, message);
    }
}
