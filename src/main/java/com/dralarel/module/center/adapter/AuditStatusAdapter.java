/*
 * Shows an array of status strings, one per row, using a row layout and style chosen by the type
 * given at construction. Type 1 uses the car layout and picks a pass or reject icon from each
 * string. Type 2 uses the agency layout with red text, type 3 the credit layout with dark text,
 * and any other type falls back to the agency layout with dark text. Each row's text is the array
 * element at that position, and the row count is the array length.
 */
package com.dralarel.module.center.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralarel.R;
import com.dralarel.common.util.ImageLoaderHelper;

//认证状态适配器
public class AuditStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ImageLoaderHelper imageLoader;
    private Activity activity;
    private int type; //决定条目布局和样式
    private String[] items;


    public AuditStatusAdapter(Activity activity, String[] items, int type) {
        this.activity = activity;
        this.type = type;
        this.items = items;
        this.imageLoader = ImageLoaderHelper.getInstance(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAuditStatusViewHolder(parent, viewType);
    }

    public AuditStatusViewHolder createAuditStatusViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // The layout depends only on type, not on viewType, so every row of one adapter shares a
        // layout.
        if (type == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_center_audit_status_car, parent, false);
        } else if (type == 2) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_center_audit_status_agency, parent, false);
        } else if (type == 3) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_center_audit_status_credit, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_center_audit_status_agency, parent, false);
        }
        return new AuditStatusViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAuditStatus((AuditStatusViewHolder) holder, position);
    }

    public void bindAuditStatus(final AuditStatusViewHolder holder, int position) {
        if (type == 1) {
            // Only an exact match of the 审核通过 string gets the pass icon; any other text, including
            // null, gets the reject icon.
            if (TextUtils.equals(items[position], "审核通过")) {
                holder.statusIcon.setImageResource(R.drawable.audit_pass_icon);
            } else {
                holder.statusIcon.setImageResource(R.drawable.audit_reject_icon);
            }
        } else if (type == 2) {
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.button_red_v2));
        } else {

             holder.statusText.setTextColor(activity.getResources().getColor(R.color.text_color_dark));

        }
        holder.statusText.setText(items[position]);
    }


    @Override
    public int getItemCount() {
        return items.length;
    }
}
