/*
 * Shows brands in a RecyclerView, grouped under letter headers taken from each brand's acronym.
 * Each row loads the brand image and shows the name. Its position decides whether it starts a
 * letter group (header shown, top border hidden) or continues one (border shown). Only the last
 * row shows the end border. Taps go to the ValueChangeListener with the row position unless flg is
 * set.
 */
package com.dralarel.module.car.adapter;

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
 * 所有车品牌
 */
public class ADA_BrandAll extends RecyclerView.Adapter<ADA_BrandAll.MasonryView> {
    @Override
    public int getItemCount() {
        return products.size();
    }

    private List<Brand> products = null;
    public ValueChangeListener mItemClickListener;
    private Activity context;
    public ImageLoaderHelper imageLoader;
    /**
     * When true, row taps are ignored; the constructor starts it false.
     */
    boolean flg;

    public ADA_BrandAll(Activity context, List<Brand> products) {
        this.context = context;
        this.products = products;
        imageLoader = ImageLoaderHelper.getInstance(context);
        flg = false;
    }

    public void setFlg(boolean flg) {
        this.flg = flg;
    }

    public void setItemClickListener(ValueChangeListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Scans from the top for the first brand whose uppercased acronym starts with the section
     * character. It returns that index, or -1 if none does. Every brand needs a non-empty acronym,
     * or charAt(0) throws.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = products.get(i).getAcronym().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the uppercased first character of the acronym as an int, used as the section key.
     */
    public int getSectionForPosition(int position) {
        return products.get(position).getAcronym().toUpperCase().charAt(0);
    }

    @Override
    public void onBindViewHolder(MasonryView holder, int position) {
        imageLoader.loadImage(context, holder.imv_brand, products.get(position).getApp_img_url(), R.drawable.img_baseline_dismiss);

        // A row heads its group only when it is the first with its letter. With acronyms A, A, B,
        // rows 0 and 2 show headers and row 1 shows its border instead. Same-letter brands must be
        // contiguous, because a letter's later run gets no header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.tv_head.setVisibility(View.VISIBLE);
            // The header shows the whole uppercased acronym, not just its first letter.
            holder.tv_head.setText(products.get(position).getAcronym().toUpperCase());
            holder.border.setVisibility(View.GONE);
        } else {
            holder.tv_head.setVisibility(View.GONE);
            holder.border.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(products.get(position).getName())) {
            holder.tv_name.setText(products.get(position).getName());
        }
        if (position == (products.size() - 1)) {
            holder.border_end.setVisibility(View.VISIBLE);
        } else {
            holder.border_end.setVisibility(View.GONE);
        }
    }

    @Override
    public MasonryView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_brand, parent, false);
        return new MasonryView(view);
    }

    public class MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imv_brand;
        TextView tv_head, tv_name;
        View border, border_end;

        public MasonryView(View itemView) {
            super(itemView);
            imv_brand = (ImageView) itemView.findViewById(R.id.imv_brand);
            tv_head = (TextView) itemView.findViewById(R.id.tv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            border = itemView.findViewById(R.id.border);
            border_end = itemView.findViewById(R.id.border_end);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null && !flg) {
                // Passes the row's position, with null for the other two arguments.
                mItemClickListener.onValueChanged(getPosition(), null, null);
            }
        }
    }
}
