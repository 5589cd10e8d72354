/*
 * Caches the status icon and text view of one audit status row for AuditStatusAdapter to fill;
 * statusIcon is set only when the adapter's type is 1.
 */
package com.dralarel.module.center.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;

public class AuditStatusViewHolder extends RecyclerView.ViewHolder {

    final AuditStatusAdapter adapter;
    ImageView statusIcon;
    TextView statusText;

    public AuditStatusViewHolder(AuditStatusAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.statusIcon = (ImageView) itemView.findViewById(R.id.statusIconImageView);
        this.statusText = (TextView) itemView.findViewById(R.id.contentTextView);
    }
}
