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
import com.dralarel.model.BargainMessage;

import java.util.List;

/**
 * List adapter on ADA_Base for bargain messages. Each row shows the send time, a read-state marker
 * and the content text.
 */
public class ADA_BargainMessage extends ADA_Base<BargainMessage> {

    private Activity act;
    /**
     * initData reads rows from this field, so whatever setDate assigns here is what gets bound
     * from then on.
     */
    private List<BargainMessage> datas;

    public ADA_BargainMessage(Activity act, List<BargainMessage> datas) {
        super(act, datas);
        this.act = act;
        this.datas = datas;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_new_message;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        BargainMessageViewHolder messageViewHolder = new BargainMessageViewHolder(this);
        messageViewHolder.tv_date = (TextView) view.findViewById(R.id.tv_message_date);
        messageViewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
        messageViewHolder.tv_title_message = (TextView) view.findViewById(R.id.tv_title_message);
        messageViewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
        messageViewHolder.imv_read = (ImageView) view.findViewById(R.id.imv_read);
        return messageViewHolder;
    }

    @Override
    protected void initData(ViewHolder viewHolder, int i) {
        super.initData(viewHolder, i);
        BargainMessageViewHolder messageViewHolder = (BargainMessageViewHolder) viewHolder;
        // With an empty list nothing is bound at all.
        if (datas.size() > 0) {

            if (!TextUtils.isEmpty(datas.get(i).getSendtime())) {
                // Appending "000" scales the numeric string by 1000 before formatting, e.g.
                // "1500000000" becomes "1500000000000".
                messageViewHolder.tv_date.setText(DateUtil.formatDateTime(datas.get(i).getSendtime() + "000"));
            }

            // Only the exact string "2" selects this style (hidden status label, btn_read icon).
            // Null or any other value shows the status label.
            if (TextUtils.equals(datas.get(i).getIs_view(), "2")) {
                messageViewHolder.tv_status.setVisibility(View.INVISIBLE);
                messageViewHolder.imv_read.setImageResource(R.drawable.btn_read);
                messageViewHolder.tv_content.setTextColor(act.getResources().getColor(R.color.item_content_read_font_color));
            } else {
                messageViewHolder.tv_status.setVisibility(View.VISIBLE);
                messageViewHolder.imv_read.setImageResource(R.drawable.bg_item_info_new);
                messageViewHolder.tv_content.setTextColor(act.getResources().getColor(R.color.item_content_not_read_font_color));
            }

            if (!TextUtils.isEmpty(datas.get(i).getContent())) {
                messageViewHolder.tv_content.setText(datas.get(i).getContent());
            } else {
                // Empty or null content shows the fixed placeholder text rather than a blank row.
                messageViewHolder.tv_content.setText("暂无数据");
            }
        }
    }

    /**
     * Swaps in the new list by reference, not as a copy, and redraws.
     */
    public void setDate(List<BargainMessage> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
