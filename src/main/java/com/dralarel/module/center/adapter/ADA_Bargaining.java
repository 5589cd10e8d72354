/*
 * Supplies ADA_Base with a row layout, a holder for the row's views and per-row binding for a list
 * of Bargaining records. getViewHolder looks up the seven views of an inflated row and stores them
 * in a BargainingViewHolder. initData then reads the record at the given position and writes its
 * updated date, status, thumbnail, car name and three amounts into those cached views.
 */
package com.dralarel.module.center.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.ui.ADA_Base;
import com.dralarel.common.ui.ViewHolder;
import com.dralarel.common.util.DateUtil;
import com.dralarel.model.Bargaining;

import java.util.List;

public class ADA_Bargaining extends ADA_Base<Bargaining> {

    private Activity act;
    /**
     * Same list reference that is passed to the base constructor, kept here so initData can index
     * records by position.
     */
    private List<Bargaining> datas;

    public ADA_Bargaining(Activity context, List<Bargaining> datas) {
        super(context, datas);
        this.act = context;
        this.datas = datas;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.list_cell_center_bargaining;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        // Caches the row's views in fields so binding reaches them without looking each one up
        // again.
        BargainingViewHolder viewCache = new BargainingViewHolder(this);
        viewCache.thumbnail = (ImageView) view.findViewById(R.id.thumbnailImageView);
        viewCache.carNameText = (TextView) view.findViewById(R.id.carNameTextView);
        viewCache.updatedText = (TextView) view.findViewById(R.id.updatedTextView);
        viewCache.statusText = (TextView) view.findViewById(R.id.statusTextView);
        viewCache.guidePriceText = (TextView) view.findViewById(R.id.guidePriceTextView);
        viewCache.priceText = (TextView) view.findViewById(R.id.priceTextView);
        viewCache.discountText = (TextView) view.findViewById(R.id.discountTextView);
        return viewCache;
    }

    @Override
    protected void initData(ViewHolder holder, int position) {
        super.initData(holder, position);
        BargainingViewHolder viewCache = (BargainingViewHolder) holder;
        // An empty updated clears the text, so a recycled row shows no other record's date.
        if (!TextUtils.isEmpty(datas.get(position).getUpdated())) {
            // Appending "000" multiplies the numeric string by 1000, e.g. "1234567890" becomes
            // "1234567890000", before formatDateMinute receives it.
            viewCache.updatedText.setText(DateUtil.formatDateMinute(datas.get(position).getUpdated() + "000"));
        } else {
            viewCache.updatedText.setText("");
        }
        // Status, guide price, price and discount each fall back to the 暂无 placeholder when empty,
        // so every bind overwrites these four views.
        if (!TextUtils.isEmpty(datas.get(position).getShowStatus())) {
            viewCache.statusText.setText(datas.get(position).getShowStatus());
        } else {
            viewCache.statusText.setText("暂无");
        }
        imageLoader.loadImage(act, viewCache.thumbnail, datas.get(position).getThumb(), R.drawable.car_icon);
        if (!TextUtils.isEmpty(datas.get(position).getCarname())) {
            viewCache.carNameText.setText(datas.get(position).getCarname());
        }
        if (!TextUtils.isEmpty(datas.get(position).getGuide_price())) {
            // Each amount is shown with the 万元 unit appended, e.g. a guide_price of "12.5" shows
            // as "12.5万元".
            viewCache.guidePriceText.setText(String.format("%s万元", datas.get(position).getGuide_price()));
        } else {
            viewCache.guidePriceText.setText("暂无");
        }
        if (!TextUtils.isEmpty(datas.get(position).getPrice())) {
            viewCache.priceText.setText(String.format("%s万元", datas.get(position).getPrice()));
        } else {
            viewCache.priceText.setText("暂无");
        }
        if (!TextUtils.isEmpty(datas.get(position).getDiscount())) {
            viewCache.discountText.setText(String.format("%s万元", datas.get(position).getDiscount()));
        } else {
            viewCache.discountText.setText("暂无");
        }
    }
}
