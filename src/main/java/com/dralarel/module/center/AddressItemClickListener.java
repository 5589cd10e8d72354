/*
 * Routes taps on address rows in ACT_AddressManager according to the adapter's mode. In mode 0, a
 * tap on any row except the first opens ACT_AddAddress with type 2 and the tapped Address as
 * extras, and waits for a result under request code 10003. In any other mode, the tap only moves
 * the adapter's default index to that row.
 */
package com.dralarel.module.center;

import android.content.Intent;

import com.dralarel.common.callback.ValueChangeListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

class AddressItemClickListener implements ValueChangeListener {
    final AddressListCallback callback;

    AddressItemClickListener(final AddressListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onValueChanged(final int position, final Object value, final Object extra) {
        if (callback.activity.addressAdapter.getMode() == 0) {
            if (position != 0) {
                MobclickAgent.onEvent(callback.activity.activity, "Edit_Address_Click");
                final Intent intent = new Intent();
                intent.putExtra("type", 2);
                intent.putExtra("data", (Serializable) callback.activity.addresses.get(position));
                intent.setClass(callback.activity.activity, ACT_AddAddress.class);
                callback.activity.startActivityForResult(intent, 10003);
            }
        } else {
            callback.activity.addressAdapter.setDefaultIndex(position);
        }
    }
}
