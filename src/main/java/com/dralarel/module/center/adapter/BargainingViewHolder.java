/*
 * Holds one bargaining row's views, filled in by ADA_Bargaining.getViewHolder and read by its
 * initData.
 */
package com.dralarel.module.center.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.common.ui.ViewHolder;

class BargainingViewHolder implements ViewHolder {

    final ADA_Bargaining adapter;

    ImageView thumbnail;
    TextView carNameText;
    TextView updatedText;
    TextView statusText;
    TextView guidePriceText;
    TextView priceText;
    TextView discountText;

    BargainingViewHolder(ADA_Bargaining adapter) {
        this.adapter = adapter;
    }
}
