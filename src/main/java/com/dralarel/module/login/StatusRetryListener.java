package com.dralarel.module.login;

import android.view.View;

import com.dralarel.common.util.AppManager;

class StatusRetryListener implements View.OnClickListener {
    final ACT_LoginStatus activity;

    StatusRetryListener(ACT_LoginStatus activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled first so a repeated tap makes no second finishTopActivity call.
        activity.actionText.setClickable(false);
        AppManager.getInstance().finishTopActivity();
    }
}
