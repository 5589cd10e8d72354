package com.dralarel.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;

/**
 * Holder for one card row. The click listener is attached once here, so every row is clickable
 * whatever its data.
 */
public class ADA_Card$MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener{
    final ADA_Card adapter;

    ImageView imv_card;
    TextView tv_model;
    TextView tv_real_money;
    TextView tv_money;
    TextView tv_date;
    TextView tv_area;

    public ADA_Card$MasonryView(ADA_Card adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imv_card = (ImageView) itemView.findViewById(R.id.imv_card);
        tv_model = (TextView) itemView.findViewById(R.id.tv_model);
        tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        tv_area = (TextView) itemView.findViewById(R.id.tv_area);
        tv_real_money = (TextView) itemView.findViewById(R.id.tv_real_money);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until setItemClickListener is called. The listener receives the
        // adapter position and two nulls.
        if (adapter.mItemClickListener != null) {
            adapter.mItemClickListener.onValueChanged(getPosition(), null, null);
        }
    }
}
