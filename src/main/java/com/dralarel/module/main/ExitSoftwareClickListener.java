/*
 * Only button of the download-progress notice shown by UpdateDownloadClickListener. It reaches the
 * activity through the parent listener's owner fragment, exits the app through AppManager and
 * dismisses the dialog.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;

import com.dralarel.common.util.AppManager;

class ExitSoftwareClickListener implements DialogInterface.OnClickListener {

    final UpdateDownloadClickListener parentListener;

    ExitSoftwareClickListener(UpdateDownloadClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppManager.getInstance().exitApp(parentListener.owner.fragment.activity);
        dialog.dismiss();
    }
}
