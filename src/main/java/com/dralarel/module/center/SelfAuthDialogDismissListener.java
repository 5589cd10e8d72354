/*
 * Dismiss handler for a dialog on ACT_AuthenticationSelf: it closes the dialog and makes
 * stepOverButton clickable again.
 */
package com.dralarel.module.center;

import android.content.DialogInterface;

class SelfAuthDialogDismissListener implements DialogInterface.OnClickListener {
    final ACT_AuthenticationSelf activity;

    SelfAuthDialogDismissListener(final ACT_AuthenticationSelf activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.stepOverButton.setClickable(true);
    }
}
