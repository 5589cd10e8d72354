/*
 * Closes a dialog on ACT_AuthenticationSelf and makes the back button clickable again, whereas
 * SelfAuthDialogDismissListener restores stepOverButton instead.
 */
package com.dralarel.module.center;

import android.content.DialogInterface;

class SelfAuthDismissListener implements DialogInterface.OnClickListener {
    final ACT_AuthenticationSelf activity;

    SelfAuthDismissListener(final ACT_AuthenticationSelf activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.backButton.setClickable(true);
    }
}
