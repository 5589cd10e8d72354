/*
 * Handles a dialog button by making tvSubmit on the place-order activity clickable again, undoing
 * an earlier setClickable(false), and then dismissing the dialog.
 */
package com.dralarel.module.order;

import android.content.DialogInterface;

class ReenableSubmitDialogListener implements DialogInterface.OnClickListener {
	final ACT_PlaceOrder placeOrderActivity;

	ReenableSubmitDialogListener(ACT_PlaceOrder placeOrderActivity) {
		this.placeOrderActivity = placeOrderActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		placeOrderActivity.tvSubmit.setClickable(true);
		dialog.dismiss();
	}
}
