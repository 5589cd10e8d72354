/*
 * Cancel button of the delete-address confirmation: it only closes the dialog and leaves the
 * address list unchanged.
 */
package com.dralarel.module.center;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final AddressItemLongClickListener longClickListener;

    DismissClickListener(final AddressItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
