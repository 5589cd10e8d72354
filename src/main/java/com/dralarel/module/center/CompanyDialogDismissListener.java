/*
 * Cancel handler for a dialog on ACT_AuthenticationCompany: it closes the dialog and makes the
 * back button clickable again.
 */
package com.dralarel.module.center;

import android.content.DialogInterface;

class CompanyDialogDismissListener implements DialogInterface.OnClickListener {
    final ACT_AuthenticationCompany activity;

    CompanyDialogDismissListener(final ACT_AuthenticationCompany activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.backButton.setClickable(true);
    }
}
