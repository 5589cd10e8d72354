/*
 * Keeps the forgot-password buttons in step with the phone, code and password fields on every text
 * change. A phone of 11 or more characters enables the send-code button unless a countdown holds
 * it. The reset button also needs a non-empty code and password. A shorter or empty phone greys
 * out and disables reset, and send-code too when no countdown runs.
 */
package com.dralarel.module.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dralarel.R;

class ForgetTextWatcher implements TextWatcher {
    final ACT_Forget forgetActivity;

    ForgetTextWatcher(ACT_Forget forgetActivity) {
        this.forgetActivity = forgetActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three fields are read on each change, whichever one fired, so the same watcher can
        // serve every field.
        String code = forgetActivity.codeEdit.getText().toString();
        String password = forgetActivity.passwordEdit.getText().toString();
        String phone = forgetActivity.phoneEdit.getText().toString();

        // 获取验证码
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            // While counting is true a countdown is running. The send-code button is left alone so
            // the timer keeps control of its text and state.
            if (!forgetActivity.counting) {
                forgetActivity.sendCodeView
                        .setBackgroundResource(R.drawable.base_button_blue_selector);
                forgetActivity.sendCodeView.setTextColor(forgetActivity
                        .getResources().getColor(R.color.white));
                forgetActivity.sendCodeView.setClickable(true);
            }
            // 下一步
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(password)) {
                // Enabled means the blue selector drawable, white text and clickable. Disabled
                // means a flat grey background, grey text and unclickable. CodeCountDownTimer and
                // ForgetCodeCallback use the same styles.
                forgetActivity.resetView
                        .setBackgroundResource(R.drawable.base_button_blue_selector);
                forgetActivity.resetView.setTextColor(forgetActivity
                        .getResources().getColor(R.color.white));
                forgetActivity.resetView.setClickable(true);
            } else {
                forgetActivity.resetView.setBackgroundColor(forgetActivity
                        .getResources().getColor(R.color.global_gray));
                forgetActivity.resetView.setTextColor(forgetActivity
                        .getResources().getColor(R.color.gray));
                forgetActivity.resetView.setClickable(false);
            }
        } else {
            // Even with a short phone, a running countdown keeps its hold on the send-code button.
            if (!forgetActivity.counting) {
                forgetActivity.sendCodeView.setBackgroundColor(forgetActivity
                        .getResources().getColor(R.color.global_gray));
                forgetActivity.sendCodeView.setTextColor(forgetActivity
                        .getResources().getColor(R.color.gray));
                forgetActivity.sendCodeView.setClickable(false);
            }

            forgetActivity.resetView.setBackgroundColor(forgetActivity
                    .getResources().getColor(R.color.global_gray));
            forgetActivity.resetView.setTextColor(forgetActivity.getResources()
                    .getColor(R.color.gray));
            forgetActivity.resetView.setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
