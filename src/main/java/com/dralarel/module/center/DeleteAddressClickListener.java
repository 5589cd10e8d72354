/*
 * Confirm button of the delete-address dialog. It logs an analytics event, moves the adapter's
 * default index to the row, and asks ACT_AddressManager to delete that row's address.
 */
package com.dralarel.module.center;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class DeleteAddressClickListener implements DialogInterface.OnClickListener {
    final AddressItemLongClickListener longClickListener;
    final int position;

    DeleteAddressClickListener(final AddressItemLongClickListener longClickListener, final int position) {
        this.longClickListener = longClickListener;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        MobclickAgent.onEvent(longClickListener.callback.activity.activity, "Delete_Address_Click");
        longClickListener.callback.activity.addressAdapter.setDefaultIndex(position);
        // The position is captured when the dialog opens, and the id is looked up in the current
        // addresses list only when the user confirms.
        longClickListener.callback.activity.deleteAddress(longClickListener.callback.activity.addresses.get(position).getId());
    }
}
