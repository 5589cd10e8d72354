/*
 * Cancel button of the delete-message dialog: it only dismisses the dialog, so no message is
 * deleted and the list stays as it was.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final MessageItemLongClickListener parent;
	DeleteCancelListener(MessageItemLongClickListener parent) { this.parent = parent; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
