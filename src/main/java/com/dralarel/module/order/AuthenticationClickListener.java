/*
 * Handles a dialog button on the place-order screen. It finishes the other activities and opens
 * ACT_AuthenticationSelf, adding the extra "type" = 1 unless authStatus is exactly "0". Then it
 * dismisses the dialog.
 */
package com.dralarel.module.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.dralarel.common.util.AppManager;
import com.dralarel.module.center.ACT_AuthenticationSelf;

class AuthenticationClickListener implements DialogInterface.OnClickListener {
	final ACT_PlaceOrder placeOrderActivity;

	AuthenticationClickListener(ACT_PlaceOrder placeOrderActivity) {
		this.placeOrderActivity = placeOrderActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppManager.getInstance().finishOtherActivities();
		// A null authStatus does not equal "0", so it takes the branch that passes type 1.
		if (TextUtils.equals(placeOrderActivity.authStatus, "0")) {
			Intent intent = new Intent(placeOrderActivity.activity,
					ACT_AuthenticationSelf.class);
			placeOrderActivity.startActivity(intent);
		} else {
			Intent intent = new Intent(placeOrderActivity.activity,
					ACT_AuthenticationSelf.class);
			intent.putExtra("type", 1);
			placeOrderActivity.startActivity(intent);
		}
		dialog.dismiss();
	}
}
