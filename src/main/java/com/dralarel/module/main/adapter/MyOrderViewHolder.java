/*
 * Keeps one order row's image and five text views, plus the ADA_MyOrder adapter that built the
 * holder.
 */
package com.dralarel.module.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.common.ui.ViewHolder;

/**
 * Views are looked up once in ADA_MyOrder.getViewHolder and reused for each row bound to it.
 */
class MyOrderViewHolder implements ViewHolder {
    /**
     * Set only by the constructor; the view fields start null and are filled in afterwards.
     */
    final ADA_MyOrder adapter;
    ImageView imv_order;
    TextView tv_order_sn;
    TextView tv_order_status;
    TextView tv_model;
    TextView tv_money;
    TextView tv_order_date;

    MyOrderViewHolder(ADA_MyOrder adapter) {
        this.adapter = adapter;
    }
}
