/*
 * Handles a dialog button by only cancelling the dialog, which also runs any cancel listener that
 * dialog has.
 */
package com.dralarel.module.order;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final SureOrderCallback owner;

	CancelDialogListener(SureOrderCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
