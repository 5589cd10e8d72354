/*
 * Binds a list of Address records into RecyclerView rows, each held by an AddressViewHolder that
 * forwards taps and long presses to the listener fields set here. The int mode selects the row
 * style: mode 1 shows a check icon that is filled only on the row at defaultIndex, and any other
 * value shows an arrow instead. defaultIndex starts at the first address whose def_address is "1"
 * and can be moved with setDefaultIndex. setAddresses, setMode and setDefaultIndex each call
 * notifyDataSetChanged so visible rows are rebound with the new state.
 */
package com.dralarel.module.center.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralarel.R;
import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.callback.ValueUpdateListener;
import com.dralarel.common.util.ImageLoaderHelper;
import com.dralarel.model.Address;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public so AddressViewHolder can read them when a row is tapped or long-pressed; while null,
     * those events are ignored.
     */
    public ValueChangeListener clickListener;
    public ValueUpdateListener longClickListener;
    public ImageLoaderHelper imageLoader;
    private Activity activity;
    private List<Address> addresses;
    private int mode;
    /**
     * Position of the checked row in mode 1; it is not recomputed when setAddresses replaces the
     * list.
     */
    private int defaultIndex;

    public AddressAdapter(Activity activity, List<Address> addresses, int mode) {
        this.activity = activity;
        this.mode = mode;
        // Stops at the first match; when no address has def_address "1", defaultIndex keeps its
        // initial 0, so the first row is the checked one in mode 1.
        for (int i = 0; i < addresses.size(); i++) {
            if (TextUtils.equals("1", addresses.get(i).getDef_address())) {
                defaultIndex = i;
                break;
            }
        }
        this.addresses = addresses;
        this.imageLoader = ImageLoaderHelper.getInstance(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_center_address, parent, false);
        return new AddressViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddress((AddressViewHolder) holder, position);
    }

    public void bindAddress(final AddressViewHolder holder, int position) {
        Address address = addresses.get(position);
        // The first row shows the top icon and top divider and hides the bottom divider; every
        // other row gets the reverse.
        if (position == 0) {
            holder.topIcon.setVisibility(View.VISIBLE);
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        if (mode == 1) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // arrowIcon can be null when findViewById finds no such view in the row layout.
            if (holder.arrowIcon != null) {
                holder.arrowIcon.setVisibility(View.GONE);
            }
            if (defaultIndex == position) {
                holder.checkIcon.setImageResource(R.drawable.check_icon);
            } else {
                holder.checkIcon.setImageResource(R.drawable.check_blank_icon);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            if (holder.arrowIcon != null) {
                holder.arrowIcon.setVisibility(View.VISIBLE);
            }
        }
        // The three parts are joined with no separator, e.g. "A", "B" and "C" give "ABC".
        if (!TextUtils.isEmpty(address.getProvince_name()) || !TextUtils.isEmpty(address.getCity_name()) ||
                !TextUtils.isEmpty(address.getArea_name())) {
            holder.nameText.setText(address.getProvince_name() + address.getCity_name() + address.getArea_name());
        }
        if (!TextUtils.isEmpty(address.getAddress())) {
            holder.addressText.setText(address.getAddress());
        }
        // The default tag follows each record's own flag, independent of defaultIndex, which
        // drives only the check icon.
        if (TextUtils.equals("1", address.getDef_address())) {
            holder.defaultTag.setVisibility(View.VISIBLE);
        } else {
            holder.defaultTag.setVisibility(View.GONE);
        }
        // The first row uses the dark text colour and hides its arrow, even in modes that show
        // arrows on the other rows.
        if (position == 0) {
            holder.arrowIcon.setVisibility(View.GONE);
            holder.addressText.setTextColor(activity.getResources().getColor(R.color.text_color_dark));
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.text_color_dark));
        } else {
            holder.addressText.setTextColor(activity.getResources().getColor(R.color.text_color_light));
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.text_color_light));
        }
        // Runs after the earlier visibility settings, so the last row ends with no bottom divider;
        // in a one-item list that row is both first and last.
        if (position == addresses.size() - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        }
    }

    public void setClickListener(ValueChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(ValueUpdateListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setDefaultIndex(int index) {
        defaultIndex = index;
        notifyDataSetChanged();
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

}
