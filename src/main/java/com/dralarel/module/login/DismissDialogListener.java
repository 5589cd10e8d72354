/*
 * Handles the "later" button of the optional-update prompt by closing the dialog.
 * VersionCheckCallback already reloaded the captcha when it opened the prompt.
 */
package com.dralarel.module.login;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final VersionCheckCallback parent;

    DismissDialogListener(VersionCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
