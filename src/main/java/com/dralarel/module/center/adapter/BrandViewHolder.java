/*
 * Holds one brand row's views and reports a tap on the whole row to BrandAdapter's clickListener
 * with the row position, passing null for the other two arguments.
 */
package com.dralarel.module.center.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;

public class BrandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final BrandAdapter adapter;
    ImageView brandLogo;
    ImageView selectIcon;
    TextView sectionTitle;
    TextView brandName;
    View divider;
    View bottomDivider;

    public BrandViewHolder(BrandAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.brandLogo = (ImageView) itemView.findViewById(R.id.brandLogo);
        this.selectIcon = (ImageView) itemView.findViewById(R.id.checkIconImageView);
        this.sectionTitle = (TextView) itemView.findViewById(R.id.sectionTitle);
        this.brandName = (TextView) itemView.findViewById(R.id.brandName);
        this.divider = itemView.findViewById(R.id.divider);
        this.bottomDivider = itemView.findViewById(R.id.bottomDivider);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener and the lock are both read at tap time, so setClickLocked(true) blocks taps
        // on rows already on screen without rebinding them.
        if (adapter.clickListener != null && !adapter.clickLocked) {
            adapter.clickListener.onValueChanged(getPosition(), null, null);
        }
    }
}
