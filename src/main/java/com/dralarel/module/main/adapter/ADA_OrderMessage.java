/*
 * Binds OrderMessage items to rows through ADA_Base with the same read and unread look as the
 * notification adapter, but without a title. It keeps its own list reference for initData. setDate
 * swaps in a new list there and in ADA_Base together.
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
import com.dralarel.common.util.DateUtil;
import com.dralarel.model.OrderMessage;

import java.util.List;

/**
 * List adapter on ADA_Base for order messages. Each row shows the create time, a read-state marker
 * and the content text.
 */
public class ADA_OrderMessage extends ADA_Base<OrderMessage> {

    private Activity act;
    /**
     * Reassigned only in setDate, which also passes the new list to setDatas.
     */
    private List<OrderMessage> datas;

    public ADA_OrderMessage(Activity act, List<OrderMessage> datas) {
        super(act, datas);
        this.act = act;
        this.datas = datas;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_new_info;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        OrderMessageViewHolder holder = new OrderMessageViewHolder(this);
        // Ids come from item_info_new_info, where the date view is tv_date rather than
        // tv_message_date.
        holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
        holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
        holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
        holder.imv_read = (ImageView) view.findViewById(R.id.imv_read);
        return holder;
    }

    @Override
    protected void initData(ViewHolder viewHolder, int i) {
        super.initData(viewHolder, i);
        OrderMessageViewHolder holder = (OrderMessageViewHolder) viewHolder;
        // An empty list binds nothing; otherwise i must index datas.
        if (datas.size() > 0) {
            OrderMessage message = datas.get(i);
            if (!TextUtils.isEmpty(message.getCreate_time())) {
                // The numeric string gains three zeros before formatting, e.g. "1500000000"
                // becomes "1500000000000".
                holder.tv_date.setText(DateUtil.formatDateTime(message.getCreate_time() + "000"));
            }
            // Only the exact string "2" counts as read.
            if (TextUtils.equals(message.getIs_view(), "2")) {
                // Read rows hide the status label, show the read icon and use the read content
                // colour. Null or any other value gets the unread look.
                holder.tv_status.setVisibility(View.INVISIBLE);
                holder.imv_read.setImageResource(R.drawable.btn_read);
                holder.tv_content.setTextColor(act.getResources().getColor(R.color.item_content_read_font_color));
            } else {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.imv_read.setImageResource(R.drawable.bg_item_info_new);
                holder.tv_content.setTextColor(act.getResources().getColor(R.color.item_content_not_read_font_color));
            }
            if (!TextUtils.isEmpty(message.getContent())) {
                holder.tv_content.setText(message.getContent());
            } else {
                holder.tv_content.setText("暂无数据");
            }
        }
    }

    /**
     * Replaces the list by reference and redraws.
     */
    public void setDate(List<OrderMessage> datas) {
        // The local field is updated too, since initData reads this field and not the list held by
        // ADA_Base.
        this.datas = datas;
        setDatas(datas);
    }
}
