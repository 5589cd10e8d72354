/*
 * Makes the place-order tvSubmit button clickable again and then dismisses the pressed dialog,
 * acting just like ReenableSubmitDialogListener.
 */
package com.dralarel.module.order;

import android.content.DialogInterface;

class ReenableSubmitListener implements DialogInterface.OnClickListener {
	final ACT_PlaceOrder placeOrderActivity;

	ReenableSubmitListener(ACT_PlaceOrder placeOrderActivity) {
		this.placeOrderActivity = placeOrderActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		placeOrderActivity.tvSubmit.setClickable(true);
		dialog.dismiss();
	}
}
