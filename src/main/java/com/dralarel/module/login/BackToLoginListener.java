/*
 * Click listener for ACT_LoginStatus that closes the topmost activity through AppManager after
 * disabling actionText. Nothing here re-enables the view.
 */
package com.dralarel.module.login;

import android.view.View;

import com.dralarel.common.util.AppManager;

class BackToLoginListener implements View.OnClickListener {
    final ACT_LoginStatus activity;

    BackToLoginListener(ACT_LoginStatus activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled first so a repeated tap makes no second finishTopActivity call.
        activity.actionText.setClickable(false);
        AppManager.getInstance().finishTopActivity();
    }
}
