/*
 * Binds Car items for an ADA_Base list: thumbnail, sold-out badge, a series-and-model line, guide
 * price, a styled sale price with any discount, a color and area line, and dividers at the ends.
 * Empty fields show "暂无". Prices are strings in ten thousand yuan, parsed as doubles to work out
 * the discount.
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
import com.dralarel.model.Car;

import java.util.List;
import java.util.Locale;

/**
 * 所有车款
 */
public class ADA_CardAll_New extends ADA_Base<Car> {
    private List<Car> datas;
    private Activity act;

    public ADA_CardAll_New(Activity act, List<Car> datas) {
        super(act, datas);
        this.act = act;
        this.datas = datas;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_card_all;
    }

    @Override
    protected com.dralarel.common.ui.ViewHolder getViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.imv_card = (ImageView) convertView.findViewById(R.id.imv_card);//照片
        holder.tv_model = (TextView) convertView.findViewById(R.id.tv_model);//车型
        holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);//指导价
        holder.tv_color_area = (TextView) convertView.findViewById(R.id.tv_color_area);//颜色、地区
        holder.tv_real_money = (TextView) convertView.findViewById(R.id.tv_real_money);//价格
        holder.imv_card_sell_up = (ImageView) convertView.findViewById(R.id.imv_card_sell_up);
        holder.line_item_card_new = convertView.findViewById(R.id.line_item_card_new);
        holder.line_bottom_item_card_new = convertView.findViewById(R.id.line_bottom_item_card_new);
        return holder;
    }

    @Override
    protected void initData(com.dralarel.common.ui.ViewHolder viewHolder, int position) {
        super.initData(viewHolder, position);
        ViewHolder holder = (ViewHolder) viewHolder;
        Car car = datas.get(position);
        imageLoader.loadImage(act, holder.imv_card, car.getThumb(), R.drawable.img_baseline_dismiss);

        // The sold-out badge shows only when getIsSaleOut() returns 2; any other value hides it.
        if (car.getIsSaleOut() == 2) {
            holder.imv_card_sell_up.setVisibility(View.VISIBLE);
        } else {
            holder.imv_card_sell_up.setVisibility(View.GONE);
        }

        String carcard_str = "";
        // Series and model are joined with no separator, and only when both are present. If either
        // is empty, the whole line is "暂无".
        if (!TextUtils.isEmpty(car.getSname()) && !TextUtils.isEmpty(car.getCar_model())) {
            carcard_str = car.getSname() + car.getCar_model();
        } else {
            carcard_str = "暂无";
        }
        holder.tv_model.setText(carcard_str);

        // Stays 0 with no guide price, so a non-empty price then goes to the plain-price branch.
        double guide_price = 0;
        if (TextUtils.isEmpty(car.getGuide_price())) {
            holder.tv_money.setText("指导价：暂无");
        } else {
            guide_price = Double.parseDouble(car.getGuide_price());
            holder.tv_money.setText(String.format("指导价：%s万元", car.getGuide_price()));
        }

        if (!TextUtils.isEmpty(car.getPrice())) {
            // Same discount rule as ADA_CardAll: 1 or more shows in ten thousand yuan with two
            // decimals, below 1 in whole yuan. For example, guide 30 and price 29.5 give 0.5 and
            // "29.5万元 / 已优惠5000元".
            double result = guide_price - Double.parseDouble(car.getPrice());
            if (result > 0) {
                String finalPrice;
                if (result >= 1) {
                    finalPrice = String.format(Locale.CHINA, "%s万元 / 已优惠%.2f万元", car.getPrice(), result);
                } else {
                    finalPrice = String.format(Locale.CHINA, "%s万元 / 已优惠%.0f元", car.getPrice(), result * 10000);
                }
                SpannableString spannableString = new SpannableString(finalPrice);
                // Only the price digits get CarNewPrice; the unit, the spaced slash and the
                // discount take CarNewPriceType. For price "29.5" that is 0–4, then 4 to the end.
                spannableString.setSpan(new TextAppearanceSpan(act, R.style.CarNewPrice), 0, car.getPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(act, R.style.CarNewPriceType), car.getPrice().length(), finalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_real_money.setText(spannableString, TextView.BufferType.SPANNABLE);
            } else {
                // A price at or above the guide price keeps the same two-span styling on
                // "price万元".
                String senPrice = String.format("%s万元", car.getPrice());
                SpannableString spannableString = new SpannableString(senPrice);
                spannableString.setSpan(new TextAppearanceSpan(act, R.style.CarNewPrice), 0, car.getPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(act, R.style.CarNewPriceType), car.getPrice().length(), senPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_real_money.setText(spannableString, TextView.BufferType.SPANNABLE);
            }
        } else {
            holder.tv_real_money.setText("暂无");
        }

        // With province 广东 and sell area 广州, the text becomes "广东售广州". A sell area of exactly "--
        // --" leaves only the province, while an empty or null one gives "广东售暂无".
        String province_area = "暂无";
        String car_area = "暂无";
        if (!TextUtils.isEmpty(car.getSell_area())) {
            car_area = car.getSell_area();
        }
        if (!TextUtils.isEmpty(car.getProvince_id())) {
            province_area = car.getProvince_id();
        }
        // 可售区域为"-- --"时只显示省份
        if (!TextUtils.equals("-- --", car.getSell_area())) {
            province_area += "售" + car_area;
        }

        String car_color = "暂无";
        if (!TextUtils.isEmpty(car.getCname())) {
            car_color = car.getCname();
        }
        // Color and area are joined with " | ", e.g. "C | 广东售广州".
        holder.tv_color_area.setText(car_color + " | " + province_area);
        // The top divider is hidden on the first row and the bottom divider appears only on the
        // last. This leaves one line between rows and one after the final row.
        if (position == 0) {
            holder.line_item_card_new.setVisibility(View.GONE);
        } else {
            holder.line_item_card_new.setVisibility(View.VISIBLE);
        }
        if (position == datas.size() - 1) {
            holder.line_bottom_item_card_new.setVisibility(View.VISIBLE);
        } else {
            holder.line_bottom_item_card_new.setVisibility(View.GONE);
        }
    }

    class ViewHolder implements com.dralarel.common.ui.ViewHolder {
        ImageView imv_card, imv_card_sell_up;//车型、售罄
        TextView tv_model, tv_money, tv_color_area, tv_real_money;//车型、指导价、颜色&地区、价格
        View line_item_card_new, line_bottom_item_card_new;
    }
}
