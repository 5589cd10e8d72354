/*
 * Dialog button listener created by VersionCheckResponseHandler; its only action is to close the
 * dialog it belongs to.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final VersionCheckResponseHandler owner;

    DismissDialogClickListener(VersionCheckResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
