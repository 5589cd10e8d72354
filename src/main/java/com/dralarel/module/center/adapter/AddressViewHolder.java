/*
 * Holds the views of one address row and turns taps and long presses on the whole row into calls
 * on the adapter's listener fields. AddressAdapter.bindAddress sets the visibility and content of
 * these views. The holder reports only the row position and passes null for the listener's other
 * two arguments.
 */
package com.dralarel.module.center.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;

public class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Listeners are read from the adapter when each event happens, so listeners set after the row
     * was created still receive events.
     */
    final AddressAdapter adapter;
    ImageView checkIcon;
    ImageView topIcon;
    ImageView arrowIcon;
    TextView defaultTag;
    TextView nameText;
    TextView addressText;
    View topDivider;
    View bottomDivider;

    public AddressViewHolder(AddressAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.checkIcon = (ImageView) itemView.findViewById(R.id.checkIconImageView);
        this.topIcon = (ImageView) itemView.findViewById(R.id.topIconImageView);
        this.arrowIcon = (ImageView) itemView.findViewById(R.id.arrowIconImageView);
        this.defaultTag = (TextView) itemView.findViewById(R.id.defaultTagTextView);
        this.nameText = (TextView) itemView.findViewById(R.id.nameTextView);
        this.addressText = (TextView) itemView.findViewById(R.id.contentTextView);
        this.topDivider = itemView.findViewById(R.id.divider);
        this.bottomDivider = itemView.findViewById(R.id.addressBottomDivider);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            // getPosition is read when the tap happens, so the listener gets the row's position at
            // that moment rather than the one it was bound at.
            adapter.clickListener.onValueChanged(getPosition(), null, null);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onValueUpdated(getPosition(), null, null);
        }
        // Returning true consumes the long press, so the normal click does not also fire when
        // the finger lifts.
        return true;
    }
}
