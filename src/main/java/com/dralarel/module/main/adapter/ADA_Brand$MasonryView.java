package com.dralarel.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;

/**
 * Holder for one brand cell. It becomes clickable only after onBindViewHolder calls setClick.
 */
public class ADA_Brand$MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ADA_Brand adapter;
    ImageView imv_brand;
    TextView tv_brand;

    public ADA_Brand$MasonryView(ADA_Brand adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imv_brand = (ImageView) itemView.findViewById(R.id.imv_brand);
        tv_brand = (TextView) itemView.findViewById(R.id.tv_brand);
    }

    @Override
    public void onClick(View v) {
        // A click is reported only while a listener is set and flg is false. The listener gets the
        // adapter position and two nulls.
        if (adapter.mItemClickListener != null && !adapter.flg) {
            adapter.mItemClickListener.onValueChanged(getPosition(), null, null);
        }
    }

    public void setClick() {
        itemView.setOnClickListener(this);
    }
}
