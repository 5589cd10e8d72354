/*
 * Keeps ACT_Register's two buttons in step with the form. On each text change it reads the phone,
 * password and code fields, then enables or greys sendCodeText and nextStepText. It leaves
 * sendCodeText untouched while busy marks a running SMS countdown.
 */
package com.dralarel.module.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dralarel.R;

class RegisterTextWatcher implements TextWatcher {
    final ACT_Register activity;

    RegisterTextWatcher(ACT_Register activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three fields are read again instead of using s, so the outcome is the same whichever
        // field fired the change.
        String codeTxt = activity.codeEdit.getText().toString();
        String passTxt = activity.passwordEdit.getText().toString();
        String userTxt = activity.phoneEdit.getText().toString();
        // A phone entry shorter than 11 characters disables the next-step button, and also
        // send-code unless busy. For example, 10 characters with the code and password filled
        // still leaves next step grey.
        if (TextUtils.isEmpty(userTxt) || userTxt.length() < 11) {
            if (!activity.busy) {
                activity.sendCodeText.setBackgroundColor(activity.getResources().getColor(R.color.bg_333333));
                activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.text_666666));
                activity.sendCodeText.setClickable(false);

            }
            activity.nextStepText.setBackgroundColor(activity.getResources().getColor(R.color.bg_333333));
            activity.nextStepText.setTextColor(activity.getResources().getColor(R.color.text_666666));
            activity.nextStepText.setClickable(false);
        } else {
            // With 11 or more characters, send-code is enabled unless busy. Next step also needs a
            // non-empty code and password; for example, 11 characters with an empty code keeps it
            // grey.
            if (!activity.busy) {
                activity.sendCodeText.setBackgroundResource(R.drawable.btnstyle_green_selecter);
                activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.text_white));
                activity.sendCodeText.setClickable(true);
            }
            if (TextUtils.isEmpty(codeTxt) || TextUtils.isEmpty(passTxt)) {
                activity.nextStepText.setBackgroundColor(activity.getResources().getColor(R.color.bg_333333));
                activity.nextStepText.setTextColor(activity.getResources().getColor(R.color.text_666666));
                activity.nextStepText.setClickable(false);
            } else {
                activity.nextStepText.setBackgroundResource(R.drawable.btnstyle_green_selecter);
                activity.nextStepText.setTextColor(activity.getResources().getColor(R.color.text_white));
                activity.nextStepText.setClickable(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
