/*
 * Confirm handler for a dialog on ACT_AuthenticationCompany that leaves the screen: it first
 * finishes the activity through AppManager, then dismisses the dialog.
 */
package com.dralarel.module.center;

import android.content.DialogInterface;

import com.dralarel.common.util.AppManager;

class CompanyExitDialogListener implements DialogInterface.OnClickListener {
    final ACT_AuthenticationCompany activity;

    CompanyExitDialogListener(final ACT_AuthenticationCompany activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        AppManager.getInstance().finishActivity(activity.activity);
        dialog.dismiss();
    }
}
