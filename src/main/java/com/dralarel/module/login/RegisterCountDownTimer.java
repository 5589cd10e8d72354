package com.dralarel.module.login;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.dralarel.R;

/**
 * Shows the seconds left on sendCodeText and restores the button when the wait ends.
 */
class RegisterCountDownTimer extends CountDownTimer {

    final ACT_Register activity;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public RegisterCountDownTimer(ACT_Register activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows "59s".
        activity.sendCodeText.setText(String.valueOf(millisUntilFinished / 1000 + "s"));
    }

    @Override
    public void onFinish() {
        // Cleared first so RegisterTextWatcher controls send-code again.
        activity.busy = false;
        String userTxt = activity.phoneEdit.getText().toString();
        // Restored only with 11 phone characters or more, as RegisterTextWatcher requires.
        // Otherwise the next edit decides.
        if (!TextUtils.isEmpty(userTxt) && userTxt.length() >= 11) {
            activity.sendCodeText.setBackgroundResource(R.drawable.btnstyle_green_selecter);
            activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.text_white));
            activity.sendCodeText.setClickable(true);
        }
        activity.sendCodeText.setText(activity.getResources().getString(R.string.get_sms));
    }
}
