/*
 * Countdown for the forgot-password send-code button. Each tick writes the remaining whole seconds
 * as the button label. onFinish clears the activity's counting flag, puts back the normal label
 * and re-enables the button when the phone field holds 11 or more characters.
 */
package com.dralarel.module.login;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.dralarel.R;

class CodeCountDownTimer extends CountDownTimer {

    final ACT_Forget forgetActivity;

    public CodeCountDownTimer(ACT_Forget forgetActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.forgetActivity = forgetActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59500 ms shows as "59s".
        forgetActivity.sendCodeView.setText(String.valueOf(millisUntilFinished / 1000 + "s"));
    }

    @Override
    public void onFinish() {
        // Clearing counting hands the send-code button back to ForgetTextWatcher.
        forgetActivity.counting = false;
        String phone = forgetActivity.phoneEdit.getText().toString();
        // Like ForgetTextWatcher, this accepts a phone of 11 characters or more.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            forgetActivity.sendCodeView
                    .setBackgroundResource(R.drawable.base_button_blue_selector);
            forgetActivity.sendCodeView.setTextColor(forgetActivity
                    .getResources().getColor(R.color.white));
            forgetActivity.sendCodeView.setClickable(true);
        }
        forgetActivity.sendCodeView.setText(forgetActivity.getResources()
                .getString(R.string.forget_send_code_text));
    }

}
