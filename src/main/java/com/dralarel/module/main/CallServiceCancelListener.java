/*
 * Cancel button of the call-service dialog on FRA_Home_New: it closes the dialog and records a
 * cancel event with Umeng analytics.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class CallServiceCancelListener implements DialogInterface.OnClickListener {
    final FRA_Home_New home;

    CallServiceCancelListener(FRA_Home_New home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onEvent(home.activity, "Customer_Service_Call_Cancel_Click");
    }
}
