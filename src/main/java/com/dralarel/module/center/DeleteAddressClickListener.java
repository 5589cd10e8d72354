package com.dralarel.module.center;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class DeleteAddressClickListener implements DialogInterface.OnClickListener {
    final AddressItemLongClickListener outer;
    final int position;

    DeleteAddressClickListener(final AddressItemLongClickListener outer, final int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        MobclickAgent.onEvent(outer.outer.activity.activity, "Delete_Address_Click");
        // The row is marked before the delete request is sent.
        outer.outer.activity.addressAdapter.setDefaultIndex(position);
        // The position was captured when the dialog opened, so it indexes the list as it was then.
        outer.outer.activity.deleteAddress(outer.outer.activity.addresses.get(position).getId());
    }
}
