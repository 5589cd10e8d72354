package com.dralarel.module.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.common.ui.ViewHolder;

/**
 * Views are looked up once in ADA_InfoNew.getViewHolder and reused for each row bound to it.
 */
class InfoNewViewHolder implements ViewHolder {
    final ADA_InfoNew adapter;
    TextView tv_date;
    TextView tv_status;
    TextView tv_content;
    ImageView imv_read;

    InfoNewViewHolder(ADA_InfoNew adapter) {
        this.adapter = adapter;
    }
}
