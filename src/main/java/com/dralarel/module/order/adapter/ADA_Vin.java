package com.dralarel.module.order.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dralarel.R;
import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.util.ImageLoaderHelper;

/**
 * Lists VIN entries, one per row. Each element is shown as its plain toString text and is not
 * parsed as JSON.
 */
public class ADA_Vin extends RecyclerView.Adapter<ADA_Vin.MasonryView> {

	// Activity
	private Activity context;
	// VIN entries
	private JSONArray vins;

	public ImageLoaderHelper imageLoader;

	// Click listener
	public ValueChangeListener mItemClickListener;

	// Constructor
	public ADA_Vin(Activity context, JSONArray vins) {
		this.context = context;
		this.vins = vins;
		this.imageLoader = ImageLoaderHelper.getInstance(context);
	}

	@Override
	public int getItemCount() {
		// vins must not be null, because its size is the row count.
		return vins.size();
	}

	@Override
	public void onBindViewHolder(final MasonryView holder, int position) {

		// Only the last row hides its border, as the row separator.
		if (position == vins.size() - 1) {
			holder.border.setVisibility(View.INVISIBLE);
		} else {
			holder.border.setVisibility(View.VISIBLE);
		}

		// An element whose text is empty clears tv_date, which a recycled holder may still fill.
		if (!TextUtils.isEmpty(vins.get(position).toString())) {
			holder.tv_date.setText(vins.get(position).toString());
		} else {
			holder.tv_date.setText("");
		}
	}

	// Create new views (invoked by the layout manager)
	@Override
	public MasonryView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// create a new view
		View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_vin,
				viewGroup, false);

		return new MasonryView(itemLayoutView);
	}

	// Inner Class
	public class MasonryView extends RecyclerView.ViewHolder {

		View border;
		TextView tv_date;

		public MasonryView(View itemLayoutView) {
			super(itemLayoutView);
			border = itemLayoutView.findViewById(R.id.border);
			tv_date = (TextView)itemLayoutView.findViewById(R.id.tv_date);
		}


	}

	public void setItemClickListener(ValueChangeListener clickListener) {
		mItemClickListener = clickListener;
	}

}
