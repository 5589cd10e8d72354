package com.dralarel.module.center;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final AddressItemLongClickListener outer;

    DismissClickListener(final AddressItemLongClickListener outer) {
        this.outer = outer;
    }

    /**
     * Cancel only closes the dialog and leaves the list unchanged.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
