/*
 * Enables or disables the login screen's send-code and login buttons to match what has been typed.
 * onTextChanged ignores the text it is given and rereads both fields from the activity, so the
 * result is the same whichever field changed. It writes only view state; the activity owns the
 * fields, the buttons and the counting flag.
 */
package com.dralarel.module.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dralarel.R;

/**
 * Recomputes both buttons on every edit of either field. Send-code needs at least 11 phone
 * characters; login also needs a non-empty code.
 */
class LoginNewTextWatcher implements TextWatcher {

    final ACT_LoginNew activity;

    LoginNewTextWatcher(ACT_LoginNew activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String codeTxt = activity.codeEdit.getText().toString();
        String userTxt = activity.phoneEdit.getText().toString();
        // Example: 10 characters takes this branch and 11 or more takes the else branch; only the
        // length is checked, not whether the characters are digits.
        if (TextUtils.isEmpty(userTxt) || userTxt.length() < 11) {
            // While counting is true, the countdown owns the send-code button, so the watcher leaves
            // it alone.
            if (!activity.counting) {
                activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.text_ebebeb));
                activity.sendCodeText.setClickable(false);
            }
            // Login stays disabled with a short number, even if a code is typed.
            activity.loginButton.setBackgroundColor(activity.getResources().getColor(R.color.button_green_pressed));
            activity.loginButton.setTextColor(activity.getResources().getColor(R.color.text_white));
            activity.loginButton.setClickable(false);
        } else {
            if (!activity.counting) {
                activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.text_white));
                activity.sendCodeText.setClickable(true);
            }
            // With a long enough number, login now depends only on the code field being non-empty.
            if (TextUtils.isEmpty(codeTxt)) {
                activity.loginButton.setBackgroundColor(activity.getResources().getColor(R.color.button_green_pressed));
                activity.loginButton.setTextColor(activity.getResources().getColor(R.color.text_white));
                activity.loginButton.setClickable(false);
            } else {
                // The enabled state swaps the flat background colour for a drawable resource,
                // while the disabled branches paint a solid colour instead.
                activity.loginButton.setBackgroundResource(R.drawable.btnstyle_green_selecter);
                activity.loginButton.setTextColor(activity.getResources().getColor(R.color.text_white));
                activity.loginButton.setClickable(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
