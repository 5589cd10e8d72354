/*
 * Cancels the clicked dialog whichever button was pressed, keeping the owning submit callback in a
 * field.
 */
package com.dralarel.module.order;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final PlaceOrderSubmitCallback owner;

    DismissDialogListener(PlaceOrderSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
