package com.dralarel.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;

/**
 * Holder for one ADA_Card_New row. line_item_card_new is a plain View used as the divider that is
 * toggled per position.
 */
public class ADA_Card_New$MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener {

    final ADA_Card_New adapter;

    ImageView imv_card;
    ImageView imv_card_sell_up;
    TextView tv_model;
    TextView tv_real_money;
    TextView tv_money;
    TextView tv_color_area;
    View line_item_card_new;

    public ADA_Card_New$MasonryView(ADA_Card_New adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        imv_card = (ImageView) itemView.findViewById(R.id.imv_card);
        imv_card_sell_up = (ImageView) itemView.findViewById(R.id.imv_card_sell_up);
        tv_model = (TextView) itemView.findViewById(R.id.tv_model);
        tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        tv_color_area = (TextView) itemView.findViewById(R.id.tv_color_area);
        tv_real_money = (TextView) itemView.findViewById(R.id.tv_real_money);
        line_item_card_new = itemView.findViewById(R.id.line_item_card_new);
        // The listener is attached once at creation, so rows stay clickable after recycling.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until setItemClickListener is called. The callback gets the adapter
        // position and two nulls.
        if (adapter.mItemClickListener != null) {
            adapter.mItemClickListener.onValueChanged(getPosition(), null, null);
        }
    }
}
