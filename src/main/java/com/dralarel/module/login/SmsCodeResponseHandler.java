/*
 * Handles the reply to ACT_LoginNew's SMS-code request. On success it dims send-code, tells the
 * user the code is valid for five minutes and starts a 60-second resend countdown with one-second
 * ticks. On failure it re-enables send-code and shows a toast.
 */
package com.dralarel.module.login;

import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;

class SmsCodeResponseHandler extends JsonResponseHandler {

    final ACT_LoginNew activity;

    SmsCodeResponseHandler(ACT_LoginNew activity) {
        this.activity = activity;
    }

    @Override
    public void onData(String response) {
        activity.loadingDialog.dismiss();
        // counting stops LoginNewTextWatcher from re-enabling send-code until the countdown clears it.
        activity.counting = true;
        // Only the text colour changes here. ResendCountDownTimer restores white text when the
        // countdown ends, provided the phone entry is long enough.
        activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.text_ebebeb));
        DialogHelper.showToast(activity.activity, "验证码已发送，请在5分钟内输入");
        activity.timer = new ResendCountDownTimer(activity, 60000, 1000).start();
    }

    @Override
    public void onApiError(int errCode, String statusText, String text) {
        activity.loadingDialog.dismiss();
        activity.sendCodeText.setClickable(true);
        DialogHelper.showToast(activity.activity, statusText);
    }

    @Override
    public void onHttpFailure(String message) {
        activity.loadingDialog.dismiss();
        activity.sendCodeText.setClickable(true);
        DialogHelper.showToast(activity.activity, message);
    }
}
