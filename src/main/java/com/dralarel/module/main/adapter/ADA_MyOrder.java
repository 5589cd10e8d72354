/*
 * getViewHolder caches a row's views in a MyOrderViewHolder, and initData fills them for position
 * i from datas, with orEmpty supplying the fallback text.
 */
package com.dralarel.module.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.ui.ADA_Base;
import com.dralarel.common.ui.ViewHolder;
import com.dralarel.model.Orders;

import java.util.List;

/**
 * List adapter on ADA_Base for the orders tab. Each row shows the car picture, order number,
 * status name, series and colour, guide price, quantity and order time. Empty fields show 暂无.
 */
public class ADA_MyOrder extends ADA_Base<Orders> {

    public ADA_MyOrder(Activity act, List<Orders> datas) {
        super(act, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_order;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        // Each lookup must match an id in item_my_order. findViewById returns null for a missing
        // id, and initData would then throw.
        MyOrderViewHolder holder = new MyOrderViewHolder(this);
        holder.imv_order = (ImageView) view.findViewById(R.id.imv_order);
        holder.tv_order_sn = (TextView) view.findViewById(R.id.tv_order_sn);
        holder.tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
        holder.tv_model = (TextView) view.findViewById(R.id.tv_model);
        holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
        holder.tv_order_date = (TextView) view.findViewById(R.id.tv_order_date);
        return holder;
    }

    @Override
    protected void initData(ViewHolder viewHolder, int i) {
        super.initData(viewHolder, i);
        MyOrderViewHolder holder = (MyOrderViewHolder) viewHolder;
        Orders order = datas.get(i);
        // The default ad image resource is passed with the order's image URL as the fallback
        // picture.
        imageLoader.loadImage(mContext, holder.imv_order, order.getImgurl(), R.drawable.ic_default_adimage);
        holder.tv_order_sn.setText("订单号：" + orEmpty(order.getOrder_sn()));
        holder.tv_order_status.setText(orEmpty(order.getStname()));
        // Example: series "A" with an empty colour name shows "A | 暂无".
        holder.tv_model.setText(orEmpty(order.getCar_series_model()) + " | " + orEmpty(order.getCname()));
        // Example: guide price "12.5" shows "指导价：12.5万元", while an empty price shows "指导价：暂无" with
        // no unit.
        String price = TextUtils.isEmpty(order.getGuide_price()) ? "指导价：暂无" : String.format("指导价：%s万元", order.getGuide_price());
        // Price and quantity share one text view, separated by four spaces.
        holder.tv_money.setText(price + "    数量：" + orEmpty(order.getCar_num()));
        // create_time comes formatted, as ACT_OrderDetail shows it
        holder.tv_order_date.setText(TextUtils.isEmpty(order.getCreate_time()) ? "" : order.getCreate_time());
    }

    /**
     * Null and "" both count as empty.
     */
    private static String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "暂无" : value;
    }
}
