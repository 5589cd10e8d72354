/*
 * Handles the button of the dialog shown for code 1312 by cancelling the dialog, with no other
 * effect on the screen.
 */
package com.dralarel.module.center;

import android.content.DialogInterface;

class ModifyStockDialogListener implements DialogInterface.OnClickListener {
    final ModifyStockCallback owner;

    ModifyStockDialogListener(ModifyStockCallback callback) {
        owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
