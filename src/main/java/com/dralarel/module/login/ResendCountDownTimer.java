package com.dralarel.module.login;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.dralarel.R;

/**
 * Shows the resend countdown on sendCodeText and releases the button when it ends.
 */
class ResendCountDownTimer extends CountDownTimer {

    final ACT_LoginNew activity;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public ResendCountDownTimer(ACT_LoginNew activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows "59s".
        activity.sendCodeText.setText(String.valueOf(millisUntilFinished / 1000 + "s后可重发"));
    }

    @Override
    public void onFinish() {
        // Cleared first so later edits can control send-code again.
        activity.counting = false;
        String userTxt = activity.phoneEdit.getText().toString();
        // Clickable again only if the phone field holds 11 characters or more, as the watcher
        // requires. Otherwise the watcher decides on the next edit.
        if (!TextUtils.isEmpty(userTxt) && userTxt.length() >= 11) {
            activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.text_white));
            activity.sendCodeText.setClickable(true);
        }
        activity.sendCodeText.setText(activity.getResources().getString(R.string.get_sms));
    }
}
