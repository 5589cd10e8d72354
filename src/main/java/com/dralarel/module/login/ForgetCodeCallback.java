package com.dralarel.module.login;

import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;

class ForgetCodeCallback extends JsonResponseHandler {

    final ACT_Forget forgetActivity;

    ForgetCodeCallback(ACT_Forget forgetActivity) {
        this.forgetActivity = forgetActivity;
    }

    @Override
    public void onData(String data) {
        forgetActivity.loadingDialog.dismiss();
        forgetActivity.pendingRequests.dequeue();
        // counting stops ForgetTextWatcher from re-enabling the send-code button until the countdown
        // ends. Clickability is not changed here.
        forgetActivity.counting = true;
        forgetActivity.sendCodeView.setBackgroundColor(forgetActivity
                .getResources().getColor(R.color.global_gray));
        forgetActivity.sendCodeView.setTextColor(forgetActivity.getResources()
                .getColor(R.color.gray));
        // 60,000 ms in 1,000 ms steps gives a one-minute countdown with a tick each second.
        CodeCountDownTimer timer = new CodeCountDownTimer(forgetActivity, 60000,
                1000);
        timer.start();
        forgetActivity.timer = timer;
    }

    @Override
    public void onApiError(int code, String message, String data) {
        forgetActivity.loadingDialog.dismiss();
        forgetActivity.pendingRequests.dequeue();
        // On failure, counting stays false and the button is re-enabled so the user can ask again.
        forgetActivity.sendCodeView.setClickable(true);
        DialogHelper.showToast(forgetActivity.activity, message);
    }

    @Override
    public void onHttpFailure(String errMsg) {
        forgetActivity.loadingDialog.dismiss();
        forgetActivity.pendingRequests.dequeue();
        forgetActivity.sendCodeView.setClickable(true);
    }

}
