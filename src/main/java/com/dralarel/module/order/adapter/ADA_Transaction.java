/*
 * Shows a JSON array of transaction steps as a timeline list in a RecyclerView, one
 * list_item_transaction row per element. The layout manager calls onCreateViewHolder to inflate a
 * row and wrap its views in MasonryView, then onBindViewHolder to fill it from the element at that
 * position. Styling follows position only: row 0 is red with the finished icon and no top
 * connector, all other rows are gray with the unfinished icon, and the final row drops its bottom
 * connector and border.
 */
package com.dralarel.module.order.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.util.ImageLoaderHelper;

public class ADA_Transaction extends RecyclerView.Adapter<ADA_Transaction.MasonryView> {

    // Activity
    private Activity context;
    // transaction records
    private JSONArray records;

    public ImageLoaderHelper imageLoader;

    // Click listener
    public ValueChangeListener mItemClickListener;

    // Constructor
    public ADA_Transaction(Activity context, JSONArray records) {
        this.context = context;
        // The array is kept by reference, so changes the caller makes to it show up only after the
        // adapter is notified.
        this.records = records;
        this.imageLoader = ImageLoaderHelper.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // records must not be null, because its size is the row count.
        return records.size();
    }

    @Override
    public void onBindViewHolder(final MasonryView holder, int position) {
        // Reparsing the element's text gives a fresh JSONObject whichever form the array stores,
        // at the cost of one parse on each bind.
        final JSONObject object = JSON.parseObject(records.get(position).toString());

        // For example, with four entries, row 0 reads as the current step in red and rows 1 to 3
        // appear in gray.
        if (position == 0) {
            holder.tv_date.setTextColor(context.getResources().getColor(R.color.base_red));
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.base_red));
            holder.view_top.setVisibility(View.INVISIBLE);
            holder.imv_status.setImageResource(R.drawable.status_finish);

        }
        else {
            holder.tv_date.setTextColor(context.getResources().getColor(R.color.gray2));
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.gray2));
            holder.view_top.setVisibility(View.VISIBLE);
            holder.imv_status.setImageResource(R.drawable.status_unfinished);
        }

        // A one-element array meets both this condition and the first-row one, so that single row
        // shows neither connector nor border.
        if (position == records.size() - 1) {
            holder.view_bottom.setVisibility(View.INVISIBLE);
            holder.border.setVisibility(View.INVISIBLE);
        }
        else {
            holder.view_bottom.setVisibility(View.VISIBLE);
            holder.border.setVisibility(View.VISIBLE);
        }

        // update_time fills tv_date and action_type fills tv_status. Empty or missing values clear
        // them.
        if (!TextUtils.isEmpty(object.getString("update_time"))) {
            holder.tv_date.setText(object.getString("update_time"));
        }
        else {
            holder.tv_date.setText("");
        }
        // action_type is shown exactly as it arrives; no mapping to display text happens here.
        if (!TextUtils.isEmpty(object.getString("action_type"))) {
            holder.tv_status.setText(object.getString("action_type"));
        }
        else {
            holder.tv_status.setText("");
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MasonryView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_transaction,
                viewGroup, false);

        return new MasonryView(itemLayoutView);
    }

    // Inner Class
    public class MasonryView extends RecyclerView.ViewHolder {

        View view_top;
        View view_bottom;
        View border;
        TextView tv_date;
        TextView tv_status;
        ImageView imv_status;

        /**
         * Views are looked up once per inflated row, so each later bind reuses them instead of
         * searching the layout again.
         */
        public MasonryView(View itemLayoutView) {
            super(itemLayoutView);
            view_top = itemLayoutView.findViewById(R.id.view_top);
            view_bottom = itemLayoutView.findViewById(R.id.view_bottom);
            border = itemLayoutView.findViewById(R.id. border);
            tv_date = (TextView) itemLayoutView.findViewById(R.id.tv_date );
            tv_status =(TextView) itemLayoutView.findViewById(R.id.tv_status);
            imv_status =(ImageView) itemLayoutView.findViewById(R.id.imv_status);
        }

    }

    /**
     * Replaces any listener set earlier.
     */
    public void setItemClickListener(ValueChangeListener clickListener) {
        mItemClickListener = clickListener;
    }

}
