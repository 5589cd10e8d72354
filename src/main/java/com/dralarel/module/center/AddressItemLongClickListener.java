/*
 * Long-press handler for address rows. In mode 0, and only for rows after the first, it shows a
 * delete confirmation: DismissClickListener handles cancel, and DeleteAddressClickListener, which
 * carries the row position, handles confirm.
 */
package com.dralarel.module.center;

import com.dralarel.common.callback.ValueUpdateListener;
import com.dralarel.common.util.DialogHelper;

class AddressItemLongClickListener implements ValueUpdateListener {
    final AddressListCallback callback;

    AddressItemLongClickListener(final AddressListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onValueUpdated(final int position, final Object value, final Object extra) {
        // Any other mode, and row 0, ignore the long press.
        if ((callback.activity.addressAdapter.getMode() != 0) || (position == 0)) {
            return;
        }

        DialogHelper.showConfirmCancelDialog(callback.activity.activity, "", "确认删除此地址吗？", "取消",
                "确定", new DismissClickListener(this), new DeleteAddressClickListener(this, position));
    }
}
