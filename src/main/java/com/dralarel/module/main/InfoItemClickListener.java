/*
 * Opens ACT_OrderDetail for a tapped entry in ACT_Info's list and passes its order number. It also
 * adds action "1" unless the entry's is_view is "2". The screen is started for a result with
 * request code 10000.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralarel.module.order.ACT_OrderDetail;

class InfoItemClickListener implements AdapterView.OnItemClickListener {

    final ACT_Info activity;

    InfoItemClickListener(final ACT_Info activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Positions are one ahead of infoList: a tap at position 1 reads infoList.get(0).
        if (!TextUtils.equals(activity.infoList.get(position - 1).getIs_view(), "2")) {
            intent.putExtra("action", "1");
        }
        intent.putExtra("ordersn", activity.infoList.get(position - 1).getOrder_sn());
        intent.setClass(activity.activity, ACT_OrderDetail.class);
        activity.startActivityForResult(intent, 10000);
    }

}
