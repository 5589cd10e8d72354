/*
 * Enables ACT_Login's login button only when phone, password and captcha are all non-empty, and
 * checks again on every text change. Any empty field gives the grey, unclickable state. When all
 * three are filled the button gets the blue selector, white text and a click.
 */
package com.dralarel.module.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dralarel.R;

class LoginTextWatcher implements TextWatcher {

    final ACT_Login loginActivity;

    LoginTextWatcher(ACT_Login loginActivity) {
        this.loginActivity = loginActivity;
        }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String captcha = loginActivity.captchaEdit.getText().toString();
        String password = loginActivity.passwordEdit.getText().toString();

        // Phone is tested first, then password, then captcha. Every empty case gets the same grey
        // style, so the order decides only which branch runs, not the outcome. Only emptiness is
        // tested, so a one-character phone counts as filled.
        if (TextUtils.isEmpty(loginActivity.phoneEdit.getText().toString())) {
            loginActivity.loginView.setBackgroundColor(loginActivity.getResources()
                    .getColor(R.color.global_gray));
            loginActivity.loginView.setTextColor(loginActivity.getResources()
                    .getColor(R.color.gray));
            loginActivity.loginView.setClickable(false);
        } else if (!TextUtils.isEmpty(password)) {
            if (TextUtils.isEmpty(captcha)) {
                loginActivity.loginView.setBackgroundColor(loginActivity.getResources()
                        .getColor(R.color.global_gray));
                loginActivity.loginView.setTextColor(loginActivity.getResources()
                        .getColor(R.color.gray));
                loginActivity.loginView.setClickable(false);
            } else {
                loginActivity.loginView
                        .setBackgroundResource(R.drawable.base_button_blue_selector);
                loginActivity.loginView.setTextColor(loginActivity.getResources()
                        .getColor(R.color.white));
                loginActivity.loginView.setClickable(true);
            }
        } else {
            loginActivity.loginView.setBackgroundColor(loginActivity.getResources()
                    .getColor(R.color.global_gray));
            loginActivity.loginView.setTextColor(loginActivity.getResources()
                    .getColor(R.color.gray));
            loginActivity.loginView.setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
