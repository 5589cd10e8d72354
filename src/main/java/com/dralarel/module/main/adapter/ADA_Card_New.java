package com.dralarel.module.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.util.ImageLoaderHelper;
import com.dralarel.model.Car;

import java.util.List;
import java.util.Locale;

/**
 * RecyclerView adapter for the newer car list layout. Most fields fall back to 暂无 when their
 * source is empty.
 */
public class ADA_Card_New extends RecyclerView.Adapter<ADA_Card_New.MasonryView> {

    private List<Car> cars;
    private Activity context;
    public ImageLoaderHelper imageLoader;
    public ValueChangeListener mItemClickListener;

    public ADA_Card_New(Activity context, List<Car> cars) {
        this.context = context;
        this.cars = cars;
        imageLoader = ImageLoaderHelper.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    @Override
    public MasonryView onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_card_new, parent, false);
        return new MasonryView(this, view);
    }

    @Override
    public void onBindViewHolder(MasonryView holder, int position) {
        Car car = cars.get(position);

        imageLoader.loadImage(context, holder.imv_card, car.getThumb(), R.drawable.ic_default_adimage);

        // Only the value 2 shows the sell-up overlay. Any other value hides it with GONE, so it
        // takes no space.
        if (car.getIsSaleOut() == 2) {
            holder.imv_card_sell_up.setVisibility(View.VISIBLE);
        } else {
            holder.imv_card_sell_up.setVisibility(View.GONE);
        }

        // 获取车系车型
        String model;
        // Both series and model are required, and they are joined with no separator.
        if (TextUtils.isEmpty(car.getSname())
                || TextUtils.isEmpty(car.getCar_model())) {
            model = "暂无";
        } else {
            model = car.getSname() + car.getCar_model();
        }

        holder.tv_model.setText(model);

        // 指导价
        double guide;
        // A missing guide price counts as 0, so any positive price is shown without a discount.
        if (TextUtils.isEmpty(car.getGuide_price())) {
            guide = 0;
            holder.tv_money.setText("指导价：暂无");
        } else {
            guide = Double.parseDouble(cars.get(position).getGuide_price());
            holder.tv_money.setText(String.format("指导价：%s万元", car.getGuide_price()));
        }

        // 降价
        if (!TextUtils.isEmpty(car.getPrice())) {
            double reduce = guide - Double.parseDouble(car.getPrice());
            if (reduce > 0) {
                String str;

                // Same split as ADA_Card: at least 1 万元 shows two decimals, below that whole yuan,
                // e.g. 0.35 gives "3500元".
                if (reduce >= 1) {
                    str = String.format(Locale.CHINA, "%s万元 / 已优惠%.2f万元",
                            car.getPrice(), reduce);
                } else {
                    str = String.format(Locale.CHINA, "%s万元 / 已优惠%.0f元",
                            car.getPrice(), reduce * 10000);
                }

                SpannableString spStyle = new SpannableString(str);
                // Unlike ADA_Card, the first style covers only the price digits. For "12.5" it
                // spans 0–4, and everything from 万 onward takes the second style.
                spStyle.setSpan(new TextAppearanceSpan(context, R.style.bargain_50_price_style), 0, car.getPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spStyle.setSpan(new TextAppearanceSpan(context, R.style.bargain_line_right_style), car.getPrice().length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tv_real_money.setText(spStyle, TextView.BufferType.SPANNABLE);
            } else {
                String str = String.format("%s万元", car.getPrice());
                SpannableString spStyle = new SpannableString(str);
                spStyle.setSpan(new TextAppearanceSpan(context, R.style.bargain_50_price_style), 0, car.getPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spStyle.setSpan(new TextAppearanceSpan(context, R.style.bargain_line_right_style), car.getPrice().length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tv_real_money.setText(spStyle, TextView.BufferType.SPANNABLE);
            }
        } else {
            holder.tv_real_money.setText("暂无");
        }

        //那片区
        String area = "暂无";
        String province = "暂无";

        if (!TextUtils.isEmpty(car.getSell_area())) {
            area = car.getSell_area();
        }
        if (!TextUtils.isEmpty(car.getProvince_id())) {
            province = car.getProvince_id();
        }

        // e.g. province "A" and area "B" give "A售B". Either part falls back to 暂无 when empty.
        String areaText = province + "售" + area;

        // The literal sell area "-- --" drops the 售 part and shows the province alone.
        if (TextUtils.equals("-- --", car.getSell_area())) {
            areaText = province;
        }

        String color = "暂无";
        if (!TextUtils.isEmpty(car.getCname())) {
            color = car.getCname();
        }

        holder.tv_color_area.setText(color + " | " + areaText);
        // The first row hides its divider and every other row shows it. Both branches set it, so
        // recycled views are reset.
        if (position == 0) {
            holder.line_item_card_new.setVisibility(View.GONE);
        } else {
            holder.line_item_card_new.setVisibility(View.VISIBLE);
        }
    }

    public void setDate(List<Car> datas) {
        this.cars = datas;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ValueChangeListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Holder for one ADA_Card_New row. line_item_card_new is a plain View used as the divider that is
     * toggled per position.
     */
    public static class MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ADA_Card_New adapter;

        ImageView imv_card;
        ImageView imv_card_sell_up;
        TextView tv_model;
        TextView tv_real_money;
        TextView tv_money;
        TextView tv_color_area;
        View line_item_card_new;

        public MasonryView(ADA_Card_New adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;

            imv_card = (ImageView) itemView.findViewById(R.id.imv_card);
            imv_card_sell_up = (ImageView) itemView.findViewById(R.id.imv_card_sell_up);
            tv_model = (TextView) itemView.findViewById(R.id.tv_model);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_color_area = (TextView) itemView.findViewById(R.id.tv_color_area);
            tv_real_money = (TextView) itemView.findViewById(R.id.tv_real_money);
            line_item_card_new = itemView.findViewById(R.id.line_item_card_new);
            // The listener is attached once at creation, so rows stay clickable after recycling.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until setItemClickListener is called. The callback gets the adapter
            // position and two nulls.
            if (adapter.mItemClickListener != null) {
                adapter.mItemClickListener.onValueChanged(getPosition(), null, null);
            }
        }
    }
}
