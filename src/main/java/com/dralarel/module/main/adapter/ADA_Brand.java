package com.dralarel.module.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralarel.R;
import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.util.ImageLoaderHelper;
import com.dralarel.model.Brand;

import java.util.List;

/**
 * RecyclerView adapter for the brand grid. Item clicks go to mItemClickListener unless flg is set.
 */
public class ADA_Brand extends RecyclerView.Adapter<ADA_Brand$MasonryView> {

    private List<Brand> products;
    private Activity context;
    private LayoutInflater mLayoutInflater;
    public ImageLoaderHelper imageLoader;
    public ValueChangeListener mItemClickListener;
    /**
     * While true, MasonryView.onClick drops every click. It starts as false.
     */
    boolean flg;

    public ADA_Brand(Activity context, List<Brand> products) {
        this.context = context;
        this.products = products;
        imageLoader = ImageLoaderHelper.getInstance(context);
        mLayoutInflater = LayoutInflater.from(context);
        flg = false;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public ADA_Brand$MasonryView onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = mLayoutInflater.inflate(
                R.layout.item_brand_masonry, parent, false);
        return new ADA_Brand$MasonryView(this, view);
    }

    @Override
    public void onBindViewHolder(ADA_Brand$MasonryView holder, int position) {
        // Only rows with a brand id get the remote image, the name and a click handler. Rows
        // without one show the default image.
        if (!TextUtils.isEmpty(products.get(position).getBr_id())) {
            imageLoader.loadImage(context, holder.imv_brand, products.get(position).getApp_img_url(), R.drawable.ic_default_adimage);
            if (!TextUtils.isEmpty(products.get(position).getName())) {
                holder.tv_brand.setText(products.get(position).getName());
            }
            holder.setClick();
        } else {
            holder.imv_brand.setImageResource(R.drawable.ic_default_adimage);
        }
    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    public void setDate(List<Brand> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public void setFlg(boolean flg) {
        this.flg = flg;
    }

    public void setItemClickListener(ValueChangeListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
