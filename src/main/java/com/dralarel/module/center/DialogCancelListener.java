package com.dralarel.module.center;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final BargainingStockCallback callback;

    DialogCancelListener(BargainingStockCallback callback) {
        this.callback = callback;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked (e.g.
     *               {@link DialogInterface#BUTTON1}) or the position
     *               of the item clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the quantity was capped before the dialog was shown.
        dialog.cancel();
    }
}
