/*
 * Handles the return button of the order-submitted dialog. It sets RESULT_OK on the order-sure
 * activity before AppManager finishes the top activity, so the result is in place when that screen
 * closes, and then dismisses the dialog.
 */
package com.dralarel.module.order;

import android.app.Activity;
import android.content.DialogInterface;

import com.dralarel.common.util.AppManager;

class CloseOrderListener implements DialogInterface.OnClickListener {
	final SureOrderCallback owner;

	CloseOrderListener(SureOrderCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.orderSureActivity.setResult(Activity.RESULT_OK);
		AppManager.getInstance().finishTopActivity();
		dialog.dismiss();
	}
}
