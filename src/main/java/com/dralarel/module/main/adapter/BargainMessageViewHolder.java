package com.dralarel.module.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.common.ui.ViewHolder;

/**
 * Its views are looked up once in ADA_BargainMessage.getViewHolder and reused by initData for
 * every row bound to it.
 */
class BargainMessageViewHolder implements ViewHolder {
    final ADA_BargainMessage adapter;
    TextView tv_date;
    TextView tv_title_message;
    TextView tv_status;
    TextView tv_content;
    ImageView imv_read;

    BargainMessageViewHolder(ADA_BargainMessage adapter) {
        this.adapter = adapter;
    }
}
