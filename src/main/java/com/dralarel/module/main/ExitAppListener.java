/*
 * Sole button of the download-progress dialog shown by UpdateConfirmListener: it asks AppManager
 * to exit the app through the home fragment's activity, then dismisses the dialog.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;

import com.dralarel.common.util.AppManager;

class ExitAppListener implements DialogInterface.OnClickListener {
	final UpdateConfirmListener parent;
	ExitAppListener(UpdateConfirmListener parent) { this.parent = parent; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppManager.getInstance().exitApp(parent.owner.home.activity);
		dialog.dismiss();
	}
}
