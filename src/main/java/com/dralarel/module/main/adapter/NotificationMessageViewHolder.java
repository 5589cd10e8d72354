/*
 * Keeps one notification row's four text views and the imv_read image, plus the
 * ADA_NotificationMessage adapter that built the holder.
 */
package com.dralarel.module.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.common.ui.ViewHolder;

/**
 * Views are looked up once in ADA_NotificationMessage.getViewHolder and reused for each row bound
 * to it.
 */
class NotificationMessageViewHolder implements ViewHolder {
    /**
     * Set only by the constructor; the view fields start null and are filled in afterwards.
     */
    final ADA_NotificationMessage adapter;
    TextView tv_date;
    TextView tv_title_message;
    TextView tv_status;
    TextView tv_content;
    ImageView imv_read;

    NotificationMessageViewHolder(ADA_NotificationMessage adapter) {
        this.adapter = adapter;
    }
}
