/*
 * Handles a confirm button by calling submitOrder on the place-order activity and then dismissing
 * the dialog.
 */
package com.dralarel.module.order;

import android.content.DialogInterface;

class PlaceOrderConfirmListener implements DialogInterface.OnClickListener {
	final ACT_PlaceOrder placeOrderActivity;

	PlaceOrderConfirmListener(ACT_PlaceOrder placeOrderActivity) {
		this.placeOrderActivity = placeOrderActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		placeOrderActivity.submitOrder();
		dialog.dismiss();
	}

}
