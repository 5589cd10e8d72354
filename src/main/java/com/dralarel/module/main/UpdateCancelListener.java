/*
 * "Later" button of the optional-update dialog: it only dismisses the dialog, since loading the
 * home page has already started.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	final HomeVersionCheckCallback owner;
	UpdateCancelListener(HomeVersionCheckCallback owner) { this.owner = owner; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
