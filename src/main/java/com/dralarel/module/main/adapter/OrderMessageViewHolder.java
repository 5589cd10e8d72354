/*
 * Keeps one order message row's three text views and the imv_read image, plus the ADA_OrderMessage
 * adapter that built the holder.
 */
package com.dralarel.module.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.common.ui.ViewHolder;

/**
 * Views are looked up once in ADA_OrderMessage.getViewHolder and reused for each row bound to it.
 */
class OrderMessageViewHolder implements ViewHolder {
    /**
     * Set only by the constructor; the view fields start null and are filled in afterwards.
     */
    final ADA_OrderMessage adapter;
    TextView tv_date;
    TextView tv_status;
    TextView tv_content;
    ImageView imv_read;

    OrderMessageViewHolder(ADA_OrderMessage adapter) {
        this.adapter = adapter;
    }
}
