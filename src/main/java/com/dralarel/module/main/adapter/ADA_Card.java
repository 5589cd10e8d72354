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
import com.dralarel.common.util.DateUtil;
import com.dralarel.common.util.ImageLoaderHelper;
import com.dralarel.model.Card;

import java.util.List;
import java.util.Locale;

/**
 * RecyclerView adapter for card rows: model, guide price, deposit deadline, sale area, and the
 * price with its discount.
 */
public class ADA_Card extends RecyclerView.Adapter<ADA_Card.MasonryView> {

    private List<Card> cards;
    private Activity context;
    public ImageLoaderHelper imageLoader;
    public ValueChangeListener mItemClickListener;

    public ADA_Card(Activity context, List<Card> cards) {
        this.context = context;
        this.cards = cards;
        imageLoader = ImageLoaderHelper.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public MasonryView onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_card_base_masonry, parent, false);
        return new MasonryView(this, view);
    }

    @Override
    public void onBindViewHolder(MasonryView holder, int position) {
        imageLoader.loadImage(context, holder.imv_card, cards.get(position).getThumb(), R.drawable.ic_default_adimage);

        // Empty parts are skipped. When bname is empty but a later part is not, the text starts
        // with a space.
        String model = "";
        if (!TextUtils.isEmpty(cards.get(position).getBname())) {
            model = cards.get(position).getBname();
        }
        if (!TextUtils.isEmpty(cards.get(position).getSname())) {
            model += " " + cards.get(position).getSname();
        }
        if (!TextUtils.isEmpty(cards.get(position).getCar_model())) {
            model += " " + cards.get(position).getCar_model();
        }
        if (!TextUtils.isEmpty(cards.get(position).getCname())) {
            model += " " + cards.get(position).getCname();
        }
        holder.tv_model.setText(model);

        // Guide price is in units of 10,000 yuan (万元). It is 0 when missing, which sends any
        // positive price to the plain-price branch. A non-numeric value makes parseDouble throw
        // NumberFormatException.
        double guide;

        if (TextUtils.isEmpty(cards.get(position).getGuide_price())) {
            guide = 0;
            holder.tv_money.setText("指导价：");
        } else {
            guide = Double.parseDouble(cards.get(position).getGuide_price());
            holder.tv_money.setText(String.format("指导价：%s万元", cards.get(position).getGuide_price()));
        }

        if (TextUtils.isEmpty(cards.get(position).getPay_over_time())) {
            holder.tv_date.setText("定金截止日期：");
        } else {
            holder.tv_date.setText("定金截止日期：" + DateUtil.formatChineseDate(cards.get(position).getPay_over_time()));
        }

        //那片区
        if (!TextUtils.isEmpty(cards.get(position).getSell_area())) {
            String area = "可售区域：" + cards.get(position).getSell_area();
            holder.tv_area.setText(area);
        } else {
            holder.tv_area.setText("可售区域：");
        }

        //降价
        if (!TextUtils.isEmpty(cards.get(position).getPrice())) {
            // Both values share the 万元 unit, e.g. guide "15" and price "14.5" give 0.5.
            double reduce = guide - Double.parseDouble(cards.get(position).getPrice());
            if (reduce > 0) {
                String str;

                // A discount of 1 or more is shown in 万元 with two decimals. A smaller one is
                // converted to whole yuan, e.g. 0.5 becomes "5000元".
                if (reduce >= 1) {
                    str = String.format(Locale.CHINA, "%s万元/已优惠%.2f万元",
                            cards.get(position).getPrice(), reduce);
                } else {
                    str = String.format(Locale.CHINA, "%s万元/已优惠%.0f元",
                            cards.get(position).getPrice(), reduce * 10000);
                }

                // The offsets assume the price is followed by the two characters 万元 and then "/".
                // For price "12.5" the first style covers 0–6, the slash 6–7, and the rest from 7
                // on.
                SpannableString spStyle = new SpannableString(str);
                spStyle.setSpan(new TextAppearanceSpan(context, R.style.bargain_50_price_style), 0, cards.get(position).getPrice().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spStyle.setSpan(new TextAppearanceSpan(context, R.style.bargain_diff_price_left_style), cards.get(position).getPrice().length() + 2, cards.get(position).getPrice().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spStyle.setSpan(new TextAppearanceSpan(context, R.style.bargain_line_right_style), cards.get(position).getPrice().length() + 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tv_real_money.setText(spStyle, TextView.BufferType.SPANNABLE);
            } else {
                holder.tv_real_money.setText(String.format("%s万元", cards.get(position).getPrice()));
            }
        } else {
            holder.tv_real_money.setText("");
        }
    }

    /**
     * Replaces the list by reference and redraws.
     */
    public void setDate(List<Card> datas) {
        this.cards = datas;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ValueChangeListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Holder for one card row. The click listener is attached once here, so every row is clickable
     * whatever its data.
     */
    public static class MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener{
        final ADA_Card adapter;

        ImageView imv_card;
        TextView tv_model;
        TextView tv_real_money;
        TextView tv_money;
        TextView tv_date;
        TextView tv_area;

        public MasonryView(ADA_Card adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            imv_card = (ImageView) itemView.findViewById(R.id.imv_card);
            tv_model = (TextView) itemView.findViewById(R.id.tv_model);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_area = (TextView) itemView.findViewById(R.id.tv_area);
            tv_real_money = (TextView) itemView.findViewById(R.id.tv_real_money);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing until setItemClickListener is called. The listener receives the
            // adapter position and two nulls.
            if (adapter.mItemClickListener != null) {
                adapter.mItemClickListener.onValueChanged(getPosition(), null, null);
            }
        }
    }
}
