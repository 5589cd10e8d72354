/*
 * Binds Card items for an ADA_Base list: thumbnail, a model line, guide price, deposit deadline,
 * sale area, and a styled sale price with the discount from the guide price. Prices are strings in
 * units of ten thousand yuan, parsed as doubles to compute the discount. Empty fields fall back to
 * their labels with no value.
 */
package com.dralarel.module.car.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.ui.ADA_Base;
import com.dralarel.common.util.DateUtil;
import com.dralarel.model.Card;

import java.util.List;
import java.util.Locale;

/**
 * 所有车款
 */
public class ADA_CardAll extends ADA_Base<Card> {
    private List<Card> datas;
    private Activity act;

    public ADA_CardAll(Activity act, List<Card> datas) {
        super(act, datas);
        this.act = act;
        this.datas = datas;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_view_card;
    }

    @Override
    protected com.dralarel.common.ui.ViewHolder getViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.imv_card = (ImageView) convertView.findViewById(R.id.imv_card);
        holder.tv_model = (TextView) convertView.findViewById(R.id.tv_model);
        holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
        holder.tv_real_money = (TextView) convertView.findViewById(R.id.tv_real_money);
        return holder;
    }

    @Override
    protected void initData(com.dralarel.common.ui.ViewHolder viewHolder, int position) {
        super.initData(viewHolder, position);
        ViewHolder holder = (ViewHolder) viewHolder;
        imageLoader.loadImage(act, holder.imv_card, datas.get(position).getThumb(), R.drawable.img_baseline_dismiss);
        // Joins brand, series, model and color names with single spaces, skipping empty ones. For
        // example, brand A, empty series, model M and color C give "A M C".
        String carcard_str = "";
        String bname = "";
        String sname = "";
        String cmodel = "";
        String cname = "";
        if (!TextUtils.isEmpty(datas.get(position).getBname())) {
            bname = datas.get(position).getBname();
            carcard_str = bname;
        }
        if (!TextUtils.isEmpty(datas.get(position).getSname())) {
            sname = datas.get(position).getSname();
            carcard_str += " " + sname;
        }
        if (!TextUtils.isEmpty(datas.get(position).getCar_model())) {
            cmodel = datas.get(position).getCar_model();
            carcard_str += " " + cmodel;
        }
        if (!TextUtils.isEmpty(datas.get(position).getCname())) {
            cname = datas.get(position).getCname();
            carcard_str += " " + cname;
        }
        holder.tv_model.setText(carcard_str);

        // Stays 0 when there is no guide price. Any price then yields a negative difference and
        // takes the plain-price branch.
        double guide_price = 0;
        if (TextUtils.isEmpty(datas.get(position).getGuide_price())) {
            holder.tv_money.setText("指导价：");
        } else {
            // Throws NumberFormatException if the guide price is not numeric.
            guide_price = Double.parseDouble(datas.get(position).getGuide_price());
            holder.tv_money.setText(String.format("指导价：%s万元", datas.get(position).getGuide_price()));
        }
        if (TextUtils.isEmpty(datas.get(position).getPay_over_time())) {
            holder.tv_date.setText("定金截止日期：");
        } else {
            holder.tv_date.setText("定金截止日期：" + DateUtil.formatChineseDate(datas.get(position).getPay_over_time()));
        }
        if (!TextUtils.isEmpty(datas.get(position).getSell_area())) {
            holder.tv_area.setText("可售区域：" + datas.get(position).getSell_area());
        } else {
            holder.tv_area.setText("可售区域：");
        }
        // The discount is in ten thousand yuan. From 1 upward it is shown in that unit with two
        // decimals; below 1 it is converted to whole yuan. For example, guide 20.5 and price 19.8
        // give about 0.69999, which times 10000 rounds to "19.8万元/已优惠7000元".
        double result;
        if (!TextUtils.isEmpty(datas.get(position).getPrice())) {
            result = guide_price - Double.parseDouble(datas.get(position).getPrice());
            if (result > 0) {
                String finalPrice;
                if (result >= 1) {
                    // Locale.CHINA fixes the number formatting regardless of the device locale.
                    finalPrice = String.format(Locale.CHINA, "%s万元/已优惠%.2f万元", datas.get(position).getPrice(), result);
                } else {
                    finalPrice = String.format(Locale.CHINA, "%s万元/已优惠%.0f元", datas.get(position).getPrice(), result * 10000);
                }
                SpannableString spannableString = new SpannableString(finalPrice);
                // The span offsets assume the text starts with the price, then the two-character
                // unit, then a one-character slash. For "19.8万元/已优惠7000元", price length 4 gives
                // CarNewPrice on 0–6, CarNewPriceFinal on 6–7 and CarNewPriceType from 7 to the
                // end.
                spannableString.setSpan(new TextAppearanceSpan(act, R.style.CarNewPrice), 0, datas.get(position).getPrice().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(act, R.style.CarNewPriceFinal), datas.get(position).getPrice().length() + 2, datas.get(position).getPrice().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(act, R.style.CarNewPriceType), datas.get(position).getPrice().length() + 3, finalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_real_money.setText(spannableString, TextView.BufferType.SPANNABLE);
            } else {
                // With no discount (price at or above guide, or no guide price), the plain price
                // shows without styling.
                holder.tv_real_money.setText(String.format("%s万元", datas.get(position).getPrice()));
            }
        } else {
            // An empty price leaves the field blank.
            holder.tv_real_money.setText("");
        }
    }

    /**
     * Views looked up by getViewHolder and read back in initData after a cast.
     */
    class ViewHolder implements com.dralarel.common.ui.ViewHolder {
        ImageView imv_card;
        TextView tv_model, tv_money, tv_date, tv_area, tv_real_money;
    }
}
