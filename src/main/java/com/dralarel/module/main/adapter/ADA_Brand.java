package com.dralarel.module.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.util.ImageLoaderHelper;
import com.dralarel.model.Brand;

import java.util.List;

/**
 * RecyclerView adapter for the brand grid. Item clicks go to mItemClickListener unless flg is set.
 */
public class ADA_Brand extends RecyclerView.Adapter<ADA_Brand.MasonryView> {

    private List<Brand> brands;
    private Activity context;
    private LayoutInflater mLayoutInflater;
    public ImageLoaderHelper imageLoader;
    public ValueChangeListener mItemClickListener;
    /**
     * While true, MasonryView.onClick drops every click. It starts as false.
     */
    boolean flg;

    public ADA_Brand(Activity context, List<Brand> brands) {
        this.context = context;
        this.brands = brands;
        imageLoader = ImageLoaderHelper.getInstance(context);
        mLayoutInflater = LayoutInflater.from(context);
        flg = false;
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public MasonryView onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = mLayoutInflater.inflate(
                R.layout.item_brand_masonry, parent, false);
        return new MasonryView(this, view);
    }

    @Override
    public void onBindViewHolder(MasonryView holder, int position) {
        // Only rows with a brand id get the remote image, the name and a click handler. Rows
        // without one show the default image.
        if (!TextUtils.isEmpty(brands.get(position).getBr_id())) {
            imageLoader.loadImage(context, holder.imv_brand, brands.get(position).getApp_img_url(), R.drawable.ic_default_adimage);
            if (!TextUtils.isEmpty(brands.get(position).getName())) {
                holder.tv_brand.setText(brands.get(position).getName());
            }
            holder.setClick();
        } else {
            holder.imv_brand.setImageResource(R.drawable.ic_default_adimage);
        }
    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    public void setDate(List<Brand> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }

    public void setFlg(boolean flg) {
        this.flg = flg;
    }

    public void setItemClickListener(ValueChangeListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Holder for one brand cell. It becomes clickable only after onBindViewHolder calls setClick.
     */
    public static class MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ADA_Brand adapter;
        ImageView imv_brand;
        TextView tv_brand;

        public MasonryView(ADA_Brand adapter, View itemView) {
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
}
