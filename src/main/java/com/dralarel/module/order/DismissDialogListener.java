package com.dralarel.module.order;

import android.content.DialogInterface;

/**
 * Closes the stock confirm dialog by cancelling it; the click does nothing else.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final PlaceOrderCallback2 owner;

    DismissDialogListener(PlaceOrderCallback2 t) {
        owner = t;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
    }
}
